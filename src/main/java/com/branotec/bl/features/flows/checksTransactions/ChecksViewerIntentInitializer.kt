/*
 * Fills the cheque viewer's launch Intent with the full cheque list and the index to show first,
 * under fixed extra keys.
 */
package com.branotec.bl.features.flows.checksTransactions

import android.content.Intent

import com.branotec.bl.model.Check

internal class ChecksViewerIntentInitializer(private val listOfChecks: ArrayList<Check>,
                                    private val position: Int
) : Function1<Intent, Unit> {
    override fun invoke(it: Intent) {
        it.putParcelableArrayListExtra("checks_list_key", listOfChecks)
        it.putExtra("checks_position", position)
    }
}
