/*
 * Renders the first screen of an open banking transfer flow and routes the user out of the flow on
 * errors or abandonment. observe() turns view model states into stored responses: InitTransfer is
 * stored only, and the screen is filled when ApprovalTransfer arrives. setSuccess() therefore
 * relies on an earlier InitTransfer state for the amount, recipient and balance; without it only
 * the approval-based sections appear. The init* methods share state: initSectionList and
 * initExpandableTextWithTitle fill text fields that initBottomText then reads, so their call order
 * matters. Errors, business blocks and abandonment all end in goToSplashApp, which hands the
 * flags, error URL and payment id to SplashMoveToAppActivity and finishes the hosting activity.
 */
package com.branotec.bl.features.flows.transferOpenBanking.steps

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.transferOpenBanking.splashMoveToApp.SplashMoveToAppActivity
import com.branotec.bl.features.flows.transferOpenBanking.viewModel.TransferOpenBankingState
import com.branotec.bl.features.flows.transferOpenBanking.viewModel.TransferOpenBankingStep1FlowVM
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.pullpullatur.TransferOpenBankingPopulate
import com.branotec.bl.model.response.transferOpenBanking.InitTransferResponse
import com.branotec.bl.model.response.transferOpenBanking.transferApproval.NewTransferApprovalResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.ValidationUtils
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.GenericLottieDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.BulletData
import com.branotec.utils.model.InfoHeaderModel
import com.branotec.utils.model.SectionData
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.SectionsList
import com.branotec.utils.widgets.view.AccountBalanceView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.InfoHeaderConfig
import java.util.ArrayList
import java.util.HashMap

/**
 * Flow step typed on the shared TransferOpenBankingPopulate object; the view model class is passed
 * to the base fragment so it can provide mViewModel.
 */
class TransferOpenBankingFlowStep1 : BaseVMFlowFragment<TransferOpenBankingPopulate,
        TransferOpenBankingStep1FlowVM>(TransferOpenBankingStep1FlowVM::class.java) {

    override fun getLayout() = R.layout.fragment_transfer_open_banking_step1

    private lateinit var mScrollView: ScrollView

    private lateinit var mAccountBalanceView: AccountBalanceView

    private lateinit var mAmount: AppCompatTextView

    private lateinit var mAmountShimmer: ShimmerTextView

    private lateinit var mTransferTo: AppCompatTextView

    private lateinit var mTransferToShimmer: ShimmerTextView

    private lateinit var mTransferBank: AppCompatTextView

    private lateinit var mAdditionalTopAstrix: AppCompatImageView

    private lateinit var mAdditionalTopText: AppCompatTextView

    private lateinit var mComment: BaseEditText

    private lateinit var mSectionList: SectionsList

    private lateinit var mCommissionsView: NewCommissionView

    private lateinit var mExpandableTextWithTitle: ExpandableLayoutWithTitle

    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mButtonsView: BottomBarView

    private lateinit var mUpperGreyHeader: UpperGreyHeader

    private lateinit var mBottomText: AppCompatTextView

    /**
     * Stored from the InitTransfer state and read only in setSuccess; while it is null the amount,
     * recipient, comment and balance block is skipped.
     */
    private var mInitTransfer: InitTransferResponse? = null

    private lateinit var mInfoHeaderConfig: InfoHeaderConfig

    /**
     * Stored from the ApprovalTransfer state; every init* method and the double transfer check do
     * nothing while it is null.
     */
    private var mApprovalTransfer: NewTransferApprovalResponse? = null

    private var mBankList: BanksResponse? = null

    /**
     * A fresh dialog is assigned each time showAbandonDialog runs; the field only keeps the
     * listeners able to reach the current instance.
     */
    private var mAbandonDialog: GenericLottieDialog? = null

    private var mBussinessAlertDialog: AlertDialog? = null

    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null

    /**
     * 0 means no representative, 1 means power of attorney only, 2 means power of attorney
     * together with a conservator; set in initSectionList and never reset back to 0.
     */
    private var isPowerOrConservator = 0

    /**
     * Becomes true once the RetrieveTransferAccountSuccess state arrives; the abandon dialog
     * passes it on as the NEED_AUTH_SERVICE extra.
     */
    private var retrieveTransferAccountSuccess = false

    /**
     * Text appended to the bottom text by initBottomText; it stays empty unless the representative
     * switches match one of the handled cases.
     */
    private var mPowerOrConservatorText = ""

    /**
     * Title for the representative section built in initSectionList.
     */
    private var mPowerOrConservatorHeaderText = ""

    /**
     * Written by createTextForDialog and shown by createDialogLottieText, so the text has to be
     * built before the dialog is created.
     */
    var dialogMessageText = ""
        private set

    /**
     * Holds the description of the last message with code 211 or 2147 plus two newlines; a later
     * match overwrites it rather than appending.
     */
    private var cantAboardThisTransferText = ""

    override fun initView(view: View) {
        super.initView(view)
        mScrollView = view.findViewById(R.id.transfer_open_banking_step_1_scrollview)
        mAccountBalanceView = view.findViewById(R.id.transfer_open_banking_step_1_balance)
        mAmountShimmer = view.findViewById(R.id.transfer_open_banking_step_1_amount_shimmer)
        mAmount = view.findViewById(R.id.transfer_open_banking_step_1_amount)
        mTransferTo = view.findViewById(R.id.transfer_open_banking_step_1_for_details)
        mTransferToShimmer =
            view.findViewById(R.id.transfer_open_banking_step_1_for_details_2_shimmer)
        mTransferBank = view.findViewById(R.id.transfer_open_banking_step_1_for_details_2)
        mAdditionalTopText = view.findViewById(R.id.transfer_open_banking_additional_text_top)
        mAdditionalTopAstrix =
            view.findViewById(R.id.transfer_open_banking_additional_text_top_astrix)
        mComment = view.findViewById(R.id.transfer_open_banking_step_1_comment)
        mSectionList = view.findViewById(R.id.transfer_open_banking_step_1_section_list)
        mCommissionsView =
            view.findViewById(R.id.transfer_open_banking_step_1_expandable_commissions)
        mExpandableTextWithTitle = view.findViewById(R.id.transfer_open_banking_step_1_attention)
        mButtonsView = view.findViewById(R.id.transfer_open_banking_step_1_bottom_bar)
        mUpperGreyHeader = view.findViewById(R.id.transfer_open_banking_step_1_upper_header)
        mBottomText = view.findViewById(R.id.transfer_open_banking_additional_bottom_text)

        // The header title is set once here and does not depend on any server response.
        mUpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(17))
    }

    override fun observe() {
        // Each state is handled once as it arrives; states not listed fall into the empty else
        // branch and are ignored.
        mViewModel.mLiveData.observe(this, { state ->
            state?.let {
                when (it) {
                    is TransferOpenBankingState.RegularError -> showOpenBankingErrorDialog(it.needToGetAuthError)
                    is TransferOpenBankingState.InitTransfer -> setInitTransfer(it.initTransfer)
                    is TransferOpenBankingState.ApprovalTransfer -> setSuccess(it.approvalTransfer)
                    is TransferOpenBankingState.BankName -> setBankName(it.bankList)
                    is TransferOpenBankingState.BussinesBlock -> showOpenBankingBusinessError(it.ex.messageText)
                    is TransferOpenBankingState.RetrieveTransferAccountSuccess -> retrieveTransferAccountSuccess =
                        true
                    else -> {}
                }
            }
        })
    }

    private fun setInitTransfer(initTransfer: InitTransferResponse?) {
        mInitTransfer = initTransfer
    }

    private fun setBankName(bankList: BanksResponse?) {
        mBankList = bankList
    }

    /**
     * Hides the loading placeholders for the amount and recipient rows before the real values are
     * shown in their place.
     */
    private fun stopShimmer() {
        mAmountShimmer.stopShimmering()
        mAmountShimmer.visibility = View.GONE

        mTransferToShimmer.stopShimmering()
        mTransferToShimmer.visibility = View.GONE
    }

    /**
     * Fills the whole screen from the stored init response and the new approval response, then
     * runs the section, commission, message, bottom text and button setup.
     */
    private fun setSuccess(approvalTransfer: NewTransferApprovalResponse?) {
        mApprovalTransfer = approvalTransfer

        // Formats the paying account as branch-account, for example branch 123 and account 456
        // give "123-456", and writes it into the shared populator so the toolbar below and later
        // steps can read it.
        getPopulatorLiveData()?.value?.accountNumber =
            "${mInitTransfer?.payingBranchNumber}-${mInitTransfer?.payingAccountNumber}"

        changeFlowToolBarTitleAndSubTitle(
            StaticDataManager.getStaticText(1348),
            mApprovalTransfer?.payingAccountName + " " + getPopulatorLiveData()?.value?.accountNumber
        )

        stopShimmer()

        mInitTransfer?.let { initTransfer ->
            var needToShowMoreData = false

            val eventAmount = initTransfer.eventAmount
            eventAmount?.let {
                when {
                    // Only amounts strictly above 50000 turn on the extra explanation row; exactly
                    // 50000 does not.
                    it > 50000.toDouble() -> {
                        needToShowMoreData = true
                    }
                }
                val nisString = mAmount.context.getString(R.string.nis_symbol)

                // The raw Double string is passed with the currency symbol drawn at 0.7 scale; no
                // number formatting is applied here.
                mAmount.formatToSmallSymbol(
                    nisString,
                    it.toString(),
                    0.7f
                )

                // Gives accessibility services a spoken label made of a fixed prefix followed by
                // the raw amount.
                mAmount.contentDescription =
                    "${getString(R.string.transfers_on_amount_content_description)} ${it}"
                mAmount.visibility = View.VISIBLE
            }
            initTransfer.creditedAccountName?.let {
                // Recipient name is prefixed with a fixed letter; when the name is null the view
                // keeps its layout visibility.
                mTransferTo.text = "ל${it}"
                mTransferTo.visibility = View.VISIBLE
            }

            // A missing bank number becomes 0, which sends it to the non-12 branch when the
            // explanation text is chosen below.
            val creditedBankNumber = initTransfer.creditedBankNumber ?: 0
            // Passed through toInt so only the integer value is printed; a missing branch or
            // account number becomes an empty string, leaving only the dash between them.
            val creditedBranchNumber = initTransfer.creditedBranchNumber?.toInt()?.toString() ?: ""
            val creditedAccountNumber =
                initTransfer.creditedAccountNumber?.toInt()?.toString() ?: ""

            // The bank name comes from the approval response, not from the stored bank list, for
            // example "Name 123-456".
            mTransferBank.text = "${mApprovalTransfer?.creditedBankName.orEmpty()} " +
                    "$creditedBranchNumber-" +
                    creditedAccountNumber
            mTransferBank.visibility = View.VISIBLE

            // Only the first amount explanation entry is used, and only when it has a non-empty
            // description and the amount passed the threshold above.
            if (needToShowMoreData) {
                initTransfer.amountExplanation?.let {
                    if (it.isNotEmpty()) {
                        if (it[0]?.messageDescription.isNullOrEmpty().not()) {
                            mAdditionalTopAstrix.visibility = View.VISIBLE
                            mAdditionalTopText.text = it[0]?.messageDescription
                            mAdditionalTopText.visibility = View.VISIBLE
                        }
                    }
                }
            }

            mComment.setHint(StaticDataManager.getStaticText(1335))
            // Maps each entry's switch value to its description; if two entries share a switch,
            // the later one overwrites the earlier one.
            var textsListOfBankFromBnhpExplanation: HashMap<Int, String?> =
                hashMapOf()
            initTransfer.bankFromBnhpGroupExplanation?.let { bankFromBnhpGroupExplanationItem ->
                if (bankFromBnhpGroupExplanationItem.isNotEmpty()) {

                    if (bankFromBnhpGroupExplanationItem.size > 0) {
                        for (i in 0 until bankFromBnhpGroupExplanationItem.size) {
                            bankFromBnhpGroupExplanationItem[i]?.let {
                                // Entries whose switch is null are skipped; the switch is
                                // converted to Int so it can be used as the map key.
                                it.bankFromBnhpGroupSwitch?.toInt()
                                    ?.let { pos ->
                                        textsListOfBankFromBnhpExplanation[pos] =
                                            bankFromBnhpGroupExplanationItem[i]!!.messageDescription.orEmpty()
                                    }
                            }
                        }
                    }

                    // Bank 12 uses the explanation with switch 1, all other banks the one with switch 0
                    if (creditedBankNumber == 12 && textsListOfBankFromBnhpExplanation[1] != null) {
                        // If no entry matches the needed switch, no bottom text is set under the
                        // comment field.
                        mComment.setBottomText(textsListOfBankFromBnhpExplanation[1]!!)
                    } else if (creditedBankNumber != 12 && textsListOfBankFromBnhpExplanation[0] != null) {
                        mComment.setBottomText(textsListOfBankFromBnhpExplanation[0]!!)
                    }

                }
            }
            // The comment field is shown whether or not an explanation was found.
            mComment.visibility = View.VISIBLE
            setBalance(initTransfer.currentBalance, initTransfer.withdrawalBalance)
        }
        // Runs even without an init response. initSectionList and initExpandableTextWithTitle must
        // come before initBottomText, because they fill the two texts it joins.
        initSectionList()
        initCommission()
        initExpandableTextWithTitle()
        initBottomText()
        initButtonView()
        // Runs last, so any double transfer dialog opens over a screen that is already filled.
        mApprovalTransfer?.let {
            checkDoubleTransfer(it)
        }
    }

    /**
     * Sets up a single NEXT button; clicking it asks the flow to proceed, and the flow then checks
     * conditionSatisfied.
     */
    private fun initButtonView() {
        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(115))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // Registers the button bar with the fragment lifecycle so it can follow lifecycle events.
        lifecycle.addObserver(mButtonsView)

        mButtonsView.setMLeftClicked {
            // mClickButtons is nullable, so the click does nothing while no flow listener is
            // attached.
            mClickButtons?.onProceed()
        }
    }

    /**
     * Builds up to two sections: an untitled one with the execution date and phone, and a titled
     * representative section. The list is shown only when at least one section exists.
     */
    private fun initSectionList() {
        val listSectionList: ArrayList<SectionData> = arrayListOf()
        val listOfMoreInfo: ArrayList<BulletData> = arrayListOf()
        val listOfrepresentativeInfo: ArrayList<BulletData> = arrayListOf()

        mApprovalTransfer?.let { approvalTransfer ->

            approvalTransfer.executingDate?.toInt()?.let { date ->
                val day = date.toString().parseToDate("yyyyMMdd")

                listOfMoreInfo.add(
                    BulletData(
                        StaticDataManager.getStaticText(1272),
                        day?.formatToPattern("dd.MM.yy")
                    )
                )
            }

            // The phone row needs both the prefix and the number, joined as prefix-number.
            if (approvalTransfer.formattedPhoneNumber.isNullOrEmpty().not() &&
                approvalTransfer.phoneNumberPrefix.isNullOrEmpty().not()
            ) {
                listOfMoreInfo.add(
                    BulletData(
                        StaticDataManager.getStaticText(5283),
                        approvalTransfer.phoneNumberPrefix + "-" + approvalTransfer.formattedPhoneNumber
                    )
                )
            }
            if (listOfMoreInfo.isNotEmpty()) {
                listSectionList.add(SectionData(null, listOfMoreInfo))
            }

            val powerOfAttorneySwitch = approvalTransfer.powerOfAttorneySwitch
            val conservatorExistenceSwitch = approvalTransfer.conservatorExistenceSwitch

            // Representative rows are considered only when both switches are present. Power 1 with
            // conservator 0 gives state 1, 1 with 1 gives state 2, and any other pair leaves the
            // earlier state unchanged.
            if (powerOfAttorneySwitch != null && conservatorExistenceSwitch != null) {
                when {
                    powerOfAttorneySwitch == 1 && conservatorExistenceSwitch == 0 -> {
                        isPowerOrConservator = 1
                        mPowerOrConservatorText =
                            StaticDataManager.getStaticText(1326)
                        mPowerOrConservatorHeaderText =
                            StaticDataManager.getStaticText(1313)
                    }
                    powerOfAttorneySwitch == 1 && conservatorExistenceSwitch == 1 -> {
                        isPowerOrConservator = 2
                        mPowerOrConservatorHeaderText =
                            StaticDataManager.getStaticText(1367)

                        // In state 2 the bottom text is built from messages coded 2157 and 2158.
                        // The 2157 text always comes first, whatever the list order, and a
                        // repeated code keeps its last description.
                        if (approvalTransfer.metadata?.messages.isNullOrEmpty().not()) {
                            var powerOfAttorneyAndConservatorText = ""
                            var powerText = ""
                            var conservatorText = ""
                            for (message in approvalTransfer.metadata?.messages.orEmpty()) {
                                if (message?.messageCode == 2157) {
                                    powerText = message?.messageDescription.orEmpty()
                                }

                                if (message?.messageCode == 2158) {
                                    conservatorText = message?.messageDescription.orEmpty()
                                }
                                // Rebuilt on every pass, so after the loop it holds the final
                                // power text followed by the final conservator text.
                                powerOfAttorneyAndConservatorText = "$powerText$conservatorText"
                            }
                            mPowerOrConservatorText = powerOfAttorneyAndConservatorText
                        }

                    }
                }

                // Both representative states show the same two rows; the short id is passed
                // through toInt before display.
                when (isPowerOrConservator) {
                    1, 2 -> {
                        approvalTransfer.partyFullName?.let {
                            listOfrepresentativeInfo.add(
                                BulletData(
                                    StaticDataManager.getStaticText(
                                        1316
                                    ), it
                                )
                            )
                        }
                        approvalTransfer.partyShortId?.let {
                            listOfrepresentativeInfo.add(
                                BulletData(
                                    StaticDataManager.getStaticText(
                                        1317
                                    ), it.toInt().toString()
                                )
                            )
                        }
                    }
                }
            }

            // The section title is whatever header text the switch handling above set; it stays
            // empty when no case matched.
            if (listOfrepresentativeInfo.isNotEmpty())
                listSectionList.add(
                    SectionData(
                        mPowerOrConservatorHeaderText,
                        listOfrepresentativeInfo
                    )
                )
        }

        // When there is nothing to show, the list keeps its layout visibility and receives no
        // data.
        if (listSectionList.isNotEmpty()) {
            mSectionList.setData(listSectionList, false)
            mSectionList.visibility = View.VISIBLE
        }
    }

    /**
     * Copies the disclosure data into the shared populator for later steps, then renders it under
     * a fixed title.
     */
    private fun initCommission() {
        mApprovalTransfer?.let { approvalTransfer ->
            getPopulatorLiveData()?.value?.commission = approvalTransfer.fullDisclosureData

            mCommissionsView.setCommissionsData(
                approvalTransfer.fullDisclosureData,
                StaticDataManager.getStaticText(1348)
            )
            mCommissionsView.visible()
        }
    }

    /**
     * Splits approval messages so that codes 211 and 2147 go to the bottom text and all others go
     * into the expandable section, followed by the legal disclaimers. For example, messages A and
     * B (code 211) with disclaimers D1 and D2 give "A\n\nD1\n\nD2\n" here and "B\n\n" for the
     * bottom text.
     */
    private fun initExpandableTextWithTitle() {
        mApprovalTransfer?.let { approvalTransfer ->
            var unUpdatedMessages = ""
            approvalTransfer.messages?.let { messages ->
                if (messages.size > 0) {
                    for (i in 0 until messages.size) {
                        messages[i]?.let {

                            // Messages with an empty or null description are dropped entirely.
                            if (!messages[i]?.messageDescription.isNullOrEmpty()) {

                                // Messages 211 and 2147 go to the bottom text instead of the expandable section
                                if (messages[i]?.messageCode == 211 || messages[i]?.messageCode == 2147) {
                                    cantAboardThisTransferText =
                                        "${messages[i]?.messageDescription}\n\n"
                                } else unUpdatedMessages += "${messages[i]?.messageDescription}\n\n"
                            }
                        }
                    }
                }
            }
            approvalTransfer.obLegalDisclaimers?.let { legalDisclaimers ->
                if (legalDisclaimers.isNotEmpty()) {
                    for (i in 0 until legalDisclaimers.size) {
                        legalDisclaimers[i]?.let {
                            if (!legalDisclaimers[i]?.text.isNullOrEmpty()) {
                                // Only the disclaimer at the last index gets a single newline; the
                                // check uses the index, so if the last entry is skipped the one
                                // before it keeps two.
                                unUpdatedMessages +=
                                    if (legalDisclaimers.size - 1 == i) {
                                        "${legalDisclaimers[i]?.text}\n"
                                    } else {
                                        "${legalDisclaimers[i]?.text}\n\n"
                                    }
                            }
                        }
                    }
                }
            }
            if (unUpdatedMessages.isNotEmpty()) {

                // Inflated with no parent, so the layout's root must itself be a TextView for the
                // cast to succeed.
                val textView: TextView = LayoutInflater.from(context)
                    .inflate(R.layout.item_text_layout, null) as TextView
                textView.text = unUpdatedMessages
                // The float setter interprets 13 as scaled pixels.
                textView.textSize = 13F

                // Clearing first keeps a repeated approval state from stacking duplicate text
                // views.
                mExpandableTextWithTitle.clearContent()
                mExpandableTextWithTitle.addView(textView)
                mExpandableTextWithTitle.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Joins the blocking message text and the representative text in that order, for example
     * "X\n\n" and "Y" give "X\n\nY"; the view stays hidden when both are empty.
     */
    private fun initBottomText() {
        var textToSet: String =
            if (cantAboardThisTransferText.isNotEmpty()) cantAboardThisTransferText else ""
        if (mPowerOrConservatorText.isNotEmpty()) {
            textToSet += mPowerOrConservatorText
        }
        if (textToSet.isNotEmpty()) {
            mBottomText.text = textToSet
            mBottomText.visibility = View.VISIBLE
        }
    }

    /**
     * Shows a dialog that cannot be cancelled and whose button and close icon both leave the flow
     * through goToSplashApp with the state's auth flag.
     */
    private fun showOpenBankingErrorDialog(needToGetAuthError: Boolean) {
        var url = getPopulatorLiveData()?.value?.errorUrl
        val errorDialog =
            DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }).apply {
                mLottieDialog?.cancelable = false
                this.cancelable = false
                this.setLottie(R.raw.bird_exclamation_mark)
                this.setTitleText(StaticDataManager.getStaticText(5273))
                this.setContentText(StaticDataManager.getStaticText(5274))
                this.buttonConfig(StaticDataManager.getStaticText(8))
                this.leftButtonClickListener {
                    goToSplashApp(needToGetAuthError)
                }
                this.closeClickListener {
                    goToSplashApp(needToGetAuthError)
                }
            }
        errorDialog.create()?.show()
    }

    /**
     * Hands NEED_AUTH_SERVICE, the error URL as NOK_URL and the payment id to the splash screen,
     * using empty strings for missing values, and then finishes this activity.
     */
    private fun goToSplashApp(needToGetAuthError: Boolean) {
        try {
            val intent = Intent(activity, SplashMoveToAppActivity::class.java)
                .apply {
                    putExtra("NEED_AUTH_SERVICE", needToGetAuthError)
                    putExtra("NOK_URL", getPopulatorLiveData()?.value?.errorUrl.orEmpty())
                    putExtra("PAYMENT_ID", getPopulatorLiveData()?.value?.paymentId.orEmpty())
                }
            startActivity(intent)
            activity?.finish()
        } catch (e: Exception) {
            activity?.finish()
        }
    }

    /**
     * Shows a business error using the server message text; both exits go to the splash screen
     * with the auth flag forced to true.
     */
    private fun showOpenBankingBusinessError(messageText: String?) {
        mBussinessAlertDialog = createGenericDialog {
            isCloseFragmentAfterError = false
            isCloseActivityAfterError = false
            cancelable = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            isBgTransparent = false
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(messageText)
            setNegativeBtnText(getString(R.string.general_close))
            negativeClickListener {
                goToSplashApp(true)
            }
            closeClickListener {
                goToSplashApp(true)
            }
        }.create()
        mBussinessAlertDialog?.show()

    }

    override fun populate(populatorIfc: TransferOpenBankingPopulate?) {
        // The first toolbar listener opens the abandon confirmation; the second is left empty.
        updateToolbarListeners({
            showAbandonDialog()
        }, { })
    }

    override fun collectData(populatorIfc: TransferOpenBankingPopulate) {
        // The comment is the only value this step writes into the populator when leaving it.
        populatorIfc?.comment = mComment.mEditText.text.toString()

    }

    /**
     * Nothing is undone on back, since this step only adds the comment when collectData runs.
     */
    override fun cleanStepOnBack(populatorIfc: TransferOpenBankingPopulate?) {}

    /**
     * Proceeding is blocked only by an invalid comment; every other field on this screen is
     * read-only.
     */
    override fun conditionSatisfied(): Boolean = validateComment()

    /**
     * Asks the user to confirm leaving. The animation depends on StaticDataManager.isMale, and
     * cancel or close only dismiss the dialog.
     */
    private fun showAbandonDialog() {

        mAbandonDialog = GenericLottieDialog(
            requireContext(), object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            }
        )
        mAbandonDialog?.cancelable = false

        if (StaticDataManager.isMale) {
            mAbandonDialog?.setLottie(R.raw.abandonments_animation, true)
        } else {
            mAbandonDialog?.setLottie(R.raw.abandonments_animation_woman, true)
        }

        mAbandonDialog?.setMessageText(StaticDataManager.getStaticText(184))
        mAbandonDialog?.setPositiveBtnText(StaticDataManager.getStaticText(185))
        mAbandonDialog?.setNegativeBtnText(StaticDataManager.getStaticText(186))
        mAbandonDialog?.negativeClickListener {
            mAbandonDialog?.mDialog?.dismiss()
        }
        mAbandonDialog?.positiveClickListener {
            // The abandon request is sent and the app navigates away at once, without waiting for
            // the result.
            mViewModel.abandonOpenBanking(getPopulatorLiveData()?.value?.paymentId.orEmpty())
            // The flag records whether the transfer account was retrieved, which decides whether
            // the splash screen needs the auth service.
            goToSplashApp(retrieveTransferAccountSuccess)
        }
        mAbandonDialog?.closeClickListener {
            mAbandonDialog?.mDialog?.dismiss()
        }
        mAbandonDialog?.create()?.show()
    }

    /**
     * For each message coded 2096, builds the warning text and opens the warning dialog when that
     * text is not empty.
     */
    private fun checkDoubleTransfer(mApprovalTransfer: NewTransferApprovalResponse) {
        mApprovalTransfer.messages?.let { messages ->
            for (message in messages) {
                if (message?.messageCode == 2096) {
                    if (createTextForDialog(mApprovalTransfer).isNotEmpty()) {
                        createDialogLottieText()
                    }
                }
            }
        }
    }

    /**
     * Builds the warning body: a template with the currency and amount filled in, followed by the
     * beneficiary, bank, branch and account. It returns an empty string when no beneficiary name
     * can be found.
     */
    private fun createTextForDialog(mApprovalTransfer: NewTransferApprovalResponse): String {
        var beneficiaryName: String? = mApprovalTransfer.beneficiaryName
        if ((mApprovalTransfer.beneficiaryName != null) && (mApprovalTransfer.beneficiaryName!!.isNotEmpty())) {
            beneficiaryName = mApprovalTransfer.beneficiaryName
        } else {
            // Without a beneficiary name in the response, a missing or empty partyNickName stops
            // the dialog; otherwise the name comes from the matching session account.
            if (UserDataManager.partyNickName == null || UserDataManager.partyNickName
                    .equals("")
            ) {
                return ""
            } else {
                beneficiaryName = getAccountName(
                    mApprovalTransfer.creditedAccountNumber,
                    mApprovalTransfer.creditedBranchNumber.toString()
                )
            }
        }
        val bankName = " ${mApprovalTransfer.creditedBankName}, "
        val branchNumber =
            "${StaticDataManager.getStaticText(1320)} ${mApprovalTransfer.creditedBranchNumber}, "
        val accountNumber =
            "${StaticDataManager.getStaticText(1332)} ${mApprovalTransfer.creditedAccountNumber}"
        var amount = ""
        mApprovalTransfer.eventAmount?.let {
            amount = it.toString().formatNumbers()
        }
        // The CurrencyHelper symbol for code 1 is placed before the formatted amount, followed by
        // a trailing space.
        amount = "${CurrencyHelper().getCurrency(1)}$amount "
        // The text is replaced only when an amount exists; otherwise the method returns whatever
        // text an earlier call left behind, initially empty.
        if (mApprovalTransfer.eventAmount != null) {
            dialogMessageText =
                "${StaticDataManager.getStaticText(1395).findAndReplace(
                    amount
                )}${StaticDataManager.getStaticText(1338)} $beneficiaryName," +
                        "$bankName$branchNumber$accountNumber"
        }
        return dialogMessageText
    }

    /**
     * Returns the product label of the first session account whose account number and branch both
     * match as strings; it returns an empty string if nothing matches or an input is missing.
     */
    private fun getAccountName(accountNumber: Int?, branchNumber: String?): String {
        if (accountNumber != null && !branchNumber.isNullOrBlank()) {
            val accountList = SessionManager.getInstance().accountsList
            accountList.forEach {
                if (it.accountNumber == accountNumber.toString() && it.branchNumber == branchNumber) {
                    return it.productLabel
                }
            }
        }
        return ""
    }

    /**
     * The warning dialog is built only while the fragment has a context. Its body is
     * dialogMessageText, so createTextForDialog must have run first.
     */
    private fun createDialogLottieText() {
        val goodByeDialog = context?.let {
            DialogWithLottieHeaderTitleAndContent(
                it,
                object : IDialogListener {
                    override fun onBaseDialogIsUserLoggedIn(): Boolean {
                        return SessionManager.getInstance().isLoggedIn
                    }
                }
            ).apply {
                this.cancelable = false
                this.setLottie(R.raw.exclamation_mark_anim)
                this.setContentColor(R.color.colorAccent)
                this.setBottomContentColor(R.color.colorAccent)
                this.setTitleText(StaticDataManager.getStaticText(1394))
                this.setRegularContentText(
                    StaticDataManager.getStaticText(
                        1328
                    )
                )
                this.setContentText(dialogMessageText)
                this.buttonConfig(
                    StaticDataManager.getStaticText(
                        103
                    ),
                    StaticDataManager.getStaticText(15)
                )
                // The left button dismisses the dialog and keeps the user on this step.
                this.leftButtonClickListener {
                    this.mDialog?.dismiss()
                }
                this.rightButtonClickListener {
                    this.mDialog?.dismiss()
                    // The right button ends the whole flow through the flow listener, if one is
                    // attached.
                    mClickButtons?.finishWizrd()
                }
                this.closeClickListener {
                    this.mDialog?.dismiss()
                }
            }
        }
        goodByeDialog?.create()?.show()
    }

    /**
     * An empty comment is valid. A non-empty one must pass the letters check; on failure the field
     * shows an error built from the field name, shakes, and the screen scrolls to the top.
     */
    private fun validateComment(): Boolean {
        val comment = mComment.text

        return when {
            comment.isEmpty() -> {
                true
            }
            !ValidationUtils
                .validateNumbersAndEnglishAndHebrewAndSpecificLetters(comment) -> {
                // The error template has its placeholder replaced by the same text used as the
                // field hint.
                mComment.error =
                    StaticDataManager.getStaticText(55).findAndReplace(
                        StaticDataManager.getStaticText(1335)
                    )
                mComment.bounceViewAnim(1000, 100).start()
                mScrollView.scrollTo(0, 0)
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * Fills the two header slots; a null balance becomes an empty value, and a present one is
     * shown as the raw Double string.
     */
    private fun setBalance(
        branotecBalance: Double?,
        withdrawalBalance: Double?,
    ) {
        mInfoHeaderConfig =
            InfoHeaderConfig.Builder()
                .setSlotOne(
                    InfoHeaderModel(
                        StaticDataManager.getStaticText(74),
                        branotecBalance?.toString().orEmpty()
                    )
                )
                .setSlotTwo(
                    InfoHeaderModel(
                        StaticDataManager.getStaticText(139),
                        withdrawalBalance?.toString().orEmpty()
                    )
                )
                .build()

        mAccountBalanceView.applyConfig(mInfoHeaderConfig)
    }

}
