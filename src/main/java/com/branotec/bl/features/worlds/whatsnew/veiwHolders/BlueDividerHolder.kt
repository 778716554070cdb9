/*
 * Binds the divider row of the what's-new list; its only work is putting the divider view on a
 * software drawing layer, and the row data is ignored.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.recycler.BaseRecyclerAdapter

class BlueDividerHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {

    private val mBlueLine: View = itemsView.findViewById(R.id.blue_dashed_divider_line)

    override fun bind(data: WhatsNewRowItem, position: Int) {
        mBlueLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

}
