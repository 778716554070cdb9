/*
 * Mutable holder for a phone number split into prefix and postfix, a description, a PDF URL and
 * cidPdf.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

/**
 * All fields are nullable and default to null.
 */
data class UpControlPopulate(
    var phoneNumberPrefix: String? = null,
    var phoneNumberPostFix: String? = null,
    var description: String? = null,
    var pdfUrl: String? = null,
    var cidPdf :String? = null
): BasePopulate()
