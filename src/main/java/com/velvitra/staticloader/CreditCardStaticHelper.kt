/*
 * Converts responses between JSON and objects with Gson. It reads bundled assets under static/ and
 * reads and writes same-named files in the app's private files directory. loadFileFromLocalStorage
 * tries the saved file first and falls back to the asset when the file is missing, unreadable, or
 * parses to null. A parsed response from either source gets isSuccess set to true.
 * saveFileToLocalStorage writes the file that later loads read.
 */
package com.velvitra.staticloader

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.branotec.networkmanager.base.BaseResponse
import java.io.File
import java.io.IOException
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio

class CreditCardStaticHelper {
    fun <T : BaseResponse> loadFileFromAssets(context: Context, fName: String, clazz: Class<T>): T? {
        return try {
            val jsonStructure = readFileFromAssetsDir(context, "static/".plus(fName))
            var response: T? = null
            // Empty or unreadable asset content yields null without parsing.
            if (jsonStructure?.isEmpty() == false) {
                response = Gson().fromJson(jsonStructure, clazz)
                response?.isSuccess = true;
            }
            response
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    private fun readFileFromAssetsDir(context: Context, fileName: String): String? {
        val json = try {
            val inputStream = context.assets.open(fileName)
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            String(buffer, Charsets.UTF_8)
        } catch (ex: Exception ) {
            null
        }

        Log.e("ASSETS STORAGE CACHE" , json.toString())
        return json
    }

    @Throws(IOException::class)
    fun <T> saveFileToLocalStorage(context: Context, fileName: String, response: T) {
        var sink: BufferedSink? = null
        try {
            val jsonStructure = Gson().toJson(response)
            val jsonBytes = jsonStructure.toByteArray()
            val file = File(context.filesDir, fileName)

            if (!file.exists()) {
                file.createNewFile()
            }
            // The sink opens the file for overwriting, so each save replaces the previous
            // contents.
            sink = Okio.buffer(Okio.sink(file))
            sink?.let {
                it.write(jsonBytes)
                it.close()
            }

        } catch (ex: Exception) {
            sink?.close()
            return
        } finally {
            sink?.close()
        }

    }

    fun <T : BaseResponse> loadFileFromLocalStorage(context: Context, fileName: String, clazz: Class<T>): T? {
        // newInstance requires clazz to have an accessible no-argument constructor, and this call
        // sits outside the try.
        var response = clazz.newInstance()
        var source: BufferedSource? = null
        try {
            source = Okio.buffer(Okio.source(File(context.filesDir, fileName)))

            source?.let {
                response = Gson().fromJson(it.readUtf8(), clazz)
            }
            Log.e("LOCAL STORAGE CACHE" , response.toString())
        } catch (ex: Exception) {
            // A missing file or a parse error falls back to the bundled asset with the same name.
            return loadFileFromAssets(context, fileName, clazz)
        } finally {
            source?.close()
        }

        // Gson returns null for empty input, which also leads to the asset fallback.
        if (response == null) {
            return loadFileFromAssets(context, fileName, clazz)
        } else {
            response!!.isSuccess = true
        }

        return response
    }

}
