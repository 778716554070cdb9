/*
 * Reports whether the device shows signs of root access by combining independent probes: su or
 * busybox files in a fixed list of paths, "test-keys" in the build tags, a `which su` lookup, and
 * installed packages from a fixed list. The path and package lists are filled once in init and
 * only read afterwards. A shared instance is handed out through the companion object.
 */
package com.branotec.bl.helpers

import android.content.Context
import android.os.Build
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

class RootUtils {
    /**
     * Each entry is joined with the binary name, so "/sbin/" with "su" checks "/sbin/su".
     */
    private val binaryPaths: ArrayList<String> = arrayListOf()
    private val packages: ArrayList<String> = arrayListOf()

    init {
        binaryPaths.addAll(listOf(
            "/data/local/",
            "/data/local/bin",
            "/data/local/xbin",
            "/sbin/",
            "/su/bin/",
            "/system/bin/.ext/",
            "/system/bin/failsafe/",
            "/system/sd/xbin",
            "/system/usr/we-need-root/",
            "/system/xbin",
            "/system/app/Superuser.apk",
            "/cache",
            "/data",
            "/dev"))

        packages.addAll(listOf(
            "com.davadvance.rootcloak",
            "com.davadvance.rootcloakplus",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser"))
    }

    companion object {
        private var mInstance: RootUtils? = null

        /**
         * Created on first access and returned from then on.
         */
        val instance: RootUtils
            get() {
                if (mInstance == null) {
                    mInstance = RootUtils()
                }
                return mInstance ?: RootUtils()
            }
    }

    /**
     * The probes run left to right and stop at the first true, so the file checks run before the
     * process launch and the package scan.
     */
    fun isRootedDevice(context: Context): Boolean {
        return (checkForSuBinary() || checkForBusyBoxBinary() || detectTestKeys() || checkSuExists() || checkIfAppExist(context))
    }

    private fun checkForSuBinary(): Boolean {
        return checkForBinary("su")
    }

    private fun checkForBusyBoxBinary(): Boolean {
        return checkForBinary("busybox")
    }

    private fun detectTestKeys(): Boolean {
        // A null TAGS value counts as not rooted.
        return Build.TAGS?.contains("test-keys") == true
    }

    /**
     * Any line printed by `which su` counts as found. An empty output or any exception, such as a
     * missing which binary, gives false.
     */
    private fun checkSuExists(): Boolean {
        var process: Process? = null
        return try {
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val bufferedReader = BufferedReader(InputStreamReader(process!!.inputStream))
            val bool = bufferedReader.readLine()
            process!!.destroy()
            bool != null
        } catch (e: Exception) {
            process?.destroy()
            false
        }

    }

    private fun checkForBinary(filename: String): Boolean {
        for (file in binaryPaths) {
            if (File(file, filename).exists()) return true
        }
        return false
    }

    /**
     * The full installed-application list is fetched again for every package name, and the first
     * match returns true.
     */
    private fun checkIfAppExist(context: Context): Boolean {
        for (packageName in packages) {
            if (containMaliciousApp(packageName, context)) {
                return true
            }
        }

        return false
    }

    private fun containMaliciousApp(packageName: String, context:Context): Boolean {
        val manager = context.packageManager
        val listInstalledApp = manager.getInstalledApplications(0)

        for (maliciousApp in listInstalledApp) {
            if (maliciousApp.packageName == packageName) return true
        }

        return false
    }

}
