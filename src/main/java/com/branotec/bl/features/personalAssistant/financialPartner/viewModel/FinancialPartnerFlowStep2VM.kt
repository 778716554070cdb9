/*
 * Builds the list of financial-partner solutions for a journey and sends the result, or an error,
 * through mPublisher. load first maps the journey name, since Passover shares Negative. Negative
 * and Summer trends go to fillData, which applies feature flags, user data and a cap of four; they
 * first fetch deposits only if a deposit entry exists. Any other journey lists every client type
 * of its solution unfiltered. fillData reads the journey name again from the same LiveData, so
 * that value must still be set when the deposit call returns.
 */
package com.branotec.bl.features.personalAssistant.financialPartner.viewModel

import androidx.lifecycle.MutableLiveData

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.personalAssistant.budgetManagementTool.FinancialPartnerState
import com.branotec.bl.features.personalAssistant.network.PartnerNetworkManager
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.pullpullatur.FinancialPartnerPopulate
import com.branotec.bl.model.response.depositsWorld.DepositsWorldGeneralResponse
import com.branotec.bl.model.staticdata.mutual.ClientTypeData
import com.branotec.bl.model.staticdata.mutual.PartnerFinancialSolutions
import com.branotec.networkmanager.callbacks.BranotecCallback
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BaseViewModelFlow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.math.BigDecimal

class FinancialPartnerFlowStep2VM : BaseViewModelFlow<FinancialPartnerPopulate>() {

    /**
     * Subscribers get either OnError or SuccessInit; a PublishSubject does not replay, so states
     * emitted before subscribing are lost.
     */
    val mPublisher: PublishSubject<FinancialPartnerState> = PublishSubject.create()

    override fun load(data: MutableLiveData<FinancialPartnerPopulate>) {
        // Passover_Trend comes back as Negative_Trend here, so it takes the filtered branch below.
        val journeyId = checkForId(data?.value?.journeyName)
        if (journeyId.isNullOrEmpty()) {
            mPublisher.onNext(FinancialPartnerState.OnError)
            return
        }

        // Only Negative_Trend and Summer_Trend reach the filtering in fillData; any other id, such
        // as High_Balance, goes to loadGeneralData.
        when (journeyId) {
            "Negative_Trend",
            "Summer_Trend",
            -> {
                val solutionJourney = findSolutions(journeyId)
                if (solutionJourney == null) {
                    mPublisher.onNext(FinancialPartnerState.OnError)
                    return
                }
                // The deposit request is made only when this solution offers a DEPOSIT_WORLD
                // entry; otherwise fillData runs at once with false, which leaves the deposit
                // entry out anyway.
                val isDeposit =
                    findDeepLinkClientType(
                        solutionJourney.clientTypeData,
                        ActionTypeEnum.DEPOSIT_WORLD.id
                    )
                if (isDeposit != null) {
                    getDeposits(data)
                } else {
                    fillData(data, false)
                }
            }
            else -> loadGeneralData(journeyId)
        }

    }

    // The passover journey shares the negative trend solutions
    private fun checkForId(journeyId: String?): String? {

        return when (journeyId) {
            "Passover_Trend" ->
                "Negative_Trend"
            else -> return journeyId
        }
    }


    /**
     * Returns the first solution whose clientTypeId equals the id, or null when the static data or
     * its list is missing.
     */
    private fun findSolutions(id: String): PartnerFinancialSolutions? {
        return StaticDataManager.mutualStaticData?.partnerFinancialSolutions?.find { it.clientTypeId == id }
    }

    private fun findDeepLinkClientType(
        clientTypeData: List<ClientTypeData?>?,
        code: Int
    ): ClientTypeData? {
        // Null entries never match because their deepLinkCode is null, and the first match wins,
        // so a duplicated code still yields one entry.
        return clientTypeData?.find { it?.deepLinkCode == code }
    }

    private fun loadGeneralData(journeyId: String) {
        // Every entry is tagged with 2, the same tag fillData uses.
        val list: ArrayList<Pair<Int, ClientTypeData>> = arrayListOf()
        val solution = findSolutions(journeyId)
        solution?.clientTypeData?.forEach {
            list.add(Pair(2, it))
        }
        // A missing solution or one with no client types is reported as OnError, not as an empty
        // list.
        if (list.isNotEmpty()) {
            mPublisher.onNext(FinancialPartnerState.SuccessInit(list))
        } else {
            mPublisher.onNext(FinancialPartnerState.OnError)
        }
    }


    /**
     * Loads the deposits and fills the solutions, showing the deposit solution
     * only if some deposit allows withdrawal.
     */
    fun getDeposits(data: MutableLiveData<FinancialPartnerPopulate>?) {
        // subscribeOn puts the request on the io scheduler wherever it sits in the chain, and the
        // callbacks run on the main thread; the disposable joins mBaseCompositeDisposable.
        mBaseCompositeDisposable.add(PartnerNetworkManager.getDeposits()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : BranotecCallback<DepositsWorldGeneralResponse>() {
                override fun onSuccessResponse(t: DepositsWorldGeneralResponse) {
                    // True if any deposit has any data row with indication 1; for example, rows
                    // [0, 1] give true, and a null list gives false.
                    val isShowDrawer =
                        t.list?.any { item ->
                            item.data?.any { data ->
                                data.withdrawalEnablingIndication == 1
                            } == true
                        } ?: false
                    fillData(data, isShowDrawer)
                }

                // Every failure path still calls fillData with false, so the user sees the other
                // solutions instead of an error.
                override fun onGeneralError() {
                    fillData(data, false)
                }

                override fun onEmptyState() {
                    fillData(data, false)
                }

                override fun onBusinessBlock(e: BranotecException) {
                    fillData(data, false)
                }

                override fun onMultiBusinessBlock(e: BranotecException) {
                    fillData(data, false)
                }
            })
        )
    }

    fun fillData(data: MutableLiveData<FinancialPartnerPopulate>?, isShowDrawer: Boolean) {
        // The journey id is derived again here, so fillData can also be called directly without
        // load.
        val journeyId = checkForId(data?.value?.journeyName)
        val listResponse: ArrayList<Pair<Int, ClientTypeData>> = arrayListOf()
        if (journeyId.isNullOrEmpty()) {
            mPublisher.onNext(FinancialPartnerState.OnError)
            return
        }
        val solutions = findSolutions(journeyId)
        if (solutions != null) {
            // The order of the checks below sets the priority: deposit, loan frame, new loan, card
            // frames, message, meeting.
            if (isShowDrawer) {
                findDeepLinkClientType(
                    solutions.clientTypeData,
                    ActionTypeEnum.DEPOSIT_WORLD.id
                )?.let {
                    listResponse.add(Pair(2, it))
                }
            }
            if (StaticDataManager.getAndroidKey("isLoanCreateFrameEnabled")) {
                findDeepLinkClientType(
                    solutions.clientTypeData,
                    ActionTypeEnum.LOAN_CREATE_FRAME.id
                )?.let {
                    listResponse.add(Pair(2, it))
                }
            }
            // Missing loan data counts as 0, and the limit must be strictly above 1000, so exactly
            // 1000 excludes the new-loan entry.
            if ((UserDataManager.getUpdateLoansData()?.loanRemainingCreditLimitAmount
                    ?: BigDecimal(0)) > BigDecimal(1000)
            ) {
                findDeepLinkClientType(
                    solutions.clientTypeData,
                    ActionTypeEnum.NEW_LOAN.id
                )?.let {
                    listResponse.add(Pair(2, it))
                }
            }
            if (UserDataManager.showCreditCardFrameSolution &&
                StaticDataManager.getAndroidKey("isCreditCardFramesEnabled")
            ) {
                findDeepLinkClientType(
                    solutions.clientTypeData,
                    ActionTypeEnum.CREDIT_CARD_FRAMES.id
                )?.let {
                    listResponse.add(Pair(2, it))
                }
            }

            findDeepLinkClientType(
                solutions.clientTypeData,
                ActionTypeEnum.MESSAGE_TO_BANKER.id
            )?.let {
                listResponse.add(Pair(2, it))
            }

            val isMeetingWithBanker = findDeepLinkClientType(
                solutions.clientTypeData,
                ActionTypeEnum.MEETING_WITH_THE_BANKER.id
            )
            if (isMeetingWithBanker != null) {
                listResponse.add(
                    Pair(2, isMeetingWithBanker)
                )
            }
            // Only the first four entries are kept; with all six present, both banker entries are
            // cut. An empty list still goes out as SuccessInit.
            mPublisher.onNext(FinancialPartnerState.SuccessInit(listResponse.take(4)))
        } else {
            mPublisher.onNext(FinancialPartnerState.OnError)
        }
    }


    /**
     * Works on the raw trend name, so Passover gets its own title even though it shares Negative
     * solutions; null or any other name falls to NegativeBalance.
     */
    fun getCourseType(trendType: String?): SolutionTitleType {
        return when (trendType) {
            "Summer_Trend" -> SolutionTitleType.Summer
            "Passover_Trend" -> SolutionTitleType.Passover
            "High_Balance" -> SolutionTitleType.PositiveBalance
            else -> SolutionTitleType.NegativeBalance
        }
    }
}
