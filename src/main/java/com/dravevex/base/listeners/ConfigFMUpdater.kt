/*
 * Contract for a host that receives FMFlow<T> steps, shows a step by index or removes one, and
 * changes the toolbar's config, click handlers, button texts and enabled state, with or without
 * animation.
 */
package com.dravevex.base.listeners

import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.FMFlow

interface ConfigFMUpdater<T> {
    fun addStepsToFlow(steps: List<FMFlow<T>>)
    fun showNextStepByIndex(index: Int)
    fun updateToolbarNewConfig(config: ToolbarConfig?)
    fun updateToolbarListeners(leftClick: (() -> Unit)?, rightClick: (() -> Unit)?)
    fun goFragmentBack()
    fun disableRightButton()
    fun disableLeftButton()
    fun disableLeftButtonWithAnimation()
    fun enableLeftButton()
    fun enableLeftButtonWithAnimation()
    fun enableRightButton()
    fun removeStep()
    fun setLeftButtonText(text: String)
    fun setRightButtonText(text: String)


}
