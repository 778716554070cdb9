/*
 * Loads side-menu data into UserDataManager caches and reports CRM hub results to the screen
 * through mLiveData as SideMenuState values. load refreshes branch contact information only when
 * none is cached, then requests the survey parameters. getCrmNotification serves CRM hub data from
 * the cache or the network. Every request subscribes on the io scheduler, observes on the Android
 * main thread and is added to mCompositeDisposable.
 */
package com.branotec.bl.features.sideMenu.viewmodel

import androidx.lifecycle.MutableLiveData
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.postlogin.postlogindata.GeneralInitiationNetworkManager
import com.branotec.bl.features.flows.contactAfterLogin.network.ContactAfterLoginNetworkManager
import com.branotec.bl.features.sideMenu.network.SideMenuNetworkManager
import com.branotec.bl.model.request.general.CrmHubAsset
import com.branotec.bl.model.request.general.CrmHubBody
import com.branotec.bl.model.response.contactAfterLogin.ContactAfterLoginResponse
import com.branotec.bl.model.response.general.CrmHubResponse
import com.branotec.bl.model.response.general.SurveyModel
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SideMenuVM : BaseViewModel() {

    /**
     * This class posts only Error and OnSuccessCrmHub. Values are set on the main thread, as
     * setValue requires.
     */
    val mLiveData = MutableLiveData<SideMenuState>()

    /**
     * Branch info is fetched only while no response is cached. surveyService runs on every load,
     * but its own check skips the request once a survey value exists.
     */
    override fun load() {
        if (UserDataManager.mContactAfterLoginResponse == null) {
            getBranchInfo()
        }
        surveyService()
    }

    /**
     * With enabled false, no request is made and Error is posted at once.
     */
    fun getCrmNotification(enabled: Boolean) {
        if (enabled) {
            getCrmHubService()
        } else {
            mLiveData.value = SideMenuState.Error
        }
    }

    private fun getCrmHubService() {
        // The body names the session's bank, branch and account as one asset and asks for the
        // action and suggestion contexts.
        val body = CrmHubBody()
        body.bank = SessionManager.getInstance().getBankNumber()
        body.assets.add(
            CrmHubAsset(
                SessionManager.getInstance().getBankNumber(),
                SessionManager.getInstance().getBranchNumber(),
                SessionManager.getInstance().getAccountNumber()
            )
        )
        body.contexts.add("Action_Context")
        body.contexts.add("Suggestion_Context")

        // Use the cached CRM hub data when it was already loaded
        if (UserDataManager.crmDate != null) {
            UserDataManager.crmDate?.let { crmDate ->
                mLiveData.value = SideMenuState.OnSuccessCrmHub(crmDate)
            }
        } else {
            val crmHubCallback: BranotecCallback<CrmHubResponse> =
                object : BranotecCallback<CrmHubResponse>() {
                    override fun onSuccessResponse(response: CrmHubResponse) {
                        mLiveData.value = SideMenuState.OnSuccessCrmHub(response)
                        // Posted before caching. Later calls take the cached branch above and make
                        // no request while crmDate is set.
                        UserDataManager.crmDate = response

                    }

                    override fun onErrorResponse(response: BranotecException) {
                        // Every failure path posts the same Error and leaves crmDate null, so the
                        // next call tries again.
                        mLiveData.value = SideMenuState.Error
                    }

                    override fun onGeneralError() {
                        mLiveData.value = SideMenuState.Error
                    }

                    override fun onEmptyState() {
                        mLiveData.value = SideMenuState.Error
                    }

                }


            mCompositeDisposable.add(
                GeneralInitiationNetworkManager.getCrmHubData(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(crmHubCallback)
            )

        }
    }

    private fun surveyService() {
        // Runs only with the isNewSurveyEnabled key on and while mSurveyUrl is null. Every outcome
        // below sets mSurveyUrl, so no further request is made once one completes.
        if (StaticDataManager.getAndroidKey("isNewSurveyEnabled") && UserDataManager.mSurveyUrl == null) {
            val crmHubCallback: BranotecCallback<SurveyModel> =
                object : BranotecCallback<SurveyModel>() {

                    override fun onSuccessResponse(response: SurveyModel) {
                        val surveySerialId = response.surveySerialId
                        if (!surveySerialId.isNullOrEmpty()) {
                            val partyScrambledId = response.partyScrambledId
                            if (!partyScrambledId.isNullOrEmpty()) {
                                // Reached only when both ids are non-empty. buildUrlPath then
                                // stores the value, and the return skips the fallback below.
                                buildUrlPath(surveySerialId, partyScrambledId)
                                return
                            }
                        }
                        // A non-null empty value records that the survey was tried, which stops
                        // surveyService from asking again.
                        UserDataManager.mSurveyUrl = ""

                    }

                    override fun onErrorResponse(response: BranotecException) {
                        UserDataManager.mSurveyUrl = ""
                    }

                    override fun onGeneralError() {
                        UserDataManager.mSurveyUrl = ""
                    }

                    override fun onPermissionsDenied() {
                        UserDataManager.mSurveyUrl = ""
                    }

                    override fun onEmptyState() {
                        UserDataManager.mSurveyUrl = ""
                    }

                    override fun onBusinessBlock(response: BranotecException) {
                        UserDataManager.mSurveyUrl = ""
                    }

                    override fun onMultiBusinessBlock(response: BranotecException) {
                        UserDataManager.mSurveyUrl = ""
                    }
                }


            mCompositeDisposable.add(
                SideMenuNetworkManager.getSurveyParam()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(crmHubCallback)
            )

        }
    }

    /**
     * Stores the survey address in UserDataManager, with surveySerialId as the id parameter and
     * partyScrambledId as the customerId parameter.
     */
    private fun buildUrlPath(surveySerialId: String?, partyScrambledId: String?) {
        UserDataManager.mSurveyUrl =
            "https://survey-host.example/Websurveys/survey.aspx?id=" + surveySerialId + "&customerId=" + partyScrambledId
    }

    fun getBranchInfo() {
        // The cache is cleared before the request, so it stays null while loading and after any
        // failure, and the next load tries again.
        UserDataManager.mContactAfterLoginResponse = null

        mCompositeDisposable.add(
            ContactAfterLoginNetworkManager.getInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallback<ContactAfterLoginResponse>() {
                    override fun onSuccessResponse(t: ContactAfterLoginResponse) {
                        UserDataManager.mContactAfterLoginResponse = t
                    }

                    // Errors are ignored, and no state is posted for branch info on either
                    // outcome.
                    override fun onError(e: Throwable) {
                        /*Nothing*/
                    }
                })
        )
    }

}
