/*
 * Groups optional Doc lists under three keys; each list defaults to null.
 */
package com.branotec.bl.model.staticdata.mutual

data class InfoDocs(
    val Young: List<Doc>? = null,
    val Couple: List<Doc>? = null,
    val Single: List<Doc>? = null
)
