/*
 * Reads and writes JSON snapshots of BaseResponse models with Gson. Bundled copies come from the
 * assets "static/" folder, and cached copies live in the app's filesDir under the same file name.
 * loadFileFromLocalStorage tries the cached file first and falls back to loadFileFromAssets, so a
 * saved file takes precedence over the bundled one. Each model returned by either loader has
 * isSuccess set to true, and null means neither source produced one.
 */
package com.branotec.bl.managers.staticloader

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.branotec.networkmanager.base.BaseResponse

import java.io.File
import java.io.IOException

import okio.BufferedSink
import okio.BufferedSource
import okio.Okio

class StaticHelper {


    /**
     * Takeout file from assets folder
     */
    fun <T : BaseResponse> loadFileFromAssets(context: Context, fName: String, clazz: Class<T>): T? {
        return try {
            // The asset path is the given name under "static/", so "mutual.json" reads
            // "static/mutual.json"; a missing or empty asset yields null rather than an exception.
            var json = readFileFromAssetsDir(context, "static/$fName")
            var model: T? = null
            if (!json.isNullOrEmpty()) {
                model = Gson().fromJson(json, clazz)
                model?.isSuccess = true
            }
            model
        } catch (error: Exception) {
            error.printStackTrace()
            null
        }

    }

    /**
     * Read file from assets folder
     */
    private fun readFileFromAssetsDir(context: Context, fName: String): String? {
        var json: String?
        try {
            val inputStream = context.assets.open(fName)
            val size = inputStream.available()
            // The buffer size comes from available() and the stream is read into it once, then
            // decoded with the platform default charset.
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer)
        } catch (ex: Exception) {
            json = null
        }
        Log.e("ASSETS STORAGE CACHE", json.toString())
        return json
    }

    /**
     * Save file to local storage
     */
    @Throws(IOException::class)
    fun <T> saveFileToLocalStorage(context: Context, fileName: String, model: T) {
        var store: BufferedSink? = null
        try {
            // Any model type is serialized, and the file in filesDir with this name is
            // overwritten. Exceptions raised inside this try are caught and not passed on to the
            // caller.
            var json = Gson().toJson(model)
            var bytes = json.toByteArray()
            var jsonFile = File(context.filesDir, fileName)
            jsonFile.exists()
            jsonFile.createNewFile()
            store = Okio.buffer(Okio.sink(jsonFile))
            store.write(bytes)
            store?.close()
        } catch (ex: Exception) {
            store?.close()
        } finally {
            store?.close()
        }

    }

    /**
     * Takeout file from local storage
     */
    fun <T : BaseResponse> loadFileFromLocalStorage(context: Context, fileName: String, clazz: Class<T>): T? {
        var store: BufferedSource? = null
        var obj: T? = null
        // A class without a usable no-arg constructor leaves obj null here instead of throwing.
        obj = try { clazz.newInstance() } catch (ex: Exception) { null }
        // Any failure opening or reading the cached file returns the bundled asset copy instead; a
        // file missing on first run is one example.
        try {
            var file = File(context.filesDir, fileName)
            store = Okio.buffer(Okio.source(file))
            store?.let {
                obj = Gson().fromJson(it.readUtf8(), clazz)

            }
            Log.e("LOCAL STORAGE CACHE", obj.toString())

        } catch (ex: Exception) {
            store?.close()
            return loadFileFromAssets(context, fileName, clazz)
        } finally {
            store?.close()
        }
        // An empty cached file reads as "", which Gson parses to null, so that case also goes to
        // the asset copy.
        return if (obj == null) {
            loadFileFromAssets(context, fileName, clazz)
        } else {
            obj?.isSuccess = true

            obj
        }
    }
}
