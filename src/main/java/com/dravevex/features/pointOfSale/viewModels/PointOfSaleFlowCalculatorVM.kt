/*
 * View model for a point-of-sale loan calculator step. It sends requests through the point-of-sale
 * network managers, writes their results back into the shared PointOfSalePopulate held in the
 * flow's MutableLiveData, and reports outcomes as PointOfSaleOrderState events on mPublisher. Each
 * request is subscribed on the IO scheduler, observed on the main thread and added to
 * mBaseCompositeDisposable. checkCalculate and onApprove read the id saved by a successful
 * doCalculate, and reload replays that saved calculation, so doCalculate has to succeed first.
 */
package com.dravevex.features.pointOfSale.viewModels

import androidx.lifecycle.MutableLiveData
import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowAgreementFragment
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowCalculatorFragment
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowSuccessFragment
import com.dravevex.features.pointOfSale.steps.PointOfSaleFlowSummeryFragment
import com.dravevex.utills.CreditTimeUtils
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManager
import com.ralraro.network.pointOfSale.PointOfSaleNetworkManagerRest
import com.ralraro.response.loan.SocialSecurityIncomeResponse
import com.ralraro.response.loan.wso2.POSCalcResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCarStartResponseModelWSO2
import com.ralraro.response.loan.wso2.POSCheckOrApproveResponseModelWSO2
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecCallbackNewApi
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi
import com.branotec.utils.base.BaseViewModelFlow
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class PointOfSaleFlowCalculatorVM : BaseViewModelFlow<PointOfSalePopulate>() {

    /**
     * Observers receive only events emitted after they subscribe, which is why reload re-emits the
     * cached calculation instead of relying on an earlier event.
     */
    val mPublisher: PublishSubject<PointOfSaleOrderState> = PublishSubject.create()

    /**
     * No work on load; state reaches observers only through reload or the request methods below.
     */
    override fun load(data: MutableLiveData<PointOfSalePopulate>) {}

    override fun reload(data: MutableLiveData<PointOfSalePopulate>?) {
        // Returns without emitting when there is no live data, no value or no stored calculation,
        // as on any reload before the first successful doCalculate.
        val mCalcResponseModelWSO2 = data?.value?.mCalcResponseModelWSO2 ?: return
        mCalcResponseModelWSO2.data?.calculatedLoanDetails?.let {
            mPublisher.onNext(
                PointOfSaleOrderState.OnCalcSuccess(it)
            )
        }
    }

    fun checkSocialSecurityIncome(
        data: MutableLiveData<PointOfSalePopulate>?,
        unitedCreditTypeCode: String,
        creditSerialNumber: String,
        subSymbolization: String
    ) {
        // The three codes are passed through unchanged. Only success is overridden here, so any
        // failure gets whatever handling the base callback provides.
        val disposable = PointOfSaleNetworkManagerRest.checkSocialSecurityIncome(
            unitedCreditTypeCode,
            creditSerialNumber,
            subSymbolization
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<SocialSecurityIncomeResponse>() {
                override fun onSuccessResponse(t: SocialSecurityIncomeResponse) {

                    // The allowance code is stored on the shared populate object before the event
                    // goes out, so observers reacting to the event can read it there. If the live
                    // data holds no value, the code is dropped but the event is still emitted.
                    data?.value?.mAllowanceExistenceCode = t.allowanceExistenceCode
                    mPublisher.onNext(PointOfSaleOrderState.SocialSecurityIncomeSuccess(t))

                }

            })
        mBaseCompositeDisposable.add(disposable)
    }


    /**
     * Asks for the flexible payment percentage using the car-start id and the last payment amount
     * stored on the populate object.
     */
    fun getFlexiblePaymentPercentage(data: MutableLiveData<PointOfSalePopulate>?) {
        val disposable =
            PointOfSaleNetworkManager
                .getPaymentPercentage(
                    data?.value?.mPOSCarStartResponse?.data?.let { it.id } .toString(),
                    data?.value?.mLastPaymentAmount.toString()).
            observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : BranotecCallbackNewApi<Double>() {
                    override fun onSuccessResponse(t: ResponseProtocol<Double>) {
                        mPublisher.onNext(PointOfSaleOrderState.OnGetPercentageSuccess(t.data))

                    }

                    override fun onErrorResponse(e: BranotecExceptionNewApi) {
                        super.onErrorResponse(e)
                        // After the base error handling runs, failure is reported as the success
                        // event with a null percentage, so observers must treat null as "no
                        // percentage".
                        mPublisher.onNext(PointOfSaleOrderState.OnGetPercentageSuccess(null))

                    }
                } )
        mBaseCompositeDisposable.add(disposable)
    }

    fun doCalculate(data: MutableLiveData<PointOfSalePopulate>?) {
        // Inputs come from the populate object: the first proposal's amount, the car-start id and
        // loan purpose code, and the requested period (empty if unset). The payment date is
        // converted from dd.MM.yy to yyyy-MM-dd. Null balloon or flexible-50 flags are sent as
        // false.
        val disposable = PointOfSaleNetworkManager.onCalcPosRequest(
            data?.value?.proposalSuppliersResponse?.proposalList?.get(0)?.calculatedProposalDetails?.proposalAmount.toString(),
            data?.value?.mPOSCarStartResponse?.data?.let { it.id } .toString(),
            data?.value?.mPOSCarStartResponse?.data?.let { it.loanDefinition?.loanPurposeCode?.code } .toString(),
            data?.value?.mRequestedLoanPeriod ?: "",
            CreditTimeUtils().convertDateFormat(data?.value?.selectedPaymentDate ?: "", "dd.MM.yy", "yyyy-MM-dd"),
            data?.value?.mBalloonRouteSelected == true,
            data?.value?.mIsFlexible50 == true,
            data?.value?.mLastPaymentAmount.toString()

        ).    observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallbackNewApi<POSCalcResponseModelWSO2>() {
                override fun onSuccessResponse(t: ResponseProtocol<POSCalcResponseModelWSO2>) {
                    super.onSuccessResponse(t)
                    // The whole response is cached because checkCalculate and onApprove take its
                    // data id, and reload replays its loan details.
                    data?.value?.mCalcResponseModelWSO2 = t
                    // No event is emitted when the response carries no calculated loan details,
                    // although the response is still cached.
                    t.data.calculatedLoanDetails?.let {
                        mPublisher.onNext(
                            PointOfSaleOrderState.OnCalcSuccess(it)
                        )
                    }
                }

                // Business-block errors are forwarded to observers as their own event so the
                // screen can react to them.
                override fun onBusinessBlock(e: BranotecExceptionNewApi) {
                    mPublisher.onNext(PointOfSaleOrderState.OnBusinessBlock(e))

                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Sends the CHECK action for the calculation id saved by doCalculate, stores the response, and
     * emits whether a green-line check is needed.
     */
    fun checkCalculate(data: MutableLiveData<PointOfSalePopulate>?) {
        val disposable = PointOfSaleNetworkManager.onCheckOrApprovePosRequest(
            "CHECK",
            data?.value?.mCalcResponseModelWSO2?.data?.let {  it.id } .toString()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallbackNewApi<POSCheckOrApproveResponseModelWSO2>() {
                override fun onSuccessResponse(t: ResponseProtocol<POSCheckOrApproveResponseModelWSO2>) {
                    super.onSuccessResponse(t)
                    data?.value?.mCheckOrApproveResponseModelWSO2 = t

                    mPublisher.onNext(
                        PointOfSaleOrderState.OnCheckSuccess(
                            t.data.needToCheckGreenLine
                        )
                    )
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Same request as checkCalculate but with the APPROVE action. Both write to the same
     * mCheckOrApproveResponseModelWSO2 field, so the later response replaces the earlier one.
     */
    fun onApprove(data: MutableLiveData<PointOfSalePopulate>?) {

        val disposable = PointOfSaleNetworkManager.onCheckOrApprovePosRequest(
            "APPROVE",
            data?.value?.mCalcResponseModelWSO2?.data?.let { it.id } .toString()
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object :
                BranotecCallbackNewApi<POSCheckOrApproveResponseModelWSO2>() {
                override fun onSuccessResponse(t: ResponseProtocol<POSCheckOrApproveResponseModelWSO2>) {
                    super.onSuccessResponse(t)
                    data?.value?.mCheckOrApproveResponseModelWSO2 = t

                    mPublisher.onNext(
                        PointOfSaleOrderState.OnApproveSuccess(t.data?.approvalMethod.toString())
                    )
                }
            })
        mBaseCompositeDisposable.add(disposable)
    }

    /**
     * Builds the screens that follow the calculator: summary, then agreement only when not
     * flexible, then success with ToolbarConfig(false). A flexible flow gets two steps and any
     * other flow gets three.
     */
    fun addNextFlow(mIsFlexible: Boolean): MutableList<FMFlow<PointOfSalePopulate>> {

        val flows = mutableListOf<FMFlow<PointOfSalePopulate>>()
        flows.add(FMFlow(PointOfSaleFlowSummeryFragment()))
        if (!mIsFlexible) flows.add(FMFlow(PointOfSaleFlowAgreementFragment()))
        flows.add(FMFlow(PointOfSaleFlowSuccessFragment(), ToolbarConfig(false)))
        return flows
    }

    /**
     * Checks run in order and the first one that fails decides the result, so reordering them
     * changes which error the user sees. For example, with mDuePensionSumLimit 1000 and
     * mMaxSumLimit 5000, an amount of "800" gives SIX and "6000" gives SEVEN. A non-empty
     * mLastPaymentAmount must be plain digits, or toLong will throw.
     */
    fun isConditionSatisfied(maxPeriod: Int?, minPeriod: Int?, mRequestedLoanPeriodFlag: Boolean, mOtherPeriodFlag: Boolean, mOtherPeriod: String, mAllWayToPeriodFlag: Boolean, isFlexiblePayment: Boolean, mLastPayment: Boolean, mLastMonthFlag: Boolean?, mLastPaymentAmount: String, mDuePensionSumLimit: Int, mMaxSumLimit: Int): Int {

        // With minPeriod 12 and maxPeriod 60, an other period of "6" gives FOUR. "72" gives EIGHT,
        // unless mAllWayToPeriodFlag is also set, in which case NINE is reached first. A
        // non-numeric period counts as Int.MAX_VALUE, so it passes FOUR and fails EIGHT. A null
        // minPeriod or maxPeriod counts as 0. FIVE is returned when a last payment is chosen but
        // mLastMonthFlag is still null. SIX and SEVEN apply only when mLastMonthFlag is true.
        if (!isFlexiblePayment) return PointOfSaleFlowCalculatorFragment.ConditionError.ONE.conditionNumber
        else if (mLastPayment && mLastMonthFlag == null) return PointOfSaleFlowCalculatorFragment.ConditionError.FIVE.conditionNumber
        else if (!mRequestedLoanPeriodFlag && !mOtherPeriodFlag) return PointOfSaleFlowCalculatorFragment.ConditionError.TWO.conditionNumber
        else if (mOtherPeriodFlag && mOtherPeriod.isEmpty()) return PointOfSaleFlowCalculatorFragment.ConditionError.THREE.conditionNumber
        else if (mOtherPeriodFlag && mOtherPeriod.isNotEmpty() && (mOtherPeriod.toIntOrNull() ?: Int.MAX_VALUE) < (minPeriod ?: 0)) return PointOfSaleFlowCalculatorFragment.ConditionError.FOUR.conditionNumber
        else if (mLastMonthFlag == true && (mLastPaymentAmount.toString().isEmpty() || mLastPaymentAmount.toString().toLong() < mDuePensionSumLimit)) return PointOfSaleFlowCalculatorFragment.ConditionError.SIX.conditionNumber
        else if (mLastMonthFlag == true && (mLastPaymentAmount.toString().toLong() > mMaxSumLimit)) return PointOfSaleFlowCalculatorFragment.ConditionError.SEVEN.conditionNumber
        else if (mOtherPeriodFlag && mAllWayToPeriodFlag) return PointOfSaleFlowCalculatorFragment.ConditionError.NINE.conditionNumber
        else if (mOtherPeriodFlag && mOtherPeriod.isNotEmpty() && (mOtherPeriod.toIntOrNull() ?: Int.MAX_VALUE) > (maxPeriod ?: 0)) return PointOfSaleFlowCalculatorFragment.ConditionError.EIGHT.conditionNumber

        // Reached only when every earlier check passes.
        return PointOfSaleFlowCalculatorFragment.ConditionError.NO_ERROR.conditionNumber
    }

}
