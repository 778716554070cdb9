package com.elverio.staticloader

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.branotec.networkmanager.base.BaseResponse
import java.io.File
import okio.BufferedSink
import okio.BufferedSource
import okio.Okio

class ElveRioStaticHelper {

    /**
     * loading fallback file from static sources
     *
     * @param context Activity/Application Context
     * @param fName File Name
     */
    fun <T : BaseResponse> loadFileFromAssets(context: Context, fName: String, clazz: Class<T>): T? {
        var baseResponse: T? = null
        try {
            // Fallback files live under the static folder in assets.
            val json = readFileFromAssetsDir(context, "static/$fName")
            if (json == null || json.isEmpty()) return null
            baseResponse = Gson().fromJson(json, clazz)
            // Parsed bundled content is flagged as a successful response.
            baseResponse?.isSuccess = true
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return baseResponse
    }

    private fun readFileFromAssetsDir(context: Context, path: String): String? {
        var result: String? = null
        try {
            val input = context.assets.open(path)

            // The whole asset is read in a single call sized by available().
            val size = input.available()
            val buffer = ByteArray(size)
            input.read(buffer)
            input.close()

            // byte buffer into a string
            result = String(buffer)

        } catch (e: Exception) {

        }
        Log.e("ASSETS STORAGE CACHE", result.toString())

        return result
    }

    /**
     * load file from local storage
     *
     * @param context Activity/Application Context
     * @param fileName File Name
     * @param clazz  Response Model Class
     */
    fun <T : BaseResponse> loadFileFromLocalStorage(context: Context, fileName: String, clazz: Class<T>): T? {
        // Starts from a fresh instance, or null if clazz has no usable no-argument constructor.
        var textDictionary: T? = try { clazz.newInstance() } catch (e: Exception) { null }
        var bufferedSource: BufferedSource? = null
        var entity: T?
        try {
            val file = File(context.filesDir, fileName)

            bufferedSource = Okio.buffer(Okio.source(file))

            bufferedSource?.let {
                // Gson returns null for empty content, which sends the result to the asset
                // fallback below.
                textDictionary = Gson().fromJson(it.readUtf8(), clazz)
            }
            Log.e("LOCAL STORAGE CACHE", textDictionary.toString())
            entity = textDictionary
        } catch (exception: Exception) {
            bufferedSource?.close()
            // A missing or unreadable local file falls back to the bundled asset of the same name.
            return loadFileFromAssets(context, fileName, clazz)

        } finally {
            bufferedSource?.close()
            // A parsed local file is flagged successful, the same as an asset load.
            entity = if (textDictionary != null) {
                textDictionary?.isSuccess = true
                textDictionary
            } else {
                loadFileFromAssets(context, fileName, clazz)
            }
        }

        return entity
    }

    /**
     * save json to file
     *
     * @param context Activity/Application Context
     * @param fileName File Name
     * @param entity Entity Response
     */
    fun <T> saveFileToLocalStorage(context: Context, fileName: String, entity: T) {

        var bufferedSink: BufferedSink? = null

        try {
            // The entity is stored as Gson JSON, the same form loadFileFromLocalStorage reads
            // back.
            val json = Gson().toJson(entity)
            val serializedObj = json.toByteArray()
            val file = File(context.filesDir, fileName)
            file.exists()
            // createNewFile does nothing if the file already exists. The sink then overwrites it
            // from the start rather than appending.
            file.createNewFile()
            bufferedSink = Okio.buffer(Okio.sink(file))
            bufferedSink?.let {
                it.write(serializedObj)
                it.close()
            }


        } catch (exception: Exception) {
            bufferedSink?.close()
        } finally {
            bufferedSink?.close()
        }
    }
}
