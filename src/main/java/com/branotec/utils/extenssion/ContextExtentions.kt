/*
 * Builds and shows a dialog with a Lottie header that offers to share an image URI. The dialog is
 * created from the receiving Context with a listener that always reports true. It is then given
 * its texts and buttons and shown. The left button opens a share chooser, and the right button and
 * the close control run the caller's callbacks or close the dialog.
 */
package com.branotec.utils.extenssion

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.RawRes
import com.branotec.utils.R
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener

fun Context.shareScreen(
    titleText:String,
    subtitleText:String,
    lightContentText:String,
    rightButtonText:String,
    leftButtonText:String,
    @RawRes lottieRes:Int? = null,
    uriData: Uri,
    rightClickListener: (()->Unit)? = null,
    leftClickListener: (()->Unit)? = null) {

    DialogWithLottieHeaderTitleAndContent(this,
        object :
            IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return true
            }
        }).run {
        // A null lottieRes falls back to the library's loader animation.
        if (lottieRes == null)
            setLottie(R.raw.branotec_loader)
        else
            setLottie(lottieRes)
        hideContentText()
        setTitleText(titleText)
        setSubtitleText(subtitleText)
        setLightContentText(lightContentText)
        buttonConfig(
            leftButtonText,
            rightButtonText
        )

        leftButtonClickListener{
            val intent = Intent(Intent.ACTION_SEND)
            intent.data = uriData
            intent.setDataAndType(uriData,"image/*")
            intent.putExtra(Intent.EXTRA_STREAM, uriData)
            try {
                // A failure to start the chooser is only printed, not rethrown.
                startActivity(Intent.createChooser(intent, "Share"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        rightButtonClickListener(
            rightClickListener?:{
                this@run.close()
            }
        )
        // The close control runs leftClickListener when given, otherwise it closes the dialog.
        closeClickListener((
                leftClickListener?:{
                    this@run.close()
                }))

        create()?.show()
    }
}
