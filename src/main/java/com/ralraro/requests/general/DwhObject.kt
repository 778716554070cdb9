/*
 * Mutable holder of integer codes, step counters and two optional texts; integers default to zero
 * and texts to null.
 */
package com.ralraro.requests.general

class DwhObject {

    var activityCode: Int = 0

    var activityInitiatorCode: Int = 0

    var messageTypeCode: Int = 0

    var supportActionID: Int = 0

    var steps: Int = 0

    var realMessageCode: String? = null

    var customerText: String? = null

    var currentStep: Int = 0


}
