/*
 * Wraps a required list of returned cheque items, with no default.
 */
package com.branotec.bl.model.request.rescanCheck

import java.util.ArrayList

data class RescanCheckInitBody(
        val returnedCheques: ArrayList<RescanCheckItemBody>
)
