/*
 * Splash-screen states: either a URL to redirect to, or the payload-free removeData case.
 */
package com.branotec.bl.features.flows.transferOpenBanking.splashMoveToApp.viewModel

sealed class SplashMoveToAppState{
    data class RedirectUrl(val url:String):SplashMoveToAppState()
    object removeData:SplashMoveToAppState()
}
