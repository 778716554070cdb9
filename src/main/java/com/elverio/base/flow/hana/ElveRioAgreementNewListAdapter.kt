/*
 * Recycler adapter that lists credit details, one row per sub-category. Each row has a title that
 * may carry a formatted amount, plus an icon and font chosen by an indication flag. Rows are
 * matched for diffing by sub-category code. The adapter registers itself as an observer of the
 * given lifecycle in init and clears its disposable container when that lifecycle is destroyed.
 */
package com.elverio.base.flow.hana

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.elverio.R
import com.elverio.credit_data_api.network.chana.response.CreditDetails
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
 * @param lifecycle Lifecycle - allow to bind adapter lifecycle to composite disposable
 */
class ElveRioAgreementNewListAdapter(lifecycle: Lifecycle) :
    BaseRecyclerAdapter<CreditDetails, ElveRioAgreementNewListAdapter.CreditAgreementNewViewHolder, ElveRioAgreementNewListAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Replaced with a fresh instance on every formatToCurrency call, so it carries no state
     * between rows.
     */
    private lateinit var decimalFormat: DecimalFormat
    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    class TermDiff : BaseDiffUtil<CreditDetails>() {
        /**
         * Two entries are the same item when their sub-category codes match; other fields do not
         * affect identity.
         */
        override fun itemsSame(
            oldITem: CreditDetails,
            newItem: CreditDetails
        ): Boolean =
            oldITem.creditSystemSubCategoryCode == newItem.creditSystemSubCategoryCode
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.credit_data_law_agreement_transaction_item
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): CreditAgreementNewViewHolder = CreditAgreementNewViewHolder(view)

    /**
     * Credit agreement list ViewHolder
     * @param itemsView View
     */
    inner class CreditAgreementNewViewHolder(itemsView: View) :
        BaseViewHolder<CreditDetails>(itemsView) {

        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.agreement_time_text)
        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.agreement_time_image)

        override fun bind(
            data: CreditDetails,
            position: Int
        ) {
            setViewHolder(data, mTitle, mImage)
        }
    }

    private fun setViewHolder(
        data: CreditDetails,
        mTitle: AppCompatTextView,
        mImage: AppCompatImageView
    ) {
        // The amount is rounded to a whole number only to decide whether it is shown. For example,
        // 0.4 rounds to 0, so the title stays bare; a null amount also skips the suffix.
        val creditAmount = (
                data.requestedCreditAmount
                )?.let {
            it.toDouble().roundToInt()
        }

        if (creditAmount != null && creditAmount != 0) {
            // The displayed amount is rounded separately, as a Long: 1234.6 becomes 1235, and the
            // title reads the description, a space, the currency sign and 1,235.
            mTitle.text =
                data.creditSystemSubCategoryDesc + " \u20AA" + formatToCurrency( (
                        data.requestedCreditAmount)?.let {
                    it.toDouble().roundToLong()
                })
        } else {
            mTitle.text = data.creditSystemSubCategoryDesc
        }
        // An indication of 1 gets the check mark and regular font. A null or any other value falls
        // to the else branch, which sets a gray dot and light font.
        if (data.creditSystemSubCategoryIndication?.toInt() == 1) {
            mImage.setImageDrawable(mImage.context.getDrawable(R.drawable.ic_mark_v))
            mTitle.typeface =
                ResourcesCompat.getFont(mTitle.context, R.font.font_branotec_regular)
        } else {
            mImage.setImageDrawable(mImage.context.getDrawable(R.drawable.item_dot_gray))
            mTitle.typeface =
                ResourcesCompat.getFont(mTitle.context, R.font.font_branotec_light)
        }
    }

    @Suppress("SameParameterValue")
    private fun formatToCurrency(input: Long?): String {
        var output = ""
        if (input == null) {
            return output
        }

        try {
            decimalFormat = DecimalFormat()
            decimalFormat.groupingSize = 3
            val dfs = DecimalFormatSymbols(Locale.US)
            decimalFormat.decimalFormatSymbols = dfs
            output = decimalFormat.format(input)
        } catch (e: IllegalFormatException) {
            e.printStackTrace()
        }

        return output
    }

    /**
     * Clear disposable on destroy
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mCompositeDisposable.clear()
    }

}
