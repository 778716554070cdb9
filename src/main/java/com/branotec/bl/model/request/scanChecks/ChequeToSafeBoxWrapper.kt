/*
 * Holds a file's request metadata and raw bytes in mutable nullable fields, each defaulting to
 * null.
 */
package com.branotec.bl.model.request.scanChecks

data class ChequeToSafeBoxWrapper(
    var env: String? = null,
    var requestId: String? = null,
    var fileNumber: String? = null,
    var fileSfx: String? = null,
    var originFileName: String? = null,
    var contentType: String? = null,
    var ContentLength : Int? = null,
    var data : ByteArray? = null
)
