/*
 * Runs the first step of a direct-debit flow, where the user sets who is debited: a new addressee
 * typed in, a previous addressee, or another of the user's own session accounts. The view model's
 * states arrive through observe(). The init state fills the shared populator with limits and
 * dates, loads the bank list and ends the shimmer. A branches state rebuilds the branch list and
 * checks the chosen branch. A previous-addressees state reveals the top buttons and feeds the
 * autocomplete. Dialogs, the autocomplete and populateFields all write into the working record
 * mSelectedAddresseeData, which collectData hands to the populator once conditionSatisfied has run
 * all four field validators.
 */
package com.branotec.bl.features.flows.directDebit.steps

import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.GeneralPickerDialog
import com.branotec.bl.features.common.dialogs.GeneralSearchDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.PickerView
import com.branotec.bl.features.flows.directDebit.dialog.SelectOtherAccountDialog
import com.branotec.bl.features.flows.directDebit.dialog.SelectPreviousAddresseesDialog
import com.branotec.bl.features.flows.directDebit.lobby.DirectDebitLobbyActivity
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitState
import com.branotec.bl.features.flows.directDebit.viewModel.DirectDebitStep1VM
import com.branotec.bl.helpers.BanksHelper
import com.branotec.bl.model.GeneralOption
import com.branotec.bl.model.ListItem
import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.base.BranchesList
import com.branotec.bl.model.pullpullatur.DirectDebitPopulate
import com.branotec.bl.model.response.directDebit.AddresseeData
import com.branotec.bl.model.response.directDebit.CreateDirectDebitInitFlowResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.autoComplete.AutoCompleteEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Fragment bound to DirectDebitStep1VM that reads and writes a DirectDebitPopulate; the base class
 * calls initView, observe, populate, collectData and conditionSatisfied.
 */
class DirectDebitStep1 : BaseVMFlowFragment<DirectDebitPopulate, DirectDebitStep1VM>(DirectDebitStep1VM::class.java) {

    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mBottomText: AppCompatTextView
    private lateinit var mFullName: AutoCompleteEditText
    private lateinit var mBankName: PickerView
    private lateinit var mBranchName: BaseEditText
    private lateinit var mAccountNumber: BaseEditText
    private lateinit var mShimmerBtn1: View
    private lateinit var mShimmerBtn2: View
    private lateinit var mShimmerBtn3: View
    private lateinit var mPreBeneficiaryBtn: AppCompatButton
    private lateinit var mNewBeneficiaryBtn: AppCompatButton
    private lateinit var mOtherAccountBeneficiaryBtn: AppCompatButton
    private lateinit var mBranchRedArrowImg: AppCompatImageView
    private lateinit var mBranchCoverView: View
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mScrollView: ScrollView

    /**
     * Set by setAutoCompleteData when the previous-addressees state arrives; while it is null, the
     * previous-addressees dialog opens without a list being handed to it.
     */
    private  var mPreviousAddresseesDataList: List<AddresseeData>? = null

    private lateinit var mSelectPreviousAddresseeDialog: SelectPreviousAddresseesDialog
    private lateinit var mSelectOtherAccountDialog: SelectOtherAccountDialog

    /**
     * Filled by setBanksList from the init state and appended to there, never cleared in this
     * class; it serves as the bank picker's values and as the lookup table in populateFields.
     */
    private var mBanksList: MutableList<ListItem> = arrayListOf()
    /**
     * Bank number last chosen from the picker, matched in populateFields, or parsed in
     * populateSelectedItem, where a non-numeric bank number yields null.
     */
    private var mBankNumber: Int? = null
    private lateinit var mNoBranchErrorText: AppCompatTextView
    /**
     * Rebuilt on each branches state; every option shows "number - name" and keeps the branch
     * number as a string in metaId, which the branches dialog writes back into the record.
     */
    private val mBranchesList: ArrayList<GeneralOption> = arrayListOf()
    /**
     * 0 means a new addressee, 1 a previous addressee (button or autocomplete) and 2 another own
     * account; setBranchesList picks its missing-branch handling by this value.
     */
    private var mSelectedAccountType: Int = 0
    /**
     * True once a loaded branch matches the record's branch number; conditionSatisfied also sets
     * it when branch, account and name all validate.
     */
    private var mBranchExist: Boolean = false

    private lateinit var mFullNameShimmer: ShimmerTextView
    private lateinit var mBankNameShimmer: ShimmerTextView
    private lateinit var mBranchNameShimmer: ShimmerTextView
    private lateinit var mAccountNumberShimmer: ShimmerTextView
    /**
     * Starts true so that the bank and branch click handlers ignore taps until init data arrives
     * and handleShimmering(false) runs.
     */
    private var isShimmering: Boolean = true

    /**
     * Holds the picked bank number, which openBanksDialog passes to the picker as the preselected
     * entry; restartScreenData replaces it with a fresh item.
     */
    private var mBankItem: BanksResponse.BankItem = BanksResponse.BankItem()
    /**
     * Working record for the addressee being built; replaced by dialog picks, by restartScreenData
     * and by populate, and finally stored in the populator by collectData.
     */
    private var mSelectedAddresseeData: AddresseeData = AddresseeData()

    companion object {}

    override fun getLayout() = R.layout.fragment_direct_debit_step_1

    /**
     * Every view is bound before the init helpers run, since they all dereference these lateinit
     * fields. Shimmering is switched on last, which disables the form until the init state calls
     * handleShimmering(false).
     */
    override fun initView(view: View) {
        super.initView(view)

        mHeaderTitle = view.findViewById(R.id.direct_debit_step_1_header)
        mButtonsView = view.findViewById(R.id.direct_debit_step_1_buttons_view)
        mBottomText = view.findViewById(R.id.direct_debit_additional_text)

        mFullName = view.findViewById(R.id.direct_debit_step_1_full_name)
        mBankName = view.findViewById(R.id.direct_debit_step_1_bank_name)
        mBranchName = view.findViewById(R.id.direct_debit_step_1_branch_name)
        mBranchRedArrowImg = view.findViewById(R.id.direct_debit_branch_arrow)
        mBranchCoverView = view.findViewById(R.id.direct_debit_branch_arrow_cover)
        mAccountNumber = view.findViewById(R.id.direct_debit_step_1_account_number)
        mNoBranchErrorText = view.findViewById(R.id.direct_debit_step_1_branch_does_not_exist_error)
        mPreBeneficiaryBtn = view.findViewById(R.id.direct_debit_step_1_pre_beneficiary_button)
        mNewBeneficiaryBtn = view.findViewById(R.id.direct_debit_step_1_new_beneficiary_button)
        mOtherAccountBeneficiaryBtn = view.findViewById(R.id.direct_debit_step_1_other_account_beneficiary_button)
        mShimmerBtn1 = view.findViewById(R.id.direct_debit_step_1_shimmer_button_1)
        mShimmerBtn2 = view.findViewById(R.id.direct_debit_step_1_shimmer_button_2)
        mShimmerBtn3 = view.findViewById(R.id.direct_debit_step_1_shimmer_button_3)
        mFullNameShimmer = view.findViewById(R.id.fullNameShimmer)
        mBankNameShimmer = view.findViewById(R.id.bankNameShimmer)
        mBranchNameShimmer = view.findViewById(R.id.branchNameShimmer)
        mAccountNumberShimmer = view.findViewById(R.id.accountNumberShimmer)
        mScrollView = view.findViewById(R.id.direct_debit_step_1_scroll)

        initTextFields()
        initTopButtons()
        initProceedBtnLogic()
        handleShimmering(true)
        mFullName.registerEditTextToKeyboardFixScroller(mScrollView)
        mAccountNumber.registerEditTextToKeyboardFixScroller(mScrollView)
    }

    /**
     * Wires the text fields: the autocomplete pick, throttled taps on the bank picker and the
     * branch cover, Enter on the account number, and focus-driven suggestion cards. It also
     * disables the bank and branch fields at the end.
     */
    private fun initTextFields() {
        mNoBranchErrorText.gone()
        val staticDataManager = StaticDataManager
        mHeaderTitle.setHeaderTitle(staticDataManager.getStaticText(1300))
        // An autocomplete pick is treated as choosing a previous addressee: type 1, fields filled
        // from the (name, "bank-branch-account") pair, and the previous-addressee button
        // highlighted.
        val itemClick = mFullName.itemClicks().subscribe {
            mSelectedAccountType = 1
            populateFields(it)
            setSelectedTopButton(mPreBeneficiaryBtn)
            mFullName.hideCard()
            hideKeyboard()
        }
        mBottomText.text = staticDataManager.getStaticText(1305)
        // throttleFirst drops taps that come within Constants.BUTTON_DURATION milliseconds of the
        // last accepted one, so a double tap opens one picker.
        mBaseCompositeDisposable.add(
                RxView.clicks(mBankName).throttleFirst(
                        Constants.BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                ).subscribe {
                    if (!isShimmering) {
                        openBanksDialog()
                        mFullName.hideCard()
                        hideKeyboard()
                    }
                })

        mBaseCompositeDisposable.add(mFullName.itemClicks().subscribe {
            populateFields(it)
            hideKeyboard()
        })
        // The branch edit text is disabled and has no clear button, so its text comes only from
        // the branches dialog or from setBranchesList.
        mBranchName.getMEditText().id = R.id.transfers_step_1_branch_name
        mBranchName.getMEditText().isEnabled = false
        mBranchName.showClearBtn(false)

        mAccountNumber.getMEditText().id = R.id.transfers_step_1_account_number


        // At this point the branch text is still empty, so the description is just the static
        // prefix; setBranchesList and the branches dialog append the branch text later.
        mBranchCoverView.contentDescription = staticDataManager.getStaticText(21) + mBranchName.getMEditText().text


        // The cover view sits over the branch field and takes its taps. If the bank picker still
        // shows its hint text, the bank picker gets an error built from text 2127 with the hint
        // substituted in. Otherwise the branches dialog opens, but not while shimmering.
        mBaseCompositeDisposable.add(
                RxView.clicks(mBranchCoverView).throttleFirst(
                        Constants.BUTTON_DURATION.toLong(),
                        TimeUnit.MILLISECONDS
                ).subscribe {
                   if(mBankName.isEmpty(staticDataManager.getStaticText(1319))){
                       val errorMessage = findAndReplace(staticDataManager.getStaticText(2127), staticDataManager.getStaticText(1319))
                       mBankName.setError(errorMessage)
                       mBranchCoverView.contentDescription = mBranchName.getMEditText().text
                   }
                    else if (!isShimmering) {
                       openBranchesDialog()
                   }
                }
        )

        // keyboard done button validates the account number
        val enterKey = mAccountNumber.onEnterKeyEvent.subscribe {
            validateAccountNumber()
        }
        // Held in the shared composite disposable so that these subscriptions are disposed
        // together with the others.
        mBaseCompositeDisposable.addAll(
                itemClick,
                enterKey)

        // show the suggestions card while the full name field has focus
        val focusChanges = RxView.focusChanges(mFullName.getMEditText())

        mBaseCompositeDisposable.add(
                focusChanges.subscribe {
                    if (!it) {
                        mFullName.hideCard()
                    } else {
                        mFullName.showCard()
                    }
                }
        )

        // handleShimmering(false) later re-enables the bank picker and the branch wrapper, but not
        // the branch's inner edit text, which stays disabled and unfocusable.
        mBankName.isEnabled = false
        mBranchName.isEnabled = false
        mBranchName.getMEditText().isEnabled = false
        mBranchName.getMEditText().isFocusable = false
        mFullName.setAdditionalAccessibilityText(staticDataManager.getStaticText(1300))
    }

    /**
     * After the base handling, closing opens the direct debit lobby with argument 0 and plays a
     * slide-in/slide-out transition.
     */
    override fun toolbarCloseListeners() {
        super.toolbarCloseListeners()
        startActivity(context?.let { DirectDebitLobbyActivity.openDirectDebitLobbyFrom(it, 0) })
        activity?.overridePendingTransition(R.anim.credit_fragment_slide_in_from_right, R.anim.credit_fragment_slide_out_to_left)
    }

    /**
     * Sets the three top buttons' texts and click handlers. They start hidden, with three shimmer
     * placeholders visible, until showTopButtons decides which of them to reveal.
     */
    private fun initTopButtons() {
        val staticDataManager = StaticDataManager
        mNewBeneficiaryBtn.text = staticDataManager.getStaticText(4030)
        mPreBeneficiaryBtn.text = staticDataManager.getStaticText(4031)
        mOtherAccountBeneficiaryBtn.text = staticDataManager.getStaticText(4032)

        // Resets to an empty, editable form; the type is set to 0 after restartScreenData has
        // cleared the record.
        val newAddresseeButtonClick = RxView.clicks(mNewBeneficiaryBtn).subscribe {
            setSelectedTopButton(mNewBeneficiaryBtn)
            enableFields(true)
            restartScreenData()
            mSelectedAccountType = 0
        }


        // The type becomes 1 on the tap itself, before anything is chosen in the dialog; the
        // highlight moves only when an item is picked.
        val preAddresseeButtonClick = RxView.clicks(mPreBeneficiaryBtn).subscribe {
            showPreviousAddresseesDialog()
            mSelectedAccountType = 1
        }

        // Likewise sets type 2 on tap; the other-accounts dialog's pick handler moves the
        // highlight and locks the fields.
        val otherAccountButtonClick = RxView.clicks(mOtherAccountBeneficiaryBtn).subscribe {
            showOtherAccountsDialog()
            mSelectedAccountType = 2
        }

        setSelectedTopButton(mNewBeneficiaryBtn)
        mShimmerBtn1.visible()
        mShimmerBtn2.visible()
        mShimmerBtn3.visible()
        mNewBeneficiaryBtn.visibility = View.GONE
        mPreBeneficiaryBtn.visibility = View.GONE
        mOtherAccountBeneficiaryBtn.visibility = View.GONE

        // Unlike the bank and branch taps, these three button clicks are not throttled.
        mBaseCompositeDisposable.addAll(
                newAddresseeButtonClick,
                preAddresseeButtonClick,
                otherAccountButtonClick
        )

    }

    /**
     * Returns the form to its empty state: a fresh record and bank item, cleared texts, restored
     * hints, accent line colours, hidden errors and mBranchExist false. Called by the New button
     * and by setBranchesList when the type is neither 1 nor 2.
     */
    private fun restartScreenData() {
        mSelectedAddresseeData = AddresseeData()
        mFullName.getMEditText().text?.clear()
        mFullName.clearFocus()
        mBankName.setTitle("")
        mFullName.error = null
        mBranchName.text = ""
        mAccountNumber.text =""
        mAccountNumber.clearFocus()
        mBankName.removeImageAndHint()
        mBankItem = BanksResponse.BankItem()
        val staticDataManager = StaticDataManager
        mFullName.setHint(staticDataManager.getStaticText(4033))
        mBankName.setHintTitle(staticDataManager.getStaticText(1319))
        mBranchName.setHint(staticDataManager.getStaticText(1320))
        mAccountNumber.setHint(staticDataManager.getStaticText(1304))
        mBankName.setHintColor()
        mBankName.hideError()
        mBranchExist = false
        mNoBranchErrorText.gone()
        mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        mAccountNumber.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        mHeaderTitle.requestLayout()
        hideKeyboard()
    }

    /**
     * The list is rebuilt from the session every time the dialog opens. On a pick, the record is
     * replaced, the fields are filled by populateSelectedItem, and enableFields(false) then locks
     * them and removes their clear buttons and arrows.
     */
    private fun showOtherAccountsDialog() {
        mSelectOtherAccountDialog = SelectOtherAccountDialog(
                StaticDataManager.getStaticText(2130),
                generateOtherAccountsList(),
                requireContext(),
                lifecycle,
                {
                    mNoBranchErrorText.gone()
                    mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                    mAccountNumber.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                    mSelectedAddresseeData = it.copy()
                    populateSelectedItem()
                    setSelectedTopButton(mOtherAccountBeneficiaryBtn)
                    enableFields(false)
                }
        )
        mSelectOtherAccountDialog.show()
    }

    /**
     * Switches all four fields between editable and read-only together: enabled state, clear
     * buttons, arrows and text colour (accent or hint colour). Focus is then moved off every field
     * to the header. INVISIBLE on the branch arrow keeps its layout space.
     */
    private fun enableFields(enabled : Boolean) {
        mFullName.getMEditText().isEnabled = enabled
        mBankName.isEnabled = enabled
        mBranchCoverView.isEnabled = enabled
        mAccountNumber.getMEditText().isEnabled = enabled

        mFullName.showClearBtn(enabled)
        mAccountNumber.showClearBtn(enabled)

        mBankName.showArrow(enabled)
        mBranchRedArrowImg.visibility = if (enabled) View.VISIBLE else View.INVISIBLE

        var textColor: Int
        textColor =  if(enabled) ContextCompat.getColor(requireContext(), R.color.colorAccent) else ContextCompat.getColor(requireActivity(), R.color.edit_text_hint_color)
        mFullName.setTextColors(textColor)

        if(enabled){
            mBankName.setTitleColor()
        } else {
            mBankName.setTitleDisableColor()
        }

        textColor =  if(enabled) ContextCompat.getColor(requireContext(), R.color.colorAccent) else ContextCompat.getColor(requireActivity(), R.color.edit_text_hint_color)
        mBranchName.setTextColors(textColor)

        textColor =  if(enabled) ContextCompat.getColor(requireContext(), R.color.colorAccent) else ContextCompat.getColor(requireActivity(), R.color.edit_text_hint_color)
        mAccountNumber.setTextColors(textColor)

        mFullName.getMEditText().clearFocus()
        mBankName.clearFocus()
        mBranchCoverView.clearFocus()
        mAccountNumber.getMEditText().clearFocus()
        mHeaderTitle.requestFocus()
    }

    /**
     * Unlike the other-accounts path, a pick here leaves the fields editable, and
     * enableFields(true) runs before populateSelectedItem, so the later fill is not followed by a
     * focus reset.
     */
    private fun showPreviousAddresseesDialog() {
        mSelectPreviousAddresseeDialog = SelectPreviousAddresseesDialog(
            StaticDataManager.getStaticText(4034),
            requireContext(),
            lifecycle,
            {
                mNoBranchErrorText.gone()
                mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                mAccountNumber.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                mSelectedAddresseeData = it.copy()
                setSelectedTopButton(mPreBeneficiaryBtn)
                enableFields(true)
                populateSelectedItem()
            }
        )
        // The list is handed over only if the previous-addressees state has already delivered it.
        mPreviousAddresseesDataList?.let { mSelectPreviousAddresseeDialog.setPreviousAccountsList(it) }
        mSelectPreviousAddresseeDialog.show()
    }

    /**
     * The bottom bar observes the fragment lifecycle and gets an enabled NEXT button; its click
     * action is attached later in populateSelectedItem.
     */
    private fun initProceedBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        val builder = BottomButtonConfig.Builder()

        builder.setText(StaticDataManager.getStaticText(1306)).
        setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED).
        setButtonSize(BottomButtonConfig.ButtonSize.BIG_200).
        setBottomAction(BottomButtonConfig.BottomAction.NEXT).
        build().apply {
            mButtonConfig = BottomConfig(this)
            mButtonsView.setBottomConfig(mButtonConfig)
        }
    }

    /**
     * The current bank number is preselected. On a pick, the branch and account are cleared from
     * both the record and the UI, and branches are requested for the new bank. Because
     * deliveryBranchNumber is now null, setBranchesList fills the list without raising its
     * missing-branch error.
     */
    private fun openBanksDialog() {
        GeneralPickerDialog(requireContext(), lifecycle).setItemList(
                dialogTitle = StaticDataManager.getStaticText(4035),
                values = mBanksList,
                integer = mBankItem.bankNumber,
                mItem = {
                    val id = it.id
                    mBankName.hideError()
                    mSelectedAddresseeData.deliveryBranchNumber = null
                    mSelectedAddresseeData.deliveryAccountNumber = null
                    mBranchName.text = ""
                    mBranchName.setHint(StaticDataManager.getStaticText(1320))
                    mAccountNumber.text = ""
                    mAccountNumber.clearFocus()
                    mViewModel.getBranches(id.toString())
                    mBankItem.bankNumber = id
                    mSelectedAddresseeData.deliveryBankNumber = id.toString()
                    mBankNumber = id
                    it.title?.let { itemTitle ->
                        mBankName.setTitle(itemTitle)
                        mBankName.setTitleColor()
                    }
                    if (it.drawableRes != null && it.drawableRes != -1) {
                        it.drawableRes?.let { itemDrawableRes -> mBankName.setImage(itemDrawableRes) }
                        mBankName.startFloatHint()
                    }
                    mBranchName.text = ""
                }
        )
    }

    /**
     * Resets all three buttons to the unselected style and highlights the given one. It then
     * rebuilds each visible button's content description from text 2763, filled with its position
     * and the number of visible buttons. For example, with all three visible the
     * previous-addressee button gets 2 and 3. Finally the chosen button's description is prefixed
     * with the "chosen" string.
     */
    private fun setSelectedTopButton(button: AppCompatButton) {
        mNewBeneficiaryBtn.setBackgroundResource(R.drawable.blue_circle_unselected)
        mPreBeneficiaryBtn.setBackgroundResource(R.drawable.blue_circle_unselected)
        mOtherAccountBeneficiaryBtn.setBackgroundResource(R.drawable.blue_circle_unselected)
        mNewBeneficiaryBtn.setTextColor(Color.parseColor("#03284b"))
        mPreBeneficiaryBtn.setTextColor(Color.parseColor("#03284b"))
        mOtherAccountBeneficiaryBtn.setTextColor(Color.parseColor("#03284b"))
        button.setBackgroundResource(R.drawable.blue_circle_selected)
        button.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        // Only visibility decides the numbering, so this must run after showTopButtons has set
        // which buttons are shown; if neither optional button is visible, no description is
        // rebuilt.
        when{
            mPreBeneficiaryBtn.isVisible && mOtherAccountBeneficiaryBtn.isVisible ->{
                mNewBeneficiaryBtn.contentDescription = (StaticDataManager.getStaticText(4030) + findAndReplace(StaticDataManager.getStaticText(2763), "1", "3"))
                mPreBeneficiaryBtn.contentDescription = (StaticDataManager.getStaticText(4031) + findAndReplace(StaticDataManager.getStaticText(2763), "2", "3"))
                mOtherAccountBeneficiaryBtn.contentDescription = (StaticDataManager.getStaticText(4032) + findAndReplace(StaticDataManager.getStaticText(2763), "3", "3"))
            }
            mPreBeneficiaryBtn.isVisible ->{
                mNewBeneficiaryBtn.contentDescription = (StaticDataManager.getStaticText(4030) + findAndReplace(StaticDataManager.getStaticText(2763), "1", "2"))
                mPreBeneficiaryBtn.contentDescription = (StaticDataManager.getStaticText(4031) + findAndReplace(StaticDataManager.getStaticText(2763), "2", "2"))
            }
            mOtherAccountBeneficiaryBtn.isVisible ->{
                mNewBeneficiaryBtn.contentDescription = (StaticDataManager.getStaticText(4030) + findAndReplace(StaticDataManager.getStaticText(2763), "1", "2"))
                mOtherAccountBeneficiaryBtn.contentDescription = (StaticDataManager.getStaticText(4032) + findAndReplace(StaticDataManager.getStaticText(2763), "2", "2"))

            }
        }
        button.contentDescription?.let { contentDescription ->
            button.contentDescription = (getString(R.string.accessibility_chosen) + contentDescription)
        }
    }

    /**
     * Other DirectDebitState values are ignored by this step.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(
                this,
                {
                    when (it) {
                        is DirectDebitState.SuccessInit -> init(it.data)
                        is DirectDebitState.SuccessBranches -> setBranchesList(it.branchesList)
                        is DirectDebitState.Error -> showError()
                        is DirectDebitState.PreviousAddresseesRetrieved -> showTopButtons(it.previousAddresseesDataList)
                        else -> {}
                    }
                }
        )
    }

    /**
     * A non-empty previous list feeds the autocomplete and shows New and Previous. More than one
     * session account shows New and Other. With no previous addressees and a single account, all
     * three stay hidden, yet the shimmer placeholders are still removed.
     */
    private fun showTopButtons(previousAddresseesDataList: ArrayList<AddresseeData>?) {
        if(previousAddresseesDataList != null && previousAddresseesDataList.isNotEmpty()){
            setAutoCompleteData(previousAddresseesDataList)
            mNewBeneficiaryBtn.visibility = View.VISIBLE
            mPreBeneficiaryBtn.visibility = View.VISIBLE
        }

        if(SessionManager.getInstance().accountsList != null && SessionManager.getInstance().accountsList.size > 1){
            mNewBeneficiaryBtn.visibility = View.VISIBLE
            mOtherAccountBeneficiaryBtn.visibility = View.VISIBLE
        }

        if(mNewBeneficiaryBtn.isVisible){
            setSelectedTopButton(mNewBeneficiaryBtn)
        }

        mShimmerBtn1.gone()
        mShimmerBtn2.gone()
        mShimmerBtn3.gone()
    }

    /**
     * Lists every session account except the selected one as an addressee. Each account's key is
     * built as bank-branch-account, e.g. bank 12, branch 345, account 678 gives "12-345-678", and
     * the account whose key equals selectedAccountNumber is skipped. Each element is cast to
     * AllAccounts.
     */
    private fun generateOtherAccountsList() : MutableList<AddresseeData>{
        val list = arrayListOf<AddresseeData>()

        val accounts = SessionManager.getInstance().accountsList
        val selectedAccountNumber = SessionManager.getInstance().selectedAccountNumber

        accounts?.let {
            for(i in 0 until  SessionManager.getInstance().accountsList.size){
                val account = it[i] as AllAccounts
                val accountNumber = account.bankNumber.toString() + "-" + account.branchNumber + "-" + account.accountNumber
                if( accountNumber != selectedAccountNumber){
                    val addresseeData = AddresseeData(
                            beneficiaryName = account.productLabel,
                            deliveryBankNumber = account.bankNumber,
                            deliveryBranchNumber = account.branchNumber,
                            deliveryAccountNumber = account.accountNumber
                    )
                    list.add(addresseeData)
                }
            }
        }

        return list
    }

    /**
     * Stores the full list for the previous-addressees dialog. Only entries with a beneficiary
     * name go into the autocomplete, as (name, "bank-branch-account"). A null number is rendered
     * as "null", which populateFields cannot match to a bank.
     */
    private fun setAutoCompleteData(previousAddresseesDataList: List<AddresseeData>) {
        mPreviousAddresseesDataList = previousAddresseesDataList
        previousAddresseesDataList.forEach {
            val beneficiaryName = it.beneficiaryName
            val bankNumber = it.deliveryBankNumber
            val branchNumber = it.deliveryBranchNumber
            val accountNumber = it.deliveryAccountNumber
            if(beneficiaryName != null){
                val accountDetails = Pair(beneficiaryName, bankNumber.toString() + "-" + branchNumber + "-" + accountNumber)
                mFullName.addPairValue(accountDetails)
            }
        }

    }

    /**
     * Rebuilds the branch options and looks for the record's branch number among them. The
     * comparison is between strings, so "7" matches branch 7 but "007" does not. A match fills the
     * branch field and its description.
     */
    private fun setBranchesList(list: BranchesList) {
        mBranchesList.clear()
        mBranchExist = false
        mNoBranchErrorText.gone()
        for (item in list.branches ?: emptyList()) {
            val branchNumber = item.branchNumber
            val branchName = item.branchName
            val branchText = "$branchNumber - $branchName"
            val branchItem = GeneralOption(branchText)
            branchItem.metaId = branchNumber.toString()
            mBranchesList.add(branchItem)
            if(branchNumber.toString() == mSelectedAddresseeData.deliveryBranchNumber){
                mBranchExist = true
                mBranchName.text = branchText
                mBranchCoverView.contentDescription = StaticDataManager.getStaticText(21) + mBranchName.getMEditText().text
                mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            }
        }
        // The missing-branch handling runs only when a branch number was expected. Type 1 clears
        // branch and account and shows text 1323. Type 2 shows text 1390 and keeps the fields
        // locked. Any other type resets the whole form, shows text 1323 and leaves the fields
        // editable.
        if(!mBranchExist && mSelectedAddresseeData.deliveryBranchNumber != null){
            when(mSelectedAccountType){
                1 -> {
                    mNoBranchErrorText.text = StaticDataManager.getStaticText(1323)
                    mNoBranchErrorText.visible()
                    mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    mAccountNumber.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    mAccountNumber.text = ""
                    mBranchName.text = ""
                }
                2 -> {
                    mNoBranchErrorText.text = StaticDataManager.getStaticText(1390)
                    mNoBranchErrorText.visible()
                    mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    mAccountNumber.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    mAccountNumber.text = ""
                    mBranchName.text = ""
                    enableFields(false)
                }
                else -> {
                    restartScreenData()
                    mNoBranchErrorText.text = StaticDataManager.getStaticText(1323)
                    mNoBranchErrorText.visible()
                    enableFields(true)
                    mBankName.setHintColor()
                }
            }
        }
    }

    /**
     * One flag drives all four placeholders, the field enabled states, the bottom text and the
     * bottom bar. Hints are set only when shimmering ends, because the placeholders cover the
     * fields while it runs. init is the only caller passing false.
     */
    private fun handleShimmering(isShimmering: Boolean) {
        this.isShimmering = isShimmering
        if (isShimmering) mFullNameShimmer.startShimmering() else mFullNameShimmer.stopShimmering()
        if (isShimmering) mBankNameShimmer.startShimmering() else mBankNameShimmer.stopShimmering()
        if (isShimmering) mBranchNameShimmer.startShimmering() else mBranchNameShimmer.stopShimmering()
        if (isShimmering) mAccountNumberShimmer.startShimmering() else mAccountNumberShimmer.stopShimmering()

        mFullNameShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mBankNameShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mBranchNameShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE
        mAccountNumberShimmer.visibility = if (isShimmering) View.VISIBLE else View.GONE

        if(!isShimmering){
            mFullName.setHint(StaticDataManager.getStaticText(4033))
        }

        if(!isShimmering){
            mBankName.setHintTitle(StaticDataManager.getStaticText(1319))
        }

        if(!isShimmering){
            mBranchName.setHint(StaticDataManager.getStaticText(1320))
        }

        if(!isShimmering){
            mAccountNumber.setHint(StaticDataManager.getStaticText(1304))
        }

        mFullName.isEnabled = !isShimmering
        mBankName.isEnabled = !isShimmering
        mBranchName.isEnabled = !isShimmering
        mAccountNumber.isEnabled = !isShimmering
        mBottomText.visibility = if (isShimmering) View.INVISIBLE else View.VISIBLE
        mButtonsView.isEnabled = !isShimmering
        mFullName.getMEditText().isEnabled = !isShimmering
        mAccountNumber.getMEditText().isEnabled = !isShimmering
        mHeaderTitle.requestLayout()
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * Copies the server's limits and defaults into the populator's current value; if the populator
     * has no value, that step is skipped. Banks must be loaded before populateSelectedItem,
     * because populateFields resolves the bank number against mBanksList.
     */
    private fun init(data: Pair<CreateDirectDebitInitFlowResponse, BanksResponse?>) {
        data.first.apply{
            getPopulatorLiveData()?.value?.let {
                it.minAmount = this.minAmount
                it.maxAmount = this.maxAmount
                it.minPaymentsFrequency = this.minPaymentsNumber
                it.defaultBeginningDate = reformatDate(this.defaultDayInMonth, this.defaultMonthYear)
                it.executingFrequenciesList = this.executingFrequenciesList
                it.linkageMethodsList = this.linkageMethodsObj
                // End date is the default month-year value followed by "01", i.e. the first day of
                // that month in yyyyMMdd form.
                it.endDate = "${this.defaultMonthYear}01"
            }
        }

        setBanksList(data.second)
        handleShimmering(false)
        populateSelectedItem()
    }

    /**
     * Pads a one-digit day with a leading zero (5 becomes "05"), places it before the yyyyMM
     * value, and converts the result from "ddyyyyMM" to "dd.MM.yyyy".
     */
    private fun reformatDate(defaultDayInMonth: Int, defaultMonthYear: Int): String {
        var day = defaultDayInMonth.toString()
        if(day.length == 1){
            day = "0$defaultDayInMonth"
        }

        return dateFormat("$day$defaultMonthYear" , "ddyyyyMM", "dd.MM.yyyy")
    }

    /**
     * Fills the fields from the record only when name, bank, branch and account are all non-empty;
     * a partial record leaves the fields as they are. In every case it (re)attaches the bottom
     * bar's click to mClickButtons?.onProceed().
     */
    private fun populateSelectedItem(){
        val beneficiaryName = mSelectedAddresseeData.beneficiaryName ?: ""
        mBankNumber = mSelectedAddresseeData.deliveryBankNumber?.toIntOrNull()
        if(!TextUtils.isEmpty(beneficiaryName) && !TextUtils.isEmpty(mSelectedAddresseeData.deliveryBankNumber) && !TextUtils.isEmpty(mSelectedAddresseeData.deliveryBranchNumber) && !TextUtils.isEmpty(mSelectedAddresseeData.deliveryAccountNumber)){
            val accountDetails = Pair(beneficiaryName, "${mSelectedAddresseeData.deliveryBankNumber}-${mSelectedAddresseeData.deliveryBranchNumber}-${mSelectedAddresseeData.deliveryAccountNumber}")
            populateFields(accountDetails)
        }
        mButtonsView.setMLeftClicked {
            mClickButtons?.onProceed()
        }

    }

    /**
     * A null response or list adds nothing; each bank gets the drawable BanksHelper returns for
     * its number.
     */
    private fun setBanksList(response: BanksResponse?) {
        response?.list?.forEach {
            val bankItem = ListItem(it.bankNumber, it.bankName)
            bankItem.drawableRes = BanksHelper().getDrawable(bankItem.id)
            mBanksList.add(bankItem)
        }
    }

    /**
     * A new search dialog is built each time over the current branch options. A pick writes the
     * branch text and description, stores metaId as the record's branch number, and clears the
     * missing-branch error.
     */
    private fun openBranchesDialog() {
        val branchesDialog = GeneralSearchDialog(
            requireContext(), lifecycle
        )
        mFullName.hideCard()
        branchesDialog.setDialogTitle(getString(R.string.branch_dialog_title))
        branchesDialog.setItemList(mBranchesList)
        branchesDialog.onItemPickedListener { branchItem ->
            val text: String = branchItem.text
            mBranchName.text = text
            mBranchCoverView.contentDescription = StaticDataManager.getStaticText(21) + text
            mSelectedAddresseeData.deliveryBranchNumber = branchItem.metaId
            mNoBranchErrorText.gone()
            mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        }
    }

    /**
     * Takes a pair of (name, "bank-branch-account"). If the name equals the numbers string, the
     * name is cleared rather than shown. "12-345-678" splits into bank 12, branch "345" and
     * account "678". The bank must exist in mBanksList; otherwise text 1387 is shown and the bank,
     * branch and account fields are reset to their hints.
     */
    private fun populateFields(accountDetails: Pair<String?, String?>) {
        accountDetails.first.let {
            if (accountDetails.first != accountDetails.second) {
                mFullName.setText(accountDetails.first)
                mSelectedAddresseeData.beneficiaryName = accountDetails.first
            }else{
                mFullName.setText("")
                mSelectedAddresseeData.beneficiaryName = ""

            }

        }
        accountDetails.second?.let {
            it.split("-").apply {
                if (isNotEmpty()) {
                    var isBankExists = false
                    val bankId = this[0].toIntOrNull()
                    val bankDrawable = BanksHelper().getDrawable(bankId)
                    var bankTitle: String? = null
                    mBanksList.forEach { item ->
                        if (item.id == bankId) {
                            mBankItem.bankNumber = item.id
                            mBankNumber = item.id
                            item.title?.let { name ->
                                bankTitle = name
                            }
                            isBankExists = true
                        }
                    }
                    // Branches are requested first and the branch number is stored right after;
                    // setBranchesList compares against it when the branches state arrives. If the
                    // bank has no title or its drawable is -1, setBankDetails is skipped, and the
                    // record's bank number is not updated here.
                    if (isBankExists) {
                        mViewModel.getBranches(this[0])
                        if(bankTitle != null && bankDrawable != -1){
                            setBankDetails(bankTitle, this[0], bankDrawable)
                        }
                        if(size >= 2){
                            mSelectedAddresseeData.deliveryBranchNumber = this[1]
                        }
                        if(size >= 2){
                            mSelectedAddresseeData.deliveryBranchNumber = this[1]
                        }
                        if(size >= 3){
                            mAccountNumber.text = this[2]
                        }
                    } else {
                        mNoBranchErrorText.text = StaticDataManager.getStaticText(1387)
                        mNoBranchErrorText.visible()
                        mAccountNumber.text = ""
                        mBranchName.text = ""
                        mBankName.removeImageAndHint()
                        mBankName.setHintTitle(StaticDataManager.getStaticText(1319))
                        mBranchName.setHint(StaticDataManager.getStaticText(1320))
                        mAccountNumber.setHint(StaticDataManager.getStaticText(1304))
                        mBankName.setHintColor()
                    }
                }
            }
        }
    }

    /**
     * Shows the bank on the picker and records its title and number. The image is set only for a
     * real drawable, while the hint floats and the error is hidden in every case.
     */
    private fun setBankDetails(title: String?, bankNumber: String?, drawableRes: Int){
        title?.let {title ->
            mBankName.setTitle(title)
            mSelectedAddresseeData.bankName = title
        }
        mSelectedAddresseeData.deliveryBankNumber = bankNumber
        mBankName.setTitleColor()
        if(drawableRes != -1){
            mBankName.setImage(drawableRes)
        }
        mBankName.startFloatHint()
        mBankName.hideError()
    }

    /**
     * The name must contain something other than spaces and be at most 36 characters, spaces
     * included. "   " fails, as does any 37-character name.
     */
    private fun validateAccountName(): Boolean {
        val isValid =
                mFullName.text.replace(" ", "").isNotEmpty() && mFullName.text.length <= 36
        if (!isValid) {
            val errorMessage = findAndReplace(StaticDataManager.getStaticText(55), StaticDataManager.getStaticText(4033))
            mFullName.error = errorMessage
            mFullName.hideCard()
        }
        return isValid
    }

    /**
     * The picker counts as empty while it shows its own hint text 1319.
     */
    private fun validateBankName(): Boolean {
        val staticDataManager = StaticDataManager
        if (mBankName.isEmpty(staticDataManager.getStaticText(1319))) {
            val errorMessage = findAndReplace(staticDataManager.getStaticText(55), staticDataManager.getStaticText(1319))
            mBankName.setError(errorMessage)
            return false
        }
        return true
    }

    /**
     * An empty text or a literal "0" fails; the error text is template 55 with the branch hint
     * substituted in.
     */
    private fun validateBranchName(): Boolean {
        if (mBranchName.text.isNotEmpty() && mBranchName.text != "0") {
            return true
        }
        val staticDataManager = StaticDataManager
        val errorMessage = findAndReplace(staticDataManager.getStaticText(55), staticDataManager.getStaticText(1320))
        mBranchName.error = errorMessage
        return false
    }

    /**
     * Same rule as the branch: empty or "0" fails. Also run when Enter is pressed in the account
     * field.
     */
    private fun validateAccountNumber(): Boolean {
        if (mAccountNumber.text.isNotEmpty() && mAccountNumber.text != "0") {
            return true
        }
        val staticDataManager = StaticDataManager
        val errorMessage = findAndReplace(staticDataManager.getStaticText(55), staticDataManager.getStaticText(1304))
        mAccountNumber.error = errorMessage
        return false
    }

    /**
     * Restores the record when returning to this step. After a 100 ms delay, focus is cleared from
     * all three fields. If the populator asked for account-number focus, that flag is consumed,
     * the field is focused and emptied, and the keyboard is shown; otherwise focus goes to the
     * header.
     */
    override fun populate(populate: DirectDebitPopulate?) {
        populate?.let{
            if(it.selectedAddressee != null){
                mSelectedAddresseeData = it.selectedAddressee!!
            }
        }
        Handler().postDelayed({
            mBranchName.getMEditText().clearFocus()
            mAccountNumber.getMEditText().clearFocus()
            mFullName.getMEditText().clearFocus()

            getPopulatorLiveData()?.value?.let {
                if (it.accountNumEditTextFocus) {
                    mAccountNumber.getMEditText().requestFocus()
                    it.accountNumEditTextFocus = false
                    context?.let { it1 -> it1.showKeyboard(mAccountNumber.getMEditText()) }
                    mAccountNumber.getMEditText().setText("")
                } else {
                    mHeaderTitle.requestFocus()
                }
            }

        }, 100)

    }

    /**
     * Writes the current field texts into the working record and stores that record as the
     * populator's selected addressee.
     */
    override fun collectData(populate: DirectDebitPopulate) {
        populate?.apply {
            mSelectedAddresseeData.branchName = mBranchName.text
            mSelectedAddresseeData.beneficiaryName = mFullName.text
            mSelectedAddresseeData.deliveryAccountNumber = mAccountNumber.text
            selectedAddressee = mSelectedAddresseeData
        }
        hideKeyboard()
    }

    /**
     * All four validators are called before combining the results, so every invalid field shows
     * its error at once. If branch, account and name pass while the branch was flagged missing,
     * the missing-branch state is cleared. mBranchExist itself does not affect the returned
     * result.
     */
    override fun conditionSatisfied(): Boolean {
        val accountNumberValidation = validateAccountNumber()
        val branchNameValidation = validateBranchName()
        val bankNameValidation = validateBankName()
        val accountNameValidation = validateAccountName()

        if(!mBranchExist && branchNameValidation && accountNumberValidation && accountNameValidation){
            mBranchExist = true
            mNoBranchErrorText.gone()
            mBranchName.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            mAccountNumber.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        }


        return (accountNumberValidation && branchNameValidation && bankNameValidation && accountNameValidation)
    }

    override fun cleanStepOnBack(populate: DirectDebitPopulate?) {

    }

    /**
     * Resizes the window with the soft keyboard so that the scroll view can keep the focused field
     * visible.
     */
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
