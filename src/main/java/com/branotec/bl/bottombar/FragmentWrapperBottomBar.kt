/*
 * Holds a bottom-bar tab's title, Lottie asset name and name, plus a fragment that starts as the
 * constructor argument and can be replaced or cleared through setFragment.
 */
package com.branotec.bl.bottombar

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.branotec.utils.base.BaseFragment

class FragmentWrapperBottomBar(
    val title : String,
    val lottieName : String,
    private val name: String,
    fragment: BaseFragment? = null
    ) {

    private var fragment: Fragment? = fragment
    val bundle: Bundle? = null

    fun getFragment(): Fragment? {
        return this.fragment
    }

    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

}
