/*
 * Models every row of a side menu list with one mutable class. Each secondary constructor stands
 * for one row kind: it sets that kind's boolean flag and only the fields that kind uses. All other
 * properties keep their declared defaults. The class has no primary constructor, so property
 * initializers run before any constructor body, wherever the property is declared. A nested data
 * class holds the separate field set for profile rows.
 */
package com.branotec.bl.model.sidemenu

import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.model.response.profile.PdfData

class SideMenuAllActionsItem {
    var isFlowActionTitleItem: Boolean = false
    var commonTitle : String?  = null
    /**
     * Starts as false here, but the service constructor overwrites it with its own default of
     * null.
     */
    var playLottie : Boolean? = false
    var actionButtonsItemImage : Int? = null
    var isBottomActionItem : Boolean = false
    var flowType : ActionTypeEnum? = null

    /**
     * Builds a flow title row with a title and image; flowType stays null.
     */
    constructor (isFlowActionTitleItem: Boolean, commonTitle: String, actionButtonsItemImage: Int) {
        this.isFlowActionTitleItem = isFlowActionTitleItem
        this.commonTitle = commonTitle
        this.actionButtonsItemImage = actionButtonsItemImage
    }

    /**
     * Builds a bottom action row, the only kind besides action rows that requires a flowType.
     */
    constructor (isBottomActionItem: Boolean, commonTitle: String, actionButtonsItemImage: Int, flowType: ActionTypeEnum) {
        this.isBottomActionItem = isBottomActionItem
        this.commonTitle = commonTitle
        this.actionButtonsItemImage = actionButtonsItemImage
        this.flowType = flowType
    }

    var isActionItem : Boolean = false
    var flowSubTitle : String? = null
    var buttonText : String? = null
    var newTextAppear : String? = null

    /**
     * Builds an action row where only flowType is required; leaving out commonTitle, for example,
     * keeps it null.
     */
    constructor (isActionItem: Boolean, commonTitle: String? = null, flowSubTitle: String? = null, flowType: ActionTypeEnum, buttonText : String? = null , actionButtonsItemImage : Int? = null, newTextAppear: String? = null) {
        this.isActionItem = isActionItem
        this.commonTitle = commonTitle
        this.flowSubTitle = flowSubTitle
        this.flowType = flowType
        this.buttonText = buttonText
        this.actionButtonsItemImage = actionButtonsItemImage
        this.newTextAppear = newTextAppear
    }

    var isServiceItem : Boolean = false
    var serviceName : Int? = null
    var comment: String? = null
    var isBackground: Boolean = false
    var error: Boolean = false

    /**
     * Builds a service row; isCheck is stored as given, including null, and playLottie becomes
     * null unless passed, not the false set by its initializer.
     */
    constructor (isServiceItem: Boolean, commonTitle: String, flowSubTitle: String, isCheck: Boolean?, serviceName: Int, isBackground: Boolean = false, comment: String? = null, playLottie : Boolean? = null, error : Boolean = false, buttonText: String? = null) {
        this.isServiceItem = isServiceItem
        this.commonTitle = commonTitle
        this.flowSubTitle = flowSubTitle
        this.isCheck = isCheck
        this.serviceName = serviceName
        this.isBackground = isBackground
        this.comment = comment
        this.playLottie = playLottie
        this.error = error
        this.buttonText = buttonText

    }

    var isRegistrationItem : Boolean = false
    var blueMark : Boolean = false
    /**
     * Builds a registration row, which reuses serviceName and comment from service rows and adds
     * blueMark.
     */
    constructor (isRegistrationItem: Boolean, commonTitle: String, flowSubTitle: String, buttonText: String, comment: String, serviceName: Int, blueMark: Boolean = false) {
        this.isRegistrationItem = isRegistrationItem
        this.commonTitle = commonTitle
        this.flowSubTitle = flowSubTitle
        this.buttonText = buttonText
        this.serviceName = serviceName
        this.comment = comment
        this.blueMark = blueMark
    }

    var isHeaderTitleItem : Boolean = false
    /**
     * Builds a header row; isBackground is shared with service rows and defaults to false.
     */
    constructor (isHeaderTitleItem: Boolean, commonTitle : String,isBackground : Boolean = false) {
        this.isHeaderTitleItem = isHeaderTitleItem
        this.commonTitle = commonTitle
        this.isBackground = isBackground
    }
    var isShimmeringItem : Boolean = false
    var startShimmer : Boolean = false
    /**
     * Builds a placeholder row that sets only the two shimmer flags, so commonTitle stays null.
     */
    constructor (isShimmeringItem: Boolean, startShimmer: Boolean) {
        this.isShimmeringItem = isShimmeringItem
        this.startShimmer = startShimmer
    }

    /**
     * Its initializer also runs before the service constructor body, so passing isCheck there
     * replaces this false.
     */
    var isCheck : Boolean? = false

    /**
     * Holds a profile row's fields; directionRtl, isMale and errorInRed default to true, and
     * pdfData alone is read-only after construction.
     */
    data class ProfileItem(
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
        var errorInRed: Boolean = true)

}
