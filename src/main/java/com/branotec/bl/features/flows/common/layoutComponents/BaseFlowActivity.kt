/*
 * Runs a multi-step wizard inside a ViewPager, where each Flow pairs a step fragment with its
 * bottom-bar config, and handles forward and back moves, toolbar and bottom-bar state, OTP dialogs
 * and the abandon dialog around those steps. onCreate takes the pager, configs and step list from
 * the subclass and registers a page listener; the first onPageScrolled on page 0 then configures
 * the bars and populates step 0. Navigation shares the view model's populator: the leaving step
 * writes into it through collectData, and the target step is populated from it and reconfigured
 * before the pager moves. Skip indexes, the abandon-dialog step list and the hide-back step list
 * decide which step is landed on and what the toolbar shows. finishWizrd reports analytics for the
 * current step before finishing.
 */
package com.branotec.bl.features.flows.common.layoutComponents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.util.SparseBooleanArray
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.ca.mobile.riskminder.RMDeviceInventory
import com.ca.mobile.riskminder.RMDeviceInventoryImpl
import com.ca.mobile.riskminder.RMOptionalAttributes
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.common.FlowsAdapter
import com.branotec.bl.features.flows.generatePhoneNumberCode.GeneratePhoneNumberCodeActivity
import com.branotec.bl.features.flows.updatePermission.UpdatePermissionFlowActivity
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.bl.helpers.ViewPagerScrollFix
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.LogUtils
import com.branotec.utils.base.BasePopulatableViewModel
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.listener.ConfigUpdater
import com.branotec.utils.listener.NavigationListener
import com.branotec.utils.listener.PopulatorProvider
import com.branotec.utils.listener.ToolBarEvents
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Field

/**
 * set steps fragments with configuration to facilitate flow navigation
 * 1. handles pager swype
 * 2. manger [onProceed] and [onBack] events
 * 3. essential configuration is : [getViewPager], [getFragments], [getToolbarConfig], [getLayoutConfig]

 */
abstract class BaseFlowActivity<T : BasePopulate, VM : BasePopulatableViewModel<T>> :
    BaseVMActivity<VM>(),
    PopulatorProvider<T>, ConfigUpdater<T>, NavigationListener {

    companion object {
        /**
         * Used as offscreenPageLimit in onCreate, so the pager keeps up to five pages created on
         * each side of the current one.
         */
        private const val PAGE_OFFSET_LIMIT = 5
    }

    /**
     * create pager instance from main XML file
     * @return ViewPager widget that exists in activity layout XML file.
     */
    abstract fun getViewPager(): ViewPager

    /**
     * create tool bar configuration
     * @return [toolbarConfig] object to make tool bar configuration for flow
     */
    abstract fun getToolbarConfig(): ToolbarConfig

    /**
     * create layout configuration
     * @return [layoutConfig] object to make layout configuration for flow
     */
    abstract fun getLayoutConfig(): LayoutConfig

    /**
     * create fragments list
     * @return list of Flow with fragments that under ViewPager
     */
    abstract fun getFragments(): MutableList<Flow<T>>

    private lateinit var mPager: ViewPager
    private lateinit var mLayoutConfig: LayoutConfig
    private lateinit var mToolbarConfig: ToolbarConfig
    private lateinit var mAdapter: FlowsAdapter<T>
    /**
     * ViewPager's private "mScroller" field, reached by reflection in onCreate; onProceed and
     * goToStep write mViewPagerScrollFix into it on this pager before moving to the last page.
     */
    private lateinit var mScroller: Field
    private lateinit var mViewPagerScrollFix: ViewPagerScrollFix

    /**
     * indexes of the steps that should be skipped
     */
    private var mListToSkipSteps: SparseBooleanArray = SparseBooleanArray()
    /**
     * Shared with mAdapter through setFragmentsList; a list index equals the pager position, and
     * the runtime edit methods below change this same list in place.
     */
    private var mListOfFragments: MutableList<Flow<T>> = ArrayList()

    /**
     * emits true on proceed and false on back
     * */
    val onProceedEvent = PublishSubject.create<Boolean>()
    /**
     * Step indexes on which the toolbar close button opens the abandon dialog instead of
     * finishing; null until stepToShowAbandonDialog is called and again after onDestroy.
     */
    private var mStepToShowAbandonDialog: List<Int>? = null
    /**
     * Step indexes on which the page listener hides the toolbar back arrow; null means no such
     * step.
     */
    private var mStepToHideBack: List<Int>? = null
    /**
     * Fallback button handlers for showAbandonDialog, used when the caller passes null for that
     * button.
     */
    private var mCustomAbandonDialogNegativeButtonsHandle: (() -> Unit)? = null
    private var mCustomAbandonDialogPositiveButtonsHandle: (() -> Unit)? = null
    /**
     * When true, isLastStep always returns false, so the final step is treated like a middle step
     * by back handling, the back-arrow rule and the abandon check.
     */
    private var mEnableGoBackFromLastStep: Boolean = false
    private var mShowAbandonDialogInAllScreensExceptLast: Boolean = false
    /**
     * Kept so that a type-2 OTP request can upgrade the open dialog instead of opening a second
     * one; the default handler clears it on success and on finishing the stronger check.
     */
    private var mOtpContainerDialog: OtpContainerDialog? = null
    /**
     * Custom OTP callback; while null, otpIsRequired falls back to handelOtpEvent.
     */
    private var mOtpListener: ((action: OtpContainerDialog.OtpActionStatus) -> Unit)? = null

    /**
     * show abandon dialog in all step of flow excpet the last step
     * */
    fun getMShowAbandonDialogInAllScreensExceptLast(): Boolean {
        return mShowAbandonDialogInAllScreensExceptLast
    }

    /**
     * set whether the last page is animated
     * */
    fun setMAnimateLastPage(mAnimateLastPage: Boolean) {
        // Read only in onCreate when deciding whether to install the page transformer, so it must
        // be set before that point to have an effect.
        this.mAnimateLastPage = mAnimateLastPage
    }

    /**
     * start Dialog Block  - Abandon Dialog  / OTP
     * */
    private var mLeavingAlertDialog: GenericLottieDialog? = null

    // end Dialog Block
    private var mRequestCode = -1
    private var mAnimateLastPage = true // animate last page
    /**
     * Passed into every OTP Source built by getOtpSource; stays empty until setScreenName is
     * called.
     */
    private var mScreenTag: String = ""

    private var optionalAttributes = ArrayList<RMOptionalAttributes.optionalAttributes>()

    /**
     * Receives results of the permission-update and phone-number flows started from
     * noRequiredPermissions; a cancelled result is ignored and the flow stays open.
     */
    private val resultPermission = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode != Activity.RESULT_CANCELED) {
            // Copies the three navigation extras, defaulting to 0, -1 and false when the child
            // returned no data or no such extra.
            val intent = Intent()
            intent.putExtra(
                "go_to_inner_world",
                result.data?.getIntExtra("go_to_inner_world", 0) ?: 0
            )
            intent.putExtra(
                "go_to_tab",
                result.data?.getIntExtra("go_to_tab", -1) ?: -1
            )
            intent.putExtra(
                "go_to_zero_state",
                result.data?.getBooleanExtra("go_to_zero_state", false) ?: false
            )

            // Forwards the child's own result code so the caller of this flow sees the same
            // outcome, then closes this flow.
            setResult(result.resultCode, intent)
            finishWizrd()
        }
    }


    private var rm = RMDeviceInventoryImpl.getDeviceInventoryInstance(
        this,
        RMDeviceInventory.DDNA_Mode.SDK
    )

    /**
     * waitForFragmentInit runs before the adapter is attached, so the listener is in place when
     * the pager first lays out and scrolls its pages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPager = getViewPager()
        mLayoutConfig = getLayoutConfig()
        mToolbarConfig = getToolbarConfig()
        waitForFragmentInit()
        mAdapter =
            FlowsAdapter(supportFragmentManager)
        mPager.adapter = mAdapter
        mListOfFragments = getFragments()
        mAdapter.setFragmentsList(mListOfFragments)
        mPager.offscreenPageLimit = PAGE_OFFSET_LIMIT
        // getDeclaredField throws if ViewPager has no field with this name; making it accessible
        // lets onProceed and goToStep replace the scroller.
        mScroller = ViewPager::class.java.getDeclaredField("mScroller")
        mScroller.isAccessible = true
        mViewPagerScrollFix = ViewPagerScrollFix(mPager.context, null)

        // The transformer only acts while the current item is the last page. Example with 4 pages
        // and currentItem 3: a page at position -0.5 gets alpha 1, translationX = width * 0.5 and
        // translationY = 0.5 * height, cancelling the sideways slide and moving it vertically,
        // while pages beyond -1 or 1 get alpha 0.
        if (mAnimateLastPage) {
            mPager.setPageTransformer(false) { page, position ->
                val current = mAdapter.count == (mPager.currentItem + 1)
                when {
                    current && position < -1 -> page.alpha = 0f
                    current && position <= 1 -> {
                        page.alpha = 1f
                        page.translationX = page.width * -position
                        page.translationY = -(position * page.height)
                    }
                    current -> //position >1
                        page.alpha = 0f
                }
            }
        }
    }


    /**
     * set the screen tag used as the otp source.
     * */
    fun setScreenName(name: String) {
        // Must run before an OTP is requested for the tag to reach the OTP Source.
        mScreenTag = name
        LogUtils.d(
            "mScreenTag : ",
            name
        )
    }

    /**
     * run otp container
     */
    override fun otpIsRequired(otpType: Int) {
        // Type 2 upgrades an already open dialog through replaceToStrongerValidation and only
        // starts a new one when none is held; every other type always starts a new dialog and
        // replaces the held reference.
        if (otpType == 2)
            mOtpContainerDialog?.replaceToStrongerValidation() ?: run {
                mOtpContainerDialog = OtpContainerDialog.start(
                    supportFragmentManager,
                    getOtpSource(otpType),
                    function = mOtpListener ?: handelOtpEvent()
                )
            }
        else mOtpContainerDialog = OtpContainerDialog.start(
            supportFragmentManager,
            getOtpSource(otpType),
            function = mOtpListener ?: handelOtpEvent()
        )
    }

    /**
     * Value 3 and any unlisted value map to PrivacyCall, the same as 4.
     */
    private fun getOtpSource(otpType: Int): Source =
        when(otpType) {
            0 -> Source.StrongerCall(mScreenTag)
            1 -> Source.SecondStepUp(mScreenTag)
            2 -> Source.SecondStepUpPhase2(mScreenTag)
            4 -> Source.PrivacyCall(mScreenTag)
            else -> Source.PrivacyCall(mScreenTag)
        }

    /**
     * Default OTP callback: each success-like status reloads the current step through callToLoad;
     * OnSuccess and OnFinishStronger also drop the dialog reference so the next type-2 request
     * opens a fresh dialog, while OnStrongerValidation keeps it.
     */
    private fun handelOtpEvent(): (action: OtpContainerDialog.OtpActionStatus) -> Unit = {
        when (it) {
            is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                mAdapter.getItem(mPager.currentItem).callToLoad()
                mOtpContainerDialog = null
            }
            is OtpContainerDialog.OtpActionStatus.OnStrongerValidation -> {
                mAdapter.getItem(mPager.currentItem).callToLoad()
            }
            is OtpContainerDialog.OtpActionStatus.OnFinishStronger -> {
                mAdapter.getItem(mPager.currentItem).callToLoad()
                mOtpContainerDialog = null
            }
            is OtpContainerDialog.OtpActionStatus.OnFailure -> {
            }
            // The dialog has already closed itself and, unless it is the task root, this flow.
            is OtpContainerDialog.OtpActionStatus.OnGeneralError -> {
            }
            is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                // Cancelling the OTP ends the whole flow through finishWizrd, so the current
                // step's analytics are still reported.
                finishWizrd()
            }
            is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                startActivityFromStep(it.intent, it.requestCode)
            }

        }
    }

    /**
     * wait for fragment of view is initialized propely and than present configuration to front end
     */
    private fun waitForFragmentInit() {
        // mLastStep starts at -1 and takes the selected position on each page selection, which
        // tells the first scroll on page 0 apart from later ones.
        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                mLastStep = position
            }

            private var mLastStep = -1

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // the first onPageScrolled call on the first page means the pager is ready,
                // only then the toolbar and bottom bar are configured and the first step is populated
                if (position == 0 && mLastStep == -1) {
                    initConfig(
                        mLayoutConfig,
                        mToolbarConfig
                    )  // this must be done only after first screen configuration
                    doFirstPopulation()
                    showBackButton(mToolbarConfig.isBackShownOnFirstStep)
                } else if (position == 0)
                    showBackButton(mToolbarConfig.isBackShownOnFirstStep)
                else if (isLastStep(mPager.currentItem + 1)) showBackButton(false)
                else if (mStepToHideBack == null) showBackButton(true)
                else if (mStepToHideBack?.contains(mPager.currentItem) == true) showBackButton(false)
                else showBackButton(true)
            }
        })
    }

    /**
     * With an empty step list nothing happens; otherwise step 0 receives the populator's current
     * value, which may still be null, and then configures itself.
     */
    private fun doFirstPopulation() {
        // call populate on first fragment and configurate it
        if (mListOfFragments.isNotEmpty()) {
            mListOfFragments[0].mFrag.populate(populator.value)
            mListOfFragments[0].mFrag.stepConfiguration()
        }

    }

    /**
     * sets all the tool bar
     */
    private fun initConfig(layoutConfig: LayoutConfig, toolbarConfig: ToolbarConfig) {
        // Attaches the steps indicator to the pager and wires the toolbar close and back buttons
        // and the bottom bar's two buttons.
        mLayoutConfig = layoutConfig

        // set steps view
        val mStepsView = mLayoutConfig.mStepsView
        mStepsView?.attachPager(mPager)

        // tool bar config
        var mToolbarView = mLayoutConfig.mToolbarView
        mToolbarView?.apply {
            applyConfig(toolbarConfig)
            // Close handler: hides the keyboard, sets a cancelled result while the back arrow is
            // shown, and lets the current step react; the abandon step list is checked first, then
            // the all-but-last flag, and otherwise the flow finishes.
            setToolbarListeners(lifecycle, {
                this@BaseFlowActivity.hideKeyboard()
                //report result close to previous screen
                if (mToolbarConfig.isBackShown)
                    setResult(Activity.RESULT_CANCELED)
                val fragment = mListOfFragments[mPager.currentItem].mFrag as? ToolBarEvents
                fragment?.let {
                    it.toolbarCloseListeners()
                    it.reportToAnalyticOnPageLeaveListeners()
                }

                if (mStepToShowAbandonDialog?.isEmpty() == false && mStepToShowAbandonDialog?.contains(
                        mPager.currentItem
                    ) == true
                ) {
                    showAbandonDialog(null, null)
                }
                /** show abandon dialog in all step of flow excpet the last step*/
                else if (getMShowAbandonDialogInAllScreensExceptLast() && !isLastStep(mPager.currentItem + 1)) {
                    showAbandonDialog(null, null)
                } else {
                    finishWizrd()
                }
            }, {
                this@BaseFlowActivity.hideKeyboard()
                this@BaseFlowActivity.onBackPressed()
            })
        }

        // bottom bar config
        var mBottomBonnConfigView = mLayoutConfig.mBottomBarView
        mBottomBonnConfigView?.apply {
            // The left bottom button moves forward and the right one goes back.
            setMLeftClicked { onProceed() }
            setMRightClicked { onBackPressed() }
        }
        // Expects at least one step; an empty list throws here.
        updateBottomConfig(mListOfFragments[mPager.currentItem].mConfig)
    }

    /**
     * if not last screen than simply move to the next
     */
    private fun proceed(step: Int) {
        // Does nothing on the final page, so onProceed never moves past the end.
        if (mPager.currentItem != mAdapter.count - 1)
            mPager.setCurrentItem(step)
    }

    /**
     * change back button "<" state
     */
    fun showBackButton(show: Boolean) {
        // The shared mToolbarConfig is changed only when a toolbar view exists, so without one the
        // back state stays as it was.
        mLayoutConfig.mToolbarView?.apply {
            mToolbarConfig.isBackShown = show
            applyConfig(mToolbarConfig)
        }
    }

    /**
     * change flow tool bar title and sub title in real time.
     * @param title - new tool title
     * @param subTitle - new tool sub-title
     */
    override fun changeFlowToolBarTitleAndSubTitle(title: String, subTitle: String) {
        // Builds a new config that carries over both back-arrow flags, so a title change keeps the
        // current back state.
        mToolbarConfig = ToolbarConfig(
            title,
            subTitle,
            mToolbarConfig.isBackShown,
            mToolbarConfig.isBackShownOnFirstStep
        )
        mLayoutConfig.mToolbarView?.apply {
            applyConfig(mToolbarConfig)
        }
    }

    /**
     * A null config or a missing toolbar view leaves mToolbarConfig unchanged.
     */
    override fun updateToolbarConfig(toolbarConfig: ToolbarConfig?) {
        toolbarConfig?.let {
            mLayoutConfig.mToolbarView?.let {toolbarView->
                mToolbarConfig = toolbarConfig
                toolbarView.applyConfig(mToolbarConfig)
            }
        }
    }

    override fun updateToolbarListeners(
        onCloseClick: (() -> Unit)?,
        onBackClick: (() -> Unit)?
    ) {
        // Replaces the close and back listeners that initConfig installed.
        mLayoutConfig.mToolbarView?.setToolbarListeners(lifecycle, onCloseClick, onBackClick)
    }

    /**
     * These button methods forward to the bottom bar and do nothing when the layout has no bottom
     * bar view.
     */
    override fun enableLeftButton() {
        mLayoutConfig.mBottomBarView?.enableLeftButton()
    }

    override fun disableLeftButton() {
        mLayoutConfig.mBottomBarView?.disableLeftButton()
    }

    override fun disableLeftButtonWithAnimation() {
        mLayoutConfig.mBottomBarView?.disableLeftButtonWithAnimation()
    }

    override fun enableLeftButtonWithAnimation() {
        mLayoutConfig.mBottomBarView?.enableLeftButtonWithAnimation()
    }

    override fun enableRightButton() {
        mLayoutConfig.mBottomBarView?.enableRightButton()
    }

    override fun disableRightButton() {
        mLayoutConfig.mBottomBarView?.disableRightButton()
    }

    override fun setLeftButtonText(text: String) {
        mLayoutConfig.mBottomBarView?.setLeftButtonText(text)
    }

    override fun setRightButtonText(text: String) {
        mLayoutConfig.mBottomBarView?.setRightButtonText(text)
    }

    /**
     * The view model's LiveData is the single data holder that every step reads from in populate
     * and writes to in collectData.
     */
    override val populator: MutableLiveData<T>
        get() = mViewModel.populator

    /**
     * Emits false on onProceedEvent and lets the current step react before moving. On the first
     * step, or on the final step while going back from it is disabled, the base activity handles
     * back instead.
     */
    override fun onBackPressed() {
        val pressedPosition = mPager.currentItem
        onProceedEvent.onNext(false)
        val fragment = mListOfFragments[mPager.currentItem].mFrag as? ToolBarEvents
        fragment?.let {
            fragment.toolbarBackListeners()
            it.reportToAnalyticOnPageLeaveListeners()
        }
        if (pressedPosition == 0 || isLastStep(pressedPosition + 1)) super.onBackPressed()
        else {// Not first position, call back on previous fragment
            // step back, jumping over the previous step when it is marked to be skipped
            var previousStep = pressedPosition
            if (isForbiddenStep())
                previousStep -= 1
            previousStep -= 1

            updateBottomConfig(mListOfFragments[previousStep].mConfig)
            val previousFragment = mAdapter.getItem(previousStep)
            mAdapter.getItem(mPager.currentItem)
                .cleanStepOnBack(populator.value)
            previousFragment.apply {
                populate(this@BaseFlowActivity.populator.value)
                stepConfiguration()
            }

            mPager.currentItem = previousStep

        }
        // Runs after any move, so the analytics are reported for the step the user lands on; a
        // screen view is sent only when the step's name differs from its class name.
        if (mListOfFragments[mPager.currentItem].mFrag.getName() != mListOfFragments[mPager.currentItem].mFrag.javaClass.simpleName) {
            Analytic.reportScreenViewEvent(
                mListOfFragments[mPager.currentItem].mFrag.getName(),
                this
            )
        }
        mListOfFragments[mPager.currentItem].mFrag.reportToAnalytic()
    }

    /**
     * Takes a 1-based count, so isLastStep(currentItem + 1) asks whether the current page is the
     * final one. Example with 5 steps: isLastStep(5) is true unless going back from the last step
     * is enabled.
     */
    private fun isLastStep(step: Int) =
        (mAdapter.count == step).and(!mEnableGoBackFromLastStep)

    /**
     * Checks the step just before the current page, with false when that index was never marked.
     */
    private fun isForbiddenStep() = mListToSkipSteps.get(mPager.currentItem - 1, false)

    /**
     * modify navigation bar button containing the buttons
     */
    private fun updateBottomConfig(bottomConfig: BottomConfig) {
        mLayoutConfig.mBottomBarView?.setBottomConfig(bottomConfig)
    }

    /**
     * next is the distance from the current page to the target page; it starts at one step ahead
     * and grows while skipped steps are passed over.
     */
    override fun onProceed() {
        hideKeyboard()
        var next = 1

        mAdapter.getItem(mPager.currentItem).apply {
            // check if fragments condition is satisfied
            val conditionSatisfied = conditionSatisfied()

            // Asks whether the target page is the final one. Example with 5 steps on page 3:
            // isLastStep(5) is true, so the scroller is swapped before the move. This happens even
            // when the step's condition then fails.
            if ((isLastStep(mPager.currentItem+1 + next))) {
                mScroller.set(mPager, mViewPagerScrollFix)
            }
            // check if conditions are set to true
            if (conditionSatisfied) {
                // Go step forward
                onProceedEvent.onNext(true)
                // t&a

                if (getName() != javaClass.simpleName) Analytic.reportScreenViewEvent(getName(), this@BaseFlowActivity)
                this.reportToAnalytic()

                // When the current page is the final one, proceeding ends the flow instead of
                // moving.
                if (mAdapter.count == mPager.currentItem + next) {
                    finishWizrd()
                    return
                }
                // if fragment in current index should be skipped , than skip and
                while (shouldStepSkip(mPager.currentItem + next) &&
                    !isLastStep(mPager.currentItem + next + 1)
                ) next += 1
                val nextStep = mPager.currentItem + next
                val fragment = mAdapter.getItem(nextStep)
                val populator = this@BaseFlowActivity.mViewModel.populator

                // store the current step data on the populator
                collectData(populator.value!!)
                // re-populate the next fragment if it was already created
                if (fragment.isAdded) {
                    fragment.apply {
                        populate(populator.value)
                        stepConfiguration()
                    }
                }

                proceed(nextStep)
                updateBottomConfig(mListOfFragments[nextStep].mConfig)
                return
            }
            // cant go forward, call to defined behavior
            onConditionNotSatisfied()
        }

    }

    override fun onBack() {
        onBackPressed()
    }

    /**
     * Stores the current step's data first. Example jumping from page 4 to step 1: i becomes 2,
     * steps 4, 3 and 2 clean their data unless marked to skip, then step 1 is populated,
     * configured and shown. A forward jump cleans nothing.
     */
    override fun goToStep(step: Int) {
        var i = step
        mAdapter.getItem(mPager.currentItem).apply {
            val populator = this@BaseFlowActivity.mViewModel.populator

            collectData(populator.value!!)

            i += 1
            // i is the target plus one here, so this asks whether the target is the final page.
            if ((isLastStep(i))) {
                mScroller.set(mPager, mViewPagerScrollFix)
            }
            // clean the steps between the current step and the target step when going back
            if (mPager.currentItem > step && i <= mPager.currentItem)
                for (index in mPager.currentItem downTo i) {
                    if (!shouldStepSkip(index)) {
                        val currentFrag = mListOfFragments[index].mFrag
                        currentFrag.cleanStepOnBack(populator.value)
                    }
                }
            i -= 1

            mListOfFragments[i].mFrag.apply {
                populate(populator.value)
                stepConfiguration()
            }
            updateBottomConfig(mListOfFragments[i].mConfig)

            mPager.setCurrentItem(i)
        }

    }

    /**
     * Keeps step 0 and replaces every later step; setting the adapter again makes the pager
     * rebuild its pages. An empty step list throws here.
     */
    override fun replaceFlowsKeepLobby(flowsFragments: List<Flow<T>>) {
        val firstFlowFromList = mListOfFragments[0]
        mListOfFragments.clear()
        mListOfFragments.add(firstFlowFromList)
        mListOfFragments.addAll(flowsFragments)
        mAdapter.setFragmentsList(mListOfFragments)
        mPager.adapter = mAdapter
    }

    /**
     * Rebuilds the list from the given steps only and populates the new step 0 right away, since
     * the page listener only does that on the first scroll.
     */
    override fun clearAllAddNewFlow(flowsFragments: List<Flow<T>>) {
        mListOfFragments.clear()
        replaceFlows(flowsFragments)
        mPager.adapter = mAdapter
        doFirstPopulation()
    }

    /**
     * Drops every step after the current one; when the current step is already the last, nothing
     * changes.
     */
    override fun clearFromCurrentFlow() {
        if (mPager.currentItem + 1 < mListOfFragments.size) {
            mListOfFragments.subList(mPager.currentItem + 1, mListOfFragments.size).clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Appends to the existing steps rather than replacing them.
     */
    override fun replaceFlows(flowsFragments: List<Flow<T>>) {
        mListOfFragments.addAll(flowsFragments)
        mAdapter.setFragmentsList(mListOfFragments)
    }


    override fun onDestroy() {
        clearViewsReferences()
        (mPager as? NoSwipeViewPager)?.clear()
        super.onDestroy()
    }

    private fun clearViewsReferences() {
        // Clears the layout config returned by the subclass and drops the stored callbacks and
        // step lists.
        getLayoutConfig().clear()
        mOtpListener = null
        mCustomAbandonDialogNegativeButtonsHandle = null
        mCustomAbandonDialogPositiveButtonsHandle = null
        mStepToShowAbandonDialog = null
        mStepToHideBack = null
    }

    /**
     * Keys are pager positions, not steps, so after addStepOnRunTime inserts a step an existing
     * mark applies to whichever step now sits at that position.
     */
    override fun addStepToSkip(stepIndex: Int) = mListToSkipSteps.put(stepIndex, true)

    override fun removeStepToSkip(stepIndex: Int) = mListToSkipSteps.delete(stepIndex)

    private fun shouldStepSkip(index: Int) = mListToSkipSteps[index]

    /**
     * Inserting shifts every later step up by one position.
     */
    override fun addStepOnRunTime(fragment: Flow<T>, index: Int) {
        mListOfFragments.add(index, fragment)
        mAdapter.notifyDataSetChanged()
    }

    override fun disableGoBackFromLastStep(disable: Boolean) {
        // Passing true makes isLastStep always false, so the final step can be left with back and
        // no longer counts as last for the back arrow and the abandon check.
        mEnableGoBackFromLastStep = disable
        cleanAnimationOnLastStep()
    }

    private fun cleanAnimationOnLastStep() {
    }

    override fun startActivityFromStep(intent: Intent, requestCode: Int) {
        // Keeps the request code and starts the activity through the classic result API, unlike
        // resultPermission.
        mRequestCode = requestCode
        this.startActivityForResult(intent, requestCode)
    }

    fun getCurrentPagerPosition() = mPager.currentItem

    override fun runOtpFromFlow(otpCreator: Int) {
        otpIsRequired(otpCreator)
    }

    /**
     * The base handler always receives this activity's own callback, which cancels the result and
     * finishes the flow, whatever function is passed.
     */
    override fun handleGeneralError(function: (() -> Unit)?) {
        super.handleGeneralError {
            setResult(Activity.RESULT_CANCELED)
            finishWizrd()
        }
    }

    override fun noRequiredPermissions(
        onCancel: (() -> Unit)?,
        onChangePermissions: (() -> Unit)?,
        onLogOut: (() -> Unit)?,
        onPhoneNumberPermissionClick: (() -> Unit)?
    ) {
        // Cancel finishes the flow, and the permission and phone-number choices open their flows
        // through resultPermission; only the logout handler is passed through unchanged.
        super.noRequiredPermissions(
            {
                finishWizrd()
            }, {
                resultPermission.launch(Intent(this, UpdatePermissionFlowActivity::class.java))
            }, onLogOut, {
                resultPermission.launch(
                    Intent(
                        this,
                        GeneratePhoneNumberCodeActivity::class.java
                    )
                )
            })
    }

    override fun showAbandonDialog(
        onNegativeBtnClicked: (() -> Unit)?,
        onPositiveBtnClicked: (() -> Unit)?
    ) {

        // The dialog listener reports the current login state from SessionManager.
        mLeavingAlertDialog = GenericLottieDialog(this, object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
        })

        mLeavingAlertDialog?.apply {
            cancelable = false
            // The animation is chosen by StaticDataManager.isMale, and all three texts come from
            // static text entries.
            if (StaticDataManager.isMale)
                setLottie(R.raw.abandonments_animation, true)
            else
                setLottie(R.raw.abandonments_animation_woman, true)

            setMessageText(StaticDataManager.getStaticText(184))

            setPositiveBtnText(StaticDataManager.getStaticText(185))
            setNegativeBtnText(StaticDataManager.getStaticText(186))

            // Handler precedence for each button: the argument, then the stored custom handler,
            // then the default. The default negative and close actions dismiss the dialog and set
            // result code 1983 without finishing, and the default positive action finishes the
            // flow.
            if (onNegativeBtnClicked != null || mCustomAbandonDialogNegativeButtonsHandle != null)
                negativeClickListener(onNegativeBtnClicked ?: mCustomAbandonDialogNegativeButtonsHandle)
            else
                negativeClickListener {
                    mLeavingAlertDialog?.mDialog?.dismiss()
                    setResult(1983)
                }
            if (onPositiveBtnClicked != null || mCustomAbandonDialogPositiveButtonsHandle != null)
                positiveClickListener(onPositiveBtnClicked ?: mCustomAbandonDialogPositiveButtonsHandle)
            else positiveClickListener { finishWizrd() }

            closeClickListener {
                mLeavingAlertDialog?.mDialog?.dismiss()
                setResult(1983)
            }

            mLeavingAlertDialog?.create()?.apply {
                show()
            }
        }

    }

    /**
     * Each call replaces the whole step list and both custom handlers, so leaving a handler out
     * clears one set earlier.
     */
    open fun stepToShowAbandonDialog(
        vararg showOn: Int,
        customAbandonDialogNegativeButtonsHandle: (() -> Unit)? = null,
        customAbandonDialogPositiveButtonsHandle: (() -> Unit)? = null
    ) {
        this.mStepToShowAbandonDialog = showOn.toList()
        mCustomAbandonDialogNegativeButtonsHandle = customAbandonDialogNegativeButtonsHandle
        mCustomAbandonDialogPositiveButtonsHandle = customAbandonDialogPositiveButtonsHandle
    }

    /**
     * Replaces any earlier list; the page listener applies it on the next scroll.
     */
    fun hideToolBarBackOnSpecificStep(vararg pages: Int) {
        mStepToHideBack = pages.toList()
    }

    override fun handleBusinessBlockError(exception: BranotecException, function: (() -> Unit)?) {
        // The base handler always receives a callback that finishes the flow, whatever function is
        // passed.
        super.handleBusinessBlockError(exception) { finishWizrd() }
    }

    /**
     * Needs a step at the current page; reports its screen view when its name differs from its
     * class name, its own analytics, and a close_screen event to Firebase carrying its name before
     * finishing.
     */
    override fun finishWizrd() {
        if (mListOfFragments[mPager.currentItem].mFrag.getName() != mListOfFragments[mPager.currentItem].mFrag.javaClass.simpleName) {
            Analytic.reportScreenViewEvent(mListOfFragments[mPager.currentItem].mFrag.getName(), this)
        }
        mListOfFragments[mPager.currentItem].mFrag.reportToAnalytic()
        val map = ArrayMap<String, String>()
        map["screen_name"] = mListOfFragments[mPager.currentItem].mFrag.getName()
        Analytic.reportCustomEvent(
            "close_screen" to map,
            Analytic.AnalyticCustomEventProvider.Firebase
        )
        finish()
    }

    override fun setStepViewVisibility(visibility: Int) {
        // Does nothing when the layout has no steps view.
        mLayoutConfig.mStepsView?.apply {
            this.visibility = visibility
        }
    }

    /**
     * Returns the list object this activity keeps changing, so later edits show through it.
     */
    override fun getListOfFragments() = mListOfFragments

}
