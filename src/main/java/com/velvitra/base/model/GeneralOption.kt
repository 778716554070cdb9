/*
 * Mutable model for one selectable option row, carrying its text, original index and display flags
 * such as enabled, selected, error and shimmer. Every constructor sets originalPosition to -1
 * unless it is passed explicitly, and only the no-argument constructor marks the option as an
 * error.
 */
package com.velvitra.base.model

class GeneralOption {
    var text: String
    var originalPosition: Int
    var isEnabled = true
    var isError = false
    var contentDesc: String? = null
    var metaId: String? = null
    var metaName: String? = null
    var isSelected = false
    var isShimmer = false

    /**
     * Gives an empty, errored option: text is empty, position is -1 and isError is true.
     */
    constructor() {
        text = ""
        originalPosition = -1
        isError = true
    }

    constructor(text: String) {
        this.text = text
        originalPosition = -1
    }

    constructor(text: String, originalPosition: Int) {
        this.text = ""
        this.originalPosition = -1
        this.originalPosition = originalPosition
        this.text = text
    }

    constructor(text: String, originalPosition: Int, contentType: String) {
        this.text = ""
        this.originalPosition = -1
        this.text = text
        this.originalPosition = originalPosition
        contentDesc = contentType
    }

    /**
     * Position stays at -1 here, so rows built this way carry only text and state.
     */
    constructor(text: String, isSelected: Boolean, isEnable: Boolean) {
        this.text = ""
        originalPosition = -1
        this.text = text
        this.isSelected = isSelected
        isEnabled = isEnable
    }

    /**
     * Gives a placeholder row, with empty text and position -1, that shows the shimmer effect.
     */
    constructor(isShimmer: Boolean) {
        text = ""
        originalPosition = -1
        this.isShimmer = isShimmer
    }
}
