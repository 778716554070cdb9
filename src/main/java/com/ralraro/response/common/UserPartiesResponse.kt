package com.ralraro.response.common

import com.ralraro.response.loan.BaseFlowResponse

/**
 * The customer's parties; the loan flows carry it in their states and read none of its fields.
 */
class UserPartiesResponse : BaseFlowResponse()
