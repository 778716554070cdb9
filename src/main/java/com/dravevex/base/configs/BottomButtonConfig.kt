/*
 * Describes one bottom button: its text, enabled state, navigation action, size and style. The
 * sealed classes hold only singleton objects, so they act as closed sets of choices that can be
 * matched exhaustively. Callers either use the constructor directly or chain Builder setters and
 * then call build.
 */
package com.dravevex.base.configs

import androidx.annotation.StyleRes

/**
 * All properties are var, so a built config can still be changed by whoever holds it.
 */
class BottomButtonConfig(
        var mText: String?,
        var mBehaviourStates: BottomBehaviourStates,
        var mAction: BottomAction,
        var mSize: ButtonSize?,
        @field:StyleRes var mStyle: Int?
) {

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

    class Builder {

        private var text: String? = null

        /**
         * A button made through the Builder starts disabled unless setBehaviourStates is called.
         */
        private var behaviourStates: BottomBehaviourStates = BottomBehaviourStates.DISABLED

        private var bottomAction: BottomAction = BottomAction.NEXT

        /**
         * size and style stay null unless set, which the constructor accepts as "not given".
         */
        private var size: ButtonSize? = null

        @StyleRes
        private var style: Int? = null

        fun setText(text: String): Builder {
            this.text = text
            return this
        }

        fun setBehaviourStates(state: BottomBehaviourStates): Builder {
            this.behaviourStates = state
            return this
        }

        fun setBottomAction(state: BottomAction): Builder {
            this.bottomAction = state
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
         * build reads the builder's current values each time, so one builder can produce several
         * configs, and later setter calls do not change configs already built.
         */
        fun build() = BottomButtonConfig(
                text,
                behaviourStates,
                bottomAction,
                size,
                style
        )
    }
}
