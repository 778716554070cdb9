/*
 * Shows a loan agreement PDF in a point-of-sale flow and lets the user save, share and submit it.
 * The view model's mPublisher drives the screen. A SuccessLoanPdfAgreement state decodes the
 * Base64 document into the viewer and only then unlocks the download link and the bottom buttons.
 * SaveLoanRequestSuccess sets the activity result and opens the loan status screen, and
 * OnBusinessBlock shows a business error. populate builds the bottom bar from the populate's
 * mFromStatus flag and fills the legal text from the matching FYI message. Saving needs the
 * permissions held in PdfFileUtils, so a click may first pass through a permission request and
 * come back through onRequestPermissionsResult.
 */
package com.dravevex.features.pointOfSale.steps

import unnamed.createGenericDialog

import android.content.Intent
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowAgreementVM
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.PdfFileUtils
import com.github.barteksc.pdfviewer.PDFView
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.base.wso2._Global
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.UpperGreyHeader
import java.util.concurrent.TimeUnit
import android.content.pm.PackageManager
import com.dravevex.utills.MY_PERMISSIONS_REQUEST

class PointOfSaleFlowAgreementFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowAgreementVM>(PointOfSaleFlowAgreementVM::class.java) {

    private lateinit var mAgreementPdf: PDFView
    private lateinit var mLegalText: AppCompatTextView
    private lateinit var mSecondLegalText: AppCompatTextView
    private lateinit var mAgreementPdfShimmer: ShimmerLayout
    private lateinit var mPdfFileUtils: PdfFileUtils
    private lateinit var mDownloadButton: AppCompatTextView
    private lateinit var mDownloadButtonLayout: ClickableLinearLayout
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    /**
     * The confirmation dialog is kept in a field so that its own negative and close listeners can
     * dismiss it.
     */
    internal var mErrorDialog: AlertDialog? = null
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private var mGenericAlertDialog: AlertDialog? = null
    override fun getLayout() = R.layout.fragment_pos_loan_agreement

    /**
     * Set after the first save, so later clicks skip writing the file again and only reopen the
     * share dialog.
     */
    private var mSaved = false
    /**
     * Stays false until setPdf runs. The download click and the permission callback both check it,
     * so nothing is saved or shared before the agreement has loaded.
     */
    private var enableNextButton: Boolean = false

    override fun initView(view: View) {
        super.initView(view)
        mButtonsView = view.findViewById(R.id.pos_agreement_buttons_view)
        mDownloadButton = view.findViewById(R.id.pos_download_file)
        mDownloadButton.text = GreenStaticDataManager.getStaticText(633)
        mDownloadButtonLayout = view.findViewById(R.id.pos_download_file_layout)
        mDownloadButtonLayout.contentDescription = context?.getString(R.string.accessibility_pdf_file_saved)
        // Stays disabled until setPdf enables it, once the document state has arrived.
        mDownloadButtonLayout.isEnabled = false
        mAgreementPdf = view.findViewById(R.id.pos_dialog_pdf)
        mAgreementPdfShimmer = view.findViewById(R.id.pos_agreement_pdf_shimmer)
        mPdfFileUtils = PdfFileUtils(context)
        mSecondLegalText = view.findViewById(R.id.second_legal_text)
        mSecondLegalText.text = GreenStaticDataManager.getStaticText(129)
        mLegalText = view.findViewById(R.id.pos_legal_text)
        mUpperGreyHeader = view.findViewById(R.id.pos_agreement_frag_title)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(632))
        // throttleFirst keeps only the first click in each Constants.BUTTON_DURATION millisecond
        // window, so a double tap cannot start two permission requests or open two share dialogs.
        mBaseCompositeDisposable.add(RxView.clicks(mDownloadButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    if (enableNextButton)
                        saveAndSharePdf()
                })

    }

    /**
     * Reads mFromStatus from populatorLiveData, so it must run after the populate is set; populate
     * calls it. When mFromStatus is false, the right button asks for confirmation before
     * submitting. When it is true, the right button just closes the activity. In both cases the
     * left button calls onProceed on mClickButtons.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)
        val rightConfig = BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(137))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        val leftConfig = BottomButtonConfig.Builder()
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)
                .build()
        if (!populatorLiveData?.value?.mFromStatus!!) {
            leftConfig.mText = GreenStaticDataManager.getStaticText(634)
            mButtonsView.mRightClicked = {
                mErrorDialog = createGenericDialog(context!!) {
                    cancelable = false
                    isBgTransparent = false
                    setTitle(GreenStaticDataManager.getStaticText(67))
                    setMessage(GreenStaticDataManager.getStaticText(937))
                    setPositiveBtnText(getString(R.string.dialog_save_button))
                    setNegativeBtnText(GreenStaticDataManager.getStaticText(114))
                    setIconResource(R.drawable.ic_info_icon)
                    isCloseFragmentAfterError = false
                    negativeClickListener {
                        mErrorDialog?.dismiss()
                    }
                    positiveClickListener {
                        populatorLiveData?.value?.apply {
                            // This branch runs only when mFromStatus is false, so mClickedApprove
                            // becomes true before the request. The result arrives later in observe
                            // as SaveLoanRequestSuccess.
                            mClickedApprove = populatorLiveData?.value?.mFromStatus != true
                        }
                        mViewModel.onSubmitRequest(populatorLiveData)
                    }
                    closeClickListener {
                        mErrorDialog?.dismiss()
                    }
                }.create()
                mErrorDialog?.show()
            }
        } else {
            leftConfig.mText = GreenStaticDataManager.getStaticText(138)
            mButtonsView.mRightClicked = {
                activity?.finish()
            }
        }
        mButtonsView.mLeftClicked = {
            mClickButtons?.onProceed()
        }
        mButtonConfig = BottomConfig(rightConfig, leftConfig)
        mButtonsView.setBottomConfig(mButtonConfig)
    }

    /**
     * Without the permissions, this only asks for them. onRequestPermissionsResult then calls it
     * again. Only the populate's pdfData is written to the device, not the document shown in the
     * viewer, and it is written only on the first pass.
     */
    private fun saveAndSharePdf() {
        if (!mPdfFileUtils.hasPermission()) {
            requestPermissions(mPdfFileUtils.mPermissions, MY_PERMISSIONS_REQUEST)
        } else {
            if (!mSaved) {
                populatorLiveData?.value?.pdfData?.let {
                    mPdfFileUtils.savePdfFileOnDevice(it.toByteArray())
                }
                showShareDialog()
                mSaved = true
            } else {
                showShareDialog()
            }
            // The label changes on both the first-save path and the repeat path.
            mDownloadButton.text = getString(R.string.file_saved_in_documents_folder)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // When the grant succeeds, the save is retried only if the agreement has already loaded.
        // Otherwise the user has to tap again after it arrives.
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            if (enableNextButton)
                saveAndSharePdf()
        } else {
            // If a rationale can still be shown for both permissions, the next click can simply
            // ask again, so no explanation dialog is needed.
            if (shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[0])
                    && shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[1])) {
                return
            }
            // at least one permission can no longer be requested, explain how to grant it
            showDialog()
        }
    }

    /**
     * Explains how to grant the permissions. It has only a negative button, which dismisses the
     * dialog.
     */
    private fun showDialog() {
        mGenericAlertDialog = createGenericDialog(context!!) {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            cancelable = true
            setTitle(getString(R.string.permissions_title))
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            // Each bullet character in the message is swapped for '#' before it is passed to a
            // dialog flagged with isMessageHasBulletList.
            setMessage(getString(R.string.permission_first_body).replace("•", "#"))
            cancelable = true
            setNegativeBtnText("סגור")
            negativeClickListener {
                mGenericAlertDialog?.dismiss()
            }
        }.create()
        mGenericAlertDialog?.show()
    }

    /**
     * Builds a new dialog on every call and overwrites mLottieDialog, so the close listeners
     * always act on the latest dialog. The right button closes it, and the left button passes the
     * populate's pdfData bytes to sharePdfFile.
     */
    private fun showShareDialog() {
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            // The dialog's listener reports the login state from SessionManager.
            override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
        })
        mLottieDialog?.apply {
            cancelable = true
            setLottie(R.raw.duplicate_page)
            setTitleText(GreenStaticDataManager.getStaticText(130))
            setSubtitleText(GreenStaticDataManager.getStaticText(645))
            setLightContentText("\n${GreenStaticDataManager.getStaticText(132)}")
            buttonConfig("שיתוף", "סגירה")
            rightButtonClickListener {
                mLottieDialog?.close()
            }
            leftButtonClickListener {
                populatorLiveData?.value?.pdfData?.let {
                    mPdfFileUtils.sharePdfFile(it.toByteArray())
                }
            }
            closeClickListener {
                mLottieDialog?.close()
            }
        }?.create()?.show()
    }

    /**
     * Empty, so this step writes nothing back to the populate here. The submit path sets
     * mClickedApprove directly instead.
     */
    override fun collectData(populate: PointOfSalePopulate) {
    }

    override fun observe() {
        // Shares mBaseCompositeDisposable with the download click subscription from initView.
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is PointOfSaleOrderState.SaveLoanRequestSuccess -> {
                    if (PointOfSaleDataManager.isAccountChanged) {
                        val data = Intent()
                        // For example, a brunchNumber of 12 and an accountNumber of 3456 give the
                        // extra "12-3456".
                        data.putExtra("account", "${PointOfSaleDataManager.brunchNumber}-${PointOfSaleDataManager.accountNumber}")
                        activity?.setResult(408, data)
                    } else
                        activity?.setResult(408)
                    // Reset so that a later flow does not report an account change it did not
                    // make.
                    PointOfSaleDataManager.isAccountChanged = false
                    startActivity(LoansSDK.getLoanStatusIntent(requireContext(), GreenStaticDataManager.isMale, UserDataManager.partyNickName, UserDataManager.partyNickName))
                    activity?.finish()
                }
                is PointOfSaleOrderState.SuccessLoanPdfAgreement -> {
                    setPdf(it.success)
                }
                is PointOfSaleOrderState.OnBusinessBlock -> {
                    // Only the first global error's message is shown. A null message becomes an
                    // empty string.
                    showBusinessErrorDialog(this, (it.error.globalErrors[0] as _Global).message ?: "", true)
                }
                else -> {}
            }
        })
    }


    /**
     * Hides the shimmer and shows the viewer even when wso or docStream is null, in which case no
     * document is loaded. The docStream bytes are Base64-decoded with DEFAULT flags and passed to
     * PDFView.
     */
    private fun setPdf(wso: LoanGetDocResponseModelWSO2?) {
        mAgreementPdfShimmer.visibility = View.GONE
        mAgreementPdf.visibility = View.VISIBLE
        try {
            wso?.data?.docStream?.toByteArray()?.let {
                mAgreementPdf
                        .fromBytes(Base64.decode(it, Base64.DEFAULT))
                        .load()
            }
        } catch (e: IllegalArgumentException) {
            Log.e("ERROR", "probably corrupt response with code 200")
        }
        // The buttons and the download link are enabled whether or not a PDF was actually loaded.
        mButtonsView.enableLeftButtonClick()
        mButtonsView.enableRightButtonClick()
        enableNextButton = true
        mDownloadButtonLayout.isEnabled = true
    }

    /**
     * Always returns true, so this check never holds the flow on this step.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun requestViewForAccessibility() = mUpperGreyHeader

    override fun getScreenName(): String? = "PosAgreementScreen"

    /**
     * Ignores its argument and reads populatorLiveData instead. The FYI id it looks for depends on
     * GreenStaticDataManager.isMale.
     */
    override fun populate(populate: PointOfSalePopulate?) {
        initBtnLogic()
        // This is the default id, which is replaced below when isMale is false.
        var messageID = 11400141

        if (!GreenStaticDataManager.isMale)
            messageID = 11400153

        val messageL = populatorLiveData?.value?.mCheckOrApproveResponseModelWSO2?.messages?.global
        val messageList = messageL?.getAsJsonArray("FYI")
        // Every FYI entry is checked and the last one whose id matches wins. If none matches, the
        // legal text keeps its layout value. A null global block or FYI array is skipped and
        // leaves the legal text as it is.
        if (messageList != null) for (i in 0 until messageList.size()) {
            val item = messageList.get(i)
            if (item.asJsonObject.get("id").asInt == messageID) {
                mLegalText.text = item.asJsonObject.get("message").asString
            }
        }
    }
}
