/*
 * An extension on any object that accepts a message and ignores it.
 */
package com.branotec.utils.extenssion

@Suppress("UNUSED")
fun Any.showLog(log: String) {
}
