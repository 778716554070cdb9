/*
 * Shows the first step of the phone-update flow, where the user picks one of two options through
 * two radio buttons before continuing. Views are bound in initView first, and only then are texts,
 * the bottom button and the tap areas around each option set up, because those helpers use the
 * bound fields. The bottom button either advances the flow through mClickButtons or, for the
 * second option, builds a RestoreUsernamePasswordDialog instead. populate only fills the header
 * with a masked phone number, and collectData writes nothing back.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.steps

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.RestoreUsernamePasswordDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationPhoneStep0VM
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import android.view.View

class UpdatePersonalInformationPhoneStep0 :
    BaseVMFlowFragment<UpdatePersonalInformationPopulate, UpdatePersonalInformationPhoneStep0VM>(
        UpdatePersonalInformationPhoneStep0VM::class.java
    ) {

    /**
     * Returns true unconditionally; which option is chosen is checked in the bottom button's click
     * handler instead.
     */
    override fun conditionSatisfied(): Boolean { return true }

    private lateinit var mTitle: UpperGreyHeader
    private lateinit var mFirstCover: View
    private lateinit var mFirstRadioButton: AppCompatRadioButton
    private lateinit var mFirstRadioButtonText: AppCompatTextView
    private lateinit var mSecondCover: View
    private lateinit var mSecondRadioButton: AppCompatRadioButton
    private lateinit var mSecondRadioButtonText: AppCompatTextView
    private lateinit var mButtonsView: BottomBarView

    private lateinit var mButtonConfig: BottomConfig

    override fun initView(view: View) {
        super.initView(view)
        mTitle = view.findViewById(R.id.update_phone_number_step0_title)
        mFirstCover = view.findViewById(R.id.update_phone_number_step0_first_radio_button_cover)
        mFirstRadioButton = view.findViewById(R.id.update_phone_number_step0_first_radio_button)
        mFirstRadioButtonText = view.findViewById(R.id.update_phone_number_step0_first_radio_button_text)
        mSecondCover = view.findViewById(R.id.update_phone_number_step0_second_radio_button_cover)
        mSecondRadioButton = view.findViewById(R.id.update_phone_number_step0_second_radio_button)
        mSecondRadioButtonText = view.findViewById(R.id.update_phone_number_step0_second_radio_button_text)
        mButtonsView = view.findViewById(R.id.update_phone_number_step0_second_radio_button_bar_view)

        initTexts()
        initButton()
        initCoversClicks()
    }

    /**
     * Each cover is a larger tap area for its option. A tap checks its own radio button and
     * unchecks the other, so after any cover tap exactly one of the two is checked.
     */
    private fun initCoversClicks() {
        mFirstCover.setOnClickListener {
            mFirstRadioButton.isChecked = true
            mSecondRadioButton.isChecked = false
        }

        mSecondCover.setOnClickListener {
            mFirstRadioButton.isChecked = false
            mSecondRadioButton.isChecked = true
        }
    }

    private fun initTexts() {
        mFirstRadioButtonText.text = StaticDataManager.getStaticText(5203)
        mSecondRadioButtonText.text = StaticDataManager.getStaticText(5204)
    }

    private fun initButton() {
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // Only the first option proceeds. If the second is checked, or neither has been chosen
        // yet, the else branch builds the dialog and the flow does not advance.
        mButtonsView.setMLeftClicked {
            if (mFirstRadioButton.isChecked) {
                mClickButtons?.onProceed()
            } else {
                // The empty lambda passed as the dialog's callback means this step takes no action
                // from it.
                RestoreUsernamePasswordDialog(requireContext(), lifecycle) {}.apply {
                    setTitle(StaticDataManager.getStaticText(5205))
                    setBulletsList(StaticDataManager.getStaticText(5208))
                    setBottomText(StaticDataManager.getStaticText(5206))
                    setButtonListener(5207)
                    setIsFromOtp()
                }
            }

        }
    }

    override fun getLayout(): Int = R.layout.fragment_update_personal_information_phone_step0

    override fun populate(populate: UpdatePersonalInformationPopulate?) {
        populate?.apply {
            otpPhoneNumber?.let { phoneNumber ->
                if(phoneNumber.isEmpty().not()) {
                    // Keeps the first three characters and everything from index 8 on, masking the
                    // middle with asterisks; for example, 0541234567 becomes 054-****67. The
                    // number needs at least 8 characters, or substring throws. The leading U+200E
                    // left-to-right mark keeps the digits in order inside right-to-left text.
                    val title = StaticDataManager.getStaticText(5202).findAndReplace(" \u200e${phoneNumber.substring(0, 3)}-****${phoneNumber.substring(8, phoneNumber.length)}")
                    mTitle.setHeaderTitle(title)
                }
            }
        }
    }

    /**
     * Leaves the populate untouched, so this step contributes no data to later steps.
     */
    override fun collectData(populate: UpdatePersonalInformationPopulate) {}

}
