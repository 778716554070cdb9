/*
 * Describes one text section with an optional title, its BulletData entries, a top margin and
 * three display flags. equals and hashCode include the bullet list, so two sections match only
 * when their bullets match in order, and hashCode is recomputed from the list's current contents
 * each time it is called.
 */
package com.branotec.utils.model

import java.util.ArrayList

class SectionData(
    val title: String? = null,
    val bulletsList: ArrayList<BulletData>,
    val firstTopMargin: Int = DEFAULT_FIRST_TOP_MARGIN,
    var isMiniTitleWithoutSectionLine: Boolean = false,
    val isDisclaimerType: Boolean = false,
    val isDrawUniqueTopLine: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SectionData) return false

        if (title != other.title) return false
        // ArrayList equality compares the elements pairwise in order, so this result depends on
        // BulletData's own equals.
        if (bulletsList != other.bulletsList) return false
        if (firstTopMargin != other.firstTopMargin) return false
        if (isMiniTitleWithoutSectionLine != other.isMiniTitleWithoutSectionLine) return false
        if (isDisclaimerType != other.isDisclaimerType) return false
        if (isDrawUniqueTopLine != other.isDrawUniqueTopLine) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        // The list is mutable, so adding or removing bullets after a section is stored in a
        // hash-based collection changes its hash.
        result = 31 * result + bulletsList.hashCode()
        result = 31 * result + firstTopMargin
        result = 31 * result + (if (isMiniTitleWithoutSectionLine) 1 else 0)
        result = 31 * result + (if (isDisclaimerType) 1 else 0)
        result = 31 * result + (if (isDrawUniqueTopLine) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SectionData(title=$title, bulletsList=$bulletsList, firstTopMargin=$firstTopMargin, isMiniTitleWithoutSectionLine=$isMiniTitleWithoutSectionLine, isDisclaimerType=$isDisclaimerType, isDrawUniqueTopLine=$isDrawUniqueTopLine)"
    }

    companion object {
        /**
         * Used whenever a caller omits firstTopMargin, so new SectionData(title, bullets) starts
         * with a margin of 30.
         */
        private const val DEFAULT_FIRST_TOP_MARGIN = 30
    }
}
