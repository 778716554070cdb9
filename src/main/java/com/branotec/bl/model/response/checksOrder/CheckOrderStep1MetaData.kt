/*
 * Wraps an optional Attributes value as the metadata of a step-one response.
 */
package com.branotec.bl.model.response.checksOrder

data class CheckOrderStep1MetaData(
    var attributes: Attributes? = null,
)
