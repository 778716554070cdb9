/*
 * Pairs a nullable Data value with a non-null request string.
 */
package com.branotec.bl.model.response.personalAssistance

data class NavigateToPageObject(
    var data: Data? = null,
    var requestString: String = ""
)
