/*
 * Decodes a Base64 response into a PDF in the public Documents folder with a time-stamped name,
 * and can then share that file with another app. savePdfFileOnDevice records the written file in
 * mSavedFile. openPermittedIntents reads that field and does nothing when it is null, so sharing
 * works only after a successful save. hasPermission checks both storage permissions against the
 * given context.
 */
package com.dravevex.utills

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.util.Base64
import androidx.core.content.ContextCompat
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

class PdfFileUtils(private val mContext: Context?) {
    val mPermissions = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    private var mSavedFile: File? = null

    fun savePdfFileOnDevice(response: ByteArray) {
        // Cleared first so that an empty or failed save leaves no earlier file to be shared.
        mSavedFile = null
        if (response.isNotEmpty()) {
            // TIME_FORMAT gives a value such as 14.05.09, which is put in front of the fixed file
            // name. Two saves within the same second get the same name, and the second one
            // overwrites the first.
            val timeAndDate = SimpleDateFormat(TIME_FORMAT, Locale.US).format(System.currentTimeMillis())
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString(), timeAndDate + "הסכם משפטי.pdf")
            val state: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString()
            val folder = File(state)
            if (!folder.exists()) {
                folder.mkdir()
            }
            try {
                // The response holds Base64 text, so it is decoded before the PDF bytes are
                // written. use closes the stream even when writing throws.
                FileOutputStream(file.absolutePath).use { fos ->
                    fos.write(Base64.decode(response, Base64.DEFAULT))
                    fos.flush()
                }
                // Set only after the write finishes, so an exception leaves the field null and
                // blocks sharing.
                mSavedFile = file
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    @Suppress("SameParameterValue")
    private fun random(nLengthRand: Int): String {
        val random = Random()
        val bld = StringBuilder()
        val randomLength = random.nextInt(nLengthRand)
        if (randomLength > 0) {
           var index = 0
            var rndChar: Char
            do {
                rndChar = (random.nextInt(26) + 65).toChar()
                bld.append(rndChar)
                index++
            } while (index < randomLength)
        }
        return bld.toString()
    }

    fun sharePdfFile(response: ByteArray) {
        // The share step relies on this save having set mSavedFile.
        savePdfFileOnDevice(response)
        openPermittedIntents()
    }

    private fun openPermittedIntents() {

        val share = Intent(android.content.Intent.ACTION_SEND)
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())

        // Returns without sharing when nothing was saved.
        val uri = Uri.fromFile(mSavedFile ?: return)
        share.data = uri
        share.type = "application/image"
        share.putExtra(Intent.EXTRA_STREAM, uri)

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // for Oreo
              mContext?.startActivity(share)
            } else { // for below Oreo versions
                mContext?.startActivity(Intent.createChooser(share, "Share"))
            }
        } catch (_: Exception) { }
    }

    fun hasPermission(): Boolean {
        var hasPermission = true
        for (permission in mPermissions) {
            // A null context counts as a missing permission, and the first permission that is not
            // granted ends the loop.
            if (mContext == null || ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false
                break
            }
        }
        return hasPermission

    }
}
