/*
 * Shows beneficiary items as one of three row kinds: shimmer placeholders, profile rows with
 * initials, or option rows with drawable backgrounds. getItemViewType picks the kind from the
 * item's flags, and getLayoutId and getViewHolder turn that number into a layout and a holder, so
 * all three must stay in sync. A click on a profile or option row reports DATA or ACTION with the
 * item index, then makes that row the only selected one and redraws every row. Click subscriptions
 * live in a composite owned by the adapter, and both the composite and the callback are cleared on
 * the lifecycle's ON_DESTROY.
 */
package com.branotec.bl.features.common.adapters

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

class GeneralBeneficiariesButtonsOptionWithDrawableAdapter(lifecycle: Lifecycle, private var positionClicked: ((type: DataType) -> Unit)?) : BaseRecyclerAdapter<BeneficiariesButtonsOptionWithDrawable, BaseRecyclerAdapter.BaseViewHolder<BeneficiariesButtonsOptionWithDrawable>, GeneralBeneficiariesButtonsOptionWithDrawableAdapter.TitlesDiff>(), LifecycleObserver {
    /**
     * All holders share this composite. A holder removes its own entry before it adds a new one.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here is what makes onActivityDestroy run, so the adapter must be given the
        // lifecycle of the screen that shows it.
        lifecycle.addObserver(this)
    }

    // View types: 0 = shimmer, 1 = profile, 2 = option with drawable
    override fun getLayoutId(viewType: Int): Int {
        // Any view type other than 0 or 2 falls through to the profile layout, which matches the
        // else branch in getViewHolder.
        return when (viewType) {
            0 -> R.layout.item_profile_shimmer
            2 -> R.layout.item_profile_btn_option
            else -> R.layout.item_profile
        }
    }

    override fun getDiffUtilCallback(): TitlesDiff {
        return TitlesDiff()
    }

    public override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<BeneficiariesButtonsOptionWithDrawable> {
        return getViewHolder(view, viewType)
    }

    private fun getViewHolder(itemView: View, viewType: Int): BaseViewHolder<BeneficiariesButtonsOptionWithDrawable> {
        return when (viewType) {
            0 -> ShimmerHolder(itemView)
            2 -> ActionHolder(itemView)
            else -> ProfileHolder(itemView)
        }
    }


    override fun getItemViewType(position: Int): Int {
       // isShimmer is checked first, so a shimmer item with both drawables set is still type 0.
       // Type 2 needs both drawables set to something other than -1. If only one is set, the item
       // shows as a profile row.
       return if (mItems[position].isShimmer) {
            0
        } else if (mItems[position].unSelectedDrawable != -1 && mItems[position].selectedDrawable != -1) {
            2
        } else {
            1
        }
    }

    inner class ProfileHolder(val itemsView: View) : BaseViewHolder<BeneficiariesButtonsOptionWithDrawable>(itemsView) {
        private val mName: AppCompatTextView = itemsView.findViewById(R.id.item_profile_name)
        private val mShortName: AppCompatTextView = itemsView.findViewById(R.id.item_profile_short_name)
        private val mImage: View = itemsView.findViewById(R.id.profile_image)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: BeneficiariesButtonsOptionWithDrawable, position: Int) {
            mName.text = data.name
            // Worked cases: "Ana Lopez" gives "AL" and "Ana" gives "A". "Ana " gives "A", because
            // getOrNull returns null past the end. "Ana  Lopez" gives "A ", which trim reduces to
            // "A", and an empty name gives "".
            val spaceIndex = data.name.indexOf(" ")
            var initials = data.name.take(1)
            val secondInitial = if (spaceIndex != -1) data.name.getOrNull(spaceIndex + 1)?.toString() ?: "" else ""
            initials += secondInitial
            mShortName.text = initials.trim()
            mImage.isSelected = data.isSelected
            // Drops this holder's previous click subscription before a new one is made for the
            // current row.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            val disposable = RxView.clicks(itemsView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        positionClicked?.invoke(DataType.DATA(data.index))
                        // The callback runs before the selection changes. Both use the position
                        // and index captured at bind time.
                        setButtonSelected(position)
                    }
            mCompositeDisposable.add(disposable)
            mClickDisposable = disposable
            // This reads the isSelected value set just above, so selected rows get white initials
            // and the others get blue_marine.
            if (mImage.isSelected) {
                mShortName.setTextColor(ContextCompat.getColor(itemsView.context, R.color.white))
            } else {
                mShortName.setTextColor(ContextCompat.getColor(itemsView.context, R.color.blue_marine))
            }

            // A null description leaves the view's existing description unchanged.
            data.contentDescription?.apply {
                itemsView.contentDescription = this
            }
        }


        private fun setButtonSelected(position: Int) {
            // Changes the items in place so exactly one is selected. It then notifies the whole
            // range so every row rebinds and repaints its selected state.
            mItems.forEach { it.isSelected = false }
            mItems[position].isSelected = true
            notifyItemRangeChanged(0, mItems.size)
        }
    }

    internal inner class ShimmerHolder(
            itemsView: View
    ) : BaseViewHolder<BeneficiariesButtonsOptionWithDrawable>(itemsView) {
        /**
         * Both shimmer fields are assigned in the init block below, which runs during construction
         * and so before any bind.
         */
        private val mShimmerTitle: ShimmerProfile
        private val mShimmerSubTitle: ShimmerTextView

        override fun bind(data: BeneficiariesButtonsOptionWithDrawable, position: Int) {
            // bind ignores the data, and each bind starts the shimmer animation again.
            mShimmerTitle.startShimmering()
            mShimmerSubTitle.startShimmering()
        }

        init {
            mShimmerTitle = itemsView.findViewById(R.id.profile_shimmer)
            mShimmerSubTitle = itemsView.findViewById(R.id.subtitle_shimmer)
        }
    }

    inner class TitlesDiff : BaseDiffUtil<BeneficiariesButtonsOptionWithDrawable>() {
        override fun itemsSame(oldItem: BeneficiariesButtonsOptionWithDrawable, newItem: BeneficiariesButtonsOptionWithDrawable): Boolean {
            // Items with the same index count as the same item.
            return oldItem.index == newItem.index
        }
    }

    inner class ActionHolder(private val itemsView: View) : BaseViewHolder<BeneficiariesButtonsOptionWithDrawable>(itemsView) {
        private val mName: AppCompatTextView = itemsView.findViewById(R.id.item_profile_option_name)
        private val mImage: View = itemsView.findViewById(R.id.item_profile_option_image)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: BeneficiariesButtonsOptionWithDrawable, position: Int) {
            mName.text = data.name
            mImage.isSelected = data.isSelected
            // Only type 2 items reach this holder, and both of their drawables are something other
            // than -1.
            mImage.background = ContextCompat.getDrawable(mImage.context, if (data.isSelected) data.selectedDrawable else data.unSelectedDrawable)
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            val disposable = RxView.clicks(itemsView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        positionClicked?.invoke(DataType.ACTION(data.index))
                        setButtonSelected(position)
                    }
            mCompositeDisposable.add(disposable)
            mClickDisposable = disposable
        }

        /**
         * Same selection rule as in ProfileHolder: clear every item, select one, then redraw every
         * row.
         */
        private fun setButtonSelected(position: Int) {
            mItems.forEach { it.isSelected = false }
            mItems[position].isSelected = true
            notifyItemRangeChanged(0, mItems.size)
        }
    }

    /**
     * Clears every selection without calling the click callback.
     */
    fun unSelectAll() {
        mItems.forEach { it.isSelected = false }
        notifyItemRangeChanged(0, mItems.size)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear disposes every click subscription but leaves the composite usable. Setting the
        // callback to null makes any later click call nothing through ?.invoke.
        mCompositeDisposable.clear()
        positionClicked = null
    }
}
