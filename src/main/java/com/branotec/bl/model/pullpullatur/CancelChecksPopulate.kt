/*
 * Holds mutable state on top of BasePopulate, all with defaults, so it can be created empty.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.response.cancelChecks.MessagesItem
import com.branotec.utils.base.BasePopulate

/**
 * It is a plain class, so it gets no generated equals or copy. flowNumber starts at -1, and every
 * other field starts null or false.
 */
class CancelChecksPopulate(
    var flowNumber: Int = -1,
    var fewChecksText: String? = null,
    var attentionText: List<MessagesItem?>? = null,
    var minDate: String? = null,
    var step2Data: Step2Data? = null,
    var isBackToStep2: Boolean = false,
    var isBackToStep3: Boolean = false,
    var pdfUrl: String? = null,
    var bussinesBlockFromStep2: Boolean = false,
    var bussinesBlockFromStep2FocusLastCheck: Boolean = false
) : BasePopulate()
