/*
 * Shows a single-choice list of ThirdLevelListItem entries, each with a radio button and a text
 * label. A click on either calls setSelected, which unmarks the previously picked row, marks the
 * clicked one and redraws both, and then the listener runs. mPickedItemIndex holds the picked row,
 * and bind also updates it whenever a bound item is already selected. Each holder keeps its click
 * subscriptions in its own disposable, which is added to the adapter-wide one. The adapter
 * registers itself as a lifecycle observer at construction and clears that adapter-wide disposable
 * on ON_DESTROY.
 */
package com.branotec.bl.features.writtencommunication.adapter

import android.view.View
import android.view.accessibility.AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.recycler.BaseRecyclerAdapter.BaseViewHolder
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class WrittenComStep1Adapter(lifecycle: Lifecycle, private val listener: (item: ThirdLevelListItem) -> Unit) :
    BaseRecyclerAdapter<ThirdLevelListItem, WrittenComStep1Adapter.ViewHolder, WrittenComStep1Adapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Starts at 0, so row 0 is treated as the previous pick until a bind meets an item that is
     * already selected.
     */
    private var mPickedItemIndex: Int = 0
    private var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_written_com_step1

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int) = ViewHolder(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    inner class ViewHolder(itemsView: View) : BaseViewHolder<ThirdLevelListItem>(itemsView) {
        private var mCatalogRadioBtn: AppCompatRadioButton =
            itemsView.findViewById(R.id.item_written_com_step1_radio_button)
        private var mCatalogText: AppCompatTextView =
            itemsView.findViewById(R.id.item_written_com_step1_catalog)
        private val mHolderDisposable: CompositeDisposable = CompositeDisposable()

        init {
            // Nesting the holder's disposable here lets the ON_DESTROY clear dispose the
            // subscriptions of every holder.
            mCompositeDisposable.add(mHolderDisposable)
        }

        override fun bind(data: ThirdLevelListItem, position: Int) {
            mCatalogText.text = data.valueName
            // Each bind replaces this holder's two throttled click subscriptions; the holder's
            // disposable is kept in the shared one, which is cleared on ON_DESTROY.
            mHolderDisposable.clear()
            mHolderDisposable.addAll(
                RxView.clicks(mCatalogRadioBtn)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        setSelected(position)
                        // Only the radio button path sends the accessibility focus event; the text
                        // path skips it.
                        mCatalogRadioBtn.sendAccessibilityEvent(TYPE_VIEW_ACCESSIBILITY_FOCUSED)
                        listener(data)
                    }
            )
            mHolderDisposable.addAll(
                RxView.clicks(mCatalogText)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        setSelected(position)
                        listener(data)
                    }
            )
            // The checked state is reset from the data on every bind because holders are reused,
            // and mPickedItemIndex is brought back in line with whichever item is selected.
            if (data.isSelected) {
                mCatalogRadioBtn.isChecked = true
                mPickedItemIndex = position
            } else {
                mCatalogRadioBtn.isChecked = false
            }
        }

        // Single choice: clears the previously picked item and marks the new one
        private fun setSelected(position: Int) {
            // For example, with row 0 picked, a click on row 3 unmarks and redraws row 0, sets the
            // index to 3 and then marks row 3. Clicking the picked row again only re-marks it.
            if (mPickedItemIndex > -1 && mPickedItemIndex != position) {
                mItems[mPickedItemIndex].isSelected = false
                notifyItemChanged(mPickedItemIndex)
                mPickedItemIndex = position
            }
            mItems[position].isSelected = true
            notifyItemChanged(position)
        }
    }

    /**
     * Items match by thirdLevelCode, so an item whose selection changed is still treated as the
     * same item.
     */
    class TermDiff : BaseDiffUtil<ThirdLevelListItem>() {
        override fun itemsSame(
            oldITem: ThirdLevelListItem,
            newItem: ThirdLevelListItem
        ): Boolean = (oldITem.thirdLevelCode == newItem.thirdLevelCode)
    }
}
