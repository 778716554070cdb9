/*
 * Shows the final success screen of a point-of-sale loan flow and offers the loan agreement PDF
 * and a shareable summary. initView reads two flags from the populator, isPosOfCarFlow and
 * goToBranch, binds the views, and wires the finish button and the PDF button. After that, observe
 * drives the screen from view model states. A submit success fills in the amount and messages and
 * unlocks the PDF button and the share logic. The PDF states build the dialog and then load it,
 * which unlocks saving. Saving needs storage permissions, and onRequestPermissionsResult calls
 * back into the save path once they are granted.
 */
package com.dravevex.features.pointOfSale.steps

import unnamed.createGenericDialog

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView

import com.airbnb.lottie.LottieAnimationView
import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.dialog.CurrencyPdfExchangeDialog
import com.dravevex.base.dialog.ShareTransferInformationDialog
import com.dravevex.base.extensions.startSso
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.model.UserDataManager
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.pointOfSale.model.PointOfSaleDataManager
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.model.SharingInformationItem
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowSuccessVM
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CreditTimeUtils
import com.dravevex.utills.PdfFileUtils
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.DialogWithLottieHeaderTitleAndContent
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.extenssion.shareScreen
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.config.BottomButtonConfig as PdfButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig as PdfBottomConfig

import com.ralraro.response.loan.wso2.LoanGetDocResponseModelWSO2
import com.ralraro.response.loan.wso2.POSOnSubmitResponseWSO2

import java.util.concurrent.TimeUnit
import android.content.pm.PackageManager
import com.dravevex.utills.MY_PERMISSIONS_REQUEST


/**
 * The last step of the flow: conditionSatisfied and isLastStep both return true, so this step
 * never holds back completion.
 */
class PointOfSaleFlowSuccessFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowSuccessVM>(PointOfSaleFlowSuccessVM::class.java) {

    private lateinit var mLoanAmount: AppCompatTextView
    private lateinit var mFirstText: AppCompatTextView
    private lateinit var mSecondText: AppCompatTextView
    private lateinit var mThirdText: AppCompatTextView
    private lateinit var mNoteText: AppCompatTextView
    private lateinit var mShareContainer: LinearLayout
    private lateinit var mButtonsView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mPdfBtnTxt: AppCompatTextView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mPdfBtnLayout: ClickableLinearLayout
    /**
     * Shimmer placeholders for the amount and first text; stopShimmering hides them and shows
     * mLoanAmount.
     */
    private lateinit var mAmountTextShimmeringShimmering: ShimmerTextView
    private lateinit var mFirstTextTextShimmering: ShimmerTextView

    private lateinit var mParentScrollView: NestedScrollView
    private lateinit var mPdfFileUtils: PdfFileUtils
    /**
     * Null until an InitPdfAgreement state arrives; showPdf uses a safe call, so a PDF that
     * arrives before that is not displayed.
     */
    private var mPdfDialog: CurrencyPdfExchangeDialog? = null
    private var mLottieDialog: DialogWithLottieHeaderTitleAndContent? = null
    private var mGenericAlertDialog: AlertDialog? = null
    private lateinit var mSuccessAnim: LottieAnimationView
    private lateinit var share: SharingInformationItem
    /**
     * Stays false until submitSuccess runs, so PDF button clicks before the loan is submitted do
     * nothing.
     */
    private var enableShowPdf = false
    /**
     * Set only in showPdf; it gates the dialog's save button and the retry after permissions are
     * granted.
     */
    private var enableSavePdf = false
    /**
     * Both flow flags are read once in initView and select texts, visibility and the finish
     * button's behaviour.
     */
    private var mIsPosOfCar = false
    private var mGotoBranch = false

    override fun getLayout(): Int {
        return R.layout.fragment_pos_loan_success
    }

    override fun initView(view: View) {
        super.initView(view)
        view.let {
            // Comparing with true makes a null populator or field count as false.
            mIsPosOfCar = populatorLiveData?.value?.isPosOfCarFlow == true
            mGotoBranch = populatorLiveData?.value?.goToBranch == true
            // Clears a flag inherited from the base fragment for this screen.
            mShowLeavingDialog=false
            mParentScrollView = it.findViewById(R.id.parentScrollView)
            mButtonsView = it.findViewById(R.id.pos_success_buttons_view)
            mSuccessAnim = view.findViewById(R.id.pos_success_animation)
            mPdfFileUtils = PdfFileUtils(context)
            mTitle = it.findViewById(R.id.pos_success_title)
            // The title is one of two static texts, chosen by the go-to-branch flag.
            if(mGotoBranch)
                mTitle.text=GreenStaticDataManager.getStaticText(66)
            else
                mTitle.text=GreenStaticDataManager.getStaticText(635)


            mLoanAmount = it.findViewById(R.id.pos_title)
            mFirstText = it.findViewById(R.id.first_text)
            mSecondText = it.findViewById(R.id.second_text)
            mThirdText = it.findViewById(R.id.third_text)
            mNoteText = it.findViewById(R.id.note_text)

            mShareContainer = it.findViewById(R.id.pos_share_container)
            mPdfBtnLayout = it.findViewById(R.id.pos_pdf_button_layout)
            // In the go-to-branch case the share and PDF entry points are hidden, so neither can
            // be reached.
            if(mGotoBranch) {
                mShareContainer.visibility=View.GONE
                mPdfBtnLayout.visibility= View.GONE
            }

            // Clicks are disabled while the config and handler are installed and are turned back
            // on at the end of setup.
            mButtonsView.disableLeftButtonClick()


            mPdfBtnTxt = it.findViewById(R.id.pos_pdf_button)
            mPdfBtnTxt.text = GreenStaticDataManager.getStaticText(664)

            // throttleFirst lets through only the first click in each Constants.BUTTON_DURATION
            // millisecond window. The button is also disabled before the request, so one tap
            // cannot fetch twice; showPdf enables it again.
            val pdfClickDisposable = RxView.clicks(mPdfBtnLayout)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe() {
                    if (enableShowPdf) {
                        mPdfBtnLayout.isEnabled = false
                        mViewModel.getPdf(populatorLiveData)
                    }
                }

            mAmountTextShimmeringShimmering = it.findViewById(R.id.pos_title_TextShimmering)
            mFirstTextTextShimmering = it.findViewById(R.id.firstTextShimmering)


            // In the car flow without branch, the button uses static text 663 and opens an
            // appointment; otherwise it reads as a general finish.
            val buttonText:String = if(mIsPosOfCar && !mGotoBranch){
                GreenStaticDataManager.getStaticText(663)
            } else{
                 getString(R.string.general_finish)
            }

            mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(buttonText)
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .setStyle(R.style.FlowFinalStepEnabledButton)
                    .build()
            )

            mButtonsView.setBottomConfig(mButtonConfig)
            // Every path finishes the activity. In the non-appointment path it first sets result
            // 408, adding an "account" extra when the account changed; for example, brunchNumber
            // 12 and accountNumber 3456 give "12-3456".
            mButtonsView.mLeftClicked = {
                if(mIsPosOfCar && !mGotoBranch)
                    appointmentRequest()
                else {
                    if (PointOfSaleDataManager.isAccountChanged)
                    {
                        val intent = Intent()
                        intent.putExtra("account", PointOfSaleDataManager.brunchNumber+"-"+PointOfSaleDataManager.accountNumber)
                        activity?.setResult(
                            408,
                            intent
                        )
                    }
                    else
                        activity?.setResult(408)
                    // Resets the shared singleton flag so a later run of the flow does not report
                    // a stale account change.
                    PointOfSaleDataManager.isAccountChanged = false
                }
                activity?.finish()
            }
            // Registered with the base composite disposable so the click subscription is released
            // together with the fragment's other subscriptions.
            mBaseCompositeDisposable.add(pdfClickDisposable)

            mButtonsView.enableLeftButtonClick()

            mSuccessAnim.visible()
            mSuccessAnim.playAnimation()
        }
    }




    /**
     * Installs the share click handler, which builds the SharingInformationItem at click time from
     * the given populate. The provider name fills both the title and beneficiary templates, and
     * the submit time is converted from a five-fraction-digit timestamp pattern to hours and
     * minutes.
     */
    private fun initShareLogic(populate: PointOfSalePopulate?) {
        mShareContainer.setOnClickListener {

            share = SharingInformationItem(
                titleName = GreenStaticDataManager.getStaticText(636).findAndReplace(
                    populate?.mPOSCarStartResponse?.data?.posDetails?.providerName.toString()
                ),
                Amount = populate?.mSubmitResponseModelWSO2?.data?.loanDefinition?.amount.toString(),
                transferName = GreenStaticDataManager.getStaticText(638).findAndReplace(
                    UserDataManager.partyNickName.toString()
                ),
                beneficiaryName = GreenStaticDataManager.getStaticText(639).findAndReplace(
                    populate?.mPOSCarStartResponse?.data?.posDetails?.providerName.toString()
                ),
                executingTime = CreditTimeUtils().convertDateFormat(
                    populate?.mSubmitResponseModelWSO2?.data?.requestSubmitTime.toString(),
                    "yyyy-MM-dd'T'HH:mm:ss.SSSSS",
                    "HH:mm"
                ),
                executingDate = populate?.mSubmitResponseModelWSO2?.data?.requestSubmitDate.toString()

            )

            // A new dialog is built on every click; its callback receives the rendered share URI
            // and passes it to shareScreen with fixed static texts and the duplicate_page
            // animation.
            ShareTransferInformationDialog(
                requireContext(),
                lifecycle, { shareUri ->
                    requireContext().shareScreen(
                        GreenStaticDataManager.getStaticText(644),
                        GreenStaticDataManager.getStaticText(645),
                        GreenStaticDataManager.getStaticText(132),
                        GreenStaticDataManager.getStaticText(114),
                        GreenStaticDataManager.getStaticText(445),
                        R.raw.duplicate_page,
                        shareUri
                    )
                }).apply {
                setSheringItem(
                    share
                )
            }

        }

    }

    /**
     * Opens the meeting-creation portal path through SSO; the finish handler finishes the activity
     * right after this call.
     */
    private fun appointmentRequest(){
        requireContext().startSso("ng-portals-embed/rb/he/create-meeting", GreenStaticDataManager.getStaticText(2490))

    }

    override fun observe() {
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is PointOfSaleOrderState.InitPdfAgreement -> {
                    initPdfDialog()
                }
                is PointOfSaleOrderState.SuccessLoanPdfAgreement -> {
                    showPdf(it.success)

                }
                is PointOfSaleOrderState.SaveLoanRequestSuccess ->{
                    // The payload is cast to POSOnSubmitResponseWSO2, so any other payload type
                    // throws ClassCastException here.
                    submitSuccess(it.data.data as POSOnSubmitResponseWSO2)

                }
                is PointOfSaleOrderState.OnBusinessBlock ->{
                    // Shows the first global error's message, or empty text if that message is
                    // null.
                    showBusinessErrorDialog(this,it.error.globalErrors[0].message?:"", true)

                }
                else -> {}
            }
        })
    }

    /**
     * Reveals the real amount, unlocks the PDF button, fills the message lines according to the
     * flow flags, and only then installs the share handler.
     */
    private fun submitSuccess(data: POSOnSubmitResponseWSO2) {
        stopShimmering()
        enableShowPdf = true
        // "%,d" groups thousands by locale; in a comma-grouping locale an amount of 125000 shows
        // as "125,000" after the currency symbol.
        mLoanAmount.formatPreFixSymbol(
            mLoanAmount.context.getString(R.string.nis_symbol),
            "%,d".format(data.loanDefinition?.amount),
            0.6f
        )

        // The FYI message id treated as the first message depends on
        // GreenStaticDataManager.isMale.
        var conroSucessId=if(GreenStaticDataManager.isMale) 11400436 else 11400432

        // The FYI array comes from the submit response stored in the populator, not from the data
        // parameter.
        val dataFyi=populatorLiveData?.value?.mSubmitResponseModelWSO2?.messages?.global?.getAsJsonArray("FYI")

        var firstMessage=""
        var partcipantMessage=""
        if (dataFyi != null) {
            // Each entry must have a numeric "id" and a string "message" for the Gson accessors to
            // succeed. If several entries match, the last one wins, and if none match the text
            // stays empty.
            for (x in 0 until dataFyi.size()) {
                if (dataFyi[x].asJsonObject.get("id").asInt == conroSucessId){
                    firstMessage= dataFyi[x].asJsonObject.get("message").asString

                }
                if (dataFyi[x].asJsonObject.get("id").asInt == 11400435){
                    partcipantMessage= dataFyi[x].asJsonObject.get("message").asString

                }
            }

        }
        // The go-to-branch case shows three lines: the gendered first message, a static text, and
        // the participant message.
        if (mGotoBranch) {
            mSecondText.visibility=View.VISIBLE
            mThirdText.visibility=View.VISIBLE
            mFirstText.text=firstMessage
            mSecondText.text= GreenStaticDataManager.getStaticText(678)
            mThirdText.text=partcipantMessage
        }else{
            // Set from the provider name through static text 636; when the name is null, the text
            // becomes null.
            mFirstText?.text = data.posDetails?.providerName?.let { GreenStaticDataManager.getStaticText(636).findAndReplace(it) }
            if(mIsPosOfCar){
                mNoteText?.visibility=View.VISIBLE
                mNoteText.text = GreenStaticDataManager.getStaticText(677)
            }
        }

    // The share container has no click handler in this fragment until this call.
    initShareLogic(populatorLiveData?.value)

    }

    override fun collectData(populate: PointOfSalePopulate) {}

    override fun populate(populate: PointOfSalePopulate?) {}
    /**
     * Swaps both shimmer placeholders for the real amount view; only the amount view is made
     * visible here.
     */
    fun stopShimmering(){
        mAmountTextShimmeringShimmering.stopShimmering()
        mFirstTextTextShimmering.stopShimmering()
        mAmountTextShimmeringShimmering.visibility = View.GONE
        mFirstTextTextShimmering.visibility = View.GONE
        mLoanAmount.visibility = View.VISIBLE
    }

    /**
     * Builds the agreement dialog with save and cancel buttons. Save acts only once a PDF has
     * arrived, and cancel just dismisses. Each InitPdfAgreement replaces mPdfDialog.
     */
    private fun initPdfDialog() {


        val saveButtonConfig = PdfButtonConfig.Builder()
            .setText(getString(R.string.dialog_save_button))
            .setBehaviourStates(PdfButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(PdfButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBottomAction(PdfButtonConfig.BottomAction.NEXT)
            .build()


        val cancelButtonConfig = PdfButtonConfig.Builder()
            .setText(getString(R.string.dialog_cancel_button))
            .setBehaviourStates(PdfButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(PdfButtonConfig.ButtonSize.SMALL_135)
            .setStyle(R.style.FlowFinalStepEnabledButton)
            .setBottomAction(PdfButtonConfig.BottomAction.PREVIOUS)
            .build()
        mPdfDialog =
            CurrencyPdfExchangeDialog(this.requireContext(), this.lifecycle).apply {
                setTitle(GreenStaticDataManager.getStaticText(112))
                setCanceleEnterAnimation()
                setButtonsConfig(PdfBottomConfig(saveButtonConfig, cancelButtonConfig))
                setCustomListener({
                if(enableSavePdf)
                    saveAndSharePdf()


                },{
                    dismiss()
                })

            }
        // The PDF button stays disabled while the document loads and is enabled again in showPdf.
        mPdfBtnLayout.isEnabled = false


    }

    /**
     * Loads the agreement into the current dialog and unlocks both the PDF button and saving.
     */
    private fun showPdf(data: LoanGetDocResponseModelWSO2) {
        mPdfDialog?.showPdfNdl(data)
        mPdfBtnLayout.isEnabled = true
        enableSavePdf = true
    }

    /**
     * Without permission, this only requests it; onRequestPermissionsResult re-enters here when it
     * is granted. With permission, it saves the populator's pdfData bytes when present and opens
     * the share dialog even if there was nothing to save.
     */
    private fun saveAndSharePdf() {
        if (!mPdfFileUtils.hasPermission()) {
            requestPermissions(mPdfFileUtils.mPermissions, MY_PERMISSIONS_REQUEST)
        } else {
            populatorLiveData?.value?.pdfData?.let {
                mPdfFileUtils.savePdfFileOnDevice(it.toByteArray())
            }
            showShareDialog()
        }
    }

    /**
     * The right button and the close icon both close the dialog. The left button shares the
     * populator's pdfData bytes, and does nothing when pdfData is null.
     */
    private fun showShareDialog() {
        mLottieDialog = DialogWithLottieHeaderTitleAndContent(requireContext(), object : IDialogListener {
            // The dialog asks the listener whether the user is logged in; the answer comes from
            // the SessionManager singleton.
            override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
        }).apply {
            cancelable = true
            setLottie(R.raw.duplicate_page)
            setTitleText(GreenStaticDataManager.getStaticText(130))
            setSubtitleText(GreenStaticDataManager.getStaticText(131))
            setLightContentText(GreenStaticDataManager.getStaticText(132))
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
            create()?.show()

        }
    }

    /**
     * Explains why the permissions are needed and offers only a close button.
     */
    private fun showDialog() {

        mGenericAlertDialog = requireContext().createGenericDialog {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            cancelable=true
            setTitle(getString(R.string.permissions_title))
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            // Bullet characters are replaced with "#", which the dialog renders as a list because
            // isMessageHasBulletList is set.
            setMessage(getString(R.string.permission_first_body).replace("•","#"))

            cancelable=true
            setNegativeBtnText("סגור")
            negativeClickListener{
               mGenericAlertDialog?.dismiss()
            }
        }.create().also {
            it?.show()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The view model checks grantResults against PERMISSION_GRANTED. The save is retried only
        // if a PDF is already loaded.
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            if(enableSavePdf)
            saveAndSharePdf()
        } else {
            // explain the permissions unless the system would still show the rationale for both
            if(!shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[0]) ||
               !shouldShowRequestPermissionRationale(mPdfFileUtils.mPermissions[1])) {
                // Reads indices 0 and 1 of mPermissions, so that array must hold at least two
                // permissions.
                showDialog()
            }
        }
    }

    /**
     * The button bar is the view offered for accessibility focus.
     */
    override fun requestViewForAccessibility(): View? {
        return mButtonsView
    }
    override fun getScreenName(): String? = "PosSuccessScreen"

    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun isLastStep(): Boolean {
        return true
    }
}
