/*
 * Carries the settings for a PDF dialog: title, optional subtitle, share and click flags, file
 * name, left-button text, and integer theme and action codes that both default to 1. equals and
 * hashCode cover all eight properties, and four of them are var, so mutating an instance changes
 * both its equality and its hash.
 */
package com.branotec.utils.model

class PdfObject(
		var pdfDialogTitle: String = "",
		val pdfDialogSubTitle: String? = null,
		var isShareable: Boolean = false,
		val isOverrideActionClickable: Boolean = false,
		var pdfFileName: String? = null,
		/**LeftButton extra**/
		val leftButtonText: String? = null,
		val pdfTheme: Int = 1,
		var pdfAction: Int = 1) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PdfObject) return false

		if (pdfDialogTitle != other.pdfDialogTitle) return false
		if (pdfDialogSubTitle != other.pdfDialogSubTitle) return false
		if (isShareable != other.isShareable) return false
		if (isOverrideActionClickable != other.isOverrideActionClickable) return false
		if (pdfFileName != other.pdfFileName) return false
		if (leftButtonText != other.leftButtonText) return false
		if (pdfTheme != other.pdfTheme) return false
		if (pdfAction != other.pdfAction) return false

		return true
	}

	/**
	 * Folds each field in with the usual multiply-by-31 scheme, so the same values in a different
	 * field order give a different hash.
	 */
	override fun hashCode(): Int {
		var result = pdfDialogTitle?.hashCode() ?: 0
		result = 31 * result + (pdfDialogSubTitle?.hashCode() ?: 0)
		// A Boolean contributes 1 or 0, matching the equality check on the same flag.
		result = 31 * result + (if (isShareable) 1 else 0)
		result = 31 * result + (if (isOverrideActionClickable) 1 else 0)
		result = 31 * result + (pdfFileName?.hashCode() ?: 0)
		result = 31 * result + (leftButtonText?.hashCode() ?: 0)
		// Int fields are added directly because an Int serves as its own hash, so a pdfTheme of 1
		// adds exactly 1 before the next multiply.
		result = 31 * result + pdfTheme
		result = 31 * result + pdfAction
		return result
	}

	override fun toString(): String {
		return "PdfObject(pdfDialogTitle=$pdfDialogTitle, pdfDialogSubTitle=$pdfDialogSubTitle, isShareable=$isShareable, isOverrideActionClickable=$isOverrideActionClickable, pdfFileName=$pdfFileName, leftButtonText=$leftButtonText, pdfTheme=$pdfTheme, pdfAction=$pdfAction)"
	}
}
