/*
 * Builds the rows of a credit card order tracker timeline from card data handed in by another view
 * model. setDataFromShardViewModel must run before getTimeLineData, because cardData is lateinit
 * and reading it unset throws. getTimeLineData picks a three- or four-step layout from
 * businessEventRuleId and picks the step text codes. It then marks the steps before the current
 * step completed and the rest inactive. If no matching set of texts exists, it sends GeneralError
 * through mPublisher and returns an empty list.
 */
package com.velvitra.features.flows.trackerCreditCard.viewModel

import com.velvitra.api.network.response.trackerCreditCardResponse.TrackerCreditCardCardsArrayListResponse
import com.velvitra.features.flows.trackerCreditCard.model.TrackerCreditCardStep1Obj
import com.velvitra.helpers.timeLineView.OrderStatus
import com.velvitra.helpers.timeLineView.TimeLineModel
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel
import io.reactivex.subjects.PublishSubject

class TrackerCreditCardStep1VM : BaseWizardViewModel<TrackerCreditCardStep1Obj>() {

    /**
     * Set only by setDataFromShardViewModel; every timeline calculation reads it.
     */
    private lateinit var cardData: TrackerCreditCardCardsArrayListResponse
    /**
     * A PublishSubject gives GeneralError only to observers subscribed before it is sent.
     */
    val mPublisher = PublishSubject.create<TrackerCreditCardLimitState>()

    /**
     * Fetches nothing; the data arrives through setDataFromShardViewModel instead.
     */
    override fun stepFetchData() {}

    fun setDataFromShardViewModel(data: TrackerCreditCardCardsArrayListResponse) {
        this.cardData = data
    }


    fun getTimeLineData(): ArrayList<TimeLineModel> {
        val timeLineList = ArrayList<TimeLineModel>()
        val timeLineCount = getTimeLineCount(cardData.businessEventRuleId)
        val cardDeliveryDest = cardData.deliveryDetails?.cardDeliveryDest
        val bnhpIssueReasonCode = cardData.bnhpIssueReasonCode

        // Example with four steps and step code 3: rows 1 and 2 are COMPLETED, and rows 3 and 4
        // are INACTIVE, since the current step itself is also shown as inactive.
        val currentStep = getTrackerCurrentStep(cardData.requestStepCode, timeLineCount)
        if (timeLineCount == 0) {
            return timeLineList
        }
        // Step texts are static text codes resolved through CreditCardStaticDataManager
        val trackerStepsText = when (timeLineCount) {
            3 -> getTrackerStepsText(bnhpIssueReasonCode, cardData.requestStepCode)
            4 -> intArrayOf(307, 308, 309, 310)
            else -> intArrayOf()
        }
        // Step code null, or an issue reason code without a text set, gives an empty array for
        // three steps, so this size check turns those cases into the error.
        if (timeLineCount != trackerStepsText.size) {
            mPublisher.onNext(TrackerCreditCardLimitState.GeneralError)
            return ArrayList()
        }

        var complete = true
        // If currentStep is -1 or above the count, no index matches and every row stays COMPLETED.
        for (index in 0 until timeLineCount) {
            if (complete) {
                if (index + 1 == currentStep) {
                    timeLineList.add(TimeLineModel(CreditCardStaticDataManager.getStaticText(trackerStepsText[index]), OrderStatus.INACTIVE))
                    complete = false
                    continue
                }
                timeLineList.add(TimeLineModel(CreditCardStaticDataManager.getStaticText(trackerStepsText[index]), OrderStatus.COMPLETED))
                continue
            }
            timeLineList.add(TimeLineModel(CreditCardStaticDataManager.getStaticText(trackerStepsText[index]), OrderStatus.INACTIVE))
        }
        return timeLineList
    }

    /**
     * Example: rule 50 falls outside both ranges and gives three steps; rule 96 gives four.
     */
    private fun getTimeLineCount(integer: Int?): Int {
        return when (integer) {
            null -> return 0 // case empty
            // Case number: <businessEventRuleId> from 1 to 18 and from 95 to 100 condition for 4 fields
            in 1..18, in 95..100 -> return 4
            else -> 3
        }
    }

    /**
     * Step codes 1 and 6 fix the texts. Otherwise reason code 2 selects the 312 set, and 1, 3 or 4
     * select the 307 set. A null or any other reason code returns an empty array.
     */
    private fun getTrackerStepsText(integer: Int?, statusStep: Int?): IntArray {
        if (statusStep == null) {
            return intArrayOf()
        }

        if (statusStep == RequestStepCodeEnum.REQUEST_RECEIVED.statusNum) {
            return intArrayOf(307, 308, 311)
        }

        if (statusStep == RequestStepCodeEnum.EXPIRATION_RENEWAL.statusNum) {
            return intArrayOf(312, 308, 311)
        }

        val first = integer?.let {
            when (it) {
                1, 3, 4 -> false
                else -> true
            }
        } ?: true

        val second = integer?.let {
            when (it) {
                2 -> false
                else -> true
            }
        } ?: true

        return when {
            first && second -> {
                intArrayOf()
            }
            !second -> intArrayOf(312, 308, 311)
            else -> intArrayOf(307, 308, 311)
        }

    }

    // Four-step timelines use the step code as is; otherwise the renewal and
    // card-being codes are mapped onto the three-step timeline
    private fun getTrackerCurrentStep(statusStep: Int?, timeLineCount: Int): Int {
        // With four steps, a null code gives -1, so all four rows come out COMPLETED.
        if (statusStep == null) {
            return -1
        }
        var initStatusStep = statusStep

        if (timeLineCount == 4) {
            return statusStep
        }

        when (statusStep) {
            RequestStepCodeEnum.EXPIRATION_RENEWAL.statusNum -> {
                initStatusStep = 1
            }
            RequestStepCodeEnum.CARD_BEING.statusNum -> {
                initStatusStep = 3
            }
        }
        return initStatusStep
    }

    /**
     * statusNum is compared against requestStepCode from the card data.
     */
    enum class RequestStepCodeEnum(val statusNum: Int) {
        REQUEST_RECEIVED(1),
        CARD_READY(2),
        CARD_ON_THE_WAY(3),
        DELIVERY(4),
        CARD_BEING(5),
        EXPIRATION_RENEWAL(6),
    }

    enum class CardDeliveryDestEnum(val statusNum: Int) {
        BRANCH(1),
        POST(2),
        COMPANY_OFFICE(3),
        DELIVERY(4),
    }


}
