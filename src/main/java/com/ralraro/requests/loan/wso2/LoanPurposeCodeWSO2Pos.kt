package com.ralraro.requests.loan.wso2

/**
 * The purpose code of a point-of-sale loan definition; a null code is sent as absent.
 */
class LoanPurposeCodeWSO2Pos(val code: Int?)
