/*
 * Loads the loan-target step of the moment-credit flow. load starts a balance-and-credit-limit
 * request and, alongside it, the loan-request init. When the product calls for it, a coexistence
 * check that sets GreenCreditNetworkManager.useNDL runs before the init. Every result is posted as
 * a MomentCreditOrderState on mLiveData, and the balance and init results may arrive in either
 * order. runInit writes the init response and offer id into the shared MomentCreditPopulate, and
 * MomentCreditFlowSuccsesVM.load later submits that offer id. All subscriptions go into
 * mBaseCompositeDisposable from the base class.
 */
package com.dravevex.features.greenCredit.viewModels.momentCredit

import androidx.lifecycle.MutableLiveData
import com.dravevex.LoansSDK
import com.dravevex.features.greenCredit.model.MomentCreditPopulate
import com.ralraro.network.general.GeneralAccountsNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManager
import com.ralraro.network.loan.GreenCreditNetworkManagerRest
import com.ralraro.response.general.BalanceAndCreditLimit
import com.ralraro.response.loan.CoexistenceResponse
import com.ralraro.response.loan.InitLoanRequestResponse
import com.ralraro.response.loan.ValuesItem
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MomentCreditFlowLoanTargetVM : BaseViewModelFlow<MomentCreditPopulate>() {

    /**
     * The single output stream for this screen. Every chain observes on
     * AndroidSchedulers.mainThread(), which is why the callbacks can assign value directly.
     */
    val mLiveData = MutableLiveData<MomentCreditOrderState>()
    /**
     * Credit product ids that, with modernization on, need the coexistence check to finish before
     * runInit. They are compared by exact string match against mCreditProductId.
     */
    private val CODES_TO_CHECK = arrayOf("11010", "21010", "21030", "21020")

    override fun load(data: MutableLiveData<MomentCreditPopulate>) {

        val mSubscriptionCallback = object : BranotecCallback<BalanceAndCreditLimit>() {
            override fun onSuccessResponse(t: BalanceAndCreditLimit) {

                mLiveData.value = MomentCreditOrderState.SuccessBalance(t)
            }

            // Every failure path of the balance request posts the same ErrorBalance state, so
            // observers cannot tell the failure kinds apart.
            override fun onGeneralError() {
                mLiveData.value = MomentCreditOrderState.ErrorBalance("")
            }

            override fun onErrorResponse(e: BranotecException) {
                mLiveData.value = MomentCreditOrderState.ErrorBalance("")
            }

            override fun onBusinessBlock(e: BranotecException) {
                mLiveData.value = MomentCreditOrderState.ErrorBalance("")
            }

            override fun onMultiBusinessBlock(e: BranotecException) {
                mLiveData.value = MomentCreditOrderState.ErrorBalance("")
            }

            override fun onEmptyState() {
                mLiveData.value = MomentCreditOrderState.ErrorBalance("")
            }

        }
        // This subscribes at once, so the balance request is already in flight before any init or
        // coexistence call starts. Its disposable is registered only at the end of load.
        val mCompositeDisposable = GeneralAccountsNetworkManager.balanceAndCreditLimit()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(mSubscriptionCallback)

        if(LoansSDK.getModernizationEnabledKey()){
            // The check runs only when the type code differs from FOREIGN_UNITED_PRODUCT_TYPE_CODE
            // and the product id is one of CODES_TO_CHECK. A null product id is never in the
            // array, so it goes straight to runInit.
            if(FOREIGN_UNITED_PRODUCT_TYPE_CODE != data?.value?.mUnitedCreditTypeCode &&
                data?.value?.mCreditProductId in CODES_TO_CHECK){
                // The group code must be present and numeric, or this line throws. It is parsed
                // and incremented, so a group code of "41" is sent as "42".
                val checkCoExistenceMCompositeDisposable = GreenCreditNetworkManager.checkCoExistence((data?.value!!.mCreditGroupCode!!.toInt()+1).toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : BranotecCallback<CoexistenceResponse>() {
                        override fun onSuccessResponse(t: CoexistenceResponse) {
                            // The switch is stored on the shared network manager before runInit is
                            // called. runInit is reached from here only through this success
                            // callback.
                            GreenCreditNetworkManager.useNDL = t.newVersionSwitch!!
                            runInit(data)
                        }
                    })
                mBaseCompositeDisposable.add(checkCoExistenceMCompositeDisposable)
            }
            else {
                runInit(data)
            }
        }else {
            runInit(data)
        }
        mBaseCompositeDisposable.addAll(mCompositeDisposable)
    }
/**
 * Requests the init for the current product id. On success it stores the whole response and its
 * creditOfferId in the populate before posting InitLoanRequestSuccess, so observers find the
 * populate already filled.
 */
private fun runInit(data: MutableLiveData<MomentCreditPopulate>?){
    val mSubscriptionCallback = object : BranotecCallback<InitLoanRequestResponse>() {
        override fun onSuccessResponse(t: InitLoanRequestResponse) {
            data?.value?.mInitLoanRequestResponse = t
            t.creditOfferId
           data?.value?.mCreditOfferId = t.creditOfferId
            mLiveData.value = MomentCreditOrderState.InitLoanRequestSuccess(t)
        }

    }
    val mCompositeDisposable = GreenCreditNetworkManager.initMomentLoanRequest(data?.value?.mCreditProductId ?: "")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribeWith(mSubscriptionCallback)
    mBaseCompositeDisposable.add(mCompositeDisposable)

}

    override fun reload(data: MutableLiveData<MomentCreditPopulate>?) {
        super.reload(data)
        // After the base reload, the same data is re-posted as ReLoadFragLoanTarget.
        mLiveData.value = MomentCreditOrderState.ReLoadFragLoanTarget(data)
    }

    /**
     * The response is discarded and nothing is posted to mLiveData. Only onSuccessResponse and
     * onGeneralError are overridden here.
     */
    fun reportDwh(
        dwhOrigin:Int?,
        screenName:Int?,
        eventType:Int?,
        eventName:Int?,
        clickType:String?,
        fromApp:Int?,
        omniUserID:String?,
        eventGroupId:Int?
    ) {
        val mCompositeDisposable = GreenCreditNetworkManagerRest.reportDwh(
            dwhOrigin,
            screenName,
            eventType,
            eventName,
            clickType,
            fromApp,
            omniUserID,
            eventGroupId
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<Any>() {
                override fun onSuccessResponse(t: Any) {
                }

                override fun onGeneralError() {
                    // it is ok, we are not showing it to the user

                }
            })
        mBaseCompositeDisposable.add(mCompositeDisposable)
    }

    /**
     * Returns a fresh list of eight default-constructed ValuesItem entries on each call.
     */
    fun getShimmerItemList(): ArrayList<ValuesItem> {
        val mItemsList: ArrayList<ValuesItem> = ArrayList()
        mItemsList.add(ValuesItem())
        mItemsList.add(ValuesItem())
        mItemsList.add(ValuesItem())
        mItemsList.add(ValuesItem())
        mItemsList.add(ValuesItem())
        mItemsList.add(ValuesItem())
        mItemsList.add(ValuesItem())
        mItemsList.add(ValuesItem())
        return mItemsList
    }
}
