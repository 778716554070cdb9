package com.dravevex.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.ralraro.response.loan.CreditDetails
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.IllegalFormatException
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * [CreditAgreementNewListAdapter] Holds The Agreement New List, With All The Logic
 * Inherits  [BaseRecyclerAdapter] With The Types [TermDiff], [CreditAgreementNewViewHolder], and [CreditDetails]
 */
class CreditAgreementNewListAdapter(lifecycle: Lifecycle) :
    BaseRecyclerAdapter<CreditDetails, CreditAgreementNewListAdapter.CreditAgreementNewViewHolder, CreditAgreementNewListAdapter.TermDiff>(),
    LifecycleObserver {

    private lateinit var decimalFormat: DecimalFormat /*Format To Money Of The Amount*/

    private val mCompositeDisposable = CompositeDisposable() //Handle All Events

    /**
     * Observing the lifecycle makes clear run on ON_DESTROY of the given lifecycle.
     */
    init {
        //Calling Adapter Clear Fn
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(itemViewType: Int) = R.layout.agreement_transaction_item

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(itemView: View, viewType: Int) = CreditAgreementNewViewHolder(itemView)

    /*Calculation Logic*/

    /** [setViewHolder] => The Logic
     *
     *  First CreditSystemSubCategoryDesc Is Set
     *  Then If RequestedCreditAmount Is Not Zero, Requested Credit And CreditSystemSubCategoryDesc Are Both Set
     *  Then If The CreditSystemSubCategoryIndication Is One, It Means The Line Checked, It's Marked With V, And The Font Is The Regular One Instead Of The Light One
     **/
    private fun setViewHolder(data: CreditDetails, mAgreementTitle: AppCompatTextView, mAgreementImage: AppCompatImageView) {
        val requestedCreditAmount = data.requestedCreditAmount
        // The zero check is made after rounding, so amounts below 0.5 show only the description. A
        // null amount counts as 0, so it also shows only the description.
        // Example: 1234.6 rounds to 1235 and shows "desc ₪1,235".
        if ((requestedCreditAmount?.toDouble()?.roundToInt() ?: 0) != 0) {
            mAgreementTitle.text = "${data.creditSystemSubCategoryDesc} ₪" + formatToCurrency(data.requestedCreditAmount?.toDouble()?.roundToLong())
        } else {
            mAgreementTitle.text = data.creditSystemSubCategoryDesc

        }
        // Only an indication of 1 gives the V icon and regular font. Any other value, including
        // null, gives the gray dot and light font. Both branches set the image and the font
        // because view holders are reused.
        if (data.creditSystemSubCategoryIndication?.toInt() == 1) {
            mAgreementImage.setImageDrawable(mAgreementImage.context?.getDrawable(R.drawable.ic_mark_v))
            mAgreementTitle.typeface = ResourcesCompat.getFont(mAgreementTitle.context, R.font.font_branotec_regular)
        } else {
            mAgreementImage.setImageDrawable(mAgreementImage.context?.getDrawable(R.drawable.item_dot_gray))
            mAgreementTitle.typeface = ResourcesCompat.getFont(mAgreementTitle.context, R.font.font_branotec_light)
        }
    }

    /*Utils*/
    class TermDiff : BaseDiffUtil<CreditDetails>() {
        /**
         * Rows with the same sub category code count as the same item when the list is diffed.
         */
        override fun itemsSame(oldITem: CreditDetails, newItem: CreditDetails) = oldITem.creditSystemSubCategoryCode == newItem.creditSystemSubCategoryCode
    }

    inner class CreditAgreementNewViewHolder(itemsView: View) : BaseViewHolder<CreditDetails>(itemsView) {
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.agreement_time_text)
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.agreement_time_image)
        override fun bind(data: CreditDetails, position: Int) {
            setViewHolder(data, mTitle, mImage)
        }
    }

    /*Clear All Binded Events*/
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
    }

    /**
     * Formats The Amount With Thousands Grouped By Three Digits
     */
    private fun formatToCurrency(salary: Long?): String {

        if (salary == null) {
            return ""
        }
        var formatSalary = ""
        try {
            // US symbols keep the grouping separator a comma whatever the device locale. For
            // example, 1234567 becomes "1,234,567".
            decimalFormat = DecimalFormat()
            decimalFormat.groupingSize = 3
            decimalFormat.decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
            formatSalary = decimalFormat.format(salary)
        } catch (e: IllegalFormatException) {
            e.printStackTrace()
        }
        return formatSalary
    }
}
