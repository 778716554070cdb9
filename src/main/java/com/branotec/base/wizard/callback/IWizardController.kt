/*
 * Declares what a wizard host offers its steps: moving between steps, adding or removing steps,
 * setting titles, the grey header and toolbar visibility, overriding toolbar clicks, and ending
 * with a result.
 */
package com.branotec.base.wizard.callback

import android.content.Intent

import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.model.WizardToolbarModel
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.widget.WizardBubbles
import com.branotec.base.wizard.widget.WizardUpperGreyHeader

interface IWizardController {
    /**
     * step defaults to null, so callers may omit it; what null selects is left to the
     * implementation.
     */
    fun wizardIsLastStep(step:Int? = null):Boolean
    fun wizardNext()
    fun wizardPrev()
    fun wizardJumpToStep(step: Int)
    /**
     * Step fragments take four type parameters, and the star projections let any of them be
     * inserted.
     */
    fun wizardAddStepFrom(step: Int, list: ArrayList<BaseWizardFragment<*, *, *,*>>)
    fun wizardRestart()
    fun wizardSetTitle(type: Wizard.Title, resOrStr: Any)
    fun wizardSetTitles(resOrStr1: Any, resOrStr2: Any)
    fun wizardSetTitleVisibility(type: Wizard.Title, isVisible: Boolean)
    fun wizardSetUpperGreyHeader(resOrStr1: Any,resOrStr2: Any? = null)
    /**
     * Both parameters have defaults, so a bare call passes TITLES_ALL and true.
     */
    fun wizardSetUpperGreyHeaderShimmering(typeToHide: Wizard.ShimmerType = Wizard.ShimmerType.TITLES_ALL,
                                        isVisible: Boolean = true
    )
    /**
     * data defaults to null, so a result code alone can be reported.
     */
    fun wizardSetResult(resultCode: Int, data: Intent? = null)
    fun wizardGetBubbles(): WizardBubbles
    fun wizardSetBubblesVisibility(isVisible: Boolean)
    fun wizardSetProgressStepsVisibility(isVisible: Boolean)
    fun wizardGetUpperGrayHeader(): WizardUpperGreyHeader
    fun wizardSetToolbarContainerVisibility(isVisible: Boolean)
    fun wizardSetBackButtonVisibility(isVisible: Boolean)
    fun wizardGetToolbarModel(): WizardToolbarModel
    fun wizardSetToolbarCustomClicksBack( action:()->Unit)
    fun wizardSetToolbarCustomClicksClose( action:()->Unit)
    /**
     * Takes a Wizard.Result, the same type that IWizardStateChanged receives.
     */
    fun wizardEnd(resultObj: Wizard.Result)
    fun wizardRemoveStepsTo(step: Int)
}
