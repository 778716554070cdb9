/*
 * Forwards the bound item and position to the adapter's serviceSelection callback; does nothing if
 * that callback is unset.
 */
package com.branotec.bl.features.profile

import com.branotec.bl.model.response.profile.ProfileItem

internal class QuickGlanceSelectAction(private val adapter: ProfileAdapter, private val item: ProfileItem, private val position: Int) : () -> Unit {
    override fun invoke() {
        adapter.serviceSelection?.invoke(item, position)
    }

}
