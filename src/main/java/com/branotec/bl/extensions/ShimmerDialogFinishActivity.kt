/*
 * Handler that always finishes the given activity, whatever state the dialog is in.
 */
package com.branotec.bl.extensions

import android.app.Activity

class ShimmerDialogFinishActivity(private val activity: Activity) : () -> Unit{

    override fun invoke() {
        activity.finish()
    }

}
