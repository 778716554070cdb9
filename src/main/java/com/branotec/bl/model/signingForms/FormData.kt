/*
 * Holds a document's name, id, loading-view flag and checked state.
 */
package com.branotec.bl.model.signingForms

class FormData(var fileName: String , val dctmDocumentId: String, val isLoadingView : Boolean , var checked : Boolean = false)
