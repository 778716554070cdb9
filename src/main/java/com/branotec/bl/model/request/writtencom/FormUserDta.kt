/*
 * Holds one key with an optional value as a mutable pair.
 */
package com.branotec.bl.model.request.writtencom

data class FormUserDta(
    var key: String,
    var value: String?,
)
