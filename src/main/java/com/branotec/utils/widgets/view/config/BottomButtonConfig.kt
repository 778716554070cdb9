/*
 * Describes one bottom-bar button: its label, enabled or disabled state, navigation action,
 * optional size and style resource, and accessibility description. The nested Builder collects
 * values through chainable setters, and build() passes them straight to the constructor. Any value
 * left unset keeps the builder's default. Only the text and behaviour state can change after
 * construction.
 */
package com.branotec.utils.widgets.view.config

import androidx.annotation.StyleRes

class BottomButtonConfig(var mText: String?,
                         var mBehaviourStates: BottomBehaviourStates,
                         val mAction: BottomAction,
                         val mSize: ButtonSize?,
                         @StyleRes val mStyle: Int?,
                         val mContentDescription: String?) {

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
    }

    class Builder {
        private var text: String? = null
        private var contentDescription: String? = null
        /**
         * A button built without setBehaviourStates starts disabled, not enabled.
         */
        private var behaviourStates : BottomBehaviourStates = BottomBehaviourStates.DISABLED
        /**
         * The action falls back to NEXT when setBottomAction is never called.
         */
        private var bottomAction : BottomAction = BottomAction.NEXT
        private var size: ButtonSize? = null
        @StyleRes
        private var style: Int? = null

        fun setText(text: String): Builder {
            this.text = text
            return this
        }

        fun setContentDescription(contentDescription: String?): Builder {
            // A null argument leaves any earlier description in place instead of clearing it.
            contentDescription?.let {
                this.contentDescription = it
            }
            return this
        }

        fun setBehaviourStates(state: BottomBehaviourStates): Builder {
            behaviourStates = state
            return this
        }

        fun setBottomAction(state: BottomAction): Builder {
            bottomAction = state
            return this
        }

        fun setButtonSize(size: ButtonSize): Builder {
            this.size = size
            return this
        }

        fun setStyle(@StyleRes style: Int): Builder {
            this.style = style
            return this
        }

        /**
         * Size, style and text stay null unless their setters were called.
         */
        fun build(): BottomButtonConfig {
            return BottomButtonConfig(text, behaviourStates, bottomAction, size, style, contentDescription)
        }
    }
}
