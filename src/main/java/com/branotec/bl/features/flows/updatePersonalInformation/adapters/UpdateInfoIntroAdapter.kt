/*
 * Drives the list on a personal-information update screen, turning each UpdateInfoItem into one of
 * four rows: a loading shimmer, an info row, an account radio row, or a header. getItemViewType
 * picks a view type from the item, and getLayoutId and getViewHolder turn that number into a
 * layout and a holder, so the three mappings must stay in step. Rows report taps through the
 * constructor callback, with taps throttled to one per second. The isFromFlow switch, read at bind
 * time, chooses between an in-flow presentation and a popup one. Every holder's subscriptions sit
 * inside the adapter's CompositeDisposable, which the observed lifecycle clears at ON_DESTROY.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.adapters

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.updatePersonalInformation.UpdateInfoItem
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.UpperGreyHeader
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class UpdateInfoIntroAdapter(
        lifecycle: Lifecycle,
        val updateInfoItem: (View, UpdateInfoItem) -> Unit
) : BaseRecyclerAdapter<UpdateInfoItem, BaseViewHolder<UpdateInfoItem>, UpdateInfoIntroAdapter.TermDiff>(), LifecycleObserver {

    /**
     * Each row keeps its click subscriptions here and drops its previous ones when it is rebound.
     * All live until ON_DESTROY clears the container.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Read only inside bind, so changing it affects only rows bound afterwards; rows already on
     * screen keep their old presentation until they are rebound.
     */
    private var isFromFlow = true
    init {
        // Registering here is what lets onActivityDestroy run; without it the row subscriptions
        // would outlive the screen.
        lifecycle.addObserver(this)
    }

    /**
     * View type 0 gives the shimmer layout, 1 the intro row, 2 the account row and 5 the header;
     * any other number falls back to the intro row.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when(viewType) {
            0 -> R.layout.item_update_info_intro_shimmering
            1 -> R.layout.item_update_info_intro
            2 -> R.layout.item_update_info_account
            else -> if (5 == viewType) {
                R.layout.item_update_info_header
            } else {
                return R.layout.item_update_info_intro
            }
        } }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    /**
     * Row identity is decided by type alone, so two items of the same type count as the same row
     * when lists are diffed.
     */
    class TermDiff : BaseDiffUtil<UpdateInfoItem>() {
        override fun itemsSame(oldItem: UpdateInfoItem, newItem: UpdateInfoItem): Boolean {
            return oldItem.type == newItem.type
        }
    }

    /**
     * Shimmering is checked before type, so a type-4 item with isShimmering set gets view type 0,
     * not 2. Types 1–3 share view type 1, type 4 becomes 2, type 5 stays 5, and anything else,
     * such as 0 or 6, becomes 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].isShimmering){
            0
        } else if (mItems[position].type == 1 || mItems[position].type == 2 || mItems[position].type == 3 ){
            return 1
        } else if (mItems[position].type == 4 ){
            return 2
        } else if (mItems[position].type == 5 ){
            return 5
        } else {
            return 1
        }
    }


    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<UpdateInfoItem> {
        return getViewHolder(view, viewType)
    }


    /**
     * Must mirror getLayoutId: a holder built for the wrong layout would fail to find its views.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<UpdateInfoItem> {
        return when(viewType){
            0 -> ShimmeringHolder(view)
            1 -> UpdateInfoViewHolder(view)
            2 -> UpdateInfoAccountViewHolder(view)
            5 -> UpdateInfoHeaderViewHolder(view)
            else -> UpdateInfoViewHolder(view)
    } }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // clear disposes every holder's container. A disposed CompositeDisposable disposes
        // anything added to it later, so rows bound after this point lose their click handling.
        mCompositeDisposable.clear()
    }

    fun isFromFlow(isFromFlow: Boolean) {
        this.isFromFlow = isFromFlow
    }

    inner class UpdateInfoHeaderViewHolder(itemsView: View) : BaseViewHolder<UpdateInfoItem>(itemsView){
        private val mHeader by lazy { itemsView.findViewById<UpperGreyHeader>(R.id.updateInfoGrayContainer)}
        private val mClose by lazy { itemsView.findViewById<AppCompatImageView>(R.id.dialog_container_close) }
        private val mContainer by lazy { itemsView.findViewById<LinearLayout>(R.id.dialog_container_header) }
        private val mTitlePopUp by lazy { itemsView.findViewById<AppCompatTextView>(R.id.dialog_container_title) }
        private val mSubTitlePopUp by lazy { itemsView.findViewById<AppCompatTextView>(R.id.dialog_container_subtitle) }
        /**
         * Added to the adapter-wide container when the holder is created, so ON_DESTROY reaches
         * it.
         */
        private val mRowDisposables = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: UpdateInfoItem, position: Int) {
            // Drops the close-button subscription from an earlier binding, so a recycled header
            // never reacts twice.
            mRowDisposables.clear()
            // In flow, the grey header carries the static texts and the popup block is hidden;
            // otherwise the header is hidden and the popup title, subtitle and close button are
            // shown.
            if (isFromFlow) {
                mHeader.setHeaderTitle(StaticDataManager.getStaticText(1752))
                mHeader.setHeaderSubTitle(StaticDataManager.getStaticText(1753))
                mContainer.visibility = View.GONE
            } else {
                mHeader.visibility = View.GONE
                mTitlePopUp.text = StaticDataManager.getStaticText(4156)
                mSubTitlePopUp.text = StaticDataManager.getStaticText(4157)
                mContainer.visibility = View.VISIBLE
                mRowDisposables.add(
                        RxView.clicks(mClose)
                                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                                .subscribe {
                                    // the close click reaches the listener as an item of type 6
                                    val item = UpdateInfoItem().also { updateInfoItem -> updateInfoItem.type = 6 }
                                    // The listener receives a new, empty item of type 6 rather
                                    // than the bound data, so it can tell a close request apart
                                    // from a row tap.
                                    updateInfoItem.invoke(itemView, item)
                                }
                )
            }
        }
    }

    inner class UpdateInfoAccountViewHolder(private val itemsView: View) : BaseViewHolder<UpdateInfoItem>(itemsView) {
        private val mPersonalInformationText by lazy { itemsView.findViewById<AppCompatTextView>(R.id.item_info_account_radio_text) }
        private val mPersonalInformationRadioButton by lazy { itemsView.findViewById<AppCompatRadioButton>(R.id.item_info_account_radio_button) }
        private val mPersonalInformationLine by lazy { itemsView.findViewById<View>(R.id.item_update_info_border) }
        private val mRowDisposables = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: UpdateInfoItem, position: Int) {
            mPersonalInformationText.setText(data.title)
            // A null selection leaves the radio button as it was, which on a recycled view means
            // the state of whatever row it showed before.
            if (data.selected != null) {
                mPersonalInformationRadioButton.isChecked = data.selected!!
            }
            // Cleared before both new subscriptions, so each binding leaves exactly two live click
            // streams: one on the radio button and one on the whole row.
            mRowDisposables.clear()
            mRowDisposables.add(RxView.clicks(mPersonalInformationRadioButton)
                    .throttleFirst(1000L,
                            TimeUnit.MILLISECONDS)
                    .subscribe {
                        updateInfoItem.invoke(itemView, data)
                    })
            mRowDisposables.add(RxView.clicks(itemsView)
                    .throttleFirst(1000L,
                            TimeUnit.MILLISECONDS)
                    .subscribe {
                        updateInfoItem.invoke(itemView, data)
                    })
            // The last row hides its divider. With 3 items, position 2 makes 2 + 1 == 3, so the
            // line turns INVISIBLE and still keeps its space.
            if (mItems.size == position + 1) {
                mPersonalInformationLine.visibility = View.INVISIBLE
            } else {
                mPersonalInformationLine.visibility = View.VISIBLE
            }
        }

    }

    inner class UpdateInfoViewHolder(private val itemsView: View) : BaseViewHolder<UpdateInfoItem>(itemsView) {
        private val mRowDisposables = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: UpdateInfoItem, position: Int) {
            // Same recycle rule as the header: old row clicks are dropped before the new item is
            // bound.
            mRowDisposables.clear()
            if (isFromFlow) {
                // The update label shows its static text only in flow; out of flow it turns
                // INVISIBLE and keeps its space.
                itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemUpdate).text = StaticDataManager.getStaticText(1767)
            } else {
                itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemUpdate).visibility = View.INVISIBLE
            }
            itemsView.findViewById<AppCompatImageView>(R.id.updateInfoItemIcon).setImageResource(data.icon)
            itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemTitle).text = data.title
            itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemValue).text = data.value
            itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemDesc).text = data.desc
            if (isFromFlow) {
                itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemDesc).visibility = View.VISIBLE
            } else {
                itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemDesc).visibility = View.GONE
            }
            if (data.type == 1) {
                // Type-1 values are always laid out left to right, whatever the locale's
                // direction. The safe call means a layout without this view is simply skipped.
                itemsView.findViewById<TextView>(R.id.updateInfoItemValue)?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

            // A null value makes isEmpty() yield null, which is not true, so the value stays
            // visible; only an empty string hides it.
            if(data.value?.isEmpty() == true) itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemValue).gone()
            else itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemValue).visible()

            // The last row's separator is removed with GONE, unlike the account row, which uses
            // INVISIBLE.
            if(position + 1 == mItems.size) itemsView.findViewById<View>(R.id.updateInfoItemLine).gone()
            else itemsView.findViewById<View>(R.id.updateInfoItemLine).visible()

            // Out of flow no click subscription is added, so tapping these rows does nothing
            // through this adapter.
            if (isFromFlow) {
                mRowDisposables.add(
                        RxView.clicks(itemView)
                                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                                .subscribe {
                                    updateInfoItem.invoke(itemView, data)
                                }
                )
            }
        }
    }

    inner class ShimmeringHolder(private val itemsView: View) : BaseViewHolder<UpdateInfoItem>(itemsView) {
        override fun bind(data: UpdateInfoItem, position: Int) {
            // The shimmer row's update label is given its text but stays hidden.
            itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemUpdateShimmer).setText(StaticDataManager.getStaticText(1767))
            itemsView.findViewById<AppCompatTextView>(R.id.updateInfoItemUpdateShimmer).gone()

            // Routing only sends shimmering items here, so normally this starts all three shimmer
            // texts; the stop branch covers a holder bound with a non-shimmering item.
            if (data.isShimmering) {
                itemsView.findViewById<ShimmerTextView>(R.id.updateInfoItemTitleShimmer).startShimmering()
                itemsView.findViewById<ShimmerTextView>(R.id.updateInfoItemValueShimmer).startShimmering()
                itemsView.findViewById<ShimmerTextView>(R.id.updateInfoItemDescShimmer).startShimmering()
            } else {
                itemsView.findViewById<ShimmerTextView>(R.id.updateInfoItemTitleShimmer).stopShimmering()
                itemsView.findViewById<ShimmerTextView>(R.id.updateInfoItemValueShimmer).stopShimmering()
                itemsView.findViewById<ShimmerTextView>(R.id.updateInfoItemDescShimmer).stopShimmering()
            }
} }}
