/*
 * The outcomes the intro view model publishes, with one singleton object for each.
 */
package com.renletix.hapoalim.features.auth.intro

sealed class IntroState {
    object ShowMe : IntroState()
    object FingerPrint : IntroState()
    object Finish : IntroState()
}
