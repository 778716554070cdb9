/*
 * One mutable non-null string field whose default lets callers build it without arguments.
 */
package com.branotec.bl.model.request.chargeMyAccount

data class InstitutionBody(
    var institutionSerialId: String = ""
)
