/*
 * Shows the personal-information lobby as a list of update options and starts the matching edit
 * flow when a row is tapped. The list first holds a placeholder header and a shimmer row. When the
 * view model emits SuccessInitLobby, setScreenData rebuilds it from the response, adding each row
 * only if its remote Android key is enabled. Error states show the error screen. A business block
 * with error code 0 instead opens a dialog that leads to phone collection. Every path that leaves
 * the lobby also calls finishWizrd on mClickButtons.
 */
package com.branotec.bl.features.flows.updatePersonalInformation.lobby.steps

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.phoneCollection.PhoneCollectionActivity
import com.branotec.bl.features.flows.updatePersonalInformation.adapters.UpdateInfoIntroAdapter
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.UpdatePersonalInformationAddressFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.viewModel.UpdateInfoIntroStep1VM
import com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.UpdatePersonalInformationEmailFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.UpdatePersonalInformationPhoneFlowActivity
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate
import com.branotec.bl.model.response.updatePersonalInformation.UpdateInfoItem
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone
import com.branotec.networkmanager.callbacks.BranotecException

class UpdateInfoIntroStep1 : BaseVMFlowFragment<UpdatePersonalInformationPopulate, UpdateInfoIntroStep1VM>(UpdateInfoIntroStep1VM::class.java) {

    /**
     * Created in initView, so it must not be touched before that runs; observe's callbacks rely on
     * it being set.
     */
    private lateinit var mAdapter: UpdateInfoIntroAdapter
    /**
     * Filled by setScreenData from the lobby response and handed to the phone flow; it stays null
     * until data arrives.
     */
    private var mPhoneNumber: String? = null

    override fun getLayout(): Int {
        return R.layout.fragment_update_info_intro_step1
    }

    override fun initView(view: View) {
        super.initView(view)
        // Row types 1, 2 and 3 open the phone, email and address flows, and each then ends this
        // wizard. Taps on any other type, such as the type-5 header or the shimmer row, do
        // nothing.
        mAdapter = UpdateInfoIntroAdapter(lifecycle) { _, item ->
            when (item.type) {
                1 -> {
                    // If the lobby data has not arrived yet, the phone flow is started with an
                    // empty number.
                    startActivity(UpdatePersonalInformationPhoneFlowActivity.getIntent(requireContext(), mPhoneNumber ?: ""))
                    mClickButtons?.finishWizrd()
                }
                2 -> {
                    startActivity(Intent(requireContext(), UpdatePersonalInformationEmailFlowActivity::class.java))
                    mClickButtons?.finishWizrd()
                }
                3 -> {
                    startActivity(Intent(requireContext(), UpdatePersonalInformationAddressFlowActivity::class.java))
                    mClickButtons?.finishWizrd()
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.updateInfoIntroRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = mAdapter
            // View.findViewById also matches the view itself, so this lookup returns the same
            // RecyclerView.
            findViewById<RecyclerView>(R.id.updateInfoIntroRecycler).isNestedScrollingEnabled = false
        }
        // Placeholder content shown until setScreenData replaces the whole list.
        mAdapter.setItems(arrayListOf(UpdateInfoItem(type = 5), UpdateInfoItem(isShimmering = true)))
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) { result ->
            when (result) {
                is UpdatePersonalInformationState.SuccessInitLobby -> {
                    setScreenData(result.data)
                }
                is UpdatePersonalInformationState.Error -> {
                    showErrorOnCurrentScreen()
                }
                is UpdatePersonalInformationState.BusinessBlock -> {
                    onBusinessBlock(result.error)
                }
                else -> {}
            }
        }
    }

    /**
     * Each way out of this dialog (the button, back press or close) dismisses it and ends the
     * wizard. Only the button also opens PhoneCollectionActivity.
     */
    private fun showPopupPhoneError() {
        val alertDialog = createGenericDialog(context!!) {
            setTitle(StaticDataManager.getStaticText(2374))
            setIconResource(R.drawable.ic_info_icon)
            setMessage(StaticDataManager.getStaticText(2375))
            setCenterRedBtnText(StaticDataManager.getStaticText(2376))
            redBtnClickListener {
                val intent = Intent(requireActivity(), PhoneCollectionActivity::class.java)
                intent.putExtra("kbaType", "KBAOPTIONAL".toLowerCase())
                // Request code 10 identifies this launch when a result comes back.
                startActivityForResult(intent, 10)
                mDialog?.dismiss()
                mClickButtons?.finishWizrd()
            }
            backPressEvent {
                mDialog?.dismiss()
                mClickButtons?.finishWizrd()
            }
            closeClickListener {
                mDialog?.dismiss()
                mClickButtons?.finishWizrd()
            }
        }
        // The dialog is only shown if createGenericDialog returned one.
        alertDialog?.create()?.show()
    }

    /**
     * An errorCode of 0 means the phone popup is shown and the populator is left untouched.
     */
    private fun onBusinessBlock(error : BranotecException) {
        if (error.errorCode == 0) {
            showPopupPhoneError()
        } else {
            // If getPopulatorLiveData() or its value is null, these steps are skipped and only the
            // error screen is shown.
            getPopulatorLiveData()?.value?.isCurrentBlock = true
            getPopulatorLiveData()?.value?.errorString = error.messageCode
            showErrorOnBusinessBlock(error.messageText)
        }
    }

    /**
     * Builds the list in order: header, then phone, email and address rows, each added only when
     * its Android key is enabled. A row's type value (1, 2 or 3) is what the tap handler in
     * initView switches on.
     */
    private fun setScreenData(setPermissionsData: UpdatePersonalInfoLobbyRespone) {
        val items = ArrayList<UpdateInfoItem>()
        items.add(UpdateInfoItem(type = 5))
        if (StaticDataManager.getAndroidKey("isPhoneNumberUpdateEnabled")) {
            var changePhoneDetails = StaticDataManager.getStaticText(4053)
            setPermissionsData.phoneData?.let { phoneData ->
                mPhoneNumber = phoneData.fullPhoneNumber ?: ""
                // With savedPhonesNumber 3, the 4054 text with "%@" replaced by "3" is added on a
                // new line. With 1, the 4055 text is added. With 0 or null, nothing is added.
                if ((setPermissionsData.savedPhonesNumber ?: 0) > 1) {
                    changePhoneDetails += "\n" + StaticDataManager.getStaticText(4054).replace("%@", "${setPermissionsData.savedPhonesNumber ?: 0}")
                } else if ((setPermissionsData.savedPhonesNumber ?: 0) == 1) {
                    changePhoneDetails += "\n" + StaticDataManager.getStaticText(4055)
                }
            }
            // The phone row is added even when phoneData is null, with an empty number and only
            // the 4053 text as details.
            items.add(UpdateInfoItem(R.drawable.ic_phone, StaticDataManager.getStaticText(4052), (setPermissionsData.phoneData?.fullPhoneNumber ?: ""), changePhoneDetails, 1, false))
        }
        if (StaticDataManager.getAndroidKey("isMailUpdateEnabled")) {
            // If savedEmailsNumber is 1, the 4761-style single text 1761 is used; if it is 2 or
            // more, 1760 with the count replaces "%@". Otherwise an empty address string gives the
            // 4087 text, and anything else gives "".
            val counterString = when {
                setPermissionsData.savedEmailsNumber == 1 -> StaticDataManager.getStaticText(1761)
                (setPermissionsData.savedEmailsNumber ?: 0) > 1 -> StaticDataManager.getStaticText(1760).replace("%@", "${setPermissionsData.savedEmailsNumber ?: 0}")
                else -> {
                    if (setPermissionsData.emailData?.emailAddress?.isEmpty() == true) StaticDataManager.getStaticText(4087 as Int?) else ""
                }
            }
            // A missing emailData object always shows the 4087 text, whatever the counts are.
            val emailAddressCounter = if (setPermissionsData.emailData == null) {
                StaticDataManager.getStaticText(4087 as Int?)
            } else {
                counterString
            }
            items.add(UpdateInfoItem(R.drawable.ic_message, StaticDataManager.getStaticText(4056), (setPermissionsData.emailData?.emailAddress?.takeIf { it.isNotEmpty() }
                    ?: ""), emailAddressCounter, 2, false))

        }
        if (StaticDataManager.getAndroidKey("isAddressUpdateEnabled")) {
            // Unlike the other rows, the address row's details text is always the fixed 4057 text.
            items.add(UpdateInfoItem(R.drawable.ic_loction, StaticDataManager.getStaticText(4086), (setPermissionsData.addressData?.accountAddress?.takeIf { it.isNotEmpty() } ?: ""), StaticDataManager.getStaticText(4057), 3, false))

        }
        mAdapter.setItems(items)
    }

    override fun populate(populate: UpdatePersonalInformationPopulate?) {
    }

    override fun collectData(populate: UpdatePersonalInformationPopulate) {
    }

    /**
     * The step never blocks moving on, and populate and collectData neither read nor write the
     * shared populate object.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

}
