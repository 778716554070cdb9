/*
 * Answers drop-down expand and collapse events by doing nothing.
 */
package com.branotec.bl.features.bottomTabFragments

class ActivityContainerDropDownListener : DropDownView.DropDownListener {
    override fun onExpandDropDown() {
    }

    override fun onCollapseDropDown() {
    }
}
