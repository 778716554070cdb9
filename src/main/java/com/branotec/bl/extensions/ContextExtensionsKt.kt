/*
 * Context extensions that start in-app screens and hand work to outside apps: opening screens and
 * the SSO web view, confirming before leaving for a browser URL, the dialer, another app, log-off,
 * an accessibility check and PDF sharing. Both web dialogs ask SessionManager whether the user is
 * logged in through their IDialogListener. Sharing runs in order: sharePdfFile decodes Base64
 * bytes into a file under cacheDir/images, turns it into a FileProvider URI, then
 * openPermittedIntents sends that URI to other apps.
 */
package com.branotec.bl.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.accessibility.AccessibilityManager
import androidx.core.content.FileProvider
import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.logOff.LogOffActivity
import com.branotec.bl.helpers.ApplicationsName
import com.branotec.bl.helpers.OtherApplicationNavigator
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderBlueButtons
import com.branotec.utils.dialog.DialogWithLottieTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.getDaysBetweenTwoDates
import com.branotec.utils.extenssion.todayDate
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

/**
 * When a ready intent is passed, flow is ignored and that intent is started as is.
 */
fun Context.startFlow(flow: Class<*>, intent: Intent? = null) {
    startActivity(intent ?: Intent(this, flow))
}

/**
 * Packs the URL, the name and the open-banking flag as string-keyed extras for SsoWebViewActivity.
 */
fun Context.startSso(url: String, ssoName: String, isOpenBanking : Boolean = false) {
    val intent = Intent(this, SsoWebViewActivity::class.java)
    intent.putExtra("my_sso_url", url)
    intent.putExtra("my_sso_name", ssoName)
    intent.putExtra("is_open_banking", isOpenBanking)
    startActivity(intent)
}

/**
 * The callback gets true only from the left (approve) button, just before the browser launch; the
 * right button and the close icon both report false.
 */
fun Context.openWebUrl(url: String, text : String = StaticDataManager.getStaticText(2502), function: ((Boolean) -> Unit)? = null) {
    var dialog = DialogWithLottieHeaderBlueButtons(this, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    }).apply {
        // Lottie
        setLottie(R.raw.move_to_web_icon)
        // Txt
        setText(text)
        // Btn
        buttonConfig(getString(R.string.general_approve), getString(R.string.general_cancel))
        // OnClick Listeners
        rightButtonClickListener {
            function?.invoke(false)
            close()
        }
        leftButtonClickListener {
            function?.invoke(true)
            close()
            // startActivity throws when no app handles the URL, so the launch is wrapped and a
            // failure leaves the user on the current screen.
            try {
                val launchBrowser = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                startActivity(launchBrowser)
            } catch (e: Exception) {
            }
        }
        closeClickListener {
            function?.invoke(false)
            close()
        }
    }
    // create() may return null, and then no dialog is shown.
    dialog.create()?.show()
}

/**
 * Unlike openWebUrl, the left button opens the browser without closing the dialog, and the
 * callback takes no argument and runs only from the right button, after close().
 */
fun Context.openWebUrlTitleWithContact(url: String, title : String = StaticDataManager.getStaticText(4366), text : String = StaticDataManager.getStaticText(4367), function: (() -> Unit)? = null) {
    var dialog = DialogWithLottieTitleAndContent(this@openWebUrlTitleWithContact, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    }).apply {
        // Not cancelable, so back or an outside tap does not dismiss it; only the buttons and the
        // close icon do.
        cancelable = false
        setLottie(R.raw.move_to_web_icon)
        setTitleText(title)
        setRegularContentText(text)
        buttonConfig(StaticDataManager.getStaticText(16),StaticDataManager.getStaticText(59))

        leftButtonClickListener{
            try {
                val launchBrowser = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                startActivity(launchBrowser)
            } catch (e: Exception) {
            }
        }
        rightButtonClickListener{
            close()
            function?.invoke()
        }
        closeClickListener{
            close()
        }
    }
    dialog.create()?.show()

}


/**
 * ACTION_DIAL opens the dialer with the number filled in but places no call; the number goes into
 * the tel: URI unescaped.
 */
fun Context.dialNumber(number: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$number")
    startActivity(intent)
}

fun Context.openExternalApp(app: ApplicationsName, i: Int = 0){
    OtherApplicationNavigator().gotoApplication(this, app, i)
}

/**
 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; goToLogin and the optional
 * bundle travel as extras.
 */
fun Context.killApp(goToLogin: Boolean = false, bundle: Bundle? = null) {
    val intent = Intent(this, LogOffActivity::class.java)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("GO_TO_LOGIN", goToLogin)
    bundle?.let {
        intent.putExtra("GO_TO_BUNDLE", it)
    }

    startActivity(intent)
}

fun Context.isAccessibilityModeActive(): Boolean {
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Both must hold: accessibility on but touch exploration off gives false.
    return am.isEnabled && am.isTouchExplorationEnabled
}

fun Context.sharePdfFile(byteArray: ByteArray, fileName: String?){
    // A null or blank name becomes random capital letters, e.g. "report" gives "report.pdf" and
    // null might give "KQX.pdf"; since random can return an empty string, the name may be just
    // ".pdf".
    val fileNameWithExtension = "${fileName?.let{
        if (fileName.isBlank())
            random(20)
        else fileName
    }?: random(20)}.pdf"

    val imagesFolder: File = File(cacheDir, "images")
    // mkdirs returns false when the folder already exists; the result is not needed.
    imagesFolder.mkdirs()
    val filePdf: File = File(imagesFolder, fileNameWithExtension)
    // Any file left with the same name is removed before writing.
    if (filePdf.exists())
        filePdf.delete()

    try {
        // The bytes are Base64 text, decoded here before being written as the PDF.
        val b = Base64.decode(byteArray, Base64.DEFAULT)
        val fos: FileOutputStream = FileOutputStream("$imagesFolder/$fileNameWithExtension")
        // use closes the stream even when write throws.
        fos.use { it.write(b) }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        filePdf.delete()
        return
    } catch (e: IOException) {
        e.printStackTrace()
        filePdf.delete()
        return
    }

    // The URI's authority comes from BankApp, and filePdf is the same file just written by path.
    val mContentUri = FileProvider.getUriForFile(this, BankApp.getSharingFileProviderPath(), filePdf)
    openPermittedIntents(mContentUri)
}

fun random(bound:Int): String {
    val random = Random()
    val sb = StringBuilder()
    // The length falls in 0..bound-1, so the result can be empty. Characters fall in 65..90, which
    // are the letters A through Z.
    val len = random.nextInt(bound)
    for (i in 0 until len) {
        val c = (random.nextInt(26) + 65)
        sb.append(c.toChar())
    }
    return sb.toString()
}

fun Context.openPermittedIntents(mContentUri: Uri){
    val share: Intent = Intent(Intent.ACTION_SEND)
    // setType clears the data set just before, so the URI reaches the receiver only through
    // EXTRA_STREAM.
    share.data = mContentUri
    share.type = "application/pdf"
    share.putExtra(Intent.EXTRA_STREAM, mContentUri)

    try {
        // From API 26 the send intent is started directly; older versions wrap it in a chooser
        // titled "Share". Any launch failure is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startActivity(share)
        } else {
            startActivity(Intent.createChooser(share, "Share"))
        }
    } catch (exception: Exception) {

    }
}

/**
 * A missing count reads as none.
 */
fun Int?.orZero(): Int = this ?: 0
