/*
 * Describes one side-menu row as a MenuItem whose kind is picked by the constructor used: a title,
 * a row of up to three action buttons, a shimmer placeholder, or a Branotec button that opens a
 * given activity class. Every constructor sets allAction to TransfersLobbyActivity2 unless a class
 * is passed in, and sets only the flags and fields its kind needs, so the rest keep their defaults
 * of false or null.
 */
package com.branotec.bl.model.sidemenu

import com.branotec.bl.features.flows.transfers.TransfersLobbyActivity2
import com.branotec.bl.model.staticdata.mutual.MenuItem


class SideMenuItem : MenuItem {
    constructor() {
        commonTitle = ""
        allAction = TransfersLobbyActivity2::class.java
    }

    constructor(
        isTitleItem: Boolean,
        commonTitle: String,
        isTitleNoPadding: Boolean = false
    ) {
        // Property initializers run before this body, so commonTitle is already empty here and is
        // then replaced by the argument.
        this.commonTitle = ""
        allAction = TransfersLobbyActivity2::class.java
        this.isTitleItem = isTitleItem
        this.commonTitle = commonTitle
        this.isTitleNoPadding = isTitleNoPadding
    }

    constructor(
        isActionButtonsItem: Boolean,
        sideMenuFlowActionItem1: SideMenuFlowActionItem? = null,
        sideMenuFlowActionItem2: SideMenuFlowActionItem? = null,
        sideMenuFlowActionItem3: SideMenuFlowActionItem? = null
    ) {
        commonTitle = ""
        allAction = TransfersLobbyActivity2::class.java
        this.isActionButtonsItem = isActionButtonsItem
        // Slots whose argument is null stay null, so a row built with one item has only
        // sideMenuFlowActionItem1 set.
        if (sideMenuFlowActionItem1 != null)
            this.sideMenuFlowActionItem1 = sideMenuFlowActionItem1
        if (sideMenuFlowActionItem2 != null)
            this.sideMenuFlowActionItem2 = sideMenuFlowActionItem2
        if (sideMenuFlowActionItem3 != null)
            this.sideMenuFlowActionItem3 = sideMenuFlowActionItem3
    }

    constructor(
        isShimmeringItem: Boolean,
        startShimmering: Boolean
    ) {
        this.commonTitle = ""
        this.allAction = TransfersLobbyActivity2::class.java
        this.isShimmeringItem = isShimmeringItem
        this.startShimmering = startShimmering
    }

    constructor(
        isBranotecButtonsItem: Boolean,
        commonTitle: String,
        allAction: Class<*>
    ) {
        this.commonTitle = ""
        this.allAction = TransfersLobbyActivity2::class.java
        this.isBranotecButtonsItem = isBranotecButtonsItem
        this.commonTitle = commonTitle
        // Replaces the TransfersLobbyActivity2 default just assigned, so this row opens the
        // caller's class.
        this.allAction = allAction
    }

    var isBranotecButtonsItem = false
    var commonTitle = ""
    /**
     * It has no initializer, so Kotlin requires every secondary constructor to assign it before it
     * can be read.
     */
    var allAction: Class<*>
    var isTitleItem = false
    var isTitleNoPadding = false
    var isActionButtonsItem = false
    var isShimmeringItem = false
    var startShimmering = false
    var sideMenuFlowActionItem1: SideMenuFlowActionItem? = null
    var sideMenuFlowActionItem2: SideMenuFlowActionItem? = null
    var sideMenuFlowActionItem3: SideMenuFlowActionItem? = null
    /**
     * No constructor fills slots four to six; they stay null unless a caller assigns them after
     * construction.
     */
    var sideMenuFlowActionItem4: SideMenuFlowActionItem? = null
    var sideMenuFlowActionItem5: SideMenuFlowActionItem? = null
    var sideMenuFlowActionItem6: SideMenuFlowActionItem? = null
    /**
     * Every SideMenuItem reports itemType 3 and itemId -4, whatever kind of row it is.
     */
    override val itemType: Int get() = 3
    override val itemId: Int get() = -4

    /**
     * No constructor sets it, so it stays null until assigned.
     */
    var maybeTitle: String? = null
}
