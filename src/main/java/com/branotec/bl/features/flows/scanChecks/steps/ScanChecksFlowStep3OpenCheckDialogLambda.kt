/*
 * Intent-filling callback for showing one ScanCheckItem as a landscape cheque. It puts an optional
 * error, two static titles, the front and back images, and a third title derived from rawText. It
 * writes straight into the intent it receives and returns nothing.
 */
package com.branotec.bl.features.flows.scanChecks.steps

import android.content.Intent

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.scanChecks.ScanCheckItem

class ScanChecksFlowStep3OpenCheckDialogLambda(private val scanCheckItem: ScanCheckItem): Function1<Intent, Unit> {
    override fun invoke(intent: Intent) {
        scanCheckItem.let { data ->
            data.errorMessage?.let {
                intent.putExtra("cheque_landscape_error", it)
            }
            intent.putExtra("cheque_landscape_title_1", StaticDataManager.getStaticText(2025))
            intent.putExtra("cheque_landscape_title_1_secondary", StaticDataManager.getStaticText(2042))
            intent.putExtra("cheque_landscape_front_image", data.frontCheck)
            intent.putExtra("cheque_landscape_back_image", data.backCheck)
            // parts[0] is the text before the first dash, or the whole rawText if it has no dash.
            // For example, "123-45" gives the title static text 2164 followed by " 123". No title
            // is added when rawText is null.
            data.rawText?.split("-")?.let { parts ->
                if (parts.isNotEmpty()) {
                    intent.putExtra("cheque_landscape_title_2", "${StaticDataManager.getStaticText(2164)} ${parts[0]}")
                }
            }
        }
    }
}
