/*
 * Runs one wizard step that lists the non-credit card options from the lobby response held in the
 * shared view model and lets the user pick one. onStepDoViewModelOperations copies that response
 * into this step's view model. onStepViewCreated subscribes to the step view model's publisher and
 * builds the list only when a SuccessGetOtherCardsLobby state arrives. Tapping an item stores its
 * card type in the shared view model and advances the wizard. Tapping the note builds an
 * explanation dialog from the response's messages, with isShowingDialog shared between the dialog
 * builder and the dialog's two close listeners.
 */
package com.velvitra.features.flows.orderCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.velvitra.R
import com.velvitra.api.network.response.orderCreditCard.NoneCreditLobbyObject
import com.velvitra.base.dialog.OrderCreditCardExplanationDialogBulletTexts
import com.velvitra.databinding.FragmentOrderCreditCardOtherCardsLobbyBinding
import com.velvitra.features.flows.orderCreditCard.adapter.OrderCreditCardAdapter
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardOtherCardsLobbyObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardOtherCardsLobbyVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

/**
 * The type arguments bind the view binding, this step's data object, its own view model and the
 * flow's shared view model, whose classes are also passed to the base constructor.
 */
class OrderCreditCardOtherCardsLobby : BaseWizardFragment<FragmentOrderCreditCardOtherCardsLobbyBinding, OrderCreditCardOtherCardsLobbyObj, OrderCreditCardOtherCardsLobbyVM, OrderCreditCardSharedVM>(OrderCreditCardOtherCardsLobbyVM::class.java, OrderCreditCardSharedVM::class.java) {

    // region ------------------------ Fields ------------------------
    private lateinit var mAdapter: OrderCreditCardAdapter
    /**
     * Assigned only in showDialog, so it must not be read before the first note tap.
     */
    private lateinit var mMoreDetailsDialogCreditCard: OrderCreditCardExplanationDialogBulletTexts
    /**
     * Becomes true when a dialog is built and false only in the dialog's close or left button
     * listener, so repeated note taps while it is true build nothing.
     */
    internal var isShowingDialog: Boolean = false
    // endregion

    // region ------------------------ Factory ------------------------
    companion object {
        fun newInstance() = OrderCreditCardOtherCardsLobby()
    }
    // endregion

    // region ------------------------ Wizard Config ------------------------
    override fun stepType(): Wizard.Step.Type = Wizard.Step.Type.STEP

    override fun onStepConfigRequest(): WizardConfigFragment = WizardConfigFragment(
        name = "OtherCardsLobby",
        bubblesVisibility = Wizard.BubblesVisibility.HIDE
    )
    // endregion

    // region ------------------------ Navigation ------------------------
    override fun onStepDoViewModelOperations() {
        // When the shared response is null, nothing is copied and the back button is left as it
        // is.
        if (viewModelShared.orderCreditCardOtherCardsLobbyResponse != null)
        {
            viewModel.orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse = viewModelShared.orderCreditCardOtherCardsLobbyResponse
            wizardSetBackButtonVisibility(false)
        }
    }
    // endregion

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        wizardSetProgressStepsVisibility(false)
        // The header text comes from the static data manager by numeric id, not from the lobby
        // response.
        binding.orderCreditCardOtherCardsLobbyTextHeader.text = CreditCardStaticDataManager.getStaticText(502)
        // The subscription goes into stepDisposable, tying its lifetime to the step; every state
        // except SuccessGetOtherCardsLobby is ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when(it)
            {
                is OrderCreditCardState.SuccessGetOtherCardsLobby -> setSuccessGetOtherCardsLobby(it.orderCreditCardOtherCardsLobbyObj)
                else -> {}
            }
        })
    }

    private fun setSuccessGetOtherCardsLobby(orderCreditCardOtherCardsLobbyObj: OrderCreditCardOtherCardsLobbyObj)
    {
        hideShimmering()
        // Null when either the response or its lobby object is missing.
        val mNoneCreditLobbyObject = orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse?.noneCreditLobbyObject

        // The adapter reports either "note" or the clicked item's position as text
        mAdapter = OrderCreditCardAdapter(
            lifecycle,
            orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse,
            {
                if (it == "note")
                {
                    showDialog(orderCreditCardOtherCardsLobbyObj)
                }
                else
                {
                    // The callback text is parsed as an index, so "2" selects mAdapter.mItems[2];
                    // any text other than "note" that is not a number makes toInt throw
                    // NumberFormatException. A null card type is stored as an empty string.
                    viewModelShared.chosenCardType = mAdapter.mItems[it.toInt()].noneCreditCardType.orEmpty()
                    wizardNext()
                }
            })
        binding.orderCreditCardOtherCardsLobbyList.layoutManager = LinearLayoutManager(requireContext())
        binding.orderCreditCardOtherCardsLobbyList.adapter = mAdapter
        // Setting animation to null removes any view animation from the list itself.
        binding.orderCreditCardOtherCardsLobbyList.animation = null
        binding.orderCreditCardOtherCardsLobbyList.setHasFixedSize(true)
        // With no lobby object, the adapter is attached but setItems is never called here.
        if (mNoneCreditLobbyObject != null)
        {
            mAdapter.setItems(mNoneCreditLobbyObject)
        }
    }

    private fun showShimmering()
    {
        binding.orderCreditCardOtherCardsLobbyShimmerGroup.visible()
    }

    private fun hideShimmering()
    {
        binding.orderCreditCardOtherCardsLobbyShimmerGroup.gone()
    }

    /**
     * Navigation out of this step is always allowed.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    /**
     * Every state, including those not listed, returns false.
     */
    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        return when (stepState) {
            Wizard.Step.State.LOAD_DATA -> false
            Wizard.Step.State.PREV -> false
            Wizard.Step.State.NEXT -> false
            Wizard.Step.State.ENDED -> false
            else -> false
        }
    }

    // region ------------------------ Step ------------------------
    override fun onStepDisplayData(data: OrderCreditCardOtherCardsLobbyObj) {

    }
    // endregion

    // region ///////////////// xml binding /////////////////
    override fun onStepBindingRequest(layoutInflater: LayoutInflater, parent: ViewGroup): FragmentOrderCreditCardOtherCardsLobbyBinding = FragmentOrderCreditCardOtherCardsLobbyBinding.inflate(layoutInflater,parent,false)
    // endregion

    // region ------------------------ Dialog ------------------------
    private fun showDialog(orderCreditCardOtherCardsLobbyObj: OrderCreditCardOtherCardsLobbyObj)
    {
        // Blocks a second dialog while one is marked as showing.
        if (!isShowingDialog)
        {
            isShowingDialog = true
            mMoreDetailsDialogCreditCard = OrderCreditCardExplanationDialogBulletTexts(requireContext(), lifecycle)
            mMoreDetailsDialogCreditCard.setCloseButtonImage(R.drawable.ic_close_gray)
            // If the title or any object on the way is null, toString turns it into the text
            // "null".
            mMoreDetailsDialogCreditCard.setTitle(orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse?.noneCreditLobbyMessages?.title.toString())
            // The calls get(0) and get(1) need at least two messages, or they throw
            // IndexOutOfBoundsException; a null list yields "null" for both texts.
            mMoreDetailsDialogCreditCard.setText1(orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse?.noneCreditLobbyMessages?.messages?.get(0).toString())
            mMoreDetailsDialogCreditCard.setText2(orderCreditCardOtherCardsLobbyObj.orderCreditCardOtherCardsLobbyResponse?.noneCreditLobbyMessages?.messages?.get(1).toString())
            val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_question_mark, requireContext().theme)
            // The icon is set only if the drawable resolved to a non-null value.
            drawable?.let { mMoreDetailsDialogCreditCard.setDialogIcon(it) }
            mMoreDetailsDialogCreditCard.setBackgroundDialog(R.color.transparent)
            val buttonText = getString(R.string.general_close)
            // Both listeners dismiss the dialog and clear the flag, so a later note tap builds a
            // fresh dialog.
            mMoreDetailsDialogCreditCard.setLeftButtonsListener(buttonText) {
                mMoreDetailsDialogCreditCard.dismiss()
                isShowingDialog = false
            }
            mMoreDetailsDialogCreditCard.setCloseButtonsListener {

                mMoreDetailsDialogCreditCard.dismiss()
                isShowingDialog = false
            }

        }
    }
    // endregion
}
