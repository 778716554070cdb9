package com.branotec.bl.features.bottomTabFragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.branotec.bl.data.WorldsManager
import com.branotec.bl.model.World

/**
 * The pages of the "my account" pager: one world fragment for each world of the list, in its
 * order, built by WorldsManager from the world's id. A page is keyed by its world's id, not its position,
 * so a list of another account's worlds never gets a fragment kept (or restored) for the world that
 * stood at that position before.
 */
class WorldHolderAdapter(fragment: Fragment, private val worlds: List<World>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = worlds.size

    override fun createFragment(position: Int): Fragment = WorldsManager.getFragmentInstanceById(worlds[position].id)

    override fun getItemId(position: Int): Long = worlds[position].id.toLong()

    override fun containsItem(itemId: Long): Boolean = worlds.any { it.id.toLong() == itemId }
}
