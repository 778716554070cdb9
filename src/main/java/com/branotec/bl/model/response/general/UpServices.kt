/*
 * Wraps a list of ServiceObjListItem entries; the list itself and each of its elements may be
 * null.
 */
package com.branotec.bl.model.response.general

data class UpServices(
	val serviceObjList: List<ServiceObjListItem?>? = null
)
