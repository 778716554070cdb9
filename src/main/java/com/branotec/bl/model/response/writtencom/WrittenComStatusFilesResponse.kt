/*
 * Plain holder pairing an untyped customerOrientedText with an optional DocWrapper.
 */
package com.branotec.bl.model.response.writtencom

data class WrittenComStatusFilesResponse(
    val customerOrientedText: Any?,
    val docWrapper: DocWrapper?
)
