package com.elverio.base.flow.configs

import androidx.annotation.StyleRes

/**
 * @property mText button text
 * @property mBehaviourStates BottomBehaviourStates
 * @property mAction BottomAction
 * @property mSize ButtonSize
 * @property mStyle button style
 */
class ElveRioBottomButtonConfig(
    var mText: String?,
    var mBehaviourStates: BottomBehaviourStates,
    var mAction: BottomAction,
    var mSize: ButtonSize?,
    @StyleRes var mStyle: Int?
) {

    /**
     * Each state is a singleton object, so states can be compared with == or matched with `is`.
     */
    sealed class BottomBehaviourStates {
        object ENABLED : BottomBehaviourStates()
        object DISABLED : BottomBehaviourStates()
    }

    sealed class BottomAction {
        object NEXT : BottomAction()
        object PREVIOUS : BottomAction()
    }

    sealed class ButtonSize {
        object SMALL_135 : ButtonSize()
        object BIG_200 : ButtonSize()
        object BIG_245 : ButtonSize()
    }

    /**
     * Every setter returns this Builder so calls chain. build() may be called more than once, and
     * each call makes a new config from the current values.
     */
    class Builder {
        private var text: String? = null
        /**
         * Without setBehaviourStates a button starts DISABLED, and without setBottomAction it is
         * NEXT. Text, size and style stay null unless set.
         */
        private var behaviourStates: BottomBehaviourStates =
            BottomBehaviourStates.DISABLED
        private var bottomAction: BottomAction = BottomAction.NEXT
        private var size: ButtonSize? = null
        private var style: Int? = null


        /**
         * Set Button Text
         * @param text String
         * @return Builder
         */
        fun setText(text: String) =
            apply { this.text = text }

        /**
         * Set Button BottomBehaviourStates
         * @param state BottomBehaviourStates
         * @return Builder
         */
        fun setBehaviourStates(state: BottomBehaviourStates) =
            apply { this.behaviourStates = state }

        /**
         * Set Button BottomAction NEXT | PREVIOUS
         * @param state BottomAction
         * @return Builder
         */
        fun setBottomAction(state: BottomAction) =
            apply { this.bottomAction = state }

        /**
         * Set Button Size
         * @param size ButtonSize
         * @return Builder
         */
        fun setButtonSize(size: ButtonSize) =
            apply { this.size = size }

        /**
         * Set Button Style
         * @param style Int
         * @return Builder
         */
        fun setStyle(@StyleRes style: Int) =
            apply { this.style = style }

        /**
         * Build ElveRioBottomButtonConfig button configuration
         * @return ElveRioBottomButtonConfig
         */
        fun build() = ElveRioBottomButtonConfig(
            mText = text,
            mBehaviourStates = behaviourStates,
            mAction = bottomAction,
            mSize = size,
            mStyle = style
        )
    }
}
