/*
 * Callback contract for reacting when the user leaves through a leave dialog.
 */
package com.dravevex.features.loanRequest

interface ILeaveListener {
    fun onLeaveDialog()
}
