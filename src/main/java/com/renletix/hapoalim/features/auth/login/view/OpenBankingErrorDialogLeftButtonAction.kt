/*
 * Builds the left-button callback of an open-banking error dialog. For a non-fingerprint error it
 * may restore the regular login views. When mNokUrl is set, it also opens that address in a viewer
 * before closing the dialog content.
 */
package com.renletix.hapoalim.features.auth.login.view

import android.content.Intent
import android.net.Uri
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent

internal fun openBankingErrorDialogLeftButtonAction(
    fingerPrintError: Boolean,
    refreshLogin: Boolean,
    activity: LoginIntroActivity,
    content: DialogWithLottieHeaderTitleAndContent
): () -> Unit = {
    if (!fingerPrintError && refreshLogin) {
        // This runs before the URL check, so the login views come back even when a browser then
        // opens.
        activity.showRelevantViewsForRegularLogin()
    }

    if (activity.mNokUrl.isNotEmpty() && !fingerPrintError) {
        // Any exception from parsing or starting the view intent, such as no app able to handle
        // it, still ends with the content closed.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(activity.mNokUrl)
            activity.startActivity(intent)
            content.close()
        } catch (e: Exception) {
            content.close()
        }

    } else {
        content.close()
    }
}
