package com.branotec.bl.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.branotec.bl.OtherAppsHelper
import com.branotec.bl.data.StaticDataManager

/**
 * Read once on first access; falls back to the literal package name when static data has none.
 */
val GOOGLE_PAY_PACKAGE_NAME: String =
    StaticDataManager.mutualStaticData?.packagesName?.googlePay
        ?: "com.google.android.apps.walletnfcrel"

/**
 * Opens the group's other applications (and Google Pay): the installed app by its launch intent, or
 * by the deep link given, else its store page.
 */
class OtherApplicationNavigator {

    fun gotoApplication(
        context: Context,
        app: ApplicationsName,
        activityType: Int = 0,
        deepLink: String? = null,
        finishActivity: Boolean = true,
        onAppOpened: (() -> Unit)? = null
    ) {
        val packageName = getPackageName(app) ?: return
        val intent = if (deepLink != null) {
            Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(packageName)
        } else {
            context.packageManager.getLaunchIntentForPackage(packageName)
        }
        // Not installed: the store page of the app is opened instead.
        if (intent == null || intent.resolveActivity(context.packageManager) == null) {
            openGooglePlay(context, packageName)
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The screen the other application opens at (its activityType), when one is named.
        if (activityType != 0) {
            intent.putExtra("activityType", activityType)
        }
        context.startActivity(intent)
        onAppOpened?.invoke()
        if (finishActivity) {
            (context as? Activity)?.finish()
        }
    }

    fun openGooglePlay(context: Context, pPackage: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pPackage")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pPackage")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Hands the fingerprint login's result back to the partner application that asked for it.
     */
    fun fingerprintResponse(activity: AppCompatActivity) {
        OtherAppsHelper.addIntentParams(activity)?.let { activity.startActivity(it) }
        OtherAppsHelper.resetAndKill(activity)
    }

    private fun getPackageName(app: ApplicationsName): String? = when (app) {
        ApplicationsName.Bit, ApplicationsName.BitAddCard -> "com.valvinia.payments.paymentsapp"
        ApplicationsName.OpenAccount -> "com.valvinia.openapp"
        ApplicationsName.Market -> "com.renletix.hmarket"
        ApplicationsName.Wonder -> "com.hapoalim.loyalty"
        ApplicationsName.Business -> "com.valvinia.businessapp"
        ApplicationsName.GooglePay -> GOOGLE_PAY_PACKAGE_NAME
        ApplicationsName.None -> null
    }
}
