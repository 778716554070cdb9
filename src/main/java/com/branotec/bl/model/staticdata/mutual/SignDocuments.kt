/*
 * Immutable data holder of optional text fields and an InfoDocs reference, each defaulting to
 * null.
 */
package com.branotec.bl.model.staticdata.mutual

data class SignDocuments
(
        val title : String? = null,
        val subTitle : String? = null,
        val switchText : String? = null,
        val acceptText : String? = null,
        val infoDocs : InfoDocs? = null
)
