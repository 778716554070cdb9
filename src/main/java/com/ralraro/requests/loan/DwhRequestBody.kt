/*
 * All fields default to null and all but supportActionID are mutable; as a plain class rather than
 * a data class, it gets no field-based equals or toString.
 */
package com.ralraro.requests.loan

class DwhRequestBody constructor(

    var currentStep: Int? = null,
    var steps:Int? = null,
    var messageTypeCode:Int? = null,
    val supportActionID:Int? = null,
    var integrityHeader: String? = null,
    var activityInitiatorCode:Int? = null,
    var customerText:String? = null,
    var activityCode:Int? = null,
    var amount: Int? = null,
    var quantity:String? = null,
    var rateFixing:Int? = null,
    var massageCode:Int?= null,
    var currency: String? = null,
    var Success: String? = null
) {}
