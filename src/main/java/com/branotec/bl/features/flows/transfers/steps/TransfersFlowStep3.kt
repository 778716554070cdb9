/*
 * Shows the confirmation summary of a transfer and holds its final button until the view model's
 * confirm answer arrives. populate starts the loading shimmer, builds the navigation crumbs from
 * slot1, slot2 and the formatted amount, and decides whether the top amount text may show. A
 * ConfirmTransfer state then runs init, which fills the summary rows, the header and commission
 * texts, the commissions and the notices, and ends the shimmer, enabling the button. Error states
 * either show the screen error, open a business-error dialog whose buttons navigate by error code,
 * or mark the populate object as blocked before showing the block error. The class is open, and
 * its protected fields and open methods let subclasses change the button and the notices.
 */
package com.branotec.bl.features.flows.transfers.steps

import com.branotec.bl.model.SummaryItem
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.features.flows.common.view.NewCommissionView
import com.branotec.bl.features.flows.common.view.SummaryFlowView
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersState
import com.branotec.bl.features.flows.transfers.viewmodel.TransfersStep3VM
import com.branotec.bl.model.base.FullDisclosure
import com.branotec.bl.model.pullpullatur.TransfersPopulate
import com.branotec.bl.model.response.transfers.MessagesItem
import com.branotec.bl.model.response.transfers.TransferConfirmResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.math.BigDecimal
import java.util.ArrayList

/**
 * populate shows the top amount text only when the amount is strictly greater than this limit.
 */
private val BIG_AMOUNT = BigDecimal(50000)

open class TransfersFlowStep3 : BaseVMFlowFragment<TransfersPopulate, TransfersStep3VM>(TransfersStep3VM::class.java) {
    override fun getName(): String = "transfers_summery_step5"

    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mFlowNavigationView: FlowNavigationView
    private lateinit var mSpacer: View
    protected lateinit var mButtonsView: BottomBarView
    private lateinit var mSummaryFlowView: SummaryFlowView
    protected lateinit var mButtonConfig: BottomConfig
    private lateinit var mCommissionsView: NewCommissionView
    private lateinit var mCommissionShimmer: ShimmerTextView
    private var mDeliveryDate: String? = null
    private var mAlertDialog: AlertDialog? = null
    private lateinit var mCommissionText: AppCompatTextView
    protected lateinit var mExpandableTextWithTitle: ExpandableLayoutWithTitle
    private var betweenTransfers = false
    private lateinit var mSpacerView: View
    // Set only by init, when the conservator switch is 1 and the answer has messages. Once set, it
    // replaces the commission text in initTextFields.
    private var conservatorMessage: String? = null

    // Filled by createTextForDialog and shown by the double-transfer dialog. It stays empty until
    // an answer with an amount has built it.
    var dialogMessageText = ""
        private set

    // Set in populate and applied each time handleShimmering runs.
    protected var showAdditionalTextTop = false
    protected lateinit var mAdditionalTextTop: AppCompatTextView
    protected lateinit var mAdditionalTextImageTop: AppCompatImageView
    protected var mButtonText: String? = null

    override fun getLayout(): Int {
        return R.layout.fragment_transfers_step3
    }

    override fun initView(view: View) {
        super.initView(view)
        mHeaderTitle = view.findViewById(R.id.transfers_step3_header)
        mFlowNavigationView = view.findViewById(R.id.transfers_step3_navigator)
        mSpacer = view.findViewById(R.id.transfers_step3_spacer)
        mButtonsView = view.findViewById(R.id.transfers_step3_buttons_view)
        mSummaryFlowView = view.findViewById(R.id.transfer_step3_List)
        mCommissionsView = view.findViewById(R.id.transfer_step3_expandable_commissions)
        mCommissionShimmer = view.findViewById(R.id.transfer_step3_commissions_shimmer)
        mExpandableTextWithTitle = view.findViewById(R.id.transfer_step_3_attention)
        mCommissionText = view.findViewById(R.id.transfers_step_3_commission_text)
        mSpacerView = view.findViewById(R.id.transfers_step3_commission_spacer)
        mAdditionalTextTop = view.findViewById(R.id.transfers_step_3_additional_text_top)
        mAdditionalTextImageTop = view.findViewById(R.id.transfers_step_3_additional_text_top_astrix)
        // handleShimmering touches every view field, so all the lookups above must come first. The
        // call also starts the screen in its loading state.
        handleShimmering(true)

        initBtnLogic()
        initNavigation()
    }

    // mSpacerView's visibility records whether the commission text should show.
    // handleShimmering(false) copies it onto mCommissionText after loading has hidden it.
    private fun initTextFields(powerOfAttorneySwitch: Boolean) {
        if (powerOfAttorneySwitch)
            mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(1314))
        else
            mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(17))

        if (powerOfAttorneySwitch) {
            mCommissionText.setText(StaticDataManager.getStaticText(1326 as Int?))
            mCommissionText.visibility = View.VISIBLE
            mSpacerView.visibility = View.VISIBLE
        } else {
            mCommissionText.visibility = View.GONE
            mSpacerView.visibility = View.GONE

        }
        // This only swaps the text, so when the power of attorney switch is off the text stays
        // hidden.
        conservatorMessage?.let {
            mCommissionText.setText(it)
        }
    }

    open fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        // The button starts disabled and is enabled by handleShimmering(false), which runs after a
        // confirm answer.
        val buttonsConfig: BottomButtonConfig = BottomButtonConfig.Builder().
        setText(StaticDataManager.getStaticText(1327)).
        setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED).
        setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).
        setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        mButtonConfig = BottomConfig(buttonsConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    private fun initNavigation() {
        lifecycle.addObserver(mFlowNavigationView)
        mFlowNavigationView.mClicks = {
            when (it) {
                // Taps on crumb indexes 0 and 1 restart the flow at step 0, and any later crumb
                // goes back one step.
                0, 1 -> {
                    mClickButtons?.goToStep(0)
                }
                else -> {
                    mClickButtons?.onBack()
                }
            }
        }
    }

     override fun observe() {
        // States not listed here are ignored.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is TransfersState.Error -> {
                    showError()
                }
                is TransfersState.BusinessError -> {
                    showBusinessError(it.error)
                }
                is TransfersState.ConfirmTransfer -> {
                    init(it.data)
                }
                is TransfersState.BlockBussinesError -> {
                    showErrorPopUp(it.data)
                }
                else -> {}
            }
        }
    }

    // The order of steps matters here. The conservator message must be stored before
    // initTextFields reads it. prepareCommissionView must run after initTextFields so that ending
    // the loading state restores the commission text's visibility from the spacer.
    open fun init(data: TransferConfirmResponse) {
        checkDoubleTransfer(data)
        getPopulatorLiveData()?.value?.apply {
            // A null name is stored as an empty text.
            payingAccountName = data.payingAccountName ?: ""
        }
        mSummaryFlowView.setItems(ArrayList<SummaryItem?>(mViewModel.populateList(mHeaderTitle.context, data)))
        mDeliveryDate = data.deliveryDate

        if (data.conservatorExistenceSwitch != null && data.conservatorExistenceSwitch == 1) {
            if(data.metadata?.messages?.isNotEmpty() == true){
                conservatorMessage = data.metadata?.messages?.get(0)?.messageDescription
            }
        }

        initTextFields(data.powerOfAttorneySwitch != null && data.powerOfAttorneySwitch == 1)
        prepareCommissionView(data.fullDisclosureData)
        setFyi(data.messages)
    }

    // Each message with code 2096 rebuilds the text and opens its own dialog. No dialog opens when
    // the returned text is empty.
    private fun checkDoubleTransfer(response: TransferConfirmResponse) {
        response.messages?.forEach {
            if (it?.messageCode == 2096) {
                if (createTextForDialog(response).isNotEmpty())
                    createDialogLottieText()
            }
        }
    }

    private fun createDialogLottieText() {
        // Without a context no dialog is built and nothing shows.
        var dialog: DialogWithLottieHeaderTitleAndContent? = null
        getContext()?.let {
            dialog = DialogWithLottieHeaderTitleAndContent(it, object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            })
        }
        dialog?.apply {
            cancelable = false
            setLottie(R.raw.exclamation_mark_anim)
            setContentColor(R.color.colorAccent)
            setBottomContentColor(R.color.colorAccent)
            setTitleText(StaticDataManager.getStaticText(1394))
            setRegularContentText(StaticDataManager.getStaticText(1328))
            setContentText(dialogMessageText)
            buttonConfig(StaticDataManager.getStaticText(103),
                StaticDataManager.getStaticText(15))
            // The left and close buttons only dismiss the dialog; the right button also ends the
            // wizard.
            leftButtonClickListener {
                mDialog?.dismiss()
            }
            rightButtonClickListener {
                mDialog?.dismiss()
                mClickButtons?.finishWizrd()
            }
            closeClickListener {
                mDialog?.dismiss()
            }
        }
        dialog?.create()?.show()
    }

    // The credited name comes from beneficiaryName when it is not empty, and otherwise from the
    // session's product label for the credited account. With no beneficiary and a null or empty
    // partyNickName, the method returns an empty text and no dialog opens.
    private fun createTextForDialog(response: TransferConfirmResponse): String {
        var creditAccount: String? = ""
        if (response.beneficiaryName?.isNotEmpty() == true) { //from beneficiary
            creditAccount = response.beneficiaryName
        } else if (UserDataManager.partyNickName == null
            || UserDataManager.partyNickName.equals("")
        ) {
            return ""
        } else { //from owned account
            creditAccount = getAccountName(response.creditedAccountNumber, response.creditedBranchNumber)

        }

        // The message tail reads: static text 1338, the name, then the bank name, branch and
        // account, with the parts separated by commas.
        val bank = " " + response.creditedBankName + ", "
        val branch = StaticDataManager.getStaticText(1320) + " " + response.creditedBranchNumber + ", "
        val account = StaticDataManager.getStaticText(1332) + " " + response.creditedAccountNumber
        val amount: String? = response.eventAmount?.formatNumbers()

        val becountFirst = "" + CurrencyHelper().getCurrency(1) + amount + " "

        // Without an eventAmount the text is left as it was, so a text that is still empty stays
        // empty and no dialog opens.
        response.eventAmount?.let {
           dialogMessageText.let {
               dialogMessageText =  findAndReplace(StaticDataManager.getStaticText(1395), becountFirst)
               dialogMessageText +=  StaticDataManager.getStaticText(1338)  + " " + creditAccount + "," + bank + branch + account
           }
        }
        return dialogMessageText
    }

    // Returns the product label of the first session account whose number and branch both match as
    // strings. Returns an empty text when either input is missing or nothing matches.
    private fun getAccountName(accountNumber: Int?, branchNumber: String?): String {
        if (accountNumber != null && !branchNumber.isNullOrBlank()) {
            for (accounts in SessionManager.getInstance().accountsList) {
                if (accounts.accountNumber == accountNumber.toString() &&
                    accounts.branchNumber == branchNumber
                ) {
                    return accounts.productLabel
                }
            }
        }
        return ""
    }

    // Ending the shimmer here is what enables the proceed button, so the commissions are set
    // before the user can confirm.
    private fun prepareCommissionView(disclosure: FullDisclosure?) {
        val context = context
        mCommissionsView.setCommissionsData(disclosure, context?.getString(R.string.transfer_step3_commission_title))
        mCommissionsView.visible()
        handleShimmering(false)
    }

    // Joins the message descriptions into one text, and an empty or null list hides the notice
    // block. Each call adds a new text view, which cleanStepOnBack removes.
    open fun setFyi(list: List<MessagesItem?>?) {
        val view: TextView = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as TextView

        val str = StringBuilder()
        list?.apply {
        forEach {

            if (str.isNotEmpty()) {
                // Between two messages a line separator and a further newline are added, so the
                // messages are split by a blank line.
                str.append(System.getProperty("line.separator"))
                str.appendln()
            }

                str.append(it?.messageDescription)
                str.appendln()
            }

        }

        if (str.isEmpty())
            mExpandableTextWithTitle.gone()
        else {
            view.text = str.toString()
            mExpandableTextWithTitle.addView(view)
            mExpandableTextWithTitle.visible()
        }

    }

    // true enters the loading state: the shimmer turns on, the button is disabled, and the
    // commission, notice and summary views are hidden or reloaded. false reverses this.
    private fun handleShimmering(show: Boolean) {
        if (show) {
            mCommissionShimmer.startShimmering()
            mCommissionShimmer.visibility = View.VISIBLE
            mButtonsView.disableLeftButton()
            mCommissionsView.visibility = View.INVISIBLE
            mCommissionText.visibility = View.INVISIBLE
            mExpandableTextWithTitle.invisible()
            mSummaryFlowView.reloadShimmer()
        } else {
            mButtonsView.enableLeftButton()
            mCommissionShimmer.stopShimmering()
            mCommissionShimmer.visibility = View.GONE
            mCommissionsView.visibility = View.VISIBLE
            // The commission text takes the spacer's visibility, which initTextFields set.
            mCommissionText.visibility = mSpacerView.visibility
            mExpandableTextWithTitle.visible()
        }

        // The top text shows only when populate allowed it and amountExplanation gave it a text.
        // This is checked on every call.
        if (showAdditionalTextTop && mAdditionalTextTop.text.toString() != "") {
            mAdditionalTextImageTop.visible()
            mAdditionalTextTop.visible()
        } else {
            mAdditionalTextImageTop.gone()
            mAdditionalTextTop.gone()
        }
    }

    override fun populate(populate: TransfersPopulate?) {
        // Every visit re-enters the loading state until a new confirm answer arrives.
        handleShimmering(true)
        populate?.run {
            val listNav = ArrayList<String>()

            slot1?.let {
                listNav.add(it)
            }
            slot2?.let {
                listNav.add(it)
            }

            // The amount is read from the body that step 2 filled, chosen by betweenTransfer.
            val eventAmount = if (betweenTransfer) transfersBodyStep3BetweenAccounts.eventAmount else transfersBodyStep3.eventAmount
            // For an amount of 50000 this is false; for 50000.01 it is true.
            showAdditionalTextTop = BigDecimal(eventAmount).compareTo(BIG_AMOUNT) > 0

            eventAmount?.formatCurrency()?.let {
                listNav.add(it)
            }

            mButtonText = commandButtonText

            // There may be one to three crumbs, and the last one is the one animated.
            mFlowNavigationView.setItemsWithSelectiveIndexAnimation(listNav, listNav.size - 1)
            betweenTransfers = betweenTransfer

            // Only the first amount explanation is used. Without one, the top text keeps its
            // previous value.
            if (amountExplanation?.isNotEmpty() == true) {
                mAdditionalTextTop.text = amountExplanation?.get(0)
            }

        }
    }

    // Nothing is collected here; the bodies were already filled by step 2.
    override fun collectData(populate: TransfersPopulate) {
    }

    // Removing the notice views keeps the next setFyi from stacking a second copy.
    override fun cleanStepOnBack(populate: TransfersPopulate?) {
        mButtonsView.disableLeftButton()
        mViewModel.goStepBack()
        mExpandableTextWithTitle.removeAllViews()
    }

    override fun conditionSatisfied(): Boolean {
        return true
    }

    private fun showBusinessError(e: BranotecException?) {
        // A missing exception gives code 0, which takes the default branch and goes back one step.
        val errorCode = e?.errorCode ?: 0
        mAlertDialog = createGenericDialog {
            cancelable = false
            isCloseFragmentAfterError = false
            isCloseActivityAfterError = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            isBgTransparent = false
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(e?.messageText)
            setNegativeBtnText(getString(R.string.general_close))
            negativeClickListener {
                // Codes 216, 287, 243 and 205 restart at step 0, codes 13 and 14 end the wizard,
                // and any other code goes back one step. The close button below uses the same
                // mapping.
                when (errorCode)  {
                    216, 287, 243, 205 -> {
                        mClickButtons?.goToStep(0)
                    }
                    14, 13 -> {
                        mClickButtons?.finishWizrd()
                    }
                    else -> {
                        mClickButtons?.onBack()
                    }
                }
            }
            closeClickListener {
                when (errorCode)  {
                    216, 287, 243, 205 -> {
                        mClickButtons?.goToStep(0)
                    }
                    14, 13 -> {
                        mClickButtons?.finishWizrd()
                    }
                    else -> {
                        mClickButtons?.onBack()
                    }
                }
            }
        }.create()
        mAlertDialog?.show()
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }


    private fun showErrorPopUp(e: BranotecException) {
        // The populate object is marked as blocked and keeps the message code before the block
        // error is shown.
        getPopulatorLiveData()?.value?.apply {
            isCurrentBlock = true
        }
        getPopulatorLiveData()?.value?.apply {
            errorString = e.messageCode
        }
        // For codes 287 and 216 an extra 0 is passed to showErrorOnBusinessBlock; for all other
        // codes it is called without that argument.
        if (e.errorCode.toString() == "287" || e.errorCode.toString() == "216")
            showErrorOnBusinessBlock(e.messageText, 0)
        else
            showErrorOnBusinessBlock(e.messageText)
    }

}
