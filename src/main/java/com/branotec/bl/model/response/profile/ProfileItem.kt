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
)
