/*
 * Runs the credit lobby screen: it asks GreenCreditLobbyActivityVM for the loan status and the
 * offerable credit products, then renders each LobbyCreditOrderState the view model posts on
 * mLiveData. observe sends each state to a handler that fills the status card, builds the product
 * and message lists, shows an error dialog or the empty view, or moves the upload progress.
 * Product taps, status-card buttons and the more-details dialog open other screens for a result.
 * onActivityResult then reloads both requests, passes picker results to the upload dialog, or
 * finishes this screen. Uploads go from the upload button through a permission request,
 * UploadDialogTribe and sendAttachments, and filesToUpload links the start of an upload to its
 * progress percentage.
 */
package com.dravevex.features.greenCredit

import unnamed.createGenericDialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.dravevex.LoansSDK
import com.dravevex.R
import com.dravevex.base.SsoWebViewActivityTribe
import com.dravevex.base.common.BaseVMActivity
import com.dravevex.base.common.CreditEmptyView
import com.dravevex.base.dialog.MoreLoanDetailsDialog
import com.dravevex.base.model.UserDataManager
import com.dravevex.features.greenCredit.adapter.CreditLobbyListAdapter
import com.dravevex.features.greenCredit.adapter.CreditLobbyMessagesListAdapter
import com.dravevex.features.greenCredit.marketing.CREDIT_LOBBY
import com.dravevex.features.greenCredit.utills.StatusLoanUtils
import com.dravevex.features.greenCredit.utills.UploadDialogTribe
import com.dravevex.features.greenCredit.viewModels.LobbyCreditOrderState
import com.dravevex.features.greenCredit.viewModels.greenCreditVM.GreenCreditLobbyActivityVM
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CameraAndFilesManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.response.loan.GetLoansResponse
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.ralraro.response.loan.Messages
import com.branotec.networkmanager.Constants
import com.branotec.utils.animations.AnimUtils
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.ToolbarConfig

import java.util.concurrent.TimeUnit
import com.dravevex.utills.ConstantsCredit
import android.content.pm.PackageManager
import com.dravevex.utills.attachFilesViews.DocumentsContainerView

/**
 * mViewModel, mBaseCompositeDisposable and mAlertDialog are used here without being declared, so
 * they come from BaseVMActivity along with the overridden hooks getLayout, getViewModelClass,
 * initView and observe.
 */
class CreditLobbyActivity : BaseVMActivity<GreenCreditLobbyActivityVM>() {
    private lateinit var mToolbar: ToolbarView
    private lateinit var mGreenLobbyList: RecyclerView
    private lateinit var mAdapter: CreditLobbyListAdapter
    private lateinit var mMoreLoanDetailsDialog : MoreLoanDetailsDialog
    private lateinit var mMessagesAdapter: CreditLobbyMessagesListAdapter
    private lateinit var mGreenCreditLobbyListMessages: RecyclerView
    /**
     * Kept in a field so the close button's lambda inside showDialog can dismiss the dialog that
     * contains it.
     */
    private var mGenericAlertDialog: AlertDialog? = null
    /**
     * Filled from loanRemainingCreditLimitAmount in getLoanProduct and passed into every
     * green-credit intent; it stays "" until products have loaded.
     */
    private lateinit var mLoanRemaining: String
    /**
     * Overwritten on every product tap, so getBrunchSuccess from the status card sends the last
     * tapped product id, or "" if nothing was tapped yet.
     */
    private var mCreditProductId: String = ""
    private lateinit var mAttentionText: AppCompatTextView
    private lateinit var mLoanRequestTitle: AppCompatTextView
    private lateinit var mDisclaimerTitle: AppCompatTextView
    private lateinit var mStatusTitle: AppCompatTextView
    private lateinit var mLoanPuorposTitle: AppCompatTextView
    private lateinit var mExtraDetailsButton: AppCompatTextView
    private lateinit var mStatusLoanAmount: AppCompatTextView
    private lateinit var mStatusLoanApproveButton: BottomBarView
    private lateinit var mStatusLoanCancellationLink: AppCompatTextView
    private lateinit var mStatusLoanCancellationLinkContainer: ClickableLinearLayout
    private lateinit var mRequestedLoansLayout: ConstraintLayout
    private lateinit var mShadowLayout: ShadowLayout
    private lateinit var mUploadStatusText: AppCompatTextView
    private lateinit var mUploadTextNum: AppCompatTextView
    private lateinit var mUploadDialogTribe: UploadDialogTribe
    private lateinit var mUploadButton: AppCompatTextView
    private lateinit var mUploadAnim: LottieAnimationView
    /**
     * Count of files in the upload in progress, set in the uploadFinishButton callback and used as
     * the divisor of the UploadComplete percentage.
     */
    private var filesToUpload: Int = 0
    private lateinit var mShimmerGroup: Group
    private lateinit var mCreditIntroCardNameShimmer: ShimmerTextView
    private lateinit var mCreditIntroCardTextShimmer: ShimmerTextView
    private lateinit var mCreditIntroCardValShimmer: ShimmerTextView
    private lateinit var mCreditIntroCardAmountShimmer: ShimmerTextView
    private lateinit var mCreditIntroCardButtonShimmer: ShimmerTextView
    private lateinit var mCreditZeroState: CreditEmptyView

    /**
     * Holds the description of the last status message with one of the codes matched in
     * getStatusLoanSuccess, and is handed to each new upload dialog.
     */
    private lateinit var mDialogInfo: String

    /**
     * Both lateinit strings get a value at construction, because reading a lateinit property
     * before assignment throws; getBrunchSuccess or the permission callback can run before any
     * response arrives.
     */
    init {
        mLoanRemaining = ""
        mDialogInfo = ""
    }

    override fun getLayout(): Int {
        return R.layout.activity_credit_lobby_flow
    }

    override fun getViewModelClass(): Class<GreenCreditLobbyActivityVM> {
        return GreenCreditLobbyActivityVM::class.java
    }

    /**
     * Binds every view used by the state handlers, so it must run before observe delivers any
     * state. The upload button only asks for permissions, and the dialog is built later in
     * onRequestPermissionsResult.
     */
    override fun initView() {
        // The "isMail" extra, defaulting to false, goes into the shared
        // GreenStaticDataManager.isMale flag, which is later passed into every LoansSDK intent
        // built here.
        GreenStaticDataManager.isMale = intent.getBooleanExtra("isMail", false)
        mToolbar = findViewById(R.id.credit_lobby_toolbar)
        mGreenCreditLobbyListMessages = findViewById(R.id.green_credit_lobby_list_messages)
        mGreenLobbyList = findViewById(R.id.green_credit_lobby_list)
        mStatusTitle = findViewById(R.id.status_loan_card_loan_status)
        mLoanPuorposTitle = findViewById(R.id.loan_card_loan_title)
        mStatusLoanAmount = findViewById(R.id.loan_card_loan_amount)
        mExtraDetailsButton = findViewById(R.id.status_loan_card_loan_watch_link)
        mStatusLoanApproveButton = findViewById(R.id.status_loan_card_loan_approve_button)
        mStatusLoanCancellationLink = findViewById(R.id.status_loan_card_loan_cancellation_link)
        mStatusLoanCancellationLinkContainer = findViewById(R.id.status_loan_card_loan_cancellation_link_container)
        mAttentionText = findViewById(R.id.attention_loan_amount)
        mRequestedLoansLayout = findViewById(R.id.loans_world_item_status_loan_constraint_container)
        mShadowLayout = findViewById(R.id.green_credit_lobby_status_list)
        mLoanRequestTitle = findViewById(R.id.green_credit_credit_type_title)
        mDisclaimerTitle = findViewById(R.id.green_credit_loan_payment_disclaimer)
        mUploadStatusText = findViewById(R.id.upload_status_text)
        mUploadAnim = findViewById(R.id.upload_anim)
        mUploadTextNum = findViewById(R.id.upload_text_number)
        mShimmerGroup = findViewById(R.id.credit_intro_shimmer_group)
        mCreditIntroCardNameShimmer = findViewById(R.id.credit_intro_card_name_shimmer)
        mCreditIntroCardTextShimmer = findViewById(R.id.credit_intro_card_text_shimmer)
        mCreditIntroCardValShimmer = findViewById(R.id.credit_intro_card_val_shimmer)
        mCreditIntroCardAmountShimmer = findViewById(R.id.credit_intro_card_amount_shimmer)
        mCreditIntroCardButtonShimmer = findViewById(R.id.credit_intro_card_button_shimmer)
        mUploadButton = findViewById(R.id.upload_button_lobby)
        mCreditZeroState= findViewById(R.id.credit_intro_zero_state)

        setToolbar()

        // throttleFirst lets the first click through and drops further clicks for BUTTON_DURATION
        // milliseconds, so a burst of taps makes one permission request.
        val uploadFilesDisposable = RxView.clicks(mUploadButton)
            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
            .subscribe {
                ActivityCompat.requestPermissions(this, CameraAndFilesManager.PERMISSIONS, CameraAndFilesManager.mPermissionRequest)
            }

        // Added to the base composite so the click subscription is disposed together with the
        // others the activity holds.
        mBaseCompositeDisposable.add(uploadFilesDisposable)
    }

    /**
     * Builds the messages adapter. It is called only from initAdapters, so mMessagesAdapter exists
     * before getLoanProduct attaches it to its RecyclerView.
     */
    private fun loadItems(response: GetLoansResponse) {
        // only messages with code 1010902 are shown in the lobby
        val list = arrayListOf<Messages>()
        // A null or empty message list leaves list empty, and the messages adapter then gets no
        // items.
        if (!response.messages.isNullOrEmpty() && response.messages?.size!! > 0) {
            for (mess in response.messages!!) {
                // messageCode is compared as text with a literal, so a null code or a code in any
                // other form never matches.
                if (mess.messageCode.equals("1010902"))
                    list.add(mess)
            }
        }

        // A new adapter on every load means a reload replaces the earlier messages instead of
        // adding to them.
        mMessagesAdapter = CreditLobbyMessagesListAdapter(lifecycle)
        mMessagesAdapter.setItems(list)


    }

    private fun setToolbar() {
        mToolbar.applyConfig(
            ToolbarConfig(
                GreenStaticDataManager.getStaticText(1),
                UserDataManager.partyNickName,
                false
            )
        )
        // Both toolbar listeners end the screen the same way, with result code 408.
        mToolbar.setToolbarListeners(this.lifecycle,
            {
                finishSetResult(408)
            },
            {
                finishSetResult(408)
            })
    }

    //Observe the view model state
    override fun observe() {
        // Observed with the activity as lifecycle owner, so states arrive only while it is started
        // and the observer is removed on destroy.
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is LobbyCreditOrderState.StatusLoanSuccess -> {
                    getStatusLoanSuccess(it.data)
                }
                is LobbyCreditOrderState.LoanProductSuccess -> {
                    getLoanProduct(it.data)
                }
                is LobbyCreditOrderState.LoanProductError -> {
                    // Only the null check uses the server text: the dialog shows a static title
                    // and the generic error string, and a null messageText shows nothing.
                    getError(it.error?.messageText)
                }

                is LobbyCreditOrderState.StatusNoLoan -> {
                    hideStatus()
                }

                is LobbyCreditOrderState.EmptyState -> {
                    onEmptyState(it.error)
                }

                is LobbyCreditOrderState.UploadFinished -> {
                    // This is the closing segment of the animation. The upload start plays only
                    // frames 0 to 60, and repeatCount 0 plays this part once.
                    mUploadAnim.setMinAndMaxFrame(0, 179)
                    mUploadAnim.playAnimation()
                    mUploadAnim.repeatCount = 0
                    mUploadStatusText.text = "100%"
                    val build = AnimUtils.AnimUtilsBuilder().apply {
                        animateViewToFadeOut(mUploadStatusText, 500)
                    }.build()
                    build.start()
                    mUploadTextNum.text = "המסמכים צורפו בהצלחה"
                    // Clears the folder of captured files once the view model reports the upload
                    // finished.
                    CameraAndFilesManager("", this).deleteAllFromFolder()
                }

                is LobbyCreditOrderState.UploadComplete -> {
                    // Integer arithmetic over filesToUpload: with 4 files, number 3 gives 100 - 75
                    // = 25% and number 1 gives 75%. With 3 files, number 2 gives 200/3 = 66, so
                    // 34%.
                    mUploadStatusText.text = "${100 - (it.number * 100 / filesToUpload)}%"
                }

                else -> {}
            }



        }
    }
    /**
     * The function passed in is ignored, and the base handler always gets a lambda that finishes
     * with result 408.
     */
    override fun handleGeneralError(function: (() -> Unit)?) {
        super.handleGeneralError {
            finishSetResult(408)
        }
    }
    /**
     * Shown when the upload permissions are refused, and it explains why they are needed. It only
     * closes and never asks again.
     */
    private fun showDialog() {
        mGenericAlertDialog = createGenericDialog {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            isBgTransparent = true
            cancelable = true
            title = getString(R.string.permissions_title)
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            val message =
                getString(R.string.permission_first_body).replace("•", "#")
            setMessage(message)
            cancelable = true
            setNegativeBtnText("סגור")
            negativeClickListener({
                mGenericAlertDialog?.dismiss()
            })
        }.create()
        mGenericAlertDialog?.show()
    }

    /**
     * Ends the shimmer first so the placeholder does not stay over the empty view. A null error
     * shows empty text.
     */
    private fun onEmptyState (error: String?) {
        stopLoading()
        mCreditZeroState.setTextEmptyPage(error ?: "")
        mCreditZeroState.setLottieEmptyPage(R.raw.coffe_and_documnet)
        mCreditZeroState.visible()
        mCreditZeroState.startEnterAnimation(lifecycle)
    }

    /**
     * Reveals only the messages list. getLoanProduct shows the product title, disclaimer and list
     * itself, because startLoading hid them.
     */
    private fun stopLoading () {
        mShimmerGroup.visibility = View.GONE
        mGreenCreditLobbyListMessages.visibility = View.VISIBLE
        mCreditIntroCardNameShimmer.stopShimmering()
        mCreditIntroCardTextShimmer.stopShimmering()
        mCreditIntroCardValShimmer.stopShimmering()
        mCreditIntroCardAmountShimmer.stopShimmering()
        mCreditIntroCardButtonShimmer.stopShimmering()
    }

    /**
     * Used before a reload so the old product list disappears while both requests run again.
     */
    private fun startLoading () {
        mShimmerGroup.visibility = View.VISIBLE
        mGreenCreditLobbyListMessages.visibility = View.GONE
        mLoanRequestTitle.visibility = View.GONE
        mDisclaimerTitle.visibility = View.GONE
        mGreenLobbyList.visibility = View.GONE
        mCreditIntroCardNameShimmer.startShimmering()
        mCreditIntroCardTextShimmer.startShimmering()
        mCreditIntroCardValShimmer.startShimmering()
        mCreditIntroCardAmountShimmer.startShimmering()
        mCreditIntroCardButtonShimmer.startShimmering()
    }

    //when data arrive from the requests
    private fun getStatusLoanSuccess(result: LoansWorldStatusLoanResponse) {
        // Every message is scanned. If several carry the matched codes, the last one wins, and a
        // null description turns into the text "null" through the template.
        if (result.metadata != null && result.metadata?.messages != null) {
            for (message in result.metadata!!.messages!!) {
                when (message?.messageCode) {
                    2000021, 2000022, 2040806 -> mDialogInfo = "${message.messageDescription}"
                }
            }
        }

        // StatusLoanUtils fills the status card and the upload views from the response. The null
        // slots are views this screen does not have.
        StatusLoanUtils().getStatusLogic(
            applicationContext,
            result,
            null,
            mStatusTitle,
            mLoanPuorposTitle,
            mStatusLoanAmount,
            mStatusLoanApproveButton,
            mStatusLoanCancellationLink,
            mStatusLoanCancellationLinkContainer,
            mShadowLayout,
            mAttentionText,
            null,
            null,
            mUploadButton,
            mUploadStatusText,
            mUploadAnim,
            mUploadTextNum
        )

        mExtraDetailsButton.text = GreenStaticDataManager.getStaticText(81)

        // The details link, the approve button and the cancellation link are wired here, since
        // they act on this result, which is captured in the lambdas.
        val getLoanExtraDetails =
            RxView.clicks(mExtraDetailsButton)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    openMoreDetailsDailog(result)
                }

        // The bottom bar's left action starts the green-credit flow with the product id last
        // tapped in the list.
        mStatusLoanApproveButton.mLeftClicked = {
            getBrunchSuccess()
        }


        val cancelLoan =
            RxView.clicks(mStatusLoanCancellationLink)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    cancelRequest()
                }

        mBaseCompositeDisposable.addAll(getLoanExtraDetails, cancelLoan)
    }

    /**
     * The early return happens only when all three lists are present and empty. A null list makes
     * ?.size null rather than 0, so the code goes on and shows the section. The early return also
     * skips stopLoading.
     */
    private fun getLoanProduct(result: GetLoansResponse) {

        if (result.allCreditProductList?.size == 0 && result.immediateCreditProductList?.size == 0 && result.creditProductList?.size == 0) {
            mLoanRequestTitle.visibility = View.GONE
            mDisclaimerTitle.visibility = View.GONE
            mGreenLobbyList.visibility = View.GONE
            return
        }
        stopLoading()
        mLoanRequestTitle.visibility = View.VISIBLE
        mDisclaimerTitle.visibility = View.VISIBLE
        mGreenLobbyList.visibility = View.VISIBLE
        mLoanRequestTitle.text = GreenStaticDataManager.getStaticText(94)
        mDisclaimerTitle.text = GreenStaticDataManager.getStaticText(84)
        // Must come before the adapters are attached, because it creates mAdapter and, through
        // loadItems, mMessagesAdapter; reading either lateinit first would throw.
        initAdapters(result)
        mGreenCreditLobbyListMessages.layoutManager = LinearLayoutManager(mGreenCreditLobbyListMessages.context)
        mGreenCreditLobbyListMessages.adapter = mMessagesAdapter
        // Nested scrolling is off on both lists so they scroll with the enclosing layout instead
        // of on their own.
        mGreenCreditLobbyListMessages.isNestedScrollingEnabled = false
        mGreenLobbyList.layoutManager = LinearLayoutManager(mGreenLobbyList.context)
        mGreenLobbyList.adapter = mAdapter
        mGreenLobbyList.isNestedScrollingEnabled = false
        mLoanRemaining = result.loanRemainingCreditLimitAmount.toString()
    }

    private fun getError(errorMessage: String?) {
        if (errorMessage != null) {
            // Stored in the base mAlertDialog, not mGenericAlertDialog, and not cancelable, so
            // only its close button dismisses it.
            mAlertDialog = createGenericDialog {
                cancelable = false
                isBgTransparent = false
                title = GreenStaticDataManager.getStaticText(88)
                setMessage(getString(R.string.error))
                setNegativeBtnText(getString(R.string.general_close))
            }.create()
            mAlertDialog?.show()
        }
    }

    /**
     * Request code 10010 is shared with the product-list launches. The true third argument is the
     * only thing that sets it apart from the tap path in initAdapters.
     */
    private fun getBrunchSuccess() {
        this.startActivityForResult(
            LoansSDK.getGreenCreditIntent(this, GreenStaticDataManager.isMale, true, mCreditProductId, mLoanRemaining), 10010)
    }

    /**
     * Opens the SSO web view on a fixed portal path for request 32. When it returns without
     * REFRESH_LOBBY_ACTIVITY, onActivityResult finishes this screen.
     */
    private fun cancelRequest() {
        val intent = Intent(this, SsoWebViewActivityTribe::class.java)
        intent.putExtra("my_sso_url", "ng-portals-embed/rb/he/credit-and-mortgage/cancel-multichannel-loan-request")
        intent.putExtra("my_sso_name", "ביטול בקשת הלוואה")
        this.startActivityForResult(intent, 32)

    }

    /**
     * The dialog reports a boolean: true continues to the green-credit flow and false opens the
     * cancellation page, the same two actions as the status card.
     */
    private fun openMoreDetailsDailog(result: LoansWorldStatusLoanResponse) {
        mMoreLoanDetailsDialog = MoreLoanDetailsDialog(this, this.lifecycle) {
            if (it)
                getBrunchSuccess()
            else
                cancelRequest()
        }

        mMoreLoanDetailsDialog.initAdapters(result)
        mMoreLoanDetailsDialog.show()
    }

    private fun hideStatus() {
        mShadowLayout.visibility = View.GONE
    }

    private fun initAdapters(result: GetLoansResponse) {
        // The callback gets a product type plus ids. Type 1 goes to the moment-credit flow and
        // type 2 to the green-credit flow, and any other value does nothing after the id is
        // stored.
        mAdapter = CreditLobbyListAdapter(this.lifecycle) { it, creditProductId, creditGroupCode, unitedProductTypeCode ->
            mCreditProductId = creditProductId
            when (it) {
                1 -> {
                    // Comparing with true treats missing keys or a null flag as off, which shows
                    // the error dialog instead of opening the flow.
                    if (GreenStaticDataManager.mKeys?.keys?.momentLoanKey == true) {
                        this.startActivityForResult(
                            LoansSDK.getMomentCreditIntent(
                                this,
                                GreenStaticDataManager.isMale, mCreditProductId, false,
                                creditGroupCode, unitedProductTypeCode
                            ), 10010
                        )
                    } else {
                        mAlertDialog = createGenericDialog {
                            cancelable = false
                            isBgTransparent = false
                            title = GreenStaticDataManager.getStaticText(97)
                            setMessage(getString(R.string.error))
                            setNegativeBtnText(getString(R.string.general_close))
                        }.create()
                        mAlertDialog?.show()
                    }
                }
                2 -> {
                    // Same gate as type 1, but checked against the multi-channel key, with the
                    // remaining credit amount passed along.
                    if (GreenStaticDataManager.mKeys?.keys?.multiChannelLoanKey == true) {
                        this.startActivityForResult(
                            LoansSDK.getGreenCreditIntent(
                                this,
                                GreenStaticDataManager.isMale, false, mCreditProductId, mLoanRemaining,
                                false, creditGroupCode,
                                unitedProductTypeCode
                            ), 10010
                        )
                    } else {
                        mAlertDialog = createGenericDialog {
                            cancelable = false
                            isBgTransparent = false
                            title = GreenStaticDataManager.getStaticText(97)
                            setMessage(getString(R.string.error))
                            setNegativeBtnText(getString(R.string.general_close))
                        }.create()
                        mAlertDialog?.show()
                    }


                }
            }
        }
        // The indications are compared as text, so only a value whose string form is exactly "1"
        // adds a list. Immediate products go in first, and regular products are added after them.
        if (result.immediateCreditApprovalIndication.toString() == "1") {
            result.immediateCreditProductList?.let { mAdapter.setItems(it) }
        }

        if (result.creditProductApprovalIndication.toString() == "1") {
            result.creditProductList?.let { mAdapter.addItems(it) }
        }
        // Built last so the messages adapter exists before getLoanProduct attaches it.
        loadItems(result)


    }

    /**
     * The result code is checked first, so a refresh result from any screen reloads, whatever the
     * request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restarts the shimmer, reruns both view model requests, and makes the upload button
        // clickable again after an upload turned it off.
        if (resultCode == ConstantsCredit.REFRESH_LOBBY_ACTIVITY) {
            startLoading()
            mViewModel.load()
            mViewModel.getStatusLoan()
            mUploadButton.isClickable = true
        } else if (requestCode == DocumentsContainerView.IMAGE_FROM_CAMERA ||
            requestCode == DocumentsContainerView.IMAGE_FROM_GALLERY ||
            requestCode == DocumentsContainerView.DOCUMENT
        ) {
            // results of the pickers opened from the upload dialog
            if (resultCode == RESULT_OK && data != null) {
                // Only completed picks with data reach the upload dialog, and cancelled pickers
                // are ignored.
                mUploadDialogTribe.saveFiles(requestCode, data)

            }
        } else {
            // Any other return finishes this screen with 408. That includes the product flows and
            // the cancellation page when they do not send the refresh code.
            finishSetResult(408)
        }


    }

    /**
     * Only grantResults are checked, not requestCode. On success a new UploadDialogTribe is
     * created each time, so earlier picks are not carried over.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            mUploadDialogTribe = UploadDialogTribe(this, lifecycle)
            mUploadDialogTribe.setDialogInfo(mDialogInfo)
            // A missing handler for a picker intent shows a toast instead of crashing the
            // activity.
            mUploadDialogTribe.openCamera { request, intent ->
                try {
                    startActivityForResult(intent, request)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, "לא נמצאה תוכנה לצפיית הקובץ", Toast.LENGTH_SHORT).show()
                }

            }
            // The callback gets the chosen files. An empty selection just closes the dialog and
            // starts no upload.
            mUploadDialogTribe.uploadFinishButton { number ->
                filesToUpload = number.size

                if (filesToUpload > 0) {
                    // The button stays hidden and unclickable through the upload. Only the refresh
                    // branch of onActivityResult sets it clickable again.
                    mUploadButton.visibility = View.INVISIBLE
                    mUploadButton.isClickable = false
                    mUploadButton.isFocusableInTouchMode = false

                    // Frames 0 to 60 play while sending, and UploadFinished later plays 0 to 179
                    // once.
                    mUploadAnim.setMinAndMaxFrame(0, 60)
                    mUploadAnim.playAnimation()
                    mUploadAnim.visibility = View.VISIBLE
                    mUploadStatusText.visibility = View.VISIBLE
                    mUploadTextNum.text = getString(R.string.upload_files_num_wait, number.size.toString())
                    mUploadTextNum.visibility = View.VISIBLE
                    mViewModel.sendAttachments(number, true)
                    mUploadDialogTribe.dismiss()
                } else
                    mUploadDialogTribe.dismiss()

            }
        } else {
            showDialog()
        }

    }

    /**
     * Reports the screen view and the lobby event on every resume, not only the first. A null
     * reporter skips all three calls through the safe call.
     */
    override fun onResume() {
        super.onResume()
        LoansAnalytics.reporter?.reportScreenViewEvent("credit_lobby",this)
        LoansAnalytics.reporter?.reportCustomEvent(
                CREDIT_LOBBY,
                Providers.LoansAnalyticCustomEventProvider.Facebook,
                Providers.LoansAnalyticCustomEventProvider.Firebase
        )
        LoansAnalytics.reporter?.reportFacebookStandardEvent("fb_mobile_initiated_checkout", null)
    }
}
