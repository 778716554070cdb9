/*
 * Carries the text, type, icon and optional buttons for an error popup.
 */
package com.branotec.bl.model

data class CAErrorPopupData (
    val title: String,
    val subTitle: String,
    val popupType: Int,
    val icon: Int,
    val hasLink: Boolean = false,
    val button1Text: String? = null,
    val button2Text: String? = null,
    val errorCode: String? = null
)
