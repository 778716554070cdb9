/*
 * Parent of the side-menu world rows; type stays -1 until a subclass sets it.
 */
package com.branotec.bl.model.sidemenu

open class SideMenuWorldBase {
    var type = -1
}
