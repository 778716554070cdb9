package com.branotec.base.ca.core.model

/**
 * Object Base for Server Response, ui interacts with the [CaObject] sub-class
 * @see CaObject
 */
open class CaObjectBase {
    var errorDetails : ErrorDetails? = null
    /**
     * False by default, so a response lacking this field reads as unsuccessful.
     */
    var isSuccess: Boolean = false
    var messageCode: String? = null
    var messageException: String? = null
    var secondstepupphase1: Boolean = false
    var secondstepupphase2: Boolean = false
    var severity: String? = null
    var stepup: Boolean = false
    var serviceCode: Int = -1
}
