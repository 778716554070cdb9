/*
 * Two-method contract, onNext and onClose, with no arguments or return values; implementers supply
 * both.
 */
package com.dravevex.utills

interface CheckVersionCallback {
    fun onNext()
    fun onClose()
}
