/*
 * Returns the text after the last dot of the Intent's data path; no dot gives the whole path.
 */
package com.dravevex.utills

import android.content.Intent

fun getFileType(file: Intent): String? {
	val extTmp = file.data?.path?.lastIndexOf(".")
	var ext: String? = null
	if (extTmp != null) {
		ext = file.data?.path?.substring(extTmp + 1)
	}
	return ext
}
