/*
 * Describes one file to upload; contentType, originFileName and filePath have no defaults and must
 * be passed, while data holds optional raw bytes.
 */
package com.ralraro.requests.general

data class FileUploadData(
        var requestId: String? = null,
        var fileNumber: String? = null,
        var fileSfx: String? = null,
        var fileSize: String? = null,
        var contentType: String?,
        var originFileName: String,
        var filePath: String,
        var data: ByteArray? = null
)
