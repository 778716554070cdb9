/*
 * Extension helpers that resolve a font resource to a Typeface from a View, Fragment or Context
 * and apply it to a TextView. Every route ends in the Context version, which uses the framework
 * loader on API 26 and up and ResourcesCompat below that.
 */
package com.branotec.base.fonts.core

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

fun View.branotecGetFont(@FontRes fontId: Int) = context.branotecGetFont(fontId)

/**
 * requireContext throws when the fragment is not attached, so this only works between attach and
 * detach.
 */
fun Fragment.branotecGetFont(@FontRes fontId: Int) = requireContext().branotecGetFont(fontId)

fun Context.branotecGetFont(@FontRes fontId: Int): Typeface {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.resources.getFont(fontId)
    } else {
        ResourcesCompat.getFont(this, fontId)!!
    }
}

fun TextView.branotecSetFont(@FontRes fontId: Int) {
    this.typeface = context.branotecGetFont(fontId)
}
