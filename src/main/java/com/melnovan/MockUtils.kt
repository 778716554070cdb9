/*
 * Loads a JSON mock from a raw resource and turns it into an object of the requested class, but
 * only when both flags are true. mockResponse resolves the name against the package of the shared
 * mContext, reads the stream through getJsonFromFile and parses it with Gson. Every other path
 * returns null, and most of them show a short toast first. mContext must be assigned before any
 * call.
 */
package com.melnovan

import android.content.Context
import android.content.res.Resources
import android.widget.Toast

import com.google.gson.Gson

import java.io.IOException
import java.io.InputStream

import kotlin.text.Charsets

class MockUtils {
    companion object {

        /**
         * Each combination of these two flags selects a different branch in mockResponse;
         * isMockEnable reports true only when both are set.
         */
        private var IS_DEBUG: Boolean = false
        private var IS_MOCK_ENABLED: Boolean = false

        /**
         * For checking that Mock enable build
         */
        fun isMockEnable(): Boolean = IS_MOCK_ENABLED && IS_DEBUG


        /**
         * Returns null whenever parsing does not happen. A missing resource, mocks on in a
         * non-debug build, and a debug build with mocks off all show a toast first, while both
         * flags off returns null silently.
         */
        fun <T> mockResponse(fileName: String, classResponse: Class<T>): T? {
            if (IS_DEBUG && IS_MOCK_ENABLED) {
                try {
                    val resources: Resources = mContext.resources

                    // getIdentifier yields 0 for an unknown name, and openRawResource(0) then
                    // throws the NotFoundException caught below.
                    val resourceId: Int = resources.getIdentifier(fileName, "raw", mContext.packageName)
                    val inputStream: InputStream = mContext.resources.openRawResource(resourceId)

                    val json: String? = inputStream.use { getJsonFromFile(it) }

                    // A Gson syntax error is not caught here and reaches the caller.
                    return Gson().fromJson(json, classResponse)

                } catch (e: Resources.NotFoundException) {
                    // in case the mock file is not found
                    showErrorMessage(mContext)
                }
            } else if (!IS_DEBUG && IS_MOCK_ENABLED) {
                // Mock enabled in a non-debug build
                showErrorMessage(mContext)

            } else if (IS_DEBUG && !IS_MOCK_ENABLED) {
                // Debug build without mocks enabled
                showErrorMessage(mContext)
            }

            return null
        }

        private fun showErrorMessage(context: Context) {
            Toast.makeText(context, "Mock error", Toast.LENGTH_SHORT).show()
        }

        /**
         * Use for get json response from a raw resource stream
         * @param inputStream
         */
        private fun getJsonFromFile(inputStream: InputStream): String? {
            var json: String? = null
            try {
                // Sizes the buffer from available() and reads it in one call before decoding the
                // bytes as UTF-8. An IOException leaves json null.
                val size: Int = inputStream.available()
                val buffer = ByteArray(size)
                inputStream.read(buffer, 0, size)
                json = String(buffer, Charsets.UTF_8)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return json
        }
    }
}
