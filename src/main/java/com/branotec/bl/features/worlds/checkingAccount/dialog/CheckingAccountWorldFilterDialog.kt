package com.branotec.bl.features.worlds.checkingAccount.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.todayDate
import com.branotec.utils.extenssion.visible
import java.math.BigDecimal

/**
 * The filter of a transactions list: a period (the last month, half year or year, or a range of
 * dates typed as dd.MM.yy), one of the sort methods the server lists, and, where the screen asks
 * for them, an amount range and a free search text. Confirming hands the chosen DateRange and the
 * sort method's position to the date range listener, once the screen's validation lets it pass.
 */
class CheckingAccountWorldFilterDialog(context: Context, lifecycle: Lifecycle) : BaseFullScreenDialog(
    context, lifecycle,
    listener = object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }) {

    /**
     * The period chosen. Month, HalfYear and Year count back their number of months (days) from
     * today; DaysInRange holds its first and last day as yyyyMMdd.
     */
    sealed class DateRange {
        abstract val sortMethod: SortMethodResponse?
        abstract val fromAmount: BigDecimal
        abstract val toAmount: BigDecimal
        abstract val search: String?

        data class Month(
            val days: Int = 1,
            override val sortMethod: SortMethodResponse? = null,
            override val fromAmount: BigDecimal = BigDecimal.ZERO,
            override val toAmount: BigDecimal = BigDecimal.ZERO,
            override val search: String? = null
        ) : DateRange()

        data class HalfYear(
            val days: Int = 6,
            override val sortMethod: SortMethodResponse? = null,
            override val fromAmount: BigDecimal = BigDecimal.ZERO,
            override val toAmount: BigDecimal = BigDecimal.ZERO,
            override val search: String? = null
        ) : DateRange()

        data class Year(
            val days: Int = 12,
            override val sortMethod: SortMethodResponse? = null,
            override val fromAmount: BigDecimal = BigDecimal.ZERO,
            override val toAmount: BigDecimal = BigDecimal.ZERO,
            override val search: String? = null
        ) : DateRange()

        data class DaysInRange(
            val startDate: String,
            val endDate: String,
            override val sortMethod: SortMethodResponse? = null,
            override val fromAmount: BigDecimal = BigDecimal.ZERO,
            override val toAmount: BigDecimal = BigDecimal.ZERO,
            override val search: String? = null
        ) : DateRange()
    }

    // Views are set by initView, which the base class runs from its constructor: they are lateinit
    // so that no initializer of this class overwrites them afterwards.
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mUpperTitle: AppCompatTextView
    private lateinit var mRangeGroup: RadioGroup
    private lateinit var mStartDate: AppCompatEditText
    private lateinit var mEndDate: AppCompatEditText
    private lateinit var mDateError: AppCompatTextView
    private lateinit var mListTitle: AppCompatTextView
    private lateinit var mSortGroup: RadioGroup
    private lateinit var mShimmer: ProgressBar
    private lateinit var mAmountContainer: View
    private lateinit var mFromAmount: AppCompatEditText
    private lateinit var mToAmount: AppCompatEditText
    private lateinit var mAmountBottomText: AppCompatTextView
    private lateinit var mSearchContainer: View
    private lateinit var mSearch: AppCompatEditText
    private lateinit var mSearchError: AppCompatTextView

    private var mMinDate: String = ""
    private var mIsNeedCheckDays = true
    private var mButtonText: String? = null
    private var mConfirmShown = false
    private var mSortMethods: List<SortMethodResponse> = emptyList()
    private var mDateRangeListener: ((DateRange, Int) -> Unit)? = null
    private var mRangeValidation: ((DateRange, Int) -> Boolean)? = null
    private var mSearchValidation: ((String?) -> String?)? = null
    private var mListChangeListener: ((SortMethodResponse?) -> Unit)? = null
    private var mAmountListener: ((SortMethodResponse, String, Boolean) -> Unit)? = null

    override fun getDialogLayout(): Int = R.layout.dialog_checking_account_world_filter

    override fun initView(containerView: ViewGroup) {
        mTitle = containerView.findViewById(R.id.checking_filter_title)
        mUpperTitle = containerView.findViewById(R.id.checking_filter_upper_title)
        mRangeGroup = containerView.findViewById(R.id.checking_filter_range_group)
        mStartDate = containerView.findViewById(R.id.checking_filter_start_date)
        mEndDate = containerView.findViewById(R.id.checking_filter_end_date)
        mDateError = containerView.findViewById(R.id.checking_filter_date_error)
        mListTitle = containerView.findViewById(R.id.checking_filter_list_title)
        mSortGroup = containerView.findViewById(R.id.checking_filter_sort_group)
        mShimmer = containerView.findViewById(R.id.checking_filter_shimmer)
        mAmountContainer = containerView.findViewById(R.id.checking_filter_amount_container)
        mFromAmount = containerView.findViewById(R.id.checking_filter_from_amount)
        mToAmount = containerView.findViewById(R.id.checking_filter_to_amount)
        mAmountBottomText = containerView.findViewById(R.id.checking_filter_amount_bottom_text)
        mSearchContainer = containerView.findViewById(R.id.checking_filter_search_container)
        mSearch = containerView.findViewById(R.id.checking_filter_search)
        mSearchError = containerView.findViewById(R.id.checking_filter_search_error)
        mAmountContainer.gone()
        mSearchContainer.gone()
        mShimmer.gone()
        mRangeGroup.setOnCheckedChangeListener { _, checkedId ->
            val inRange = checkedId == R.id.checking_filter_range_dates
            mStartDate.visibility = if (inRange) View.VISIBLE else View.GONE
            mEndDate.visibility = if (inRange) View.VISIBLE else View.GONE
        }
        mRangeGroup.check(R.id.checking_filter_range_month)
        mSortGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != View.NO_ID) mListChangeListener?.invoke(mSortMethods.getOrNull(checkedId))
        }
        mFromAmount.addTextChangedListener(AmountWatcher(true))
        mToAmount.addTextChangedListener(AmountWatcher(false))
    }

    private inner class AmountWatcher(private val isFrom: Boolean) : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: android.text.Editable?) {
            selectedSortMethod()?.let { mAmountListener?.invoke(it, s?.toString().orEmpty(), isFrom) }
        }
    }

    fun setTitleText(title: String) {
        mTitle.text = title
    }

    fun setUpperTitleTwoYears(title: String) {
        mUpperTitle.text = title
        mUpperTitle.visible()
    }

    fun setListTitle(title: String) {
        mListTitle.text = title
    }

    fun setButtonText(text: String) {
        mButtonText = text
        mOkButton?.text = text
    }

    fun setHintTextColor(colorRes: Int) {
        val color = androidx.core.content.ContextCompat.getColor(context, colorRes)
        mSearch.setHintTextColor(color)
        mStartDate.setHintTextColor(color)
        mEndDate.setHintTextColor(color)
    }

    /**
     * The first day (yyyyMMdd) that a typed range may start on.
     */
    fun setMinDate(minDate: String) {
        mMinDate = minDate
    }

    /**
     * Whether a typed range is held to the minimum date.
     */
    fun setIsNeedCheckDays(isNeedCheckDays: Boolean) {
        mIsNeedCheckDays = isNeedCheckDays
    }

    /**
     * Shows the loader in place of the sort methods until setSortedMethod hands them in.
     */
    fun initWithShimmer() {
        mShimmer.visible()
        mSortGroup.gone()
    }

    /**
     * Lists the sort methods, checks the one at position and the period of dateRange (with its
     * dates, amounts and search text), and shows the confirm button.
     */
    fun setSortedMethod(sortMethods: List<SortMethodResponse>?, position: Int, dateRange: DateRange) {
        mShimmer.gone()
        mSortGroup.visible()
        mSortMethods = sortMethods.orEmpty()
        mSortGroup.setOnCheckedChangeListener(null)
        mSortGroup.clearCheck()
        mSortGroup.removeAllViews()
        mSortMethods.forEachIndexed { index, method ->
            mSortGroup.addView(RadioButton(context).apply {
                id = index
                text = method.dataGroupDescription
            })
        }
        if (position in mSortMethods.indices) mSortGroup.check(position)
        mSortGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != View.NO_ID) mListChangeListener?.invoke(mSortMethods.getOrNull(checkedId))
        }
        when (dateRange) {
            is DateRange.Month -> mRangeGroup.check(R.id.checking_filter_range_month)
            is DateRange.HalfYear -> mRangeGroup.check(R.id.checking_filter_range_half_year)
            is DateRange.Year -> mRangeGroup.check(R.id.checking_filter_range_year)
            is DateRange.DaysInRange -> {
                mRangeGroup.check(R.id.checking_filter_range_dates)
                mStartDate.setText(dateRange.startDate.dateFormat("yyyyMMdd", "dd.MM.yy"))
                mEndDate.setText(dateRange.endDate.dateFormat("yyyyMMdd", "dd.MM.yy"))
            }
        }
        if (dateRange.fromAmount.signum() != 0) mFromAmount.setText(dateRange.fromAmount.toPlainString())
        if (dateRange.toAmount.signum() != 0) mToAmount.setText(dateRange.toAmount.toPlainString())
        dateRange.search?.let { mSearch.setText(it) }
        showConfirm()
    }

    /**
     * Shows the confirm button; its click is subscribed once, however often the methods are set.
     */
    private fun showConfirm() {
        if (mConfirmShown) return
        mConfirmShown = true
        setOkButtonListener(mButtonText ?: context.getString(R.string.checking_filter_confirm)) { onConfirm() }
    }

    private fun selectedSortMethod(): SortMethodResponse? = mSortMethods.getOrNull(mSortGroup.checkedRadioButtonId)

    private fun onConfirm() {
        val position = mSortGroup.checkedRadioButtonId.takeIf { it in mSortMethods.indices } ?: 0
        val range = buildDateRange() ?: return
        if (mRangeValidation?.invoke(range, position) == false) return
        mSearchValidation?.let { validate ->
            val error = validate(mSearch.text?.toString())
            if (error != null) {
                mSearchError.text = error
                mSearchError.visible()
                return
            }
        }
        mSearchError.gone()
        mDateRangeListener?.invoke(range, position)
        dismiss()
    }

    /**
     * The period as chosen, or null (with the error shown) when typed dates are not a valid range.
     */
    private fun buildDateRange(): DateRange? {
        val sortMethod = selectedSortMethod()
        val from = mFromAmount.text?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val to = mToAmount.text?.toString()?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val search = if (mSearchContainer.visibility == View.VISIBLE) mSearch.text?.toString() else null
        return when (mRangeGroup.checkedRadioButtonId) {
            R.id.checking_filter_range_half_year -> DateRange.HalfYear(6, sortMethod, from, to, search)
            R.id.checking_filter_range_year -> DateRange.Year(12, sortMethod, from, to, search)
            R.id.checking_filter_range_dates -> {
                val start = typedDate(mStartDate)
                val end = typedDate(mEndDate)
                val today = "yyyyMMdd".todayDate()
                if (start == null || end == null || start > end || end > today ||
                    (mIsNeedCheckDays && mMinDate.isNotEmpty() && start < mMinDate)) {
                    mDateError.visible()
                    null
                } else {
                    mDateError.gone()
                    DateRange.DaysInRange(start, end, sortMethod, from, to, search)
                }
            }
            else -> DateRange.Month(1, sortMethod, from, to, search)
        }
    }

    private fun typedDate(field: AppCompatEditText): String? {
        val text = field.text?.toString()?.trim().orEmpty()
        if (!Regex("\\d{2}\\.\\d{2}\\.\\d{2}").matches(text)) return null
        return text.dateFormat("dd.MM.yy", "yyyyMMdd").takeIf { it.length == 8 }
    }

    fun setDateRangeListener(listener: (DateRange, Int) -> Unit) {
        mDateRangeListener = listener
    }

    /**
     * Asked before the filter is applied: false keeps the dialog open.
     */
    fun setValidationListener(listener: (DateRange, Int) -> Boolean) {
        mRangeValidation = listener
    }

    /**
     * Asked with the search text before the filter is applied: an error text keeps the dialog open
     * and is shown under the field.
     */
    fun setValidationListener(listener: (String?) -> String?) {
        mSearchValidation = listener
    }

    fun setListChangeListener(listener: (SortMethodResponse?) -> Unit) {
        mListChangeListener = listener
    }

    /**
     * Runs on each edit of an amount with the sort method chosen, the text and whether it is the
     * "from" amount.
     */
    fun setAmountListener(listener: (SortMethodResponse, String, Boolean) -> Unit) {
        mAmountListener = listener
    }

    fun showAmountContainer(show: Boolean) {
        if (show) mAmountContainer.visible() else mAmountContainer.gone()
    }

    fun setTextBottomAmountText(text: String) {
        mAmountBottomText.text = text
    }

    fun setTextBottomAmountColor(color: Int) {
        mAmountBottomText.setTextColor(color)
    }

    fun bounceAmountBottomText() {
        mAmountBottomText.bounceViewAnim(300, 0).start()
    }

    /**
     * Clears the amount error shown under the amounts.
     */
    fun onAmountError() {
        mFromAmount.error = null
        mToAmount.error = null
    }

    fun showSearchContainer(show: Boolean, hint: String) {
        mSearch.hint = hint
        if (show) mSearchContainer.visible() else mSearchContainer.gone()
    }

    fun setSearchText(text: String) {
        mSearch.setText(text)
    }
}
