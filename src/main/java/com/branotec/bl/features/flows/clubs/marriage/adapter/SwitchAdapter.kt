/*
 * Shows a list of GeneralOption items, each as a text label beside an animated switch, through the
 * shared recycler adapter base. The base class gets one layout for every view type, a diff
 * callback and the view holders from this class. Each bind copies the item's text and selection
 * into the views. It then sets a lifecycle-bound listener that writes the new switch state back
 * into the item and calls the optional listener.
 */
package com.branotec.bl.features.flows.clubs.marriage.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import com.branotec.bl.R
import com.branotec.bl.model.GeneralOption
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.SmallAnimatedSwitchButton

class SwitchAdapter(private val context: Context,
                    val lifecycle: Lifecycle,
                    val mItemSwitchListener: ((item: GeneralOption, position: Int) -> Unit)?) : BaseRecyclerAdapter<GeneralOption, SwitchAdapter.SwitchViewHolder, SwitchAdapter.SwitchDiff>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_general_text_switch_item
    }

    override fun getDiffUtilCallback(): SwitchDiff {
        return SwitchDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int) = SwitchViewHolder(view)

    inner class SwitchViewHolder(private val itemsView: View) : BaseViewHolder<GeneralOption>(itemsView) {
        private val mText: AppCompatTextView = itemsView.findViewById(R.id.item_general_switch_text)
        private val mSwitch: SmallAnimatedSwitchButton = itemsView.findViewById(R.id.item_general_switch)

        override fun bind(data: GeneralOption, position: Int) {
            mText.text = data.text
            mSwitch.setChecked(data.isSelected)
            mSwitch.setDescription(data.text)
            // The position passed to the listener is the one captured when the holder was bound;
            // it is not read again when the switch changes.
            mSwitch.setOnCheckedChangeListener(lifecycle) { buttonView, isChecked ->

                run {
                    // The item is changed in place, so the adapter's own list object carries the
                    // new state even before any listener runs.
                    data.isSelected = isChecked
                    mItemSwitchListener?.invoke(data, position)
                }
            }
        }
    }

    class SwitchDiff : BaseDiffUtil<GeneralOption>() {
        override fun itemsSame(oldITem: GeneralOption, newItem: GeneralOption): Boolean {
            // Only items with equal text and equal selection count as the same, so a toggled item
            // no longer matches its old copy.
            return oldITem.text == newItem.text && oldITem.isSelected == newItem.isSelected
        }
    }

}
