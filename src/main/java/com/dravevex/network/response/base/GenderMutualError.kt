/*
 * A BaseResponse carrying an optional dictionary of ErrorPropertyMutual entries, null unless
 * supplied.
 */
package com.dravevex.network.response.base

import com.dravevex.base.ErrorPropertyMutual
import com.branotec.networkmanager.base.BaseResponse

data class GenderMutualError(

    val dictionary: List<ErrorPropertyMutual>? = null

) : BaseResponse()
