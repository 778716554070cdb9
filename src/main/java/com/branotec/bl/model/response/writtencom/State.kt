/*
 * Holds an optional bank state code and its description, both defaulting to null.
 */
package com.branotec.bl.model.response.writtencom

data class State(
    val isoBankStateCode: String? = null,
    val isoBankStateDescrption: String? = null
)
