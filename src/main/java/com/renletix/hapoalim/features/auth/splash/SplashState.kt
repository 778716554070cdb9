/*
 * Results the splash view model publishes, each handled in SplashActivity.observe.
 */
package com.renletix.hapoalim.features.auth.splash

sealed class SplashState {
    object SuccessBegalValidationNoCA : SplashState()
    object SuccessCaValidation : SplashState()
    object CaAndBegalError : SplashState()
}
