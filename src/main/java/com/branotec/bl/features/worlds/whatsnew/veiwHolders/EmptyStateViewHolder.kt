/*
 * Binds the empty-state row by showing the row's main title as its text.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.recycler.BaseRecyclerAdapter

class EmptyStateViewHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {

    private val mContent: AppCompatTextView = itemsView.findViewById(R.id.empty_state_content)

    override fun bind(data: WhatsNewRowItem, position: Int) {
        // When mainTitle is null the text is not touched, so a recycled holder keeps whatever it
        // showed before.
        data.whatsNewTransactionRow?.mainTitle?.let {
            mContent.text = it
        }
    }
}
