/*
 * Pairs start and end integers with an optional partner section type.
 */
package com.branotec.bl.model.response.personalAssistance

data class SectionPosition(
        var start: Int = 0,
        var end: Int = 0,
        var section: PARTNER_SECTION_TYPE? = null
)
