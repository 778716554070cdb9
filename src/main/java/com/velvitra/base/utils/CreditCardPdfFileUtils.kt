/*
 * Handles legal-agreement PDFs that arrive as Base64. showPdf decodes a Base64 string and loads it
 * into a PDFView on the UI thread. savePdfFileOnDevice decodes Base64 bytes into a timestamp-named
 * file in the public Documents folder and then asks the media scanner to index it.
 * openPermittedIntents shares a file under that same name pattern, rebuilt from the current time.
 * hasPermission reports whether both storage permissions are granted.
 */
package com.velvitra.base.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.util.Base64
import android.util.Log

import androidx.core.content.ContextCompat

import com.github.barteksc.pdfviewer.PDFView

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

class CreditCardPdfFileUtils(private val mContext: Context?) {
    /**
     * hasPermission checks these in order and stops at the first one that is not granted.
     */
    val mPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * mContext must be an Activity for the cast. Decoding runs on the calling thread, and only the
     * load into the view is posted to the UI thread.
     */
    fun showPdf(s: String?, view: PDFView?) {
        val dataB = s?.toByteArray()
        val decodedString = Base64.decode(dataB, Base64.DEFAULT)
        try {
            (mContext as Activity).runOnUiThread {
                view?.fromBytes(decodedString)
                    ?.load()
            }
        } catch (e: IllegalArgumentException) {
            Log.e("ERROR", "probably corrupt response with code 200")
        }
    }

    /**
     * The bytes are Base64 text that is decoded before writing. An empty array writes nothing and
     * sends no broadcast.
     */
    fun savePdfFileOnDevice(byteArray: ByteArray) {
        if (byteArray.isNotEmpty()) {
            // Example name: 2024-01-31_14-05-09, then the Hebrew title, then .pdf. Saves made in
            // the same second share one name.
            val time = SimpleDateFormat("yyyy-MM-dd_" + TIME_FORMAT, Locale.US).format(System.currentTimeMillis())
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/",
                time + "הסכם משפטי" + FILE_TYPE
            )
            val folderPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    .toString()
            val folder = File(folderPath)
            // mkdir creates only the last directory level, and its result is not checked.
            if (!folder.exists()) {
                folder.mkdir()
            }
            val byteArrayDecoded = Base64.decode(byteArray, Base64.DEFAULT)
            try {
                FileOutputStream(file.absolutePath).use {
                    it.write(byteArrayDecoded)
                    it.flush()
                }
                // The broadcast is sent only after the write succeeds, so the new file shows up in
                // media indexes.
                mContext?.sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)
                    )
                )
            } catch (e: FileNotFoundException) {
                // Failures are only logged, and the caller gets no sign that the save failed.
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Length is random in 0 until size, and size must be positive. Characters run from A to Z,
     * since nextInt(26) gives 0..25 added to 65.
     */
    private fun random(size: Int): String {
        val generator = Random()
        val randomStringBuilder = StringBuilder()
        val randomLength = generator.nextInt(size)
        if (randomLength > 0) {
            for (i in 0 until randomLength) {
                randomStringBuilder.append((generator.nextInt(26) + 65).toChar())
            }
        }
        return randomStringBuilder.toString()
    }

    /**
     * The file name is rebuilt from the current time, so it points at a saved file only when
     * called within the same second as savePdfFileOnDevice.
     */
    private fun openPermittedIntents() {
        val share = Intent(Intent.ACTION_SEND)
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        val time = SimpleDateFormat("yyyy-MM-dd_" + TIME_FORMAT, Locale.US).format(System.currentTimeMillis())
        val uri = Uri.fromFile(
            File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                    .toString() + "/", time + "הסכם משפטי" + FILE_TYPE
            )
        )
        share.data = uri
        share.type = "application/image"
        share.putExtra(Intent.EXTRA_STREAM, uri)

        try {
            // On API 26 and above the share intent is launched directly, without a chooser. Any
            // exception, such as having no matching activity, is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext?.startActivity(share)

            } else {
                mContext?.startActivity(Intent.createChooser(share, "Share"))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returns false when mContext is null or when either permission is missing, and true only when
     * both are granted.
     */
    fun hasPermission(): Boolean {
        for (permission in mPermissions) {
            val checkSelfPermission = mContext?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    permission
                )
            }
            if (checkSelfPermission == null || checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
