/*
 * Feeds a view pager from a list of Flow entries, giving each page the fragment held by the entry
 * at that position. The page count follows the list size, and setting a new list tells the pager
 * to refresh its pages.
 */
package com.branotec.bl.features.flows.common

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.branotec.utils.base.BaseFlowFragment
import com.branotec.utils.model.Flow

class FlowsAdapter<T>(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private var mFragmentsList: MutableList<Flow<T>> = ArrayList()

    override fun getItem(i: Int): BaseFlowFragment<T> {
        // Indexes the list directly, so a position outside the list throws
        // IndexOutOfBoundsException.
        return mFragmentsList[i].mFrag
    }

    override fun getCount(): Int {
        return mFragmentsList.size
    }

    fun setFragmentsList(fragmentsList: MutableList<Flow<T>>) {
        // Keeps the caller's list by reference rather than copying it.
        mFragmentsList = fragmentsList
        notifyDataSetChanged()
    }
}
