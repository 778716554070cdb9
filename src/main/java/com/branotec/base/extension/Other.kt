/*
 * Provides a per-install identifier stored in a file named INSTALLATION under filesDir, plus a
 * range-removal helper for mutable lists. On the first call, branotecId writes a random UUID to
 * the file if it is absent, reads it back and caches it in sID, so later calls skip disk access.
 * @Synchronized serializes concurrent first calls on one monitor.
 */
package com.branotec.base.extension

import android.content.Context
import kotlin.ranges.IntRange
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.util.UUID

@Synchronized
fun branotecId(context: Context): String? {
    if (sID == null) {
        val installation = File(context.filesDir, INSTALLATION)
        try {
            if (!installation.exists()) {
                writeInstallationFile(installation)
            }
            sID = readInstallationFile(installation)
        } catch (e: Exception) {
            // I/O failures become an unchecked RuntimeException, so the caller crashes rather than
            // receiving null.
            throw RuntimeException(e)
        }
    }
    return sID
}

private const val INSTALLATION = "INSTALLATION"
private var sID: String? = null
@Throws(IOException::class)
private fun readInstallationFile(installation: File): String {
    val f = RandomAccessFile(installation, "r")
    val bytes = ByteArray(f.length().toInt())
    f.readFully(bytes)
    f.close()
    // Kotlin's String(bytes) decodes as UTF-8, matching the toByteArray used when writing.
    return String(bytes)
}

@Throws(IOException::class)
private fun writeInstallationFile(installation: File) {
    val out = FileOutputStream(installation)
    val id = UUID.randomUUID().toString()
    out.write(id.toByteArray())
    out.close()
}

fun <T> MutableList<T>.branotecRemoveRange(range: IntRange) {
    val from = range.first
    val to = range.last
    if (from == to) {
        return
    }
    if (from >= size) {
        throw IndexOutOfBoundsException("from $from >= size $size")
    }
    if (to > size) {
        throw IndexOutOfBoundsException("to $to > size $size")
    }
    if (from > to) {
        throw IndexOutOfBoundsException("from $from > to $to")
    }
    // Rebuilds the list from the elements outside from..to inclusive; [a, b, c, d] with 1..2
    // leaves [a, d].
    val otherList = mutableListOf<T>()
    for ((index, value) in iterator().withIndex()) {
        if ((index !in from..to)) otherList.add(value)
    }
    this.clear()
    this.addAll(otherList)
}
