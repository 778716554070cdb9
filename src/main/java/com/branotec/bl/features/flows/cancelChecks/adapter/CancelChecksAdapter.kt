/*
 * Shows cancelled-cheque items in a RecyclerView, where each item is either a real row or a
 * shimmer placeholder. The choice depends only on whether the item's chequeTraitCode is null. Real
 * rows fill in their title, content, sum and date, then forward throttled clicks to
 * mItemClickListener with the item and its position. Every row's click subscription lives in one
 * CompositeDisposable. That composite is tied to the lifecycle passed to the constructor and is
 * cleared on ON_DESTROY. TermDiff judges item identity by four fields.
 */
package com.branotec.bl.features.flows.cancelChecks.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.cancelChecks.CancelChecksInitItems
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class CancelChecksAdapter(lifecycle: Lifecycle, val mItemClickListener: (CancelChecksInitItems, Int) -> Unit) :
    BaseRecyclerAdapter<CancelChecksInitItems, BaseViewHolder<CancelChecksInitItems>, CancelChecksAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Holds the click subscription of every bound item row. It is shared across holders, so each
     * holder removes only its own previous entry.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here lets onActivityDestroy run when the owning lifecycle reaches
        // ON_DESTROY.
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    inner class CancelChecksShimmerViewHolder(itemsView: View) :
        BaseViewHolder<CancelChecksInitItems>(itemsView) {
        /**
         * Placeholder rows show a static layout, so there is nothing to bind.
         */
        override fun bind(data: CancelChecksInitItems, position: Int) {

        }
    }

    override fun getLayoutId(viewType: Int): Int {
        // Type 1 gets the real row layout, and any other type gets the shimmer layout. This
        // mapping must match instantiateViewHolder.
        return when (viewType) {
            1 -> R.layout.item_cancel_checks
            else -> R.layout.item_cancel_checks_shimmer
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null item or a null trait code gives 0, the placeholder. Any code at all gives 1: for
        // example, a code of 3 or 5 both give 1.
        return when (mItems[position]?.chequeTraitCode) {
            null -> 0
            else -> 1
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<CancelChecksInitItems> {
        return when (viewType) {
            1 -> CancelChecksItemViewHolder(view)
            else -> CancelChecksShimmerViewHolder(view)
        }
    }

    inner class CancelChecksItemViewHolder(itemsView: View) : BaseViewHolder<CancelChecksInitItems>(itemsView) {
        private val mItemContainer: ConstraintLayout = itemsView.findViewById(R.id.cancelChecksItemContainer)
        private val mTextTitle: AppCompatTextView = itemsView.findViewById(R.id.cancelChecksItemTitle)
        private val mTextContent: AppCompatTextView = itemsView.findViewById(R.id.cancelChecksItemContent)
        private val mTextDate: AppCompatTextView = itemsView.findViewById(R.id.cancelChecksItemDate)
        private val mSumText: AppCompatTextView = itemsView.findViewById(R.id.cancelChecksItemSum)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: CancelChecksInitItems, position: Int) {
            data.chequeTraitCode?.let {
                // The sum is cleared first because it is only set when the amount is positive.
                // Without this, a recycled row would keep the previous item's sum.
                mSumText.text = ""
                // Trait code 3 is a range of cheques, anything else a single cheque
                if (it == 3) {
                    mTextTitle.text = StaticDataManager.getStaticText(5411)
                    // Both serial numbers are substituted into the text, and a null serial becomes
                    // an empty string.
                    mTextContent.text = StaticDataManager.getStaticText(5412).findAndReplace(
                        (data.chequeSerialNumber ?: "").toString(), (data.lastChequeSerialNumber ?: "").toString()
                    )
                    mTextContent.visible()
                } else {
                    mTextTitle.text = StaticDataManager.getStaticText(5403).findAndReplace(
                        (data.chequeSerialNumber ?: "").toString()
                    )
                    mTextContent.gone()
                }
                // The amount arrives as a string. Text that cannot be parsed, or a value of 0 or
                // less, leaves the sum blank. A value such as "120.5" is shown as 120.5 with the
                // nis_symbol string.
                data.chequeAmount?.toFloatOrNull()?.let {
                    if (it > 0) {
                        mSumText.formatToSmallSymbol(
                            mSumText.context.getString(R.string.nis_symbol),
                            it.toString(),
                            0.7f
                        )
                    }
                }

                // Reformats the date from yyyyMMdd to dd.MM.yy. A null cancellation date sets the
                // text to null.
                mTextDate.text = data.cancellationDate?.dateFormat("yyyyMMdd", "dd.MM.yy")

                // Builds the accessibility description from the texts set just above, joined by
                // fixed Hebrew words. It must therefore come after those assignments.
                itemView.contentDescription = "${mTextTitle.text} בתאריך ${mTextDate.text} שיק על סך ${mSumText.text}"

                // Each bind replaces this holder's previous subscription in the shared composite;
                // the rest are released on destroy. The data and position are captured at bind time.
                // Clicks are throttled to one per BUTTON_DURATION milliseconds.
                mClickDisposable?.let { previous -> mCompositeDisposable.remove(previous) }
                mCompositeDisposable.add(
                    RxView.clicks(mItemContainer)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            mItemClickListener.invoke(data, position)
                        }
                        .also { disposable -> mClickDisposable = disposable }
                )
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear disposes every collected subscription, which stops click delivery for all rows.
        mCompositeDisposable.clear()
    }


    class TermDiff : BaseDiffUtil<CancelChecksInitItems>() {
        /**
         * Two items count as the same entry only when event number, first serial, formatted
         * cancellation date and payment date all match.
         */
        override fun itemsSame(oldITem: CancelChecksInitItems, newItem: CancelChecksInitItems): Boolean {
            return oldITem.eventNumber == newItem.eventNumber &&
                    oldITem.chequeSerialNumber == newItem.chequeSerialNumber &&
                    oldITem.formattedCancellationDate == newItem.formattedCancellationDate &&
                    oldITem.paymentDate == newItem.paymentDate
        }
    }
}
