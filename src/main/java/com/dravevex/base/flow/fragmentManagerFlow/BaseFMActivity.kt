/*
 * Runs a multi-step flow of fragments inside one activity, handing the choice of visible step to a
 * PagerManager built in onCreate from the subclass's starting steps, frame layout id, fragment
 * manager and the view model's populator. Fragments move the flow through the listener callbacks
 * (proceed, back, jumps, step by index). After most moves the activity updates the steps
 * indicator, reapplies the current fragment's toolbar config and reports the screen to analytics.
 * System back and the toolbar buttons are handed to the current fragment or the abandon dialog.
 * Several exit paths end with finishSetResult(408).
 */
package com.dravevex.base.flow.fragmentManagerFlow

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.MutableLiveData
import com.dravevex.R
import com.dravevex.base.configs.LayoutConfig
import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.dialog.GenericLottieDialog
import com.dravevex.base.flow.FMFlow
import com.dravevex.base.listeners.ConfigFMUpdater
import com.dravevex.base.listeners.NavigationFMListener
import com.dravevex.base.populate.BasePopulateActivity
import com.dravevex.features.loanRequest.ILeaveListener
import com.dravevex.features.loanRequest.LoanRequestFlowActivity
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.base.BasePopulatableViewModel
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.extenssion.hideKeyboard

abstract class BaseFMActivity<T : BasePopulate, VM : BasePopulatableViewModel<T>> :
    BasePopulateActivity<T, VM>(), ConfigFMUpdater<T>, NavigationFMListener {

    private var mLeavingAlertDialog: GenericLottieDialog? = null
    /**
     * Set in onCreate; every navigation method reads it, so none of them may run before onCreate.
     */
    private lateinit var mPagerManager: PagerManager<T>
    private lateinit var mLayoutConfig: LayoutConfig
    /**
     * Read only in onCreate; when false, no step is shown until showFirstStep is called.
     */
    var mStartPager = true
    /**
     * The toolbar close button shows the abandon dialog only when both this flag and the current
     * fragment's own flag are true.
     */
    var mShowLeavingDialog = true
    private var mLeave: ILeaveListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout config and pager must exist before initConfig, which reads the pager's step
        // count.
        mLayoutConfig = getLayoutConfig()
        mPagerManager = PagerManager(
            this, getStartingFragmentSteps(), getFrameLayout()
            , supportFragmentManager, populator
        )
        if (mStartPager) {
            mPagerManager.showStep(true)
            // Reported 500 ms later through a Handler on the current thread's looper, so
            // showFirstStep is the only path that reports immediately.
            Handler().postDelayed({ reportScreen() },500)
        }
        initConfig(mLayoutConfig, getToolbarConfig())

        // mLeave stays null otherwise, and the abandon dialog then skips onLeaveDialog.
        if (this is ILeaveListener) {
            mLeave = this as LoanRequestFlowActivity
        }
    }

    fun showFirstStep() {
        mPagerManager.showStep(true)
        reportScreen()
    }

    @Suppress("UNCHECKED_CAST")
    override val populator: MutableLiveData<T>
        get() = (mViewModel as BasePopulatableViewModel<T>).populator

    private fun initConfig(layoutConfig: LayoutConfig, toolbarConfig: ToolbarConfig?) {
        mLayoutConfig = layoutConfig
        // The indicator gets the total here; later calls pass mCurrentIndex + 1, so index 0 shows
        // as step 1.
        mLayoutConfig.mStepsView?.setNumberOfSteps(mPagerManager.getStepsSize())
        (mLayoutConfig.mToolbarView)?.let {
            it.applyConfig(toolbarConfig!!)
            // The first lambda handles the toolbar close action, and the second handles toolbar
            // back.
            it.setToolbarListeners(lifecycle,{
                hideKeyboard()
                if (mPagerManager.getCurrentItem().mFrag.mShowLeavingDialog && mShowLeavingDialog)
                    showAbandonDialog {}
                else
                    finishSetResult(408)
            },{
                hideKeyboard()
                mPagerManager.getCurrentItem().mFrag.goFragmentBack()
            })
        }
    }

    override fun onProceed() {
        mPagerManager.showNextStep()
        // For example, moving to index 2 makes the indicator show step 3.
        mLayoutConfig.mStepsView?.setCurrentStep(mPagerManager.mCurrentIndex + 1)
        updateToolbarNewConfig(mPagerManager.getFragmentToolbarConfig())
        reportScreen()
    }


    /**
     * Unlike onProceed, this leaves the steps indicator unchanged.
     */
    override fun onProceedNoValidation() {
        mPagerManager.showNextStepNoValidation()
        updateToolbarNewConfig(mPagerManager.getFragmentToolbarConfig())
        reportScreen()
    }

    override fun onBack(function: () -> Unit) {
        onBackPressedAction(function)
    }

    private fun onBackPressedAction(function: () -> Unit) {
        // The checks run in order. The first step always finishes. A later step with back hidden
        // that is not the last shows the abandon dialog. Back shown steps back one. The remaining
        // case, back hidden on the last step, finishes.
        if (mPagerManager.isFirstStep()) {
            finishSetResult(408)
        } else if (!mPagerManager.isFirstStep() && !mPagerManager.getFragmentToolbarConfig().isBackShown && !mPagerManager.getCurrentItem().mFrag.isLastStep()) {
            (showAbandonDialog(function))
        } else if (mPagerManager.getFragmentToolbarConfig().isBackShown) {
            mPagerManager.showBackStep()
            mLayoutConfig.mStepsView?.setCurrentStep(mPagerManager.mCurrentIndex + 1)
            updateToolbarNewConfig(mPagerManager.getFragmentToolbarConfig())
        } else {
            finishSetResult(408)
        }
    }


    /**
     * Only the toolbar is refreshed here; the steps indicator and analytics are not.
     */
    override fun jumpBackwardOverNumberOfSteps(numberOfBackSteps: Int) {
        mPagerManager.jumpBackwardOverNumberOfSteps(numberOfBackSteps)
        updateToolbarNewConfig(mPagerManager.getFragmentToolbarConfig())
    }

    /**
     * Moves the pager only, with no toolbar, indicator or analytics update.
     */
    override fun jumpForwardOverNumberOfSteps(numberOfForwardSteps: Int) {
        mPagerManager.jumpForwardOverNumberOfSteps(numberOfForwardSteps)
    }

    /**
     * The positive button notifies mLeave if it is set, runs the caller's function, then finishes.
     * The negative and close buttons only dismiss the dialog.
     */
    open fun showAbandonDialog(function: () -> Unit) {
        mLeavingAlertDialog = GenericLottieDialog(this)
        mLeavingAlertDialog?.apply {
            setCancelable(false)
            if (GreenStaticDataManager.isMale)
                setLottie(R.raw.abandonments_animation, false)
            else
                setLottie(R.raw.abandonments_animation_woman, false)
            setMessageText(GreenStaticDataManager.getAccountStaticText(184,this@BaseFMActivity))
            positiveBtnText = GreenStaticDataManager.getAccountStaticText(185,this@BaseFMActivity)
            negativeBtnText = GreenStaticDataManager.getAccountStaticText(186,this@BaseFMActivity)
            negativeClickListener {
                mLeavingAlertDialog?.getMDialog()?.dismiss()
            }
            positiveClickListener {
                mLeave?.let {
                    mLeave?.onLeaveDialog()
                }
                function.invoke()
                finishSetResult(408)
            }
            closeClickListener {
                mLeavingAlertDialog?.getMDialog()?.dismiss()
            }
            mLeavingAlertDialog?.create()?.show()
        }
    }

    override fun setRightButtonText(text: String) {

    }

    override fun setLeftButtonText(text: String) {

    }

    override fun disableLeftButton() {

    }

    override fun enableLeftButton() {


    }

    override fun disableRightButton() {

    }

    override fun enableRightButton() {

    }

    override fun disableLeftButtonWithAnimation() {

    }

    override fun enableLeftButtonWithAnimation() {

    }

    override fun updateToolbarListeners(function: (() -> Unit)?, function1: (() -> Unit)?) {
        TODO("not implemented")
    }

    /**
     * A null config leaves the toolbar as it is.
     */
    override fun updateToolbarNewConfig(toolbarConfig: ToolbarConfig?) {
        toolbarConfig?.let {
            if (mLayoutConfig.mToolbarView != null)
                mLayoutConfig.mToolbarView?.applyConfig(toolbarConfig)
        }
    }

    /**
     * Appends the steps after the existing progress list, with nothing in this method filtering
     * duplicates.
     */
    override fun addStepsToFlow(stepsList: List<FMFlow<T>>) {
        mPagerManager.mCurrentUserProgress.addAll(stepsList)
    }

    override fun removeStep() {
        mPagerManager.removeStep()
    }

    override fun goFragmentBack() {
        // Passes an empty callback, so a confirmed abandon here runs nothing extra before
        // finishing.
        onBack {}
    }

    override fun showNextStepByIndex(stepIndex: Int) {
        mPagerManager.showNextStepByIndex(stepIndex)
        // The screen is reported before the toolbar is updated.
        reportScreen()
        updateToolbarNewConfig(mPagerManager.getFragmentToolbarConfig())
    }

    override fun handleBusinessBlockError(branotecException: BranotecException, function: (() -> Unit)?) {
        // The caller's callback is replaced, so a business block error always ends in
        // finishSetResult(408).
        super.handleBusinessBlockError(branotecException, {finishSetResult(408)})
    }

    override fun handleGeneralError(function: (() -> Unit)?) {
        // As with business errors, the passed callback is dropped in favor of finishing.
        super.handleGeneralError({finishSetResult(408)})
    }

    /**
     * Called from onCreate while the pager and toolbar are built, so they must not depend on state
     * set later.
     */
    abstract fun getStartingFragmentSteps(): MutableList<FMFlow<T>>
    abstract fun getFrameLayout(): Int
    abstract fun getLayoutConfig(): LayoutConfig
    abstract fun getToolbarConfig(): ToolbarConfig?

    override fun onBackPressed() {
        // Does not call super, so system back never closes the activity directly; the current
        // fragment decides.
        mPagerManager.getCurrentItem().mFrag.goFragmentBack()
    }

    private fun reportScreen(){
        // Nothing is reported when the fragment has no screen name or no reporter is set.
        mPagerManager.getCurrentItem().mFrag.getScreenName()?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent(it,this)
        }
    }
}
