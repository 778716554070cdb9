/*
 * Shows step two of a permission update flow: the permission details for the user to confirm, plus
 * the commissions that the view model loads. initView must run first: it binds the views, starts a
 * loading shimmer with the proceed button disabled, and sets up the buttons and header. populate
 * then copies fields from the flow's shared populate object into private strings, which
 * setSectionTexts turns into bullet sections. The view model's live data drives the rest: a
 * success fills the commission view and ends loading, and errors show a message or popup. Going
 * back marks step 3 for reload, and a successful fetch clears that mark.
 */
package com.branotec.bl.features.flows.chargeMyAccount.updatePermission.steps

import android.view.View
import androidx.lifecycle.Observer
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel.ChargeMyAccountUpdateState
import com.branotec.bl.features.flows.chargeMyAccount.updatePermission.viewModel.ChargeMyAccountUpdateStep2VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.model.pullpullatur.ChargeMyAccountUpdatePopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountCheckPermissionDetailsResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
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

class ChargeMyAccountUpdateStep2 : BaseVMFlowFragment<ChargeMyAccountUpdatePopulate, ChargeMyAccountUpdateStep2VM>(
    ChargeMyAccountUpdateStep2VM::class.java) {

    private var mInstitutionName: String? = null
    /**
     * Holds an amount already run through formatCurrency; null or empty makes setSectionTexts show
     * fallback text 3869 instead.
     */
    private var mMaxAmount: String? = null
    /**
     * Raw end date that setSectionTexts parses with the yyyyMMdd pattern; populate stores "" when
     * the body has none, which selects fallback text 3871.
     */
    private var mEndDate: String? = null
    private var mPermissionGoal: String? = null
    private var mPdfUrl: String? = null

    private lateinit var mDetailsConfirmationHeader: UpperGreyHeader
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mCommissionsView: NewCommissionView
    private lateinit var mCommissionsViewShimmer: ShimmerTextView
    private lateinit var mSections: SectionsList

    private lateinit var mButtonConfig: BottomConfig

    override fun getLayout(): Int {
        return R.layout.fragment_charge_my_account_update_step2
    }

    override fun observe() {
        // The observer is tied to this fragment's lifecycle, and any state other than the three
        // handled here is ignored.
        mViewModel.mLiveData.observe(this, Observer {
            when (it) {
                is ChargeMyAccountUpdateState.SuccessCheckPermissionDetails -> {
                    initData(it.data)
                }
                is ChargeMyAccountUpdateState.Error -> {
                    showError()
                }
                is ChargeMyAccountUpdateState.BusinessBlockError -> {
                    showBusinessBlockPopup(it.e)
                }
                else -> {}
            }
        })
    }

    override fun initView(view: View) {
        super.initView(view)

        mDetailsConfirmationHeader = view.findViewById(R.id.charge_my_account_update_step2_details_confirmation_header)
        mSections = view.findViewById(R.id.charge_my_account_update_step2_sections)
        mCommissionsView = view.findViewById(R.id.charge_my_account_update_step2_commissions_view)
        mCommissionsViewShimmer = view.findViewById(R.id.charge_my_account_update_step2_commissions_view_shimmer)
        mButtonsView = view.findViewById(R.id.charge_my_account_update_step2_buttons_view)

        // Loading starts as soon as the views are bound, so the shimmer shows and proceeding is
        // blocked until the view model reports success or a general error.
        startLoading()

        setBottomButtons()
        setTexts()
    }

    private fun setBottomButtons() {
        // The button is built disabled; stopLoading enables it once commissions arrive.
        val config = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(4205))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mButtonConfig = BottomConfig(config)

        mButtonsView.setBottomConfig(mButtonConfig)
        // The left click forwards to mClickButtons only when it is non-null, because of the safe
        // call.
        mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }

        // Registers the bar with the fragment lifecycle so it receives lifecycle events.
        lifecycle.addObserver(mButtonsView)
    }

    private fun setTexts() {
        mDetailsConfirmationHeader.apply {
            setHeaderTitle(StaticDataManager.getStaticText(3874), UpperGreyHeader.HeaderSize.SMALL_94())
        }
    }

    /**
     * Builds two or three sections: the institution, then details where each of max amount and end
     * date falls back to its own static text, then the permission goal only when it is non-empty.
     */
    private fun setSectionTexts() {
        val sectionsData = ArrayList<SectionData>()
        val froKeepingPermissionData = ArrayList<BulletData>()
        val details = ArrayList<BulletData>()
        val permissionTerms = ArrayList<BulletData>()

        froKeepingPermissionData.add(BulletData(StaticDataManager.getStaticText(3876), mInstitutionName))
        if (!mMaxAmount.isNullOrEmpty()) {
            details.add(BulletData(StaticDataManager.getStaticText(3868), mMaxAmount))
        } else {
            details.add(BulletData(StaticDataManager.getStaticText(3868), StaticDataManager.getStaticText(3869)))
        }
        if (!mEndDate.isNullOrEmpty()) {
            // Parses the eight-digit yyyyMMdd form and reformats it as dd.MM.yy, then prefixes
            // static text 2709 and a space.
            val endDateString = mEndDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy")
            details.add(BulletData(StaticDataManager.getStaticText(3878), StaticDataManager.getStaticText(2709) + " " + endDateString))
        } else {
            details.add(BulletData(StaticDataManager.getStaticText(3878), StaticDataManager.getStaticText(3871)))
        }

        sectionsData.add(SectionData(StaticDataManager.getStaticText(3875), froKeepingPermissionData))
        sectionsData.add(SectionData(StaticDataManager.getStaticText(3877), details))
        if(!mPermissionGoal.isNullOrEmpty()){
            // The elvis default cannot apply here because the check above already excludes null.
            permissionTerms.add(BulletData(mPermissionGoal?:"", null))
            sectionsData.add(SectionData(StaticDataManager.getStaticText(3863), permissionTerms))
        }
        mSections.setData(sectionsData, false)
    }

    private fun initData(data: ChargeMyAccountCheckPermissionDetailsResponse) {
        getPopulatorLiveData()?.value?.isNeedsToReloadStep3 = false // details fetched - step 3 doesn't need a reload
        // Commission data comes straight from the response's full disclosure data, with static
        // text 3910 passed alongside it.
        mCommissionsView.setCommissionsData(data.fullDisclosureData,StaticDataManager.getStaticText(3910))
        mCommissionsView.visible()
        stopLoading()

        // Falls back to an empty string when metadata, attributes or the PDF entry is missing.
        mPdfUrl = data.metadata?.attributes?.pdfRestUrlMetadata?.url ?: ""
    }

    private fun showError() {
        showErrorOnCurrentScreen()
        stopLoading()
    }

    private fun showBusinessBlockPopup(e: BranotecException) {
        showErrorOnBusinessBlock(e.messageText, 0)
    }

    override fun toolbarBackListeners() {
        // The flag is set on the shared populate object before the base class runs its own back
        // handling.
        getPopulatorLiveData()?.value?.isBackFromToolbar  = true
        super.toolbarBackListeners()
    }

    /**
     * Always true, so this step never blocks the flow on its own input.
     */
    override fun conditionSatisfied(): Boolean = true

    private fun startLoading(){
        mCommissionsViewShimmer.visible()
        mCommissionsViewShimmer.startShimmering()

        mButtonsView.disableLeftButton()
    }

    private fun stopLoading(){
        mCommissionsViewShimmer.invisible()
        mCommissionsViewShimmer.stopShimmering()

        mButtonsView.enableLeftButton()
    }

    override fun populate(populate: ChargeMyAccountUpdatePopulate?) {
        // populate can arrive before initView binds the views; in that case nothing is stored or
        // drawn, because setSectionTexts writes into mSections.
        if (::mSections.isInitialized) {
            populate?.let{
                mInstitutionName  = it.institutionName.toString()
                mMaxAmount  = it.permissionDetailsBody.maxAmount?.formatCurrency()
                // Missing end date and goal become "" rather than null, and the isNullOrEmpty
                // checks in setSectionTexts treat both the same way.
                mEndDate  = it.permissionDetailsBody.endDate ?: ""
                mPermissionGoal  = it.newPermissionGoal ?: ""
                setSectionTexts()
            }
        }
    }

    override fun cleanStepOnBack(populate: ChargeMyAccountUpdatePopulate?) {
        super.cleanStepOnBack(populate)
        // Set after the base cleanup, so the flag stays true when this step is left through back.
        populate?.isNeedsToReloadStep3 = true // step 3 is reloaded on the next visit
    }

    override fun collectData(populate: ChargeMyAccountUpdatePopulate) {

    }
}
