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
import com.google.android.play.core.review.ReviewManagerFactory
import com.branotec.bl.BankApp
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.applicationRating.ApplicationRatingDialog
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
 * When an intent is passed, flow is ignored.
 */
fun Context.startFlow(flow: Class<*>, intent: Intent? = null) {
    startActivity(intent ?: Intent(this, flow))
}

fun Context.startSso(url: String, ssoName: String, isOpenBanking : Boolean = false) {
    val intent = Intent(this, SsoWebViewActivity::class.java)
    intent.putExtra("my_sso_url", url)
    intent.putExtra("my_sso_name", ssoName)
    intent.putExtra("is_open_banking", isOpenBanking)
    startActivity(intent)
}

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
            // The callback gets true only for the left button, and it runs before the browser
            // launch.
            function?.invoke(false)
            close()
        }
        leftButtonClickListener {
            function?.invoke(true)
            close()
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
    dialog.create()?.show()
}

fun Context.openWebUrlTitleWithContact(url: String, title : String = StaticDataManager.getStaticText(4366), text : String = StaticDataManager.getStaticText(4367), function: (() -> Unit)? = null) {
    var dialog = DialogWithLottieTitleAndContent(this@openWebUrlTitleWithContact, object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }
    }).apply {
        // Not cancelable, so only the buttons or the X dismiss it. The left button opens the
        // browser without closing the dialog.
        setCancelable(false)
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


fun Context.dialNumber(number: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    // ACTION_DIAL only pre-fills the dialer and places no call.
    intent.data = Uri.parse("tel:$number")
    startActivity(intent)
}

fun Context.openExternalApp(app: ApplicationsName, i: Int = 0){
    OtherApplicationNavigator().gotoApplication(this, app, i)
}

fun Context.killApp(goToLogin: Boolean = false, bundle: Bundle? = null) {
    val intent = Intent(this, LogOffActivity::class.java)
    // NEW_TASK lets this start from a non-Activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("GO_TO_LOGIN", goToLogin)
    bundle?.let {
        intent.putExtra("GO_TO_BUNDLE", it)
    }

    startActivity(intent)
}

fun Context.isAccessibilityModeActive(): Boolean {
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Both flags are required, so an enabled service without touch exploration returns false.
    return am.isEnabled && am.isTouchExplorationEnabled
}

fun Context.sharePdfFile(byteArray: ByteArray, fileName: String?){
    // A null or blank name gets a random name. The ".pdf" suffix is always appended.
    val fileNameWithExtension = "${fileName?.let{
        if (fileName.isBlank())
            random(20)
        else fileName
    }?: random(20)}.pdf"

    val imagesFolder: File = File(cacheDir, "images")
    imagesFolder.mkdirs()
    val filePdf: File = File(imagesFolder, fileNameWithExtension)
    // A leftover file with the same name is removed so the new content replaces it.
    if (filePdf.exists())
        filePdf.delete()

    try {
        // The input is Base64 text, not raw PDF bytes. It is decoded before writing.
        val b = Base64.decode(byteArray, Base64.DEFAULT)
        val fos: FileOutputStream = FileOutputStream("$imagesFolder/$fileNameWithExtension")
        fos.write(b)
        fos.close()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }

    // The folder under cacheDir must be covered by the provider paths for this authority, or
    // getUriForFile throws.
    val mContentUri = FileProvider.getUriForFile(this, BankApp.sharingFileProviderPath, filePdf)
    openPermittedIntents(mContentUri)
}

fun random(bound:Int): String {
    val random = Random()
    val sb = StringBuilder()
    // The length falls in 0..bound-1, so the result can be empty. Characters fall in 65..89, which
    // are the letters A through Y.
    val len = random.nextInt(bound)
    for (i in 0 until len) {
        val c = (random.nextInt(25) + 65)
        sb.append(c.toChar())
    }
    return sb.toString()
}

fun Context.openPermittedIntents(mContentUri: Uri){
    val share: Intent = Intent(Intent.ACTION_SEND)
    share.data = mContentUri
    share.type = "application/pdf"
    share.putExtra(Intent.EXTRA_STREAM, mContentUri)

    try {
        // From API 26 on, the send intent is started directly. Older versions wrap it in a
        // chooser. Launch failures are ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startActivity(share)
        } else {
            startActivity(Intent.createChooser(share, "Share"))
        }
    } catch (exception: Exception) {

    }
}

fun Activity.showApplicationRating(): Unit {
    if (StaticDataManager.getAndroidKey("isAppRatingEnabled") || StaticDataManager.getAndroidKey("isNativeAppRatingEnabled")) {
        var lastTimeShow by DelegatePrefs.preference(this, "last_date_application_rating", "")
        var numberOfClick by DelegatePrefs.preference(this, "number_of_click_application_rating", 0)
        var numberOfLogin by DelegatePrefs.preference(this, "number_of_login_application_rating", 0)
        var lastAction by DelegatePrefs.preference(this, "last_action_application_rating", 0)

        var showApplicationRating: Boolean = false
        if (lastTimeShow.isEmpty()) {
            // Each threshold uses "count > n - 1", meaning count >= n. If static text 4250 is "3",
            // the prompt shows from the third login on. Missing or non-numeric text becomes 0, so
            // the threshold is -1 and any count passes.
            if (numberOfLogin > StaticDataManager.getStaticText(4250).toIntOrNull()
                    .orZero() - 1
            ) showApplicationRating = true
        } else { // not the first time
            // The absolute value makes the argument order irrelevant. The stored date must keep
            // the same "dd.MM.yy" format used when saving it, or the day count is computed from
            // mismatched strings.
            if (Math.abs(
                    getDaysBetweenTwoDates(
                        todayDate("dd.MM.yy"),
                        "dd.MM.yy",
                        lastTimeShow
                    )
                ) > StaticDataManager.getStaticText(4252).toIntOrNull()
                    .orZero() - 1
            ) {
                showApplicationRating = true
            }
            // After the first showing, the prompt needs both enough days since the last showing
            // (4252) and enough logins since then (4251). Failing either one vetoes it.
            if (numberOfLogin <= StaticDataManager.getStaticText(4251).toIntOrNull()
                    .orZero() - 1
            ) {
                showApplicationRating = false
            }
        }
        // Dismissals via the X or the link count toward this cap (4257). Once the cap is reached,
        // the prompt never shows again.
        if (numberOfClick > StaticDataManager.getStaticText(4257).toIntOrNull()
                .orZero() - 1
        ) {
            showApplicationRating = false
        }

        // the user already went to rate the app
        if (lastAction == 1) {
            showApplicationRating = false
        }

        // The date is reset and the login count cleared before either flow runs. A failed native
        // review request still counts as a showing.
        if (showApplicationRating) {
            // has been shown ,reset date
            lastTimeShow = todayDate("dd.MM.yy")

            // clear the number of login to not show again too fast
            numberOfLogin = 0

            if (StaticDataManager.getAndroidKey("isNativeAppRatingEnabled")){

                // Create an instance of ReviewManager
                val manager = ReviewManagerFactory.create(this)

                // Start a flow, using the request info
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val reviewInfo = task.result
                        val flow = manager.launchReviewFlow(this, reviewInfo)
                        // This is set on completion whatever the outcome, so after one finished
                        // native flow the prompt is suppressed permanently.
                        flow.addOnCompleteListener {_ ->
                            // The flow has finished. The API does not indicate whether the user
                            // reviewed or not, or even whether the review dialog was shown. Thus, no
                            // matter the result, we continue our app flow.
                            lastAction = 1
                        }
                    } else {
                        // There was some problem, continue regardless of the result.
                        Log.d("ReviewManagerFactory",task.exception?.message ?: "error with rate")
                    }
                }
            }else{
                val dialog = ApplicationRatingDialog(this)
                dialog.setTitleText(StaticDataManager.getStaticText(4253))
                dialog.setSubTitleText(StaticDataManager.getStaticText(4254))
                dialog.setCenterRedBtnText(StaticDataManager.getStaticText(4255))
                dialog.setLinkText(StaticDataManager.getStaticText(4256))
                dialog.setTopLottie(R.raw.stars_rate)
                dialog.setBottomLottie(R.raw.mother_and_child)
                dialog.redBtnClickListener {
                    // This is recorded before the store is opened, so the prompt stays suppressed
                    // even if no store handler exists.
                    lastAction = 1
                    try {
                        val uri: Uri = Uri.parse("market://details?id=$packageName")
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        startActivity(goToMarket)

                    } catch (e: ActivityNotFoundException) {
                        // This fallback runs only when no app handles the market scheme.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google/store/apps/details?id=${packageName}")
                            )
                        )
                    }
                    dialog.getMDialog()?.dismiss()
                }
                dialog.closeClickListener{
                    // click x
                    lastAction = 2
                    // A dismissal is recorded as 2 rather than 1, so the prompt may return until
                    // the click cap is hit.
                    numberOfClick = numberOfClick + 1
                    dialog.getMDialog()?.dismiss()
                }
                dialog.linkClickListener{
                    // link
                    lastAction = 2
                    numberOfClick = numberOfClick + 1
                    dialog.getMDialog()?.dismiss()
                }
                dialog.setOnShowListener {
                    dialog.playLottie()
                }
                dialog.create()?.show()
            }

        }
    }
}
