/*
 * One name-value request parameter; name is required, value may be null.
 */
package com.branotec.bl.model.request.writtencom

data class CatalogRequestNewServiceRequestParams(var name: String, var value: String?)
