/*
 * Stores responses as Gson JSON files in the app's private files directory and reads them back.
 * Missing or unreadable files fall back to bundled copies under the assets "static/" folder. Both
 * load paths mark the returned response as successful.
 */
package com.dravevex.staticloader

import android.content.Context

import com.google.gson.Gson
import com.branotec.networkmanager.base.BaseResponse

import java.io.File

import okio.BufferedSink
import okio.BufferedSource
import okio.Okio

class GreenStaticHelper {

	/**
	 * Any failure during serialization or writing is swallowed, so the caller gets no signal that
	 * the save failed.
	 */
	fun <T> saveFileToLocalStorage(context: Context, fileName: String, t: T) {
		var bufferedSink: BufferedSink? = null
		try {
			val json = Gson().toJson(t)
			val jsonString = json.toByteArray()

			val file = File(context.filesDir, fileName)
			file.exists()
			file.createNewFile()
			bufferedSink = Okio.buffer(Okio.sink(file))
			bufferedSink?.write(jsonString)
		} catch (e: Exception) {
		} finally {
			bufferedSink?.close()
		}
	}

	fun <T : BaseResponse> loadFileFromLocalStorage(context: Context, fileName: String, clazz: Class<T>): T? {
		// This placeholder is replaced by the parsed result whenever the read succeeds.
		var response: T? = try { clazz.newInstance() } catch (e: Exception) { null }
		var bufferedSource: BufferedSource? = null

		try {
			bufferedSource = Okio.buffer(Okio.source(File(context.filesDir, fileName)))
			response = bufferedSource?.let { source ->
				Gson().fromJson(source.readUtf8(), clazz)
			}
		} catch (e: Exception) {
			bufferedSource?.close()
			// Any read or parse error, such as a file that was never saved, falls back to the
			// bundled asset.
			return loadFileFromAssets(context, fileName, clazz)
		}
		bufferedSource?.close()
		// Gson returns null for an empty file, which also routes to the asset copy.
		return response?.apply { isSuccess = true }
				?: loadFileFromAssets(context, fileName, clazz)
	}

	fun <T : BaseResponse> loadFileFromAssets(context: Context, fName: String, clazz: Class<T>): T? {
		var o: T? = null
		try {
			val f_name = "static/" + fName
			val json = readFileFromAssetsDir(context, f_name)
			// An empty or unreadable asset yields null instead of an empty object.
			if (json?.isEmpty() == false) {
				o = Gson().fromJson(json, clazz)
				o?.apply {
					isSuccess = true
				}
			}
		} catch (e: Exception) {
			e.printStackTrace();
		}
		return o
	}

	private fun readFileFromAssetsDir(context: Context, fileName: String): String? {
		val json: String?
		try {
			val inputStream = context.assets.open(fileName)
			// Reads the whole asset in one call, sized by available(), and decodes it as UTF-8.
			val size = inputStream.available()
			val buffer = ByteArray(size)
			inputStream.read(buffer)
			inputStream.close()
			json = String(buffer, Charsets.UTF_8)
		} catch (ex: Exception) {
			return null
		}
		return json
	}
}
