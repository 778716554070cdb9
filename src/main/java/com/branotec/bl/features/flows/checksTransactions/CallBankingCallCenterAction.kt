/*
 * Opens the phone dialer prefilled with the banking call-centre number from the shared static
 * data; because it only dials, the user must still place the call.
 */
package com.branotec.bl.features.flows.checksTransactions

import android.content.Intent
import android.net.Uri

import com.branotec.bl.data.StaticDataManager

internal class CallBankingCallCenterAction(private val activity: ChecksTransactionsLobbyActivity
) : Function0<Unit> {
    override fun invoke() {
        Intent(Intent.ACTION_DIAL).apply {
            data =
                Uri.parse("tel:" + StaticDataManager.mutualStaticData?.phoneNumbers?.bankingCallCenter)
            activity.startActivity(this)
        }
    }

}
