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
import com.ralraro.response.loan.wso2.FlexiblePaymentInfoObject
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.view.BottomBarView

class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    lateinit var mFilterList: CreditFiveCirclesView
    private var mFlexiblePaymentInfoSelected: FlexiblePaymentInfoObject? = null
    private lateinit var mListOfPeriods: ArrayList<String>
    private lateinit var mOtherPeriodValueTv: AppCompatTextView
    private lateinit var mThirdLayout: ConstraintLayout
    private lateinit var mButtonsView: BottomBarView
    /**
     * Extra offset added to the scroll target in doCalculate. It starts at 0.
     */
    private var scrollTo = 0
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    private lateinit var mScrollView: NestedScrollView

    private fun setPeriodsByRoute() {
        if (populatorLiveData?.value?.mBalloonRouteSelected == true) {
            // On the balloon route the circles take the selected payment info's periods in order,
            // so entry i of mListOfPeriods matches circle i + 1.
            mListOfPeriods.add((mFlexiblePaymentInfoSelected?.periods?.get(0)).toString())
            mFilterList.circle1Text = ((mFlexiblePaymentInfoSelected?.periods?.get(0))).toString()
            // The content description is the accessibility template with the period text inserted,
            // then the circle's position, then the "from" suffix.
            mFilterList.circle1ContentDescription = findAndReplace(
                getString(R.string.accessibility_calculation_period),
                (mFlexiblePaymentInfoSelected?.periods?.get(0)).toString()
            ) + "1" + getString(R.string.accessibility_calculation_period_from)
            mListOfPeriods.add((mFlexiblePaymentInfoSelected?.periods?.get(1)).toString())
            mFilterList.circle2Text = (mFlexiblePaymentInfoSelected?.periods?.get(1)).toString()
            mFilterList.circle2ContentDescription = findAndReplace(
                getString(R.string.accessibility_calculation_period),
                (mFlexiblePaymentInfoSelected?.periods?.get(1)).toString()
            ) + "2" + getString(R.string.accessibility_calculation_period_from)
            mListOfPeriods.add((mFlexiblePaymentInfoSelected?.periods?.get(2)).toString())
            mFilterList.circle3Text = (mFlexiblePaymentInfoSelected?.periods?.get(2)).toString()
            mFilterList.circle3ContentDescription = findAndReplace(
                getString(R.string.accessibility_calculation_period),
                (mFlexiblePaymentInfoSelected?.periods?.get(2)).toString()
            ) + "3" + getString(R.string.accessibility_calculation_period_from)
            // The fourth circle is filled and shown only when the selected payment info has more
            // than three periods. Otherwise it is removed, and this branch adds three entries to
            // mListOfPeriods.
            if (mFlexiblePaymentInfoSelected?.periods?.size!! > 3) {
                mListOfPeriods.add((mFlexiblePaymentInfoSelected?.periods?.get(3)).toString())
                mFilterList.circle4Text = (mFlexiblePaymentInfoSelected?.periods?.get(3)).toString()
                mFilterList.circle4ContentDescription = findAndReplace(
                    getString(R.string.accessibility_calculation_period),
                    (mFlexiblePaymentInfoSelected?.periods?.get(3)).toString()
                ) + "4" + getString(R.string.accessibility_calculation_period_from)
                mFilterList.addForthButton()
            } else {
                mFilterList.removeForthButton()
            }
        } else {
            // Off the balloon route all four circles take fixed static texts, and the fourth
            // button is neither added nor removed here.
            mListOfPeriods.add(GreenStaticDataManager.getStaticText(587))
            mFilterList.circle1Text = GreenStaticDataManager.getStaticText(587)
            mFilterList.circle1ContentDescription = findAndReplace(
                getString(R.string.accessibility_calculation_period),
                GreenStaticDataManager.getStaticText(587)
            ) + "1" + getString(R.string.accessibility_calculation_period_from)
            mListOfPeriods.add(GreenStaticDataManager.getStaticText(588))
            mFilterList.circle2Text = GreenStaticDataManager.getStaticText(588)
            mFilterList.circle2ContentDescription = findAndReplace(
                getString(R.string.accessibility_calculation_period),
                GreenStaticDataManager.getStaticText(588)
            ) + "2" + getString(R.string.accessibility_calculation_period_from)
            mListOfPeriods.add(GreenStaticDataManager.getStaticText(939))
            mFilterList.circle3Text = GreenStaticDataManager.getStaticText(939)
            mFilterList.circle3ContentDescription = findAndReplace(
                getString(R.string.accessibility_calculation_period),
                GreenStaticDataManager.getStaticText(939)
            ) + "3" + getString(R.string.accessibility_calculation_period_from)
            mListOfPeriods.add(GreenStaticDataManager.getStaticText(660))
            mFilterList.circle4Text = GreenStaticDataManager.getStaticText(660)
            mFilterList.circle4ContentDescription = findAndReplace(
                getString(R.string.accessibility_calculation_period),
                GreenStaticDataManager.getStaticText(660)
            ) + "4" + getString(R.string.accessibility_calculation_period_from)
        }
    }

    /**
     * Picking a period shows the third layout and clears and hides the other-period value before
     * recalculating.
     */
    private fun editLoanPeriod(text: String) {
        mThirdLayout.visibility = View.VISIBLE
        mOtherPeriodValueTv.text = ""
        mOtherPeriodValueTv.visibility = View.GONE
        // The chosen period is stored in the populator before doCalculate, so the calculation
        // passed populatorLiveData sees the new value.
        populatorLiveData?.value?.mRequestedLoanPeriod = text
        doCalculate()
    }

    fun doCalculate() {
        // When the conditions fail, nothing is disabled or animated, and the current populate
        // value goes to onConditionNotSatisfied.
        if (conditionSatisfied()) {
            mButtonsView.disableLeftButton()
            startShimmering()
            if (populatorLiveData?.value?.mBalloonRouteSelected == true) {
                // The balloon route gets an extra shimmer on top of the regular one.
                startBalloonShimmering()
            }
            mViewModel.doCalculate(populatorLiveData)
            // Scroll down past the details section once the layout has settled
            mScrollView.post {
                // The target is the expandable's bottom plus scrollTo. For example, a bottom of
                // 1200 with scrollTo 0 animates scrollY to 1200 over 700 ms.
                ObjectAnimator.ofInt(
                    mScrollView,
                    "scrollY",
                    mMoreDetailsExpandable.bottom + scrollTo
                ).setDuration(700).start()
            }
        } else {
            onConditionNotSatisfied(populatorLiveData?.value)
        }
    }

}
