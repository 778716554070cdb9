/*
 * Carries three nullable, mutable values (a PDF URL, cidPdf and a marketing mail step summary),
 * each null until set.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.marketing.MarketingMailStepSummery
import com.branotec.utils.base.BasePopulate

data class MailRegistrationPopulate(
    var pdfUrl: String? = null,
    var cidPdf: String? = null,
    var marketingMailStepSummery: MarketingMailStepSummery? = null,

    ) : BasePopulate()
