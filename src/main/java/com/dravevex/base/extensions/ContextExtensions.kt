/*
 * Extension functions on Context that start screens: an activity class or a prepared intent, an
 * SSO web view that gets a URL and a name as extras, an external browser shown after a
 * confirmation dialog, and the phone dialer. Each one ends by calling startActivity on the
 * receiving context.
 */
package com.dravevex.base.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dravevex.R
import com.dravevex.base.SsoWebViewActivityTribe
import com.dravevex.base.dialog.DialogWithLottieHeaderBlueButtonsTribe
import com.dravevex.staticloader.GreenStaticDataManager

/**
 * When intent is not null it is started as given and flow is ignored; flow is used only to build a
 * plain intent.
 */
fun Context.startFlow(flow: Class<*>, intent: Intent? = null) {
    startActivity(intent ?: Intent(this, flow))
}

fun Context.startSso(url: String, ssoName: String) {
    val intent = Intent(this, SsoWebViewActivityTribe::class.java)
    intent.putExtra("my_sso_url", url)
    intent.putExtra("my_sso_name", ssoName)
    startActivity(intent)
}

/**
 * The default text is read from GreenStaticDataManager when the call is made, and only if the
 * caller leaves out text.
 */
fun Context.openWebUrl(
    url: String,
    text: String = GreenStaticDataManager.getAccountStaticText(2502, this),
    closeListener: (() -> Unit)? = null
) {
    DialogWithLottieHeaderBlueButtonsTribe(this).run {
        setLottie(R.raw.move_to_web_icon)
        setText(text)
        buttonConfig(
            this@openWebUrl.getString(R.string.general_approve),
            this@openWebUrl.getString(R.string.general_cancel)
        )
        rightButtonClickListener {
            closeListener?.invoke()
            close()
        }
        // This is the only listener that opens the URL; it runs closeListener and closes the
        // dialog before it starts the ACTION_VIEW intent.
        leftButtonClickListener {
            closeListener?.invoke()
            close()

            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }
            this@openWebUrl.startActivity(intent)
        }
        closeClickListener {
            closeListener?.invoke()
            close()
        }
        val dialog = create()

        // create may return null, and then no dialog appears and no listener ever runs.
        dialog?.show()
    }
}

fun Context.dialNumber(number: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not place
    // the call.
    intent.data = Uri.parse("tel:$number")
    startActivity(intent)
}
