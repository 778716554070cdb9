/*
 * Holds up to five separate nullable text lines for printing, and each line defaults to null.
 */
package com.branotec.bl.model.response.checksOrder

data class PrintLine(
        var printLine1: String? = null,
        var printLine2: String? = null,
        var printLine3: String? = null,
        var printLine4: String? = null,
        var printLine5: String? = null
)
