/*
 * Describes a side-menu row with two buttons, each holding a name, an image and a no-argument
 * function that the row runs when that button is used.
 */
package com.branotec.bl.model.sidemenu

import kotlin.Unit

open class SideMenuWorldButtons : SideMenuWorldBase {
    var button1Name: String? = null
    var button2Name: String? = null
    var button1Image: Int = 0
    var button2Image: Int = 0
    /**
     * Neither function has a default, so the only constructor must assign both.
     */
    var functionButton1: () -> Unit
    var functionButton2: () -> Unit

    constructor(
        button1Name: String,
        button1Image: Int,
        button2Name: String,
        button2Image: Int,
        functionButton1: () -> Unit,
        functionButton2: () -> Unit
    ) : super() {
        // Type 1 marks this row as the two-button kind, while SideMenuWorld uses 0.
        type = 1
        this.button1Name = button1Name
        this.button1Image = button1Image
        this.button2Name  = button2Name
        this.button2Image = button2Image
        this.functionButton1 = functionButton1
        this.functionButton2 = functionButton2
    }


}
