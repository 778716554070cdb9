/*
 * Holds one list option's text, position, id, content description and its enabled, selected, error
 * and shimmer flags. Each constructor sets only some fields and leaves the rest at their defaults,
 * e.g. GeneralOption("A", 3) keeps originalPosition -1 and isSelected false.
 */
package com.dravevex.common.model

class GeneralOption {
    var text: String = ""
    var originalPosition: Int = -1
    var isEnabled: Boolean = true
    var isError: Boolean = false
    var itemId: Int = 0
    var contentDesc: String? = null
    constructor(text: String, originalPosition: Int, contentType: String) {
        this.text = text
        this.originalPosition = originalPosition
        this.contentDesc = contentType
    }

    constructor(text: String, itemId: Int) {
        this.text = text
        this.itemId = itemId
    }

    constructor(isShimmer: Boolean) {
        this.isShimmer = isShimmer
    }

    /**
     * The no-argument form builds an entry marked as an error.
     */
    constructor() {
        isError = true
    }

    constructor(text: String) { this.text = text }

    constructor(text: String, isSelected: Boolean, isEnabled: Boolean) {
        this.text = text
        this.isSelected = isSelected
        this.isEnabled = isEnabled
    }

    var isSelected: Boolean = false

    var isShimmer: Boolean = false
}
