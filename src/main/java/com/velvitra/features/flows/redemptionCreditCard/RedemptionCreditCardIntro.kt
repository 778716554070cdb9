/*
 * Shows one step of a wizard: it fills the layout's labels and checkbox with static texts fetched
 * by numeric id, wires the close and next buttons, and runs an enter animation over four view
 * groups. The next button is enabled only once that animation reports it has finished. Moving on
 * calls wizardNext. When onStepCanProceedNavigation runs, a checked box writes false to the
 * DISPLAY_REDEMPTION_INTRO preference. Closing sets an activity result and then ends the wizard as
 * aborted.
 */
package com.velvitra.features.flows.redemptionCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvitra.base.extensions.DelegatePrefs
import com.velvitra.base.flow.helpers.CreditCardEnterAnimationHelper
import com.velvitra.databinding.FragmentRedemptionCreditCardIntroBinding
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardIntroObj
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardIntroVM
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardSharedVM
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.velvitra.helpers.Constants

/**
 * Hands the intro and shared view model classes to the base wizard fragment as its constructor
 * arguments.
 */
class RedemptionCreditCardIntro :
	BaseWizardFragment<FragmentRedemptionCreditCardIntroBinding, RedemptionCreditCardIntroObj, RedemptionCreditCardIntroVM,
			RedemptionCreditCardSharedVM>(RedemptionCreditCardIntroVM::class.java,
		RedemptionCreditCardSharedVM::class.java) {

	override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) = Unit

	/**
	 * The data argument is never read; every text comes from CreditCardStaticDataManager by id,
	 * and both click listeners are bound here as method references.
	 */
	override fun onStepDisplayData(data: RedemptionCreditCardIntroObj) {
		binding.redemptionCreditCardIntroCloseButton.setOnClickListener(::onCloseButtonClick)
		binding.redemptionCreditCardIntroUpperTitle.text = CreditCardStaticDataManager.getStaticText(200)

		binding.redemptionCreditCardIntroTitle.text = CreditCardStaticDataManager.getStaticText(201)

		binding.redemptionCreditCardIntroSubtitle1.text = CreditCardStaticDataManager.getStaticText(202)
		binding.redemptionCreditCardIntroBody1.text = CreditCardStaticDataManager.getStaticText(203)

		binding.redemptionCreditCardIntroSubtitle2.text = CreditCardStaticDataManager.getStaticText(204)
		binding.redemptionCreditCardIntroBody2.text = CreditCardStaticDataManager.getStaticText(205)

		binding.redemptionCreditCardIntroSubtitle3.text = CreditCardStaticDataManager.getStaticText(206)
		// Body3 and Body4 take ids outside the run used above, so match each id to its own view
		// when editing texts.
		binding.redemptionCreditCardIntroBody3.text = CreditCardStaticDataManager.getStaticText(220)
		binding.redemptionCreditCardIntroBody4.text = CreditCardStaticDataManager.getStaticText(243)

		binding.materialCheckBox.text = CreditCardStaticDataManager.getStaticText(207)

		binding.redemptionCreditCardIntroNextButton.text = CreditCardStaticDataManager.getStaticText(3)
		binding.redemptionCreditCardIntroNextButton.setOnClickListener(::onNextButtonClick)

		// The helper gets the lifecycle but is not stored. The next button is set enabled only
		// inside its finish listener, after a 500 delay and a 500 duration.
		CreditCardEnterAnimationHelper(
			lifecycle,
			arrayListOf(binding.redemptionCreditCardIntroUpperTitle,
				binding.redemptionCreditCardIntroTitle,
				binding.redemptionCreditCardIntroBodyLayout,
				binding.redemptionCreditCardIntroBottomLayout),
			mAnimationDuration = 500,
			mAnimationDelay = 500,
			finishAnimationListener = { binding.redemptionCreditCardIntroNextButton.isEnabled = true }
		)
	}

	private fun onNextButtonClick(view: View?) {
		wizardNext()
	}

	/**
	 * The result is set before wizardEnd, so the hosting activity already has it when the wizard
	 * ends as aborted.
	 */
	private fun onCloseButtonClick(view: View?) {
		// Result code reported to the hosting activity when the intro is closed
		activity?.setResult(Constants.RESULT_CODE_WORLD_CREDIT_CARD)
		wizardEnd(Wizard.Result.ABORTED)
	}

	override fun onStepDoViewModelOperations() = Unit
	override fun onStepBindingRequest(
		layoutInflater: LayoutInflater,
		parent: ViewGroup
	): FragmentRedemptionCreditCardIntroBinding =
		FragmentRedemptionCreditCardIntroBinding.inflate(layoutInflater, parent, false)

	/**
	 * Returns true in every case, so this never blocks navigation; a checked box only adds the
	 * preference write.
	 */
	override fun onStepCanProceedNavigation(): Boolean {
		if (binding.materialCheckBox.isChecked) {
			// The local delegated var reads and writes the DISPLAY_REDEMPTION_INTRO preference,
			// which defaults to true; assigning false goes through the delegate's setter.
			var displayRedemptionIntro by DelegatePrefs.preference(
				requireContext(),
				"DISPLAY_REDEMPTION_INTRO",
				true
			)
			displayRedemptionIntro = false
		}
		return true
	}

	override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
		when (stepState) {
			Wizard.Step.State.LOAD_DATA -> {
			}
			Wizard.Step.State.PREV      -> {
			}
			Wizard.Step.State.NEXT      -> {
			}
			Wizard.Step.State.ENDED     -> {
			}
		}
		// Returns false for each state, since no branch does any work.
		return false
	}

	override fun onStepConfigRequest(): WizardConfigFragment = WizardConfigFragment("Intro", false)

	override fun stepType(): Wizard.Step.Type {
		return Wizard.Step.Type.INTRO
	}

	companion object {
		/**
		 * Creates the fragment with no arguments bundle.
		 */
		fun newInstance(): RedemptionCreditCardIntro {
			return RedemptionCreditCardIntro()
		}
	}

}
