/*
 * Shows a wizard step where the user chooses how a credit card is delivered: by post, at a branch,
 * or by delivery with a cost breakdown. The fragment subscribes to the step view model's
 * publisher. A delivery-methods result fills in and reveals one layout per returned method, and
 * branch results feed a search dialog opened from the branch note. Pressing a method's button
 * stores its code in the shared view model's chosenDeliveryMethod and advances the wizard. The
 * branch fields are shared by setBranchesList and restartScreenData, and openBranchesDialog must
 * set the lateinit dialog before any branch result or failure is handled.
 */
package com.velvitra.features.flows.orderCreditCard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velvitra.api.network.response.orderCreditCard.BranchesList
import com.velvitra.api.network.response.orderCreditCard.CardDeliveryMethodCode
import com.velvitra.base.dialog.GeneralSearchWithServiceDialog
import com.velvitra.base.model.GeneralOption
import com.velvitra.databinding.FragmentOrderCreditCardDeliveryMethodsBinding
import com.velvitra.features.flows.orderCreditCard.model.OrderCreditCardDeliveryMethodsObj
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardDeliveryMethodsVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardSharedVM
import com.velvitra.features.flows.orderCreditCard.viewnodel.OrderCreditCardState
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.bl.data.StaticDataManager
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

/**
 * The generic arguments pair the view binding and the step data object with this step's view model
 * and the wizard-wide shared view model; both view model classes are passed to the base
 * constructor.
 */
class OrderCreditCardDeliveryMethods :
    BaseWizardFragment<FragmentOrderCreditCardDeliveryMethodsBinding,
            OrderCreditCardDeliveryMethodsObj, OrderCreditCardDeliveryMethodsVM,
            OrderCreditCardSharedVM>(
        OrderCreditCardDeliveryMethodsVM::class.java,
        OrderCreditCardSharedVM::class.java
    ) {

    override fun stepType() = Wizard.Step.Type.STEP

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        when (stepState) {
            Wizard.Step.State.LOAD_DATA -> {
                // On LOAD_DATA the bubble trail is trimmed with removeTo(4); false is returned for
                // every state.
                getWizardBubbles().removeTo(4)
            }
            else -> {}
        }
        return false
    }

    /**
     * Set by setBranchesList when the latest branch list contains the branch number of
     * mSelectedAddresseeData, and cleared by restartScreenData.
     */
    private var mBranchExist = false
    private lateinit var mGeneralSearchWithServiceDialog: GeneralSearchWithServiceDialog
    private val mBranchesList = arrayListOf<GeneralOption>()
    /**
     * Replaced by a fresh AddresseeData whenever restartScreenData runs; setBranchesList compares
     * its branchNumber and branchName against incoming branches.
     */
    private var mSelectedAddresseeData = AddresseeData()

    override fun onStepBindingRequest(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ) =
        FragmentOrderCreditCardDeliveryMethodsBinding.inflate(
            layoutInflater,
            parent, false
        )

    override fun onStepConfigRequest() = WizardConfigFragment("ChargeDates", true)

    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        // The bubble for this step is added before the bubbles are made visible and the grey
        // header text is set.
        getWizardBubbles().add("2 לחודש")
        wizardSetBubblesVisibility(true)
        wizardSetUpperGreyHeader(CreditCardStaticDataManager.getStaticText(514))
        // The subscription is held in stepDisposable, and publisher states other than the three
        // handled below are ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when (it) {
                is OrderCreditCardState.SuccessGetDeliveryMethods -> {
                    setSuccessGetDeliveryMethods(it.orderCreditCardDeliveryMethodsObj)
                }
                is OrderCreditCardState.SuccessBranches -> {
                    // A SuccessBranches whose branchesList is null leaves the dialog's item list
                    // untouched.
                    it.orderCreditCardDeliveryMethodsObj.branchesList?.let {
                        setBranchesList(it)
                    }
                }
                is OrderCreditCardState.FailedBranches -> {
                    setFailedBranchList(it.orderCreditCardDeliveryMethodsObj)
                }
                else -> {}
            }
        })
        // The clicked bubble index selects the navigation: 1 jumps to step 2, 2 jumps to step 3,
        // and 4 goes back one step. Any other index, such as 3, does nothing.
        getWizardBubbles().setClicks {
            Log.d("getWizardBubbles().setClicks", it.toString())
            when (it) {
                1 -> {
                    wizardJumpToStep(2)
                }
                2 -> {
                    wizardJumpToStep(3)
                }
                4 -> {
                    wizardPrev()
                }
            }
        }
        // Clears the selected addressee and the branch flag every time the view is created.
        restartScreenData()
    }

    override fun onStepDisplayData(data: OrderCreditCardDeliveryMethodsObj) {
    }

    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    override fun onStepDoViewModelOperations() {
    }

    companion object {
        fun newInstance() = OrderCreditCardDeliveryMethods()
    }

    /**
     * Each returned method is matched by its code to one of three layouts, and only those layouts
     * are filled and made visible. Codes other than POST, BRANCH and DELIVERY are skipped. When
     * cardDeliveryMethodMsg is null, get(0) is null and toString() writes the text "null".
     */
    private fun setSuccessGetDeliveryMethods(data: OrderCreditCardDeliveryMethodsObj) {
        hideShimmering()
        data.orderCreditCardDeliveryMethodsResponse?.cardDeliveryMethods?.forEach {
            when (it.cardDeliveryMethodCode) {
                CardDeliveryMethodCode.POST.cardDeliveryMethod -> {
                    binding.orderCreditCardDeliveryMethodsMailTitle.text =
                        it.cardDeliveryMethodTitle.toString()
                    binding.orderCreditCardDeliveryMethodsMailDescription.text =
                        it.cardDeliveryMethodMsg?.get(0).toString()
                    binding.orderCreditCardDeliveryMethodsMailButton.text =
                        CreditCardStaticDataManager.getStaticText(500)
                    binding.orderCreditCardDeliveryMethodsMailButton.setOnClickListener {
                        viewModelShared.chosenDeliveryMethod = CardDeliveryMethodCode.POST.cardDeliveryMethod
                        wizardNext()
                    }
                    binding.orderCreditCardDeliveryMethodsMailLayout.visible()
                }
                CardDeliveryMethodCode.BRANCH.cardDeliveryMethod -> {
                    binding.orderCreditCardDeliveryMethodsBranchTitle.text =
                        it.cardDeliveryMethodTitle.toString()
                    // Left empty unless the default branch has both a name and an id
                    binding.orderCreditCardDeliveryMethodsBranchDescription.text =
                        data.orderCreditCardDeliveryMethodsResponse?.cardDeliveryDefaultBranch?.cardDefaultBranchName?.let { branchName ->
                            data.orderCreditCardDeliveryMethodsResponse?.cardDeliveryDefaultBranch?.cardDefaultBranchId?.let { branchId ->
                                it.cardDeliveryMethodMsg?.get(0).toString().findAndReplace(branchName, branchId)
                            }
                        }
                    binding.orderCreditCardDeliveryMethodsBranchButton.text =
                        CreditCardStaticDataManager.getStaticText(500)
                    binding.orderCreditCardDeliveryMethodsBranchNoteText.text =
                        CreditCardStaticDataManager.getStaticText(515)
                    binding.orderCreditCardDeliveryMethodsBranchButton.text =
                        CreditCardStaticDataManager.getStaticText(500)
                    binding.orderCreditCardDeliveryMethodsBranchButton.setOnClickListener {
                        viewModelShared.chosenDeliveryMethod = CardDeliveryMethodCode.BRANCH.cardDeliveryMethod
                        wizardNext()
                    }
                    binding.orderCreditCardDeliveryMethodsBranchLayout.visible()
                }
                // For DELIVERY, messages 0 to 3 are read as the description, cost title, discount
                // title and total title, each next to the matching numeric field from the
                // response.
                CardDeliveryMethodCode.DELIVERY.cardDeliveryMethod -> {
                    binding.orderCreditCardDeliveryMethodsDeliveryTitle.text =
                        it.cardDeliveryMethodTitle.toString()
                    binding.orderCreditCardDeliveryMethodsDeliveryDescription.text =
                        it.cardDeliveryMethodMsg?.get(0).toString()
                    binding.orderCreditCardDeliveryMethodsDeliveryCostTitle.text =
                        it.cardDeliveryMethodMsg?.get(1).toString()
                    binding.orderCreditCardDeliveryMethodsDeliveryCostValue.text =
                        it.cardDeliveryMethodCost.toString()
                    binding.orderCreditCardDeliveryMethodsDeliveryDiscountTitle.text =
                        it.cardDeliveryMethodMsg?.get(2).toString()
                    binding.orderCreditCardDeliveryMethodsDeliveryDiscountValue.text =
                        it.cardDeliveryMethodDiscount.toString()
                    binding.orderCreditCardDeliveryMethodsDeliveryTotalAmountTitle.text =
                        it.cardDeliveryMethodMsg?.get(3).toString()
                    binding.orderCreditCardDeliveryMethodsDeliveryTotalAmountValue.text =
                        it.cardDeliveryMethodTotalPayment.toString()
                    binding.orderCreditCardDeliveryMethodsDeliveryButton.text =
                        CreditCardStaticDataManager.getStaticText(500)
                    binding.orderCreditCardDeliveryMethodsDeliveryButton.setOnClickListener {
                        viewModelShared.chosenDeliveryMethod = CardDeliveryMethodCode.DELIVERY.cardDeliveryMethod
                        wizardNext()
                    }
                    binding.orderCreditCardDeliveryMethodsDeliveryLayout.visible()
                }

            }
        }
        // The dialog is created before the view model is asked for branches, so the
        // SuccessBranches or FailedBranches handler finds mGeneralSearchWithServiceDialog already
        // assigned.
        binding.orderCreditCardDeliveryMethodsBranchNoteClickableLayout.setOnClickListener {
            openBranchesDialog(data)
            viewModel.mockBranchesList()
        }
    }

    private fun showShimmering() {
        binding.orderCreditCardDeliveryMethodsShimmerGroup.visible()
    }

    private fun hideShimmering() {
        binding.orderCreditCardDeliveryMethodsShimmerGroup.gone()
    }

    private fun openBranchesDialog(data: OrderCreditCardDeliveryMethodsObj) {

        // Every tap on the branch note builds a new dialog and replaces the previous reference, so
        // later branch results go to the newest dialog.
        mGeneralSearchWithServiceDialog =
            GeneralSearchWithServiceDialog(requireContext(), lifecycle)

        mGeneralSearchWithServiceDialog.let { dialog ->

            dialog.setDialogTitle(CreditCardStaticDataManager.getStaticText(513))

            // A pick rewrites the branch description the same way as for the default branch. It
            // finds the BRANCH method again and substitutes the picked item's metaName and metaId
            // into that method's first message.
            dialog.onItemPickedListener { branchItem ->
                val card = data.orderCreditCardDeliveryMethodsResponse?.cardDeliveryMethods?.firstOrNull {
                    CardDeliveryMethodCode.BRANCH.cardDeliveryMethod == it.cardDeliveryMethodCode
                }
                binding.orderCreditCardDeliveryMethodsBranchDescription.text =
                    card?.cardDeliveryMethodMsg?.get(0).toString().findAndReplace(
                        branchItem.metaName.toString(),
                        branchItem.metaId.toString()
                    )
            }

            // Closing the dialog only hides the soft keyboard.
            dialog.setOnCloseClickListener {
                activity?.hideKeyboard()
            }
        }

    }

    /**
     * Resets the selection state and hides the keyboard. It is called on view creation and from
     * setBranchesList when the selected branch is no longer offered.
     */
    private fun restartScreenData() {
        mSelectedAddresseeData = AddresseeData()
        mBranchExist = false
        this@OrderCreditCardDeliveryMethods.hideKeyboard()
    }

    private fun setFailedBranchList(data: OrderCreditCardDeliveryMethodsObj) {
        // Shows a static error text inside the open search dialog instead of a list.
        mGeneralSearchWithServiceDialog.setErrorText(StaticDataManager.getStaticText(4326))
        mGeneralSearchWithServiceDialog.showError()
    }

    /**
     * Rebuilds the option list from scratch on each result. Each branch becomes an option titled
     * "name - number". For example, branchName "Center" with branchNumber 12 gives the title
     * "Center - 12", with metaId "12" and metaName "Center".
     */
    private fun setBranchesList(it: BranchesList) {
        mBranchesList.clear()
        mBranchExist = false
        it.branches?.forEach {
            val no = it.branchNumber
            val na = it.branchName
            val ti = "$na - $no"
            val branchItem = GeneralOption(ti)
            branchItem.metaId = no.toString()
            branchItem.metaName = na.toString()
            mBranchesList.add(branchItem)
            // The flag is set when any branch number, compared as a string, equals the selected
            // addressee's branchNumber.
            if (no.toString() == mSelectedAddresseeData.branchNumber) mBranchExist = true
        }
        // A selected addressee that has a branch name but whose branch number is missing from the
        // new list is discarded. With no branch name, nothing is reset.
        if (!mBranchExist && mSelectedAddresseeData.branchName != null) {
            restartScreenData()
        }
        // The full list is passed to the dialog after any reset, so the dialog always shows every
        // branch received.
        mGeneralSearchWithServiceDialog.setItemList(mBranchesList)
    }
}
