/*
 * Backs the upload step, whose load does nothing; it only exposes mFirstLiveData and a permission
 * check.
 */
package com.dravevex.features.greenCredit.viewModels.greenCreditVM

import androidx.lifecycle.MutableLiveData
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.CreditOrderState
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.branotec.utils.base.BaseViewModelFlow

class GreenCreditFlowUploadVM : BaseViewModelFlow<GreenCreditPopulate>() {
    val mFirstLiveData = MutableLiveData<CreditOrderState>()
    val mRemoteSource = GreenCreditNetworkManagerRest

    override fun load(data: MutableLiveData<GreenCreditPopulate>) {
    }


    /**
     * This is true only for a non-empty array in which every entry equals expectedResult.
     */
    fun grantedPermissions(grantResults: IntArray, expectedResult: Int) = grantResults.isNotEmpty() && grantResults.all { it == expectedResult }
}
