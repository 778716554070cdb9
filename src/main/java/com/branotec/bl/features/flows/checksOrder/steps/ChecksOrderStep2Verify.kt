/*
 * The second step of a chequebook order flow. It shows a summary of the order, the lines printed
 * on the cheques, the commissions, and a button to proceed. One live data from the view model
 * drives the screen. A loading state starts the shimmers. A verify success fills the data. An
 * address response writes into the populator and calls load. Errors go to the previous screen or
 * to a business-block popup. populate sets the phone text, payee icon and bottom button from the
 * request, and collectData copies the pdf cid, type description and navigation list back into the
 * populator. Returning from an address screen with request code 250 calls getAddress. The
 * "isChequeReservationAddressEnabled" key switches the address screen, the how-to-open section,
 * phone masking and one button text.
 */
package com.branotec.bl.features.flows.checksOrder.steps

import com.branotec.bl.features.flows.updatePersonalInformation.lobby.UpdateInfoIntroActivity
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.UpdatePersonalInformationAddressFlowActivity
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderState
import com.branotec.bl.features.flows.checksOrder.viewModels.ChecksOrderStep2VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.restoreLogin.adapter.BulletsListRestoreLoginAdapter
import com.branotec.bl.model.pullpullatur.ChecksOrderPopulate
import com.branotec.bl.model.response.checksOrder.ChecksOrderApproveResponse
import com.branotec.bl.model.response.checksOrder.ChecksOrderInitResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.StyleType
import com.branotec.utils.extenssion.allChildren
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.getPdfCid
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.showLog
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

/**
 * Fragment bound through the base class to ChecksOrderPopulate as its shared flow data and
 * ChecksOrderStep2VM as its view model.
 */
class ChecksOrderStep2Verify : BaseVMFlowFragment<ChecksOrderPopulate, ChecksOrderStep2VM>(ChecksOrderStep2VM::class.java) {

    private lateinit var mFlowNavigation: FlowNavigationView
    private lateinit var mCommissionsExpandable: NewCommissionView
    private lateinit var mInfoExpandableWithTitle: ExpandableLayoutWithTitle
    private lateinit var mCheckDataText1: AppCompatTextView
    private lateinit var mCheckDataText2: AppCompatTextView
    private lateinit var mCheckDataText3: AppCompatTextView
    private lateinit var mCheckDataText4: AppCompatTextView
    private lateinit var mCheckDataText5: AppCompatTextView
    private lateinit var mShimmerContainer: LinearLayout
    private lateinit var mCheckUpdateBtn: AppCompatButton
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mPhoneText: AppCompatTextView
    private lateinit var mPayeeIcon: AppCompatImageView
    private lateinit var mCommissionShimmer: ShimmerTextView
    private lateinit var mHowToOpenExpandable: ExpandableLayoutWithTitle
    private lateinit var mHowToOpenText: AppCompatTextView
    private lateinit var mHowToOpenList: RecyclerView

    /**
     * Empty until the first initData. Its emptiness decides whether the navigation items are set
     * with or without animation, and whether collectData copies it.
     */
    private var mNavList: List<String> = arrayListOf()
    /**
     * Holds the cid that getPdfCid returns, not the URL. Only showHomeData sets it, and
     * showBranchData does not clear it, so a value from an earlier home-delivery response stays.
     */
    private var mPdfUrl: String? = null
    private var mCheckType: String? = null
    /**
     * Created only when the reservation key is on. initText touches it only under the same key.
     */
    private lateinit var mHowToOpenAdapter: BulletsListRestoreLoginAdapter

    override fun getName(): String = "order_check_step2"

    override fun getLayout(): Int = R.layout.fragment_check_order_step2

    override fun initView(view: View) {
        super.initView(view)

        mFlowNavigation = view.findViewById(R.id.checks_order_step2_navigation)
        mCommissionsExpandable = view.findViewById(R.id.checks_order_expandable_commissions)
        mInfoExpandableWithTitle = view.findViewById(R.id.checks_order_expandable_attention)
        mCheckDataText1 = view.findViewById(R.id.checks_order_2_print1)
        mCheckDataText2 = view.findViewById(R.id.checks_order_2_print2)
        mCheckDataText3 = view.findViewById(R.id.checks_order_2_print3)
        mCheckDataText4 = view.findViewById(R.id.checks_order_2_print4)
        mCheckDataText5 = view.findViewById(R.id.checks_order_2_print5)
        mShimmerContainer = view.findViewById(R.id.checks_order_2_shimmer)
        mCheckUpdateBtn = view.findViewById(R.id.checks_order_update_button)
        mBottomBarView = view.findViewById(R.id.checks_order_accept)
        mPhoneText = view.findViewById(R.id.checks_order_phone_text)
        mPayeeIcon = view.findViewById(R.id.checks_order_2_bg_mutav)
        mCommissionShimmer = view.findViewById(R.id.checks_order_step_2_expandable_commissions_shimmer)
        mHowToOpenExpandable = view.findViewById(R.id.checks_order_how_to_open)
        mHowToOpenText = view.findViewById(R.id.checks_order_how_to_open_text)
        mHowToOpenList = view.findViewById(R.id.checks_order_how_to_open_list)

        // Registers the bar and the navigation view as lifecycle observers of this fragment.
        lifecycle.addObserver(mBottomBarView)
        lifecycle.addObserver(mFlowNavigation)

        // The left button moves the flow forward. If mClickButtons is null, the click does
        // nothing.
        mBottomBarView.mLeftClicked = {
            mClickButtons?.onProceed()
        }

        // initAdapter must run before initText, because initText calls setItems on the adapter
        // that initAdapter creates.
        initUpdateAddressButton()
        initAdapter()
        initText()
    }


    private fun initAdapter(){
        // The key defaults to false when absent. In that case the list gets no layout manager or
        // adapter.
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)){
            mHowToOpenAdapter = BulletsListRestoreLoginAdapter(
                requireContext(),
                R.color.colorAccent,
                R.font.font_branotec_light,
                true,
                dpToPx(10)
            )
            mHowToOpenList.layoutManager = LinearLayoutManager(mHowToOpenList.context)
            mHowToOpenList.adapter = mHowToOpenAdapter
            // Turns off the list's own nested scrolling so it scrolls together with its parent.
            mHowToOpenList.isNestedScrollingEnabled = false
        }
    }

    private fun initText(){
        val staticDataManager = StaticDataManager
        if (staticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)){
            // Builds a two-line title whose second line is wrapped in asterisks, then sets it with
            // StyleType.BOLD.
            val title = staticDataManager.getStaticText(6360) + "\n" + "*" + staticDataManager.getStaticText(6361) + "*"
            mHowToOpenExpandable.setTitleWithStyleType(title, StyleType.BOLD)
            mHowToOpenExpandable.visible()

            mHowToOpenText.text = staticDataManager.getStaticText(6364)

            // Two bullet items are shown, in this order: text 6363 first, then 6362.
            val items = arrayListOf(
                BulletsListRestoreLoginAdapter.BulletData(staticDataManager.getStaticText(6363), true),
                BulletsListRestoreLoginAdapter.BulletData(staticDataManager.getStaticText(6362), true)
            )

            mHowToOpenAdapter.setItems(items)
        }
    }

    private fun initUpdateAddressButton(){
        if (StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)){
            val text = StaticDataManager.getStaticText(6370)
            mCheckUpdateBtn.text = text
            mCheckUpdateBtn.setOnClickListener {
                // Both branches use request code 250, which is the only code onActivityResult acts
                // on.
                startActivityForResult(Intent(requireContext(),UpdateInfoIntroActivity::class.java),250)
            }

        } else {
            mCheckUpdateBtn.setOnClickListener {
                val intent = Intent(requireContext(), UpdatePersonalInformationAddressFlowActivity::class.java)
                // Extra passed only to the address flow activity, not to the intro activity.
                intent.putExtra("update_address_only_back", true)
                startActivityForResult(intent, 250)
            }
        }
    }

    /**
     * Maps each view model state to a screen action. Any other state is ignored.
     */
    override fun observe() {

        mViewModel?.apply {
            mFirstLiveData.observe(this@ChecksOrderStep2Verify) {
                when (it) {
                    is ChecksOrderState.SuccessVerify -> initData(it.success)
                    is ChecksOrderState.Loading -> startLoading()
                    is ChecksOrderState.SuccessAddress -> onAddressArrive(it.success)
                    is ChecksOrderState.Error -> showError(it.error)
                    is ChecksOrderState.Reload -> reload()
                    is ChecksOrderState.BlockBusinessError -> showErrorPopUp(it.error)
                    else -> {}
                }
            }
        }

    }

    private fun onAddressArrive(response: ChecksOrderInitResponse) {
        // Stays empty when no chequebook has type code 1. A null address also becomes empty.
        var accountAddress = ""

        // The address of the last chequebook of type 1 is used
        for (item in response.chequebooks) {
            if (item.chequebookTypeCode == 1) {
                accountAddress = item.accountAddress ?: ""
            }
        }
        // The address is written into the populator before load is called, so load receives the
        // updated populator. If the populator live data is null, neither step happens.
        getPopulatorLiveData()?.value?.defaultAccountAddress = accountAddress
        getPopulatorLiveData()?.let { mViewModel.load(it) }
    }

    /**
     * Only the commission shimmer restarts. The print-line shimmer container is left as it is.
     */
    private fun reload() {

        mCommissionShimmer.visible()
        mCommissionShimmer.startShimmering()
    }

    /**
     * Sends the message to the previous screen, then stops every shimmer so none keeps running.
     */
    private fun showError(error: BranotecException) {
        showErrorOnPreviousScreen(error.messageText)
        stopShimmering()
    }

    /**
     * Hides the commissions and starts every ShimmerTextView among the container's children, plus
     * the separate commission shimmer.
     */
    private fun startLoading() {
        mCommissionsExpandable.gone()

        mShimmerContainer.visible()
        mShimmerContainer.allChildren.forEach {
            if (it is ShimmerTextView) it.startShimmering()
        }
        mCommissionShimmer.visible()
        mCommissionShimmer.startShimmering()
    }

    /**
     * Reverses startLoading but does not show the commissions again. initData does that after
     * calling this.
     */
    private fun stopShimmering() {
        mShimmerContainer.allChildren.forEach {
            if (it is ShimmerTextView) it.stopShimmering()
        }
        mShimmerContainer.gone()

        mCommissionShimmer.stopShimmering()
        mCommissionShimmer.gone()
    }

    /**
     * Builds one big NEXT button with the given text, with no second button. The left button is
     * then enabled explicitly.
     */
    private fun initBottomConfig(text: String){
        val button = BottomButtonConfig.Builder()
            .setText(text)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setStyle(R.style.FlowProceedButton)
            .build()

        mBottomBarView.setBottomConfig(
            BottomConfig(
                button,
                null
            )
        )
        mBottomBarView.enableLeftButton()
    }

    private fun initData(response: ChecksOrderApproveResponse) {
        val checkBook = response.checkBookData

        val checkCount =
            getString(R.string.checks_order_personal, checkBook?.chequebookOrderedQuantity.toString())
        // Negotiability code 1 selects the "without" text. Any other value, including a null
        // checkBook, selects the payee-only text.
        val checkType = if (checkBook?.chequeNegotiabilityTypeCode == 1) {
            getString(R.string.checks_order_with_out_text)
        } else {
            getString(R.string.checks_order_mutav_only_text)
        }
        // Delivery code 2 means address. Anything else, including null, means branch. This same
        // test chooses showHomeData or showBranchData below.
        val checkPlace = if (checkBook?.deliveryAddressTypeCode == 2) {
            getString(R.string.checks_order_address_text)
        } else {
            getString(R.string.checks_order_branch_text)
        }

        stopShimmering()

        // Items animate in only the first time. Later responses, for example after an address
        // change, replace them without animation.
        if (mNavList.isEmpty()) {
            mNavList = mutableListOf(checkCount, checkType, checkPlace)
            mFlowNavigation.setItems(mNavList)
        } else {
            mNavList = mutableListOf(checkCount, checkType, checkPlace)
            mFlowNavigation.setItemsWithoutAnimations(mNavList)
        }

        showLog(checkCount)

        // Tapping the navigation summary returns to the previous step.
        mFlowNavigation.mClicks = {
            mClickButtons?.onBack()
        }

        val printLine1 = response.printLines.printLine1
        val printLine2 = response.printLines.printLine2
        val printLine3 = response.printLines.printLine3
        val printLine4 = response.printLines.printLine4
        val printLine5 = response.printLines.printLine5

        // Each of the five lines is handled on its own. A null or empty line is hidden with gone,
        // so it takes no space.
        if (printLine1.isNullOrEmpty()) {
            mCheckDataText1.gone()
        } else {
            mCheckDataText1.text = printLine1
            mCheckDataText1.visible()
        }

        if (printLine2.isNullOrEmpty()) {
            mCheckDataText2.gone()
        } else {
            mCheckDataText2.text = printLine2
            mCheckDataText2.visible()
        }

        if (printLine3.isNullOrEmpty()) {
            mCheckDataText3.gone()
        } else {
            mCheckDataText3.text = printLine3
            mCheckDataText3.visible()
        }

        if (printLine4.isNullOrEmpty()) {
            mCheckDataText4.gone()
        } else {
            mCheckDataText4.text = printLine4
            mCheckDataText4.visible()
        }

        if (printLine5.isNullOrEmpty()) {
            mCheckDataText5.gone()
        } else {
            mCheckDataText5.text = printLine5
            mCheckDataText5.visible()
        }

        if (checkBook?.deliveryAddressTypeCode == 2) {
            showHomeData(response)
        } else {
            showBranchData(response)
        }

        // Commissions come from the full disclosure data, titled with the toolbar title string.
        // They are shown once set.
        mCommissionsExpandable.setCommissionsData(
            response.fullDisclosureData,
            context?.getString(R.string.checks_order_toolbar_title),
            true
        )
        mCommissionsExpandable.visible()

        mCheckType = checkBook?.chequebookTypeDescription

    }

    /**
     * Branch delivery marks step 2 to be skipped. showHomeData removes the mark, so switching
     * delivery type updates the skip list both ways.
     */
    private fun showBranchData(response: ChecksOrderApproveResponse) {
        addStepToSkip(2)

        if (response.deliveryAddressMessages.isNotEmpty()) {
            val stringBuilder = StringBuilder()
            // Each message is followed by a newline, so the text ends with one. For example,
            // messages A and B become "A\nB\n".
            for (message in response.deliveryAddressMessages) {
                stringBuilder.append(message.messageDescription).append("\n")
            }
            // Inflated with no parent, then styled here. It is appended to the expandable, which
            // populate clears.
            val bodyTextView =
                LayoutInflater.from(context)
                    .inflate(R.layout.item_text_layout, null) as TextView
            bodyTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue_marine))
            bodyTextView.textSize = 13f

            bodyTextView.text = stringBuilder.toString()
            bodyTextView.typeface = ResourcesCompat.getFont(requireContext(), R.font.font_branotec_light)

            mInfoExpandableWithTitle.addView(bodyTextView)
            mInfoExpandableWithTitle.visible()

        }
    }

    private fun showHomeData(response: ChecksOrderApproveResponse) {
        removeStepToSkip(2)

        // A missing link anywhere in the metadata chain falls back to an empty string before the
        // cid is taken.
        val pdfUrl = response.metadata?.attributes?.pdfRestUrlMetadata?.url ?: ""
        val cid = getPdfCid(pdfUrl)

        mPdfUrl = cid
        mInfoExpandableWithTitle.gone()
    }

    override fun populate(populate: ChecksOrderPopulate?) {
        // Each flag is true only for its exact code: SMS switch 1, delivery type 2, negotiability
        // type 2. A null populate or request makes all three false.
        val sendPhone = populate?.request?.smsSendingApprovalSwitch == 1
        val deliveryIsAddress = populate?.request?.deliveryAddressTypeCode == 2
        val isMutav = populate?.request?.chequeNegotiabilityTypeCode == 2
        val staticManager = StaticDataManager
        val phone = if (staticManager.getAndroidKey("isChequeReservationAddressEnabled", false)){
            val prefix = populate?.request?.phoneNumberPrefix
            val number = populate?.request?.phoneNumber
            // Mask the first four digits of the phone number
            val updatedNumber = if ((number?.length ?: 0) >= 6){
                number?.replaceRange(0, 4, "****")
            } else {
                number
            }
            "$prefix-$updatedNumber"
        } else {
            "${populate?.request?.phoneNumberPrefix}-${populate?.request?.phoneNumber}"
        }

        if (sendPhone) {
            val staticText = staticManager.getStaticText(1121)
            // The phone is prefixed with the Unicode left-to-right mark so its characters keep
            // their order inside the static text.
            val text = findAndReplace(staticText, "\u200E$phone")
            mPhoneText.text = text
            mPhoneText.visible()
        } else {
            mPhoneText.gone()
        }

        showPayeeIcon(isMutav)

        // Address delivery uses static text 6374 when the key is on, otherwise a string resource.
        // Branch delivery always uses the second accept string.
        if (deliveryIsAddress) {
            val staticString = if (staticManager.getAndroidKey("isChequeReservationAddressEnabled", false)){
                staticManager.getStaticText(6374)
            } else {
                getString(R.string.checks_order_accept_button)
            }
            initBottomConfig(staticString)
        } else {
            val string = getString(R.string.checks_order_accept_button_2)
            initBottomConfig(string)
        }
        // Clears the expandable so the message view showBranchData added on an earlier pass is
        // removed.
        mInfoExpandableWithTitle.clearContent()
    }

    private fun showPayeeIcon(isMutav: Boolean) {
        if (isMutav) {
            mPayeeIcon.visible()
        } else {
            mPayeeIcon.gone()
        }
    }

    /**
     * navList is copied only when non-empty, so an empty list never overwrites an earlier value.
     * ignoreRest is always set to true.
     */
    override fun collectData(populate: ChecksOrderPopulate) {
        populate?.pdfUrl = mPdfUrl
        populate?.checkTypeDescription = mCheckType
        if (mNavList.size > 0) {
            populate?.navList = mNavList
        }
        populate?.ignoreRest = true
    }

    /**
     * This step never blocks moving forward.
     */
    override fun conditionSatisfied(): Boolean = true

    /**
     * Codes 35 and 56 show the block message without touching the populator. Every other code
     * marks the populator as blocked and stores the message code. Code 45 then gets the same
     * -9999999 value as 35 and 56, and the rest get -1.
     */
    private fun showErrorPopUp(it: BranotecException) {
        when (it.errorCode) {
            35, 56 -> showErrorOnBusinessBlock(it.messageText, -9999999)
            else -> {
                getPopulatorLiveData()?.value?.isCurrentBlock = true
                getPopulatorLiveData()?.value?.errorString = it.messageCode
                showErrorOnBusinessBlock(it.messageText, (if (it.errorCode == 45) -9999999 else -1))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only 250 is handled, matching both address launches in initUpdateAddressButton.
        if (requestCode == 250) {

            var showLoading = false
            // A loading refresh happens on RESULT_OK, or on any result when the reservation key is
            // on. invisible is used rather than gone, so the lines keep their space while the new
            // data loads.
            if (resultCode == Activity.RESULT_OK || StaticDataManager.getAndroidKey("isChequeReservationAddressEnabled", false)) {
                showLoading = true
                mCheckDataText1.invisible()
                mCheckDataText2.invisible()
                mCheckDataText3.invisible()
                mCheckDataText4.invisible()
                mCheckDataText5.invisible()
            }
            // The flag is stored in the populator before getAddress is called. getAddress is
            // called even when the result is not OK, with showLoading set to false.
            getPopulatorLiveData()?.value?.showLoading = showLoading
            mViewModel?.getAddress(showLoading)
        }
    }
}
