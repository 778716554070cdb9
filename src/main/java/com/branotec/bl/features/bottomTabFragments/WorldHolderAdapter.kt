package com.branotec.bl.features.bottomTabFragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.branotec.bl.data.WorldsManager
import com.branotec.bl.model.World

/**
 * The pages of the "my account" pager: one world fragment for each world of the list, in its
 * order, built by WorldsManager from the world's id.
 */
class WorldHolderAdapter(fragment: Fragment, private val worlds: List<World>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = worlds.size

    override fun createFragment(position: Int): Fragment = WorldsManager.getFragmentInstanceById(worlds[position].id)
}
