package com.branotec.base.wizard

/**
 * Wizard contract between all its parts.
 * All classes, interfaces and enums with specific behavior goes here
 */
object Wizard {

    const val BUTTON_DURATION: Long = 1000

    enum class Result {
        CREATE,
        CREATED,
        RESUMING,
        ABANDONED,
        ABOUT_TO_END,
        ENDED_OK,
        ABORTED,
        RESTARTING,
        ACCESSIBILITY_DELEGATE,
        NEXT,
        PREV,
    }

    enum class ShimmerType {
        /**
         * The trailing numbers match the ordinals, so reordering or inserting constants changes
         * them.
         */
        TITLES_ALL, // 0
        TITLE, // 1
        SUBTITLE // 2
    }

    /**
     * Bubbles visibility
     */
    enum class BubblesVisibility {
        SHOW,
        HIDE,
        SHOW_IN_STEP_ONLY
    }

    /**
     * Return places
     */
    enum class ReturnTo {
        NONE,
        LOBBY,
        INTRO
    }

    /**
     * Held in a singleton, so these flags are shared by the whole process and keep their last
     * value between wizards.
     */
    internal var isCheckNextValidation = true
    /**
     * Callbacks & Listeners
     */
    internal var isCallbackTriggered = false

    /**
     * Step visual stuff
     */
    object Step {
        /**
         * Steps types
         */
        enum class Type {
            STEP,
            LOBBY,
            INTRO,
            UNDEFINED
        }

        /**
         * Steps & progress navigation states
         */
        enum class State {
            PREV,
            NEXT,
            LOAD_DATA,
            ENDED
        }
    }

    /**
     * Buttons stuff
     */
    object Button {

        /**
         * Button follow
         */
        enum class Location {
            STATIC_TOP,
            STATIC_BOTTOM,
            SCROLLABLE,
        }

        /**
         * Button size
         */
        enum class Size(val dimen: Int) {
            /**
             * dimen repeats the number in the constant's name as a raw Int; no unit conversion
             * happens here.
             */
            SMALL_135(135),
            BIG_200(200),
            BIG_245(245),
        }

        /**
         * Button style
         */
        enum class Style {
            DEFAULT,
            WHITE,
            RED,
        }

        /**
         * Button on click action
         */
        enum class Action {
            NEXT,
            PREVIOUS
        }

        /**
         * Animation type
         */
        enum class State {
            ENABLED, DISABLED, ENABLED_WITH_ANIMATION, DISABLE_WITH_ANIMATION
        }

        enum class Which {
            LEFT, RIGHT
        }
    }

    enum class Title {
        TITLE,
        SUB_TITLE,
        BOTH,
    }

}
