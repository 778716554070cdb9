/*
 * Shows one step of a new-deposit flow: a read-only summary of the deposit interest response in up
 * to three sections, plus a commissions panel, a bottom button to proceed and floating buttons to
 * exit or go back. The view model pushes states through mLiveData. A success state fills the
 * section list and the commission view. A reloading state puts the screen back into shimmer
 * placeholders and disables proceeding. A business-block error writes flags on the shared
 * populator before showing an error. The loaded response is kept in mData and handed to the shared
 * populate object in collectData, and the success and reload handlers need initView to have run,
 * as they use lateinit views it assigns.
 */
package com.branotec.bl.features.flows.newDeposit.steps

import android.view.View
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositState
import com.branotec.bl.features.flows.newDeposit.viewModel.NewDepositStep2VM
import com.branotec.bl.model.pullpullatur.NewDepositPopulate
import com.branotec.bl.model.response.newDeposit.DepositInterestResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class NewDepositStep2 : BaseVMFlowFragment<NewDepositPopulate, NewDepositStep2VM>(NewDepositStep2VM::class.java) {

    /**
     * Set by reload() so the next populate() sets the floating items without the selective
     * animation. populate() clears it again only when the populate object has a floating-button
     * list.
     */
    private var reloadStep2: Boolean = false

    private lateinit var mFloatingButtons: FlowNavigationView
    private lateinit var mSectionListView: SectionsList
    /**
     * Null until onSuccess runs. It is stored even when the response has no attributes and the
     * screen stays in its loading state.
     */
    private var mData: DepositInterestResponse? = null
    private lateinit var mTitle: UpperGreyHeader
    private lateinit var mCommissionShimmer: ShimmerTextView
    private lateinit var mExpandableCommission: NewCommissionView
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    override fun observe() {

        // States other than the four handled are ignored. Because the fragment is the lifecycle
        // owner, updates are delivered only while it is at least started.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is NewDepositState.GetInterestsSuccess -> onSuccess(it.data)
                is NewDepositState.GetInterestsError -> onError(it.error)
                is NewDepositState.Reloading -> reload()
                is NewDepositState.BlockBuissnesError -> showErrorPopUp(it.error)
                else -> {}
            }
        }

    }

    override fun initView(view: View) {
        super.initView(view)
        mFloatingButtons = view.findViewById(R.id.new_deposit_step2_floating_buttons)
        mSectionListView = view.findViewById(R.id.new_deposit_step2_summary_section_list_view)
        mExpandableCommission = view.findViewById(R.id.new_deposit_step2_commission)
        mButtonsView = view.findViewById(R.id.new_deposit_step2_bottom_view)
        mCommissionShimmer = view.findViewById(R.id.new_deposit_step2_commission_shimmer)
        mTitle = view.findViewById(R.id.new_deposit_step2_title)
        mTitle.setHeaderTitle(StaticDataManager.getStaticText(17))
        // Placeholders are shown from the start. Only onSuccess with non-null response attributes
        // turns them off.
        handleShimmering(true)
        lifecycle.addObserver(mButtonsView)
        // The proceed button starts DISABLED. onSuccess enables it once data is shown, and reload
        // disables it again.
        mButtonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build().let(::BottomConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }
        // Index 0 finishes the wizard. Indices 1 and 2 go back after setting scrollToAmount or
        // scrollToPeriod on the shared populate object, so the previous step can tell which item
        // was tapped. Other indices do nothing, and a flag is set only if the populator already
        // holds a value.
        mFloatingButtons.mClicks = {
            when (it) {
                0 -> {
                    mClickButtons?.finishWizrd()
                }
                1 -> {
                    getPopulatorLiveData()?.value?.apply { scrollToAmount = true }
                    mClickButtons?.onBack()
                }
                2 -> {
                    getPopulatorLiveData()?.value?.apply { scrollToPeriod = true }
                    mClickButtons?.onBack()
                }
            }
        }
    }

    /**
     * Everything, including enabling the proceed button and stopping the shimmer, sits inside the
     * let on the response-level attributes. A null response or null attributes therefore leaves
     * the placeholders and the disabled button in place. Each row is added only when its
     * attribute's disabled flag is true and its value is non-null, and empty sections are dropped,
     * so zero to three sections result.
     */
    private fun onSuccess(mData: DepositInterestResponse?) {
        this.mData = mData
        mData?.metadata?.attributes?.let { interestAttr ->
            mButtonsView.enableLeftButton()
            val sectionList = arrayListOf<SectionData>()
            val mAderBullets = SectionData(
                StaticDataManager.getStaticText(2324),
                arrayListOf()
            )
            val mInterestsBullets = SectionData(
                StaticDataManager.getStaticText(2323),
                arrayListOf()
            )
            val mNumberBullets = SectionData(
                StaticDataManager.getStaticText(2322),
                arrayListOf()
            )

            // Dates arrive as yyyyMMdd and are shown as day, month and two-digit year (dd.MM.yy).
            mData?.validityDate?.let { mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2284), it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString())) }

            // Only the first interest entry is read, so an empty list adds no rows here. The rows in
            // this block are gated on the response-level attributes (interestAttr from the outer
            // let), not on the entry's own attributes; the entry's attributes only have to be
            // non-null.
            mData?.depositInterestDataList?.firstOrNull()?.metadata?.attributes?.let {
                // The amount fills the two-argument general format string, with the nis_symbol
                // resource as the second argument.
                if (interestAttr.standingOrderAmount?.disabled == true) mData?.standingOrderAmount?.let { it2 -> mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2285), getString(R.string.general_first_var_second_var, it2, getString(R.string.nis_symbol)))) }
                if (interestAttr.currencyDescription?.disabled == true) mData?.currencyDescription?.let { it2 -> mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2286), it2)) }
                if (interestAttr.paymentDate?.disabled == true) mData?.paymentDate?.let {
                    mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2287), it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString()))
                }
                // Only 1 and 2 produce a row, as no and yes respectively. Any other value or null
                // adds nothing.
                if (interestAttr.productRenewalIndication?.disabled == true) when (mData?.productRenewalIndication) {
                    1 -> mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2288), getString(R.string.general_no)))
                    2 -> mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2288), getString(R.string.general_yes)))
                }
                if (interestAttr.requestedRenewalNumber?.disabled == true) mData?.requestedRenewalNumber?.let { mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2289), it)) }
                if (interestAttr.objectiveDate?.disabled == true) mData?.objectiveDate?.let {
                    mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2290), it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString()))
                }
                if (interestAttr.interestCreditingMethodDescription?.disabled == true) mData?.interestCreditingMethodDescription?.let {
                    mInterestsBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2291), it))
                }
                if (interestAttr.interestPaymentDescription?.disabled == true) mData?.interestPaymentDescription?.let {
                    mInterestsBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2292), it))
                }
            }

            // These rows are gated on the first entry's own attributes and read their values from
            // that same entry through get(0). That entry exists whenever this let runs, because
            // firstOrNull was non-null.
            mData?.depositInterestDataList?.firstOrNull()?.metadata?.attributes?.let { interestAttr ->
                if (interestAttr.statedAnnualInterestRate?.disabled == true) mData?.depositInterestDataList?.get(0)?.statedAnnualInterestRate?.let { mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2293), getString(R.string.general_percentage, it))) }
                if (interestAttr.adjustedInterest?.disabled == true) mData?.depositInterestDataList?.get(0)?.adjustedInterest?.let { mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2346), getString(R.string.general_percentage, it))) }
                if (interestAttr.interestTypeDescription?.disabled == true) mData?.depositInterestDataList?.get(0)?.interestTypeDescription?.let { mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2347), it)) }
                if (interestAttr.baseInterestRate?.disabled == true) mData?.depositInterestDataList?.get(0)?.baseInterestRate?.let { mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2348), getString(R.string.general_percentage, it))) }
                if (interestAttr.spreadPercent?.disabled == true) mData?.depositInterestDataList?.get(0)?.spreadPercent?.let { mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2349), getString(R.string.general_percentage, it))) }
            }

            // Sections appear in a fixed order, with whichever ones are non-empty kept.
            if (mAderBullets.bulletsList.isNotEmpty()) sectionList.add(mAderBullets)
            if (mInterestsBullets.bulletsList.isNotEmpty()) sectionList.add(mInterestsBullets)
            if (mNumberBullets.bulletsList.isNotEmpty()) sectionList.add(mNumberBullets)

            // The second argument is false here and true when handleShimmering sets the
            // placeholder list.
            mSectionListView.setData(sectionList, false)
            mExpandableCommission.setAllColors(R.color.colorAccent)
            mExpandableCommission.setCommissionsData(
                mData?.fullDisclosureData,
                StaticDataManager.getStaticText(2343)
            )
            handleShimmering(false)
        }
    }

    /**
     * Errors from loading interests are shown on the previous screen using the message text, which
     * may be null.
     */
    private fun onError(it: BranotecException?) {
        showErrorOnPreviousScreen(it?.messageText)
    }

    /**
     * Handles the Reloading state. It marks the next populate to skip the animation, blocks
     * proceeding and shows placeholders until the next success.
     */
    fun reload() {
        reloadStep2 = true
        mButtonsView.disableLeftButton()
        handleShimmering(true)
    }

    /**
     * Builds placeholder sections with the same three titles and the same fourteen row labels that
     * onSuccess can produce (seven, two and five), all with empty values, so the shimmering layout
     * matches a full result.
     */
    private fun generateShimmerStateData(): ArrayList<SectionData> {
        val list = ArrayList<SectionData>()
        val mAderBullets = SectionData(
            StaticDataManager.getStaticText(2324),
            ArrayList()
        )
        val mInterestsBullets =
            SectionData(StaticDataManager.getStaticText(2323), ArrayList())
        val mNumberBullets = SectionData(StaticDataManager.getStaticText(2322), ArrayList())
        mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2284), ""))
        mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2285), ""))
        mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2286), ""))
        mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2287), ""))
        mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2288), ""))
        mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2289), ""))
        mAderBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2290), ""))
        mInterestsBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2291), ""))
        mInterestsBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2292), ""))
        mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2293), ""))
        mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2346), ""))
        mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2347), ""))
        mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2348), ""))
        mNumberBullets.bulletsList.add(BulletData(StaticDataManager.getStaticText(2349), ""))
        list.add(mAderBullets)
        list.add(mInterestsBullets)
        list.add(mNumberBullets)
        return list
    }

    /**
     * Placeholder data is set only when showing. Hiding relies on onSuccess having set the real
     * list just before this call.
     */
    private fun handleShimmering(isShow: Boolean) {
        if (isShow) mCommissionShimmer.startShimmering() else mCommissionShimmer.stopShimmering()
        if (isShow) mSectionListView.setData(generateShimmerStateData(), true)

        mCommissionShimmer.visibility = if (isShow) View.VISIBLE else View.GONE
        // While loading, the commission view is INVISIBLE rather than GONE, so it keeps its layout
        // space. The shimmer view is GONE once loading ends.
        mExpandableCommission.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Text direction is set right-to-left on every non-null populate. On a normal entry the items
     * are set with the selective animation, and the arguments 1 and 2 match the back-navigation
     * indices in the click handler. After a reload the items are set plainly and the reload flag
     * is cleared.
     */
    override fun populate(populate: NewDepositPopulate?) {
        if (populate != null) {
            mFloatingButtons.setTextDirectionForItem(View.TEXT_DIRECTION_RTL)
            populate.floatingButtons?.let {
                if (!reloadStep2) mFloatingButtons.setItemsWithSelectiveIndexAnimation(it, 1, 2) else {
                    mFloatingButtons.setItems(it)
                    reloadStep2 = false
                }
            }

        }
    }

    /**
     * Gives the flow this step's result: the stored response, which is null if no success state
     * has arrived.
     */
    override fun collectData(populate: NewDepositPopulate) {
        populate?.interestResponse = mData
    }

    /**
     * Marks the shared populator as blocked and records the error's message code. It then shows
     * the business-block error with its message text and afterwards sets hasErrorOnStep1. Each
     * flag is written only if the populator holds a value.
     */
    private fun showErrorPopUp(error: BranotecException) {
        getPopulatorLiveData()?.value?.apply { isCurrentBlock = true }
        getPopulatorLiveData()?.value?.apply { errorString = error.messageCode }
        showErrorOnBusinessBlock(error.messageText)
        getPopulatorLiveData()?.value?.apply { hasErrorOnStep1 = true }
    }

    override fun getLayout(): Int = R.layout.fragment_new_deposit_step2

    /**
     * This step adds no condition of its own. Proceeding is held back only by the bottom button's
     * enabled state.
     */
    override fun conditionSatisfied(): Boolean = true

    override fun getName(): String = "new_deposit_verify_details_step3"

    override fun reportToAnalytic() {}

}
