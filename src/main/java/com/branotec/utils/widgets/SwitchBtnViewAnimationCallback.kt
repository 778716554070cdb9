package com.branotec.utils.widgets

/**
 * Every hook is empty, so subclasses override only the events they need.
 */
abstract class SwitchBtnViewAnimationCallback {

    /**
     * Called when the animation starts.
     */
    open fun onAnimationStart() {}

    /**
     * Called when the animation ends.
     */
    open fun onAnimationEnd() {}

    /**
     * Called when the animation is repeated.
     */
    open fun onAnimationRepeat() {}

    /**
     * Called when the animation is cancelled
     */
    open fun onAnimationCancel() {}

}
