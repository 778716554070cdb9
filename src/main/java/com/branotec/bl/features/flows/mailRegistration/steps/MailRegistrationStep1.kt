/*
 * Builds the first step of a marketing-mail registration flow, where the user turns a phone
 * channel and an email channel on or off and picks or types the value for each. The view model's
 * live data drives the screen. A loading state swaps the fields for two shimmers, and a successful
 * init response fills the autocomplete suggestion lists and preselects values. Switch, focus and
 * enter-key listeners validate each field and show errors, while a feature key read from
 * StaticDataManager chooses between two layouts, two button bars and two ways of filling the
 * fields. When the flow proceeds, conditionSatisfied gates the step and collectData writes both
 * channels and the PDF details into the shared populate object.
 */
package com.branotec.bl.features.flows.mailRegistration.steps

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.soltefen.mobile.Glassbox
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.mailRegistration.marketing.SCREEN_VIEW_MAIL_REGISTRATION_CLICLK_PAIR
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationState
import com.branotec.bl.features.flows.mailRegistration.viewModel.MailRegistrationStep1VM
import com.branotec.bl.model.pullpullatur.MailRegistrationPopulate
import com.branotec.bl.model.request.marketing.ChannelsListItem
import com.branotec.bl.model.request.marketing.MarketingMailStepSummery
import com.branotec.bl.model.response.marketingMail.MailInitResponse
import com.branotec.bl.model.response.marketingMail.MailListItem
import com.branotec.bl.model.response.marketingMail.PhoneListItem
import com.branotec.utils.ValidationUtils
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.getPdfCid
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.autoComplete.AutoCompleteEditText
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import io.reactivex.disposables.CompositeDisposable
import java.util.regex.Pattern

/**
 * Flow fragment that uses MailRegistrationPopulate as the data shared across steps and
 * MailRegistrationStep1VM as the view model, whose mLiveData and cached mailInitResponse this step
 * reads.
 */
internal class MailRegistrationStep1 : BaseVMFlowFragment<MailRegistrationPopulate, MailRegistrationStep1VM>(MailRegistrationStep1VM::class.java) {

    private lateinit var mAutoCompletePhoneAutoCompleteET: AutoCompletePhoneEditText
    private lateinit var mEmailAutoCompleteET: AutoCompleteEditText
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    /**
     * Holds the Rx subscriptions made in registerViews. onDestroyView clears it, so this one
     * container outlives each view and takes new subscriptions when the view is built again.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Set from the init response in initData and read in collectData. It stays null when no data
     * arrived, and the cid is then taken from an empty string.
     */
    private var mPdfUrl: String? = null
    /**
     * Inverted flags, where true means invalid. Both start as true and are recomputed from the
     * field text on focus loss, on switch toggles and in conditionSatisfied, and the check methods
     * read them.
     */
    private var mIsPhoneNumberNotValid = true
    private var mIsEmailNotValid = true
    private lateinit var mTopShimmer: ShimmerTextView
    private lateinit var mBottomShimmer: ShimmerTextView
    private lateinit var mPhoneSwitchBtn: SmallAnimatedSwitchButton
    private lateinit var mEmailSwitchBtn: SmallAnimatedSwitchButton
    private lateinit var mScrollView: NestedScrollView
    private lateinit var mPhoneTextView: AppCompatTextView
    private lateinit var mEmailTextView: AppCompatTextView

    override fun getLayout(): Int {
        return R.layout.fragment_marketing_mail_registration_init
    }

    /**
     * findViews must run first because every view field is lateinit. The margin changes are
     * applied only under the new-marketing-mail key.
     */
    override fun initView(view: View) {
        super.initView(view)
        findViews(view)
        setInitialValues()
        registerViews()
        if(StaticDataManager.getAndroidKey("isNewMarketingMailEnabled"))
            setInitialView()
    }

    private fun setInitialValues() {
        // Hints are cleared and errors are drawn on the right. The email field is tied to the
        // scroll view, which works alongside the resize soft-input mode set in stepConfiguration.
        mAutoCompletePhoneAutoCompleteET.setHint("")
        mEmailAutoCompleteET.setHint("")
        mAutoCompletePhoneAutoCompleteET.setErrorGravity(Gravity.RIGHT)
        mEmailAutoCompleteET.setErrorGravity(Gravity.RIGHT)
        mUpperGreyHeader.setHeaderTitle(
            StaticDataManager.getStaticText(1114)
        )
        mEmailAutoCompleteET.registerEditTextToKeyboardFixScroller(mScrollView)

        //Glassbox
        Glassbox.disableViewSensitivity((mAutoCompletePhoneAutoCompleteET.getMEditText()))
        Glassbox.disableViewSensitivity((mEmailAutoCompleteET.getMEditText()))
    }

    /**
     * Sets the new-layout margins in dp. The email switch gets a top margin of 134, and each
     * editor gets 30 on both sides and 43 on top. The as? casts leave a view's margins unchanged
     * when its params are not constraint-layout params.
     */
    private fun setInitialView() {
        val emailSwitchBtnParams = mEmailSwitchBtn.layoutParams as? ConstraintLayout.LayoutParams
        emailSwitchBtnParams?.setMargins(dpToPx(34),dpToPx(134),0,0)

        val autoPhoneParams = mAutoCompletePhoneAutoCompleteET.layoutParams as? ConstraintLayout.LayoutParams
        autoPhoneParams?.setMargins(dpToPx(30),dpToPx(43),dpToPx(30),0)

        val autoMailParams = mEmailAutoCompleteET.layoutParams as? ConstraintLayout.LayoutParams
        autoMailParams?.setMargins(dpToPx(30),dpToPx(43),dpToPx(30),0)
    }

    /**
     * Maps view-model states to the screen. Loading hides the content behind the shimmers, and
     * Error and EmptyState both stop the shimmer, with Error also showing the screen error.
     * SuccessInit fills the fields, and every other state is ignored.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this@MailRegistrationStep1) {
            when (it) {
                is MailRegistrationState.Loading -> {
                    startLoading()
                }
                is MailRegistrationState.Error -> {
                    showError()
                }
                is MailRegistrationState.SuccessInit -> {
                    initData(it.data)
                }
                is MailRegistrationState.EmptyState -> {
                    stopShimmering()
                }
                else -> {}
            }

        }
    }

    /**
     * Inverse of stopShimmering: it hides every content view, including the button bar, and shows
     * both shimmers running.
     */
    private fun startLoading() {
        mUpperGreyHeader.gone()
        mPhoneSwitchBtn.gone()
        mEmailSwitchBtn.gone()
        mEmailAutoCompleteET.gone()
        mAutoCompletePhoneAutoCompleteET.gone()
        mButtonsView.gone()
        mTopShimmer.visible()
        mTopShimmer.startShimmering()
        mBottomShimmer.visible()
        mBottomShimmer.startShimmering()
    }

    private fun registerViews() {
        // The switch listeners are bound to the fragment lifecycle and mButtonsView to the view
        // lifecycle, not to mCompositeDisposable.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)
        // Choosing a suggestion puts the first element of the clicked pair into the field.
        val disposableAutoCompletePhone = mAutoCompletePhoneAutoCompleteET.itemClicks().subscribe {
            mAutoCompletePhoneAutoCompleteET.setText(it.first)
        }
        val disposableAutoCompleteEmail = mEmailAutoCompleteET.itemClicks().subscribe {
            mEmailAutoCompleteET.setText(it.first)
        }
        // On focus loss, only the prefix check feeds the flag. checkPhoneValidation also looks at
        // length, so a valid prefix that is shorter than 10 characters still gets text 373.
        val disposableAutoCompletePhoneFocus =
            RxView.focusChanges(mAutoCompletePhoneAutoCompleteET.mEditText).subscribe {
                if (!it) {
                    mIsPhoneNumberNotValid = !ValidationUtils.validatePhonePrefix(
                        mAutoCompletePhoneAutoCompleteET.unformattedText
                    )
                    checkPhoneValidation()
                }
            }
        val disposableAutoCompleteEmailFocus =
            RxView.focusChanges(mEmailAutoCompleteET.mEditText).subscribe {

                // Only losing focus triggers validation. Gaining focus is ignored, so no error
                // appears while the user is typing.
                if (!it) {
                    mIsEmailNotValid = !ValidationUtils.validateEmail(mEmailAutoCompleteET.mEditText.text.toString())
                    checkEmailValidation()
                }
            }

        // Each toggle recomputes the flag from the current text and locks or unlocks the field.
        // Under the new key, turning the switch on shows the editor, clears it and refills it from
        // the view model's cached mail list, and the flag and error come from the text as it was
        // before that refill. Turning it off shows the label, hides the editor and clears its
        // text.
        mEmailSwitchBtn.setOnCheckedChangeListener(lifecycle) { _, isChecked ->
            mIsEmailNotValid = !ValidationUtils.validateEmail(mEmailAutoCompleteET.mEditText.text.toString())
            mEmailAutoCompleteET.toggleLock(isChecked)

            if (isChecked) {
                checkEmailValidation()
                if(StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")) {
                    emailSectionUILogic(true)
                     mViewModel.mailInitResponse?.mailList?.let {
                             it1 -> emailTextLogic(it1) }
                }
            } else if(StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")) {
                emailSectionUILogic(false)
            }
            // The keyboard is closed on every toggle, and then the phone field's IME action is
            // updated to match the new email switch state.
            context?.hideKeyboard(mEmailAutoCompleteET.mEditText)
            focusLogic()
        }
        // Follows the same pattern as the email switch, but without the IME update. The refill
        // goes through phoneTextLogic, which also falls back to entries coded 7.
        mPhoneSwitchBtn.setOnCheckedChangeListener(lifecycle){
            _, isChecked ->
            mIsPhoneNumberNotValid = !ValidationUtils.validatePhonePrefix(
                mAutoCompletePhoneAutoCompleteET.unformattedText
            )
            mAutoCompletePhoneAutoCompleteET.toggleLock(isChecked)

            if (isChecked) {
                checkPhoneValidation()
                if(StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")) {
                    phoneSectionUILogic(true)
                    mViewModel.mailInitResponse?.phoneList?.let { phoneTextLogic(it) }
                }
            } else if (StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")) {
                phoneSectionUILogic(false)
            }
            context?.hideKeyboard(mAutoCompletePhoneAutoCompleteET.mEditText)
        }

        // Pressing enter in either field calls the same onProceed as the bottom next button.
        val disposableAutoCompleteEmailEnter = mEmailAutoCompleteET.onEnterKeyEvent.subscribe {
            mClickButtons?.onProceed()
        }
        val disposableAutoCompletePhoneEnter =
            mAutoCompletePhoneAutoCompleteET.onEnterKeyEvent.subscribe {
                mClickButtons?.onProceed()
            }
        // A second focus subscription per field shows the suggestion card while the field is
        // focused and hides it on blur. It runs alongside the validation subscription above.
        mCompositeDisposable.add(
            RxView.focusChanges(mAutoCompletePhoneAutoCompleteET.mEditText).subscribe {
                if (!it) mAutoCompletePhoneAutoCompleteET.hideCard()
                else mAutoCompletePhoneAutoCompleteET.showCard()
            }
        )
        mCompositeDisposable.add(
            RxView.focusChanges(mEmailAutoCompleteET.mEditText).subscribe {
                if (!it) mEmailAutoCompleteET.hideCard()
                else mEmailAutoCompleteET.showCard()
            }
        )
        // The six remaining subscriptions go into the same container, so onDestroyView releases
        // all of them together.
        mCompositeDisposable.addAll(
            disposableAutoCompletePhone,
            disposableAutoCompleteEmail,
            disposableAutoCompletePhoneFocus,
            disposableAutoCompleteEmailFocus,
            disposableAutoCompleteEmailEnter,
            disposableAutoCompletePhoneEnter
        )
        setBottomButton()
    }

    /**
     * Shows or hides the phone editor and moves the email switch to fit. The switch gets a top
     * margin of 134 dp when the editor is shown and 50 dp when only the label is shown.
     */
    private fun phoneSectionUILogic(showEdit:Boolean){
        var phoneBtnPadding = 50
        if (showEdit) {
            mAutoCompletePhoneAutoCompleteET.visibility = View.VISIBLE
            phoneBtnPadding = 134
        } else {
            mPhoneTextView.visibility = View.VISIBLE
            mAutoCompletePhoneAutoCompleteET.gone()
        }
        // This clears the phone text on every call, so callers fill it afterwards.
        mAutoCompletePhoneAutoCompleteET.mEditText.setText("")
        val emailSwitchBtnParams = mEmailSwitchBtn.layoutParams as? ConstraintLayout.LayoutParams
        emailSwitchBtnParams?.setMargins(dpToPx(34),dpToPx(phoneBtnPadding),0,0)
    }

    /**
     * Email counterpart of phoneSectionUILogic without any margin change. It also clears the
     * editor text on every call.
     */
    private fun emailSectionUILogic(showEdit:Boolean){
        if (showEdit) {
            mEmailAutoCompleteET.visibility = View.VISIBLE
        } else {
            mEmailTextView.visibility = View.VISIBLE
            mEmailAutoCompleteET.gone()
        }
        mEmailAutoCompleteET.mEditText.setText("")
    }

    /**
     * Builds one of two bar layouts. Under the new key there is a single big next button with text
     * 3. Otherwise there is a small next button (1280) and a small previous button (1115), where
     * previous goes back and closes the keyboard. Every button starts enabled.
     */
    private fun setBottomButton(){
        if(StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")) {
            val leftButtonNext = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

            val bottomConfig = BottomConfig(leftButtonNext)
            mButtonsView.setBottomConfig(bottomConfig)

            mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
            mButtonsView.enableLeftButton()
        } else {
            val leftButtonNext = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1280))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
            val rightButtonPrevious = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1115))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)
                .build()

            val bottomConfig = BottomConfig(leftButtonNext, rightButtonPrevious)
            mButtonsView.setBottomConfig(bottomConfig)

            mButtonsView.setMLeftClicked { mClickButtons?.onProceed() }
            mButtonsView.setMRightClicked { mClickButtons?.onBack(); hideKeyboard() }
            mButtonsView.enableLeftButton()
            mButtonsView.enableRightButton()
        }
    }

    /**
     * Called only from the email switch listener. With email on, the phone field's action becomes
     * NEXT, and with it off, DONE. restartInput is needed because the keyboard reads imeOptions
     * when input starts, so a changed action would not show until the field regained focus.
     */
    private fun focusLogic(){
        if(mEmailSwitchBtn.isChecked()){
            mAutoCompletePhoneAutoCompleteET.mEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.restartInput(mAutoCompletePhoneAutoCompleteET.mEditText)
        }
        else{
            mAutoCompletePhoneAutoCompleteET.mEditText.imeOptions = EditorInfo.IME_ACTION_DONE
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.restartInput(mAutoCompletePhoneAutoCompleteET.mEditText)
        }
    }

    /**
     * Restores the content views before the error is shown, so the screen does not stay on the
     * shimmers.
     */
    private fun showError() {
        stopShimmering()
        showErrorOnCurrentScreen()
    }

    /**
     * Null data only stops the shimmer. Otherwise the next button is enabled, the PDF URL is saved
     * for collectData, and each non-null list is filled by either the new-key or the old-key
     * filler. A null list leaves its field untouched.
     */
    private fun initData(data: MailInitResponse?) {
        stopShimmering()
        data?.let {
            enableLeftButtonWitAnimation()
            mPdfUrl = it.metadata?.attributes?.pdfRestUrlMetadata?.url
            it.phoneList?.let { phoneList ->
                if(StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")) {
                    phoneTextLogic(phoneList)
                } else {
                    falseKeyPhoneTextLogic(phoneList)
                }
            }
            it.mailList?.let { mailList ->
                if(StaticDataManager.getAndroidKey("isNewMarketingMailEnabled")) {
            emailTextLogic(mailList)
        } else {
                    falseKeyEmailTextLogic(mailList) } }
        }
    }

    /**
     * Old-key email filler. Every non-null address becomes a suggestion, and each row with
     * selectedRowSwitch 1 is written into the field, so the last such row wins. With no selected
     * row the text stays as it was, and an empty list sets the text to null.
     */
    private fun falseKeyEmailTextLogic(emailList:List<MailListItem>){
        emailList.forEach { mailListItem ->
            mailListItem.emailAddress?.let { email ->
                mEmailAutoCompleteET.addValue(email)
            }
        }
        if (emailList.isNotEmpty()) {
            emailList.forEach { item ->
                if (item.selectedRowSwitch == 1) {
                    mEmailAutoCompleteET.mEditText.setText(item.emailAddress)
                }
            }
        }
        else {
            mEmailAutoCompleteET.mEditText.setText(null)
        }
    }

    /**
     * Phone counterpart of the old-key filler, using fullPhoneNumber under the same rules.
     */
    private fun falseKeyPhoneTextLogic(phoneList:List<PhoneListItem>){
        phoneList.forEach { phoneListItem ->
            phoneListItem.fullPhoneNumber?.let { phone ->
                mAutoCompletePhoneAutoCompleteET.addValue(phone)
            }
        }
        if (phoneList.isNotEmpty()) {
            phoneList.forEach { item ->
                if (item.selectedRowSwitch == 1) {
                    mAutoCompletePhoneAutoCompleteET.mEditText.setText(item.fullPhoneNumber)
                }
            }
        }
        else {
            mAutoCompletePhoneAutoCompleteET.mEditText.setText(null)
        }
    }

    /**
     * New-key phone filler. With two or more entries, all non-null numbers become suggestions and
     * a selected row fills the field. If the field is still blank, an entry with
     * variousAddressCode 7 fills it, with the last one winning. After that, for any non-empty list
     * whose field is still blank, the first number is added and set. Example: a single entry only
     * reaches the last branch, and three entries with none selected and none coded 7 end with the
     * first number in the field.
     */
    private fun phoneTextLogic(phoneList:List<PhoneListItem>){
        if (phoneList.size > 1) {
            phoneList.forEach { item ->
                item.fullPhoneNumber?.let { phone ->
                    mAutoCompletePhoneAutoCompleteET.addValue(phone)
                    if (item.selectedRowSwitch == 1)
                        mAutoCompletePhoneAutoCompleteET.mEditText.setText(phone)
                }
            }
            if (mAutoCompletePhoneAutoCompleteET.mEditText.text.isNullOrBlank()) {
                phoneList.forEach { item ->
                    if (item.variousAddressCode == 7) {
                        mAutoCompletePhoneAutoCompleteET.mEditText.setText(item.fullPhoneNumber)
                    }
                }
            }
        }
        if (phoneList.isNotEmpty() && mAutoCompletePhoneAutoCompleteET.mEditText.text.isNullOrBlank()
        ) {
            phoneList[0].fullPhoneNumber?.let { phone ->
                mAutoCompletePhoneAutoCompleteET.addValue(phone)
                mAutoCompletePhoneAutoCompleteET.mEditText.setText(phone)
            }
        }
    }

    /**
     * Email version of phoneTextLogic without the code-7 fallback. Lists of two or more entries
     * add every address and take a selected row, and a field that is still blank takes the first
     * address. A single-entry list is added and set only by the last block.
     */
    private fun emailTextLogic(emailList:List<MailListItem>){
        if (emailList.size > 1) {
            emailList.forEach { item ->
                item.emailAddress?.let { mail ->
                    mEmailAutoCompleteET.addValue(mail)
                    if (item.selectedRowSwitch == 1)
                        mEmailAutoCompleteET.mEditText.setText(mail)
                }
            }
        }

        if (emailList.isNotEmpty() && mEmailAutoCompleteET.mEditText.text.isNullOrBlank()) {
            emailList[0].let { mailListItem ->
                mailListItem.emailAddress?.let { email ->
                    mEmailAutoCompleteET.addValue(email)
                    mEmailAutoCompleteET.mEditText.setText(mailListItem.emailAddress)
                }
            }
        }
    }

    /**
     * Gate for leaving the step. Both flags are recomputed from the current text. The phone must
     * pass the prefix check and match three digits, an optional dash and then seven digits or
     * asterisks. Example: 0001234567 and 000-123*567 both match the pattern, while 000123 does
     * not.
     */
    override fun conditionSatisfied(): Boolean {
        var valid = true
        mIsEmailNotValid = !ValidationUtils.validateEmail(mEmailAutoCompleteET.mEditText.text.toString())
        val phonePattern = Pattern.compile("([0-9]{3}-?[*0-9]{7})$")
        mIsPhoneNumberNotValid = if (ValidationUtils.validatePhonePrefix(mAutoCompletePhoneAutoCompleteET.unformattedText)) {
            !phonePattern.matcher(mAutoCompletePhoneAutoCompleteET.unformattedText).matches()
        } else {
            true
        }

        // A failure blocks only when its switch is on. An empty phone field ends up with text 188,
        // because checkPhoneValidation clears the error for empty text and this override runs
        // after it.
        if (mIsPhoneNumberNotValid) {
            if (mPhoneSwitchBtn.isChecked()) {
                valid = false
                checkPhoneValidation()
                if (mAutoCompletePhoneAutoCompleteET.formattedText.isEmpty()) {
                    mAutoCompletePhoneAutoCompleteET.setError(StaticDataManager.getStaticText(188))
                }
            }
        }
        // Empty email text gets 1117 here, the same text an invalid address shows, because
        // checkEmailValidation clears the error for empty text.
        if (mIsEmailNotValid) {
            if (mEmailSwitchBtn.isChecked()) {
                valid = false
                checkEmailValidation()
                if (mEmailAutoCompleteET.mEditText.text.toString().isEmpty()) {
                    mEmailAutoCompleteET.setError(StaticDataManager.getStaticText(1117))
                }
            }
        }
        // Both checks run before this return, so both fields show their errors at the same time.
        if (valid.not()) return false

        // With both switches off, the step passes without any field validation and
        // addStepToSkip(1) is called.
        if (mEmailSwitchBtn.isChecked().not() && mPhoneSwitchBtn.isChecked().not()) addStepToSkip(1)

        hideKeyboard()

        return true
    }

    /**
     * Writes the PDF URL and its cid, then builds one phone entry and one email entry, in that
     * order. The summary and channel objects are created new on every call.
     */
    override fun collectData(populate: MailRegistrationPopulate) {
        populate?.pdfUrl = mPdfUrl
        populate?.cidPdf = (mPdfUrl ?: "").getPdfCid()

        val marketingSummery = MarketingMailStepSummery()
        val phoneSummery = ChannelsListItem()
        val emailSummery = ChannelsListItem()
        val channelsList = ArrayList<ChannelsListItem>()


        // Gives 1 when either switch is on and 2 otherwise.
        marketingSummery.partyCommercialsApprovalCode = when {
            mPhoneSwitchBtn.isChecked() -> 1
            mEmailSwitchBtn.isChecked() -> 1
            else -> 2
        }


        // Gives 1 only when the field has text and its switch is on. Text with the switch off and
        // an empty field both give 0.
        phoneSummery.blockServiceForAccountSwitch =
            if (mAutoCompletePhoneAutoCompleteET.text.isNullOrEmpty().not()) {
                if (mPhoneSwitchBtn.isChecked()) 1 else 0
            } else {
                0
            }
        // Fixed codes for the phone channel. The email entry uses 2 and 90.
        phoneSummery.serviceChannelCode = 1
        phoneSummery.detailsTypeCode = 60
        phoneSummery.phoneType = 2
        // Only an unformatted number of exactly 10 characters is split, so 0001234567 gives prefix
        // 000 and number 1234567. Any other length, such as an 11-character dashed form, leaves
        // both fields unset here.
        if (mAutoCompletePhoneAutoCompleteET.unformattedText.length == 10) {
            phoneSummery.phoneNumberPrefix =
                mAutoCompletePhoneAutoCompleteET.unformattedText.substring(0, 3)
            phoneSummery.phoneNumber =
                mAutoCompletePhoneAutoCompleteET.unformattedText.substring(3, 10)
        }

        // The formatted number, and below it the email address, are stored only for a channel
        // whose switch is on. Otherwise an empty string is stored.
        phoneSummery.formattedPhoneNumber =
            if (mPhoneSwitchBtn.isChecked()) {
                mAutoCompletePhoneAutoCompleteET.formattedText
            } else {
                ""
            }

        // Follows the same rule as the phone entry, applied to the email field and switch.
        emailSummery.blockServiceForAccountSwitch =
            if (mEmailAutoCompleteET.text.isNullOrEmpty().not()) {
                if (mEmailSwitchBtn.isChecked()) 1 else 0
            } else {
                0
            }
        emailSummery.serviceChannelCode = 2
        emailSummery.detailsTypeCode = 90
        emailSummery.emailAddress =
            if (mEmailSwitchBtn.isChecked())
                mEmailAutoCompleteET.text
            else
                ""

        channelsList.add(phoneSummery)
        channelsList.add(emailSummery)
        marketingSummery.channelsList = channelsList

        populate?.marketingMailStepSummery = marketingSummery
    }

    /**
     * Switch on and a non-empty number: a length of 10 or more with the valid flag clears the
     * error and returns. A bad prefix shows text 53. Otherwise text 65 or 373 is
     * shown, depending on the flag. Switch off or an empty field clears the error.
     */
    private fun checkPhoneValidation() {
        if (mPhoneSwitchBtn.isChecked()) {
            if (mAutoCompletePhoneAutoCompleteET.unformattedText.isNotEmpty()) {
                if (mAutoCompletePhoneAutoCompleteET.unformattedText.length >=
                    10 &&
                    !mIsPhoneNumberNotValid
                ) {
                    mAutoCompletePhoneAutoCompleteET.setError(null)
                    return
                }
                if (!ValidationUtils.validatePhonePrefix(
                        mAutoCompletePhoneAutoCompleteET.unformattedText
                    )
                ) {
                    mAutoCompletePhoneAutoCompleteET.setError(
                        StaticDataManager.getStaticText(53)
                    )
                    return
                }

                // Example after conditionSatisfied: a 10-digit number with a good prefix that
                // fails the pattern keeps the flag true, so it reaches this call and shows 65.
                mAutoCompletePhoneAutoCompleteET.setError(
                    StaticDataManager.getStaticText(
                        if (mIsPhoneNumberNotValid) 65
                        else 373
                    )
                )
                return
            }
        }
        mAutoCompletePhoneAutoCompleteET.setError(null)
    }

    /**
     * Switch on and non-empty text shows 1117 when invalid, and otherwise clears
     * the error. Switch off or empty text clears it too.
     */
    private fun checkEmailValidation() {
        if (mEmailSwitchBtn.isChecked()) {
            if (mEmailAutoCompleteET.mEditText.text.toString().isNotEmpty()) {
                if (mIsEmailNotValid)
                    mEmailAutoCompleteET.setError(
                        StaticDataManager.getStaticText(1117)
                    )
                else
                    mEmailAutoCompleteET.setError(null)
                return
            }
        }
        mEmailAutoCompleteET.setError(null)
    }

    /**
     * clear() disposes the subscriptions but keeps the container usable, so a recreated view can
     * add new ones in registerViews.
     */
    override fun onDestroyView() {
        mCompositeDisposable.clear()
        mEmailAutoCompleteET.mEditText.setOnKeyListener(null)
        super.onDestroyView()
    }

    /**
     * Inverse of startLoading. It also shows both channel labels and sets them and the switch
     * descriptions to the email string resource and static text 8401.
     */
    private fun stopShimmering() {
        mTopShimmer.stopShimmering()
        mTopShimmer.gone()
        mBottomShimmer.stopShimmering()
        mBottomShimmer.gone()
        mUpperGreyHeader.visible()
        mPhoneSwitchBtn.visible()
        mEmailSwitchBtn.visible()
        mEmailAutoCompleteET.visible()
        mAutoCompletePhoneAutoCompleteET.visible()
        mButtonsView.visible()

        mPhoneTextView.visible()
        mEmailTextView.visible()
        mEmailTextView.text = getString(R.string.email)
        mPhoneTextView.text = StaticDataManager.getStaticText(8401)

        mEmailSwitchBtn.setDescription(getString(R.string.email))
        mPhoneSwitchBtn.setDescription(StaticDataManager.getStaticText(8401))
    }

    override fun getName() = "join_marketing_info_phone_mail"

    /**
     * ADJUST_RESIZE makes the window shrink when the keyboard opens, so the scroll view can bring
     * a focused field into view.
     */
    override fun stepConfiguration() {
        activity?.apply {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    /**
     * Left empty, so this step reads nothing back from the shared object.
     */
    override fun populate(populate: MailRegistrationPopulate?) {}
    override fun reportToAnalytic() {
        Analytic.reportCustomEvent(
            SCREEN_VIEW_MAIL_REGISTRATION_CLICLK_PAIR,
            Analytic.AnalyticCustomEventProvider.Firebase
        )
    }

    /**
     * Every view field used by the other methods is lateinit and assigned here, so reading one
     * before this runs throws.
     */
    private fun findViews(view: View) {
        mPhoneSwitchBtn = view.findViewById(R.id.mMRIPickPhoneNumberSwitch)
        mEmailSwitchBtn = view.findViewById(R.id.mMRIPickEmailSwitch)
        mEmailAutoCompleteET = view.findViewById(R.id.mMRIInitPickEmail)
        mUpperGreyHeader = view.findViewById(R.id.mMRIInitUpperGreyHeader)
        mAutoCompletePhoneAutoCompleteET = view.findViewById(R.id.mMRIInitPickPhoneNumber)
        mTopShimmer = view.findViewById(R.id.mMRIInitPickPhoneNumberShimmer)
        mBottomShimmer = view.findViewById(R.id.mMRIInitPickEmailShimmer)
        mPhoneTextView = view.findViewById(R.id.mMRITextPhone)
        mEmailTextView = view.findViewById(R.id.mMRITextEmail)
        mScrollView = view.findViewById(R.id.scroll)
        mButtonsView = view.findViewById(R.id.mMRIInitButtonsView)
    }

}
