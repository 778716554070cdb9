/*
 * Carries a single non-null alias string as an immutable value.
 */
package com.branotec.bl.model.response.restoreUserNameAfterLogin

data class RestoreUserNameAfterLoginResponse(val currentAlias: String)
