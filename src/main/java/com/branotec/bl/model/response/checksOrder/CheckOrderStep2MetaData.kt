/*
 * Wraps optional CheckAttributes; CheckBookData carries this in its metadata field.
 */
package com.branotec.bl.model.response.checksOrder

data class CheckOrderStep2MetaData(
    var attributes: CheckAttributes? = null,
)
