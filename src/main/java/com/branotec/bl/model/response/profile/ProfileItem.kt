package com.branotec.bl.model.response.profile

/**
 * Every property has a default, so a no-argument constructor exists. All properties but pdfData
 * are mutable, and equals/hashCode use every field, so changing an item changes its equality.
 */
data class ProfileItem(
    var dataType: Int? = null,
    var pos: Int? = null,
    var title: String? = null,
    var miniTitle: String? = null,
    var subTitle: String? = null,
    var operation: String? = null,
    var operationType: String? = null,
    var action: String? = null,
    var updateShimmer: Boolean = false,
    var tempButton: String? = null,
    var directionRtl: Boolean = true,
    var hasError: Boolean = false,
    var isMale: Boolean = true,
    var button: String? = null,
    var isCheck: Boolean? = null,
    var playLottie: Boolean? = null,
    var serviceName: Int? = null,
    var isLast: Boolean = false,
    var error: Boolean = false,
    val pdfData: PdfData? = null,
    var errorInRed: Boolean = true,
    var currentDefaultAccountName: String? = null,
    var currentDefaultAccountNumber: String? = null,
    var blueMark: Boolean? = null,
    var hideGlassBox: Boolean = false,
    var isPromotionalMail: Boolean = false,
    var buttonClicked: Boolean = false
) {
    /**
     * The form the profile view model builds its rows with: index is the row's pos, action the
     * row's operation type ("copy", "pdf", "contact", ...), urlRedirection the action the fragment
     * acts on (a link or report name), buttonText the operation button's text, copiedText the
     * text shown after copying, isDataMissing the error look, check the switch state, isLastRow
     * the last row, name and details the default account's name and number, isMarked the blue mark (the
     * gender row's isMale).
     */
    constructor(
        dataType: Int? = null,
        index: Int? = null,
        title: String? = null,
        miniTitle: String? = null,
        subTitle: String? = null,
        action: String? = null,
        urlRedirection: String? = null,
        buttonText: String? = null,
        copiedText: String? = null,
        button: String? = null,
        hasError: Boolean = false,
        isDataMissing: Boolean = false,
        check: Boolean? = null,
        serviceName: Int? = null,
        isLastRow: Boolean = false,
        pdfData: PdfData? = null,
        name: String? = null,
        details: String? = null,
        isMarked: Boolean? = null,
        hasAsterisks: Boolean = false,
        isIban: Boolean = false,
        showDivider: Boolean = true,
        isExpandable: Boolean = true
    ) : this(
        dataType = dataType, pos = index, title = title, miniTitle = miniTitle, subTitle = subTitle,
        operation = buttonText, operationType = action, action = urlRedirection, tempButton = copiedText,
        hasError = hasError, button = button, isCheck = check, serviceName = serviceName, isLast = isLastRow,
        error = isDataMissing, pdfData = pdfData, currentDefaultAccountName = name,
        currentDefaultAccountNumber = details, blueMark = isMarked
    ) {
        this.hasAsterisks = hasAsterisks
        this.isIban = isIban
        this.showDivider = showDivider
        this.isExpandable = isExpandable
        // The gender row (8) is given the user's gender under this name and shows it as isMale.
        if (dataType == 8 && isMarked != null) this.isMale = isMarked
    }

    var hasAsterisks: Boolean = false
    var isIban: Boolean = false
    var showDivider: Boolean = true
    var isExpandable: Boolean = true

    /** The switch state under the name the view model and the fragment use. */
    var check: Boolean?
        @JvmName("getCheckState") get() = isCheck
        @JvmName("setCheckState") set(value) { isCheck = value }
}
