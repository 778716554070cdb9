package com.branotec.bl.model.response.restoreUserName

/**
 * The result of the user-name restoration's last step: the restored user name (alias).
 */
data class RestoreUserNameStep2ResponseAlias(
        var alias: String? = null
)
