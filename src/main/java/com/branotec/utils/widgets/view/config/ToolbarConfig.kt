/*
 * Describes a toolbar's title, subtitle and back-button flags, assembled through a builder. The
 * builder's defaults match the constructor's: back button shown, but not on the first step. Only
 * isBackShown can change after building.
 */
package com.branotec.utils.widgets.view.config

class ToolbarConfig(val mTitle: String?,
                    val mSubtitle: String?,
                    var isBackShown: Boolean = true,
                    val isBackShownOnFirstStep: Boolean = false
) {

    class Builder {
        private var mTitle: String? = null
        private var mSubtitle: String? = null
        private var isBackShown = true
        private var isBackShownOnFirstStep = false

        fun setTitle(title: String?): Builder {
            mTitle = title
            return this
        }

        fun setSubtitle(subtitle: String?): Builder {
            mSubtitle = subtitle
            return this
        }

        fun setBackButton(isShown: Boolean): Builder {
            isBackShown = isShown
            return this
        }

        /**
         * This takes no argument, so it can only switch the flag on. Once it is called, this
         * builder cannot set the flag back to false.
         */
        fun setBackShownOnFirstStep(): Builder {
            isBackShownOnFirstStep = true
            return this
        }

        fun build(): ToolbarConfig {
            return ToolbarConfig(mTitle, mSubtitle, isBackShown, isBackShownOnFirstStep)
        }
    }
}
