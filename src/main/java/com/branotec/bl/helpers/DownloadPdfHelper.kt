/*
 * Decodes a Base64 string into PDF bytes and saves them in the device's downloads as fName.pdf,
 * reporting the outcome through an optional callback. Construction alone starts the work. clear
 * runs only if the instance is registered as an observer of a lifecycle.
 */
package com.branotec.bl.helpers

import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream

class DownloadPdfHelper(
    private val context: Context,
    data: String,
    private val fName: String?,
    val isSuccessfullyExecuted: ((Boolean) -> Unit)?) : LifecycleObserver {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Work starts on construction. Because map comes before observeOn, download runs on io, and
     * the callbacks are delivered on the main thread.
     */
    init {
        // fromArray with one string emits one item, so download runs once. Any exception it throws
        // reaches doOnError, which reports false, and the empty error consumer then swallows it
        // rather than letting it crash.
        compositeDisposable.add(Flowable.fromArray(data)
                .subscribeOn(Schedulers.io())
                .map { download(data) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { isSuccessfullyExecuted?.invoke(false) }
                .subscribe({ isSuccessfullyExecuted?.invoke(true) }, { })
        )
    }

    private fun download(s: String) {
        // Malformed Base64 makes decode throw, which also ends in a false callback.
        val pdfAsBytes = Base64.decode(s.toByteArray(), Base64.DEFAULT)

        if (pdfAsBytes == null || pdfAsBytes.isEmpty()) {
            throw IllegalArgumentException("Empty PDF data")
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$fName.pdf")
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)?.also {
                context.contentResolver.openOutputStream(it).use { pdfOutputStream ->
                    pdfOutputStream?.write(pdfAsBytes)
                    pdfOutputStream?.flush()
                    pdfOutputStream?.close()
                }

                values.clear()
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                context.contentResolver.update(it, values, null, null)
            }

        } else {
            val dir = File(Environment.getExternalStorageDirectory(), "/download")
            if (!dir.exists()) {
                dir.mkdir()
            }

            // Older releases write straight into the download folder. An existing file with the
            // same name is deleted first, so a repeat download replaces it.
            val pdf = File(Environment.getExternalStorageDirectory().toString() + "//download/" + fName + ".pdf")
            if (pdf.exists()) {
                pdf.delete()
            }

            FileOutputStream(pdf, false).use { fos ->
                fos.write(pdfAsBytes)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        compositeDisposable.clear()
    }
}
