/*
 * Holds the toolbar's title, subtitle and back-button flag.
 */
package com.dravevex.base.configs

class ToolbarConfig(
        var isBackShown: Boolean = true,
        val mTitle: String? = "",
        val mSubtitle: String? = ""
) {

    class Builder {

        private var mTitle: String? = null

        private var mSubtitle: String? = null

        /**
         * The Builder has no setter for this, so every config from build has isBackShown false.
         * The constructor's default is true, and the field is var, so it can be changed after
         * building.
         */
        private var isBackShown: Boolean = false

        fun setTitle(mTitle: String?): Builder {
            this.mTitle = mTitle
            return this
        }

        fun setSubtitle(mSubtitle: String?): Builder {
            this.mSubtitle = mSubtitle
            return this
        }

        fun build() = ToolbarConfig(
                isBackShown,
                mTitle,
                mSubtitle
        )
    }

}
