package com.dravevex.features.pointOfSale.steps

import android.animation.ObjectAnimator
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.POSFourCirclesView
import com.branotec.utils.widgets.ExpandableLayoutWithTitle

class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    private lateinit var mPeriodWrapper: ConstraintLayout
    private lateinit var mFirstPaymentDate: String
    private lateinit var mTempFirstPaymentDate: String
    private var mAlreadyAppliedGrace = 0
    lateinit var mPosCalcFirstPaymentDate: AppCompatTextView


    lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mFilterPaymentDayList: POSFourCirclesView
    private lateinit var mListOfPaymentDay: ArrayList<String>
    private lateinit var mTopView: ConstraintLayout
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle

    private lateinit var mSecondLayout: ConstraintLayout

    private lateinit var mButtonsWrapper: ConstraintLayout

    private var scrollTo = 0

    private lateinit var mScrollView: NestedScrollView
    private fun initFilterPaymentList() {
        mFilterPaymentDayList.setButtonClickable(true)
        mListOfPaymentDay = ArrayList<String>()
        // Each static text holds the day and its sub text, separated by a space
        val staticText = GreenStaticDataManager.getStaticText(614)
        val listNumberOfPaymentsTitle =
            staticText
                .split(" ")

        // Positions in mListOfPaymentDay match circles 1 to 4 (indexes 0 to 3), which the restore
        // loop below relies on.
        mListOfPaymentDay.add(listNumberOfPaymentsTitle[0])

        mFilterPaymentDayList.setCircle1Text(listNumberOfPaymentsTitle[0])
        // Needs at least one space in the text; without one the index 1 lookup throws.
        mFilterPaymentDayList.setCircle1SubText(listNumberOfPaymentsTitle[1])
        mFilterPaymentDayList.setCircle1ContentDescription(
            getString(R.string.accessibility_calculation_payment) + staticText + "1" + getString(R.string.accessibility_calculation_payment_from)
        )

        val staticText2 = GreenStaticDataManager.getStaticText(615)
        val listNumberOfPaymentsTitle2 =
            staticText2
                .split(" ")

        mListOfPaymentDay.add(listNumberOfPaymentsTitle2[0])

        mFilterPaymentDayList.setCircle2Text(listNumberOfPaymentsTitle2[0])
        mFilterPaymentDayList.setCircle2SubText(listNumberOfPaymentsTitle2[1])
        mFilterPaymentDayList.setCircle1ContentDescription(
            getString(R.string.accessibility_calculation_payment) + staticText2 + "2" + getString(R.string.accessibility_calculation_payment_from)
        )

        val staticText3 = GreenStaticDataManager.getStaticText(616)
        val listNumberOfPaymentsTitle3 =
            staticText3
                .split(" ")

        mListOfPaymentDay.add(listNumberOfPaymentsTitle3[0])

        mFilterPaymentDayList.setCircle3Text(listNumberOfPaymentsTitle3[0])
        mFilterPaymentDayList.setCircle3SubText(listNumberOfPaymentsTitle3[1])
        mFilterPaymentDayList.setCircle1ContentDescription(
            getString(R.string.accessibility_calculation_payment) + staticText3 + "3" + getString(R.string.accessibility_calculation_payment_from)
        )


        val staticText4 = GreenStaticDataManager.getStaticText(617)
        val listNumberOfPaymentsTitle4 =
            staticText4
                .split(" ")

        mListOfPaymentDay.add(listNumberOfPaymentsTitle4[0])
        mFilterPaymentDayList.setCircle4Text(listNumberOfPaymentsTitle4[0])
        mFilterPaymentDayList.setCircle4SubText(listNumberOfPaymentsTitle4[1])
        mFilterPaymentDayList.setCircle1ContentDescription(
            getString(R.string.accessibility_calculation_payment) + staticText4 + "4" + getString(R.string.accessibility_calculation_payment_from)
        )

        // Handles a day pick: stores the day, reveals the second layout, scrolls to the next
        // section, recomputes the first payment date, and recalculates only if a number of
        // payments is already selected.
        mFilterPaymentDayList.setListener(lifecycle, { _, itemDate ->
            populatorLiveData?.value?.mRequestedLoanRepaymentDay = itemDate
            mSecondLayout.visibility = View.VISIBLE
            val isLast =
                populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.flexiblePaymentInfo == null
            if (isLast) {
                mPeriodWrapper.visibility = View.VISIBLE
                scrollTo = 500
                // Posted so the scroll target is read after the layout pass; mSecondLayout was
                // just made visible, so its bottom is not yet current here.
                mScrollView.post {
                    ObjectAnimator.ofInt(
                        mScrollView,
                        "scrollY",
                        mMoreDetailsExpandable.bottom
                    ).setDuration(
                        700.toLong()
                    ).start()
                }
            } else {
                mScrollView.post {
                    ObjectAnimator.ofInt(mScrollView, "scrollY", mSecondLayout.bottom).setDuration(
                        700.toLong()
                    ).start()
                }
            }
            setButtonInBottom()
            val minimumDatePair = CreditTimeUtils().getMinimumDateAfterSelectedDayWithMinimum(
                mFirstPaymentDate,
                itemDate
            )
            // first is the computed first payment date; second is the grace already applied, kept
            // as an Int.
            mTempFirstPaymentDate = minimumDatePair.first
            mAlreadyAppliedGrace = minimumDatePair.second.toInt()
            // Saved on the populator as well as shown, so the chosen date is kept with the flow's
            // data.
            populatorLiveData?.value?.selectedPaymentDate = mTempFirstPaymentDate
            mPosCalcFirstPaymentDate.text = mTempFirstPaymentDate
            if (mFilterList.circleSelected) doCalculate()
        }
        )

        // Restores the selection on return by matching the stored day against the day part of each
        // text.
        if (!populatorLiveData?.value?.mRequestedLoanRepaymentDay.isNullOrEmpty()) {
            mListOfPaymentDay.forEachIndexed { index, s ->
                if (s == populatorLiveData?.value?.mRequestedLoanRepaymentDay) mFilterPaymentDayList.setButtonSelected(
                    index,
                    index < 4
                )
            }
        }
    }


    private fun setButtonInBottom() {
        // Anchors the buttons below mTopView; requestLayout applies the changed constraint.
        val layoutParams = mButtonsWrapper.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topToBottom = mTopView.id
        mButtonsWrapper.requestLayout()
    }





}
