/*
 * Shows a year heading row by copying the row's yearTitleLine into one text view; a missing
 * transaction row or title sets null, leaving the view blank.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.recycler.BaseRecyclerAdapter

class YearLineHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {

    private val mYearLine : AppCompatTextView = itemsView.findViewById(R.id.general_year_item)

    override fun bind(data: WhatsNewRowItem, pos: Int) {
        mYearLine.text = data.whatsNewTransactionRow?.yearTitleLine
    }
}
