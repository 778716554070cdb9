/*
 * Groups references to three optional screen views: a bottom bar, a toolbar and a steps view.
 * Builder setters all accept null, and any view never set stays null.
 */
package com.dravevex.base.configs

import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.base.view.ToolbarViewTribe
import com.branotec.utils.widgets.view.StepsView

class LayoutConfig(
        val mCreditBottomBarView: CreditBottomBarView?,
        val mToolbarView: ToolbarViewTribe?,
        val mStepsView: StepsView?
) {

    /**
     * Only the bottom bar is cleared; when it is null this does nothing, and the toolbar and steps
     * view are left untouched.
     */
    fun clear(){
        mCreditBottomBarView?.clear()
    }

    class Builder {

        private var mCreditBottomBarView: CreditBottomBarView? = null

        private var mToolbar: ToolbarViewTribe? = null

        private var mStepsView: StepsView? = null

        fun setBottomView(mCreditBottomBarView: CreditBottomBarView?): Builder {
            this.mCreditBottomBarView = mCreditBottomBarView
            return this
        }

        fun setStepsView(mStepsView: StepsView?): Builder {
            this.mStepsView = mStepsView
            return this
        }

        fun setToolbar(mToolbar: ToolbarViewTribe?): Builder {
            this.mToolbar = mToolbar
            return this
        }

        fun build() = LayoutConfig(
                mCreditBottomBarView,
                mToolbar,
                mStepsView
        )
    }
}
