/*
 * Declares one Boolean callback that a dialog can query.
 */
package com.branotec.utils.dialog.listener

interface IDialogListener {
    fun onBaseDialogIsUserLoggedIn():Boolean
}
