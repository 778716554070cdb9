/*
 * Mutable holder of activity, step and message codes. Numbers default to zero and strings to null.
 */
package com.branotec.bl.model

class DwhObject {
    var activityCode = 0
    var activityInitiatorCode = 0
    var customerText: String? = null
    var steps = 0
    var currentStep = 0
    var supportActionID = 0
    var messageTypeCode = 0
    var realMessageCode: String? = null
    var success: String? = null
}
