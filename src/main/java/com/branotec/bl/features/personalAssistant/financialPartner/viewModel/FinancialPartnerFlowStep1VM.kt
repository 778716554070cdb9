/*
 * Turns a tapped view code into the URL to open and reports the tap as a DWH activity along the
 * way. getCourseUrl picks the activity code and URL for each known code and calls postToDwh before
 * returning. The post runs asynchronously and is tracked in the base class's composite disposable,
 * so the URL comes back without waiting for it. Unknown codes yield an empty string and post
 * nothing.
 */
package com.branotec.bl.features.personalAssistant.financialPartner.viewModel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.generalNetwork.GeneralNetworkManager
import com.branotec.bl.features.personalAssistant.budgetManagementTool.FinancialPartnerState
import com.branotec.bl.features.personalAssistant.financialPartner.FinancialPartnerExtraInfoFlowStep1
import com.branotec.bl.model.DwhObject
import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FinancialPartnerFlowStep1VM : BaseViewModelFlow<FinancialPartnerPopulate>() {

    private val mLiveData = MutableLiveData<FinancialPartnerState>()

    override fun load(data: MutableLiveData<FinancialPartnerPopulate>) { }

    fun getCourseUrl(branotecViewCode: String): String {
        // Stays empty for any unmatched code; for example, "9999" returns "" and reports nothing.
        var url = ""
        when (branotecViewCode) {
            "5080" -> {
                postToDwh(10613)
                url = FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","909")
            }
            "5081" -> {
                postToDwh(10614)
                url = FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","241")
            }
            "5082" -> {
                postToDwh(10612)
                url = FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_HIGH_SPRING_URL.replace("@","1175")
            }
            "5083" -> {
                postToDwh(10626)
                // This branch does not use the '@' template: the path is appended directly to
                // BASE_BANK_COURSE_URL.
                url = "${FinancialPartnerExtraInfoFlowStep1.BASE_BANK_COURSE_URL}passover-project"
            }
            "5084" -> {
                postToDwh(10634)
                // Uses the other campaign base, which is still filled by replacing '@'.
                url = FinancialPartnerExtraInfoFlowStep1.BASE_CAMPAIGN_MINUS_APRIL_URL.replace("@","3172")
            }
            "5085" -> {
                // Reported only when the invest page URL is available
                StaticDataManager.mutualStaticData?.URLs?.branotecInvestPage?.let {
                    postToDwh(10635)
                    url = it
                }
            }
        }
        return url
    }

    /**
     * A null code returns at once without a request. Otherwise the post is made for the selected
     * account, and both success and error are ignored.
     */
    fun postToDwh(activityCode: Int?) {
        if (activityCode == null)
            return
        val dwhObject = DwhObject().apply {
            this.activityCode = activityCode
        }
        mBaseCompositeDisposable.add(GeneralNetworkManager.postToDWH(SessionManager.getInstance().selectedAccountNumber, dwhObject)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(currentResponse: Any) { }
                override fun onErrorResponse(errorResponse: BranotecException) { }
            }))
    }
}
