/*
 * Declares what a host offers its steps: editing the Flow<T> list and skipped steps, an abandon
 * dialog, left and right buttons, step view, toolbar, and starting an activity with a request
 * code.
 */
package com.branotec.utils.listener

import android.content.Intent
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.config.ToolbarConfig

interface ConfigUpdater<T> {

    fun getListOfFragments():List<Flow<T>>
    fun replaceFlows(flowList : List<Flow<T>>)
    fun replaceFlowsKeepLobby(flowList : List<Flow<T>>)
    fun clearFromCurrentFlow()
    fun clearAllAddNewFlow(flowList : List<Flow<T>>)
    fun addStepOnRunTime(flow : Flow<T>, position : Int)
    fun runOtpFromFlow(step : Int)
    fun addStepToSkip(step : Int)
    fun removeStepToSkip(step : Int)
    /**
     * Either callback may be null.
     */
    fun showAbandonDialog(onDismissOnConfirm: (() -> Unit)?, onDismissOnReject: (() -> Unit)?)

    fun disableLeftButton()
    fun enableLeftButton()
    fun enableLeftButtonWithAnimation()
    fun disableLeftButtonWithAnimation()
    fun disableRightButton()
    fun enableRightButton()
    fun setLeftButtonText(text : String)
    fun setRightButtonText(text : String)
    fun setStepViewVisibility(visibility: Int)
    fun disableGoBackFromLastStep(disable: Boolean)
    fun updateToolbarConfig(config: ToolbarConfig?)
    fun updateToolbarListeners(onBackListener: (() -> Unit)?, onCloseListener: (() -> Unit)?)
    fun startActivityFromStep(intent: Intent,requestCode : Int)

}
