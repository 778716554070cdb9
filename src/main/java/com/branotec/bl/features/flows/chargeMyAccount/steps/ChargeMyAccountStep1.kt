/*
 * Runs the first step of a charge-my-account flow. The user enters an institution code and looks
 * it up through the view model, then fills in a payer id or a phone number plus a purpose before
 * going on. The view model's live data drives the screen: an init-permission result reveals the
 * inputs after shimmering, a find-institution result stops the button animation and leads to the
 * institution details, and a no-institution business error opens a dialog that resets the step.
 * The last looked-up code is cached, so continue proceeds only while the typed code still matches
 * it. collectData then copies the cached results and field texts into the flow's populate object.
 */
package com.branotec.bl.features.flows.chargeMyAccount.steps

import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import unnamed.createGenericDialog
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountCreateStep1VM
import com.branotec.bl.features.flows.chargeMyAccount.viewModel.ChargeMyAccountState
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.pullpullatur.ChargeMyAccountPopulate
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountInstitutionDetailsResponse
import com.branotec.bl.model.response.chargeMyAccount.ChargeMyAccountStep1InitPermissionCreationResponse
import com.branotec.bl.model.response.chargeMyAccount.PhoneNumberPrefix
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.scrollToMaxTop
import com.branotec.utils.extenssion.scrollToPosition
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ChargeMyAccountStep1 : BaseVMFlowFragment<ChargeMyAccountPopulate, ChargeMyAccountCreateStep1VM>(
    ChargeMyAccountCreateStep1VM::class.java) {
    private var mInstitutionName: String? = null
    private var minstitutionSerialId: String? = null
    private var mInstitutionCode: String? = null
    /**
     * Min and max input dates come from the init-permission response and are passed on unchanged
     * in collectData.
     */
    private var mMinInputDate: String? = null
    private var mMaxInputDate: String? = null
    /**
     * Amount and date texts are built in showInstitutionDetails by joining each message's
     * description with ". ".
     */
    private var mAmountMessagesDescription: String? = null
    private var mDateMessagesDescription: String? = null
    /**
     * Description of the init-permission message whose code is "4300038"; if several match, the
     * last one wins.
     */
    private var mMessageDescription: String? = null
    /**
     * Prefix list from the institution response; checkPhoneNumberValidation treats a null list as
     * no match, so a visible phone field then always fails.
     */
    private var mBezeqPhoneNumberPrefix: PhoneNumberPrefix? = null
    /**
     * Filled only when checkBezeqPhoneNumberPrefix finds a match: the matched prefix here and the
     * remaining digits in the next field, both sent for institution 703.
     */
    private var mBezeqNumberPrefix: String? = ""
    private var mBezeqNumber: String? = ""
    private lateinit var mChargeMyAccountStep1FindInstitutionButton: BottomBarView
    private lateinit var mChargeMyAccountStep1NestedScrollView: NestedScrollView
    private lateinit var mInstantiationShimmering: ShimmerTextView
    private lateinit var mInstantiationButtonShimmering: ShimmerTextView
    private lateinit var mChargeMyAccountStep1UpperGreyHeader: UpperGreyHeader
    private lateinit var mChargeMyAccountStep1InstitutionCode: BaseEditText
    private lateinit var mChargeMyAccountStep1LinerLayoutTitles: LinearLayoutCompat
    private lateinit var mChargeMyAccountStep1InstitutionTitle: AppCompatTextView
    private lateinit var mChargeMyAccountStep1InstitutionDetails: AppCompatTextView
    private lateinit var mChargeMyAccountStep1IdNumber: BaseEditText
    private lateinit var mChargeMyAccountStep1BezeqNumber: BaseEditText
    private lateinit var mChargeMyAccountStep1Purpose: BaseEditText
    private lateinit var mChargeMyAccountStep1ButtonNextStep: BottomBarView
    private lateinit var mFindInstitutionButtonConfig: BottomConfig
    private var mExistApproval: AlertDialog? = null
    private var mBossinessAlertDialog: AlertDialog? = null
    /**
     * Public, and read in the shown code only by collectData, which copies it into the populate
     * object.
     */
    var mIsExistDebitPermissionForThisInstitute: Boolean = false
    private lateinit var mBlankPlaceHolderView: LinearLayoutCompat

    override fun getLayout() = R.layout.fragment_charge_my_account_step1

    override fun observe() {
        // States other than the five handled below are ignored by the empty else branch.
        mViewModel.mLiveData.observe(this) { state ->
            when (state) {
                is ChargeMyAccountState.SuccessFindInstitution -> {
                    this.stopButtonLoading(state.data)
                }
                is ChargeMyAccountState.SuccessInitPermissionCreation -> {
                    this.existApprovalMessage(state.data)
                }
                is ChargeMyAccountState.SuccessReload -> {
                    this.successReload()
                }
                is ChargeMyAccountState.Error -> {
                    this.showError()
                }
                is ChargeMyAccountState.BusinessErrorNoInstitution -> {
                    this.showBusinessErrorNoInstitution(state.errorBodyText)
                }
                else -> {}
            }
        }
    }

    override fun initView(view: View) {
        mChargeMyAccountStep1NestedScrollView =
            view.findViewById(R.id.charge_my_account_step1_nestedScrollView)

        mChargeMyAccountStep1UpperGreyHeader =
            view.findViewById(R.id.charge_my_account_step1_upper_grey_header)

        mChargeMyAccountStep1InstitutionCode =
            view.findViewById(R.id.charge_my_account_step1_institution_code)

        mChargeMyAccountStep1FindInstitutionButton =
            view.findViewById(R.id.charge_my_account_Step1_find_institution_button)

        mChargeMyAccountStep1LinerLayoutTitles =
            view.findViewById(R.id.charge_my_account_step1_linerLayout_titles)

        mChargeMyAccountStep1InstitutionTitle =
            view.findViewById(R.id.charge_my_account_step1_institution_title)

        mChargeMyAccountStep1InstitutionDetails =
            view.findViewById(R.id.charge_my_account_step1_institution_details)

        mChargeMyAccountStep1IdNumber =
            view.findViewById(R.id.charge_my_account_step1_id_number)

        mChargeMyAccountStep1BezeqNumber =
            view.findViewById(R.id.charge_my_account_step1_bezeq_number)

        mChargeMyAccountStep1Purpose =
            view.findViewById(R.id.charge_my_account_step1_purpose)

        mChargeMyAccountStep1ButtonNextStep =
            view.findViewById(R.id.charge_my_account_step1_button_next_step)

        mChargeMyAccountStep1InstitutionCode.mEditText.id =
            R.id.charge_my_account_step1_institution_code
        mBlankPlaceHolderView =
            view.findViewById(R.id.charge_my_account_step1_bottom_place_holder)
        // The static text ids used in this class are looked up in StaticDataManager; the fragment
        // never reads their content.
        mChargeMyAccountStep1UpperGreyHeader.setHeaderTitle(StaticDataManager.getStaticText(3853))

        mInstantiationShimmering =
            view.findViewById(R.id.charge_my_account_step1_institution_code_shimmering)

        mInstantiationButtonShimmering =
            view.findViewById(R.id.charge_my_account_step1_find_institution_button_shimmering)

        // The code input and both buttons stay hidden behind shimmer placeholders until
        // existApprovalMessage runs stopShimmering.
        startShimmering()

        // These subscriptions go into the base composite disposable, so they are disposed together
        // with the fragment's other Rx work.
        mBaseCompositeDisposable.addAll(RxView.focusChanges(mChargeMyAccountStep1BezeqNumber.mEditText)
            .subscribe {
                // Validates only when the phone field loses focus, not when it gains it.
                if (!it){
                    checkPhoneNumberValidation()
                }
            },

            mChargeMyAccountStep1BezeqNumber.getOnEnterKeyEvent().subscribe {
                checkPhoneNumberValidation()
            },

            mChargeMyAccountStep1InstitutionCode.getOnEnterKeyEvent().subscribe {
                // Pressing enter in the code field does what the find button does, except that the
                // keyboard is not hidden first.
                startIfInstitutionCodeService()
            })

        // Works with the SOFT_INPUT_ADJUST_RESIZE mode set in stepConfiguration, so the purpose
        // field can be scrolled above the keyboard.
        mChargeMyAccountStep1Purpose.registerEditTextToKeyboardFixScroller(mChargeMyAccountStep1NestedScrollView)
    }

    private fun initTextAndFilters() {

        mChargeMyAccountStep1InstitutionTitle.text = StaticDataManager.getStaticText(3856)
        // The same findAndReplace-adjusted text is the helper line, the length-filter message, and
        // the text checkInstitutionCodeValidation restores after a valid check.
        mChargeMyAccountStep1InstitutionCode.setBottomText( StaticDataManager.getStaticText(3855).findAndReplace("3","5"))
        // The filter caps the code at 5 characters, and checkInstitutionCodeValidation rejects
        // fewer than 3, so an accepted code has 3 to 5 characters.
        mChargeMyAccountStep1InstitutionCode.setFilter(
            arrayOf(
                FilterTypes.LengthFilter(
                    5,
                    StaticDataManager.getStaticText(3855).findAndReplace("3","5")
                )
            )
        )
        mChargeMyAccountStep1IdNumber.setBottomText(StaticDataManager.getStaticText(3858))
        mChargeMyAccountStep1Purpose.setBottomText(StaticDataManager.getStaticText(3864))
        mChargeMyAccountStep1BezeqNumber.setHint(StaticDataManager.getStaticText(3860))
        mChargeMyAccountStep1BezeqNumber.setBottomText(StaticDataManager.getStaticText(3859))

        mChargeMyAccountStep1Purpose.setFilter(
            arrayOf(FilterTypes.LengthFilter(25),
                FilterTypes.EmojiFilter,
                FilterTypes.DisableSpecialCharsFilter)
        )

        mChargeMyAccountStep1IdNumber.setFilter(arrayOf(FilterTypes.LengthFilter(20)))
        // The 10-character cap together with the minimum of 9 in checkPhoneNumberValidation lets
        // only 9 or 10 digits through, the two lengths checkBezeqPhoneNumberPrefix can split.
        mChargeMyAccountStep1BezeqNumber.setFilter(arrayOf(FilterTypes.LengthFilter(10)))
    }

    private fun initFindInstitutionBtnLogic() {
        // Registers the button as a lifecycle observer; this runs every time existApprovalMessage
        // fires its delayed setup.
        lifecycle.addObserver(mChargeMyAccountStep1FindInstitutionButton)
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(getString(R.string.charge_my_account_find_institution_btn))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowPreviousEnabledButton)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mChargeMyAccountStep1FindInstitutionButton.setLottieAnimationResource(R.raw.loading_arrow_no_border)
        mFindInstitutionButtonConfig = BottomConfig(buttonConfig)
        mChargeMyAccountStep1FindInstitutionButton.setBottomConfig(mFindInstitutionButtonConfig)
        // The find button hides the keyboard and then runs the same check-and-lookup path as the
        // enter key in the code field.
        mChargeMyAccountStep1FindInstitutionButton.setMLeftClicked {
            hideKeyboard()
            startIfInstitutionCodeService()
        }
    }

    private fun initContinueBottomConfig() {
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setStyle(R.style.FlowProceedButton)
            .build()

        val bottomConfig = BottomConfig(buttonConfig, null)
        mChargeMyAccountStep1ButtonNextStep.setBottomConfig(bottomConfig)
        mChargeMyAccountStep1ButtonNextStep.enableLeftButton()
        // Continue goes on only when startIfInstitutionCodeService returns true, which means the
        // typed code equals the cached, already looked-up code. For code 703 the phone number must
        // also pass validation; other codes go on at once.
        mChargeMyAccountStep1ButtonNextStep.setMLeftClicked {
            hideKeyboard()
            if(startIfInstitutionCodeService()){
                if(mInstitutionCode == "703"){
                    if(checkPhoneNumberValidation()){
                        mClickButtons?.onProceed()
                    }
                }else {
                    mClickButtons?.onProceed()
                }
            }
        }
    }

    /**
     * Shows the placeholders and makes the real controls INVISIBLE rather than GONE, so the layout
     * keeps their space while data loads.
     */
    private fun startShimmering() {
        mInstantiationShimmering.startShimmering()
        mInstantiationButtonShimmering.startShimmering()
        mInstantiationShimmering.visible()
        mInstantiationButtonShimmering.visible()
        mChargeMyAccountStep1InstitutionCode.invisible()
        mChargeMyAccountStep1FindInstitutionButton.invisible()
        mChargeMyAccountStep1ButtonNextStep.invisible()
    }

    private fun stopShimmering() {
        mInstantiationShimmering.stopShimmering()
        mInstantiationButtonShimmering.stopShimmering()
        mInstantiationShimmering.gone()
        mInstantiationButtonShimmering.gone()
        mChargeMyAccountStep1InstitutionCode.visible()
        mChargeMyAccountStep1FindInstitutionButton.visible()
        mChargeMyAccountStep1ButtonNextStep.visible()
    }

    /**
     * Returns true only when the typed code passes validation and equals the cached, non-empty
     * mInstitutionCode. Otherwise it starts a lookup and returns false. Example: after typing
     * "12345" with nothing cached, it starts a lookup. Once showInstitutionDetails caches "12345",
     * continue returns true. If the user then edits the code to "12346", continue starts a new
     * lookup instead of proceeding.
     */
    private fun startIfInstitutionCodeService(): Boolean {
        return if (checkInstitutionCodeValidation()) {
            if (mInstitutionCode == mChargeMyAccountStep1InstitutionCode.text && !mInstitutionCode.isNullOrEmpty()) {
                true
            } else {
                startServiceFindTheInstitution()
                false
            }
        } else {
            false
        }
    }

    private fun checkInstitutionCodeValidation(): Boolean {
        return when {
            mChargeMyAccountStep1InstitutionCode.text.length == 0 -> {
                mChargeMyAccountStep1InstitutionCode.setError(StaticDataManager.getStaticText(3865))
                mChargeMyAccountStep1InstitutionCode.requestFocus()
                // The 200 ms delay lets the focus request settle before accessibility focus moves
                // to the error text.
                mChargeMyAccountStep1InstitutionCode.postDelayed({ mChargeMyAccountStep1InstitutionCode.setAccessibilityFocusOnErrorText() }, 200L)
                false
            }
            mChargeMyAccountStep1InstitutionCode.text.length < 3 -> {
                mChargeMyAccountStep1InstitutionCode.setError( StaticDataManager.getStaticText(3866).findAndReplace("3","5"))
                mChargeMyAccountStep1InstitutionCode.requestFocus()
                mChargeMyAccountStep1InstitutionCode.postDelayed({ mChargeMyAccountStep1InstitutionCode.setAccessibilityFocusOnErrorText() }, 200L)
                false
            }
            else -> {
                // A valid code replaces any earlier error with the normal helper text.
                mChargeMyAccountStep1InstitutionCode.setBottomText(StaticDataManager.getStaticText(3855).findAndReplace("3","5"))
                true
            }
        }
    }

    /**
     * Returns true without checks whenever the phone field is not VISIBLE, which is the case for
     * every institution code except 703. The focus and enter subscriptions in initView can
     * therefore call it at any time.
     */
    private fun checkPhoneNumberValidation() : Boolean  {
        if (mChargeMyAccountStep1BezeqNumber.text.length == 0) {
            if (mChargeMyAccountStep1BezeqNumber.visibility == View.VISIBLE ) {
                mChargeMyAccountStep1BezeqNumber.setError(StaticDataManager.getStaticText(189))
                return false
            }

        }
        // A visible, non-empty field with fewer than 9 characters fails here. Any field that
        // passes has at least 9 characters, which keeps the character indexing in
        // checkBezeqPhoneNumberPrefix in range.
        if (mChargeMyAccountStep1BezeqNumber.text.length < 9) {
            if ( mChargeMyAccountStep1BezeqNumber.visibility == View.VISIBLE) {
                mChargeMyAccountStep1BezeqNumber.setError(StaticDataManager.getStaticText(53))
                return false
            }

        }
        // The visibility test runs first, and && short-circuits, so the prefix check, which
        // indexes the text, never runs on a hidden field that may be short or empty.
        if (mChargeMyAccountStep1BezeqNumber.visibility == View.VISIBLE && checkBezeqPhoneNumberPrefix()) {
            if ( mChargeMyAccountStep1BezeqNumber.visibility == View.VISIBLE) {
                mChargeMyAccountStep1BezeqNumber.setError(
                    StaticDataManager.getStaticText(53))
                return false
            }

        }
        return true
    }

    // Returns false once a known prefix matches; also splits the number into prefix and rest
    private fun checkBezeqPhoneNumberPrefix(): Boolean {
        // Example: for "021234567" (9 characters) and an item whose phoneType is "02", the first
        // two characters match and the length is 9. That stores prefix "02" and number "1234567"
        // and returns false. For "0521234567" (10 characters) and phoneType "052", the
        // three-character branch stores "052" and "1234567". A null phoneType renders as "null"
        // and never matches.
        val phoneTypeList = mBezeqPhoneNumberPrefix
        phoneTypeList?.values?.let {
            for (item in it) {
                if ("${mChargeMyAccountStep1BezeqNumber.text[0]}${mChargeMyAccountStep1BezeqNumber.text[1]}"
                    == "${item?.phoneType}") {
                    if (mChargeMyAccountStep1BezeqNumber.text.length == 9) {
                        mBezeqNumberPrefix = item?.phoneType.toString()
                        mBezeqNumber =
                            mChargeMyAccountStep1BezeqNumber.text.substring(2,mChargeMyAccountStep1BezeqNumber.text.length)
                        return false
                    }
                }
                if ("${mChargeMyAccountStep1BezeqNumber.text[0]}${mChargeMyAccountStep1BezeqNumber.text[1]}${mChargeMyAccountStep1BezeqNumber.text[2]}"
                    == "${item?.phoneType}") {
                    if (mChargeMyAccountStep1BezeqNumber.text.length == 10) {
                        mBezeqNumberPrefix = item?.phoneType.toString()
                        mBezeqNumber =
                            mChargeMyAccountStep1BezeqNumber.text.substring(3,mChargeMyAccountStep1BezeqNumber.text.length)
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun startServiceFindTheInstitution() {
        // The lookup starts in the loading animation's callback. Meanwhile continue and the code
        // field are disabled until a result or dialog re-enables them, and any details already
        // shown are cleared.
        mChargeMyAccountStep1FindInstitutionButton.startLoadingAnimation {
            mChargeMyAccountStep1ButtonNextStep.disableLeftButtonClick()
            mChargeMyAccountStep1InstitutionCode.mEditText.isEnabled = false
            mViewModel.findTheInstitution(mChargeMyAccountStep1InstitutionCode.text)
            cleanStep()

        }
    }

    private fun existApprovalMessage(state: ChargeMyAccountStep1InitPermissionCreationResponse) {
        // The 500 ms delay runs on the main thread and reveals the inputs, then sets up texts,
        // filters and both buttons. Each init-permission result repeats this setup.
        mBaseCompositeDisposable.add(
            Single.just("").delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    stopShimmering()
                    initTextAndFilters()
                    initFindInstitutionBtnLogic()
                    initContinueBottomConfig()
                })
        state.messages?.forEach { item ->
            if (item.messageCode == "4300038") {
                mMessageDescription = item.messageDescription

            }
        }
        mMinInputDate = state.minInputDate
        mMaxInputDate = state.maxInputDate
        // The serial id is written into the shared populator value, if one exists, rather than
        // kept in a field.
        getPopulatorLiveData()?.value?.institutionSerialId = state.institutionSerialId
    }

    private fun successReload() {
        // Clears the reload flag in the shared populator value, if one exists, after the view
        // model reports a successful reload.
        getPopulatorLiveData()?.value?.isNeedsToReloadStep1And2 = false
    }

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * The dialog cannot be cancelled by tapping outside. Its positive button resets the step,
     * reloads through the view model and shows shimmer again, so the inputs appear only after the
     * next init-permission result. Negative and close show the found institution's details
     * instead.
     */
    fun openExistApprovalPopUp(state: ChargeMyAccountInstitutionDetailsResponse) {
        mExistApproval = createGenericDialog {
            cancelable = false
            isBgTransparent = false
            isCloseActivityAfterError = false
            isCloseFragmentAfterError = false
            setIconResource(R.drawable.ic_info_icon)
            setTitle(StaticDataManager.getStaticText(3873))
            setMessage(state.existApprovalMessage?.messageDescription.toString())
            setPositiveBtnText(StaticDataManager.getStaticText(15))
            setNegativeBtnText(StaticDataManager.getStaticText(103))
            positiveClickListener {
                resetStepAfterNoInstitutionErrorDismiss()
                getPopulatorLiveData()?.let { mViewModel.load(it) }
                startShimmering()
                mExistApproval?.dismiss()
            }
            negativeClickListener {
                showInstitutionDetails(state)
            }
            closeClickListener {
                showInstitutionDetails(state)
            }
        }.create()
        // Re-enables the code field that startServiceFindTheInstitution disabled before the
        // lookup.
        mChargeMyAccountStep1InstitutionCode.mEditText.isEnabled = true
        mExistApproval?.show()
    }

    private fun showBusinessErrorNoInstitution(errorMsg: String) {
        // Clearing the cached code makes the next find or continue press start a new lookup
        // instead of trusting the failed code.
        mInstitutionCode = null
        mBossinessAlertDialog = createGenericDialog {
            isCloseFragmentAfterError = false
            isCloseActivityAfterError = false
            cancelable = false
            setLottieResource(R.raw.bird_exclamation_mark)
            setIconSize()
            isBgTransparent = false
            setTitle(StaticDataManager.getStaticText(88))
            setMessage(errorMsg)
            setNegativeBtnText(getString(R.string.general_close))
            negativeClickListener {
                mBossinessAlertDialog?.dismiss()
                resetStepAfterNoInstitutionErrorDismiss()
            }
            closeClickListener {
                mBossinessAlertDialog?.dismiss()
                resetStepAfterNoInstitutionErrorDismiss()
            }
        }.create()
        mBossinessAlertDialog?.show()
    }

    /**
     * Clears the code, stops the find button's animation, scrolls to the top and opens the
     * keyboard so the user can type a new code. The scroll is posted so it runs after pending
     * layout.
     */
    private fun resetStepAfterNoInstitutionErrorDismiss(){
        mChargeMyAccountStep1InstitutionCode.mEditText.isEnabled = true
        mChargeMyAccountStep1InstitutionCode.mEditText.setText("")
        mChargeMyAccountStep1FindInstitutionButton.stopLoadingAnimation()
        mChargeMyAccountStep1NestedScrollView.post {
            mChargeMyAccountStep1NestedScrollView.scrollToMaxTop(400).start(); }

        context?.showKeyboard(mChargeMyAccountStep1InstitutionCode.mEditText)
        cleanStep()

    }
    /**
     * The result is handed to a ChargeMyAccountStep1StopButtonLoading built with this fragment and
     * is applied when the animation stops.
     */
    private fun stopButtonLoading(state: ChargeMyAccountInstitutionDetailsResponse) {
        mChargeMyAccountStep1FindInstitutionButton.stopLoadingAnimation(ChargeMyAccountStep1StopButtonLoading(state, this))
    }

    /**
     * A null response is ignored. Otherwise it caches the typed code as mInstitutionCode, which
     * makes the next continue press proceed. It also stores the response's name, serial id, phone
     * prefixes and joined messages.
     */
    fun showInstitutionDetails(state: ChargeMyAccountInstitutionDetailsResponse?) {
        if (state != null) {
            mChargeMyAccountStep1InstitutionCode.mEditText.isEnabled = true
            mChargeMyAccountStep1ButtonNextStep.enableLeftButtonClick()
            mInstitutionCode = mChargeMyAccountStep1InstitutionCode.text
            mBezeqPhoneNumberPrefix = state.phoneNumberPrefix
            // institution 703 is identified by phone number instead of payer id
            if (mInstitutionCode == "703") {
                mChargeMyAccountStep1BezeqNumber.visibility = View.VISIBLE
                // The id field becomes INVISIBLE, keeping its space, while the phone field for
                // other codes becomes GONE.
                mChargeMyAccountStep1IdNumber.visibility = View.INVISIBLE
            } else {
                mChargeMyAccountStep1IdNumber.visibility = View.VISIBLE
                mChargeMyAccountStep1BezeqNumber.visibility = View.GONE
            }
            mChargeMyAccountStep1LinerLayoutTitles.visibility = View.VISIBLE
            mChargeMyAccountStep1Purpose.visibility = View.VISIBLE
            mChargeMyAccountStep1InstitutionDetails.text = state.institutionName
            // Posted so the titles layout has been measured before its y position is used as the
            // scroll target.
            mChargeMyAccountStep1NestedScrollView.post { mChargeMyAccountStep1NestedScrollView.scrollToPosition(800,
                position = mChargeMyAccountStep1LinerLayoutTitles.y).start() }

            mInstitutionName = state.institutionName
            minstitutionSerialId = state.institutionSerialId
            state.amountMessages?.let { amountMessages ->
                val builder1 = StringBuilder()
                // Example: descriptions "A" and "B" give "A. B. ". A null item adds "null. ". If
                // the list itself is null, the earlier value is kept.
                amountMessages.forEach { item ->
                    builder1.append("${item?.messageDescription}. ")
                }
                mAmountMessagesDescription = builder1.toString()
            }
            state.dateMessages?.let { dateMessages ->
                val builder = StringBuilder()
                dateMessages.forEach { item ->
                    builder.append("${item?.messageDescription}. ")
                }
                mDateMessagesDescription = builder.toString()
            }
        }
    }

    /**
     * Acts only when the titles are showing, that is after showInstitutionDetails ran. It clears
     * and hides the purpose, id and phone inputs so a new lookup starts from a blank form.
     */
    private fun cleanStep() {
        if (mChargeMyAccountStep1LinerLayoutTitles.visibility == View.VISIBLE) {
            mChargeMyAccountStep1BezeqNumber.mEditText.setText("")
            mChargeMyAccountStep1Purpose.mEditText.setText("")
            mChargeMyAccountStep1IdNumber.mEditText.setText("")
            mChargeMyAccountStep1IdNumber.invisible()
            mChargeMyAccountStep1LinerLayoutTitles.gone()
            mChargeMyAccountStep1BezeqNumber.gone()
            mChargeMyAccountStep1Purpose.gone()
        }
    }

    /**
     * Copies the values cached by the last lookup and the current texts of the purpose and id
     * fields. The purpose goes into both permissionPurpose and debitPurpose, and the institution
     * name into both slot1 and institutionName.
     */
    override fun collectData(populate: ChargeMyAccountPopulate) {
        if (populate != null) {
            populate.slot1 = mInstitutionName
            populate.institutionName = mInstitutionName
            populate.institutionSerialId = minstitutionSerialId
            populate.permissionPurpose = mChargeMyAccountStep1Purpose.text
            populate.institutionCode = mInstitutionCode
            populate.minInputDate = mMinInputDate
            populate.messageDescription = mMessageDescription
            populate.amountMessagesDescription = mAmountMessagesDescription
            populate.dateMessagesDescription = mDateMessagesDescription
            populate.isExistDebitPermissionForThisInstitute = mIsExistDebitPermissionForThisInstitute
            populate.debitPurpose = mChargeMyAccountStep1Purpose.text
            populate.maxInputDate = mMaxInputDate
            // Exactly one identification path is filled: the payer id for other codes, or the
            // split phone prefix and number for 703. The other path's fields are set to empty
            // strings.
            if (mInstitutionCode != "703") {
                populate.permissionDetailsBody.phoneNumberPrefix = ""
                populate.permissionDetailsBody.phoneNumber = ""
                populate.permissionDetailsBody.payerId = mChargeMyAccountStep1IdNumber.text
            } else {
                populate.permissionDetailsBody.phoneNumberPrefix = mBezeqNumberPrefix
                populate.permissionDetailsBody.phoneNumber = mBezeqNumber
                populate.permissionDetailsBody.payerId =""

            }
        }
    }

    override fun populate(populate: ChargeMyAccountPopulate?) {

    }

    override fun stepConfiguration() {
        // Resize mode makes the window shrink for the keyboard, which the purpose field's scroll
        // fix relies on.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Always reports the step as satisfied; the continue button's handler validates before it
     * calls onProceed.
     */
    override fun conditionSatisfied() = true

}
