/*
 * Defines the states the welcome screen can be in: a loading flag, the retrieved welcome page
 * response, or a server error whose exception stays private to the state.
 */
package com.branotec.bl.features.singingForms.welcome

import com.branotec.bl.model.signingForms.WelcomePageResponse
import com.branotec.networkmanager.callbacks.BranotecException

sealed class WelcomeState {

    /**
     * Show loading screen
     */
    data class ShowLoadingViews(val showLoading: Boolean) : WelcomeState()

    /**
     * Retrieved welcome page data
     */
    data class UsersDataRetrieved(val data: WelcomePageResponse) : WelcomeState()

    /**
     * Server error
     */
    data class ServerError(private val error: BranotecException) : WelcomeState()
}
