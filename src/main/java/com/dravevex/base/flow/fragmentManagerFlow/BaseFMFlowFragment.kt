/*
 * Base class for one step of a flow driven by the fragment manager. On attach it casts the host
 * context to a data provider, a config updater and a navigation listener. Steps read shared data
 * through the provider's LiveData and change the host's toolbar, buttons and step list by
 * forwarding calls to the updater. Subclasses supply focus, screen name, the condition check, data
 * collection and population.
 */
package com.dravevex.base.flow.fragmentManagerFlow

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow
import com.dravevex.base.listeners.ConfigFMUpdater
import com.dravevex.base.listeners.NavigationFMListener
import com.branotec.utils.base.BaseFragment
import com.branotec.utils.listener.PopulatorProvider
import com.branotec.utils.listener.ToolBarEvents

abstract class BaseFMFlowFragment<T : Any?> : BaseFragment(), ToolBarEvents {
    /**
     * Stays null until onAttach casts the host successfully, and is null again after onDetach.
     */
    private var mProvider: PopulatorProvider<T>? = null
    private var mUpdater: ConfigFMUpdater<T>? = null
    var mClickButtons: NavigationFMListener?  = null
        protected set
    private val TAG = javaClass.canonicalName
    var mShowLeavingDialog : Boolean =true

    /**
     * Get the data LiveData from activity
     * @return data LiveData
     */
    @get:JvmName("populatorLiveDataOfHost")
    val populatorLiveData: MutableLiveData<T>?
        get() = if (mProvider == null) null else mProvider!!.populator

    // The same LiveData under the name the steps call it by.
    fun getPopulatorLiveData(): MutableLiveData<T>? = populatorLiveData

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The casts run in order: if one throws, the later fields stay null, and the error is
            // only logged, so the fragment still attaches. The generic cast does not check T at
            // runtime.
            mProvider = context as PopulatorProvider<T>
            mUpdater = context as ConfigFMUpdater<T>
            mClickButtons = context as NavigationFMListener
        } catch (error: ClassCastException) {
            Log.d(TAG, "Containing activity must implement PopulatorProvider")
        }
    }

    open fun stepConfiguration() {
        activity?.apply {
            // Starts with the soft keyboard hidden and pans the window instead of resizing it when
            // input appears.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
    }

    open fun callToLoad() {}
    open fun callToReLoad() {}

    abstract fun requestFocus()

    abstract fun getScreenName(): String?

    override fun toolbarBackListeners() {
    }

    override fun toolbarCloseListeners() {
        activity?.apply {
            // Only records a cancelled result; the activity is not finished here.
            setResult(Activity.RESULT_CANCELED)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView(view: View) {
    }

    open fun cleanStepOnBack(step: T) {}

    abstract fun conditionSatisfied(): Boolean

    open fun onConditionNotSatisfied() {

    }

    open fun onConditionNotSatisfied(data: T?) {
    }

    abstract fun collectData(step: T)

    abstract fun populate(step: T?)

    /**
     * Defaults to false; a subclass returns true to mark the final step.
     */
    open fun isLastStep(): Boolean {
        return false
    }

    override fun onDetach() {
        // Cleared before super.onDetach so every forwarding method below becomes a no-op once the
        // fragment leaves its host.
        mProvider = null
        mUpdater = null
        mClickButtons = null
        super.onDetach()
    }

    /**
     * Each forwarder uses a safe call, so it is silently ignored when the host lacks
     * ConfigFMUpdater or the fragment is detached.
     */
    fun updateToolbarNewConfig(toolbarConfig: ToolbarConfig?) {
        mUpdater?.updateToolbarNewConfig(toolbarConfig)
    }

    fun updateToolbarListeners(onBack: (() -> Unit)?, onClose: (() -> Unit)?) {
        mUpdater?.updateToolbarListeners(onBack, onClose)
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

    fun setLeftButtonText(text: String) {
        mUpdater?.setLeftButtonText(text)
    }

    fun setRightButtonText(text: String) {
        mUpdater?.setRightButtonText(text)
    }

    fun showNextStepByIndex(index: Int) {
        mUpdater?.showNextStepByIndex(index)
    }

    fun addStepsToFlow(steps: List<FMFlow<T>>) {
        mUpdater?.addStepsToFlow(steps)
    }

    fun removeStep() {
        mUpdater?.removeStep()
    }

    open fun goFragmentBack() {
        mUpdater?.goFragmentBack()
    }

    abstract override fun reportToAnalyticOnPageLeaveListeners()

}
