/*
 * Wraps one nullable start model together with nullable messages; both properties are mutable and
 * default to null.
 */
package com.dravevex.utills.mock

import com.ralraro.response.loan.wso2.POSCarStartResponseModelWSO2
import com.branotec.networkmanager.base.wso2.Messages

class StartResponseForMock (
    var data: POSCarStartResponseModelWSO2? = null,
    var messages: Messages? = null
    )
