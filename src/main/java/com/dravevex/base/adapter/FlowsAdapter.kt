/*
 * Feeds a view pager fragments from an ordered list of Flow wrappers; getItem unwraps the fragment
 * at a position and getCount is the list size.
 */
package com.dravevex.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.branotec.utils.base.BaseFlowFragment
import com.branotec.utils.model.Flow

class FlowsAdapter<T>(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private var mFragmentsList = mutableListOf<Flow<T>>()

    fun addFragment(fragment: Fragment, position:Int){
        // Inserts at the index and shifts later pages along; unlike setFragmentsList, it sends no
        // change notification.
        mFragmentsList.add(position, Flow(fragment as BaseFlowFragment<T>))
    }
    fun removeFragment(fragment: Fragment, position:Int){
        mFragmentsList.removeAt(position)
    }

    override fun getItem(position: Int): BaseFlowFragment<T> {
        return mFragmentsList[position].mFrag
    }

    override fun getCount(): Int {
        return mFragmentsList.size
    }

    fun setFragmentsList(fragmentsList: MutableList<Flow<T>>) {
        // Adopts the caller's list itself, so the caller's later edits change what the pager
        // reads.
        mFragmentsList = fragmentsList
        notifyDataSetChanged()
    }

    fun getFlowItem(position: Int) {
    }

}
