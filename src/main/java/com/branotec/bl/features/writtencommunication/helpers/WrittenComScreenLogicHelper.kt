/*
 * Decides how the written communication feature opens and which screen variant a request form
 * uses. getWrittenComIntent reads the feature's enable flag and open mode. When the open mode is
 * 1, it first runs checkBlockVersion, which shows an update dialog and withholds the intent if the
 * installed version is below a configured minimum. getScreenLogic maps a child item, its
 * third-level parameters and the signature group to a numeric screen type, and getTarget maps a
 * third-level code to a target name. The class holds no state, so its methods can be called in any
 * order.
 */
package com.branotec.bl.features.writtencommunication.helpers

import android.content.Context
import android.content.Intent
import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.bl.model.response.general.SignatureResponse
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem
import com.branotec.bl.model.writtencom.Child
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.dravevex.utills.compareVersions

class WrittenComScreenLogicHelper {

    fun getScreenLogic(item: Child?, thirdLevelItem: ThirdLevelListItem?, response: SignatureResponse?): Int {
        // Either argument missing gives 6, the same fallback used for an unknown signature group;
        // response may be null and is only read for complex signatures.
        return if (item == null || thirdLevelItem == null) {
            6
        } else {
            handleNewLogicWithPermissions(item, thirdLevelItem, response)
        }
    }

    /**
     * Picks the screen type from the complex signature flag, the signature group,
     * the system name and the amount display switch; 6 when it can't be resolved.
     */
    private fun handleNewLogicWithPermissions(item: Child, thirdLevelItem: ThirdLevelListItem,response: SignatureResponse?): Int {
        // Only the exact string "1" marks a complex signature; a null parameters list or any other
        // value takes the plain branch.
        val isComplexSignature = thirdLevelItem.parametersList?.complexSignature?.equals("1") == true
        return if (isComplexSignature) {
            // Example: complex signature, group 2, systemName 5 and amountDisplaySwitch "1" give
            // 5, while switch "0" gives 4. Group 1 yields 2 or 3 like the plain branch, and a null
            // response or any other group gives 6.
            when (response?.signatureGroup) {
                1 -> {
                    // In every branch, systemName 2 wins over the amount switch and returns 1.
                    if (thirdLevelItem.parametersList?.systemName == 2)
                        1
                    else {
                        if (thirdLevelItem.parametersList?.amountDisplaySwitch == "1")  2
                        else 3
                    }
                }
                2 -> {
                    if (thirdLevelItem.parametersList?.systemName == 2)
                        1
                    else {
                        if (thirdLevelItem.parametersList?.amountDisplaySwitch == "1")  5
                        else 4
                    }
                }
                else -> 6
            }
        } else {
            if (thirdLevelItem.parametersList?.systemName == 2)
                1
            else {
                if (thirdLevelItem.parametersList?.amountDisplaySwitch == "1") 2
                else 3
            }
        }
    }

    fun getTarget(thirdLevelItem: ThirdLevelListItem?): String? {
        // Several codes share the WcNonNisTransfer target; an unlisted code or a null item returns
        // null.
        return when (thirdLevelItem?.thirdLevelCode) {
            1052 -> "WcDebitPermissionAuth"
            1023 -> "WcDirectDebitAuth"
            1003 -> "WcGoldenTransfer"
            1001, 1142, 1370, 1141 -> "WcNonNisTransfer"
            1071 -> "WcNisTransfer"
            1004 -> "WcSalaryTransfer"
            else -> null
        }
    }

    fun checkBlockVersion(context : Context) : Boolean {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Each dot-separated segment is compared as an integer, missing segments counting as 0; a
        // segment with any non-digit makes toInt throw.
        val version = pInfo.versionName
        // The minimum version is read from StaticDataManager under the writtenCommAppVersion key,
        // with 30.3.3 passed as the default.
        val currentAppVersion=StaticDataManager.getAndroidKey("writtenCommAppVersion", "30.3.3")
        // A negative result means the installed version is older than the minimum, so the dialog
        // is shown and true tells the caller to block the feature.
        if(compareVersions(version, currentAppVersion) < 0) {
            val dialog = DialogWithLottieHeaderTitleAndContent(context,object :
                IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            })
            dialog.apply {
                // The dialog is non-cancelable, so the user must use a button or the close icon.
                // The left button opens the store page for the parent app id, and the right button
                // and close icon only dismiss it.
                cancelable = false
                setLottie(R.raw.phone_and_leaves_pink)
                setTitleText(StaticDataManager.getStaticText(4422))
                setContentText(StaticDataManager.getStaticText(4423))
                buttonConfig(StaticDataManager.getStaticText(129), StaticDataManager.getStaticText(86))
                leftButtonClickListener { OtherApplicationNavigator().openGooglePlay(context, BankApp.getParentAppId()) }
                rightButtonClickListener { close() }
                closeClickListener { close() }
                create()?.show()
            }
            // True is returned right after showing the dialog, whatever the user later taps.
            return true
        }
        return false
    }

    /**
     * Dialog shown when written com is disabled for the user.
     */
    fun showWrittenComDisableDialog(context: Context) {
        val dialog = DialogWithLottieHeaderTitleAndContent(context, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        })
        dialog.apply {
            // Single-button dialog with no navigation; every action only closes it.
            cancelable = false
            setLottie(R.raw.bird_exclamation_mark)
            setTitleText(StaticDataManager.getStaticText(4437))
            setContentText(StaticDataManager.getStaticText(4436))
            buttonConfig(StaticDataManager.getStaticText(8))
            leftButtonClickListener { close() }
            closeClickListener { close() }
            create()?.show()
        }
    }

    /**
     * Function that return written com initial intent
     */
    fun getWrittenComIntent(context: Context): Intent? {
        if (ActionTypeEnum.WRITTEN_COMMUNICATION.isEnabled && ActionTypeEnum.WRITTEN_COMMUNICATION.howToOpen == 1) {
            // A fresh helper instance behaves the same as this one, since the class holds no
            // state. When the version check blocks, control falls through to return null.
            if(!WrittenComScreenLogicHelper().checkBlockVersion(context = context)){
                return Intent(context, ActionTypeEnum.WRITTEN_COMMUNICATION.activityClass)
            }
        } else if (ActionTypeEnum.WRITTEN_COMMUNICATION.isEnabled && ActionTypeEnum.WRITTEN_COMMUNICATION.howToOpen == 17) {
            // Mode 17 shows the disabled dialog and yields null instead of an intent.
            WrittenComScreenLogicHelper().showWrittenComDisableDialog(context = context)
        } else if (ActionTypeEnum.WRITTEN_COMMUNICATION.isEnabled) {
            // Any other open mode, while the feature is enabled, launches the SSO web view with
            // the feature's URL and SSO name, with is_open_banking set to false.
            return Intent(context, SsoWebViewActivity::class.java).apply {
                putExtra("my_sso_url", ActionTypeEnum.WRITTEN_COMMUNICATION.url)
                putExtra("my_sso_name", ActionTypeEnum.WRITTEN_COMMUNICATION.ssoName)
                putExtra("is_open_banking", false)
            }
        }
        // Null means the caller has nothing to start: the feature is disabled, the version is
        // blocked, or the disabled dialog was shown.
        return null
    }

}
