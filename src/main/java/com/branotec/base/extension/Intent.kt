/*
 * Builds an explicit Intent for a reified activity class T, lets the caller configure it through
 * an Intent receiver lambda, and starts it. Variants start it plainly from any Context, for a
 * result from an Activity, or with a shared-element scene transition. branotecNewIntent only
 * builds the Intent.
 */
package com.branotec.base.extension

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat

inline fun <reified T> Activity.branotecLaunchActivity(
        requestCode: Int = -1,
        bundle: Bundle? = null,
        init: Intent.() -> Unit = {}
) {
    // With the default requestCode of -1, no onActivityResult callback is delivered, so this
    // behaves like a plain launch.
    startActivityForResult(Intent(this, T::class.java).apply(init), requestCode, bundle)
}

inline fun <reified T> Activity.launchSceneTransitionAnimationActivity(
        requestCode: Int = -1,
        views: Array<View>,
        init: Intent.() -> Unit = {}
) {

    val pairs = mutableListOf<Pair<View, String>>()

    // Status bar and navigation bar backgrounds are added as shared elements too
    findViewById<View>(android.R.id.statusBarBackground)?.also { pair ->
        pairs.add(Pair.create(pair, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME))
    }
    findViewById<View>(android.R.id.navigationBarBackground)?.also { pair ->
        pairs.add(Pair.create(pair, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME))
    }

    // Each view is paired with its own transition name, which the started activity must reuse on
    // its matching views.
    views.forEach { view ->
        pairs.add(Pair.create(view, ViewCompat.getTransitionName(view)))
    }

    val compat = androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this,
            *pairs.toTypedArray())
    val intent = Intent(this, T::class.java).apply(init)
    startActivityForResult(intent, requestCode, compat.toBundle())
}

inline fun <reified T> Context.branotecLaunchActivity(
        bundle: Bundle? = null,
        init: Intent.() -> Unit = {}
) {
    // When this Context is not an Activity, init is where FLAG_ACTIVITY_NEW_TASK would have to be
    // added.
    startActivity(Intent(this, T::class.java).apply(init), bundle)
}

inline fun <reified T> branotecNewIntent(context: Context): Intent =
        Intent(context, T::class.java)
