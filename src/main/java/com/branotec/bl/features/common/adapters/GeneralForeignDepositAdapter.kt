/*
 * Shows a list of options in one of three forms, chosen per item by getItemViewType: a shimmer
 * placeholder, a button whose background swaps between two drawables, or a currency row with a
 * name and a swift code. getLayoutId and getViewHolder map the same codes to a layout and a
 * holder. A tap on a button or a row sends the item's index through positionClicked. It then marks
 * only that item selected and rebinds every row, so each row's look follows the flags. All click
 * subscriptions live in one CompositeDisposable, which is cleared along with the callback when the
 * observed lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.features.common.adapters

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.BeneficiariesButtonsOptionWithDrawable
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@Suppress("UNCHECKED_CAST")
class GeneralForeignDepositAdapter(lifecycle: Lifecycle,
                                   private var positionClicked: ((DataType) -> Unit)?)
    : BaseRecyclerAdapter<BeneficiariesButtonsOptionWithDrawable, BaseRecyclerAdapter.BaseViewHolder<BeneficiariesButtonsOptionWithDrawable>, GeneralForeignDepositAdapter.TitlesDiff>(), LifecycleObserver {

    /**
     * Holds the current click subscription of each holder. A holder removes its old entry before
     * it adds a new one, so the composite has at most one entry per holder instance.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * onActivityDestroy only runs because of this registration; without it the subscriptions and
     * the callback would be kept after ON_DESTROY.
     */
    init { lifecycle.addObserver(this) }

    // View types: 0 = shimmer, 2 = action button with drawables, anything else = currency item
    override fun getLayoutId(i: Int): Int {
        return when (i) {
            0 -> R.layout.item_profile_shimmer
            2 -> R.layout.item_profile_btn_option
            else -> R.layout.item_currency
        }
    }

    override fun getDiffUtilCallback(): TitlesDiff = TitlesDiff()

    override fun instantiateViewHolder(itemView: View, position: Int): BaseViewHolder<BeneficiariesButtonsOptionWithDrawable> =
            getViewHolder(itemView, position)

    /**
     * Matches on the view-type codes 0 and 2, like getLayoutId. Any other value, including 1,
     * gives a ProfileHolder.
     */
    private fun getViewHolder(itemView: View, position: Int): BaseViewHolder<BeneficiariesButtonsOptionWithDrawable> {
        return when (position) {
            0 -> ShimmerHolder(itemView)
            2 -> ActionHolder(itemView)
            else -> ProfileHolder(itemView)
        }
    }

    // A drawable value of -1 means the item has no drawable
    override fun getItemViewType(position: Int): Int {
        // The shimmer check comes first, so an item with isShimmer true is type 0 even if both
        // drawables are set. Type 2 needs both drawables to differ from -1. For example, a set
        // selectedDrawable with unSelectedDrawable at -1 gives type 1.
        return if (mItems[position].isShimmer) 0
        else if (mItems[position].unSelectedDrawable != -1 && mItems[position].selectedDrawable != -1) 2
        else 1
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear disposes every click subscription but leaves the composite usable. Setting
        // positionClicked to null turns any later invoke into a no-op.
        mCompositeDisposable.clear()
        positionClicked = null
    }

    inner class ProfileHolder(val itemsView: View) : BaseViewHolder<BeneficiariesButtonsOptionWithDrawable>(itemsView) {

        private val mName = itemsView.findViewById<AppCompatTextView>(R.id.item_currency_name)
        private val mShortName = itemsView.findViewById<AppCompatTextView>(R.id.item_currency_short_name)
        private val mImage = itemsView.findViewById<View>(R.id.currency_image)
        private var mClickDisposable: Disposable? = null

        @SuppressLint("CheckResult")
        override fun bind(data: BeneficiariesButtonsOptionWithDrawable, position: Int) {
            mName.text = data.name
            mShortName.text = data.swiftCode
            mImage.isSelected = data.isSelected
            // throttleFirst drops clicks within BUTTON_DURATION ms of the first one. Each bind
            // replaces this holder's previous subscription in the shared composite, and the
            // current one stays there until ON_DESTROY clears it.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // The callback gets data.index, while the selection below uses the adapter
                // position passed to bind, so the two numbers can differ.
                positionClicked?.invoke(DataType.DATA(position = data.index))
                setButtonSelected(position)
            }.also { mClickDisposable = it })

            // The text color is set again on every bind, so a recycled view never keeps the
            // previous item's color.
            if (mImage.isSelected) {
                mShortName.setTextColor(ContextCompat.getColor(itemsView.context, R.color.white))
            } else {
                mShortName.setTextColor(ContextCompat.getColor(itemsView.context, R.color.blue_marine))
            }

            data.contentDescription?.let {
                itemsView.contentDescription = it
            }
        }

        /**
         * Example: with three items and a tap on position 1, the flags become false, true, false.
         * The full-range notify then rebinds every row, which repaints the colors and renews each
         * click subscription.
         */
        private fun setButtonSelected(position: Int) {
            for (liquid in mItems) liquid.isSelected = false
            mItems[position].isSelected = true
            notifyItemRangeChanged(0, mItems.size)
        }
    }

    inner class ActionHolder(private val itemsView: View) : BaseViewHolder<BeneficiariesButtonsOptionWithDrawable>(itemsView) {

        private val mName = itemsView.findViewById<AppCompatTextView>(R.id.item_profile_option_name)
        private val mImage = itemsView.findViewById<View>(R.id.item_profile_option_image)
        private var mClickDisposable: Disposable? = null

        @SuppressLint("CheckResult")
        override fun bind(data: BeneficiariesButtonsOptionWithDrawable, position: Int) {
            mName.text = data.name
            mImage.isSelected = data.isSelected
            // The background follows the selection flag, so after setButtonSelected rebinds, only
            // the tapped action shows selectedDrawable.
            mImage.background = ContextCompat.getDrawable(mImage.context, if (data.isSelected) data.selectedDrawable else data.unSelectedDrawable)
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mCompositeDisposable.add(RxView.clicks(itemsView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                // Action items send DataType.ACTION and currency rows send DataType.DATA, so the
                // receiver can tell the two apart while both carry data.index.
                positionClicked?.invoke(DataType.ACTION(position = data.index))
                setButtonSelected(position)
            }.also { mClickDisposable = it })
        }

        private fun setButtonSelected(position: Int) {
            for (liquid in mItems) liquid.isSelected = false
            mItems[position].isSelected = true
            notifyItemRangeChanged(0, mItems.size)
        }
    }

    inner class ShimmerHolder(itemsView: View) : BaseViewHolder<BeneficiariesButtonsOptionWithDrawable>(itemsView) {

        private val mShimmerTitle = itemsView.findViewById<ShimmerProfile>(R.id.profile_shimmer)
        private val mShimmerSubTitle = itemsView.findViewById<ShimmerTextView>(R.id.subtitle_shimmer)

        override fun bind(data: BeneficiariesButtonsOptionWithDrawable, position: Int) {
            // This holder sets no click handler, so a tap on a placeholder sends nothing.
            mShimmerTitle.startShimmering()
            mShimmerSubTitle.startShimmering()
        }
    }

    inner class TitlesDiff : BaseDiffUtil<BeneficiariesButtonsOptionWithDrawable>() {

        /**
         * Rows count as the same item when their index matches, whatever their name or selection.
         */
        override fun itemsSame(oldItem: BeneficiariesButtonsOptionWithDrawable, newItem: BeneficiariesButtonsOptionWithDrawable) = oldItem.index == newItem.index
    }
}
