/*
 * Shows a confirmation screen of a stepped flow. `populate` copies the shared
 * `ChargeMyAccountPopulate` values into fields and builds the summary sections, while the view
 * model's live data delivers permission details that fill the commission view and store a PDF URL.
 * `initView` must run first: it binds the views, starts the shimmer and disables the proceed
 * button until a success or error state arrives through `observe` and calls `stopLoading`. Tapping
 * a step or going back marks the earlier steps and this one for reload on the shared populator,
 * and `collectData` writes the PDF identifier back to it.
 */
package com.branotec.bl.features.flows.chargeMyAccount.steps

import android.view.View

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountCreateStep3VM
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountState
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getPdfCid
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class ChargeMyAccountCreateStep3 : BaseVMFlowFragment<ChargeMyAccountPopulate, ChargeMyAccountCreateStep3VM>(ChargeMyAccountCreateStep3VM::class.java) {

    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mDetailsConfirmationHeader: UpperGreyHeader
    private lateinit var mSections: SectionsList
    private lateinit var mCommissionsView: NewCommissionView
    private lateinit var mCommissionsViewShimmer: ShimmerTextView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    private var mInstitutionName: String? = null
    private var mPhoneNumberPrefix: String? = null
    private var mPhoneNumber: String? = null
    private var mPayerId: String? = null
    private var mMaxAmount: String? = null
    private var mEndDate: String? = null
    private var mPermissionPurpose: String? = null
    private var mPdfUrl: String? = null


    override fun getLayout(): Int = R.layout.fragment_charge_my_account_step3

    /**
     * Only success and error states change the screen; any other state is ignored, so the shimmer
     * keeps running until one of those two arrives.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when(it) {
                is ChargeMyAccountState.SuccessCheckPermissionDetails -> initData(it.data)
                is ChargeMyAccountState.Error -> showError()
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        view.let {
            mFlowNavigationView = it.findViewById(R.id.charge_my_account_step3_flow_navigation_view)
            mDetailsConfirmationHeader = it.findViewById(R.id.charge_my_account_step3_details_confirmation_header)
            mSections = it.findViewById(R.id.charge_my_account_step3_sections)
            mCommissionsView = it.findViewById(R.id.charge_my_account_step3_commissions_view)
            mCommissionsViewShimmer = it.findViewById(R.id.charge_my_account_step3_commissions_view_shimmer)
            mButtonsView = it.findViewById(R.id.charge_my_account_step3_buttons_view)
            // Registering the view as a lifecycle observer lets it react to the fragment's
            // lifecycle events.
            lifecycle.addObserver(mFlowNavigationView)

            // These calls run in this order because they all use the views bound just above. The
            // button config also starts DISABLED, so proceeding stays blocked until `stopLoading`
            // enables the left button.
            startLoading()
            setNavigationLogic()
            setBottomButtons()
            setTexts()
        }
    }

    /**
     * Index 0 goes to step 0, while both 1 and 2 go to step 1. For example, tapping index 2 calls
     * `goToStep(1)`. Every tap, whatever its index, sets both reload flags, so the steps rebuild
     * their data when reached again.
     */
    private fun setNavigationLogic() {
        mFlowNavigationView.mClicks = {
            when (it) {
                0 -> {
                    mClickButtons?.goToStep(0)
                }
                1 -> {
                    mClickButtons?.goToStep(1)
                }
                2 -> {
                    mClickButtons?.goToStep(1)
                }
            }
            getPopulatorLiveData()?.value?.isNeedsToReloadStep1And2 = true
            getPopulatorLiveData()?.value?.isNeedsToReloadStep3 = true
        }
    }

    /**
     * The single big NEXT button starts disabled; its left click hands control to the flow's
     * `onProceed`, which then reads this step's `collectData`.
     */
    private fun setBottomButtons() {
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(2331))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
        lifecycle.addObserver(mButtonsView)
    }

    private fun setTexts() {
        mDetailsConfirmationHeader.setHeaderTitle(StaticDataManager.getStaticText(3874), UpperGreyHeader.HeaderSize.SMALL_94())
    }

    /**
     * Builds up to three sections: the institution and payer details, the amount and end-date
     * terms, and an optional purpose section. It reads the fields set in `populate`, so it must
     * run after them.
     */
    private fun setSectionTexts() {
        val sectionList: ArrayList<SectionData> = arrayListOf()
        val callingFamilySection: ArrayList<BulletData> = arrayListOf()
        val aboutSection: ArrayList<BulletData> = arrayListOf()
        val rightsSection: ArrayList<BulletData> = arrayListOf()

        callingFamilySection.add(
            BulletData(
                StaticDataManager.getStaticText(3876),
                mInstitutionName
            )
        )

        // The payer bullet is skipped only when both the payer ID and the phone prefix are empty,
        // and a payer ID wins over the phone. For example, with an empty payer ID, prefix "05" and
        // number "1234567", the bullet reads "05-1234567".
        if (!(mPayerId.isNullOrEmpty() && mPhoneNumberPrefix.isNullOrEmpty())) {
            if (mPayerId.isNullOrEmpty()) {
                callingFamilySection.add(
                    BulletData(
                        StaticDataManager.getStaticText(3861),
                        "$mPhoneNumberPrefix-$mPhoneNumber"
                    )
                )
            } else {
                callingFamilySection.add(
                    BulletData(
                        StaticDataManager.getStaticText(3861),
                        mPayerId
                    )
                )
            }
        }

        // A null or empty amount, including a null `maxAmount` in the body, shows fallback static
        // text 3869 instead of a figure.
        if (mMaxAmount.isNullOrEmpty()) {
            aboutSection.add(
                BulletData(
                    StaticDataManager.getStaticText(3868),
                    StaticDataManager.getStaticText(3869)
                )
            )
        } else {
            aboutSection.add(
                BulletData(
                    StaticDataManager.getStaticText(3868),
                    mMaxAmount
                )
            )
        }

        if (mEndDate.isNullOrEmpty()) {
            aboutSection.add(
                BulletData(
                    StaticDataManager.getStaticText(3878),
                    StaticDataManager.getStaticText(3871)
                )
            )
        } else {
            // The stored end date is expected as yyyyMMdd and is shown as dd.MM.yy, after static
            // text 2709.
            val endDateFormatted = mEndDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
            aboutSection.add(
                BulletData(
                    StaticDataManager.getStaticText(3878),
                    "${StaticDataManager.getStaticText(2709)} $endDateFormatted"
                )
            )
        }

        sectionList.add(
            SectionData(
                StaticDataManager.getStaticText(3875),
                callingFamilySection
            )
        )
        sectionList.add(
            SectionData(
                StaticDataManager.getStaticText(3877),
                aboutSection
            )
        )

        // The purpose section is added only for a non-empty purpose; its single bullet has a title
        // and no value.
        if (!mPermissionPurpose.isNullOrEmpty()) {
            rightsSection.add(BulletData(mPermissionPurpose ?: "", null))

            sectionList.add(
                SectionData(
                    StaticDataManager.getStaticText(3863),
                    rightsSection
                )
            )
        }


        mSections.setData(sectionList, false)
    }

    /**
     * Clearing the step-3 reload flag records that the details for the current input are loaded,
     * until navigation or back sets the flag again.
     */
    private fun initData(response: ChargeMyAccountCheckPermissionDetailsResponse) {
        getPopulatorLiveData()?.value?.isNeedsToReloadStep3 = false

        // When no currency code is given, ILS is written into the response before the commission
        // view formats it. If `fullDisclosureData` itself is null, the safe call skips the write.
        if (response.fullDisclosureData?.currencySwiftCode.isNullOrEmpty()) {
            response.fullDisclosureData?.currencySwiftCode = "ILS"
        }
        mCommissionsView.setCommissionsData(response.fullDisclosureData, StaticDataManager.getStaticText(3902))

        mCommissionsView.visible()
        stopLoading()

        // An empty string is stored when any link in the metadata chain is missing, so
        // `collectData` still has a value to convert.
        mPdfUrl = response.metadata?.attributes?.pdfRestUrlMetadata?.url ?: ""
    }

    /**
     * An error also calls `stopLoading`, which ends the shimmer and re-enables the proceed button.
     */
    private fun showError() {
        showErrorOnCurrentScreen()

        stopLoading()
    }

    private fun startLoading() {
        mCommissionsViewShimmer.visible()
        mCommissionsViewShimmer.startShimmering()

        mButtonsView.disableLeftButton()
    }

    private fun stopLoading() {
        mCommissionsViewShimmer.invisible()
        mCommissionsViewShimmer.stopShimmering()

        mButtonsView.enableLeftButton()
    }

    /**
     * Only the non-null slot titles become navigation items, in slot order.
     */
    override fun populate(data: ChargeMyAccountPopulate?) {
        val stepTextList: MutableList<String> = mutableListOf()

        data?.let {
            it.slot1?.let { item -> stepTextList.add(item) }
            it.slot2?.let { item -> stepTextList.add(item) }
            it.slot3?.let { item -> stepTextList.add(item) }

            mFlowNavigationView.setItemsWithSelectiveIndexAnimation(
                stepTextList,
                1,
                2,
                3
            )
        }

        // The section fields and rows are filled only after `initView` has bound the views. Empty
        // strings replace nulls so that the emptiness checks in `setSectionTexts` choose the
        // fallback rows.
        if (::mSections.isInitialized) {
            data?.let {
                mInstitutionName = it.institutionName.toString()
                mPhoneNumberPrefix = it.permissionDetailsBody.phoneNumberPrefix ?: ""
                mPhoneNumber = it.permissionDetailsBody.phoneNumber ?: ""
                mPayerId = it.permissionDetailsBody.payerId ?: ""
                // `maxAmount` is formatted as currency here; a null amount stays null and gets the
                // fallback text.
                mMaxAmount = it.permissionDetailsBody.maxAmount?.formatCurrency()
                mEndDate = it.permissionDetailsBody.endDate ?: ""
                mPermissionPurpose = it.permissionPurpose ?: ""
                setSectionTexts()
            }
        }
    }

    /**
     * Converts the stored PDF URL with `getPdfCid`. If no success response has arrived yet, the
     * field is still null and an empty string is converted instead.
     */
    override fun collectData(data: ChargeMyAccountPopulate) {
        data?.pdfUrl = (mPdfUrl ?: "").getPdfCid()
    }

    /**
     * Always true: readiness is gated by enabling or disabling the proceed button, not by this
     * check.
     */
    override fun conditionSatisfied(): Boolean = true

    /**
     * Going back marks both reload flags, so earlier steps and this one reload their data when
     * shown again.
     */
    override fun cleanStepOnBack(data: ChargeMyAccountPopulate?) {
        super.cleanStepOnBack(data)
        data?.isNeedsToReloadStep1And2 = true
        data?.isNeedsToReloadStep3 = true
    }
}
