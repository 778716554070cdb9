/*
 * Holds a nullable, mutable list of document entries, with no default.
 */
package com.branotec.bl.model.response.writtencom

data class DocWrapper(
        val documentDataList: ArrayList<DocumentData>?
)
