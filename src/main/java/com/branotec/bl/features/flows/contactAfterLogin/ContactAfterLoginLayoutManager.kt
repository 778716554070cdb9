/*
 * Lays out items in a three-column grid whose direction is always reported as right-to-left,
 * whatever the device locale.
 */
package com.branotec.bl.features.flows.contactAfterLogin

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

class ContactAfterLoginLayoutManager(activity: FragmentActivity) : GridLayoutManager(activity, 3) {
    override fun isLayoutRTL(): Boolean {
        return true
    }
}
