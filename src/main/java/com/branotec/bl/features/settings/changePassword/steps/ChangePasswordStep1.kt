/*
 * Runs the first step of a change-password flow: it collects up to three password fields,
 * validates them locally, sends the change request through the view model, and advances the flow
 * once the response carries no error. The incoming populate object's passIndicator sets the header
 * texts, whether the current-password field is shown, and which view-model call is made. Focus,
 * enter-key, back-key and click events on each field clear or set that field's error state.
 * conditionSatisfied starts validation and the request, observe handles the result, and
 * collectData copies the stored response into the populate object for later steps.
 */
package com.branotec.bl.features.settings.changePassword.steps

import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.settings.changePassword.viewModel.ChangePasswordState
import com.branotec.bl.features.settings.changePassword.viewModel.ChangePasswordStep1VM
import com.branotec.bl.model.pullpullatur.ChangePasswordPopulate
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.PasswordEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

class ChangePasswordStep1
    : BaseVMFlowFragment<ChangePasswordPopulate, ChangePasswordStep1VM>    (ChangePasswordStep1VM::class.java) {

    private lateinit var         mUpperHeader: UpperGreyHeader
    private lateinit var         mCurrentPasswordEditText: PasswordEditText
    private lateinit var         mNewPasswordEditText: PasswordEditText
    private lateinit var         mNewPasswordAgainEditText: PasswordEditText
    private lateinit var         mButtonsView: BottomBarView
    private lateinit var         mNewPasswordComment: AppCompatTextView
    private lateinit var         mUnIdenticalErrorText: AppCompatTextView
    private lateinit var         mScroll: NestedScrollView
    // Holds -1 until initView reads it from the populate data. It falls back to 4 when the
    // populate data or its indicator is missing.
    private var                  mPassIndicator = -1
    // Becomes true only after a response with no error arrives. From then on, conditionSatisfied
    // returns true without validating or sending again.
    private var                  mCanProceed = false
    private var                  mCaResponse: CaResponse? = null
    // Marks that the last response reported a server-side error. The current-field focus handler
    // and setComment use it once and then reset it.
    private var                  mCaError: Boolean = false
    // Guid taken from the successful response's result and passed on through collectData.
    private var                  mGuid: String = ""
    private lateinit var mButtonConfig: BottomConfig

    // Order matters here: views must be found before the button and field setup, and
    // mPassIndicator must be read before initData picks the header and field visibility.
    override fun initView(view: View) {
        super.initView(view)
        findViews(view)
        setButtonConfing()
        setEditTextsProperties()
        mPassIndicator = getPopulatorLiveData()?.value?.passIndicator ?: 4
        addListeners()
        initData()
    }

    private fun addListeners() {
        // On focus gain the field shows the hint and clears its error. After a server error it
        // also empties the field and resets the line colour. On focus loss it hides the hint and
        // validates the field.
        mCurrentPasswordEditText.mEditText.setOnFocusChangeListener { _, hadFocus ->
            mCurrentPasswordEditText.mCloseKeyBoardByBackCalledTwice = false
            if (hadFocus) {
                mCurrentPasswordEditText.setBottomText(findAndReplace(StaticDataManager.getStaticText(1192), "8", "14"))
                if (mCaError) {
                    mCurrentPasswordEditText.setLineColor(ContextCompat.getColor(mUnIdenticalErrorText.context,R.color.colorAccent))
                    mCurrentPasswordEditText.mEditText.setText("")
                    mCaError = false
                }
                mCurrentPasswordEditText.setError(null)
            } else {
                mCurrentPasswordEditText.setBottomText("")
                validateAndSetErrorMessageToEditText(mCurrentPasswordEditText)
            }
        }

        // Gaining focus also hides the mismatch/error text, because the user is about to change
        // the new password.
        mNewPasswordEditText.mEditText.setOnFocusChangeListener { _, hadFocus ->
            mNewPasswordEditText.mCloseKeyBoardByBackCalledTwice = false
            if (hadFocus) {
                gone(mUnIdenticalErrorText)
                mNewPasswordEditText.setBottomText(findAndReplace(StaticDataManager.getStaticText(1192), "8", "14"))
                mNewPasswordEditText.setError(null)
            } else {
                mNewPasswordEditText.setBottomText("")
                validateAndSetErrorMessageToEditText(mNewPasswordEditText)
            }
        }

        mNewPasswordAgainEditText.mEditText.setOnFocusChangeListener { _, hadFocus ->
            mNewPasswordAgainEditText.mCloseKeyBoardByBackCalledTwice = false
            // While this field has focus its top margin grows to 30dp under the new-password
            // field. It returns to 10dp when focus leaves.
            if (hadFocus) {
                gone(mUnIdenticalErrorText)
                setComment(false)
                mNewPasswordAgainEditText.setError(null)
                mNewPasswordAgainEditText.setBottomText(findAndReplace(StaticDataManager.getStaticText(1192), "8", "14"))
                (mNewPasswordAgainEditText.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    this.topToBottom = mNewPasswordEditText.id
                    this.endToEnd = this@ChangePasswordStep1.id
                    setMargins(0, dpToPx(30), 0, 0)
                }
            } else {
                mNewPasswordAgainEditText.setBottomText("")
                (mNewPasswordAgainEditText.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                    this.topToBottom = mNewPasswordEditText.id
                    this.endToEnd = this@ChangePasswordStep1.id
                    setMargins(0, dpToPx(10), 0, 0)
                }

            }
        }

        // Closing the keyboard with the back key validates the field in the same way as losing
        // focus.
        val currentCloseByBack = mCurrentPasswordEditText.onCloseKeyBoardByBack.subscribe {
            validateAndSetErrorMessageToEditText(mCurrentPasswordEditText)
        }

        val newCloseByBack = mNewPasswordEditText.onCloseKeyBoardByBack.subscribe {
            validateAndSetErrorMessageToEditText(mNewPasswordEditText)
        }
        val newAgainCloseByBack = mNewPasswordAgainEditText.onCloseKeyBoardByBack.subscribe {
            validateAndSetErrorMessageToEditText(mNewPasswordAgainEditText)
        }

        // The enter key moves focus forward only when the field passes validation. For example,
        // "abc" has 3 characters, so it fails the check, the field shows an error, and focus
        // stays.
        val currentEnterKey = mCurrentPasswordEditText.onEnterKeyEvent.subscribe {
            if (!validateAndSetErrorMessageToEditText(mCurrentPasswordEditText)) {
                mNewPasswordEditText.mEditText.requestFocus()
            }
        }

        val newEnterKey = mNewPasswordEditText.onEnterKeyEvent.subscribe {
            if (!validateAndSetErrorMessageToEditText(mNewPasswordEditText)) {
                mNewPasswordAgainEditText.mEditText.requestFocus()
            }
        }

        // On the last field, a valid value with enter runs the same submit path as the bottom
        // button's condition check.
        val newAgainEnterKey = mNewPasswordAgainEditText.onEnterKeyEvent.subscribe { if (!validateAndSetErrorMessageToEditText(mNewPasswordAgainEditText)) conditionSatisfied() }

        // throttleFirst drops repeated taps within Constants.BUTTON_DURATION milliseconds, so the
        // reset runs once per burst.
        mBaseCompositeDisposable.add(RxView.clicks(mCurrentPasswordEditText.mEditText).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            mCurrentPasswordEditText.mCloseKeyBoardByBackCalledTwice = false
            setEditTextBackToDefault(mCurrentPasswordEditText)
            mCurrentPasswordEditText.setError(null)
            mCurrentPasswordEditText.setBottomText(findAndReplace(StaticDataManager.getStaticText(1192), "8", "14"))
        })

        mBaseCompositeDisposable.add(RxView.clicks(mNewPasswordEditText.mEditText).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            mNewPasswordEditText.mCloseKeyBoardByBackCalledTwice = false
            setEditTextBackToDefault(mNewPasswordEditText)
            mNewPasswordEditText.setError(null)
            mNewPasswordEditText.setBottomText(findAndReplace(StaticDataManager.getStaticText(1192), "8", "14"))
        })

        mBaseCompositeDisposable.add(RxView.clicks(mNewPasswordAgainEditText.mEditText).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            mNewPasswordAgainEditText.mCloseKeyBoardByBackCalledTwice = false
            setEditTextBackToDefault(mNewPasswordAgainEditText)
            mNewPasswordAgainEditText.setError(null)
            mNewPasswordAgainEditText.setBottomText(findAndReplace(StaticDataManager.getStaticText(1192), "8", "14"))
        })

        // When the field's filter rejects input, the error is static text 56 with "14" replaced by
        // the field's display name.
        mBaseCompositeDisposable.add(mCurrentPasswordEditText.onFilterCallback.subscribe {
            mCurrentPasswordEditText.setError(findAndReplace(StaticDataManager.getStaticText(56), "14", getString(R.string.change_password_current_password)))
        })

        mBaseCompositeDisposable.add(mNewPasswordEditText.onFilterCallback.subscribe {
            mNewPasswordEditText.setError(findAndReplace(StaticDataManager.getStaticText(56), "14", getString(R.string.change_password_new_password)))
        })

        mBaseCompositeDisposable.add(mNewPasswordAgainEditText.onFilterCallback.subscribe {
            mNewPasswordAgainEditText.setError(findAndReplace(StaticDataManager.getStaticText(56), "14", StaticDataManager.getStaticText(2218)))
        })

        // All handler subscriptions go into the shared composite disposable so they are released
        // together with the fragment's other subscriptions.
        mBaseCompositeDisposable.addAll(currentCloseByBack, newCloseByBack, newAgainCloseByBack, currentEnterKey, newEnterKey, newAgainEnterKey)
    }

    private fun setEditTextBackToDefault(text: PasswordEditText) {
        text.mCloseKeyBoardByBackCalledTwice = false
        text.setError(null)
    }

    // Returns true when the field is invalid, which is the opposite of checkValidationPassword.
    // When invalid, the field gets the length error text and the primary line colour. When valid,
    // it gets an empty error and the accent colour.
    private fun validateAndSetErrorMessageToEditText(text : PasswordEditText): Boolean {
        val isNotValid = !checkValidationPassword(text.text)

        text.setError(if (isNotValid) {
            findAndReplace(StaticDataManager.getStaticText(1187), "8", "14")
        } else ""
        )
        text.setLineColor(ContextCompat.getColor(requireContext(), if (isNotValid)R.color.colorPrimary else R.color.colorAccent))

        return isNotValid
    }

    override fun observe() {
        // The loading animation stops on every emitted state, including states not handled by the
        // when below.
        mViewModel.mLiveData.observe(this) { state ->
            mButtonsView.stopLoadingAnimation()
            when (state) {
                is ChangePasswordState.NewPasswordSuccess -> onSuccess(state.success)
                is ChangePasswordState.NewPasswordError -> onError()
                is ChangePasswordState.NewPasswordCaError -> onCaError(state.error)
                else -> {}
            }
        }
    }

    override fun populate(populate: ChangePasswordPopulate?) {
    }

    // The response is stored even when it carries an error. With no error, the guid is saved and
    // the flow proceeds. Error code "1.8" clears the current-password field and shows an error on
    // it. Any other error shows the comment text with no error object and clears both new-password
    // fields.
    private fun onSuccess(caResponse: CaResponse?) {
        mCaResponse = caResponse
        caResponse?.let {
            if (it.error == null) {
                mCanProceed = true
                mGuid = it.result.guid
                mClickButtons?.onProceed()
            } else {
                mCaError = true
                if (it.error?.errCode == "1.8") {
                    mCurrentPasswordEditText.clearTextAndShowError(StaticDataManager.getStaticText(1196))
                    mCurrentPasswordEditText.setLineColor(ContextCompat.getColor(mUnIdenticalErrorText.context,R.color.colorPrimary))
                } else {
                    setComment(true)
                }
            }
        }
    }

    // Client message 1196 puts the error on the current-password field. Any other message is shown
    // in the comment text, and the new-password fields are cleared.
    private fun onCaError(errorObject: ErrorObject) {
        mCaError = true
        if (errorObject.clientMessage == 1196) {
            mCurrentPasswordEditText.setError(StaticDataManager.getStaticText(errorObject.clientMessage))
            mCurrentPasswordEditText.setLineColor(ContextCompat.getColor(mUnIdenticalErrorText.context,R.color.colorPrimary))
        } else {
            setComment(true, errorObject)
        }
    }

    private fun onError() {
        showErrorOnCurrentScreen()
    }

    // Indicators 1, 2 and 5 set two header texts, while 3 and 4 set a single title. Any other
    // value leaves the header unchanged. The current-password field is visible only for 3 and 4.
    private fun initData() {
        if (mPassIndicator == 1) {
            mUpperHeader.setHeaderTitles(StaticDataManager.getStaticText(1180), StaticDataManager.getStaticText(1198))
        } else if (mPassIndicator == 2) {
            mUpperHeader.setHeaderTitles(StaticDataManager.getStaticText(1181), StaticDataManager.getStaticText(1193))
        } else if (mPassIndicator == 3 || mPassIndicator == 4) {
            mUpperHeader.setHeaderTitle(StaticDataManager.getStaticText(1182))
        } else if (mPassIndicator == 5) {
            mUpperHeader.setHeaderTitles(StaticDataManager.getStaticText(1278),
                    StaticDataManager.getStaticText(1279))
        }

        if ((mPassIndicator == 4) || (mPassIndicator == 3)) {
            visible(mCurrentPasswordEditText)

        } else {
            gone(mCurrentPasswordEditText)
        }
        mNewPasswordComment.text = StaticDataManager.getStaticText(1183)
        setComment(false)
    }

    // The focus listeners are detached before the view is torn down, so focus changes during
    // teardown do not run the validation handlers.
    override fun onDestroyView() {
        mCurrentPasswordEditText.mEditText.onFocusChangeListener = null
        mNewPasswordEditText.mEditText.onFocusChangeListener = null
        mNewPasswordAgainEditText.mEditText.onFocusChangeListener = null
        super.onDestroyView()
    }

    // The first call validates and, if the fields are valid, sends the request. It still returns
    // false, because mCanProceed changes only when onSuccess receives a clean response.
    override fun conditionSatisfied(): Boolean {
        hideKeyboard()
        if (!mCanProceed) {
            checkValidation()
        }
        return mCanProceed
    }

    // The populate parameter is non-null, so the let block always runs. If no response has been
    // stored, flow and state become the text "null".
    override fun collectData(populate: ChangePasswordPopulate) {
        populate?.let {
            populate.oldPassword = getCurrentPass()
            populate.newPassword = mNewPasswordEditText.text
            populate.flow = mCaResponse?.flow.toString()
            populate.state = mCaResponse?.state.toString()
            populate.guid = this.mGuid
        }
    }

    // A password is accepted when it has at least 8 characters. The isNotEmpty check is already
    // implied by that length test.
    private fun checkValidationPassword(s:String): Boolean
    {
        return s.isNotEmpty() && s.length >= 8
    }

    override fun getLayout(): Int {
        return R.layout.fragment_change_password_step1
    }

    // ADJUST_RESIZE makes the window shrink for the keyboard, so the scroll view can keep the
    // fields reachable.
    override fun stepConfiguration() {
        activity?.window?.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    // Runs in three stages: empty checks, then length and equality checks only if nothing was
    // empty, then the request if everything passed. The current-password field is checked only for
    // indicators 3 and 4, because it is hidden otherwise.
    private fun checkValidation() {
        var isValid = true
        if (mCurrentPasswordEditText.mEditText.text.isNullOrEmpty()) {
            if(mPassIndicator == 4 || mPassIndicator == 3)
            {
                mCurrentPasswordEditText.setError(StaticDataManager.getStaticText(1184))
                isValid = false
            }
        }
        if (mNewPasswordEditText.mEditText.text.isNullOrEmpty()) {
            mNewPasswordEditText.setError(StaticDataManager.getStaticText(1185))
            isValid = false
        }
        if (mNewPasswordAgainEditText.mEditText.text.isNullOrEmpty()) {
            mNewPasswordAgainEditText.setError(StaticDataManager.getStaticText(1186))
            isValid = false
        }
        if (isValid) {
            // The elvis operator binds tighter than the comparison, so this reads as (length ?: 0)
            // < 8. A null text counts as length 0 and fails.
            if( mCurrentPasswordEditText.mEditText.text?.length ?: 0 < 8)
            {
                if(mPassIndicator == 4 || mPassIndicator == 3)
                {
                    mCurrentPasswordEditText.setError(findAndReplace(StaticDataManager.getStaticText(1187), "8", "14"))
                    isValid = false
                }
            }

            if( mNewPasswordEditText.mEditText.text?.length ?: 0 < 8)
            {
                mNewPasswordEditText.setError(findAndReplace(StaticDataManager.getStaticText(1187), "8", "14"))
                isValid = false
            }

            if( mNewPasswordAgainEditText.mEditText.text?.length ?: 0 < 8)
            {
                mNewPasswordAgainEditText.setError(findAndReplace(StaticDataManager.getStaticText(1187), "8", "14"))
                isValid = false
            }

            // The two new-password entries must match exactly. For example, "password1" and
            // "password2" trigger the comment text and block the request.
            if (!(mNewPasswordEditText.mEditText.text.toString()
                            .contentEquals(mNewPasswordAgainEditText.mEditText.text.toString()))) {
                setComment(true)
                isValid = false
            }
        }

        // Clearing focus fires each field's focus-loss handler, which re-validates the field and
        // hides its hint.
        mCurrentPasswordEditText.clearFocus()
        mNewPasswordEditText.clearFocus()
        mNewPasswordAgainEditText.clearFocus()
        if (isValid) {
            var flow = "EXPLICITCHANGEPASSWORD"
            var state = "CHANGEPASSWORD"

            // The default flow and state are replaced only when both outside values are non-empty.
            // If only one is set, both defaults are kept.
            if (!getPopulatorLiveData()?.value?.flowFromOutside.isNullOrEmpty() && !getPopulatorLiveData()?.value?.stateFromOutSide.isNullOrEmpty()){
                flow = getPopulatorLiveData()?.value?.flowFromOutside ?: ""
                state = getPopulatorLiveData()?.value?.stateFromOutSide ?: ""
            }
            mButtonsView.startLoadingAnimation {
                // Indicators 1 and 2 use the separate setNewPasswordMcp call without flow and
                // state. All other indicators send flow and state as well.
                if (mPassIndicator == 1 || mPassIndicator == 2) {
                    mViewModel.setNewPasswordMcp(
                        mNewPasswordEditText.text,
                        getCurrentPass(),
                        mPassIndicator
                    )
                } else {
                    mViewModel.setNewPassword(
                        mNewPasswordEditText.text,
                        getCurrentPass(),
                        mPassIndicator,
                        flow,
                        state
                    )
                }
            }
        } else {
            mButtonsView.stopLoadingAnimation()
        }

        // This runs whether or not validation passed. Any difference between the two new-password
        // texts shows static text 1188 with a bounce animation.
        if (mNewPasswordEditText.text != mNewPasswordAgainEditText.text) {
            mUnIdenticalErrorText.text = StaticDataManager.getStaticText(1188)

            mUnIdenticalErrorText.visibility = View.VISIBLE
            mUnIdenticalErrorText.bounceViewAnim(1000, 100).start()
        }
    }

    // Passing false hides the comment text. Passing true shows it with a bounce. If a server error
    // is pending, it first replaces the comment with that error's message, empties both
    // new-password fields and clears the error flag.
    private fun setComment(state: Boolean, errorObject: ErrorObject? = null) {
        if (!state) {
            gone(mUnIdenticalErrorText)
        } else {
            if (mCaError) {
                mUnIdenticalErrorText.setText(StaticDataManager.getStaticText(errorObject?.clientMessage))
                mNewPasswordEditText.mEditText.text?.clear()
                mNewPasswordAgainEditText.mEditText.text?.clear()
                mCaError = false
            }

            mUnIdenticalErrorText.visibility = View.VISIBLE
            mUnIdenticalErrorText.bounceViewAnim(1000, 100).start()
        }
    }

    // When the current-password field is empty, for example when indicators 1, 2 or 5 hide it, the
    // password stored in the session is used instead.
    private fun getCurrentPass(): String {
        var current = mCurrentPasswordEditText.text
        if (current.isEmpty()) {
            current = SessionManager.getInstance().password
        }
        return current
    }

    // Copy and paste are disabled on all three fields. Only the new-password field gets a
    // show-password button. Tapping an illegal character shows the same length error text used by
    // validation.
    private fun setEditTextsProperties() {
        mUnIdenticalErrorText.text = StaticDataManager.getStaticText(1188)

        mCurrentPasswordEditText.disableCopyPaste()
        mCurrentPasswordEditText.enablePasswordSpacing()
        mCurrentPasswordEditText.setBottomText(findAndReplace(StaticDataManager.getStaticText(1192), "8", "14"))
        mCurrentPasswordEditText.onIllegalCharacterClickCallBack.subscribe{
            mCurrentPasswordEditText.setError(findAndReplace(StaticDataManager.getStaticText(1187), "8", "14"))
        }

        mNewPasswordEditText.disableCopyPaste()
        mNewPasswordEditText.registerEditTextToKeyboardFixScroller(mScroll)
        mNewPasswordEditText.enableShowPasswordButton()
        mNewPasswordEditText.enablePasswordSpacing()
        mNewPasswordEditText.onIllegalCharacterClickCallBack.subscribe{
            mNewPasswordEditText.setError(findAndReplace(StaticDataManager.getStaticText(1187), "8", "14"))
        }

        mNewPasswordAgainEditText.disableCopyPaste()
        mNewPasswordAgainEditText.setHint(StaticDataManager.getStaticText(2218))
        mNewPasswordAgainEditText.registerEditTextToKeyboardFixScroller(mScroll)
        mNewPasswordAgainEditText.enablePasswordSpacing()
        mNewPasswordAgainEditText.onIllegalCharacterClickCallBack.subscribe{
            mNewPasswordAgainEditText.setError(findAndReplace(StaticDataManager.getStaticText(1187), "8", "14"))
        }
    }

    private fun setButtonConfing() {
        // The bottom bar observes this fragment's view lifecycle, which ends with the view.
        viewLifecycleOwner.lifecycle.addObserver(mButtonsView)
        // The bar has a single NEXT button. Its label is static text 3.
        val               leftAct     = BottomButtonConfig.Builder()
                .setText               (StaticDataManager.getStaticText(3))
                .setBehaviourStates    (BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize         (BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction       (BottomButtonConfig.BottomAction.NEXT).build()
        mButtonConfig = BottomConfig(leftAct)
        mButtonsView.setBottomConfig(mButtonConfig)
        // The button click clears the new-password errors and the comment text, then asks the flow
        // to proceed, which leads to conditionSatisfied.
        mButtonsView.setMLeftClicked {
            mNewPasswordEditText.setError(null)
            mNewPasswordAgainEditText.setError(null)
            gone(mUnIdenticalErrorText)
            mClickButtons?.onProceed()
        }
    }

    // The view is force-unwrapped, so passing null throws here. The scroll view must be found
    // before setEditTextsProperties registers the fields with it.
    private fun findViews(view: View?) {
        mUpperHeader = view!!.findViewById(R.id.change_password_step1_title)
        mCurrentPasswordEditText = view.findViewById(R.id.change_password_step1_current_password)
        mNewPasswordEditText = view.findViewById(R.id.change_password_step1_new_password)
        mNewPasswordAgainEditText = view.findViewById(R.id.change_password_step1_new_password_again)
        mNewPasswordComment = view.findViewById(R.id.change_password_step1_new_password_comment)
        mUnIdenticalErrorText = view.findViewById(R.id.change_password_step1_un_identical_error)
        mScroll = view.findViewById(R.id.change_password_step1_main_view)
        mButtonsView = view.findViewById(R.id.change_password_step1_bottom_view)
    }
}
