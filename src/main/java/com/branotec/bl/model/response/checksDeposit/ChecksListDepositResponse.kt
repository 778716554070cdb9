package com.branotec.bl.model.response.checksDeposit

import com.branotec.networkmanager.base.BaseResponse

/**
 * Carries a list of deposited checks as a BaseResponse subclass.
 */
data class ChecksListDepositResponse (val list: List<CheckDepositItem>): BaseResponse()
