/*
 * Runs the second step of a forgot-password flow, where the user types a new password twice and it
 * is submitted. Field events (enter key, focus change, keyboard closed by back) call the view
 * model's validators, and observe() routes each state from mLiveData to a handler that sets the
 * per-field validity flags, errors and comments. conditionSatisfied reads those flags. When both
 * fields pass and match, it locks the fields and runs setNewPassword behind a loading animation. A
 * success state sets isPasswordValid, asks to proceed and may fetch Quateren data, whose result
 * enables or disables privacy, while error states unlock the fields and show a comment or a
 * dialog.
 */
package com.branotec.bl.features.flows.forgotMyPassword.steps

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.quateren.aid.lib.AID
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.elverio.base.extensions.createGenericDialog
import com.branotec.bl.features.common.BaseActivity
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.forgotMyPassword.viewModel.ForgotMyPasswordState
import com.branotec.bl.features.flows.forgotMyPassword.viewModel.ForgotMyPasswordStep2VM
import com.branotec.bl.helpers.QuaterenIDHelper
import com.branotec.bl.model.pullpullatur.ForgotMyPasswordPopulate
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.networkmanager.model.CaResponse
import com.branotec.networkmanager.model.ErrorObject
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.widgets.PasswordEditText
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.lang.ref.WeakReference

class ForgotMyPasswordStep2 : BaseVMFlowFragment<ForgotMyPasswordPopulate, ForgotMyPasswordStep2VM>(ForgotMyPasswordStep2VM::class.java) {

	/**
	 * Set to true only in onSuccess, after the new password was accepted. Once true,
	 * conditionSatisfied returns it without validating again.
	 */
	private var isPasswordValid: Boolean = false
	/**
	 * Set when a client error or a submit attempt is shown. The next focus on either field then
	 * restores the default comment and empties both fields through resetFieldsAfterError.
	 */
	private var isError: Boolean = false

	/**
	 * Last validity reported for each field through observe(). conditionSatisfied uses these to
	 * choose which field gets focus and whether to submit.
	 */
	private var mIsNewPasswordValid: Boolean = false
	private var mIsNewPasswordValidAgain: Boolean = false

	/**
	 * Created on first use. Only onNewQuaterenSuccess uses this instance.
	 */
	private val mQuaterenHelper by lazy { QuaterenIDHelper() }

	override fun getLayout(): Int {
		return R.layout.fragment_forgot_my_password_step2
	}

	/**
	 * findViews must run first, because every later init call touches the lateinit views it
	 * assigns.
	 */
	override fun initView(view: View) {
		findViews(view)
		initNewPasswordEditText()
		initNewPasswordAgainEditText()
		initText()
		initValidation()
		buttonConfig()
		setListeners()

	}

	private fun setListeners() {
		// Losing focus shows the minimum-length error for this field. Gaining focus clears the
		// mismatch message, and after an error restores the hint and clears both fields.
		mNewPassword.mEditText.setOnFocusChangeListener { _, hasFocus ->
			if (!hasFocus) {
				validateAndSetErrorMessageToEditText(mNewPassword)
				// Clears the widget's back-close flag when focus leaves, the same reset done on
				// enter key, click and populate.
				mNewPassword.mCloseKeyBoardByBackCalledTwice = false
			} else {
				mUnIdenticalError.text = ""
				resetFieldsAfterError()
			}
		}

		mNewPasswordAgain.mEditText.setOnFocusChangeListener { _, hasFocus ->
			if (!hasFocus) {
				validateAndSetErrorMessageToEditText(mNewPasswordAgain)
				mNewPasswordAgain.mCloseKeyBoardByBackCalledTwice = false
			} else {
				mUnIdenticalError.text = ""
				resetFieldsAfterError()
			}
		}
	}

	/**
	 * Runs only once per error, because isError is cleared first, so a later focus change leaves
	 * the typed text alone. Example: a mismatch comment is shown, the user taps the first field,
	 * both fields empty and the default comment returns.
	 */
	private fun resetFieldsAfterError() {
		if (isError) {
			isError = false
			setComment(true, 1183)
			mNewPassword.mEditText.text?.clear()
			mNewPasswordAgain.mEditText.text?.clear()
		}
	}

	private lateinit var mHeader: UpperGreyHeader
	private lateinit var mNewPassword: PasswordEditText
	private lateinit var mNewPasswordAgain: PasswordEditText
	private lateinit var mComment: AppCompatTextView
	private lateinit var mUnIdenticalError: AppCompatTextView
	private lateinit var mButtonsView: BottomBarView
	private lateinit var mButtonConfig: BottomConfig

	/**
	 * Unlike the first field, this one gets a hint and no show-password button. The inner EditText
	 * receives the same id as its container.
	 */
	private fun initNewPasswordAgainEditText() {
		mNewPasswordAgain.mEditText.id = R.id.forgot_my_password_new_password_again
		mNewPasswordAgain.enablePasswordSpacing()
		mNewPasswordAgain.setHint(StaticDataManager.getStaticText(2218))
		mNewPasswordAgain.disableCopyPaste()

		// The text is filled with 8 and 14 through findAndReplace. The 8 matches the
		// eight-character minimum in checkValidationPassword.
		mNewPasswordAgain.getOnIllegalCharacterClickCallBack().subscribe {
			mNewPasswordAgain.setError(findAndReplace(StaticDataManager.getStaticText(1187), "8", "14"))
		}

		// Filter errors take static text 56, filled with 14 and the field's own name string.
		mNewPasswordAgain.onFilterCallback.subscribe {
			mNewPasswordAgain.setError(findAndReplace(StaticDataManager.getStaticText(56), "14", getString(R.string.change_password_new_password)))
		}
	}

	/**
	 * Same setup as the second field, plus a show-password button and no hint.
	 */
	private fun initNewPasswordEditText() {
		mNewPassword.mEditText.id = R.id.forgot_my_password_new_password
		mNewPassword.enablePasswordSpacing()
		mNewPassword.enableShowPasswordButton()
		mNewPassword.disableCopyPaste()

		mNewPassword.getOnIllegalCharacterClickCallBack().subscribe {
			mNewPassword.setError(findAndReplace(StaticDataManager.getStaticText(1187), "8", "14"))
		}

		mNewPassword.onFilterCallback.subscribe {
			mNewPassword.setError(findAndReplace(StaticDataManager.getStaticText(56), "14", getString(R.string.change_password_new_password)))
		}
	}

	/**
	 * The header and the comment come from static texts looked up by numeric key.
	 */
	private fun initText() {
		mHeader.setHeaderTitle(StaticDataManager.getStaticText(2206))
		mComment.setText(StaticDataManager.getStaticText(1183))
	}

	/**
	 * Every subscription here is collected in mBaseCompositeDisposable, which ties their lifetime
	 * to that container.
	 */
	private fun initValidation() {
		mBaseCompositeDisposable.addAll(

				mNewPassword.onEnterKeyEvent.subscribe {
					mNewPassword.mCloseKeyBoardByBackCalledTwice = false
					// Enter on the first field validates it. The also block moves the keyboard to
					// the second field only when the result is true.
					if (mViewModel.newPasswordValidation(mNewPassword.getText()).also {
								if (it)
									context?.showKeyboard(mNewPasswordAgain.mEditText)
							}
					) {

					}
				},
				mNewPasswordAgain.onEnterKeyEvent.subscribe {
					mNewPasswordAgain.mCloseKeyBoardByBackCalledTwice = false
					// Enter on the second field asks to proceed only if its own validation passes.
					// Comparing the two fields is left to checkPasswordValid.
					if (mViewModel.newPasswordValidationAgain(mNewPasswordAgain.getText())) {
						mClickButtons?.onProceed()
					}
				},

				RxView.clicks(mNewPassword.mEditText).subscribe {
					// A tap on a field resets the back-close flag, as enter and focus loss do.
					mNewPassword.mCloseKeyBoardByBackCalledTwice = false
				},

				RxView.clicks(mNewPasswordAgain.mEditText).subscribe {
					mNewPasswordAgain.mCloseKeyBoardByBackCalledTwice = false
				},

				mNewPassword.onCloseKeyBoardByBack.subscribe {
					// Closing the keyboard with back re-runs the view model's validation for that
					// field.
					mViewModel.newPasswordValidation(mNewPassword.getText())
				},

				mNewPasswordAgain.onCloseKeyBoardByBack.subscribe {
					mViewModel.newPasswordValidationAgain(mNewPasswordAgain.getText())
				})
	}

	/**
	 * The bottom view observes the fragment lifecycle. Its single big NEXT button is enabled from
	 * the start and, through the left-click handler, asks to proceed.
	 */
	private fun buttonConfig() {
		lifecycle.addObserver(mButtonsView)
		mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
				.setText(StaticDataManager.getStaticText(3))
				.setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
				.setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
				.setBottomAction(BottomButtonConfig.BottomAction.NEXT)
				.build())
		mButtonsView.setBottomConfig(mButtonConfig)

		mButtonsView.setMLeftClicked {
			mClickButtons?.onProceed()
		}
	}

	override fun observe() {
		// Routes each view model state to its handler. Any other state is ignored.
		mViewModel.mLiveData.observe(this) {
			when (it) {
				is ForgotMyPasswordState.ValidationNewPassword -> showNewPasswordError(it.isValid, it.errorMessage)
				is ForgotMyPasswordState.ValidationNewPasswordAgain -> showkNewPasswordAgainError(it.isValid, it.errorMessage)
				is ForgotMyPasswordState.Error -> showError(it.error)
				is ForgotMyPasswordState.OnSuccessNewPassword -> onSuccess()
				is ForgotMyPasswordState.NewQuaterenSuccess -> onNewQuaterenSuccess(it.data)
				is ForgotMyPasswordState.NewQuaterenError -> onNewQuaterenError(it.error)
			    else -> {}
			}
		}
	}

	private fun onNewQuaterenError(error: BranotecException) {
		// On an Quateren failure, privacy is disabled. On success, it is enabled with the returned
		// quaterenID.
		QuaterenIDHelper().disablePrivacy(WeakReference(requireActivity()), AID(requireContext()))
	}

	private fun onNewQuaterenSuccess(data: CaResponse.Result) {
		// Enables privacy with the quaterenID from the response, through the lazily kept helper.
		mQuaterenHelper.enablePrivacy(WeakReference(requireActivity() as BaseActivity), AID(requireContext()), data.quaterenID.toString())
	}

	/**
	 * Order matters here. Loading stops first. isPasswordValid is set before onProceed, so any
	 * check of conditionSatisfied made while proceeding already sees true. The Quateren check runs
	 * last.
	 */
	private fun onSuccess() {
		mButtonsView.stopLoadingAnimation()
		isPasswordValid = true
		mClickButtons?.onProceed()
		checkQuaterenId()
	}

	/**
	 * Quateren is fetched only when the populate data has hasQuateren set to true and the helper reports
	 * the same user.
	 */
	private fun checkQuaterenId() {
		// A null populate, or a null hasQuateren, counts as false.
		val hasQuateren = getPopulatorLiveData()?.value?.hasQuateren
		if(hasQuateren == true && QuaterenIDHelper().isSameUser(requireContext(), WeakReference(requireActivity()))){
			mViewModel.getQuateren(getPopulatorLiveData())
		}
	}

	/**
	 * Undoes the lock and loading animation from checkPasswordValid so the user can edit again.
	 * messageType 1 shows the client message as a red comment, 2 takes the popup path, and any
	 * other value only unlocks.
	 */
	private fun showError(error: ErrorObject) {
		mNewPassword.mEditText.isEnabled = true
		mNewPasswordAgain.mEditText.isEnabled = true
		mButtonsView.stopLoadingAnimation()
		when (error.messageType) {
			1 -> showErrorClient(error.clientMessage)
			2 -> showErrorPopUp(error)
		}
	}

	private fun showErrorPopUp(error: ErrorObject) {
		// Only errCode 9.5 opens this dialog. Any other code, including null, falls through to
		// showErrorOnCurrentScreen.
		val errCode = error.mCaResponse?.error?.errCode
		if (errCode == "9.5") {
			createGenericDialog(this) {
				setIconResource(R.drawable.ic_info_icon)
				// The dialog can't be cancelled and is set to close the activity after the error.
				cancelable = false
				isCloseActivityAfterError = true
				isMessageHasBulletList = true
				// Bullet characters in the subtitle become #, since the message is flagged as a
				// bullet list.
				setMessage(StaticDataManager.getStaticText(error.popUpSubtitle).replace("•", "#"))
				setTitle(if (!error.message.isNullOrBlank()) {
					// A non-blank message is parsed as ddMMyy and reformatted, e.g. 311224 becomes
					// 31.12.24, then put into the title text. If parsing fails, the title argument
					// is null.
					val expirationDate = error.message.parseToDate("ddMMyy")?.let {
						it.formatToPattern("dd.MM.yy")
					}
					expirationDate?.let {
						findAndReplace(StaticDataManager.getStaticText(error.popUpTitle), it)
					}
				} else {
					StaticDataManager.getStaticText(error.popUpTitle)
				})
				// buttonType picks the buttons: 1 gives a centre red button and a link, 2 positive
				// and negative, 3 positive only, 4 link only, 5 centre red only. Other values add
				// none.
				when (error.buttonType) {
					1 -> {
						setCenterRedBtnText(StaticDataManager.getStaticText(error.buttonOneText))
						setLinkErrorText(StaticDataManager.getStaticText(9))
					}
					2 -> {
						setPositiveBtnText(StaticDataManager.getStaticText(error.buttonOneText))
						setNegativeBtnText(StaticDataManager.getStaticText(error.buttonTwoText))
					}
					3 -> {
						setPositiveBtnText(StaticDataManager.getStaticText(error.buttonOneText))
					}
					4 -> setLinkErrorText(StaticDataManager.getStaticText(9))
					5 -> setCenterRedBtnText(StaticDataManager.getStaticText(error.buttonOneText))
					else -> {
					}
				}
				// The link dials the tech call centre, then ends the wizard. Closing ends it too.
				linkClickListener {
					phoneCall()
					mClickButtons?.finishWizrd()
				}
				closeClickListener {
					mClickButtons?.finishWizrd()
				}
			}.create()?.show()

			return
		}
		showErrorOnCurrentScreen()
	}

	private fun showErrorClient(message: Int) {
		// Marks isError, so the next focus on a field clears both fields and restores the default
		// comment.
		isError = true
		setComment(false, message)
	}

	private fun phoneCall() {
		val phone = StaticDataManager.mutualStaticData?.phoneNumbers?.techCallCenter
		// ACTION_DIAL opens the dialer with the number filled in, and the user still places the
		// call.
		val intent = Intent(Intent.ACTION_DIAL)
		intent.data = Uri.parse("tel:$phone")
		startActivity(intent)
	}

	private fun showNewPasswordError(valid: Boolean, errorMessage: String?) {
		// Stores the field's validity for conditionSatisfied and passes the message to the field.
		mIsNewPasswordValid = valid
		mNewPassword.setError(errorMessage)
	}

	private fun showkNewPasswordAgainError(valid: Boolean, errorMessage: String?) {
		mIsNewPasswordValidAgain = valid
		mNewPasswordAgain.setError(errorMessage)
	}

	override fun collectData(populate: ForgotMyPasswordPopulate) {
	}

	/**
	 * Until the password is accepted, each call clears focus, re-validates both fields and focuses
	 * the first invalid one, the first field first. Submission is tried only when both flags are
	 * true. The return value is whatever isPasswordValid then holds, and only onSuccess sets it to
	 * true.
	 */
	override fun conditionSatisfied(): Boolean {
		if (!isPasswordValid) {
			mNewPassword.clearFocus()
			mNewPasswordAgain.clearFocus()
			mViewModel.newPasswordValidation(mNewPassword.getText())
			mViewModel.newPasswordValidationAgain(mNewPasswordAgain.getText())
			when {
				!mIsNewPasswordValid -> mNewPassword.requestFocus()
				!mIsNewPasswordValidAgain -> mNewPasswordAgain.requestFocus()
			}
			if (mIsNewPasswordValid && mIsNewPasswordValidAgain) {
				checkPasswordValid()
			}
		}
		return isPasswordValid
	}

	private fun checkPasswordValid() {
		// isError is set on both paths, so after a mismatch or a submit the next field focus wipes
		// both fields. Matching fields are locked and submitted once the loading animation's
		// callback runs. A mismatch shows static text 1188 as the red comment.
		isError = true
		if (mNewPassword.getText() == mNewPasswordAgain.getText()) {
			mNewPassword.mEditText.setEnabled(false)
			mNewPasswordAgain.mEditText.setEnabled(false)
			mButtonsView.startLoadingAnimation {
				mViewModel.setNewPassword(mNewPassword.getText())
			}
		} else {
			this.setComment(false, 1188)
		}
	}

	private fun validateAndSetErrorMessageToEditText(registerEditText: PasswordEditText) {
		if (!checkValidationPassword(registerEditText.getText())) {
			registerEditText.setError(findAndReplace(StaticDataManager.getStaticText(1187), "8", "14"))
		}
	}

	/**
	 * Needs at least 8 characters: "abcdefg" (7) fails and "abcdefgh" (8) passes. Null fails.
	 */
	private fun checkValidationPassword(text: String?): Boolean {
		return (text != null && text.length > 7)
	}

	/**
	 * The false branch shows the given static text in the primary colour, colours both underlines,
	 * bounces the text and moves focus and accessibility focus to it. The true branch always
	 * restores static text 1183 in the accent colour, whatever text is passed.
	 */
	private fun setComment(isOk: Boolean, text: Int?) {
		if (!isOk) {
			mUnIdenticalError.text = StaticDataManager.getStaticText(text)
			mUnIdenticalError.setTextColor(ContextCompat.getColor(mUnIdenticalError.context, R.color.colorPrimary))
			mUnIdenticalError.bounceViewAnim(1000, 100).start()
			mNewPasswordAgain.setLineColor(ContextCompat.getColor(mUnIdenticalError.context, R.color.colorPrimary))
			mNewPassword.setLineColor(ContextCompat.getColor(mUnIdenticalError.context, R.color.colorPrimary))
			mUnIdenticalError.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
			mUnIdenticalError.requestFocus()
		} else {
			mUnIdenticalError.text = StaticDataManager.getStaticText(1183)
			mUnIdenticalError.setTextColor(ContextCompat.getColor(mUnIdenticalError.context, R.color.colorAccent))
			mNewPasswordAgain.setLineColor(ContextCompat.getColor(mUnIdenticalError.context, R.color.colorAccent))
			mNewPassword.setLineColor(ContextCompat.getColor(mUnIdenticalError.context, R.color.colorAccent))

		}
	}

	/**
	 * Clears errors, the comment and both back-close flags whenever the step is populated. The
	 * typed text is kept.
	 */
	override fun populate(populate: ForgotMyPasswordPopulate?) {
		mNewPassword.setError(null)
		mNewPasswordAgain.setError(null)
		mUnIdenticalError.text = ""
		mNewPassword.mCloseKeyBoardByBackCalledTwice = false
		mNewPasswordAgain.mCloseKeyBoardByBackCalledTwice = false
	}

	/**
	 * Going back empties both fields and clears their errors, unlike populate, which keeps the
	 * text.
	 */
	override fun cleanStepOnBack(populate: ForgotMyPasswordPopulate?) {
		mNewPassword.mEditText.text?.clear()
		mNewPasswordAgain.mEditText.text?.clear()
		mNewPassword.setError(null)
		mNewPasswordAgain.setError(null)
	}

	override fun stepConfiguration() {
		// The window resizes when the soft keyboard is shown, so the layout shrinks to the space
		// above it.
		activity?.getWindow()?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
	}

	override fun reportToAnalytic() {
	}

	/**
	 * The password ids here name the PasswordEditText containers. The init methods later give the
	 * inner EditTexts the same ids.
	 */
	private fun findViews(view: View) {
		mHeader = view.findViewById(R.id.forgot_my_password_step2_header)
		mNewPassword = view.findViewById(R.id.forgot_my_password_new_password)
		mNewPasswordAgain = view.findViewById(R.id.forgot_my_password_new_password_again)
		mComment = view.findViewById(R.id.forgot_my_password_step2_comment)
		mUnIdenticalError = view.findViewById(R.id.forgot_my_password_step2_un_identical_error)
		mButtonsView = view.findViewById(R.id.forgot_my_password_step2_bottom_view)
	}
}
