/*
 * Base for one step of a multi-step flow whose step data has type T. On attach, the host context
 * is taken as the data provider, the config updater and the navigation listener. onDetach drops
 * all three, so every forwarding method below does nothing while the fragment is detached or the
 * host lacks an interface. The forwarding methods pass toolbar, button, step-skipping and
 * flow-list requests straight to the updater. The abstract hooks collectData, conditionSatisfied
 * and populate are left to subclasses and are not called anywhere in this class.
 */
package com.branotec.utils.base

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.MutableLiveData
import com.branotec.utils.listener.ConfigUpdater
import com.branotec.utils.listener.NavigationListener
import com.branotec.utils.listener.PopulatorProvider
import com.branotec.utils.listener.ToolBarEvents
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.config.ToolbarConfig

abstract class BaseFlowFragment <T> :  BaseFragment(), ToolBarEvents
{
    // Supplies the shared step data as LiveData; null until onAttach succeeds and again after
    // onDetach.
    protected var mProvider: PopulatorProvider<T>? = null
    protected var mUpdater: ConfigUpdater<T>? = null
    var mClickButtons: NavigationListener? = null
        protected set
    protected var mAnimatorSet: AnimatorSet? = null
    // canonicalName is null for anonymous or local subclasses, so the tag can be null.
    private val TAG = javaClass.canonicalName

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The casts run in order, so a host that implements PopulatorProvider but not
        // ConfigUpdater keeps mProvider while mUpdater and mClickButtons stay null; the failure is
        // only logged. T is erased at runtime, so the cast cannot check the data type.
        try {
            mProvider = context as PopulatorProvider<T>?
            mUpdater = context as ConfigUpdater<T>?
            mClickButtons = context as NavigationListener?
        } catch (e: ClassCastException) {
            Log.d(TAG, "Containing activity must implement PopulatorProvider")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // BaseFragment inflates getLayout() and runs initView before the rotation is applied.
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        // Turns the root view to 180 degrees with zero duration and zero delay, so it ends there
        // at once rather than turning visibly.
        if (view != null) rotateViewAnimation(view, 0, 180.0f, 0)
        return view
    }

    protected fun rotateViewAnimation(
        view: View,
        animationTime: Int,
        rotationDegrees: Float,
        startDelay: Int
    ) {
        // With one value, ofFloat animates from the view's current rotation to rotationDegrees, so
        // the angle is absolute, not added to the current one.
        val rotation: ObjectAnimator =
            ObjectAnimator.ofFloat(view, "rotation", rotationDegrees)
        rotation.duration = animationTime.toLong()
        rotation.startDelay = startDelay.toLong()
        rotation.interpolator = AccelerateDecelerateInterpolator()
        // Each call replaces mAnimatorSet with a new set that holds only this rotation.
        mAnimatorSet = AnimatorSet()
        if (mAnimatorSet != null) {
            mAnimatorSet?.play(rotation)
        }
        mAnimatorSet?.start()
    }

    abstract fun collectData(pStepData: T)

    fun getPopulatorLiveData() : MutableLiveData<T>? {
       return mProvider?.populator
    }

    abstract fun conditionSatisfied(): Boolean
    open fun onConditionNotSatisfied() {

    }

    open fun cleanStepOnBack(pStepData: T?) {
        //noop
    }

    open fun callToLoad() {

    }

    abstract fun populate(pData: T?)

    open fun reportToAnalytic() {

    }

    override fun initView(v: View) {

    }

    // Host references are dropped before super.onDetach, so the fragment keeps no link to the
    // activity once detached.
    override fun onDetach() {
        mProvider = null
        mUpdater = null
        mClickButtons = null
        mAnimatorSet = null
        super.onDetach()

    }

    open fun stepConfiguration() {
        // Keeps the keyboard hidden when the step appears, and pans the window instead of resizing
        // it when the keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun toolbarBackListeners() {
        //noop
    }

    override fun toolbarCloseListeners() {
        // Only records a cancelled result; the activity is not finished here.
        activity?.setResult(Activity.RESULT_CANCELED)
    }

    override fun reportToAnalyticOnPageLeaveListeners() {
        //noop
    }


    //flow
    fun updateToolbarBar(pToolbarConfig: ToolbarConfig?) {
        mUpdater?.updateToolbarConfig(pToolbarConfig)
    }

    fun updateToolbarListeners(pBackCallback: (() -> Unit)?, pCloseCallback: (() -> Unit)?) {
        mUpdater?.updateToolbarListeners(pBackCallback, pCloseCallback)
    }

    fun enableLeftButtonWitAnimation() {
        mUpdater?.enableLeftButtonWithAnimation()
    }

    fun disableLeftButtonWitAnimation() {
        mUpdater?.disableLeftButtonWithAnimation()
    }

    fun enableLeftButton() {
        mUpdater?.enableLeftButton()
    }

    fun disableLeftButton() {
        mUpdater?.disableLeftButton()
    }

    fun enableRightButton() {
        mUpdater?.enableRightButton()
    }

    fun disableRightButton() {
        mUpdater?.disableRightButton()
    }

    fun setLeftButtonText(pText: String) {
        mUpdater?.setLeftButtonText(pText)
    }

    fun setRightButtonText(pText: String) {
        mUpdater?.setRightButtonText(pText)
    }

    fun addStepToSkip(pStep: Int)
    {
        mUpdater?.addStepToSkip(pStep)
    }

    fun removeStepToSkip(pStep: Int)
    {
        mUpdater?.removeStepToSkip(pStep)
    }

    fun addStepOnRunTime(pStep: Flow<T>, pIndex: Int)
    {
        mUpdater?.addStepOnRunTime(pStep, pIndex)

    }

    fun replaceFlowsKeepLobby(pFlows: List<Flow<T>>)
    {
        mUpdater?.replaceFlowsKeepLobby(pFlows)
    }

    fun replaceFlows(pFlows: List<Flow<T>>)
    {
        mUpdater?.replaceFlows(pFlows)
    }

    fun setStepViewVisibility(pVisibility: Int)
    {
        mUpdater?.setStepViewVisibility(pVisibility)
    }

    fun enableGoBackFromLastStep(pEnable: Boolean)
    {
        mUpdater?.disableGoBackFromLastStep(pEnable)
    }

    fun clearAllAddNewFlow(pNewFlow : List<Flow<T>>)
    {
        mUpdater?.clearAllAddNewFlow(pNewFlow)
    }

    open fun getName(): String
    {
        // Uses the runtime class, so each subclass reports its own simple name unless it overrides
        // this.
        return this::class.java.simpleName
    }

    fun clearFromCurrentFlow()
    {
        mUpdater?.clearFromCurrentFlow()
    }

    open fun showAbandonDialog(pLeftButtonAction: (() -> Unit)?, pRightButtonAction: (() -> Unit)?)
    {
        mUpdater?.showAbandonDialog(pLeftButtonAction,pRightButtonAction)
    }

    // The request code defaults to -1 and is passed to the updater unchanged.
    fun startActivityFromStep(pIntent: Intent, pRequestCode: Int = -1)
    {
        mUpdater?.startActivityFromStep(pIntent,pRequestCode)
    }

    fun runOtpFromFlow(pType:Int)
    {
        mUpdater?.runOtpFromFlow(pType)
    }


}
