/*
 * Stops the user when the installed app version is older than a minimum version taken from the
 * static configuration. In that case it shows a dialog that cannot be cancelled, which offers the
 * store listing or closing. Otherwise it lets the caller go on. checkBlockVersion answers through
 * the callback: onNext when no minimum is configured or the app is current, and onClose after any
 * dialog action. compareVersions does the numeric comparison, and openGooglePlay opens the
 * listing.
 */
@file:JvmName("VersionUtilsKt")

package com.dravevex.utills

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dravevex.R
import com.dravevex.staticloader.GreenStaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener

/**
 * Kept at file level so the dialog stays referenced; each blocked check replaces it.
 */
private var mBlockVersionDialog: DialogWithLottieHeaderTitleAndContent? = null

/**
 * Compares two dotted version names segment by segment as integers, a missing segment counting as
 * 0: negative when a is older than b, 0 when equal, positive when newer.
 */
fun compareVersions(a: String, b: String): Int {
    // A segment that is not a plain integer, such as 2-beta, makes toInt throw
    // NumberFormatException to the caller.
    val left = a.split(".").map { it.toInt() }
    val right = b.split(".").map { it.toInt() }
    for (i in 0 until maxOf(left.size, right.size)) {
        // For 1.2 against 1.10, the second segment compares 2 with 10 and gives a negative result,
        // so 1.2 is older. For 1.2 against 1.2.0, the missing segment is padded with 0 and the
        // result is 0.
        val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
        if (diff != 0) return diff
    }
    return 0
}

fun checkBlockVersion(context: Context, callback: CheckVersionCallback) {
    if(GreenStaticDataManager.mKeys?.android?.takeLoansMinAppVersion!=null) {
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // Only a strictly older app is blocked; an equal version goes on to onNext.
        if(compareVersions(appVersion, GreenStaticDataManager.mKeys?.android?.takeLoansMinAppVersion.toString()) < 0) {
            mBlockVersionDialog = DialogWithLottieHeaderTitleAndContent(context, object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
            })
            mBlockVersionDialog?.apply {

                // Because the dialog cannot be cancelled, it is left only through the three
                // listeners below, and each of them ends in onClose.
                cancelable = false
                setLottie(R.raw.phone_and_leaves_pink)
                setTitleText(GreenStaticDataManager.getStaticText(942))
                setContentText(GreenStaticDataManager.getStaticText(943))
                buttonConfig(
                    GreenStaticDataManager.getStaticText(940),
                    GreenStaticDataManager.getStaticText(941)
                )
                leftButtonClickListener {
                    // Opens the listing for a fixed package id without calling close first.
                    openGooglePlay(context, "com.renletix.hapoalim")
                    callback.onClose()
                }
                rightButtonClickListener {
                    close()
                    callback.onClose()
                }
                closeClickListener {
                    close()
                    callback.onClose()
                }

            }?.create()?.show()
        } else callback.onNext()
    } else callback.onNext()
}


fun openGooglePlay(context: Context, id: String) {
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
    } catch (e: ActivityNotFoundException) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
    }
}
