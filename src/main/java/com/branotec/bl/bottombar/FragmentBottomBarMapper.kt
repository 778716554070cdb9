/*
 * Turns a list of BottomLottieMenuBar items into an ordered list of (name,
 * FragmentWrapperBottomBar) pairs, one per item, and a null title, lottie or name becomes an empty
 * string in the wrapper. Positions in that list act as ids: getFragmentsByName pairs each wrapper
 * with its index, getFragmentById searches such pairs, and setFragment attaches a fragment by
 * position.
 */
package com.branotec.bl.bottombar

import android.os.Bundle
import android.util.Pair
import androidx.fragment.app.Fragment
import com.branotec.utils.model.BottomLottieMenuBar

class FragmentBottomBarMapper(aBottomList: List<BottomLottieMenuBar>) {
    companion object{
        val MENU_TAB = "menu"
        val  SETTINGS_TAB = "settings"
        val  CONTACT_TAB = "contact"
        val  RECOMMENDED_TAB = "recommended"
        val  MYACCOUNT_TAB = "myAccount"
    }
    val mFragmentsMap: ArrayList<Pair<String, FragmentWrapperBottomBar>> = ArrayList()
    init {

        aBottomList.forEach {
                mFragmentsMap.add(Pair(it.name, FragmentWrapperBottomBar(it.title ?: "", it.lottie ?: "", it.name ?: "")))
        }
    }

    fun getFragmentsByName(): List<Pair<Int, FragmentWrapperBottomBar>> {
        val items = ArrayList<Pair<Int, FragmentWrapperBottomBar>>()
        mFragmentsMap.forEachIndexed { index, s ->
            if (s.second != null) {
                items.add(Pair(index, s.second))
            }
        }
        return items
    }

    /**
     * Linear search that returns the first wrapper whose paired index equals aId, or null when
     * none does.
     */
    fun getFragmentById(
            aFragmentList: List<Pair<Int, FragmentWrapperBottomBar>>,
            aId: Int
    ): FragmentWrapperBottomBar? {
        for (pair in aFragmentList) {
            val first = pair.first
            if (first != null && first == aId) {
                return pair.second
            }
        }
        return null
    }

    /**
     * Only the wrapper at position aIator changes, and an index outside mFragmentsMap throws.
     */
    fun setFragment(
            aIator: Int,
            aTitle: String,
            aFragment: Fragment,
            aBundle: Bundle? = null
    ) {
            (mFragmentsMap[aIator]).second.setFragment(aFragment)
    }
}
