/*
 * Pairs a BaseFragment with a name and an integer lottieName; icon is filled in by the secondary
 * constructor.
 */
package com.branotec.bl.model

import com.branotec.utils.base.BaseFragment

class FragmentWrapper(
        var fragment: BaseFragment,
        var name: String,
        var lottieName: Int
) {
    /**
     * Stays 0 when only the primary constructor is used.
     */
    var icon: Int = 0

    /**
     * Here icon comes before lottieName in the argument order.
     */
    constructor(fragment: BaseFragment, name: String, icon: Int, lottieName: Int) : this(fragment, name, lottieName) {
        this.icon = icon
    }
}
