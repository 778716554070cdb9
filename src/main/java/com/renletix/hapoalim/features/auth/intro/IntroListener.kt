/*
 * Callbacks the intro fragments call on a host activity that implements this interface.
 */
package com.renletix.hapoalim.features.auth.intro

interface IntroListener {
    fun finishIntro(skipForever: Boolean)
    fun showMeWhatsNew()
    fun fingerPrint()
    fun startLoginActivity()
}
