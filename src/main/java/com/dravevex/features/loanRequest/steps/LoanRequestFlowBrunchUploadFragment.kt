/*
 * Runs the loan-request step where the user attaches documents and can choose a phone number.
 * initView binds the views, builds the bottom Next button and wires a throttled upload click that
 * either flags the file limit or asks for permissions. onRequestPermissionsResult then opens the
 * document chooser, and onActivityResult hands the picked file to the documents container.
 * populate fills the texts, phone field and earlier files from the shared LoanRequestPopulate.
 * conditionSatisfied and collectData validate the phone and write the phone parts, toggle state
 * and file list back to it, with mPhoneToggle and mIsCarLoan deciding which phone logic runs.
 */
package com.dravevex.features.loanRequest.steps

import unnamed.GenericDialogLoginListener

import android.animation.Animator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRequest.model.LoanRequestPopulate
import com.dravevex.features.loanRequest.viewModels.LoanRequestFlowBrunchUploadVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CameraAndFilesManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.attachFilesViews.DocumentsContainerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.ValidationUtils
import com.branotec.utils.animations.AnimUtils
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.showKeyboard
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit
import android.content.pm.PackageManager

/**
 * The view model class goes to the base constructor; in this class mViewModel is used only to
 * judge the permission grant results.
 */
class LoanRequestFlowBrunchUploadFragment : BaseFMVMFlowFragment<LoanRequestPopulate, LoanRequestFlowBrunchUploadVM>(LoanRequestFlowBrunchUploadVM::class.java) {

    /**
     * All lateinit views are assigned in initView, so populate, the listeners and the click
     * handlers rely on initView having run first.
     */
    private lateinit var mImagesLayout: DocumentsContainerView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mUploadPhoneEditText: AutoCompletePhoneEditText
    private lateinit var mUploadInfo: AppCompatTextView
    private lateinit var mUploadFileInfo: AppCompatTextView
    private lateinit var mMiniTopTitle: AppCompatTextView
    private lateinit var mMiniTopTitleLayout: LinearLayout
    private lateinit var mMiniSecondTitleLayout: LinearLayout
    private lateinit var mMiniSecondTitle: AppCompatTextView
    private lateinit var mPhoneToggle: SmallAnimatedSwitchButton
    private lateinit var mUpperGrayHeader: UpperGreyHeader
    private lateinit var mUploadButton: ClickableConstraintLayout
    private lateinit var mUploadText: AppCompatTextView
    private lateinit var mPhoneBottomText: AppCompatTextView
    private lateinit var mUploadWithSms: AppCompatTextView
    private lateinit var mUploadUserText: AppCompatTextView
    private lateinit var mCreditBottomBarView: CreditBottomBarView
    private lateinit var mUploadShadowView: ShadowLayout
    /**
     * Recomputed from the unformatted phone text when the field loses focus and whenever the
     * toggle changes.
     */
    private var mIsPhoneNumberNotValid: Boolean = true
    /**
     * Set in populate. When true, the phone section is hidden and collectData skips all phone
     * handling.
     */
    private var mIsCarLoan: Boolean = false
    /**
     * Holds the dialog built by showDialog so its button listeners can dismiss that same instance.
     */
    private var mGenericAlertDialog: AlertDialog? = null
    /**
     * Shows either the upload-disabled text or, for about a second, the file-limit text.
     */
    lateinit var mSizeError: AppCompatTextView

    /**
     * Reports a screen view, sets the static texts, then applies phone visibility, the file-upload
     * switch and the pre-filled numbers. The car-loan overrides come last because they hide views
     * that the earlier steps may have made visible.
     */
    override fun populate(receivedData: LoanRequestPopulate?) {
        activity?.let {
            LoansAnalytics.reporter?.reportScreenViewEvent("credit_multichannel_banker_sms", it)
        }
        // Reads the live data rather than receivedData. Any agency code other than 0 counts as a
        // car loan, and so does a missing carLoanData, because null != 0 is true.
        mIsCarLoan = populatorLiveData?.value?.carLoanData?.agencyCode != 0

        // Default info text. A metadata message with one of the listed codes replaces it, and when
        // several match, the last one in the list wins.
        mUploadInfo.text = GreenStaticDataManager.getStaticText(484)
        receivedData?.mCheckLoanResponse?.metadata?.messages?.forEach {
            it?.messageCode?.let { messageCode ->
                when (messageCode) {
                    2000021, 2000022, 2040806 -> mUploadInfo.text = it.messageDescription
                }
            }
        }
        mUploadFileInfo.text = GreenStaticDataManager.getStaticText(485)
        mMiniTopTitle.text = GreenStaticDataManager.getStaticText(482)
        mMiniSecondTitle.text = GreenStaticDataManager.getStaticText(483)
        mPhoneBottomText.text = GreenStaticDataManager.getStaticText(45)
        mUpperGrayHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(480))
        mUploadWithSms.text = GreenStaticDataManager.getStaticText(118)
        mUploadUserText.text = GreenStaticDataManager.getStaticText(487)

        // Phone field visibility follows the stored toggle state. The toggle itself is not set
        // from that state here.
        if (receivedData?.mPhoneNumberSelectedStatus == true) {
            mUploadPhoneEditText.visibility = View.VISIBLE
            mPhoneBottomText.visibility = View.VISIBLE
        } else {
            mUploadPhoneEditText.visibility = View.GONE
            mPhoneBottomText.visibility = View.GONE
        }

        // With file upload enabled, earlier picked files are restored into the container.
        // Otherwise the upload button is disabled and the error view shows the disabled text.
        if (LoansSDK.getUploadFileEnabledKey()) {
            mImagesLayout.restoreLastSelection(receivedData?.mFileUploadDataArray)
            mUploadButton.isEnabled = true
        } else {
            mSizeError.text = GreenStaticDataManager.getStaticText(479)
            mUploadButton.isEnabled = false
        }

        // An FYI message with this code replaces the text under the phone field that was set
        // above.
        receivedData?.mCheckLoanResponse?.fyiMessage?.forEach {
            when (it?.messageCode) {
                2010305 -> {
                    mPhoneBottomText.text = it.messageDescription
                }
            }
        }

        // PHONE_NUMBER
        if (receivedData?.mLoanRequestInit != null) {
            // Add values to autocomplete
            if (receivedData.mLoanRequestInit?.phoneNumbers != null) {
                // Every number that has a prefix becomes an autocomplete suggestion; entries
                // without one are skipped.
                receivedData.mLoanRequestInit?.phoneNumbers?.forEach { item ->
                    item?.phoneNumberIncludePrefix?.let {
                        mUploadPhoneEditText.addValue(it)
                    }
                }
            }
            //set selected number
            if (receivedData.mLoanRequestInit?.phoneNumbers?.isNotEmpty() == true) {
                // The first number pre-fills the field. A saved prefix then overrides it as
                // "prefix-number", and a blank prefix keeps the first number. The listeners in
                // registerViews are attached only on this branch, when init data exists.
                receivedData.mLoanRequestInit?.phoneNumbers?.get(0)?.phoneNumberIncludePrefix?.let {
                    mUploadPhoneEditText.mEditText.setText(it)
                }
            }
            //Override this number with previously selected
            receivedData.mPhoneNumberSelectedPrefix?.let { systemOfNumber ->
                if (systemOfNumber.isNotBlank()) {
                    mUploadPhoneEditText.setText("${receivedData.mPhoneNumberSelectedPrefix}-${receivedData.mPhoneNumberSelected}")
                }
            }
            // set numbers listeners
            registerViews()
        }
        // For a car loan the whole phone section is hidden and the stored toggle state is forced
        // to false, so a state saved on an earlier visit is dropped. This runs after the phone
        // setup so it takes precedence.
        if (mIsCarLoan) {
            mUpperGrayHeader.hideSubTitle()
            mMiniTopTitleLayout.visibility = View.GONE
            mPhoneToggle.visibility = View.GONE
            mUploadPhoneEditText.visibility = View.GONE
            mPhoneBottomText.visibility = View.GONE
            mUploadWithSms.visibility = View.GONE
            receivedData?.mPhoneNumberSelectedStatus = false
            mMiniSecondTitleLayout.visibility = View.GONE
            mPhoneToggle.setChecked(false)
        } else {
            mUpperGrayHeader.setHeaderSubTitle(GreenStaticDataManager.getStaticText(481))
        }

    }

    /**
     * Views are looked up before initBtnLogic and the click subscription, because both use them.
     */
    override fun initView(view: View) {
        super.initView(view)
        mImagesLayout = view.findViewById(R.id.lr_attach_files_view)
        mUploadButton = view.findViewById(R.id.lr_upload_view)
        mCreditBottomBarView = view.findViewById(R.id.lr_upload_buttons_view)
        mUploadShadowView = view.findViewById(R.id.lr_upload_view_shadow)
        mMiniTopTitleLayout = view.findViewById(R.id.mini_top_title)
        mMiniTopTitle = view.findViewById(R.id.lr_mini_top_title_text)
        mPhoneToggle = view.findViewById(R.id.lr_upload_phone_toggle)
        mUploadPhoneEditText = view.findViewById(R.id.lr_upload_phone_edit_text)
        mPhoneBottomText = view.findViewById(R.id.lr_upload_phone_text)
        mUploadWithSms = view.findViewById(R.id.lr_upload_update_with_sms)
        mUploadInfo = view.findViewById(R.id.lr_user_upload_info_text)
        mUploadFileInfo = view.findViewById(R.id.lr_user_upload_config_text)
        mMiniSecondTitleLayout = view.findViewById(R.id.lr_mini_second_title)
        mMiniSecondTitle = view.findViewById(R.id.lr_mini_second_title_text)
        mUploadUserText = view.findViewById(R.id.lr_user_upload_later_text)
        mUploadText = view.findViewById(R.id.lr_upload_text)
        mUpperGrayHeader = view.findViewById(R.id.lr_upload_title)
        mSizeError = view.findViewById(R.id.lr_size_error)

        initBtnLogic()

        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap does not request permissions twice. With exactly 20 files queued, the limit
        // text bounces and is cleared when the animation ends. Otherwise permissions are
        // requested, and the answer arrives in onRequestPermissionsResult.
        val uploadClick = RxView.clicks(mUploadButton).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            if (mImagesLayout.filesToUpload.size == 20) {
                mSizeError.text = GreenStaticDataManager.getStaticText(500)
                val animator = AnimUtils.AnimUtilsBuilder().bounceView(mSizeError, 1000, 0).build().apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {}

                        override fun onAnimationEnd(animation: Animator) {
                            mSizeError.text = ""
                        }

                        override fun onAnimationCancel(animation: Animator) {}

                        override fun onAnimationStart(animation: Animator) {}
                    })
                }
                animator.start()
            } else
                requestPermissions(LoanRequestFlowOtherBanksDataFragment.PERMISSIONS, LoanRequestFlowOtherBanksDataFragment.PERMISSIONS_REQUEST_CODE)
        }
        // Kept in the base class's composite disposable together with this screen's other
        // subscriptions.
        mBaseCompositeDisposable.add(uploadClick)
    }

    /**
     * requestCode is not checked. When the view model judges the results granted, the chooser
     * intent is started for result, so the picked file comes back in onActivityResult with the
     * chooser's code. Otherwise the explanation dialog appears if the system would not show a
     * rationale for at least one of the first three permissions, for example after "don't ask
     * again".
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            mImagesLayout.startDocumentChooser({ code, intent ->
                startActivityForResult(intent, code)
            }, false)
        } else {
            if (!shouldShowRequestPermissionRationale(CameraAndFilesManager.PERMISSIONS[0]) ||
                    !shouldShowRequestPermissionRationale(CameraAndFilesManager.PERMISSIONS[1]) ||
                    !shouldShowRequestPermissionRationale(CameraAndFilesManager.PERMISSIONS[2])
            ) {
                showDialog()
            }
        }
    }

    /**
     * With the toggle off the step always passes. With it on, isPhoneValid both decides the result
     * and shows any error on the field.
     */
    override fun conditionSatisfied(): Boolean {
        if (mPhoneToggle.isChecked()) {
            return isPhoneValid()
        }
        return true
    }

    /**
     * Writes this step's answers into the shared model. An invalid phone only moves focus, plus an
     * error when the field is empty. It does not stop the toggle state and file list from being
     * written.
     */
    override fun collectData(receivedData: LoanRequestPopulate) {

        if (!mIsCarLoan) {
            if (mPhoneToggle.isChecked() && !isPhoneValid()) {
                if (mUploadPhoneEditText.formattedText.isEmpty())
                    mUploadPhoneEditText.setError(GreenStaticDataManager.getAccountStaticText(188, requireContext()))
                mUploadPhoneEditText.mEditText.requestFocus()
            } else {
                // Prefix and number go to the live-data value. Split parts are preferred;
                // otherwise a ten-character entry without a hyphen, such as "0501234567", is cut
                // into prefix "050" and number "1234567". Any other shape leaves the saved values
                // unchanged.
                if (mUploadPhoneEditText.phoneParts.size > 1) {
                    populatorLiveData?.value?.mPhoneNumberSelectedPrefix = mUploadPhoneEditText.phoneParts[0]
                    populatorLiveData?.value?.mPhoneNumberSelected = mUploadPhoneEditText.phoneParts[1]
                } else if (mUploadPhoneEditText.mEditText.length() == 10 && mUploadPhoneEditText.mEditText.text?.contains("-") != true) {
                    populatorLiveData?.value?.mPhoneNumberSelectedPrefix = mUploadPhoneEditText.mEditText.text.toString().take(3)
                    populatorLiveData?.value?.mPhoneNumberSelected = mUploadPhoneEditText.mEditText.text.toString().takeLast(7)
                }
            }
            receivedData?.mPhoneNumberSelectedStatus = mPhoneToggle.isChecked()
        }

        // An empty container stores a new empty list, so a list from an earlier visit is not kept.
        if (mImagesLayout.filesToUpload.isNotEmpty()) {
            receivedData?.mFileUploadDataArray = mImagesLayout.filesToUpload
        } else {
            receivedData?.mFileUploadDataArray = arrayListOf()
        }


    }

    /**
     * Only RESULT_OK with non-null data is handled. Cancelled or empty results are ignored, and
     * the request code is forwarded with the intent to the container.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (data != null)
                    saveFiles(requestCode, data)
            }
        }
    }

    private fun saveFiles(requestCode: Int, data: Intent) {
        mImagesLayout.saveDocument(requestCode, data)
    }

    /**
     * The bottom bar is added as a lifecycle observer. Its single Next button forwards to
     * mClickButtons.onProceed, and the tap does nothing while mClickButtons is null.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mCreditBottomBarView)
        val buttonConfig = BottomButtonConfig.Builder().setText(GreenStaticDataManager.getStaticText(98))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        mButtonConfig = BottomConfig(buttonConfig)
        mCreditBottomBarView.setBottomConfig(mButtonConfig)
        mCreditBottomBarView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
    }

    /**
     * Picking a suggestion copies it into the field, losing focus re-runs the prefix check, and
     * Enter hides the keyboard. The toggle listener recomputes validity, locks or unlocks the
     * field and shows or hides the phone views. When switched on, it also runs isPhoneValid so any
     * error appears at once.
     */
    private fun registerViews() {
        val clickSuggestionItem = mUploadPhoneEditText.itemClicks().subscribe { suggestion ->
            mUploadPhoneEditText.setText(suggestion.first)
        }
        val phoneTextChanges = RxView.focusChanges(mUploadPhoneEditText.mEditText).subscribe {
            if (!it) {
                mIsPhoneNumberNotValid = !ValidationUtils.validatePhonePrefix(mUploadPhoneEditText.unformattedText)
            }
        }

        val enterEvent = mUploadPhoneEditText.onEnterKeyEvent.subscribe {
            context?.let { context ->
                hideKeyboard(context, mUploadPhoneEditText.mEditText)
            }
        }

        mPhoneToggle.setOnCheckedChangeListener(lifecycle) { _, isChecked: Boolean ->
            mIsPhoneNumberNotValid = !ValidationUtils.validatePhonePrefix(mUploadPhoneEditText.unformattedText)
            mUploadPhoneEditText.toggleLock(isChecked)
            if (isChecked) {
                mUploadPhoneEditText.visibility = View.VISIBLE
                mPhoneBottomText.visibility = View.VISIBLE
                isPhoneValid()
            } else {
                mUploadPhoneEditText.visibility = View.GONE
                mPhoneBottomText.visibility = View.GONE
            }
            context?.let { context ->
                hideKeyboard(context, mUploadPhoneEditText.mEditText)
            }
        }
        // The Rx subscriptions go into the shared composite; the toggle listener is bound to the
        // lifecycle instead.
        mBaseCompositeDisposable.addAll(clickSuggestionItem, phoneTextChanges, enterEvent)
    }

    /**
     * Returns false without touching the field when the toggle is off. When on, the pair's first
     * value is the verdict and its second the static-text key for the error. The error is set,
     * cleared again if valid, and the field is refocused, with the keyboard shown only on failure.
     */
    private fun isPhoneValid(): Boolean {
        return if (mPhoneToggle.isChecked()) {
            val phone = mUploadPhoneEditText.unformattedText
            val isValid = ValidationUtils.validatePhonePrefixAndErrorCode(phone)
            mUploadPhoneEditText.setError(GreenStaticDataManager.getAccountStaticText(isValid.second, requireContext()))
            mUploadPhoneEditText.clearFocus()
            mUploadPhoneEditText.requestFocus()
            if (isValid.first) {
                mUploadPhoneEditText.setError(null)
            } else {
                context?.let {
                    it.showKeyboard(mUploadPhoneEditText.mEditText)
                }
            }
            isValid.first
        } else {
            false
        }
    }

    /**
     * Builds the permission explanation dialog with bullet-list mode on, after replacing the
     * bullet characters in the message with "#". context!! throws if the fragment is detached. The
     * negative button and any enabled default callbacks dismiss the stored dialog, and the close
     * callback also navigates back.
     */
    private fun showDialog() {
        val genericDialog = GenericDialog(context!!, GenericDialogLoginListener())
        genericDialog.apply {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            cancelable = true
            setTitle(getString(R.string.permissions_title))
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            setMessage(getString(R.string.permission_first_body).replace("\u2022", "#"))
            cancelable = true
            setNegativeBtnText("\u05e1\u05d2\u05d5\u05e8")
            negativeClickListener { mGenericAlertDialog?.dismiss() }
        }
        // Default listeners for the behaviours the dialog has enabled
        if (genericDialog.isCloseFragmentAfterError) {
            genericDialog.closeClickListener {
                mGenericAlertDialog?.dismiss()
                activity?.onBackPressed()
            }
        }
        if (genericDialog.isPositiveDefaultCallback) {
            genericDialog.positiveClickListener { mGenericAlertDialog?.dismiss() }
        }
        if (genericDialog.isNegativeDefaultCallback) {
            genericDialog.negativeClickListener { mGenericAlertDialog?.dismiss() }
        }
        // Stored before show so the listeners set above, which read mGenericAlertDialog, dismiss
        // this instance.
        mGenericAlertDialog = genericDialog.create()
        mGenericAlertDialog?.show()
    }

    /**
     * The header is the view this screen offers for accessibility focus.
     */
    override fun requestViewForAccessibility(): View? {
        return mUpperGrayHeader
    }

    override fun getLayout() = R.layout.fragment_loan_request_brunch_upload

    /**
     * This screen observes no view-model data.
     */
    override fun observe() {
    }

    /**
     * No screen name is supplied for this screen.
     */
    override fun getScreenName(): String? = null
}
