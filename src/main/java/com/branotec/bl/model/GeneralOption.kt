package com.branotec.bl.model

class GeneralOption : Comparable<GeneralOption> {
    /**
     * Stays -1 unless a constructor that takes originalPosition sets it.
     */
    var originalPosition: Int = -1
    var text: String
    var isSelected = false
    var isEnabled = true
    var code: Int? = null
    var contentDesc: String? = null

    var metaId: String? = null

    /**
     * use for error view, only holder display
     */
    var isError: Boolean = false

    /**
     * use for shimmer view, only holder display
     */
    var isShimmer: Boolean = false

    /**
     * Constructors
     */

    constructor() {
        // The no-argument form always builds an error placeholder with empty text.
        text = ""
        isError = true
    }

    constructor(shimmer: Boolean) {
        isShimmer = shimmer
        text = ""
    }

    constructor(text: String) {
        this.text = text
    }

    constructor(text: String, code: Int?) {
        this.text = text
        this.code = code
    }

    constructor(text: String, isSelected: Boolean, isEnabled: Boolean) {
        this.text = text
        this.isSelected = isSelected
        this.isEnabled = isEnabled
    }

    /**
     * A non-null Int argument resolves to this overload rather than (text, code: Int?), because
     * Int is the more specific type. Pass an Int? to set code instead.
     */
    constructor(text: String, originalPosition: Int) {
        this.originalPosition = originalPosition
        this.text = text
    }

    constructor(text: String, originalPosition: Int, contentType: String) {
        this.text = text
        this.originalPosition = originalPosition
        contentDesc = contentType
    }

    /**
     * options with the same text compare as equal, any other pair by text order
     */
    override fun compareTo(other: GeneralOption): Int {
        return text.compareTo(other.text)
    }
}
