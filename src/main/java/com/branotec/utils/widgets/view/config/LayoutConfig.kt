/*
 * Groups optional references to the bottom bar, steps and toolbar views so they can be passed
 * around as one unit, assembled through a chainable builder. Only the bottom bar takes part in
 * clear().
 */
package com.branotec.utils.widgets.view.config

import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.StepsView
import com.branotec.utils.widgets.view.ToolbarView

class LayoutConfig(
    val mBottomBarView: BottomBarView?,
    val mStepsView: StepsView?,
    val mToolbarView: ToolbarView?
) {

    /**
     * Does nothing when there is no bottom bar. The steps and toolbar views are never cleared
     * here.
     */
    fun clear() { mBottomBarView?.clear() }

    class Builder {

        private var mBottomBarView: BottomBarView? = null
        private var mStepsView: StepsView? = null
        private var mToolbar: ToolbarView? = null

        /**
         * Passing null drops a view set by an earlier call.
         */
        fun setBottomView(mBottomBarView: BottomBarView?): Builder {
            this.mBottomBarView = mBottomBarView
            return this
        }

        fun setStepsView(mStepsView: StepsView?): Builder {
            this.mStepsView = mStepsView
            return this
        }

        fun setToolbar(mToolbar: ToolbarView?): Builder {
            this.mToolbar = mToolbar
            return this
        }

        fun build(): LayoutConfig {
            return LayoutConfig(
                mBottomBarView,
                mStepsView, mToolbar
            )
        }
    }
}
