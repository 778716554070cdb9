/*
 * Turns GeneralAsteriskListItem rows into a RecyclerView list where each row is either a blank
 * separator or a key/value row with an optional asterisk marker and a shimmer placeholder.
 * getItemViewType maps isSeparator to view type 1 or 0, and getLayoutId and getViewHolder both
 * branch on that same number, so the layout and the holder always match. TitlesDiff tells the base
 * adapter's diffing which items are the same. The adapter registers itself on the given Lifecycle
 * when built and, on ON_DESTROY, clears its disposables and drops the click callback.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.bl.model.GeneralAsteriskListItem
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable

/**
 * positionClicked is a nullable var so onActivityDestroy can release it; the lifecycle parameter
 * is not stored and is only used in init.
 */
class DialogGeneralAsteriskAdapter(lifecycle: Lifecycle, private var positionClicked: ((type: DataType) -> Unit)? = null)  :
    BaseRecyclerAdapter<GeneralAsteriskListItem, BaseRecyclerAdapter.BaseViewHolder<GeneralAsteriskListItem>, DialogGeneralAsteriskAdapter.TitlesDiff>(),
    LifecycleObserver {
    /**
     * RxJava's clear disposes the held subscriptions but leaves the container usable afterwards.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Type 1 must agree with getItemViewType and getViewHolder; 0 and any other number get the
     * data layout.
     */
    override fun getLayoutId(type: Int): Int = when (type) {
        1 -> R.layout.dialog_general_details_sections_separator
        else -> R.layout.dialog_general_details_asterisk_data
    }

    override fun getDiffUtilCallback(): TitlesDiff = TitlesDiff()

    override fun instantiateViewHolder(view: View, type: Int): BaseViewHolder<GeneralAsteriskListItem> = getViewHolder(view, type)

    private fun getViewHolder(view: View, type: Int): BaseViewHolder<GeneralAsteriskListItem> = when (type) {
        1 -> SeparatorViewHolder(view)
        else -> DataViewHolder(view)
    }

    /**
     * Example: items whose isSeparator values are false, true, false yield types 0, 1, 0, so the
     * second row gets the separator layout and a SeparatorViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (mItems[position].isSeparator) {
        true -> 1
        else -> 0
    }


    inner class DataViewHolder(val itemsView: View) :
        BaseViewHolder<GeneralAsteriskListItem>(itemsView) {
        private val mKey: AppCompatTextView = itemsView.findViewById(R.id.dialog_details_key)
        private val mValue: AppCompatTextView = itemsView.findViewById(R.id.dialog_details_value)
        private val mAsterisk: View = itemsView.findViewById(R.id.dialog_details_asterisk)
        private val mShimmerValue: ShimmerTextView = itemsView.findViewById(R.id.dialog_details_value_shimmer)

        override fun bind(data: GeneralAsteriskListItem, position: Int) {
            data.apply {
                // A null title skips the whole bind, so the holder's views keep whatever text,
                // visibility and description they already had.
                title?.let { title ->
                    mKey.text = title

                    if (isShimmer) {
                        mShimmerValue.startShimmering()
                        mValue.gone()
                        mShimmerValue.visible()
                    } else {
                        mValue.visible()
                        mShimmerValue.stopShimmering()
                        mShimmerValue.gone()
                    }

                    // Amounts go through formatCurrency with 0.7f and the item's currencySymbol,
                    // or the nis_symbol string when that is null; other text is set as is.
                    subTitle?.let { subTitleStr ->
                        if (isAmount)
                            mValue.formatCurrency(
                                    subTitleStr,
                                    0.7f,
                                    data.currencySymbol ?: mValue.context.getString(R.string.nis_symbol)
                            )
                        else
                            mValue.text = subTitleStr
                    }

                    // This runs after the shimmer branch, so a null subTitle hides the value even
                    // when isShimmer is false and mValue was just made visible.
                    if (subTitle == null)
                        mValue.gone()

                    when (isAstrix) {
                        true -> mAsterisk.visible()
                        else -> mAsterisk.gone()
                    }

                    // Example: title "Fee" with subTitle "12" gives "Fee 12"; a null subTitle
                    // gives "Fee " with the trailing space kept.
                    itemsView.contentDescription = "$title " + (subTitle ?: "")

                }
            }
        }
    }

    /**
     * Separator rows carry no per-item content, so bind leaves the inflated layout as it is.
     */
    inner class SeparatorViewHolder(private val itemsView: View) : BaseViewHolder<GeneralAsteriskListItem>(itemsView) {
        override fun bind(data: GeneralAsteriskListItem, position: Int) {
        }
    }

    inner class TitlesDiff : BaseDiffUtil<GeneralAsteriskListItem>() {
        /**
         * Identity rests on pos alone; two items with equal pos count as the same row even if
         * their titles differ.
         */
        override fun itemsSame(oldItem: GeneralAsteriskListItem, newItem: GeneralAsteriskListItem): Boolean = oldItem.pos == newItem.pos
    }

    /**
     * Runs when the observed Lifecycle reaches ON_DESTROY; nulling positionClicked stops the
     * adapter from holding the caller's lambda after that.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
        positionClicked = null
    }

    /**
     * Property initializers run first in declaration order, so mCompositeDisposable already exists
     * when the adapter is registered as an observer.
     */
    init {
        lifecycle.addObserver(this)
    }
}
