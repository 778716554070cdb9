/*
 * Context helpers that open the dialer and share a PDF. branotecSharePdfFile Base64-decodes the
 * bytes into cacheDir/images and exposes the file through FileProvider under the given authority.
 * It then hands the URI to branotecOpenPermittedIntents as an ACTION_SEND intent.
 */
package com.branotec.base.extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random

fun Context.branotecDialNumber(number: String) {
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$number")
    startActivity(intent)
}

fun Context.branotecSharePdfFile(sharingProviderPath:String ,byteArray: ByteArray, fileName: String? = null) {
    // Without a usable fileName, the name is 0 to 19 random capitals, so it may be just ".pdf".
    val name = (if(fileName.isNullOrBlank()) branotecRandom(20) else fileName) + ".pdf"
    val imagePath = File(cacheDir, "images")
    imagePath.mkdirs()

    val newFile = File(imagePath, name)
    // Removes any earlier file with the same name before writing.
    if(newFile.exists()) newFile.delete()

    try {
        FileOutputStream("$imagePath/$name").use { outputStream ->
            outputStream.write(Base64.decode(byteArray, Base64.DEFAULT))
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        // On a write failure nothing is shared.
        return
    } catch (e: IOException) {
        e.printStackTrace()
        return
    }

    // The authority must match a FileProvider declared for this app, or getUriForFile throws.
    val contentUri: Uri = FileProvider.getUriForFile(this, sharingProviderPath, newFile)
    this.branotecOpenPermittedIntents(mContentUri = contentUri)
}

fun Context.branotecOpenPermittedIntents(mContentUri: Uri) {
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.data = mContentUri
    shareIntent.type = "application/pdf"
    shareIntent.putExtra(Intent.EXTRA_STREAM, mContentUri)
    try {
        // From API 26 the send intent starts directly; on older versions it goes through a chooser
        // titled "Share".
        startActivity(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            )
                shareIntent
            else
                Intent.createChooser(shareIntent, "Share")
        )
    } catch (e: Exception) {

    }
}

/**
 * length is an upper bound: the result has 0 to length-1 letters from 'A' to 'Z'. nextInt throws
 * if length is zero or negative.
 */
fun Any.branotecRandom(length: Int): String {
    val r = Random()
    val str = StringBuilder()
    val x = r.nextInt(length)
    if (x > 0) {
        for (i in 0 until x)
            str.append((65 + r.nextInt(26)).toChar())
    }
    return str.toString()
}
