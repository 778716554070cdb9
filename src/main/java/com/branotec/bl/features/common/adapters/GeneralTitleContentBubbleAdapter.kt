/*
 * Shows a list of tip bubbles, each with a title, a data line and an optional extra line. Every
 * shown string is looked up through StaticDataManager.getStaticText from the item's fields. One
 * layout and one holder type serve every row, and the adapter registers itself as an observer of
 * the given lifecycle.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class GeneralTitleContentBubbleAdapter(
    lifecycle: Lifecycle
) : BaseRecyclerAdapter<BubblesTipItem, GeneralTitleContentBubbleAdapter.GeneralTextViewHolder, GeneralTitleContentBubbleAdapter.TermDiff>(),
    LifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    override fun instantiateViewHolder(view: View, viewType: Int): GeneralTextViewHolder {
        return GeneralTextViewHolder(view)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_title_content_bubble
    }


    class TermDiff : BaseDiffUtil<BubblesTipItem>() {
        override fun itemsSame(oldITem: BubblesTipItem, newItem: BubblesTipItem): Boolean {
            // Rows count as the same item when both title and data match, and extraData is not
            // compared.
            return oldITem.title == newItem.title && oldITem.data == newItem.data
        }
    }

    inner class GeneralTextViewHolder(private val itemsView: View) :
        BaseViewHolder<BubblesTipItem>(itemsView) {

        /**
         * These views are nullable and every use goes through a safe call, so a layout without one
         * of these ids skips that field instead of failing.
         */
        private val title: AppCompatTextView? =
            itemsView.findViewById(R.id.item_bubble_title)
        private val dataText: AppCompatTextView? =
            itemsView.findViewById(R.id.item_bubble_data)
        private val extraDataText: AppCompatTextView? =
            itemsView.findViewById(R.id.item_bubble_extra_data)

        override fun bind(data: BubblesTipItem, position: Int) {
            title?.text = StaticDataManager.getStaticText(data.title)
            dataText?.text = StaticDataManager.getStaticText(data.data)
            // A null extraData hides the extra line, and otherwise the line is filled and shown.
            // Both branches set visibility because a recycled holder may still carry the previous
            // row's state.
            if (data.extraData == null) {
                extraDataText?.gone()
            } else {
                extraDataText?.text = StaticDataManager.getStaticText(data.extraData)
                extraDataText?.visible()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {

    }
}
