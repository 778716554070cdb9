/*
 * Phone-collection request made of plain strings, each defaulting to empty; every field except
 * mivnektovet can be reassigned after construction.
 */
package com.branotec.bl.model.request.phoneCollection

data class PhoneCollectionRequest(
    val mivnektovet: String = "",
    var otp: String = "",
    var phonenumber: String = "",
    var addressId: String = "",
    var state: String = "",
    var flow: String = "",
    var deviceUID: String = "",
    var otpchannel: String = "",
    var phone: String = ""
)
