/*
 * Binds each list row to a SectionsList built from one list of sections. Before binding, it marks
 * every section to draw its mini title without a section line. Two rows count as the same item
 * when their first sections share a title.
 */
package com.branotec.bl.features.flows.openNewDeposit.adapter

import android.view.View

import com.branotec.bl.R
import com.branotec.utils.model.SectionData
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.tableView.SectionsList

class InterestRoutesListAdapter(
) : BaseRecyclerAdapter<ArrayList<SectionData>, InterestRoutesListAdapter.InterestRoutesViewHolder, InterestRoutesListAdapter.TermDiff>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_list_interest_route
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): InterestRoutesViewHolder {
        return InterestRoutesViewHolder(view)
    }

    inner class InterestRoutesViewHolder(private var itemsView: View) : BaseViewHolder<ArrayList<SectionData>>(itemsView) {
        private val mInterestDetails = itemsView.findViewById<SectionsList>(R.id.interest_route_interest_details)

        override fun bind(data: ArrayList<SectionData>, position: Int) {
            // The flag is set on the caller's SectionData objects themselves. It stays set for any
            // other view that later shows the same objects.
            data.forEach { it.isMiniTitleWithoutSectionLine = true }
            mInterestDetails.setData(data, false)
        }
    }

    class TermDiff : BaseDiffUtil<ArrayList<SectionData>>() {
        override fun itemsSame(oldITem: ArrayList<SectionData>, newItem: ArrayList<SectionData>): Boolean {
            // Index 0 is read, so every row needs at least one section.
            return oldITem[0].title == newItem[0].title
        }
    }

}
