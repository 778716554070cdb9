/*
 * Carries nullable request and form identifiers, a file count kept as text, and required form
 * content.
 */
package com.branotec.bl.model.request.writtencom

data class FormValue(
    var requestId: String?,
    var formCode: String?,
    var filesNum: String?,
    var content: CatalogRequestNewServiceRequestParamsFormsJson,
)
