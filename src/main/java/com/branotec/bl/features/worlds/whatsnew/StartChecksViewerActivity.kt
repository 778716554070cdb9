/*
 * Fills an Intent for the checks viewer with the check list as a parcelable array-list extra and
 * the index of the check to start from.
 */
package com.branotec.bl.features.worlds.whatsnew

import android.content.Intent
import com.branotec.bl.model.Check
import java.util.ArrayList

internal class StartChecksViewerActivity(
    private val mChecksList: ArrayList<Check>,
    private val currentPosition: Int
) : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        // The receiving screen must read these exact key strings to get the list and position
        // back.
        intent.putParcelableArrayListExtra("checks_list_key", mChecksList)
        intent.putExtra("checks_position", currentPosition)
    }


}
