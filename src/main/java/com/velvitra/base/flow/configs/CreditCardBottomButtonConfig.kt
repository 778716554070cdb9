/*
 * Holds the settings for one bottom button: optional text, enabled or disabled state, forward or
 * back action, optional size and optional style resource. The nested sealed classes with object
 * members act as closed sets of choices, so callers can match on them exhaustively. Builder
 * gathers values through chained setters, and build passes them to the constructor in one step.
 */
package com.velvitra.base.flow.configs

import androidx.annotation.StyleRes

class CreditCardBottomButtonConfig(var mText: String?, var mBehaviourStates: BottomBehaviourStates, var mAction: BottomAction, var mSize: ButtonSize?, @StyleRes var mStyle: Int?) {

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
     * Anything not set keeps its default: null text, size and style, DISABLED state and NEXT
     * action, so a bare build() gives a disabled forward button.
     */
    class Builder {

        private var text: String? = null
        private var behaviourStates: BottomBehaviourStates = BottomBehaviourStates.DISABLED
        private var bottomAction: BottomAction = BottomAction.NEXT
        private var size: ButtonSize? = null
        @StyleRes private var style: Int? = null

        fun setText(text: String):Builder {
            this.text = text
            return this
        }

        fun setBehaviourStates(state:BottomBehaviourStates): Builder {
            behaviourStates = state
            return this
        }

        fun setBottomAction(state:BottomAction): Builder {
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
         * Each call makes a new config from the Builder's current values, so one Builder can
         * produce several configs.
         */
        fun build() = CreditCardBottomButtonConfig(text, behaviourStates, bottomAction, size, style)
    }
}
