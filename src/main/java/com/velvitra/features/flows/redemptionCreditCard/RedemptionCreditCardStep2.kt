/*
 * Builds a confirmation request from the card held in the shared view model, then shows shimmer
 * placeholders until the step view model publishes a SuccessStep2 state.
 * onStepDoViewModelOperations fills viewModel.redemptionConfirmationBody. onStepViewCreated
 * subscribes to mPublisher, and on success it writes repaymentAmt back to the shared view model
 * and fills two summary tables, an expandable breakdown and a bullet message. When the step moves
 * NEXT, the orderId and issuerAuthorizationNumber are copied into the shared view model. The
 * expandable helper must be created in onStepViewCreated before any success state arrives.
 */
package com.velvitra.features.flows.redemptionCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velvitra.api.network.model.RedemptionCreditCardConfirmationBody
import com.velvitra.base.utils.CreditCardExpandableViewUtils
import com.velvitra.databinding.FragmentRedemptionCreditCardStep2Binding
import com.velvitra.features.flows.redemptionCreditCard.model.RedemptionCreditCardStep2Obj
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardSharedVM
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardState
import com.velvitra.features.flows.redemptionCreditCard.viewmodel.RedemptionCreditCardStep2VM
import com.velvitra.helpers.getMessage
import com.velvitra.staticloader.CreditCardStaticDataManager
import com.branotec.base.wizard.Wizard
import com.branotec.base.wizard.base.ui.BaseWizardFragment
import com.branotec.base.wizard.config.WizardButtonConfig
import com.branotec.base.wizard.config.WizardButtonsViewConfig
import com.branotec.base.wizard.config.WizardConfigFragment
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.getAllChildren
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData

/**
 * Type arguments tie this step to its binding, its data object (RedemptionCreditCardStep2Obj), its
 * own view model, and the view model shared across the wizard's steps.
 */
class RedemptionCreditCardStep2 : BaseWizardFragment<FragmentRedemptionCreditCardStep2Binding, RedemptionCreditCardStep2Obj, RedemptionCreditCardStep2VM, RedemptionCreditCardSharedVM>(
    RedemptionCreditCardStep2VM::class.java,
    RedemptionCreditCardSharedVM::class.java
) {

    /*----------------------------- Companion --------------------------------*/
    companion object {

        /**
         * Takes no arguments; everything the step shows comes from the shared and step view
         * models.
         */
        fun newInstance(): RedemptionCreditCardStep2 {
            return RedemptionCreditCardStep2()
        }
    }

    /**
     * Assigned in onStepViewCreated and used only by setExpandableWithDetails; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mCreditCardExpandableViewUtils: CreditCardExpandableViewUtils


    /*----------------------------- Functions --------------------------------*/
    override fun stepType(): Wizard.Step.Type {
        return Wizard.Step.Type.STEP
    }

    /**
     * Sets the step name "Step2" and a left button labelled with static text 3; setBottomButton
     * applies the same button config again once data arrives.
     */
    override fun onStepConfigRequest(): WizardConfigFragment {
        return WizardConfigFragment(
            name = "Step2",
            buttonsViewConfig = WizardButtonsViewConfig(
                leftButtonConfig = WizardButtonConfig(text = CreditCardStaticDataManager.getStaticText(3))
            )
        )
    }


    /**
     * Each nullable card field becomes an empty string, so the body never holds a null string. For
     * example, a null cardSuffix is sent as "". requiredRepaymentAmount is passed as is and may be
     * null.
     */
    override fun onStepDoViewModelOperations() {
        val operationalCompanyCode = viewModelShared.chosenCreditCard.operationalCompanyCode ?: ""
        val creditCardSerialId = viewModelShared.chosenCreditCard.creditCardSerialId ?: ""
        val cardSuffix = viewModelShared.chosenCreditCard.cardSuffix ?: ""
        val partyFirstName = viewModelShared.chosenCreditCard.partyFirstName ?: ""
        val partyLastName = viewModelShared.chosenCreditCard.partyLastName ?: ""
        val cardVendorProductName = viewModelShared.chosenCreditCard.cardVendorProductName ?: ""
        val requiredRepaymentAmount = viewModelShared.requiredRepaymentAmount

        // This fragment only writes the body and never reads it back.
        viewModel.redemptionConfirmationBody = RedemptionCreditCardConfirmationBody(
            cardIssuingSpCode = operationalCompanyCode,
            creditCardSerialId = creditCardSerialId,
            cardSuffix = cardSuffix,
            repaymentAmountRequired = requiredRepaymentAmount,
            partyFirstName = partyFirstName,
            partyLastName = partyLastName,
            cardVendorProductName = cardVendorProductName
        )

    }

    /*----------------------------- UI --------------------------------*/
    override fun onStepViewCreated(view: View, savedInstanceState: Bundle?) {
        //initialize objects
        mCreditCardExpandableViewUtils = CreditCardExpandableViewUtils(requireContext())

        // Order matters here: the navigator and the shimmer tables appear first, and the left
        // button stays disabled until setDataOnScreen enables it.
        binding.redemptionCreditCardStep2TextHeader.text =
            CreditCardStaticDataManager.getStaticText(23)
        populateFlowNavigation()
        setDetailsSummaryTableWithShimmering()
        disableButton()

        // The subscription is added to stepDisposable, so it lasts as long as that container.
        // Every state other than SuccessStep2 is ignored.
        stepDisposable.add(viewModel.mPublisher.subscribe {
            when (it) {
                is RedemptionCreditCardState.SuccessStep2 -> {
                    val creditCardConfirmationResponse = it.step2Obj.creditCardConfirmationResponse
                    // Overwrites the shared amount with the server's repaymentAmt, which may be
                    // null. The navigator was built earlier from the old value and is not rebuilt
                    // here.
                    viewModelShared.requiredRepaymentAmount =
                        creditCardConfirmationResponse?.repaymentAmt
                    setDataOnScreen(it.step2Obj)
                }
                else -> {
                    //do nothing
                }
            }
        })
    }

    /**
     * Builds a two-item breadcrumb: first the card suffix inside a static template, then the
     * formatted repayment amount.
     */
    private fun populateFlowNavigation() {
        val mDetailsNavigationItems = arrayListOf<String>()

        // findAndReplace puts the suffix into static text 58. For example, suffix "1234" is placed
        // in the template, and a null suffix is placed as "".
        val navigation1String = (CreditCardStaticDataManager.getStaticText(58)).findAndReplace(
            *arrayOf(viewModelShared.chosenCreditCard.cardSuffix ?: "")
        )

        mDetailsNavigationItems.add(navigation1String)

        // A null amount gives an empty item, because orEmpty turns the null from the safe call
        // into "".
        val navigation2String =
            viewModelShared.requiredRepaymentAmount?.formatCurrency().orEmpty()
        mDetailsNavigationItems.add(navigation2String)

        // The selected, animated index is size - 1, which is 1, the amount item.
        binding.redemptionCreditCardStep2DetailsNavigator.setItemsWithSelectiveIndexAnimation(
            mDetailsNavigationItems,
            mDetailsNavigationItems.size - 1
        )
        // Index 0 jumps to wizard step 2 and index 1 goes back one step; any other index does
        // nothing.
        binding.redemptionCreditCardStep2DetailsNavigator.mClicks = { index ->
            when (index) {
                0 -> {
                    wizardJumpToStep(2)
                }
                1 -> {
                    wizardPrev()
                }
            }
        }
    }

    /**
     * Swaps the loading state for real content. It hides the bullet shimmer, shows the wizard back
     * button, fills the tables and the expandable, resets and enables the left button, then shows
     * the bullet.
     */
    private fun setDataOnScreen(obj: RedemptionCreditCardStep2Obj) {
        binding.redemptionCreditCardStep2BulletShimmerGroup.invisible()

        wizardSetBackButtonVisibility(visible = true)

        setDetailsSummaryTableWithDetails(obj)
        setExpandableWithDetails(obj)
        setBottomButton()
        enableButton()

        //get bullets text
        val bulletText1 = getMessage(
            obj.messagesResponse,
            109
        )
        // getMessage looks up message 109 in messagesResponse; a null result is shown as an empty
        // string.
        binding.redemptionCreditCardStep2BulletText1.text = bulletText1 ?: ""

        binding.redemptionCreditCardStep2BulletGroup.visible()
    }

    /**
     * Uses the same labels and structure as setDetailsSummaryTableWithDetails, but with empty
     * values. The left table has one section with one bullet and the right table has one section
     * with three, so the shimmer layout matches the final one.
     */
    private fun setDetailsSummaryTableWithShimmering() {
        //initialize data objects -> global details
        val mSectionDataListDetails1 = arrayListOf<SectionData>()
        val mSectionDataListDetails2 = arrayListOf<SectionData>()

        //initialize data objects -> personal details
        val bulletDataList1Details1 = arrayListOf<BulletData>()
        val bulletDataList1Details2 = arrayListOf<BulletData>()

        //populate Data object with Global (dynamic) details for section 1
        bulletDataList1Details1.add(
            BulletData(
                name = CreditCardStaticDataManager.getStaticText(230),
                value = ""
            )
        )

        // populate section 1 of left side table
        mSectionDataListDetails1.add(
            SectionData(
                title = CreditCardStaticDataManager.getStaticText(229),
                bulletsList = bulletDataList1Details1
            )
        )
        //populate Data object with Personal (dynamic) details for section 1
        bulletDataList1Details2.add(
            BulletData(
                name = CreditCardStaticDataManager.getStaticText(28),
                value = ""
            )
        )
        bulletDataList1Details2.add(
            BulletData(
                name = CreditCardStaticDataManager.getStaticText(8),
                value = ""
            )
        )
        bulletDataList1Details2.add(
            BulletData(
                name = CreditCardStaticDataManager.getStaticText(29),
                value = ""
            )
        )

        // populate section 1 of right side table
        mSectionDataListDetails2.add(
            SectionData(
                title = CreditCardStaticDataManager.getStaticText(231),
                bulletsList = bulletDataList1Details2
            )
        )

        // isShimmer = true asks the table view to draw placeholders instead of the empty values.
        binding.redemptionCreditCardStep2Details1.setData(
            sections = mSectionDataListDetails1,
            isShimmer = true
        )
        binding.redemptionCreditCardStep2Details2.setData(
            sections = mSectionDataListDetails2,
            isShimmer = true
        )
    }

    /**
     * Fills both tables from creditCardConfirmationResponse and then wires accessibility. Each
     * label view gets its value read with it, and the value view's importance is reset to AUTO.
     */
    private fun setDetailsSummaryTableWithDetails(obj: RedemptionCreditCardStep2Obj) {

        // messagesResponse is read here but not used in this method.
        val messagesResponse = obj.messagesResponse

        //initialize data objects -> global details
        val mSectionDataListDetails1 = arrayListOf<SectionData>()
        val mSectionDataListDetails2 = arrayListOf<SectionData>()

        //initialize data objects -> personal details
        val bulletDataList1Details1 = arrayListOf<BulletData>()
        val bulletDataList1Details2 = arrayListOf<BulletData>()


        // The block runs only when the response is non-null. Otherwise both section lists stay
        // empty, the tables get empty data, and the accessibility blocks below are skipped because
        // they check isNotEmpty.
        obj.creditCardConfirmationResponse?.run {
            //populate Data object with Global (dynamic) details for section 1
            bulletDataList1Details1.add(
                BulletData(
                    name = CreditCardStaticDataManager.getStaticText(230),
                    value = repaymentAmt?.formatCurrency()
                )
            )


            // populate section 1 of left side table
            mSectionDataListDetails1.add(
                SectionData(
                    title = CreditCardStaticDataManager.getStaticText(229),
                    bulletsList = bulletDataList1Details1
                )
            )

            //populate Data object with Personal (dynamic) details for section 1
            bulletDataList1Details2.add(
                BulletData(
                    name = CreditCardStaticDataManager.getStaticText(28),
                    value = cardVendorProductName
                )
            )
            // The card suffix comes from the server response, not from the chosen card in the
            // shared view model.
            bulletDataList1Details2.add(
                BulletData(
                    name = CreditCardStaticDataManager.getStaticText(8),
                    value = cardSuffix
                )
            )
            bulletDataList1Details2.add(
                BulletData(
                    name = CreditCardStaticDataManager.getStaticText(29),
                    value = "$partyFirstName $partyLastName"
                )
            )
            // populate section 1 of right side table
            mSectionDataListDetails2.add(
                SectionData(
                    title = CreditCardStaticDataManager.getStaticText(231),
                    bulletsList = bulletDataList1Details2
                )
            )
        }


        //set new data to UI
        binding.redemptionCreditCardStep2Details1.setData(
            sections = mSectionDataListDetails1,
            isShimmer = false
        )
        //accessibility
        if (mSectionDataListDetails1.isNotEmpty() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // isAccessibilityHeading exists only from API 28 (P), so older devices skip it. Child
            // 0 is treated as the section title.
            binding.redemptionCreditCardStep2Details1.getChildAt(0).isAccessibilityHeading = true
        }
        // takeIf gives null for an empty list, so let is skipped. The fixed indexes assume the
        // flattened child order that setData produces for one section with one bullet; another
        // structure moves them or makes the casts throw.
        binding.redemptionCreditCardStep2Details1.getAllChildren().takeIf { mSectionDataListDetails1.isNotEmpty() }?.let {
            // Index 5 is read as the bullet label and 7 as its value. Label "Amount" and value
            // "100.00" give the description "Amount,100.00".
            val first = (it[5] as TextView).text
            val second = (it[7] as TextView).text
            it[5].contentDescription = "$first,$second"
            it[7].importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }

        //set new data to UI
        binding.redemptionCreditCardStep2Details2.setData(
            sections = mSectionDataListDetails2,
            isShimmer = false
        )
        //accessibility
        if (mSectionDataListDetails2.isNotEmpty() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            binding.redemptionCreditCardStep2Details2.getChildAt(0).isAccessibilityHeading = true
        }
        binding.redemptionCreditCardStep2Details2.getAllChildren().takeIf { mSectionDataListDetails2.isNotEmpty() }?.let {
            // With three bullets, the labels sit at 7, 9 and 11 and their values at 13, 14 and 15.
            // Each label gets a "label,value" description.
            val first = (it[7] as TextView).text
            val second = (it[13] as TextView).text
            it[7].contentDescription = "$first,$second"
            it[13].importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO

            val third = (it[9] as TextView).text
            val fourth = (it[14] as TextView).text
            it[9].contentDescription = "$third,$fourth"
            it[14].importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO

            val fifth = (it[11] as TextView).text
            val sixth = (it[15] as TextView).text
            it[11].contentDescription = "$fifth,$sixth"
            it[15].importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
    }

    /**
     * The title depends on the commission, then four rows are built into the same container in a
     * fixed order: tariff, commissions total, discount, commission total.
     */
    private fun setExpandableWithDetails(obj: RedemptionCreditCardStep2Obj) {
        val response = obj.creditCardConfirmationResponse
        // Compares as Float, so "0.00" or 0 selects static text 232. A null response or a null
        // amount fails the equality and selects 233.
        if (response?.commissionTotalAmount?.toFloat() == 0.toFloat()) {
            binding.redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer.setTitle(
                CreditCardStaticDataManager.getStaticText(232)
            )
        } else {
            binding.redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer.setTitle(
                CreditCardStaticDataManager.getStaticText(233)
            )
        }

        mCreditCardExpandableViewUtils.createExpandableLinearLayoutWith2TextViews(
            expandableLayoutContainer = binding.redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer,
            firstText = CreditCardStaticDataManager.getStaticText(234),
            secondText = "${response?.tariffName}\n${response?.tariffEventDescription}"
        )

        mCreditCardExpandableViewUtils.createExpandableLinearLayoutWith2TextViews(
            expandableLayoutContainer = binding.redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer,
            firstText = CreditCardStaticDataManager.getStaticText(235),
            secondText = response?.commissionsTotalAmt?.formatCurrency()
        )

        mCreditCardExpandableViewUtils.createExpandableLinearLayoutWith2TextViews(
            expandableLayoutContainer = binding.redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer,
            firstText = CreditCardStaticDataManager.getStaticText(236),
            secondText = (CreditCardStaticDataManager.getStaticText(238)).findAndReplace(
                *arrayOf(response?.discountPercent.orEmpty())
            )
        )

        mCreditCardExpandableViewUtils.createExpandableLinearLayoutWith2TextViews(
            expandableLayoutContainer = binding.redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer,
            firstText = CreditCardStaticDataManager.getStaticText(237),
            secondText = response?.commissionTotalAmount?.formatCurrency()
        )
        // The shimmer is hidden only after all four calls, so the real container never shows
        // partly filled.
        binding.redemptionCreditCardStep2ExpandableShimmer.invisible()
        binding.redemptionCreditCardStep2DetailsSummaryExpandableLayoutContainer.visible()
    }

    private fun setBottomButton() {
        // Resets the left button with the same text as onStepConfigRequest.
        stepSetButtons(
            WizardButtonsViewConfig(
                leftButtonConfig = WizardButtonConfig(
                    text = CreditCardStaticDataManager.getStaticText(3)
                ))
        )
    }

    private fun enableButton() {
        // The safe call means nothing happens when no buttons view is present.
        stepGetButtonsView()?.enableLeftButton()
    }

    private fun disableButton() {
        stepGetButtonsView()?.disableLeftButton()
    }

    /*----------------------------- Interactions --------------------------------*/

    override fun onStepStateChanged(stepState: Wizard.Step.State): Boolean {
        // Only NEXT does anything: it saves the order id and issuer authorization number for later
        // steps. If stepGetDataObj() or its response is null, both shared fields become null.
        when (stepState) {
            Wizard.Step.State.NEXT -> {
                viewModelShared.orderId = stepGetDataObj()?.creditCardConfirmationResponse?.orderId
                viewModelShared.issuerAuthorizationNumber =
                    stepGetDataObj()?.creditCardConfirmationResponse?.issuerAuthorizationNumber
            }
            else -> {
            }
        }
        // Returns false for every state.
        return false
    }

    override fun onStepBindingRequest(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): FragmentRedemptionCreditCardStep2Binding {
        // Passing false keeps the parent only for layout params; attaching is left to the caller.
        return FragmentRedemptionCreditCardStep2Binding.inflate(
            layoutInflater, parent, false
        )
    }

    /**
     * Navigation is never blocked here. Until data arrives, the only gate is the disabled left
     * button.
     */
    override fun onStepCanProceedNavigation(): Boolean {
        return true
    }

    /**
     * Left empty because the screen is filled from the mPublisher subscription in
     * onStepViewCreated.
     */
    override fun onStepDisplayData(data: RedemptionCreditCardStep2Obj) {
    }
}
