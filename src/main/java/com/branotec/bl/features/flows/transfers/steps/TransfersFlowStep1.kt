/*
 * Runs the first step of a transfer flow, where the user gives a beneficiary name, bank, branch
 * and account number. initView binds the views, shows loading placeholders and fills the name
 * autocomplete from past transfers held by the populator. observe then reacts to the view model.
 * On SuccessInit it copies the init response into the shared populate object, builds the bank
 * list, ends loading and prefills from mSelectedData. On SuccessBranches it rebuilds the branch
 * options and selects the remembered branch. Picking a past beneficiary or a bank calls
 * mViewModel.getBranches. conditionSatisfied runs every validator, and collectData writes the
 * field values back into the populate object.
 */
package com.branotec.bl.features.flows.transfers.steps

import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.soltefen.mobile.Glassbox
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.GeneralPickerDialog
import com.branotec.bl.features.common.dialogs.GeneralSearchDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.PickerView
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersState
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersStep1VM
import com.branotec.bl.helpers.BanksHelper
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.ListItem
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.bl.model.response.transfers.TransfersInitFlowResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.autoComplete.AutoCompleteEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * Open so that subclasses can override the three message-code predicates at the bottom, which
 * decide which explanation items init copies into the populate object.
 */
open class TransfersFlowStep1 : BaseVMFlowFragment<TransfersPopulate, TransfersStep1VM>(TransfersStep1VM::class.java) {

    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mFullName: AutoCompleteEditText
    private lateinit var mBankName: PickerView
    private lateinit var mBranchName: BaseEditText
    private lateinit var mAccountNumber: BaseEditText
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mAdditionalText: AppCompatTextView
    private lateinit var mBranchDoesNotExistError: AppCompatTextView
    /**
     * Numeric id of the chosen bank. The bank picker, populateFields and populateSelectedItem set
     * it, and collectData copies it into bankNumber.
     */
    private var mBankNumber: Int? = null
    /**
     * Filled only by setBanksList on SuccessInit. populateFields looks bank titles up here, so a
     * prefill run before the list is filled finds no bank name.
     */
    private lateinit var mBanksList: ArrayList<ListItem>
    private val mBranchesList = ArrayList<GeneralOption>()
    /**
     * True when the last branch list held mSelectedData.creditedBranchNumber. conditionSatisfied
     * also sets it once both branch and account validate.
     */
    private var branchExist = false
    /**
     * Carries the current bank number. The picker receives it as the active item, and after a pick
     * it is compared with the earlier value to detect a change.
     */
    private var mBankItem = BanksResponse.BankItem()
    private lateinit var mBranchCoverView: View
    private lateinit var mScroll: ScrollView
    /**
     * Set when the user picks a different bank, so that a later branch list does not write the old
     * remembered branch into the branch field. populateFields clears it again.
     */
    private var isBankNameChanged = false
    /**
     * While true, taps on the bank picker and the branch cover open no dialog.
     */
    private var isShimmering = true
    /**
     * Transfer used for prefilling. populate replaces it, and setBranchesList matches its
     * creditedBranchNumber against incoming branches.
     */
    private var mSelectedData: Transfer = Transfer()
    private lateinit var mFullNameShimmer: ShimmerTextView
    private lateinit var mBankNameShimmer: ShimmerTextView
    private lateinit var mBranchNameShimmer: ShimmerTextView
    private lateinit var mAccountNumberShimmer: ShimmerTextView
    private lateinit var mButtonConfig: BottomConfig

    init {
        mBanksList = ArrayList()
    }

    override fun getLayout(): Int = R.layout.fragment_transfers_step1

    override fun initView(view: View) {
        super.initView(view)
        mHeaderTitle = view.findViewById(R.id.transfers_step1_header)
        mBranchDoesNotExistError = view.findViewById(R.id.transfers_step_1_branch_does_not_exist_error)
        mFullName = view.findViewById(R.id.transfers_step_1_full_name)
        mBankName = view.findViewById(R.id.transfers_step_1_bank_name)
        mBranchCoverView = view.findViewById(R.id.transfersBranchArrowCover)
        mBranchName = view.findViewById(R.id.transfers_step_1_branch_name)
        mAccountNumber = view.findViewById(R.id.transfers_step_1_account_number)
        mButtonsView = view.findViewById(R.id.transfers_step1_buttons_view)
        mAdditionalText = view.findViewById(R.id.transfers_additional_text)
        mScroll = view.findViewById(R.id.transfers_step_1_main_scroll)
        mFullNameShimmer = view.findViewById(R.id.fullNameShimmer)
        mBankNameShimmer = view.findViewById(R.id.bankNameShimmer)
        mBranchNameShimmer = view.findViewById(R.id.branchNameShimmer)
        mAccountNumberShimmer = view.findViewById(R.id.accountNumberShimmer)
        Glassbox.disableViewSensitivity(mFullName.mEditText)
        Glassbox.disableViewSensitivity(mBankName)
        Glassbox.disableViewSensitivity(mBranchName.mEditText)
        Glassbox.disableViewSensitivity(mAccountNumber.mEditText)
        Glassbox.disableViewSensitivity(mAdditionalText)
        // Starts in loading mode: the name and account fields stay disabled and no hints are set
        // until SuccessInit calls handleShimmering(false).
        handleShimmering(true)

        initTextFields()
        initBtnLogic()
        initEditTexts()
        setIdsForAutomation()

        getPopulatorLiveData()?.value?.transfersData?.let {
            // The key is a nested pair of name, bank, account and branch, so entries that differ
            // in any one of the four are all kept.
            val distinctPeople = it.distinctBy { person -> person.beneficiaryName to person.creditedBankNumber to person.creditedAccountNumber to person.creditedBranchNumber }
            for (member in distinctPeople) {
                val beneficiaryName = member.beneficiaryName
                val bankNumber = member.creditedBankNumber
                val branchNumber = member.creditedBranchNumber
                val accountNumber = member.creditedAccountNumber
                if (beneficiaryName != null)
                    // Entries with no beneficiary name are skipped. Each suggestion carries
                    // "bank-branch-account", which populateFields splits on "-". For example, bank
                    // 12, branch 600 and account 123456 give "12-600-123456".
                    mFullName.addPairValue(Pair(beneficiaryName, "$bankNumber-$branchNumber-$accountNumber"))
            }
        }

        mBranchName.setWidgetImportantForAccessibility(false)
    }

    /**
     * Gives the inner edit texts the same ids their wrapper views carry in the layout.
     */
    private fun setIdsForAutomation() {
        mFullName.mEditText.id = R.id.transfers_step_1_full_name
        mAccountNumber.mEditText.id = R.id.transfers_step_1_account_number
    }

    private fun initEditTexts() {
        mAccountNumber.registerEditTextToKeyboardFixScroller(mScroll)
    }

    /**
     * Switches all four placeholders together, so they are visible only while loading. Hints are
     * applied only when loading ends and are not removed if it starts again. Only the name and
     * account fields are enabled or disabled here. The branch field stays disabled from
     * initTextFields, and the bank picker is guarded by isShimmering in its click handler.
     */
    private fun handleShimmering(isShimmering: Boolean) {
        this.isShimmering = isShimmering
        if (isShimmering)
            mFullNameShimmer.startShimmering()
        else
            mFullNameShimmer.stopShimmering()

        if (isShimmering)
            mBankNameShimmer.startShimmering()
        else
            mBankNameShimmer.stopShimmering()

        if (isShimmering)
            mBranchNameShimmer.startShimmering()
        else
            mBranchNameShimmer.stopShimmering()

        if (isShimmering)
            mAccountNumberShimmer.startShimmering()
        else
            mAccountNumberShimmer.stopShimmering()

        mFullNameShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mBankNameShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mBranchNameShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mAccountNumberShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE

        if (!isShimmering)
            mFullName.hint = StaticDataManager.getStaticText(1329)
        if (!isShimmering)
            mBankName.setHintTitle(StaticDataManager.getStaticText(1319))
        if (!isShimmering)
            mBranchName.hint = StaticDataManager.getStaticText(1320)
        if (!isShimmering)
            mAccountNumber.hint = StaticDataManager.getStaticText(1304)
        mFullName.mEditText.isEnabled = !isShimmering
        mAccountNumber.mEditText.isEnabled = !isShimmering
    }

    private fun initTextFields() {
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(1300))

        // itemClicks emits the pair the user chose from the suggestions added in initView.
        val disposable =
            mFullName.itemClicks().subscribe {
                populateFields(it)
                hideKeyboard()
            }

        mBranchName.mEditText.id = R.id.transfers_step_1_branch_name
        // The branch is never typed. It is filled only from the branches dialog or from a matching
        // branch in setBranchesList, while taps land on mBranchCoverView.
        mBranchName.mEditText.isEnabled = false
        mBranchName.showClearBtn(false)
        mAccountNumber.mEditText.id = R.id.transfers_step_1_account_number
        mAdditionalText.text = StaticDataManager.getStaticText(1305)


        // throttleFirst drops repeat taps within Constants.BUTTON_DURATION milliseconds, so a
        // burst of taps opens one dialog.
        mBaseCompositeDisposable.add(RxView.clicks(mBankName).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            mBranchDoesNotExistError.gone()
            if (!isShimmering) {
                openBanksDialog()
                mFullName.hideCard()
            }
        })

        mBankName.contentDescription = StaticDataManager.getStaticText(4035)
        // Built from the branch text at this moment, so every place that changes the branch text
        // rebuilds this description by hand.
        mBranchCoverView.contentDescription = "${StaticDataManager.getStaticText(21)}${mBranchName.mEditText.text}${StaticDataManager.getStaticText(2927)}${getString(R.string.branch_dialog_title)}"

        mBaseCompositeDisposable.add(RxView.clicks(mBranchCoverView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            // A branch needs a bank first. If the picker still reports empty against its hint
            // title, the error is shown in place of the dialog.
            if (mBankName.isEmpty(StaticDataManager.getStaticText(1319))) {
                val errorMessage = StaticDataManager.getStaticText(2127).findAndReplace(StaticDataManager.getStaticText(1319))
                mBankName.setError(errorMessage)
                mBranchCoverView.contentDescription = "${StaticDataManager.getStaticText(21)}${StaticDataManager.getStaticText(2927)}${getString(R.string.branch_dialog_title)}"
            } else if (!isShimmering) {
                openBranchesDialog()
            }
        })
        // Pressing enter in the account field validates it at once. The Boolean result is not used
        // here.
        val failureDisposable = mAccountNumber.onEnterKeyEvent.subscribe { validateAccountNumber() }

        mBaseCompositeDisposable.addAll(disposable, failureDisposable)



        // Gaining focus shows the suggestion card and hides the missing-branch error. Losing focus
        // hides the card.
        mBaseCompositeDisposable.add(
            RxView.focusChanges(mFullName.mEditText)
                .subscribe { hasFocus ->
                    if (hasFocus) {
                        mBranchDoesNotExistError.gone()
                        mFullName.showCard()
                    } else
                        mFullName.hideCard()
                }

        )
    }

    /**
     * Expects the second value as "bank-branch-account". For "12-600-123456" it requests branches
     * for "12", finds bank id 12 in mBanksList and shows its title and icon. It stores "600" in
     * mSelectedData so setBranchesList can select that branch when it arrives, and it sets the
     * account to "123456". The branch field itself is not set here.
     */
    private fun populateFields(it: Pair<String, String?>) {
        it.first?.let { name -> mFullName.setText(name) }
        val splitData = it.second?.split("-")
        var bankNumber = ""
        if (!splitData.isNullOrEmpty()) {
            bankNumber = splitData[0]
            // The bank details are applied only when a title was found and this drawable is not
            // -1.
            val drawable = BanksHelper().getDrawable(bankNumber.toIntOrNull())
            mViewModel.getBranches(bankNumber)
            var bankName: String? = null
            // The loop does not break, so if ids repeat, the last matching bank's title wins.
            for (bank in mBanksList) {
                if (bank.id == bankNumber.toIntOrNull()) {
                    mBankItem.bankNumber = bank.id
                    mBankNumber = bank.id
                    bank.title?.let { bankName = it }
                }
            }
            bankName?.let { name ->
                if (drawable != -1) {
                    setBankDetails(name, bankNumber, drawable)
                }
            }
        }
        // With fewer than three parts, the missing branch or account values are left as they were.
        // "12" alone, for example, sets only the bank.
        if (splitData != null) {
            if (splitData.size >= 2)
                mSelectedData.creditedBranchNumber = splitData[1]
            if (splitData.size >= 3)
                mAccountNumber.setText(splitData[2])
        }
        // Cleared so that the branch response just requested may fill the branch field.
        isBankNameChanged = false
    }

    /**
     * Besides updating the picker, it records the bank name and number in mSelectedData and
     * removes any bank error.
     */
    private fun setBankDetails(bankName: String?, bankNumber: String?, drawable: Int) {
        bankName?.let {
            mBankName.setTitle(it)
            mSelectedData.creditedBankName = it
        }
        mSelectedData.creditedBankNumber = bankNumber
        mBankName.setTitleColor()
        if (drawable != -1)
            mBankName.setImage(drawable)
        mBankName.startFloatHint()
        mBankName.hideError()
        mBankName.contentDescription = bankName + StaticDataManager.getStaticText(4035)
    }

    private fun openBanksDialog() {
        hideKeyboard()
        // Captured before the dialog opens so the callback can tell whether a different bank was
        // picked.
        val activeItem = mBankItem.bankNumber
        GeneralPickerDialog(requireContext(), lifecycle).setItemList(StaticDataManager.getStaticText(4035), mBanksList, mBankItem.bankNumber) {
            val lastBankName = it.id
            mBankName.hideError()
            mBankName.contentDescription = StaticDataManager.getStaticText(4035)
            // Branches are requested on every pick, even when the same bank is picked again. The
            // answer comes back through observe to setBranchesList.
            mViewModel.getBranches(it.id.toString())
            mBankItem.bankNumber = it.id
            mBankNumber = it.id
            it.title?.let { title ->
                mBankName.setTitle(title)
                mBankName.setTitleColor()
            }
            // The icon and floating hint are used only when the item has a real drawable.
            if (it.drawableRes != null && it.drawableRes != -1) {
                it.drawableRes?.let { drawableRes ->
                    mBankName.setImage(drawableRes)
                }
                mBankName.startFloatHint()
            }
            // The branch is cleared on every pick. The account is cleared, and isBankNameChanged
            // set, only when the bank actually changed, so picking the same bank again keeps the
            // account number.
            mBranchName.setText("")
            if (activeItem != mBankItem.bankNumber) {
                mAccountNumber.setText("")
                isBankNameChanged = true
            }
        }
    }

    /**
     * Shows mBranchesList as last loaded, which is empty until a branch response arrives. Picked
     * text has the form "number - name", which collectData splits.
     */
    private fun openBranchesDialog() {
        GeneralSearchDialog(requireContext(), lifecycle).apply {
            mFullName.hideCard()
            setDialogTitle(getString(R.string.branch_dialog_title))
            setItemList(mBranchesList)
            onItemPickedListener {
                mBranchName.setText(it.text)
                mBranchCoverView.contentDescription = "${StaticDataManager.getStaticText(21)}${mBranchName.mEditText.text}${StaticDataManager.getStaticText(2927)}${getString(R.string.branch_dialog_title)}"
            }
        }
    }

    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        val config = BottomButtonConfig.Builder().setText(StaticDataManager.getStaticText(1306)).setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED).setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        mButtonConfig = BottomConfig(config)
        mButtonsView.setBottomConfig(mButtonConfig)
        // Only the left click is wired. It calls onProceed through a safe call, so nothing happens
        // when mClickButtons is null.
        mButtonsView.mLeftClicked = { mClickButtons?.onProceed() }
    }

    /**
     * States other than the four handled ones are ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is TransfersState.SuccessInit -> {
                    init(it.data)
                }
                is TransfersState.SuccessBranches -> {
                    setBranchesList(it.data)
                }
                is TransfersState.Error -> {
                    showError()
                }
                is TransfersState.ReportOnOtp -> activity?.let { activity -> Analytic.reportScreenViewEvent("transfers_otp_step2", activity) }

                else -> {}
            }
        })
    }

    /**
     * Every write to the populator value is skipped when it has no value. retrievalMinDate
     * receives deliveryDate as well. The order at the end matters: banks must be listed before
     * populateSelectedItem, because populateFields looks bank titles up in mBanksList.
     */
    private fun init(pair: Pair<TransfersInitFlowResponse, BanksResponse>) {
        val data = pair.first

        with(getPopulatorLiveData()?.value) {

            this?.withdrawalBalance = data.withdrawalBalance?.toString()
            this?.deliveryDate = data.deliveryDate
            this?.retrievalMinDate = data.deliveryDate
            this?.retrievalMaxDate = data.retrievalMaxDate
            this?.payingBankNumber = data.payingBankNumber
            this?.creditedBranchNumber = data.creditedBranchNumber
            this?.creditedAccountNumber = data.creditedAccountNumber
            this?.businessChannelSwitch = data.businessChannelSwitch
            this?.commandButtonText = data.commandButtonText

            // Each dateExplanation item that passes getDateExplanationCode overwrites
            // futureTransferDate, so the last match wins.
            data.dateExplanation?.forEach { item -> item?.messageCode?.let {
                if (getDateExplanationCode((it))) {
                    this?.futureTransferDate = item.messageDescription
                }
            }
            }
            // Appends to the existing amountExplanation list without clearing it, and only when
            // that list is not null.
            data.amountExplanation?.forEach { item -> item?.messageCode?.let {
                if (getAmountExplanationCode((it))) {
                    item.messageDescription?.let { description ->
                        this?.amountExplanation?.add(description)
                    }
                }
            }
            }
            // Every businessAmountRemark description is appended, whatever its message code.
            data.businessAmountRemark?.forEach { data -> data?.let {
                it.messageDescription?.let { description ->
                    this?.businessAmountRemark?.add(description)
                }
            }
            }
            // foreignBankExplanation comes from items that pass the overridable predicate with
            // switch 0. localBankExplanation comes from items with the fixed code 2160 and switch
            // 1.
            data.bankFromBnhpGroupExplanation?.forEach { item -> item?.messageCode?.let {
                if (getBankFromBnhpGroupExplanationCode(it)) {
                    if (item.bankFromBnhpGroupSwitch == 0) {
                        this?.foreignBankExplanation = item.messageDescription
                    }
                }
            }
                if (item?.messageCode == 2160) {
                    if (item.bankFromBnhpGroupSwitch == 1) {
                        this?.localBankExplanation = item.messageDescription
                    }
                }
            }
        }
        setBanksList(pair.second)
        handleShimmering(false)
        populateSelectedItem()
    }

    /**
     * Appends to mBanksList without clearing it. Each bank's icon is resolved from its id through
     * BanksHelper.
     */
    private fun setBanksList(data: BanksResponse) {
        data.list?.let {
            for (member in it) {
                with(member) {
                    val listItem = ListItem(bankNumber, bankName)
                    listItem.drawableRes = BanksHelper().getDrawable(listItem.id)
                    mBanksList.add(listItem)
                }
            }
        }
    }

    /**
     * Rebuilds the options as "number - name". A match compares branchNumber as a string with
     * creditedBranchNumber, so "600" matches "600" but not "0600". A match fills the branch field
     * only when the user has not changed the bank since.
     */
    private fun setBranchesList(data: BranchesList) {
        mBranchesList.clear()
        branchExist = false
        data.branches?.let {
            for (member in it) {
                with(member) {
                    val text = "$branchNumber - $branchName"
                    GeneralOption(text)?.let { branch ->
                        mBranchesList.add(branch)
                        if (branchNumber.toString() == mSelectedData.creditedBranchNumber) {
                            branchExist = true
                            if (!isBankNameChanged)
                                mBranchName.setText(text)
                            mBranchCoverView.contentDescription = "${StaticDataManager.getStaticText(21)}${mBranchName.mEditText.text}${StaticDataManager.getStaticText(2927)}${getString(R.string.branch_dialog_title)}"
                        }
                    }
                }
            }
        }
        // Runs only when a remembered branch was not found in this list. It shows the error,
        // recolors both lines and clears the account. With no remembered branch, no error appears.
        if (!branchExist && mSelectedData.creditedBranchNumber != null) {
            mBranchDoesNotExistError.text = StaticDataManager.getStaticText(1323)
            mBranchDoesNotExistError.visibility = View.VISIBLE
            mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            mAccountNumber.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
            mAccountNumber.setText("")
        }
    }

    /**
     * Keeps the current mSelectedData when popData or its selectedData is null.
     * populateSelectedItem sees only what was stored here before SuccessInit is handled.
     */
    override fun populate(popData: TransfersPopulate?) {
        with(popData?.selectedData) {
            this?.let { mSelectedData = this }
        }
    }

    /**
     * The name is set on its own. The remaining fields are prefilled only when bank, branch and
     * account are all non-empty. mBankNumber is taken from creditedBankNumber in any case and
     * becomes null when that is not numeric.
     */
    private fun populateSelectedItem() {
        val selectedName = mSelectedData.beneficiaryName
        val beneficiaryName = if (selectedName == null) ""
        else {
            mFullName.setText(selectedName); selectedName
        }
        mBankNumber = mSelectedData.creditedBankNumber?.toIntOrNull()
        if (!TextUtils.isEmpty(mSelectedData.creditedBankNumber)) {
            if (!TextUtils.isEmpty(mSelectedData.creditedBranchNumber)) {
                if (!TextUtils.isEmpty(mSelectedData.creditedAccountNumber)) {
                    populateFields(Pair(beneficiaryName, "${mSelectedData.creditedBankNumber}-${mSelectedData.creditedBranchNumber}-${mSelectedData.creditedAccountNumber}"))
                }
            }
        }
    }

    /**
     * slot1 repeats the full name, and slot2 joins the trimmed branch number and the account. For
     * example, "600 - Main" with account 123456 gives slot2 "600-123456".
     */
    override fun collectData(popData: TransfersPopulate) {
        with(popData) {
            this?.fullName = mFullName.text
            this?.slot1 = this?.fullName
            this?.bankName = mBankName.getTitle()
            this?.accountNumber = mAccountNumber.text
            val branch = mBranchName.text.split("-")
            val branchNumber = if (branch.isNotEmpty()) branch[0] else ""
            this?.slot2 = branchNumber.trim() + "-" + this?.accountNumber
            this?.branchNumber = branchNumber
            this?.bankNumber = mBankNumber.toString()
        }
    }

    /**
     * All four validators run before the results are combined, so every invalid field shows its
     * error at once. If a missing-branch error was shown but the branch and account now both
     * validate, the error is cleared and the line colors restored.
     */
    override fun conditionSatisfied(): Boolean {
        val validationAccountName = validateAccountName()
        val validationBankName = validateBankName()
        val validationBranchName = validateBranchName()
        val validationAccountNumber = validateAccountNumber()
        if (!branchExist && validationBranchName && validationAccountNumber) {
            branchExist = true
            mBranchDoesNotExistError.gone()
            mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            mAccountNumber.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        }
        return validationAccountName && validationAccountNumber && validationBranchName && validationBankName
    }

    override fun getName(): String = "transfers_details_contact_step3"

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Invalid when the name is empty after removing spaces. Only the space character is removed.
     */
    private fun validateAccountName(): Boolean {
        var isValid = true
        if (mFullName.text.replace(" ", "").isEmpty()) {
            isValid = false
            mFullName.setError(StaticDataManager.getStaticText(55).findAndReplace(StaticDataManager.getStaticText(1329)))
        }
        return isValid
    }

    /**
     * On failure, the error also goes into the content description and is announced for
     * accessibility.
     */
    private fun validateBankName(): Boolean {
        var isValid = true
        if (mBankName.isEmpty(StaticDataManager.getStaticText(1319))) {
            isValid = false
            val errorMessage = StaticDataManager.getStaticText(55).findAndReplace(StaticDataManager.getStaticText(1319))
            mBankName.setError(errorMessage)
            mBankName.contentDescription = "${StaticDataManager.getStaticText(4035)}${errorMessage}"
            mBankName.announceForAccessibility(errorMessage)
        }

        return isValid
    }

    /**
     * Invalid when the branch text is empty or exactly "0".
     */
    private fun validateBranchName(): Boolean {
        var isValid = true
        if (mBranchName.text.isEmpty() || mBranchName.text == "0") {
            isValid = false
            val errorMessage = StaticDataManager.getStaticText(55).findAndReplace(StaticDataManager.getStaticText(1320))
            mBranchName.setError(errorMessage)
            mBranchCoverView.contentDescription = "${getString(R.string.branch_dialog_title)}${errorMessage}"
        }
        return isValid
    }

    /**
     * Invalid when the account text is empty or exactly "0". "00", for example, passes.
     */
    private fun validateAccountNumber(): Boolean {
        var isValid = true
        if (mAccountNumber.text.isEmpty() || mAccountNumber.text == "0") {
            isValid = false
            val errorMessage = StaticDataManager.getStaticText(55).findAndReplace(StaticDataManager.getStaticText(1304))
            mAccountNumber.setError(errorMessage)
        }
        return isValid
    }

    override fun stepConfiguration() {
        // Makes the window resize when the soft keyboard opens.
        this.activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * This predicate and the two below are open so that subclasses can change which message codes
     * init picks up.
     */
    open fun getAmountExplanationCode(code: Int): Boolean = code == 279

    open fun getBankFromBnhpGroupExplanationCode(code: Int): Boolean = code == 2161

    open fun getDateExplanationCode(code: Int): Boolean = code == 247

}
