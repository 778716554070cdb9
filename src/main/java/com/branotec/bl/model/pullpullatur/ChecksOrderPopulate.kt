/*
 * Bundles a step-2 check-order request with several display strings and two flags into one mutable
 * data holder built on BasePopulate.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.checksOrder.CheckOrderStep2Request
import com.branotec.utils.base.BasePopulate

/**
 * Every property has a default, so a no-argument instance is valid; showLoading starts true and
 * ignoreRest false, and the generated equals and copy cover only these constructor fields.
 */
data class ChecksOrderPopulate(
        var request: CheckOrderStep2Request? = null,
        var pdfUrl: String? = null,
        var checkTypeDescription: String? = null,
        var defaultAccountAddress: String? = null,
        var defaultBranchName: String? = null,
        var navList: List<String>? = null,
        var ignoreRest: Boolean = false,
        var showLoading: Boolean = true
) : BasePopulate()
