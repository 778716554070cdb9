package com.dravevex.features.greenCredit.steps.multiChannel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.greenCredit.GreenCreditFlowActivity
import com.dravevex.features.greenCredit.model.GreenCreditPopulate
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditFlowUploadVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.attachFilesViews.DocumentsContainerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.ValidationUtils
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.accessibility.ClickableConstraintLayout
import com.branotec.utils.widgets.autoComplete.AutoCompletePhoneEditText
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit
import android.content.pm.PackageManager

/**
 * Branch path of the multi-channel loan, first step: the documents for the banker and the phone
 * number for SMS updates. What it collects (phone status, prefix, number and the files) is what
 * GreenCreditFlowBrunchSummery shows next.
 */
class GreenCreditFlowBrunchUpload :
    BaseVMFlowFragment<GreenCreditPopulate, GreenCreditFlowUploadVM>(GreenCreditFlowUploadVM::class.java) {

    private lateinit var mImagesLayout: DocumentsContainerView
    private lateinit var mUploadPhoneEditText: AutoCompletePhoneEditText
    private lateinit var mUploadInfo: AppCompatTextView
    private lateinit var mUploadFileInfo: AppCompatTextView
    private lateinit var mMiniTopTitle: AppCompatTextView
    private lateinit var mMiniSecondTitle: AppCompatTextView
    private lateinit var mPhoneToggle: SmallAnimatedSwitchButton
    private lateinit var mUpperGrayHeader: UpperGreyHeader
    private lateinit var mUploadButton: ClickableConstraintLayout
    private lateinit var mPhoneBottomText: AppCompatTextView
    private lateinit var mUploadWithSms: AppCompatTextView
    private lateinit var mUploadUserText: AppCompatTextView
    private lateinit var mCreditBottomBarView: CreditBottomBarView
    private lateinit var mSizeError: AppCompatTextView

    override fun getLayout() = R.layout.fragment_loan_request_brunch_upload

    override fun initView(view: View) {
        super.initView(view)
        mImagesLayout = view.findViewById(R.id.lr_attach_files_view)
        mUploadButton = view.findViewById(R.id.lr_upload_view)
        mCreditBottomBarView = view.findViewById(R.id.lr_upload_buttons_view)
        mMiniTopTitle = view.findViewById(R.id.lr_mini_top_title_text)
        mPhoneToggle = view.findViewById(R.id.lr_upload_phone_toggle)
        mUploadPhoneEditText = view.findViewById(R.id.lr_upload_phone_edit_text)
        mPhoneBottomText = view.findViewById(R.id.lr_upload_phone_text)
        mUploadWithSms = view.findViewById(R.id.lr_upload_update_with_sms)
        mUploadInfo = view.findViewById(R.id.lr_user_upload_info_text)
        mUploadFileInfo = view.findViewById(R.id.lr_user_upload_config_text)
        mMiniSecondTitle = view.findViewById(R.id.lr_mini_second_title_text)
        mUploadUserText = view.findViewById(R.id.lr_user_upload_later_text)
        mUpperGrayHeader = view.findViewById(R.id.lr_upload_title)
        mSizeError = view.findViewById(R.id.lr_size_error)

        lifecycle.addObserver(mCreditBottomBarView)
        val buttonConfig = BottomButtonConfig.Builder().setText(GreenStaticDataManager.getStaticText(98))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build()
        mCreditBottomBarView.setBottomConfig(BottomConfig(buttonConfig))
        mCreditBottomBarView.mLeftClicked = {
            mClickButtons?.onProceed()
        }

        val uploadClick = RxView.clicks(mUploadButton).throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe {
            // At most 20 files are attached.
            if (mImagesLayout.filesToUpload.size == 20) {
                mSizeError.text = GreenStaticDataManager.getStaticText(500)
            } else {
                requestPermissions(PERMISSIONS, PERMISSIONS_REQUEST_CODE)
            }
        }
        mBaseCompositeDisposable.add(uploadClick)
    }

    override fun populate(pData: GreenCreditPopulate?) {
        mUpperGrayHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(480))
        mUpperGrayHeader.setHeaderSubTitle(GreenStaticDataManager.getStaticText(481))
        mMiniTopTitle.text = GreenStaticDataManager.getStaticText(482)
        mMiniSecondTitle.text = GreenStaticDataManager.getStaticText(483)
        mUploadFileInfo.text = GreenStaticDataManager.getStaticText(485)
        mPhoneBottomText.text = GreenStaticDataManager.getStaticText(45)
        mUploadWithSms.text = GreenStaticDataManager.getStaticText(118)
        mUploadUserText.text = GreenStaticDataManager.getStaticText(487)
        mUploadInfo.text = GreenStaticDataManager.getStaticText(484)
        pData?.mCheckLoanRequest?.messages?.forEach {
            when (it.messageCode) {
                2000021, 2000022, 2040806 -> mUploadInfo.text = it.messageDescription
            }
        }

        val phoneShown = if (pData?.mPhoneNumberSelectedStatus == true) View.VISIBLE else View.GONE
        mUploadPhoneEditText.visibility = phoneShown
        mPhoneBottomText.visibility = phoneShown
        mPhoneToggle.setChecked(pData?.mPhoneNumberSelectedStatus == true)

        if (LoansSDK.getUploadFileEnabledKey()) {
            mImagesLayout.restoreLastSelection(pData?.mFileUploadDataArray)
            mUploadButton.isEnabled = true
        } else {
            mSizeError.text = GreenStaticDataManager.getStaticText(479)
            mUploadButton.isEnabled = false
        }

        // The numbers the bank has for the customer are suggested; the first one is shown, unless
        // one was chosen before.
        pData?.mLoanRequestInit?.phoneNumbers?.forEach { item ->
            item.phoneNumberIncludePrefix?.let { mUploadPhoneEditText.addValue(it) }
        }
        pData?.mLoanRequestInit?.phoneNumbers?.firstOrNull()?.phoneNumberIncludePrefix?.let {
            mUploadPhoneEditText.mEditText.setText(it)
        }
        if (!pData?.mPhoneNumberSelectedPrefix.isNullOrBlank()) {
            mUploadPhoneEditText.setText("${pData?.mPhoneNumberSelectedPrefix}-${pData?.mPhoneNumberSelected}")
        }
        mPhoneToggle.setOnCheckedChangeListener(lifecycle) { _, isChecked: Boolean ->
            mUploadPhoneEditText.toggleLock(isChecked)
            val shown = if (isChecked) View.VISIBLE else View.GONE
            mUploadPhoneEditText.visibility = shown
            mPhoneBottomText.visibility = shown
        }

        (activity as? GreenCreditFlowActivity)?.setBackEnable(true)
    }

    override fun conditionSatisfied(): Boolean = !mPhoneToggle.isChecked() || isPhoneValid()

    override fun collectData(pStepData: GreenCreditPopulate) {
        if (mPhoneToggle.isChecked() && isPhoneValid() && mUploadPhoneEditText.phoneParts.size > 1) {
            pStepData.mPhoneNumberSelectedPrefix = mUploadPhoneEditText.phoneParts[0]
            pStepData.mPhoneNumberSelected = mUploadPhoneEditText.phoneParts[1]
        }
        pStepData.mPhoneNumberSelectedStatus = mPhoneToggle.isChecked()
        pStepData.mFileUploadDataArray = ArrayList(mImagesLayout.filesToUpload)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == PERMISSIONS_REQUEST_CODE && mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            mImagesLayout.startDocumentChooser({ code, intent ->
                startActivityForResult(intent, code)
            }, false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            mImagesLayout.saveDocument(requestCode, data)
        }
    }

    /** Sets the field's error from the number's check and answers whether it passed. */
    private fun isPhoneValid(): Boolean {
        val isValid = ValidationUtils.validatePhonePrefixAndErrorCode(mUploadPhoneEditText.unformattedText)
        mUploadPhoneEditText.setError(
            if (isValid.first) null else GreenStaticDataManager.getAccountStaticText(isValid.second, requireContext())
        )
        return isValid.first
    }

    override fun observe() {
    }


    companion object {
        private const val PERMISSIONS_REQUEST_CODE = 153
        private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }
}
