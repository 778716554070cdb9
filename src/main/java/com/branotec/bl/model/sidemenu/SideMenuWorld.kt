/*
 * Describes a side-menu world entry, tagged with type 0 to tell it apart from the button rows
 * built by SideMenuWorldButtons.
 */
package com.branotec.bl.model.sidemenu

class SideMenuWorld : SideMenuWorldBase {
    var title: String = ""
    /**
     * Stays -1 unless the title-and-id constructor is used.
     */
    var worldId: Int = -1
    var subTitle: String? = null
    var buttonText: String? = null

    constructor(title: String) : super() {
        this.type = 0
        this.title = title
    }

    constructor(title: String, worldId: Int) : super() {
        this.type = 0
        this.title = title
        this.worldId = worldId
    }

    constructor(title: String, subTitle: String) : super() {
        this.type = 0
        this.title = title
        this.subTitle = subTitle
    }

    /**
     * A two-string call such as SideMenuWorld("A", "B") resolves to the subTitle constructor, so
     * setting buttonText needs the third argument, even if it is null.
     */
    constructor(title: String, buttonText: String, subTitle: String? = null) : super() {
        this.type = 0
        this.title = title
        this.subTitle  = subTitle
        this.buttonText  = buttonText
    }
}
