/*
 * Drives the first step of a card-cancellation flow, where the user chooses a delivery spot: the
 * customer's own branch, another branch picked from a searchable list, or their address. The view
 * model's live data emits states that observe routes to onSuccess, displayBranchData,
 * getBranchesSuccess and the error handlers. Those handlers write shared mutable fields (branch
 * texts, branch numbers, option flags, mDeliveryTypeCode) and swap shimmer placeholders for
 * content. A remote key picks an older or a newer flow, and in the newer flow checkDeliveryStatus
 * must run before the option flags are read. conditionSatisfied gates proceeding, and collectData
 * copies the fields into the populate template, which reload and onReloadSuccess later read back.
 */
package com.branotec.bl.features.flows.cancelCreditCard.steps

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.GeneralSearchWithServiceDialog
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardState
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardStep1VM
import com.branotec.bl.features.flows.checksOrder.adapters.TimelineAdapter
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.CancelCreditCardPopulate
import com.branotec.bl.model.response.cancelCreditCard.BranchInfo
import com.branotec.bl.model.response.checksOrder.BranchDataResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.isVisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.SwitchBtnView
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class CancelCreditCardStep1 :
    BaseVMFlowFragment<CancelCreditCardPopulate, CancelCreditCardStep1VM>(CancelCreditCardStep1VM::class.java) {

    /**
     * View references bound in initView; being lateinit, any use before initView runs throws.
     */
    private lateinit var mBankHoursList: RecyclerView
    private lateinit var mFloatingButtons: FlowNavigationView
    private lateinit var mBranchTitle: AppCompatTextView
    private lateinit var mBranchStreet: AppCompatTextView
    private lateinit var mBranchCity: AppCompatTextView
    private lateinit var mBranchOption: AppCompatTextView
    private lateinit var mNoBranchText: AppCompatTextView

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAddressSwitchBtn: SwitchBtnView
    private lateinit var mShimmerAddressTitle: ShimmerTextView
    private lateinit var mShimmerAddressIcon: ShimmerProfile
    private lateinit var mShimmerAddress: ShimmerTextView
    private lateinit var mShimmerHeader1: ShimmerTextView
    private lateinit var mUpperGreyHeader: UpperGreyHeader

    private lateinit var mBankHoursAdapter: TimelineAdapter
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mAddressIcon: AppCompatImageView
    private lateinit var mError: AppCompatTextView
    private lateinit var mTopError: AppCompatTextView

    /**
     * The list last passed to the floating buttons by populate; collectData hands it on to the
     * template.
     */
    private var mFloatingArray: ArrayList<String>? = null
    /**
     * Display texts for the branch card, rebuilt by onSuccess and displayBranchData and restored
     * from the populate on reload; onDeliverySpotChanged copies them back into the views when
     * branch delivery is shown.
     */
    private var mBranchInfo: String = ""
    private var mBranchInfoStreet: String = ""
    private var mBranchInfoCity: String = ""
    /**
     * The customer's own branch number; displayBranchData compares every loaded branch against it
     * to set mNewBranchWasChoose.
     */
    private var mOriginBranchNumber: String? = null
    /**
     * Branch whose details are loaded or requested; collectData passes it to later steps.
     */
    private var mBranchNumber: String = ""
    private var mCardWasLost: Boolean = false
    /**
     * Tracks whether the address placeholders are running, so the switch listener clears them only
     * once.
     */
    private var mShimmerIsShown: Boolean = true
    private var reconfigureBranchTitle: Boolean = false

    /**
     * The feature key, read in initView and again after each reload; the next three flags start
     * false and only checkDeliveryStatus sets them, from the branch info's delivery options.
     */
    private var mIsNewCancelCardEnabled: Boolean = false
    private var mIsYourAddressEnabled: Boolean = false
    private var mIsYourBranchEnabled: Boolean = false
    private var mIsOtherBranchEnabled: Boolean = false
    /**
     * True when other-branch and address delivery are offered but own-branch is not; set in
     * onSuccess.
     */
    private var mIsOtherBranchAndAdressOnly: Boolean = false
    /**
     * True when the last loaded branch differs from mOriginBranchNumber; decides "2" versus "1" in
     * getDeliveryAddressTypeCode.
     */
    private var mNewBranchWasChoose: Boolean = false
    /**
     * Set once reload takes the re-request path; afterwards onSuccess skips first-visit view setup
     * and populate updates the floating buttons without animation.
     */
    private var reloadStep1: Boolean = false

    /**
     * Cached details of the shown branch; set to null before each getAllBranchDetails request and
     * on a details error, so the switch listener knows it must fetch again.
     */
    private var mBranchDataResponse: BranchDataResponse? = null
    private var mBranchData: BranchInfo? = null
    private var mBranchItem: GeneralOption? = null
    /**
     * Options from the branch search, reused so later dialog openings skip the search.
     */
    private val mBranchesList = arrayListOf<GeneralOption>()
    private var branchDialog: GeneralSearchWithServiceDialog? = null
    /**
     * Stays -1 until the dialog reports a picked position; reload uses it to find the item to
     * unselect.
     */
    private var mPositionInSearchDialog: Int = -1

    // Delivery type codes: "1" = your branch, "2" = other branch, "3" = your address, "0" = none chosen
    private var mIsDefaultOption: String = "0"
    /**
     * Starts as own branch; the switch listener, onSuccess and the dialog pick overwrite it, and
     * getDeliveryAddressTypeCode only checks whether it is "3".
     */
    private var mDeliveryTypeCode: String = "1"

    /**
     * Routes each state emitted by the view model to its handler; states not listed fall through
     * to the empty else.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is CancelCreditCardState.GetBranchesSuccess -> getBranchesSuccess(it.data)
                is CancelCreditCardState.GetBranchInfoSuccess -> onSuccess(it.success)
                is CancelCreditCardState.GetAllBranchDetailsSuccess -> displayBranchData(it.success, it.isOtherBranchFromReload)
                is CancelCreditCardState.GetBranchInfoReloadSuccess -> {
                    // In the new flow a reload result goes through onSuccess so the delivery
                    // options are read again; the old flow restores saved texts via
                    // onReloadSuccess.
                    if (mIsNewCancelCardEnabled) onSuccess(it.success) else onReloadSuccess(it.success)
                }
                is CancelCreditCardState.Reloading -> reload()
                is CancelCreditCardState.GetBranchInfoError -> onError(it.error)
                is CancelCreditCardState.GetBranchesError -> onErrorBranches()
                is CancelCreditCardState.GetAllBranchDetailsError -> onBranchesError(it.error)
                is CancelCreditCardState.BusinessBlock -> onBusinessBlock(it.error)
                is CancelCreditCardState.showDialogAndFinish -> showErrorOnBusinessBlock(it.error.messageText, 4)
                else -> {}
            }
        }
    }

    /**
     * Branch search failed; the error shows inside the dialog, and nothing happens if no dialog
     * was created yet.
     */
    private fun onErrorBranches() {
        branchDialog?.showError()
    }

    /**
     * Binds views, configures the address switch, wires its tap listener for the new flow and
     * finally sets the first placeholder state; mCardWasLost and the feature key are read here, so
     * every later handler sees them.
     */
    override fun initView(view: View) {
        super.initView(view)
        mBankHoursList = view.findViewById(R.id.cancel_card_step1_hours_list)
        mFloatingButtons = view.findViewById(R.id.cancel_card_floating_buttons)

        mBranchTitle = view.findViewById(R.id.cancel_card_step1_bank_branch)
        mBranchStreet = view.findViewById(R.id.cancel_card_step1_bank_address_street)
        mBranchCity = view.findViewById(R.id.cancel_card_step1_bank_address_city)

        mBranchOption = view.findViewById(R.id.cancel_card_step1_branch_option)
        mBranchOption.text = StaticDataManager.getStaticText(1493)
        mNoBranchText = view.findViewById(R.id.cancel_card_step1_no_branch)
        mNoBranchText.text = StaticDataManager.getStaticText(4324)

        mButtonsView = view.findViewById(R.id.cancel_card_step1_bottom_view)

        mAddressSwitchBtn = view.findViewById(R.id.cancel_card_step1_switch)
        // The bottom bar and the switch follow the fragment lifecycle.
        lifecycle.addObserver(mButtonsView)
        mAddressSwitchBtn.registerLifeCycle(lifecycle)
        mAddressSwitchBtn.mChopchickEnabled = true
        mAddressSwitchBtn.mButtonStatusEnabled = true
        mAddressSwitchBtn.mNegativeText = StaticDataManager.getStaticText(4305)
        mAddressSwitchBtn.mPositiveText = StaticDataManager.getStaticText(1298)
        mAddressSwitchBtn.needRefresh(false)

        mShimmerAddressTitle = view.findViewById(R.id.cancel_card_step1_switch_shimmer)
        mShimmerAddressIcon = view.findViewById(R.id.cancel_card_step1_bank_icon_shimmer)
        mShimmerAddress = view.findViewById(R.id.cancel_card_step1_bank_branch_shimmer)
        mShimmerHeader1 = view.findViewById(R.id.cancel_card_step1_header_shimmer)
        mUpperGreyHeader = view.findViewById(R.id.cancel_card_intro_title_step1)
        mError = view.findViewById(R.id.cancel_card_step1_error)
        mError.gone()
        mTopError = view.findViewById(R.id.cancel_card_step1_top_error)
        mTopError.gone()

        // True only when the populate's cancelCardReason is exactly "10"; a missing populate gives
        // false.
        mCardWasLost = (getPopulatorLiveData()?.value?.cancelCardReason == "10")
        mIsNewCancelCardEnabled = StaticDataManager.getAndroidKey("isNewCancelCardNewEnabled")

        if (mIsNewCancelCardEnabled) {
            mShimmerHeader1.visibility = View.VISIBLE
            mShimmerHeader1.startShimmering()
            mAddressSwitchBtn.visibility = View.VISIBLE
            // Runs on each switch tap; unchecked means address delivery, so any running
            // placeholders are cleared and the address view is shown.
            mAddressSwitchBtn.mOnSwitchClicked = { isChecked ->
                updateSwitchContentDescription(isChecked)
                mError.gone()
                mTopError.gone()
                if (!isChecked) {
                    if (mShimmerIsShown) clearShimmering()
                    onDeliverySpotChanged(!isChecked)
                    mDeliveryTypeCode = "3"
                } else {
                    // Checked means a branch; the code becomes "2" when only other-branch applies
                    // or other-branch is the default, otherwise "1".
                    mDeliveryTypeCode =
                        if (mIsOtherBranchAndAdressOnly || (mIsOtherBranchEnabled && mIsYourBranchEnabled && mIsDefaultOption == "2")) {
                            "2"
                        } else {
                            "1"
                        }
                    // Branch details are shown only when a branch is available: a picked other
                    // branch, or own branch when the default is "1" or "3"; for example, default
                    // "2" with both branch options and nothing picked yet falls to code "0" and
                    // the no-branch prompt.
                    if ((mIsOtherBranchEnabled && mIsYourBranchEnabled && mIsDefaultOption == "2" && mNewBranchWasChoose) ||
                        (mIsOtherBranchAndAdressOnly && mNewBranchWasChoose) ||
                        (mIsYourBranchEnabled && (mIsDefaultOption == "1" || mIsDefaultOption == "3"))
                    ) {
                        // No cached details means a fetch failed or was never made for the current
                        // branch, so mBranchNumber is requested with the code set to "2"; with
                        // cached details the branch view is simply shown again.
                        if (mBranchDataResponse == null) {
                            handleShimmeringForBranchDetails()
                            mDeliveryTypeCode = "2"
                            mViewModel.getAllBranchDetails(mBranchNumber)
                        } else {
                            onDeliverySpotChanged(!isChecked)
                        }
                    } else {
                        mDeliveryTypeCode = "0"
                        noBranchShimmeringDisable()
                    }
                }
            }
        } else {
            // The old flow has no delivery switch.
            mAddressSwitchBtn.visibility = View.GONE
        }
        // Old flow only; the new flow sets the header title in onSuccess once the delivery options
        // are known.
        if (!mIsNewCancelCardEnabled) {
            mUpperGreyHeader.setHeaderTitle(if (mCardWasLost) StaticDataManager.getStaticText(1495) else StaticDataManager.getStaticText(4304))
        }

        // The adapter shares the fragment's disposable container, so its subscriptions end with
        // the fragment's.
        mBankHoursAdapter = TimelineAdapter(mBaseCompositeDisposable)
        mBankHoursList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mBankHoursList.adapter = mBankHoursAdapter

        mAddressIcon = view.findViewById(R.id.cancel_card_step1_bank_icon)

        setButtons()
        // The new flow starts with just the switch placeholder and every branch line hidden until
        // onSuccess; the old flow starts the full address placeholders.
        if (mIsNewCancelCardEnabled) handleFirstTimeShimmering(true) else handleShimmering(true)
    }

    /**
     * Wires the floating header buttons, the single bottom proceed button and the branch-option
     * text.
     */
    private fun setButtons() {

        mFloatingButtons.mClicks = { index ->
            when (index) {
                // In the new flow populate adds an extra item before the card item, so index 0
                // leaves the activity with result code 3 and index 1 goes back; in the old flow
                // index 0 is the card item and goes back.
                0 -> {
                    if (!mIsNewCancelCardEnabled) {
                        mClickButtons?.onBack()
                    } else {
                        activity?.setResult(3)
                        activity?.finish()
                    }
                }
                1 -> mClickButtons?.onBack()
            }
        }

        val leftButtonConfig =
            BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()

        mButtonConfig = BottomConfig(leftButtonConfig)
        mButtonsView.setBottomConfig(mButtonConfig)

        // Proceeding is handed to the flow's button callback, which is expected to consult
        // conditionSatisfied.
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }

        // Taps on the branch-option text are throttled by Constants.BUTTON_DURATION milliseconds
        // so a double tap opens one dialog; an empty list also starts a search whose result
        // reaches getBranchesSuccess.
        mBaseCompositeDisposable.add(
            RxView.clicks(mBranchOption)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (mBranchesList.isEmpty()) {
                        openSearchDialog()
                        mViewModel.search()
                    } else {
                        openSearchDialog()
                    }
                }
        )
    }

    /**
     * Handles the customer's branch info; the old flow builds the title, fetches details and shows
     * the branch, while the new flow first reads the delivery options and then sets up the switch
     * and view according to the default option.
     */
    private fun onSuccess(branchInfo: BranchInfo?) {
        if (branchInfo != null) {
            mBranchData = branchInfo
            if (!mIsNewCancelCardEnabled) {
                // The title is "number - name", or whichever part exists, or empty; e.g. number
                // "12" and name "Main" give "12 - Main".
                mBranchInfo = if (branchInfo.branchNumber != null && branchInfo.branchName != null) {
                    branchInfo.branchNumber + " - " + branchInfo.branchName
                } else {
                    branchInfo.branchNumber ?: branchInfo.branchName ?: ""
                }
                mBranchTitle.text = mBranchInfo
                // Saved in the populate so the business-block path of reload can restore it.
                getPopulatorLiveData()?.value?.originBranchInfo = mBranchInfo
                branchInfo.branchNumber?.let {
                    mViewModel.getAllBranchDetails(it)
                    mBranchNumber = it
                    mOriginBranchNumber = it
                }
                // On a reload the view is left to displayBranchData once the requested details
                // arrive.
                if (!reloadStep1) {
                    handleShimmering(false)
                    onDeliverySpotChanged(false)
                }
            } else {
                // Must run before the flag checks below; with no delivery options every flag stays
                // false and the default stays "0", so no branch of the later when matches and only
                // the header is updated.
                checkDeliveryStatus()
                mDeliveryTypeCode = mIsDefaultOption
                disableHeaderShimmering()

                mUpperGreyHeader.setHeaderTitle(if (!mIsYourAddressEnabled) StaticDataManager.getStaticText(1495) else StaticDataManager.getStaticText(4304))

                // Address and at least one branch option are offered, so the switch is usable and
                // the own-branch title is prepared whatever the default is.
                if (mIsYourAddressEnabled && (mIsYourBranchEnabled || mIsOtherBranchEnabled)) {
                    mBranchInfo = if (branchInfo.branchNumber != null && branchInfo.branchName != null) {
                        branchInfo.branchNumber + " - " + branchInfo.branchName
                    } else {
                        branchInfo.branchNumber ?: branchInfo.branchName ?: ""
                    }
                    mBranchTitle.text = mBranchInfo
                    getPopulatorLiveData()?.value?.originBranchInfo = mBranchInfo
                    branchInfo.branchNumber?.let {
                        mBranchNumber = it
                        mOriginBranchNumber = it
                    }
                    if (mIsOtherBranchEnabled && !mIsYourBranchEnabled) mIsOtherBranchAndAdressOnly = true

                    // Defaults "1" and "2" call toggleSwitch(false) and the address default calls
                    // toggleSwitch(true); for "2" the stored delivery branch is fetched only on
                    // reload, and a first visit shows the no-branch prompt until a branch is
                    // picked.
                    when (mIsDefaultOption) {
                        "1" -> {
                            toggleSwitch(false)
                            mBranchDataResponse = null
                            mViewModel.getAllBranchDetails(mOriginBranchNumber ?: "")
                        }
                        "2" -> {
                            toggleSwitch(false)
                            if (reloadStep1) {
                                mBranchNumber = branchInfo.deliveryBranchNumber ?: ""
                                mBranchDataResponse = null
                                // The true argument comes back in the result state as
                                // isOtherBranchFromReload.
                                mViewModel.getAllBranchDetails(mBranchNumber, true)
                            } else {
                                noBranchShimmeringDisable()
                            }
                        }
                        "3" -> {
                            // On a first visit the switch is left as it is; on reload it is
                            // flipped only when getCurrentState reports false.
                            if (reloadStep1)
                                if (!mAddressSwitchBtn.getCurrentState()) toggleSwitch(true)
                        }
                    }

                    if (mIsDefaultOption == "3") {
                        handleShimmering(false)
                        onDeliverySpotChanged(true)
                    }
                } else {
                    // Only one kind of option is usable here, so the default alone decides what is
                    // shown.
                    when {
                        mIsDefaultOption == "1" -> {
                            mDeliveryTypeCode = "1"
                            mBranchDataResponse = null
                            mViewModel.getAllBranchDetails(mOriginBranchNumber ?: "")
                        }
                        mIsDefaultOption == "2" -> {
                            mDeliveryTypeCode = "2"
                            if (reloadStep1) {
                                mBranchNumber = branchInfo.deliveryBranchNumber ?: ""
                                mBranchDataResponse = null
                                mViewModel.getAllBranchDetails(mBranchNumber, true)
                            } else {
                                noBranchShimmeringDisable()
                            }
                        }
                        mIsDefaultOption == "3" -> {
                            mDeliveryTypeCode = "3"
                            // Address-only delivery gets its own header text, replacing the one
                            // set above.
                            mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(4327))

                            mBranchInfo = if (branchInfo.branchNumber != null && branchInfo.branchName != null) {
                                branchInfo.branchNumber + " - " + branchInfo.branchName
                            } else {
                                branchInfo.branchNumber ?: branchInfo.branchName ?: ""
                            }

                            mBranchTitle.text = mBranchInfo
                            getPopulatorLiveData()?.value?.originBranchInfo = mBranchInfo
                            branchInfo.branchNumber?.let {
                                mBranchNumber = it
                                mOriginBranchNumber = it
                            }

                            handleShimmering(false)
                            onDeliverySpotChanged(true)
                        }
                    }
                }
            }
        }
    }

    private fun disableHeaderShimmering() {
        mUpperGreyHeader.visibility = View.VISIBLE
        mShimmerHeader1.stopShimmering()
        mShimmerHeader1.visibility = View.GONE
    }

    /**
     * Old-flow reload: texts and numbers come from what collectData saved in the populate, not
     * from branchInfo; cached details are reused when present, and address delivery ("3") skips
     * branch details.
     */
    private fun onReloadSuccess(branchInfo: BranchInfo?) {
        if (branchInfo != null) {
            val populate = getPopulatorLiveData()?.value
            populate?.let {
                mBranchData = branchInfo
                mBranchInfo = it.branchInfo ?: ""
                mBranchInfoStreet = it.branchStreet ?: ""
                mBranchInfoCity = it.branchCity ?: ""
                mOriginBranchNumber = it.originBranchNumber ?: ""
                mBranchNumber = it.branchNumber ?: ""

                if (it.deliveryAddressTypeCode != "3") {
                    it.branchDataResponse?.let { branchData ->
                        displayBranchData(branchData)
                    } ?: run {
                        mBranchDataResponse = null
                        mViewModel.getAllBranchDetails(mBranchNumber)
                    }
                } else {
                    handleShimmering(false)
                    onDeliverySpotChanged(true)
                }
            }
            // The key is read again, so a changed remote value applies from here on.
            mIsNewCancelCardEnabled = StaticDataManager.getAndroidKey("isNewCancelCardNewEnabled")
        }
    }

    /**
     * A failed info request stops the placeholders and replaces the screen with the shared error
     * view.
     */
    private fun onError(error: BranotecException?) {
        clearShimmering()
        showErrorOnCurrentScreen()
    }

    private fun onBusinessBlock(error: BranotecException?) {
        showErrorOnBusinessBlock(error?.messageText, 4)
    }

    /**
     * Details request failed: the cache is dropped so a later switch tap fetches again,
     * placeholders stop, and the error text shows; conditionSatisfied reads that text's visibility
     * to block proceeding.
     */
    private fun onBranchesError(error: BranotecException?) {
        mBranchDataResponse = null
        clearShimmering(true)
        mError.text = StaticDataManager.getStaticText(4319)
        mError.visible()
    }

    /**
     * Stops the address placeholders; with updateSwitch in the new flow, the switch becomes
     * visible where address and a branch option both exist, else invisible.
     */
    private fun clearShimmering(updateSwitch: Boolean = false) {
        mShimmerIsShown = false
        mShimmerAddressIcon.stopShimmering()
        mShimmerAddress.stopShimmering()
        mShimmerAddressTitle.visibility = View.GONE
        mShimmerAddress.visibility = View.GONE
        mShimmerAddressIcon.visibility = View.GONE
        if (updateSwitch && mIsNewCancelCardEnabled) {
            if (mIsYourAddressEnabled && (mIsYourBranchEnabled || mIsOtherBranchEnabled)) mAddressSwitchBtn.visibility = View.VISIBLE else mAddressSwitchBtn.visibility = View.INVISIBLE
        }
    }

    /**
     * Replaces mBranchesList; each entry is "number - name", the form the pick listener splits
     * on.
     */
    private fun getBranchesSuccess(data: BranchesList) {
        mBranchesList.clear()
        data.branches?.forEach {
            val text = it.branchNumber + " - " + it.branchName
            mBranchesList.add(GeneralOption(text))
        }
        // A dialog created earlier gets the new list; otherwise one is created and picks up the
        // now filled list.
        branchDialog?.let { dialog ->
            dialog.setItemList(mBranchesList)
        } ?: run {
            openSearchDialog()
        }
    }

    /**
     * Creates a new dialog on every call and keeps the latest in branchDialog, where
     * getBranchesSuccess and onErrorBranches reach it.
     */
    private fun openSearchDialog() {
        branchDialog = GeneralSearchWithServiceDialog(requireContext(), lifecycle).apply {
            setDialogTitle(getString(R.string.branch_dialog_title))
            if (mBranchesList.isNotEmpty())
                setItemList(mBranchesList)
            onItemPositionPickedListener {
                mPositionInSearchDialog = it
            }
            // On a pick, clears the populate's businessBlock flag, shows the detail placeholders
            // and requests details for the text before the first space; e.g. "12 - Main" requests
            // "12".
            onItemPickedListener {
                getPopulatorLiveData()?.value?.businessBlock = false
                mBranchItem = it
                val text = it.text
                reconfigureBranchTitle = true
                handleShimmeringForBranchDetails()
                mBranchDataResponse = null
                mViewModel.getAllBranchDetails(text.substringBefore(" "))
                mDeliveryTypeCode = "2"
            }
            // Hides the keyboard left open by the dialog's search field.
            setOnDismissListener {
                this@CancelCreditCardStep1.hideKeyboard()
            }
        }
    }

    /**
     * Stores the loaded details as the current branch, builds its texts and then decides whether
     * to switch to the branch view; a null response skips the texts but still runs the view
     * decision.
     */
    private fun displayBranchData(response: BranchDataResponse?, fromReload: Boolean = false) {
        response?.let { data ->
            mBranchDataResponse = data
            mBankHoursAdapter.setItems(data, requireContext())
            mBranchInfo = if (data.branchNumber != null && data.branchName != null) {
                data.branchNumber + " - " + data.branchName
            } else {
                data.branchNumber ?: data.branchName ?: ""
            }
            mBranchTitle.text = mBranchInfo
            // The zip is appended only when it is non-null and not 0; e.g. city "Town" with zip
            // 5000 gives "Town, 5000", with zip 0 just "Town".
            mBranchInfoCity = data.cityName + if (data.zipCode != null && data.zipCode != 0) {
                ", " + data.zipCode
            } else {
                ""
            }
            // The street line is built from a resource format with street and building number, and
            // is empty when the street name is null or empty.
            mBranchInfoStreet = if (!data.streetName.isNullOrEmpty()) {
                requireContext().getString(
                    R.string.cancel_card_step1_branch_street, data.streetName ?: "", data.buildingNum ?: ""
                )
            } else ""

            // Loading the customer's own branch saves its street and city for reload; any other
            // branch sets mNewBranchWasChoose.
            if (data.branchNumber == mOriginBranchNumber) {
                getPopulatorLiveData()?.value?.originBranchStreet = mBranchInfoStreet
                getPopulatorLiveData()?.value?.originBranchCity = mBranchInfoCity
                mNewBranchWasChoose = false
            } else {
                mNewBranchWasChoose = true
            }
            data.branchNumber?.let {
                mBranchNumber = it
            }
            mBranchStreet.text = mBranchInfoStreet
            mBranchCity.text = mBranchInfoCity
        }

        // Without an address option the new flow only stops the placeholders and does not redraw
        // the branch lines.
        if (mIsNewCancelCardEnabled && !mIsYourAddressEnabled) {
            handleShimmering(false)
        } else if (mIsNewCancelCardEnabled && mDeliveryTypeCode == "3") {
            // Address delivery was chosen while the request was pending, so the address view stays.
        } else {
            handleShimmering(false)
            onDeliverySpotChanged(false)
        }
    }

    /**
     * true shows the address: the sofa icon and the branch info's partyFullAddress (or empty) as
     * title, hiding hours and branch lines; false restores the icon and texts of the current
     * branch.
     */
    private fun onDeliverySpotChanged(status: Boolean) {
        if (status) {
            mAddressIcon.setImageResource(R.drawable.ic_sofa)
            mBankHoursList.gone()
            mBranchOption.gone()
            mBranchData?.partyFullAddress?.let {
                mBranchTitle.text = it
            } ?: run { mBranchTitle.text = "" }
            mBranchStreet.invisible()
            mBranchCity.invisible()
            mNoBranchText.invisible()
        } else {
            mAddressIcon.setImageResource(R.drawable.ic_bank)
            mBankHoursList.visible()
            mBranchTitle.text = mBranchInfo
            mBranchStreet.text = mBranchInfoStreet
            mBranchCity.text = mBranchInfoCity
            mBranchStreet.visible()
            mBranchCity.visible()
            // The new flow hides the branch-option text unless picking another branch is offered.
            if (mIsNewCancelCardEnabled && !mIsOtherBranchEnabled) mBranchOption.gone() else mBranchOption.visible()
        }
        mAddressIcon.visible()
        mBranchTitle.visible()
    }

    /**
     * Called when a later step returns; one of three paths runs: no error on step 2 re-requests
     * the info, a business block resets to the origin branch, and anything else restores what
     * collectData saved.
     */
    fun reload() {
        val populate = getPopulatorLiveData()?.value

        // Compared with false explicitly, so a missing populate skips this path; if it also has no
        // business block, only the key is read again.
        if (populate?.errorOnStep2 == false) {
            reloadStep1 = true
            if (mIsNewCancelCardEnabled) {
                mNewBranchWasChoose = false
                mBranchDataResponse = null
                // The new flow drops any picked branch and returns to the origin branch before the
                // info is re-requested.
                mBranchNumber = mOriginBranchNumber ?: ""
            }
            handleShimmering(true)
            mViewModel.reloadCall()
        } else if (getPopulatorLiveData()?.value?.businessBlock == true) {
            populate?.let {
                mBranchInfo = it.originBranchInfo ?: ""
                mBranchInfoStreet = it.originBranchStreet ?: ""
                mBranchInfoCity = it.originBranchCity ?: ""
                mOriginBranchNumber = it.originBranchNumber ?: ""
                mBranchNumber = it.originBranchNumber ?: ""
                mBranchDataResponse = null
                mViewModel.getAllBranchDetails(mBranchNumber)
                mNewBranchWasChoose = false
                // A position reported by the dialog wins; without one the list is searched for
                // mBranchItem by equality, and if nothing matches nothing is unselected.
                val selectedBranchItem: GeneralOption? = if (mPositionInSearchDialog == -1) {
                    mBranchesList.find { data -> data == mBranchItem }
                } else {
                    mBranchesList[mPositionInSearchDialog]
                }
                selectedBranchItem?.isSelected = false
            }
            mIsNewCancelCardEnabled = StaticDataManager.getAndroidKey("isNewCancelCardNewEnabled")
        } else {
            populate?.let {
                mBranchInfo = it.branchInfo ?: ""
                mBranchInfoStreet = it.branchStreet ?: ""
                mBranchInfoCity = it.branchCity ?: ""
                mOriginBranchNumber = it.originBranchNumber ?: ""
                mBranchNumber = it.branchNumber ?: ""

                if (it.deliveryAddressTypeCode != "3") {
                    it.branchDataResponse?.let { branchData ->
                        displayBranchData(branchData)
                    } ?: run {
                        mBranchDataResponse = null
                        mViewModel.getAllBranchDetails(mBranchNumber)
                    }
                } else {
                    handleShimmering(false)
                    onDeliverySpotChanged(true)
                }
            }
            mIsNewCancelCardEnabled = StaticDataManager.getAndroidKey("isNewCancelCardNewEnabled")
        }
    }

    /**
     * Shows the no-branch prompt with the branch-option text swapped to a different static text,
     * hides the branch lines and all placeholders; handleShimmering swaps the text back.
     */
    private fun noBranchShimmeringDisable() {
        mShimmerIsShown = false
        mError.gone()
        mTopError.gone()
        mBranchOption.text = StaticDataManager.getStaticText(4325)
        mBranchOption.visibility = View.VISIBLE
        mShimmerAddressTitle.visibility = View.GONE
        mBankHoursList.visibility = View.GONE
        mBranchStreet.visibility = View.GONE
        mBranchCity.visibility = View.GONE
        if (mIsNewCancelCardEnabled) {
            if (mIsYourAddressEnabled && (mIsOtherBranchEnabled || mIsYourBranchEnabled)) {
                mShimmerAddressTitle.stopShimmering()
                mAddressSwitchBtn.visibility = View.VISIBLE
                mShimmerAddressTitle.visibility = View.GONE
            } else {
                mShimmerAddressTitle.stopShimmering()
                mAddressSwitchBtn.visibility = View.GONE
                mShimmerAddressTitle.visibility = View.GONE
            }
        }
        mShimmerAddressIcon.stopShimmering()
        mShimmerAddress.stopShimmering()
        mShimmerAddress.visibility = View.GONE
        mShimmerAddressIcon.visibility = View.GONE
        mNoBranchText.visibility = View.VISIBLE
        mBranchTitle.visibility = View.INVISIBLE
        mAddressIcon.visibility = View.VISIBLE
    }

    /**
     * true shows placeholders and hides content, false does the reverse; both reset the option
     * text and hide the no-branch prompt.
     */
    private fun handleShimmering(status: Boolean) {
        mShimmerIsShown = status
        mError.gone()
        mTopError.gone()
        mNoBranchText.visibility = View.GONE
        mBranchOption.text = StaticDataManager.getStaticText(1493)
        mBranchOption.visibility = if (status) View.INVISIBLE else View.VISIBLE
        mShimmerAddressTitle.visibility = View.GONE
        mBankHoursList.visibility = if (status) View.INVISIBLE else View.VISIBLE
        mBranchStreet.visibility = if (status) View.INVISIBLE else View.VISIBLE
        mBranchCity.visibility = if (status) View.INVISIBLE else View.VISIBLE
        if (mIsNewCancelCardEnabled) {
            // The switch and its placeholder appear only where address and a branch option both
            // exist; otherwise both are gone regardless of status.
            if (mIsYourAddressEnabled && (mIsOtherBranchEnabled || mIsYourBranchEnabled)) {
                if (status) mShimmerAddressTitle.startShimmering() else mShimmerAddressTitle.stopShimmering()
                mAddressSwitchBtn.visibility = if (status) View.INVISIBLE else View.VISIBLE
                mShimmerAddressTitle.visibility = if (status) View.VISIBLE else View.GONE
            } else {
                mShimmerAddressTitle.stopShimmering()
                mAddressSwitchBtn.visibility = View.GONE
                mShimmerAddressTitle.visibility = View.GONE
            }
            // Without the other-branch option the branch-option text stays hidden even when
            // content is shown.
            if (!mIsOtherBranchEnabled) {
                mBranchOption.visibility = View.INVISIBLE
            }
        }
        if (status) {
            mShimmerAddressIcon.startShimmering()
        } else {
            mShimmerAddressIcon.stopShimmering()
        }
        if (status) {
            mShimmerAddress.startShimmering()
        } else {
            mShimmerAddress.stopShimmering()
        }
        mShimmerAddress.visibility = if (status) View.VISIBLE else View.GONE
        mShimmerAddressIcon.visibility = if (status) View.VISIBLE else View.GONE
        mBranchTitle.visibility = if (status) View.INVISIBLE else View.VISIBLE
        mAddressIcon.visibility = if (!status) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Called with true from initView in the new flow; it leaves the branch lines and address
     * placeholders hidden, unlike handleShimmering.
     */
    private fun handleFirstTimeShimmering(status: Boolean) {
        mShimmerIsShown = status
        mError.gone()
        mTopError.gone()
        if (mIsNewCancelCardEnabled) {
            if (status) {
                mShimmerAddressTitle.startShimmering()
            } else {
                mShimmerAddressTitle.stopShimmering()
            }
            mAddressSwitchBtn.visibility = if (status) View.INVISIBLE else View.VISIBLE
            mShimmerAddressTitle.visibility = if (status) View.VISIBLE else View.GONE
        }
        mBranchOption.visibility = View.GONE
        mBankHoursList.visibility = View.GONE
        mBranchStreet.visibility = View.GONE
        mBranchCity.visibility = View.GONE

        mShimmerAddress.visibility = View.GONE
        mShimmerAddressIcon.visibility = View.GONE
        mBranchTitle.visibility = if (status) View.INVISIBLE else View.VISIBLE
        mAddressIcon.visibility = if (!status) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Placeholders only for the branch card while details load; the switch and the branch-option
     * text are left as they are.
     */
    private fun handleShimmeringForBranchDetails() {
        mError.gone()
        mBranchTitle.invisible()
        mAddressIcon.invisible()
        mBranchStreet.invisible()
        mBranchCity.invisible()
        mBankHoursList.gone()
        mShimmerAddressIcon.visible()
        mShimmerAddress.visible()
        mShimmerAddressIcon.startShimmering()
        mShimmerAddress.startShimmering()
        mShimmerIsShown = true
    }

    /**
     * Checked before proceeding; each rule below can block, and the last one waits until no
     * placeholder is visible, which keeps the user here while any request is pending.
     */
    override fun conditionSatisfied(): Boolean {
        // Other-branch-only without a picked branch: proceeding needs the switch visible with
        // getCurrentState true, else the top error shows.
        if (mIsNewCancelCardEnabled && mIsOtherBranchEnabled && !mIsYourBranchEnabled && !mNewBranchWasChoose) {
            if (!(mAddressSwitchBtn.visibility == View.VISIBLE && mAddressSwitchBtn.getCurrentState())) {
                mTopError.visibility = View.VISIBLE
                return false
            }
        }
        // With the switch usable, a shown details error blocks only while getCurrentState is
        // false.
        if (mIsNewCancelCardEnabled && mIsYourAddressEnabled && (mIsYourBranchEnabled || mIsOtherBranchEnabled)) {
            if (mError.visibility == View.VISIBLE) {
                if (!mAddressSwitchBtn.getCurrentState()) {
                    return false
                }
            }
        }
        // Without an address option a shown details error always blocks.
        if (mIsNewCancelCardEnabled && !mIsYourAddressEnabled) {
            if (mError.visibility == View.VISIBLE) {
                return false
            }
        }
        return !(mShimmerAddress.isVisible() || mShimmerAddressTitle.isVisible())
    }

    /**
     * Builds the floating items: in the new flow a reason text chosen by mCardWasLost comes first,
     * then the card text with the plastic's suffix; the key is read directly here, not from
     * mIsNewCancelCardEnabled.
     */
    override fun populate(template: CancelCreditCardPopulate?) {
        val lastCardNumbers = getPopulatorLiveData()?.value?.plasticCard?.plasticCardNumberSuffix
        val currentCard = StaticDataManager.getStaticText(1491) + " " + lastCardNumbers
        val arrayList = arrayListOf<String>()
        if (StaticDataManager.getAndroidKey("isNewCancelCardNewEnabled")) {
            arrayList.add(StaticDataManager.getStaticText(if (mCardWasLost) 4321 else 4303))
        }
        arrayList.add(currentCard)
        if (!reloadStep1) mFloatingButtons.setItems(arrayList) else mFloatingButtons.setItemsWithoutAnimations(arrayList)
        mFloatingArray = arrayList
    }

    /**
     * Copies the step state into the template for later steps; reload and onReloadSuccess read
     * these same fields back.
     */
    override fun collectData(template: CancelCreditCardPopulate) {
        template?.addressSwitchBtn = mAddressSwitchBtn.mButtonStatusEnabled
        template?.branchNumber = mBranchNumber
        template?.branchInfo = mBranchInfo
        template?.branchStreet = mBranchInfoStreet
        template?.branchCity = mBranchInfoCity
        template?.floatingButton = mFloatingArray
        template?.originBranchNumber = mOriginBranchNumber
        template?.branchDataResponse = mBranchDataResponse
        template?.deliveryAddressTypeCode = getDeliveryAddressTypeCode()
    }

    /**
     * In the new flow only code "3" stays "3"; any other value, "0" included, becomes "2" or "1"
     * by mNewBranchWasChoose, so "0" with no picked branch gives "1".
     */
    private fun getDeliveryAddressTypeCode(): String =
        if (mIsNewCancelCardEnabled) {
            if (mDeliveryTypeCode != "3") {
                if (mNewBranchWasChoose) {
                    "2"
                } else {
                    "1"
                }
            } else {
                "3"
            }
        } else {
            // In the old flow address delivery ("3") needs mCardWasLost false and the switch
            // shown with its status enabled; otherwise it is a branch code.
            if (!mCardWasLost && mAddressSwitchBtn.visibility == View.VISIBLE &&
                mAddressSwitchBtn.mButtonStatusEnabled
            ) {
                "3"
            } else {
                if (mNewBranchWasChoose) {
                    "2"
                } else {
                    "1"
                }
            }
        }

    override fun getLayout(): Int = R.layout.fragment_cancel_credit_card_step1

    /**
     * Closing from the toolbar ends the activity with result code 4 instead of going back a step.
     */
    override fun toolbarCloseListeners() {
        hideKeyboard()
        activity?.setResult(4)
        activity?.finish()
    }

    /**
     * Moves the switch and passes the opposite of status to updateSwitchContentDescription.
     */
    fun toggleSwitch(status: Boolean) {
        mAddressSwitchBtn.toggle(status)
        updateSwitchContentDescription(!status)
    }

    /**
     * Builds the spoken description from the two option texts; isChecked swaps which text follows
     * which accessibility string.
     */
    fun updateSwitchContentDescription(isChecked: Boolean) {
        val negativeBtnText = StaticDataManager.getStaticText(4305)
        val positiveBtnText = StaticDataManager.getStaticText(1298)

        if (isChecked) {
            mAddressSwitchBtn.setContentDescription(getString(R.string.accessibility_cancel_credit_card_switch) + " $negativeBtnText " + getString(R.string.accessibility_cancel_credit_card_touch) + " $positiveBtnText")
        } else {
            mAddressSwitchBtn.setContentDescription(getString(R.string.accessibility_cancel_credit_card_switch) + " $positiveBtnText " + getString(R.string.accessibility_cancel_credit_card_touch) + " $negativeBtnText")
        }
    }

    /**
     * Sets the enabled flag for each listed code "1", "2" or "3" and takes as default the last
     * option whose defaultTraitSwitch is "1"; unknown or null codes are skipped, and flags are
     * never cleared, so repeated calls only add options.
     */
    private fun checkDeliveryStatus() {
        mBranchData?.deliveryOptions?.let {
            if (it.size > 0) {
                for (data in it) {
                    when (data.deliveryAddressTypeCode?:"") {
                        "1" -> {
                            mIsYourBranchEnabled = true
                            // The own-branch option also copies the branch info's number into
                            // mOriginBranchNumber.
                            mOriginBranchNumber = mBranchData?.branchNumber
                            if (data.defaultTraitSwitch == "1") {
                                mIsDefaultOption = data.deliveryAddressTypeCode?:""
                            }
                        }
                        "2" -> {
                            mIsOtherBranchEnabled = true
                            if (data.defaultTraitSwitch == "1") {
                                mIsDefaultOption = data.deliveryAddressTypeCode?:""
                            }
                        }
                        "3" -> {
                            mIsYourAddressEnabled = true
                            if (data.defaultTraitSwitch == "1") {
                                mIsDefaultOption = data.deliveryAddressTypeCode?:""
                            }
                        }
                    }
                }
            }
        }
    }
}
