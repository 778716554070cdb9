/*
 * Shows a point-of-sale loan offer, runs the consent step that follows it, and moves the flow
 * forward. initView binds the views and sets the static texts. It shows shimmer placeholders and
 * disables the left bottom button until setData fills in the provider table, the offer card and
 * the expandable more-details section from a start response. Pressing the button starts the
 * loading animation and sends a request through the view model. Replies arrive in observe and go
 * by event type to rendering, OTP, consent handling or the agreement dialogs. The agreement
 * dialog's dismiss listener writes consent fields into populatorLiveData, and the appBackground
 * flag carries a pending proceed from manageConsent over to onResume.
 */
package com.dravevex.features.pointOfSale.steps

import unnamed.GenericDialogLoginListener
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.dravevex.R
import com.dravevex.base.configs.BottomButtonConfig
import com.dravevex.base.configs.BottomConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMVMFlowFragment
import com.dravevex.base.view.CreditBottomBarView
import com.dravevex.common.dialog.AgreementMoreLanguagesDialog
import com.dravevex.common.dialog.newChanna.ChannaAgreementDialog
import com.dravevex.features.loanRepayment.utilities.showBusinessErrorDialog
import com.dravevex.features.newCustomers.utils.formatToCurrencyAndAddSimbol
import com.dravevex.features.pointOfSale.model.OTPSession
import com.dravevex.features.pointOfSale.model.PointOfSalePopulate
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleFlowDetailsVM
import com.dravevex.features.pointOfSale.viewModels.PointOfSaleOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.ralraro.response.loan.CreditAgreementInitResponse
import com.ralraro.response.loan.wso2.POSCarStartResponseModelWSO2
import com.branotec.base.ca.core.interfaces.ICaOtp
import com.branotec.base.ca.core.model.CaError
import com.branotec.networkmanager.base.wso2.Messages
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import com.branotec.utils.dialog.GenericDialog
import com.branotec.utils.extenssion.formatPreFixSymbol
import com.branotec.utils.model.TableItem
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.tableView.TableView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.melnovan.MockUtils

/**
 * Flow step typed on PointOfSalePopulate and driven by a PointOfSaleFlowDetailsVM instance, which
 * the base class creates from the class object passed here.
 */
class PointOfSaleFlowDetailsFragment : BaseFMVMFlowFragment<PointOfSalePopulate, PointOfSaleFlowDetailsVM>(
    PointOfSaleFlowDetailsVM::class.java
) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mPosDetailTitle: AppCompatTextView
    private lateinit var mTableView: TableView

    /**
     * Dim overlay shown while the button request is in flight. It is hidden again when the
     * agreement dialog closes with no choice, or when the not-agree dialog is closed.
     */
    private lateinit var mDarkBackground: View

    // card details
    private lateinit var mTitleWrapper: ConstraintLayout
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubtitle: AppCompatTextView
    private lateinit var mAmountTtv: AppCompatTextView
    private lateinit var mAmountTextShimmering: ShimmerTextView
    private lateinit var mBottomBarView: CreditBottomBarView
    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mInterestWrapper: ConstraintLayout
    private lateinit var mSuggestInterestTv: AppCompatTextView
    private lateinit var mSuggestMonthTv: AppCompatTextView
    private lateinit var mSuggestInterestDesc: AppCompatTextView
    private lateinit var mInterestTextShimmering: ShimmerTextView

    private lateinit var mPeriodWrapper: ConstraintLayout
    private lateinit var mSuggestPeriodDesc: AppCompatTextView
    private lateinit var mSuggestLegal: AppCompatTextView
    private lateinit var mSuggestLegalDot: AppCompatImageView
    private lateinit var mPeriodTextShimmering: ShimmerTextView

    /**
     * Holds the dialog built in showErrorNotAgree so its own listeners and closeErrorNotAgree can
     * dismiss it. It stays null until that dialog is first shown, hence the safe calls.
     */
    private var mErrorDialog: AlertDialog? = null

    private lateinit var mHannaTitle: AppCompatTextView
    private lateinit var mHannaFyiTitle: AppCompatTextView

    /**
     * Set by manageConsent when consent succeeds while the process is not in the foreground.
     * onResume then clears it and proceeds, so the flow advances only once the screen is visible
     * again.
     */
    private var appBackground: Boolean = false

    // more details
    private lateinit var mMoreDetailsExpandable: ExpandableLayoutWithTitle
    /**
     * Inflated again on every setData call. The isInitialized check in setData uses this field to
     * detach the previous copy first.
     */
    private lateinit var mMoreDetailsLayout: LinearLayout
    private lateinit var mMoreDetailsText1: AppCompatTextView
    private lateinit var mMoreDetailsText2: AppCompatTextView
    private lateinit var mMoreDetailsText3Wrapper: LinearLayout
    private lateinit var mMoreDetailsText3: AppCompatTextView

    private lateinit var mAgreementMoreLanguagesDialog: AgreementMoreLanguagesDialog

    /**
     * Assigned only in openAgreementDialog. closeErrorNotAgree reads it, so that path needs
     * openAgreementDialog to have run, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mAgreementProvidingDialog: ChannaAgreementDialog

    override fun getScreenName(): String? = "PosDetailsScreen"

    override fun onResume() {
        super.onResume()
        // Completes the proceed that manageConsent held back. The flag is cleared first, so a
        // later resume does not proceed twice.
        if (appBackground) {
            appBackground = false
            mClickButtons?.onProceed()
        }
    }

    override fun populate(populate: PointOfSalePopulate?) {
    }

    override fun getLayout(): Int {
        return R.layout.fragment_pos_loan_details
    }

    /**
     * Returns true unconditionally, so this step adds no condition of its own.
     */
    override fun conditionSatisfied(): Boolean {
        return true
    }

    override fun collectData(populate: PointOfSalePopulate) {
    }

    /**
     * Binds every view and sets the static texts. The offer card keeps its shimmer placeholders
     * until setData calls stopShimmering.
     */
    override fun initView(view: View) {
        super.initView(view)

        mUpperGreyHeader = view.findViewById(R.id.pos_details_grey_header)
        mUpperGreyHeader.setHeaderTitle(GreenStaticDataManager.getStaticText(405))

        mPosDetailTitle = view.findViewById(R.id.pos_detail_title)
        mPosDetailTitle.text = GreenStaticDataManager.getStaticText(606)

        mTableView = view.findViewById(R.id.pos_list)
        // Shows two placeholder rows until setData replaces them with the real table items.
        mTableView.setNumOfShimmers(2)

        mDarkBackground = view.findViewById(R.id.pos_details_dark_bg)
        mDarkBackground.visibility = View.GONE

        // init card view
        mTitleWrapper = view.findViewById(R.id.suggestion_cell_pos_type_title_wrapper)
        mTitle = view.findViewById(R.id.suggestion_cell_pos_type_title)
        mSubtitle = view.findViewById(R.id.suggests_cell_subtitle_tv)
        mAmountTtv = view.findViewById(R.id.suggests_cell_amount_tv)
        mBottomBarView = view.findViewById(R.id.suggests_cell_buttons_view)

        mInterestWrapper = view.findViewById(R.id.suggests_cell_interest_wrapper)
        mSuggestInterestTv = view.findViewById(R.id.suggests_cell_interest_tv)
        mSuggestMonthTv = view.findViewById(R.id.suggests_cell_month)
        mSuggestInterestDesc = view.findViewById(R.id.suggests_cell_interest_desc)

        mPeriodWrapper = view.findViewById(R.id.suggests_cell_period_wrapper)
        mSuggestPeriodDesc = view.findViewById(R.id.suggests_cell_period_txt)

        mSuggestLegal = view.findViewById(R.id.suggest_cell_legal_txt)
        mSuggestLegal.text = GreenStaticDataManager.getStaticText(900)
        mSuggestLegalDot = view.findViewById(R.id.suggest_cell_legal_ic)

        // more details
        mMoreDetailsExpandable = view.findViewById(R.id.pos_details_more_expandable)
        mHannaTitle = view.findViewById(R.id.hanna_title_text)
        mHannaTitle.text = GreenStaticDataManager.getStaticText(656)

        mHannaFyiTitle = view.findViewById(R.id.hanna_fyi_text)
        mHannaFyiTitle.text = GreenStaticDataManager.getStaticText(136)


        mAmountTextShimmering = view.findViewById(R.id.suggests_cell_amount_TextShimmering)
        mInterestTextShimmering = view.findViewById(R.id.suggests_cell_interest_TextShimmering)
        mPeriodTextShimmering = view.findViewById(R.id.suggests_cell_month_TextShimmering)

        // The button config is built before the left button is disabled. setData enables it again,
        // so the user cannot continue before the offer has been rendered.
        initBtnLogic()
        mBottomBarView.disableLeftButton()
    }

    /**
     * Swaps the three shimmer placeholders for the real text views and reveals the legal line.
     * INVISIBLE rather than GONE keeps the placeholders' space, so the card does not change size.
     */
    private fun stopShimmering() {
        mAmountTextShimmering.stopShimmering()
        mInterestTextShimmering.stopShimmering()
        mPeriodTextShimmering.stopShimmering()

        mAmountTextShimmering.visibility = View.INVISIBLE
        mInterestTextShimmering.visibility = View.INVISIBLE
        mPeriodTextShimmering.visibility = View.INVISIBLE

        mAmountTtv.visibility = View.VISIBLE
        mSuggestInterestTv.visibility = View.VISIBLE
        mSuggestMonthTv.visibility = View.VISIBLE

        mSuggestLegal.visibility = View.VISIBLE
        mSuggestLegalDot.visibility = View.VISIBLE
    }

    /**
     * Builds a single big NEXT button. The left-click handler dims the screen and passes a block
     * to startLoadingAnimation. That block either proceeds at once in mock mode or asks the view
     * model for the temporal request, whose result comes back through observe. The animation is
     * stopped later by stopLoader, closeErrorNotAgree or the not-agree close listener.
     */
    private fun initBtnLogic() {
        mButtonConfig = BottomConfig(BottomButtonConfig
            .Builder()
            .setText(GreenStaticDataManager.getStaticText(610))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)

            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_245)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build())
        mBottomBarView.setBottomConfig(mButtonConfig)
        mBottomBarView.mLeftClicked = {

            mDarkBackground.visibility = View.VISIBLE
            mBottomBarView.startLoadingAnimation {
                if (MockUtils.isMockEnable()) {
                    mClickButtons?.onProceed()
                } else {
                    mViewModel.getTemporalRequest(populatorLiveData)

                }
            }

        }
    }

    /**
     * Listens on two channels. The Rx publisher is held in mBaseCompositeDisposable, and the
     * LiveData is bound to this fragment's lifecycle. Any event not matched in either when block
     * is ignored.
     */
    override fun observe() {
        mBaseCompositeDisposable.add(
            mViewModel.getMPublisher().subscribe { event ->
                when (event) {

                    is PointOfSaleOrderState.SuccessCreditConsent -> {
                        manageConsent(event.success.consentTypeCode)
                    }

                    is PointOfSaleOrderState.OnStartPosLoanRequestSuccess -> {
                        // Start success and ReloadOnStart both go to the same render path. Because
                        // setData swaps out the old more-details layout, a reload re-renders
                        // without stacking views.
                        onStartPosSuccess(event.data)
                    }

                    is PointOfSaleOrderState.OnStartPosLoanRequestOtpStepRequired -> {
                        callOTP()
                    }

                    is PointOfSaleOrderState.SuccessAgreementInit -> {
                        openAgreementDialog(event.agreementResponse)
                    }

                    is PointOfSaleOrderState.SuccessCreditConsentNotAgree -> {
                        closeErrorNotAgree()
                    }
                    is PointOfSaleOrderState.SuccessPdfAgreement -> {
                        showAgreementPDFDialog()
                    }
                    is PointOfSaleOrderState.ReloadOnStart -> {
                        onStartPosSuccess(event.data)
                    }
                    else -> {}
                }
            }
        )





        // Only the mock start response arrives here. Its data and messages are unwrapped with !!
        // and rendered the same way as a real start response.
        mViewModel.getMLiveData().observe(this) {
            when (it) {
                is PointOfSaleOrderState.OnMockStartResponse -> {

                    val data = it.startResponse.data!!
                    val message = it.startResponse.messages!!

                    setData(data, message)
                }
                else -> {}
            }
        }

    }

    /**
     * Runs an OTP session on the host activity. Cancel steps the flow back with an empty callback.
     * An error shows a fixed business-error message, passing true as the third argument. Success
     * repeats the start call with the same populator data.
     */
    private fun callOTP() {
        val session = OTPSession()
        session.onOtpRequired(activity as AppCompatActivity, object : ICaOtp {
            override fun onCaOtpCancel() {
                mClickButtons?.onBack {  }
            }

            override fun onCaOtpError(caError: CaError) {
                showBusinessErrorDialog(
                    this@PointOfSaleFlowDetailsFragment,
                    "אירעה תקלה זמנית שלא מאפשרת לבצע את הפעולה. אנא נסה שוב",
                    true
                )
            }

            override fun onCaOtpSuccess() {
                mViewModel.callOnStart(populatorLiveData)
            }

        })
    }

    /**
     * Unwraps the protocol's data and messages for setData.
     */
    private fun onStartPosSuccess(protocol: ResponseProtocol<POSCarStartResponseModelWSO2>) {
        val message = protocol.messages

        val data = protocol.data

        setData(data, message)
    }

    /**
     * Renders a start response. The order matters: placeholders are stopped first, then the table,
     * the card, the interest text, the more-details bullets and the expandable are filled, and the
     * button is enabled last. Calling it again replaces the earlier content.
     */
    @SuppressLint("InflateParams")
    private fun setData(data: POSCarStartResponseModelWSO2, message: Messages) {

        stopShimmering()

        val arrayItem: ArrayList<TableItem> = ArrayList()

        // The provider-name row is optional. For example, with providerName null the table holds
        // one row, the deal amount, which is always added.
        if (data.posDetails?.providerName != null) arrayItem.add(
            TableItem(
                GreenStaticDataManager.getStaticText(607),
                data.posDetails?.providerName!!
            )
        )

        arrayItem.add(
            TableItem(
                GreenStaticDataManager.getStaticText(608),
                formatToCurrencyAndAddSimbol(data.posDetails?.providerDealAmount.toString())
            )
        )

        mTableView.setTableItem(arrayItem)
        mTableView.setTextSize(15f)
        mTableView.setTextColor(R.color.colorAccent)


        mTitle.text = data.theOfferedProduct?.creditProductUniqueDesc
        mSubtitle.text = GreenStaticDataManager.getStaticText(333)
        // "%,d" groups thousands, so an amount of 25000 becomes 25,000, using the locale's
        // separator. The amount is shown after the currency symbol taken from resources.
        mAmountTtv.formatPreFixSymbol(mAmountTtv.context.getString(R.string.nis_symbol),
            String.format("%,d", data.loanDefinition?.amount),
            0.6f)
        // The three texts are joined with no separator, so a screen reader announces the title
        // wrapper as one label.
        mTitleWrapper.contentDescription = mTitle.text.toString()+ mAmountTtv.text.toString() + mSubtitle.text.toString()

        // Looks only at the first element of marginTextPositive, and then of marginTextNegative,
        // and takes its message when its id matches the expected value. If neither matches, the
        // interest text keeps whatever it showed before.
        if (message.data["marginTextPositive"] != null && message.data["marginTextPositive"].asJsonArray[0].asJsonObject["id"].asInt == 11400136) {
            mSuggestInterestTv.text = message.data["marginTextPositive"].asJsonArray[0].asJsonObject["message"].asString
        } else if (message.data["marginTextNegative"] != null && message.data["marginTextNegative"].asJsonArray[0].asJsonObject["id"].asInt == 11400137) {
            mSuggestInterestTv.text = message.data["marginTextNegative"].asJsonArray[0].asJsonObject["message"].asString
        }

        mSuggestInterestDesc.text = GreenStaticDataManager.getStaticText(533)
        // Built after the interest text is chosen, so the accessibility label matches what is
        // displayed.
        mInterestWrapper.contentDescription = mSuggestInterestTv.text.toString() +  mSuggestInterestDesc.text.toString()


        val inflater = LayoutInflater
                .from(requireContext())
        // Inflated with no parent because it is attached to the expandable further down; this is
        // why the lint check is suppressed. Each setData call replaces the previous copy.
        if (::mMoreDetailsLayout.isInitialized) {
            (mMoreDetailsLayout.parent as? ViewGroup)?.removeView(mMoreDetailsLayout)
        }
        mMoreDetailsLayout = inflater.inflate(
                R.layout.item_text_3_bullets_tribe,
                null
        ) as LinearLayout


        // Must be set before the FYI loop, which copies this text into the period wrapper's
        // content description.
        mSuggestPeriodDesc.text = GreenStaticDataManager.getStaticText(73)


        
        mMoreDetailsText1 =
            mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_1_tribe)

        mMoreDetailsText1.text = GreenStaticDataManager.getStaticText(611)
        mMoreDetailsText1.contentDescription = GreenStaticDataManager.getStaticText(611)

        mMoreDetailsText2 =
            mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_2_tribe)
        mMoreDetailsText2.text = GreenStaticDataManager.getStaticText(901)

        mMoreDetailsText2.contentDescription = GreenStaticDataManager.getStaticText(901)

        // The third bullet starts hidden in the inflated layout. It is made visible here and its
        // text comes from the FYI loop below.
        mMoreDetailsText3Wrapper = mMoreDetailsLayout.findViewById(R.id.item_text_3_wrapper_tribe)
        mMoreDetailsText3Wrapper.visibility = View.VISIBLE
        mMoreDetailsText3 = mMoreDetailsLayout.findViewById(R.id.item_text_bullet_text_3_tribe)
        
        // Scans the global FYI array for two ids. One fills the month text and the period
        // description, the other fills the third bullet. If an id appears twice, the later entry
        // wins. If an id is absent, that text keeps the layout default.
        val asJsonArray = message.global.getAsJsonArray("FYI")
        for (i in 0 until asJsonArray.size()) {
            val element = asJsonArray[i]
            if (element.asJsonObject["id"].asInt == 11400138) {
                mSuggestMonthTv.text = element.asJsonObject["message"].asString
                mPeriodWrapper.contentDescription = mSuggestMonthTv.text.toString() + mSuggestPeriodDesc.text.toString()
            } else if (element.asJsonObject["id"].asInt == 11400139 ) {
                mMoreDetailsText3.text = element.asJsonObject["message"].asString
                mMoreDetailsText3.contentDescription = element.asJsonObject["message"].asString
            }
        }

        // Attached only after all bullets are filled. Together with the removal above, this leaves
        // a single copy in the expandable.
        mMoreDetailsExpandable.addView(mMoreDetailsLayout)

        mMoreDetailsExpandable.setTitle(GreenStaticDataManager.getStaticText(509))

        // Posted so expandOnStart runs in a later main-thread message, after the addView above has
        // been processed.
        mMoreDetailsExpandable.post {
            mMoreDetailsExpandable.expandOnStart()

        }


        // Enabled only here, so the next step cannot start until an offer has been rendered.
        mBottomBarView.enableLeftButton()
    }


    /**
     * Gives the grey header as the view for accessibility focus on this screen.
     */
    override fun requestViewForAccessibility(): View {
        return mUpperGreyHeader
    }



    /**
     * Routes on the consent type code. A code of 0, 1 or 4 counts as consent done: the loader
     * stops and the flow proceeds, or waits for onResume if the app is backgrounded. A code of 2
     * or 3 asks the view model to initialise the agreement, which arrives as SuccessAgreementInit.
     * For null or any other code nothing is done, and the loading animation keeps running.
     */
    private fun manageConsent(integer: Int?) {

        if (integer?.let { it == 0 } == true || integer?.let { it == 4 } == true || integer?.let { it == 1 } == true) {

            // getMyMemoryState fills in this process's importance. Anything other than
            // IMPORTANCE_FOREGROUND is treated as background.
            val myProcess = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(myProcess)

            appBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND

            // In the background only the loader is stopped. The proceed is deferred to onResume
            // through appBackground.
            if (appBackground) {

                stopLoader()

            } else {
                stopLoader()
                mClickButtons?.onProceed()
            }


        } else if (integer?.let { it == 2 } == true || integer?.let { it == 3 } == true) {
            mViewModel.initAgreementDialog(populatorLiveData)
        }
    }

    /**
     * Each call creates a new dialog and replaces the field. The dismiss listener is registered
     * before show and always copies the three expiration dates into the consent data. Then it
     * branches: agree sets status 1 and saves, not-agree sets status 2 and shows the abandonment
     * dialog, and otherwise the screen is reset so the button can be pressed again.
     */
    private fun openAgreementDialog(response: CreditAgreementInitResponse?) {
        mAgreementProvidingDialog = ChannaAgreementDialog(requireContext(), lifecycle)


        mAgreementProvidingDialog.setOnDismissListener {

            populatorLiveData?.value?.mConsentData?.mConsentExpirationDate = mAgreementProvidingDialog.getDataOldCalendar()
            populatorLiveData?.value?.mConsentData?.mNewConsentExpirationDate = mAgreementProvidingDialog.getDataCalendar()
            populatorLiveData?.value?.mConsentData?.mRequestConsentExpirationDate = mAgreementProvidingDialog.getDataRequestConsentExpirationDate()

            if (mAgreementProvidingDialog.mAgree) {
                populatorLiveData?.value?.mConsentData?.mConsentStatusCode = 1
                mViewModel.saveConsent(populatorLiveData)
            } else {
                if (mAgreementProvidingDialog.mNotAgree) {
                    populatorLiveData?.value?.mConsentData?.mConsentStatusCode = 2
                    showErrorNotAgree()
                } else {
                    mAgreementProvidingDialog.dismiss()
                    mDarkBackground.visibility = View.GONE
                    stopLoader()
                }
            }
        }

        // With a null response the dialog is shown without initChannaData.
        if (response != null) {
            mAgreementProvidingDialog.initChannaData(response)
        }


        mAgreementProvidingDialog.show()
    }

    /**
     * Handles the final not-agree outcome. It dismisses both dialogs, stops the loader and
     * finishes the host activity, which ends the whole flow rather than just this step.
     */
    private fun closeErrorNotAgree() {
        mAgreementProvidingDialog.dismiss()
        mErrorDialog?.dismiss()
        mBottomBarView.stopLoadingAnimation()
        activity?.finish()
    }

    /**
     * Shows a non-cancelable abandonment dialog. Negative saves consent without a consent type.
     * Positive reopens the agreement dialog with the stored init response. Close resets the loader
     * and overlay so the user can retry.
     */
    private fun showErrorNotAgree() {
        GenericDialog(requireContext(), GenericDialogLoginListener()).apply {
            cancelable = false
            isBgTransparent = false
            setTitle(getString(R.string.green_credit_abandonment_frag_title))
            setMessage(getString(R.string.green_credit_abandonment_frag_sub_title))
            setPositiveBtnText(getString(R.string.green_credit_abandonment_frag_back_to_agreement_title))
            setNegativeBtnText(getString(R.string.green_credit_abandonment_frag_cancel_button))
            setIconResource(R.drawable.ic_info_icon)
            isCloseFragmentAfterError = false
            negativeClickListener {
                mViewModel.saveConsentWithOutConsentType(populatorLiveData)
            }
            positiveClickListener {
                mErrorDialog?.dismiss()
                openAgreementDialog(populatorLiveData?.value?.mCreditAgreementInitResponse)
            }
            closeClickListener {
                mErrorDialog?.dismiss()
                mBottomBarView.stopLoadingAnimation()
                mDarkBackground.visibility = View.GONE

            }
            if (isCloseFragmentAfterError) {
                closeClickListener {
                    activity?.finish()
                }
            }
            if (isPositiveDefaultCallback) {
                positiveClickListener {
                    mErrorDialog?.dismiss()
                }
            }
            if (isNegativeDefaultCallback) {
                negativeClickListener {
                    mErrorDialog?.dismiss()
                }
            }
            // create() is stored in mErrorDialog before show, so the listeners above can dismiss
            // this same instance.
            mErrorDialog = create()
        }.also {
            mErrorDialog?.show()
        }
    }

    /**
     * Creates a new dialog on each event and passes the populator's pdfData, which may be null
     * through the safe calls.
     */
    private fun showAgreementPDFDialog() {
        mAgreementMoreLanguagesDialog = AgreementMoreLanguagesDialog(requireContext(), lifecycle)
        mAgreementMoreLanguagesDialog.showPdf(populatorLiveData?.value?.pdfData)
    }

    /**
     * The single stop used by the consent and agreement paths, so the loading-animation handling
     * stays in one place.
     */
    private fun stopLoader() {
        mBottomBarView.stopLoadingAnimation()
    }

}
