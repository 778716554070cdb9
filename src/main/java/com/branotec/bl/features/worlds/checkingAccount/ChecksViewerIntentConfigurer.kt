/*
 * Fills the Intent for the checks viewer with the list of checks, as a parcelable array list, and
 * the starting position, each under a fixed extra key.
 */
package com.branotec.bl.features.worlds.checkingAccount

import android.content.Intent
import com.branotec.bl.model.Check

internal class ChecksViewerIntentConfigurer(
    val listOfChecks: ArrayList<Check>,
    val position: Int
) : (Intent) -> Unit {
    override fun invoke(p1: Intent) {
        p1.putParcelableArrayListExtra("checks_list_key", listOfChecks)
        p1.putExtra("checks_position", position)
    }
}
