/*
 * Maps lower-case file extensions to the drawable shown as their icon; the five image extensions
 * share one icon, xls and xlsx share one, and doc and docx differ.
 */
package com.branotec.bl.features.writtencommunication.helpers

import android.util.ArrayMap
import com.branotec.bl.R

object MFileTypeProvider : () -> ArrayMap<String,Int> {

    override fun invoke(): ArrayMap<String, Int> {
        // A fresh map is built on each call, and keys are case-sensitive, so "JPG" finds no entry.
        val map = ArrayMap<String, Int>()
        map["jpeg"] = R.drawable.ic_icons_jpg_tiff_png
        map["jpg"] = R.drawable.ic_icons_jpg_tiff_png
        map["png"] = R.drawable.ic_icons_jpg_tiff_png
        map["tif"] = R.drawable.ic_icons_jpg_tiff_png
        map["tiff"] = R.drawable.ic_icons_jpg_tiff_png
        map["pdf"] = R.drawable.ic_icons_pdf
        map["xlsx"] = R.drawable.ic_icons_xls
        map["xls"] = R.drawable.ic_icons_xls
        map["docx"] = R.drawable.ic_icons_word
        map["doc"] = R.drawable.ic_icons_doc_grey
        return map
    }

}
