/*
 * Runs a multi-step wizard whose steps are fragments, one per ViewPager page, all reading from and
 * writing into one shared populator LiveData. Moving forward goes through onProceed, which checks
 * the current step's condition, collects its data, passes over marked steps and populates the next
 * step before paging. Moving back goes through onBackPressed or goToStep, which clean the steps
 * being left. A page listener added in onCreate sets up the toolbar and the back-button state, and
 * the step list can be replaced, trimmed or extended at run time. Leaving goes through an abandon
 * dialog, error handlers that finish, and analytics on close.
 */
package com.dravevex.base.flow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.ArrayMap
import android.util.SparseBooleanArray
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import com.ca.mobile.riskminder.RMDeviceInventory
import com.ca.mobile.riskminder.RMDeviceInventoryImpl
import com.ca.mobile.riskminder.RMDeviceInventoryResponseCallBack
import com.ca.mobile.riskminder.RMError
import com.ca.mobile.riskminder.RMOptionalAttributes
import com.dravevex.R
import com.dravevex.base.adapter.FlowsAdapter
import com.dravevex.base.common.BaseVMActivity
import com.dravevex.base.dialog.GenericLottieDialog
import com.dravevex.base.flow.helpers.ViewPagerScrollFix
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.LogUtils
import com.branotec.utils.base.BaseFlowFragment
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.base.BasePopulatableViewModel
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.listener.ConfigUpdater
import com.branotec.utils.listener.NavigationListener
import com.branotec.utils.listener.PopulatorProvider
import com.branotec.utils.listener.ToolBarEvents
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.NoSwipeViewPager
import com.branotec.utils.widgets.view.config.LayoutConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import io.reactivex.subjects.PublishSubject
import java.lang.reflect.Field
import com.dravevex.base.RESULT_DO_NOTHING

abstract class BaseFlowActivity<T : BasePopulate, VM : BasePopulatableViewModel<T>> : BaseVMActivity<VM>(),
    PopulatorProvider<T>, ConfigUpdater<T>, NavigationListener, RMDeviceInventoryResponseCallBack {

    /**
     * Steps in pager order, so each index is that step's pager position; methods below index it by
     * the current pager item.
     */
    private var mListOfFragments: MutableList<Flow<T>> = ArrayList()
    /**
     * Emits true when a step passes its condition in onProceed, and false on each back press
     * before the page changes.
     */
    val onProceedEvent: PublishSubject<Boolean> = PublishSubject.create()

    private lateinit var mPager: ViewPager
    private lateinit var mLayoutConfig: LayoutConfig
    private lateinit var mToolbarConfig: ToolbarConfig
    private lateinit var mAdapter: FlowsAdapter<T>
    private var mRequestCode: Int = -1
    private var mLeavingAlertDialog: GenericLottieDialog? = null
    /**
     * Custom abandon dialog button actions set by stepToShowAbandonDialog; when null,
     * showAbandonDialog uses its default dismiss and finish actions.
     */
    private var mCustomAbandonDialogNegativeButtonsHandle: (() -> Unit)? = null
    private var mCustomAbandonDialogPositiveButtonsHandle: (() -> Unit)? = null
    /**
     * Pager positions where the toolbar close action shows the abandon dialog instead of
     * finishing.
     */
    private var mStepToShowAbandonDialog: List<Int>? = null
    /**
     * Pager positions where the page listener hides the back button.
     */
    private var mStepToHideBack: List<Int>? = null
    /**
     * When true, the close action shows the abandon dialog on every step but the last; this is
     * checked after mStepToShowAbandonDialog.
     */
    var mShowAbandonDialogInAllScreensExceptLast = false
    /**
     * Pager positions marked as skipped. onProceed passes over any number of them going forward,
     * while onBackPressed jumps over at most one.
     */
    private var mListToSkipSteps: SparseBooleanArray = SparseBooleanArray()
    /**
     * Set through disableGoBackFromLastStep; while true, isLastStep never reports a last step.
     */
    private var mEnableGoBackFromLastStep = false
    /**
     * ViewPager's private scroller, reached by reflection so onProceed and goToStep can put
     * mViewPagerScrollFix in its place before paging to the last page.
     */
    private lateinit var mScroller: Field
    private lateinit var mViewPagerScrollFix: ViewPagerScrollFix

    /**
     * Read once in onCreate; changing it later neither adds nor removes the page transformer.
     */
    var mAnimateLastPage = true
    val currentPagerPosition get() = mPager.currentItem
    override fun getListOfFragments(): List<Flow<T>> = mListOfFragments
    abstract fun getLayoutConfig(): LayoutConfig
    abstract fun getToolbarConfig(): ToolbarConfig
    abstract fun getFragments(): MutableList<Flow<T>>
    abstract fun getViewPager(): ViewPager

    companion object {
        private const val PAGE_OFFSET_LIMIT = 5
    }

    private var mScreenTag = ""
    fun setScreenName(name: String) {
        mScreenTag = name
        LogUtils.d("mScreenTag : " , name)
    }

    /**
     * The page listener is attached before the adapter is set, so it is already listening when the
     * first page is laid out at position 0.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPager = getViewPager()
        mLayoutConfig = getLayoutConfig()
        mToolbarConfig = getToolbarConfig()
        waitForFragmentInit()
        mAdapter = FlowsAdapter(supportFragmentManager)
        mPager.adapter = mAdapter
        mListOfFragments = getFragments()
        mAdapter.setFragmentsList(mListOfFragments)
        mPager.setOffscreenPageLimit(PAGE_OFFSET_LIMIT)

        mScroller = ViewPager::class.java.getDeclaredField("mScroller")
        mScroller.isAccessible = true
        mViewPagerScrollFix = ViewPagerScrollFix(mPager.context, null)
        if (mAnimateLastPage)
            // Acts only while the pager is on its last page. For a page in [-1, 1], translationX
            // of width times minus position cancels the pager's sideways shift and translationY
            // moves the page vertically instead; e.g. at 0.5 a 1080 by 1920 page gets -540 and
            // -960. Pages outside that range are hidden.
            mPager.setPageTransformer(false) { page: View, position: Float ->
                val it = mAdapter.count
                if (it == mPager.currentItem + 1) {
                    when {
                        position < -1 -> page.alpha = 0F
                        position <= 1 -> {
                            page.alpha = 1f
                            page.translationX = page.width * -position
                            page.translationY = -(page.height * position)
                        }
                        else -> page.alpha = 0F
                    }
                }
            }
    }

    private fun initMfp() {

        optionalAttributes.add(RMOptionalAttributes.optionalAttributes.FRONT_CAM)
        optionalAttributes.add(RMOptionalAttributes.optionalAttributes.FRONT_CAM_SUPPORTED_PICTURE_FORMATS)
        optionalAttributes.add(RMOptionalAttributes.optionalAttributes.FRONT_CAM_SUPPORTED_PICTURE_SIZES)
        deviceInventory.disableAttributes(optionalAttributes)

        try {
            deviceInventory.collectDeviceDNA(this)
        } catch (ex: Exception) {

        }
    }

    private fun waitForFragmentInit() {
        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Stays -1 until onPageSelected first fires, meaning no page has been selected yet.
            private var currentPosition = -1
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Before any page is selected, scrolling at 0 runs initConfig and the first
                // population. Otherwise step 0 follows isBackShownOnFirstStep, the last page hides
                // back, listed steps hide it and all others show it.
                if (position == 0 && currentPosition == -1) {
                    initConfig(mLayoutConfig, mToolbarConfig)
                    doFirstPopulation()
                    showBackButton(mToolbarConfig.isBackShownOnFirstStep)
                } else if (position == 0) showBackButton(mToolbarConfig.isBackShownOnFirstStep)
                else if (isLastStep(currentPagerPosition + 1)) showBackButton(false)
                else if (mStepToHideBack?.contains(currentPagerPosition) == true) showBackButton(false)
                else showBackButton(true)
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Populates step 0 from the current shared data and applies its step configuration; an empty
     * list makes this a no-op.
     */
    private fun doFirstPopulation() {
        if (!mListOfFragments.isEmpty()) {
            mListOfFragments[0].mFrag.populate(populator.value)
            mListOfFragments[0].mFrag.stepConfiguration()
        }
    }

    /**
     * Nothing is wired when the layout has no toolbar view.
     */
    private fun initConfig(layoutConfig: LayoutConfig, toolbarConfig: ToolbarConfig) {
        mLayoutConfig = layoutConfig
        mLayoutConfig.mStepsView?.attachPager(mPager)
        mLayoutConfig.mToolbarView?.let {
            mLayoutConfig.mToolbarView!!.applyConfig(toolbarConfig)
            mLayoutConfig.mToolbarView!!.setToolbarListeners(lifecycle,
                {
                    // First listener: it cancels the result if back is shown and notifies the
                    // current step. It then shows the abandon dialog on a listed step, or on any
                    // non-last step when mShowAbandonDialogInAllScreensExceptLast is set, and
                    // otherwise finishes.
                    hideKeyboard()
                    if (mToolbarConfig.isBackShown)
                        setResult(Activity.RESULT_CANCELED)
                    (getListOfFragments()[mPager.currentItem].mFrag as? ToolBarEvents)?.toolbarCloseListeners()
                    if (mStepToShowAbandonDialog?.isNotEmpty() == true && mStepToShowAbandonDialog?.contains(currentPagerPosition) == true)
                        showAbandonDialog(null, null)
                    else if (mShowAbandonDialogInAllScreensExceptLast && !isLastStep(currentPagerPosition + 1))
                        showAbandonDialog(null, null)
                    else finish()
                },
                {
                    // Second listener routes through onBackPressed, so toolbar back follows the
                    // same step rules as the system back key.
                    hideKeyboard()
                    onBackPressed()
                })
        }
    }

    /**
     * A null config, a layout without a toolbar view, or a config with an empty title leaves the
     * current toolbar config in place.
     */
    override fun updateToolbarConfig(toolbarConfig: ToolbarConfig?) {
        if (toolbarConfig != null) {
            if (mLayoutConfig.mToolbarView == null) return
            if (toolbarConfig.mTitle != "") {
                mToolbarConfig = toolbarConfig
                mLayoutConfig.mToolbarView?.applyConfig(mToolbarConfig)
            }
        }
    }

    /**
     * Does nothing while the pager is already on its last page.
     */
    private fun proceed(position: Int) {
        if (mPager.currentItem != mAdapter.count - 1) mPager.setCurrentItem(position)
    }

    /**
     * Changes isBackShown on the current toolbar config and reapplies it; the close listener reads
     * this same flag to decide on RESULT_CANCELED.
     */
    fun showBackButton(visibility: Boolean) {
        mLayoutConfig.mToolbarView?.let {
            mToolbarConfig.isBackShown = visibility
            mLayoutConfig.mToolbarView!!.applyConfig(mToolbarConfig)
        }
    }

    override fun updateToolbarListeners(function: (() -> Unit)?, function2: (() -> Unit)?) {
        mLayoutConfig.mToolbarView?.setToolbarListeners(lifecycle, function, function2)
    }

    override fun disableLeftButton() {

    }

    override fun disableLeftButtonWithAnimation() {

    }

    override fun enableLeftButton() {

    }

    override fun enableLeftButtonWithAnimation() {

    }

    override fun setLeftButtonText(text: String) {

    }

    override fun setRightButtonText(text: String) {

    }

    override fun disableRightButton() {

    }

    override fun enableRightButton() {

    }

    override val populator: MutableLiveData<T> get() = (mViewModel as BasePopulatableViewModel<T>).populator

    /**
     * On step 0, or on a last step that cannot be left backwards, the default back action runs.
     * Otherwise the pager moves back one step, or two when the step before is marked; e.g. at 3
     * with step 2 marked, newPos = 3 - 1 - 1 = 1. The step being left is cleaned before the target
     * is repopulated.
     */
    override fun onBackPressed() {
        val position = currentPagerPosition
        onProceedEvent.onNext(false)
        (mListOfFragments[mPager.currentItem].mFrag as? ToolBarEvents)?.toolbarBackListeners()
        if (position == 0 || isLastStep(position + 1)) super.onBackPressed()
        else {
            val jumpingToBackSteps = if (isForbiddenStep()) 1 else 0
            val newPos = position - jumpingToBackSteps - 1
            updateToolbarConfig(mListOfFragments[newPos].mToolbarConfig)
            val view = mAdapter.getItem(newPos)
            mAdapter.getItem(mPager.currentItem).cleanStepOnBack(populator.value)
            view.populate(populator.value)
            view.stepConfiguration()
            mPager.setCurrentItem(newPos)
        }
    }

    /**
     * Takes a 1-based step number, so isLastStep(currentPagerPosition + 1) asks whether the
     * current page is the last one.
     */
    private fun isLastStep(position: Int): Boolean {
        return if (mAdapter.count == position) !mEnableGoBackFromLastStep
        else false
    }

    /**
     * True when the page just before the current one is marked; unmarked positions default to
     * false.
     */
    private fun isForbiddenStep(): Boolean {
        return mListToSkipSteps.get(currentPagerPosition - 1, false)
    }

    override fun onProceed() {
        hideKeyboard()
        val flow = mAdapter.getItem(currentPagerPosition)
        val conditionSatisfied = flow.conditionSatisfied()
        var pos = currentPagerPosition + 1
        // pos + 1 is the 1-based number of the next page, so the scroller is swapped when the next
        // page is the last, even before the condition is known.
        if (isLastStep(pos + 1)) {
            mScroller.set(mPager, mViewPagerScrollFix)
        }
        if (conditionSatisfied) {
            onProceedEvent.onNext(true)

            // Here pos is the 1-based number of the current page, so a satisfied last step
            // finishes the activity.
            if (isLastStep(pos)) {
                finish()
            } else {
                // Never skips past the last page; e.g. at step 1 with steps 2 and 3 marked among
                // six, pos goes 2, 3, 4.
                while (shouldStepSkip(pos) && !isLastStep(pos + 1)) pos++

                val next = mAdapter.getItem(pos)
                // The current step writes into the shared data before the next step reads it; a
                // null value throws here.
                flow.collectData(populator.value!!)
                if (next.isAdded) {
                    next.populate(populator.value)
                    next.stepConfiguration()
                }

                proceed(pos)
                updateToolbarConfig(mListOfFragments[pos].mToolbarConfig)
            }
        } else flow.onConditionNotSatisfied()
    }

    private fun cleanAnimationOnLastStep() {

    }

    override fun onBack() {
        onBackPressed()
    }

    /**
     * Jumps to any position without consulting skip marks. Going backwards cleans each step from
     * the current one down to just above the target; e.g. from 4 to 1 it cleans 4, 3 and 2.
     */
    override fun goToStep(position: Int) {
        val flow = mAdapter.getItem(currentPagerPosition)
        flow.collectData(populator.value!!)
        if (isLastStep(position + 1)) {
            mScroller.set(mPager, mViewPagerScrollFix)
        }
        if (mPager.currentItem > position) {
            for (pos in mPager.currentItem downTo position + 1)
                mListOfFragments[pos].mFrag.cleanStepOnBack(populator.value)
        }
        val next = mListOfFragments[position]
        next.mFrag.populate(populator.value)
        next.mFrag.stepConfiguration()
        updateToolbarConfig(mListOfFragments[position].mToolbarConfig)
        mPager.setCurrentItem(position)
    }

    /**
     * Keeps step 0 and replaces every later step, so the list must not be empty; resetting the
     * adapter makes the pager rebuild its pages.
     */
    override fun replaceFlowsKeepLobby(flows: List<Flow<T>>) {
        val home = mListOfFragments[0]
        mListOfFragments.clear()
        mListOfFragments.add(home)
        mListOfFragments.addAll(flows)
        mAdapter.setFragmentsList(mListOfFragments)
        mPager.adapter = mAdapter
    }

    /**
     * Unlike replaceFlowsKeepLobby, step 0 is dropped as well, and the new first step is populated
     * right away.
     */
    override fun clearAllAddNewFlow(flows: List<Flow<T>>) {
        mListOfFragments.clear()
        replaceFlows(flows)
        mPager.adapter = mAdapter
        doFirstPopulation()
    }

    /**
     * Removes every step after the current one; e.g. at 2 of six steps, positions 3 to 5 go.
     */
    override fun clearFromCurrentFlow() {
        if (currentPagerPosition + 1 < mListOfFragments.size) {
            mListOfFragments.subList(currentPagerPosition + 1, mListOfFragments.size).clear()
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Appends to the existing steps rather than replacing them.
     */
    override fun replaceFlows(flows: List<Flow<T>>) {
        mListOfFragments.addAll(flows)
        mAdapter.setFragmentsList(mListOfFragments)
    }

    override fun onDestroy() {
        clearViewsReferences()
        (mPager as? NoSwipeViewPager)?.clear()
        super.onDestroy()
    }

    private fun clearViewsReferences() {
        getLayoutConfig().clear()
        mCustomAbandonDialogNegativeButtonsHandle = null
        mCustomAbandonDialogPositiveButtonsHandle = null
        mStepToShowAbandonDialog = null
        mStepToHideBack = null
    }

    override fun addStepToSkip(index: Int) {
        mListToSkipSteps.put(index, true)
    }

    override fun removeStepToSkip(index: Int) {
        mListToSkipSteps.delete(index)
    }

    private fun shouldStepSkip(index: Int): Boolean {
        return mListToSkipSteps.get(index)
    }

    /**
     * Later steps shift up by one, while skip marks and position lists stay keyed to their old
     * positions.
     */
    override fun addStepOnRunTime(flow: Flow<T>, index: Int) {
        mListOfFragments.add(index, flow)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Passing true makes isLastStep false everywhere, so back works on the last page and onProceed
     * does not finish there.
     */
    override fun disableGoBackFromLastStep(disable: Boolean) {
        mEnableGoBackFromLastStep = disable
        cleanAnimationOnLastStep()
    }

    override fun startActivityFromStep(intent: Intent, requestCode: Int) {
        this.mRequestCode = requestCode
        startActivityForResult(intent, requestCode)
    }

    override fun runOtpFromFlow(step: Int) {
        otpIsRequired(step)
    }

    /**
     * The passed function is ignored; the parent handler gets one that cancels the result and
     * finishes.
     */
    override fun handleGeneralError(function: (() -> Unit)?) {
        super.handleGeneralError {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Both parameters are ignored. The buttons use the handles stored by stepToShowAbandonDialog;
     * without them, negative and close dismiss with RESULT_DO_NOTHING and positive finishes.
     */
    override fun showAbandonDialog(function1: (() -> Unit)?, function2: (() -> Unit)?) {
        mLeavingAlertDialog = GenericLottieDialog(this).apply {
            setCancelable(false)
            if (GreenStaticDataManager.isMale) setLottie(R.raw.abandonments_animation, false)
            else setLottie(R.raw.abandonments_animation_woman, false)
            setMessageText(GreenStaticDataManager.getAccountStaticText(184, this@BaseFlowActivity))
            positiveBtnText = GreenStaticDataManager.getAccountStaticText(185, this@BaseFlowActivity)
            negativeBtnText = GreenStaticDataManager.getAccountStaticText(186, this@BaseFlowActivity)
            val negativeHandle = mCustomAbandonDialogNegativeButtonsHandle
            if (negativeHandle != null) {
                negativeClickListener(negativeHandle)
            } else {
                negativeClickListener {
                    mLeavingAlertDialog?.getMDialog()?.dismiss()
                    setResult(RESULT_DO_NOTHING)
                }
            }

            val positiveHandle = mCustomAbandonDialogPositiveButtonsHandle
            if (positiveHandle != null) {
                positiveClickListener(positiveHandle)
            } else {
                positiveClickListener {
                    finish()
                }
            }

            closeClickListener {
                mLeavingAlertDialog?.getMDialog()?.dismiss()
                setResult(RESULT_DO_NOTHING)
            }
        }
        mLeavingAlertDialog?.let{it.create()}?.show()
    }

    /**
     * The stored handles apply to every abandon dialog shown afterwards, including ones opened
     * through mShowAbandonDialogInAllScreensExceptLast.
     */
    open fun stepToShowAbandonDialog(showOn: IntArray, negativeHandle: (() -> Unit)? = null, positiveHandle: (() -> Unit)? = null) {
        mStepToShowAbandonDialog = showOn.toList()
        mCustomAbandonDialogNegativeButtonsHandle = negativeHandle
        mCustomAbandonDialogPositiveButtonsHandle = positiveHandle
    }

    /**
     * Each call replaces the previous list instead of adding to it.
     */
    fun hideToolBarBackOnSpecificStep(vararg hidden: Int) {
        mStepToHideBack = hidden.toList()
    }

    /**
     * As in handleGeneralError, the passed function is replaced, here by a plain finish.
     */
    override fun handleBusinessBlockError(exception: BranotecException, function: (() -> Unit)?) {
        super.handleBusinessBlockError(exception) {
            finish()
        }
    }

    /**
     * Reports a screen view only when the step's name differs from its class's simple name. Then
     * it lets the step report, sends close_screen with the step name and finishes.
     */
    override fun finishWizrd() {
        if (mListOfFragments[currentPagerPosition].mFrag.getName()!= mListOfFragments[currentPagerPosition].mFrag.javaClass.simpleName) {
            LoansAnalytics.reporter?.reportScreenViewEvent(mListOfFragments[currentPagerPosition].mFrag.getName(), this)

        }
        mListOfFragments[currentPagerPosition].mFrag.reportToAnalytic()

        val data = ArrayMap<String, String>()
        data["screen_name"] = mListOfFragments[currentPagerPosition].mFrag.getName()
        LoansAnalytics.reporter?.reportCustomEvent(Pair("close_screen", data), Providers.LoansAnalyticCustomEventProvider.Firebase)
        finish()
    }

    open fun getCurrentStep(): Int = mPager.currentItem

    abstract override fun changeFlowToolBarTitleAndSubTitle(title: String, subTitle: String)

    abstract override fun setStepViewVisibility(visibility: Int)

    //ddna

    private var optionalAttributes = arrayListOf<RMOptionalAttributes.optionalAttributes>()

    /**
     * Created when the activity object is constructed, with the activity passed in as its context.
     */
    private var deviceInventory: RMDeviceInventory =
        RMDeviceInventoryImpl.getDeviceInventoryInstance(this, RMDeviceInventory.DDNA_Mode.SDK)

    private var mfpData = ""

    /**
     * The id is handed to deviceInventory even when it is null, while mfpData keeps its last
     * non-null value.
     */
    override fun onResponse(mfpData: String?, error: RMError?) {
        deviceInventory.setRMDeviceId(mfpData)
        if (mfpData != null) {
            this.mfpData = mfpData
        }
    }

    open fun storeRMDeviceId(deviceId: String?) {
    }

    /**
     * Returns an empty string when the inventory holds no id.
     */
    open fun getRMDeviceId(): String {
        val deviceId = deviceInventory.rmDeviceId
        return deviceId ?: ""
    }

    open fun deleteRMDeviceId() {
    }
}


/**
 * Same strings as the event name and key sent in finishWizrd.
 */
const val CUSTOM_EVENT_CLOSE_SCREEN = "close_screen"
const val CUSTOM_EVENT_CLOSE_SCREEN_KEY = "screen_name"


const val LAST_STEP_RESULT = 5
