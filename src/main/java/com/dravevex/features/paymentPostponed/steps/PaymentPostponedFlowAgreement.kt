/*
 * Shows a postponed-payment agreement PDF as one step of a flow wizard, lets the user save and
 * share it, and submits the request. The view model's live data drives the screen:
 * SuccessPdfAgreement renders the Base64-decoded PDF and unlocks the buttons and the download
 * action, executePayoffSuccess moves the wizard forward, and ExecuteRequestError shows a dialog
 * that ends the wizard. populate wires the bottom buttons, and saving goes through a runtime
 * permission request that re-enters saveAndSharePdf from onRequestPermissionsResult.
 */
package com.dravevex.features.paymentPostponed.steps

import android.util.Base64
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.dravevex.R
import com.dravevex.base.flow.BaseVMFlowFragment
import com.dravevex.features.paymentPostponed.model.PaymentPostponedPopulate
import com.dravevex.features.paymentPostponed.viewModels.PaymentOrderState
import com.dravevex.features.paymentPostponed.viewModels.PaymentPostponedFlowAgreementVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.PdfFileUtils
import com.github.barteksc.pdfviewer.PDFView
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.common.GeneralPdfResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerLayout
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit
import android.content.pm.PackageManager
import com.dravevex.utills.MY_PERMISSIONS_REQUEST

class PaymentPostponedFlowAgreement: BaseVMFlowFragment<PaymentPostponedPopulate, PaymentPostponedFlowAgreementVM>(PaymentPostponedFlowAgreementVM::class.java) {
    private lateinit var mPdfFileUtils: PdfFileUtils
    private lateinit var mAgreementPdf: PDFView
    private lateinit var mAgreementPdfShimmer : ShimmerLayout
    /**
     * Only setPdf sets this to true, once the agreement response arrives. Download taps and
     * permission grants are ignored until then, so a save cannot start before any PDF exists.
     */
    private var enableShowPdf = false
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mButtonsView: BottomBarView
    private lateinit var mDownloadButton: AppCompatTextView
    private lateinit var mSubText: AppCompatTextView
    private lateinit var mDownloadButtonLayout: ClickableLinearLayout
    /**
     * Share dialog, rebuilt on every successful save; its own listeners close it through this
     * field.
     */
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    /**
     * Error dialog built by getError; both of its buttons close it and finish the wizard.
     */
    private var mAlertDialog: DialogWithLottieHeaderTitleAndContent? = null
    private lateinit var mButtonConfig: BottomConfig
    private var mErrorDialog: AlertDialog? = null
    /**
     * Held so that the negative button set in showDialog can dismiss the dialog it belongs to.
     */
    private var mGenericAlertDialog: AlertDialog? = null

    /**
     * Builds and shows the generic permissions-explanation dialog, reached from
     * onRequestPermissionsResult when the storage permissions are refused.
     */
    private fun showDialog() {
        context!!.also {
            val builder = GenericDialog(it, GenericDialogDefaultListener())
            builder.setIconResource(R.drawable.ic_info_icon)
            builder.isCloseDialogOnSameView = true
            builder.cancelable = true
            builder.setTitle(getString(R.string.permissions_title))
            builder.isCloseActivityAfterError = false
            builder.isMessageHasBulletList = true
            // Bullet characters in the body are turned into '#' before it is set, alongside
            // isMessageHasBulletList.
            builder.setMessage(getString(R.string.permission_first_body).replace("\u2022", "#", false))
            builder.cancelable = true
            builder.setNegativeBtnText("\u05e1\u05d2\u05d5\u05e8")
            builder.negativeClickListener { mGenericAlertDialog?.dismiss() }
            // The default close, positive and negative listeners are attached only when the
            // builder's own flags ask for them.
            if(builder.isCloseFragmentAfterError)
                builder.closeClickListener(GenericDialogCloseListener(builder, this))
            if(builder.isPositiveDefaultCallback)
                builder.positiveClickListener(GenericDialogPositiveListener(builder, this))
            if(builder.isNegativeDefaultCallback)
                builder.negativeClickListener(GenericDialogNegativeListener(builder, this))
            mGenericAlertDialog = builder.create()
            mGenericAlertDialog?.show()
        }
    }


    /**
     * Binds the views and fills the header, subtitle and download label from static text. Both
     * bottom buttons start disabled and stay so until setPdf enables them, so the user cannot
     * submit or leave before the agreement loads.
     */
    override fun initView(view: View) {
        super.initView(view)
        mUpperGreyHeader = view.findViewById(R.id.payment_agreement_frag_title)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(151))
        mButtonsView = view.findViewById(R.id.payment_step2_buttons_view)
        mDownloadButton = view.findViewById(R.id.download_file)
        mDownloadButton.text = GreenStaticDataManager.getStaticText(150)
        mDownloadButtonLayout = view.findViewById(R.id.download_file_layout)
        mDownloadButtonLayout.contentDescription = context?.getString(R.string.accessibility_pdf_file_saved)
        mAgreementPdf = view.findViewById(R.id.dialog_pdf)
        mAgreementPdfShimmer = view.findViewById(R.id.agreement_pdf_shimmer)
        mPdfFileUtils = PdfFileUtils(context)
        mSubText = view.findViewById(R.id.sub_text)
        mSubText.text = GreenStaticDataManager.getStaticText(149)
        mButtonsView.disableLeftButtonClick()
        mButtonsView.disableRightButtonClick()

        // throttleFirst lets only the first tap in each Constants.BUTTON_DURATION millisecond
        // window through. The subscription is kept in mBaseCompositeDisposable.
        mBaseCompositeDisposable.add(RxView.clicks(mDownloadButton)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                if (enableShowPdf)
                    saveAndSharePdf()
            })
    }

    /**
     * Called from populate. Registers the bar as a lifecycle observer and gives it a NEXT action
     * on the left and a PREVIOUS action on the right.
     */
    private fun initBtnLogic() {
        lifecycle.addObserver(mButtonsView)

        val mLeftButton: BottomButtonConfig = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(137))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        val mRightButton: BottomButtonConfig = BottomButtonConfig.Builder()
            .setText(GreenStaticDataManager.getStaticText(138))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
            .setBottomAction(BottomButtonConfig.BottomAction.PREVIOUS)
            .build()

        mButtonConfig = BottomConfig(mLeftButton, mRightButton)

        mButtonsView.setBottomConfig(mButtonConfig)

        // The right button finishes the whole wizard instead of stepping back one page.
        mButtonsView.mRightClicked = { mClickButtons?.finishWizrd() }
        // Sends the populator data to the view model. The outcome returns through observe as
        // executePayoffSuccess or ExecuteRequestError.
        mButtonsView.mLeftClicked = {
            mViewModel.submitPostponedRequest(populatorLiveData)
        }
    }

    /**
     * Without permission, it only requests mPermissions under MY_PERMISSIONS_REQUEST and returns.
     * A grant brings control back here through onRequestPermissionsResult.
     */
    private fun saveAndSharePdf() {
        if (!mPdfFileUtils.hasPermission())
            requestPermissions(
                mPdfFileUtils.mPermissions,
                MY_PERMISSIONS_REQUEST
            )
        else {
            // Saves the populator's pdfData, not the response shown in setPdf. When pdfData is
            // null nothing is saved, but the share dialog and the changed label still appear.
            populatorLiveData?.value?.pdfData?.let {
                mPdfFileUtils.savePdfFileOnDevice(it.toByteArray())
            }
            showShareDialog()
            mDownloadButton.text = getString(R.string.file_saved_in_documents_folder)
            mDownloadButtonLayout.contentDescription = context?.getString(R.string.file_saved_in_documents_folder)
        }
    }

    /**
     * Opens a cancelable dialog after saving. The left button shares the populator's pdfData
     * bytes, and the right and close buttons only close the dialog.
     */
    private fun showShareDialog() {
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(),object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }
        })
        mLottieDialog?.apply {
            cancelable = true
            setLottie(R.raw.duplicate_page)
            setTitleText(GreenStaticDataManager.getStaticText(130))

            setSubtitleText(GreenStaticDataManager.getStaticText(131))

            setLightContentText("\n" + GreenStaticDataManager.getStaticText(132))
            buttonConfig(
                "\u05e9\u05d9\u05ea\u05d5\u05e3",
                "\u05e1\u05d2\u05d9\u05e8\u05d4"
            )
            rightButtonClickListener {
                mLottieDialog?.close()
            }
            leftButtonClickListener {
                populatorLiveData?.value?.pdfData?.apply {
                    mPdfFileUtils.sharePdfFile(toByteArray())
                }
            }
            closeClickListener { mLottieDialog?.close() }
        }

        mLottieDialog?.create()?.show()
    }

    /**
     * requestCode is not checked. The view model decides whether grantResults count as granted
     * against PERMISSION_GRANTED. On a grant, the save is retried only if the PDF is already
     * loaded.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            if(enableShowPdf)
                saveAndSharePdf()
        } else if (!(shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[0])
            && shouldShowRequestPermissionRationale(
                mPdfFileUtils.mPermissions[1]
            ))
        )
            // Reached on refusal unless rationale is due for both of the first two permissions.
            // For example, rationale for index 0 but not index 1 still shows the dialog. Indexing
            // 1 assumes mPermissions has at least two entries.
            showDialog()
    }

    /**
     * States other than the three handled here are ignored by this fragment.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, Observer {
            when (it) {
                is PaymentOrderState.executePayoffSuccess -> {
                    mClickButtons?.onProceed()
                }
                is PaymentOrderState.SuccessPdfAgreement -> {
                    setPdf(it.success)
                }
                is PaymentOrderState.ExecuteRequestError -> {
                    getError(it.error)
                }
                else -> {}
            }
        })
    }

    /**
     * Non-cancelable error dialog. When e is null only the title is shown, and either button
     * closes it and finishes the wizard.
     */
    private fun getError(e: String?) {
        mAlertDialog = DialogWithLottieHeaderTitleAndContent(requireContext(),object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn()
            }
        })
        mAlertDialog?.apply {
            cancelable = false
            setLottie(R.raw.exclamation_mark_anim)
            setTitleText(GreenStaticDataManager.getStaticText(164))
            e?.let { setLightContentText(it) }
            buttonConfig("\u05e1\u05d2\u05d9\u05e8\u05d4")
            leftButtonClickListener {
                mAlertDialog?.close()
                mClickButtons?.finishWizrd()
            }
            closeClickListener {
                mAlertDialog?.close()
                mClickButtons?.finishWizrd()
            }
        }

        mAlertDialog?.create()?.show()
    }

    /**
     * Hides the shimmer, shows the viewer, sets enableShowPdf and enables both buttons even when
     * the data is null or fails to decode, so the flow can continue without a rendered PDF.
     */
    private fun setPdf(it: GeneralPdfResponse?) {
        val pdfAsString = it?.data?.toByteArray()
        mAgreementPdfShimmer.visibility = View.GONE
        mAgreementPdf.visibility = View.VISIBLE
        enableShowPdf = true
        try {
            // The response text is treated as Base64, decoded with DEFAULT flags and loaded into
            // the viewer. Base64.decode throws IllegalArgumentException on bad input; that is
            // caught and logged, leaving the viewer blank.
            pdfAsString?.let { bytes -> mAgreementPdf.fromBytes(Base64.decode(bytes, Base64.DEFAULT)).load() }
        } catch (e: IllegalArgumentException) {
            Log.e("ERROR", "probably corrupt response with code 200")
        }
        mButtonsView.enableLeftButtonClick()
        mButtonsView.enableRightButtonClick()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_payment_postponed_agreement
    }

    /**
     * Only wires the bottom buttons; the populate argument is not read.
     */
    override fun populate(populate: PaymentPostponedPopulate?) {
        initBtnLogic()
    }

    /**
     * This step adds nothing to the shared populate object.
     */
    override fun collectData(populate: PaymentPostponedPopulate) {
    }

    /**
     * Always true, so this step never blocks the wizard through its own condition check.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }
}
