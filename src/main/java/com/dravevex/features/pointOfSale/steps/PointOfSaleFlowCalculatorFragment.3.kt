package com.dravevex.features.pointOfSale.steps

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.pointOfSale.dialog.DateListGraceDialog
import com.dravevex.features.pointOfSale.dialog.FirstPaymentGraceDialog
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.FocusEditText
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.wso2.FlexiblePaymentInfoObject
import com.branotec.networkmanager.Constants
import com.branotec.utils.dialog.base.AlertDialog
import com.branotec.utils.dialog.base.AlertDialogButtonListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.view.BottomBarView
import java.util.concurrent.TimeUnit

class PointOfSaleFlowCalculatorFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowCalculatorVM>() {

    /**
     * Picks the car grace limit (3) over the general limit (6).
     */
    private var mIsPosOfCar = true

    private lateinit var mTempSelectedDate: String
    private var mMinPeriodInMonth: Int? = null
    private var mMaxPeriodInMonth: Int? = null
    private var mFlexiblePaymentInfoSelected: FlexiblePaymentInfoObject? = null
    private var mAlreadyAppliedGrace: Int = 0
    private lateinit var mTempFirstPaymentDate: String

    private lateinit var mOtherPeriod: FocusEditText
    private lateinit var mOtherApproveButtonView: BottomBarView
    private lateinit var mFilterList: CreditFiveCirclesView
    private lateinit var mMoreSplitCreditLine: View

    private lateinit var mPosCalcFirstPaymentDate: AppCompatTextView
    private lateinit var mPosCalcPaymentPostponedBtn: AppCompatTextView

    private val CARS_NUMBER_OF_GRACES: Int = 3
    private val CREDIT_AND_POS_NUMBER_OF_GRACES: Int = 6

    private fun resetFilterViews() {
        mFilterList.setAllButtonsUnselected()
        mFilterList.visibility = View.VISIBLE
        mOtherApproveButtonView.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the line's space in the layout.
        mMoreSplitCreditLine.visibility = View.INVISIBLE
    }

    // Finds the flexible payment option whose maximal last-payment percent equals the given value
    private fun getPaymentInfoSelected(lastPaymentPercent: Int): FlexiblePaymentInfoObject? {
        // Returns the first match, or null when no option matches or any link in the chain is
        // null.
        return populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.flexiblePaymentInfo?.find {
            it.lastPaymentPercentRange?.max == lastPaymentPercent
        }
    }

    private fun initOtherPeriodData() {
        // The balloon route takes its period bounds from the selected flexible option; other
        // routes use the loan-wide range.
        if (populatorLiveData?.value?.mBalloonRouteSelected == true) {
            mMaxPeriodInMonth = mFlexiblePaymentInfoSelected?.periodRangeInMonth?.max
            mMinPeriodInMonth = mFlexiblePaymentInfoSelected?.periodRangeInMonth?.min
        } else {
            mMaxPeriodInMonth = populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.periodRangeInMonth?.max
            mMinPeriodInMonth = populatorLiveData?.value?.mPOSCarStartResponse?.data?.loanOptions?.periodRangeInMonth?.min
        }
        mOtherPeriod.setBottomText(GreenStaticDataManager.getStaticText(312).findAndReplace(mMinPeriodInMonth.toString(), mMaxPeriodInMonth.toString()))
        // Repeats the range text in the content description so screen readers announce it.
        mOtherPeriod.mEditText.contentDescription = "${getString(R.string.green_credit_accessibility_repayment)}${GreenStaticDataManager.getStaticText(312).findAndReplace(mMinPeriodInMonth.toString(), mMaxPeriodInMonth.toString())}"
    }

    private fun setGraceDialog() {
        // throttleFirst ignores further taps for BUTTON_DURATION ms, so a double tap cannot open
        // two dialogs.
        mBaseCompositeDisposable.add(RxView.clicks(mPosCalcPaymentPostponedBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            val dialog = FirstPaymentGraceDialog(requireContext(), lifecycle)
            dialog.setCloseButtonImage(R.drawable.ic_close_gray)
            dialog.setTitle(GreenStaticDataManager.getStaticText(646))
            dialog.setSelectedDate(mPosCalcFirstPaymentDate.text.toString())
            dialog.setLeftButtonsListener(GreenStaticDataManager.getStaticText(114), object : AlertDialogButtonListener {
                override fun onAlertDialogButtonClicked(customAlertBaseDialog: AlertDialog, dialogView: View) {
                    // The left button restores the original first payment date and drops any date
                    // picked in this dialog.
                    mPosCalcFirstPaymentDate.text = mTempFirstPaymentDate
                    populatorLiveData?.value?.selectedPaymentDate = mTempFirstPaymentDate
                    dialog.dismiss()
                }
            })
            dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(p0: DialogInterface?) {
                    // Runs on every close, including after the left button, so the temporary pick
                    // and the populator both end up matching the date shown on screen.
                    mTempSelectedDate = mPosCalcFirstPaymentDate.text.toString()
                    populatorLiveData?.value?.selectedPaymentDate = mTempSelectedDate
                }
            })
            // The picker writes each chosen date to the label, the open dialog and the populator
            // together, so all three stay in step.
            mBaseCompositeDisposable.add(RxView.clicks(dialog.mDateButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                val graceDateDialog = DateListGraceDialog(requireContext(), lifecycle, object : DateListGraceDialog.GraceDateDialogListener {
                    override fun onSelectDate(date: String) {
                        mTempSelectedDate = date
                        mPosCalcFirstPaymentDate.text = date
                        dialog.setSelectedDate(date)
                        populatorLiveData?.value?.selectedPaymentDate = mTempSelectedDate
                    }
                })

                graceDateDialog.setCloseButtonImage(R.drawable.ic_close_gray)
                graceDateDialog.setTitle(GreenStaticDataManager.getStaticText(646))
                // Months still open for postponement are the product limit minus those already
                // used, e.g. a car loan with 1 grace applied offers 3 - 1 = 2, while other loans
                // with 1 applied offer 6 - 1 = 5.
                graceDateDialog.setFirstDateAndSumMonth(mTempFirstPaymentDate, mTempSelectedDate,
                        if (mIsPosOfCar) CARS_NUMBER_OF_GRACES - mAlreadyAppliedGrace else CREDIT_AND_POS_NUMBER_OF_GRACES - mAlreadyAppliedGrace)
            })


            val graceDesc = LayoutInflater.from(dialog.context).inflate(R.layout.grace_item_text_layout, null) as TextView
            graceDesc.text = GreenStaticDataManager.getStaticText(652)
            // Clears the layout first so the description appears exactly once.
            dialog.mExpandableLayout.removeAllViews()
            dialog.mExpandableLayout.setTitle(GreenStaticDataManager.getStaticText(651))
            dialog.mExpandableLayout.addView(graceDesc)
            // Expanding is posted so it runs after the description view has been added and laid
            // out.
            dialog.mExpandableLayout.post { dialog.mExpandableLayout.expandOnStart() }
        })

    }
}
