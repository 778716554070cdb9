package com.dravevex.features.loanRequest.steps

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import com.dravevex.R
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowCalculatorVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditFiveCirclesView
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.FocuseCurrencyEditText
import com.dravevex.utills.POSFourCirclesView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.KeyboardVisibilityEvent
import com.branotec.utils.extenssion.KeyboardVisibilityEventListener
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class LoanRequestFlowCalculatorFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowCalculatorVM>() {

    /**
     * Internal so AmountKeyboardListener can read the bounds when the keyboard opens or closes.
     */
    internal var maxLoanAmount: Int? = null
    internal var minLoanAmount: Int? = null
    private var requestedAmount: Int? = null

    private lateinit var amountTitleTv: AppCompatTextView
    private lateinit var amountEditTextShimmer: ShimmerTextView
    private lateinit var amountEditText: FocuseCurrencyEditText
    private lateinit var monthlyPaymentDaySelectionView: POSFourCirclesView
    private lateinit var firstPaymentGraceInfoPopupBtn: AppCompatImageView
    private lateinit var firstPaymentDateSubtext: AppCompatTextView
    private lateinit var firstPaymentDateTv: AppCompatTextView
    private lateinit var firstLoadGroup: Group
    private lateinit var firstPaymentDetailsLayout: ConstraintLayout
    private lateinit var periodSelectionLayout: LinearLayout
    private lateinit var periodSelectionView: CreditFiveCirclesView
    private lateinit var monthlyPaymentDayLayout: LinearLayout
    private lateinit var scrollView: NestedScrollView

    private var maxGraceMonths: Int? = null
    private var originalFirstDatePayment: String? = null
    private var graceRangeMessage: String? = null


    private fun buildMonthlyPaymentDayOptionsValue() {
        with(monthlyPaymentDaySelectionView) {
            setAllButtonsUnselected()
            setButtonClickable(true)
            val circlesValue: MutableList<String> = mutableListOf()
            listOf(
                GreenStaticDataManager.getStaticText(614),
                GreenStaticDataManager.getStaticText(615),
                GreenStaticDataManager.getStaticText(616),
                GreenStaticDataManager.getStaticText(617)
            ).forEachIndexed { index, dayOfMonth ->
                val circleIndex = index + 1
                // Each static text must contain a space. The part before it becomes the circle
                // value and the part after it the subtext. Without a space, it[1] throws, because
                // split never returns an empty list.
                dayOfMonth.split(" ").let {
                    if (!it.isNullOrEmpty()) {
                        circlesValue.add(it[0])
                        setCircleText(circleIndex, it[0])
                        setCircleSubtext(circleIndex, it[1])
                    }
                }
                setCircleContentDescription(
                    circleIndex,
                    getString(R.string.accessibility_calculation_payment) + dayOfMonth + circleIndex + getString(R.string.accessibility_calculation_payment_from)
                )
            }
            // Restores the previously chosen day after the circles are reset.
            populatorLiveData?.value?.mRequestedLoanRepaymentDay?.let { requestedDay ->

                val index = circlesValue.indexOfFirst { it == requestedDay }
                // indexOfFirst gives -1 when no circle value equals the saved repayment day.
                setButtonSelected(index, index < 4)
            }

        }
    }

    private fun setViewsBehavior() {

        setAmountFieldsBehavior()
        setPaymentDaySelectionBehavior()
        setGraceInfoPopupBehavior()
        setFirstPaymentDateSelectionBehavior()
        setPeriodSelectionBehavior()
        setCustomPeriodViewsBehavior()
        setBottomButtonBehavior()
    }

    private fun updateFields() {
        with(amountEditText) {
            requestedAmount?.let {
                setText(it.toString())
            }

            maxLoanAmount?.let {
                this.setMaxValue(it.toString())
            }

            val suffix = getString(R.string.nis_symbol)
            // Both bounds are formatted with the shekel sign in front and passed to the
            // placeholders of static text 301.
            val values = arrayOf("$suffix${minLoanAmount.toString().formatCurrency("")}", "$suffix${maxLoanAmount.toString().formatCurrency("")}")
            val subtext = GreenStaticDataManager.getStaticText(301).findAndReplace(values)

            this.setBottomText(subtext)

            this.mEditText.contentDescription = getString(R.string.accessibility_sum_amount) + amountTitleTv.text + requestedAmount + subtext
            this.mEditText.isEnabled = true
        }
        amountEditTextShimmer.gone()
        firstPaymentDateSubtext.text = graceRangeMessage
        monthlyPaymentDaySelectionView.setButtonClickable(true)
    }

    @SuppressLint("CheckResult")
    private fun setAmountFieldsBehavior() {
        with(amountEditText) {
            mEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            startClear()

            KeyboardVisibilityEvent.setEventListener(
                requireActivity(),
                AmountKeyboardListener(this, this@LoanRequestFlowCalculatorFragment)
            )
        }
    }


    private fun setPaymentDaySelectionBehavior() {
        // Day circles stay disabled until updateFields enables them after the amount bounds are
        // filled in.
        monthlyPaymentDaySelectionView.setButtonClickable(false)
        monthlyPaymentDaySelectionView.setListener(lifecycle) { _, itemDate ->

            firstLoadGroup.visible()
            firstPaymentDetailsLayout.visible()
            periodSelectionLayout.visible()

            periodSelectionView.setButtonClickable(true)

            // A new repayment day clears the old first payment date before it is recomputed for
            // that day.
            populatorLiveData?.value?.mRequestedLoanRepaymentDay = itemDate
            // Posted so the scroll runs after the layouts made visible above have been laid out
            // and monthlyPaymentDayLayout.bottom is current.
            scrollView.post {
                ObjectAnimator.ofInt(scrollView, "scrollY", monthlyPaymentDayLayout.bottom)
                    .setDuration(700).start()
            }
            populatorLiveData?.value?.firstPaymentDate = null
            setFirsDateToShow()


        }
    }

    private fun setFirsDateToShow() {
        // Locale.US keeps the digits ASCII for the dd.MM.yy parsing in CreditTimeUtils.
        val today = SimpleDateFormat("dd.MM.yy", Locale.US).format(System.currentTimeMillis())
        val nextMonth = CreditTimeUtils().addMonthToStringDate(today)

        // Falls back to day "2" when no repayment day has been chosen.
        val selectedDay =
            populatorLiveData?.value?.mRequestedLoanRepaymentDay ?: "2"

        val minDay = CreditTimeUtils().getMinimumDateAfterSelectedDay(nextMonth, selectedDay)
        // The same date is stored as both firstPaymentDate and selectedPaymentDate.
        populatorLiveData?.value?.firstPaymentDate = minDay
        populatorLiveData?.value?.selectedPaymentDate = minDay
        firstPaymentDateTv.text = minDay
    }

    private fun setGraceInfoPopupBehavior() {
        // throttleFirst drops further clicks for BUTTON_DURATION ms after one is handled, so the
        // dialog opens once.
        mBaseCompositeDisposable.add(RxView.clicks(firstPaymentGraceInfoPopupBtn)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                showGraceInfoDialog()
            })
    }

    private fun setFirstPaymentDateSelectionBehavior() {
        mBaseCompositeDisposable.add(RxView.clicks(firstPaymentDateTv)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {

                // Clicks do nothing until both originalFirstDatePayment and maxGraceMonths are
                // set.
                originalFirstDatePayment?.let { firstDatePayment ->
                    maxGraceMonths?.let { maxMonths ->
                        var minDate = getMinPossibleFirstPaymentDate(firstDatePayment)
                        when {
                            // Up to 6 grace months shows a list of dates, and more than that shows
                            // a date picker.
                            maxMonths <= 6 -> showDateListDialog(minDate, maxMonths)
                            else -> showPickFirstPaymentDateDialog(minDate, maxMonths)
                        }
                    }
                }

            })
    }

    private fun getMinPossibleFirstPaymentDate(firstDatePayment: String): String {
        // Converts from yyyyMMdd to the dd.MM.yy form that CreditTimeUtils receives elsewhere in
        // this class.
        var firstDate = firstDatePayment.dateFormat("yyyyMMdd", "dd.MM.yy")

        return CreditTimeUtils().getMinimumDateAfterSelectedDay(firstDate, populatorLiveData?.value?.mRequestedLoanRepaymentDay ?: "2")
    }

}


/**
 * Holds the fragment rather than copies of its bounds, so each keyboard event reads the current
 * min and max.
 */
private class AmountKeyboardListener(
    view: FocuseCurrencyEditText,
    private val loanRequestFlowCalculatorFragment: LoanRequestFlowCalculatorFragment
) :
    KeyboardVisibilityEventListener {

    private var mEditText: FocuseCurrencyEditText? = null

    init {
        mEditText = view
    }


    // Keeps the typed amount within the allowed loan range.
    override fun onVisibilityChanged(isOpen: Boolean) {
        // toIntOrNull yields null for an empty field, for non-digits, and for values beyond Int
        // range.
        val inputValue = mEditText?.getCleanValue()?.toIntOrNull()
        val minAmount = loanRequestFlowCalculatorFragment.minLoanAmount
        val maxAmount = loanRequestFlowCalculatorFragment.maxLoanAmount
        // Example with min 5000 and max 50000: 3000 becomes 5000 and 60000 becomes 50000. An empty
        // field becomes 5000 only when the keyboard closes. Any other case leaves the text as
        // typed.
        val correctedValue = when {
            isOpen.not() && inputValue == null -> minAmount
            inputValue != null && minAmount != null && inputValue < minAmount -> minAmount
            inputValue != null && maxAmount != null && inputValue > maxAmount -> maxAmount
            else -> null
        }
        correctedValue?.let {
            mEditText?.setText(it.toString().formatCurrency(""))
        }
    }

}
