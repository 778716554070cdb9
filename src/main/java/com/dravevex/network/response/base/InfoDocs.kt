/*
 * Groups optional Doc lists under Young, Couple and Single, each one nullable.
 */
package com.dravevex.network.response.base

data class InfoDocs(

    val Young: List<Doc>? = null,
    val Couple: List<Doc>? = null,
    val Single: List<Doc>? = null

)
