package com.dravevex.features.pointOfSale.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.view.BottomBarView

class PointOfSaleFlowCalculatorFragment :
    BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    private lateinit var mSecondLayout: ConstraintLayout

    private lateinit var mMonthlyRepaymentText: AppCompatTextView

    private lateinit var mNominalInterestText: AppCompatTextView

    lateinit var mPosCalcFirstPaymentDate: AppCompatTextView

    private lateinit var mPeriodWrapper: ConstraintLayout

    private lateinit var mOtherPeriodValueTv: AppCompatTextView

    private lateinit var mOtherPeriod: FocusEditText

    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle

    private lateinit var mThirdLayout: ConstraintLayout

    private lateinit var mOtherApproveButtonView: BottomBarView

    private lateinit var mMoreSplitCreditLine: View

    internal lateinit var mFilterList: CreditFiveCirclesView
    internal lateinit var mTempSelectedDate: String
    private var mApprovedOther = false
    private var mOtherPeriodValue = ""
    private lateinit var mListOfPeriods : ArrayList<String>

    /**
     * Init Filtered period list
     */
    private fun initFilterPeriodList() {

        // The list is reset before setPeriodsByRoute fills it, and the restore matching below
        // reads it.
        mListOfPeriods = ArrayList()
        setPeriodsByRoute()

        mFilterList.setCircle5Text(GreenStaticDataManager.getStaticText(661))
        mFilterList.setCircle5ContentDescription(getString(R.string.accessibility_calculation_period_other) +
                "5" +
                getString(R.string.accessibility_calculation_period_from))
        mFilterList.setCircle5TextSize(14)

        mFilterList.setListener(lifecycle) { creditFourCirclesClicks, itemDate ->

            hideKeyboard()
            when (creditFourCirclesClicks) {

                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle1 -> {
                    editLoanPeriod(itemDate)
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle2 -> {
                    editLoanPeriod(itemDate)
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle3 -> {
                    editLoanPeriod(itemDate)
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle4 -> {
                    editLoanPeriod(itemDate)
                }
                is CreditFiveCirclesView.CreditFourCirclesClicks.Circle5 -> {
                    // Choosing "other" clears the stored period and any earlier other entry, so a
                    // preset value is never carried into manual entry.
                    populatorLiveData?.value?.mRequestedLoanPeriod = ""
                    mOtherPeriod.setText("")
                    mApprovedOther = false
                    mOtherPeriodValue = ""
                    mOtherPeriodValueTv.text = ""
                    mOtherPeriodValueTv.isVisible = false

                    /*reset monthly pay and interest*/
                    mMonthlyRepaymentText.text = "-"
                    mNominalInterestText.text = "-"

                    // Invisible rather than gone, so the circles keep their space while the
                    // approve bar and edit field are shown.
                    mFilterList.isInvisible = true
                    mOtherApproveButtonView.isVisible = true
                    mMoreSplitCreditLine.isVisible = true
                    mOtherPeriod.mEditText.requestFocus()
                }
            }
            // Runs after every circle click, posted so the expansion follows the visibility
            // changes above.
            mMoreDetailsExpandable.post {
                mMoreDetailsExpandable.expandOnStart()
            }
        }

        // Restores the earlier choice when the populator already holds a requested period, such as
        // on returning to this step.
        if (populatorLiveData?.value?.mRequestedLoanPeriod.isNullOrEmpty().not()) {
            var selected = false
            mListOfPeriods.forEachIndexed { index, s ->
                if (s == populatorLiveData?.value?.mRequestedLoanPeriod) {
                    // The selection and layout changes are posted so they run on a later pass of
                    // the view's message queue, after this setup method has finished.
                    mFilterList.post {
                        mFilterList.setButtonSelected(
                            index,
                            index < mListOfPeriods.size
                        )

                        mPosCalcFirstPaymentDate.text = mTempSelectedDate

                        mSecondLayout.isVisible = true
                        mThirdLayout.isVisible = true
                        mPeriodWrapper.isVisible = true

                        setButtonInBottom()
                        mMoreDetailsExpandable.post {
                            mMoreDetailsExpandable.expandOnStart()
                        }
                    }
                    // The flag is set as soon as the loop matches, but the posted block runs
                    // later, so the fallback below depends only on this flag.
                    selected = true
                }
            }

            // No preset circle matches the requested period: treat it as an "other" period
            if (selected.not()) {
                mFilterList.post {
                    // With no preset match, the last index of mListOfPeriods is selected and the
                    // requested period is shown in mOtherPeriodValueTv instead.
                    mFilterList.setButtonSelected(
                        mListOfPeriods.size - 1,
                        false
                    )

                    mPosCalcFirstPaymentDate.text = mTempSelectedDate

                    mSecondLayout.isVisible = true
                    mThirdLayout.isVisible = true

                    mOtherPeriodValueTv.isVisible = true
                    setButtonInBottom()

                    // Static text 89 is filled with the requested period through findAndReplace.
                    mOtherPeriodValueTv.text = GreenStaticDataManager.getStaticText(89).findAndReplace(
                        populatorLiveData?.value?.mRequestedLoanPeriod.toString()
                    )
                    mMoreDetailsExpandable.post {
                        mMoreDetailsExpandable.expandOnStart()
                    }
                }
            }
        }
    }

}
