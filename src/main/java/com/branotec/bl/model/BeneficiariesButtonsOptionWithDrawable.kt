/*
 * Holds the display state of one selectable button option: its label, position, a pair of
 * drawables for the unselected and selected looks, and optional text. Five constructors each fill
 * a different subset of fields. Fields a constructor skips keep their defaults, and -1 marks a
 * drawable or index that was not given.
 */
package com.branotec.bl.model

import androidx.annotation.DrawableRes

class BeneficiariesButtonsOptionWithDrawable {

    @DrawableRes
    var unSelectedDrawable: Int

    @DrawableRes
    var selectedDrawable: Int

    /**
     * The Boolean-only constructor does not set this, so on such an instance it must be assigned
     * before it is read, or Kotlin throws.
     */
    lateinit var name: String
    var index: Int = -1
    var swiftCode: String? = null
    var isSelected: Boolean = false
    var contentDescription: String? = null
    var isShimmer = false

    constructor(name: String, index: Int) {
        unSelectedDrawable = -1
        selectedDrawable = -1
        this.name = name
        this.index = index
    }

    constructor(name: String, index: Int, contentDescription: String) {
        unSelectedDrawable = -1
        selectedDrawable = -1
        this.name = name
        this.index = index
        this.contentDescription = contentDescription
    }

    /**
     * Only this constructor and the next set real drawable ids, and in both only
     * unSelectedDrawable carries the annotation.
     */
    constructor(
        name: String,
        @DrawableRes unSelectedDrawable: Int,
        selectedDrawable: Int,
        index: Int,
        isSelected: Boolean
    ) {
        this.unSelectedDrawable = unSelectedDrawable
        this.selectedDrawable = selectedDrawable
        this.name = name
        this.index = index
        this.isSelected = isSelected
        this.swiftCode = null
    }

    constructor(
        name: String,
        @DrawableRes unSelectedDrawable: Int,
        selectedDrawable: Int,
        index: Int,
        swiftCode: String?
    ) {
        this.unSelectedDrawable = unSelectedDrawable
        this.selectedDrawable = selectedDrawable
        this.name = name
        this.index = index
        this.swiftCode = swiftCode
    }

    /**
     * Builds a placeholder that holds just the flag, so index stays -1 and name is left unset.
     */
    constructor(isShimmer: Boolean) {
        unSelectedDrawable = -1
        selectedDrawable = -1
        this.isShimmer = isShimmer
    }

}
