/*
 * Shows the status of a loan request and lets the user attach documents to it. Shimmer
 * placeholders run while the view model loads, and each state on the view model's publisher then
 * does one of three things: fills the status card and details list, shows an empty page, or moves
 * the upload progress on. An upload starts from a throttled button that first asks for camera and
 * file permissions. Only when they are granted is an upload dialog built; its camera, gallery and
 * document picks return through onActivityResult and are saved into that dialog. A
 * REFRESH_LOBBY_ACTIVITY result reloads the status, while other unhandled results close the screen
 * with result 408.
 */
package com.dravevex.features.loanStatus

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.ArrayMap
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
import com.dravevex.base.adapter.KeyValueCommentAdapter
import com.dravevex.base.common.BaseVMActivity
import com.dravevex.base.common.CreditEmptyView
import com.dravevex.base.model.UserDataManager
import com.dravevex.features.greenCredit.utills.StatusLoanUtils
import com.dravevex.features.greenCredit.utills.UploadDialogTribe
import com.dravevex.features.loanStatus.model.LoanStatusPopulate
import com.dravevex.features.loanStatus.viewModels.LoanStatusActivityVM
import com.dravevex.features.loanStatus.viewModels.LoanStatusOrderState
import com.dravevex.staticloader.GreenStaticDataManager
import com.dravevex.utills.CameraAndFilesManager
import com.dravevex.utills.analytic.LoansAnalytics
import com.dravevex.utills.analytic.Providers
import com.jakewharton.rxbinding2.view.RxView
import com.ralraro.LoansSession
import com.ralraro.response.loan.LoansWorldStatusLoanResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.animations.AnimUtils
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

import unnamed.createGenericDialog
import com.dravevex.utills.ConstantsCredit
import android.content.pm.PackageManager
import com.dravevex.utills.attachFilesViews.DocumentsContainerView

class LoanStatusActivity : BaseVMActivity<LoanStatusActivityVM>() {

    override fun getViewModelClass(): Class<LoanStatusActivityVM> = LoanStatusActivityVM::class.java


    override fun getLayout(): Int = R.layout.activity_loan_status

    private lateinit var mStatusLoanDetailsList: RecyclerView
    private lateinit var mStatusLoanDetailsListAdapter: KeyValueCommentAdapter
    /**
     * Assigned only in onRequestPermissionsResult after permissions are granted, so picker results
     * handled in onActivityResult depend on that grant having happened earlier in this activity
     * instance.
     */
    private lateinit var mUploadDialogTribe: UploadDialogTribe

    private lateinit var mCreditZeroState: CreditEmptyView
    private lateinit var mShimmerGroup: Group

    private lateinit var mStatusTitleWrapper: ConstraintLayout
    private lateinit var mStatusTitle: AppCompatTextView
    private lateinit var mLoanPuorposTitle: AppCompatTextView
    private lateinit var mStatusLoanAmount: AppCompatTextView
    private lateinit var mAttentionText: AppCompatTextView
    private lateinit var mComment1Text: AppCompatTextView
    private lateinit var mComment2Text: AppCompatTextView
    private lateinit var mStatusLoanCancellationLink: AppCompatTextView

    private lateinit var mStatusLoanApproveButton: BottomBarView
    private lateinit var mCreditIntroCardNameShimmer: ShimmerTextView
    private lateinit var mCreditIntroCardTextShimmer: ShimmerTextView
    private lateinit var mCreditIntroCardValShimmer: ShimmerTextView
    private lateinit var mCreditIntroCardAmountShimmer: ShimmerTextView
    private lateinit var mCreditIntroCardButtonShimmer: ShimmerTextView
    private lateinit var mUploadStatusText: AppCompatTextView
    private lateinit var mUploadTextNum: AppCompatTextView
    private lateinit var mUploadButton: AppCompatTextView
    private lateinit var mUploadAnim: LottieAnimationView
    private lateinit var mStatusLoanCancellationLinkContainer: ClickableLinearLayout
    private lateinit var mToolbar: ToolbarView
    private lateinit var mShadowLayout: ShadowLayout
    private lateinit var mScrollView: ConstraintLayout

    /**
     * Text handed to the upload dialog; it is filled by getStatusLoanSuccess from static text 484
     * or from a matching server message.
     */
    private var mDialogInfo = ""
    private var mGenericAlertDialog: AlertDialog? = null

    /**
     * Size of the last batch passed to the view model, used as the divisor when UploadComplete
     * states are turned into a percentage.
     */
    private var filesToUpload = 0

    /**
     * Holds the current cancel-link subscription so that a repeated success state can dispose the
     * old one before subscribing again, leaving a single handler per click.
     */
    private var mCancelLinkDisposable: Disposable? = null

    /**
     * Shown when the permission request is refused; the dialog closes itself through the negative
     * button and does not close the activity.
     */
    private fun showDialog() {
        mGenericAlertDialog = createGenericDialog {
            setIconResource(R.drawable.ic_info_icon)
            isCloseDialogOnSameView = true
            cancelable = true
            setTitle(getString(R.string.permissions_title))
            isCloseActivityAfterError = false
            isMessageHasBulletList = true
            // The dialog is in bullet-list mode, and the '•' characters in the resource text are
            // swapped for '#' before display.
            setMessage(getString(R.string.permission_first_body).replace("•","#")) //NO_STATIC
            cancelable = true
            setNegativeBtnText("סגור") //NO_STATIC
            negativeClickListener {
                mGenericAlertDialog?.dismiss()
            }

        }.create()
        mGenericAlertDialog?.show()
    }

    override fun initView() {
        // Stores the "isMail" extra in the shared GreenStaticDataManager.isMale, defaulting to
        // false; the lobby, point-of-sale and loan request intents later read it from there.
        GreenStaticDataManager.isMale = intent.getBooleanExtra("isMail", false) //NO_STATIC
        mCreditZeroState = findViewById(R.id.loan_status_zero_state)
        mToolbar = findViewById(R.id.loan_status_toolbar)
        mShimmerGroup = findViewById(R.id.loan_status_shimmer_group)
        mCreditIntroCardNameShimmer = findViewById(R.id.loan_status_card_name_shimmer)
        mCreditIntroCardTextShimmer = findViewById(R.id.loan_status_card_text_shimmer)
        mCreditIntroCardValShimmer = findViewById(R.id.loan_status_card_val_shimmer)
        mCreditIntroCardAmountShimmer = findViewById(R.id.loan_status_card_amount_shimmer)
        mCreditIntroCardButtonShimmer = findViewById(R.id.loan_status_card_button_shimmer)
        mStatusTitleWrapper = findViewById(R.id.status_title_wrapper)
        mStatusTitle = findViewById(R.id.status_loan_title)
        mLoanPuorposTitle = findViewById(R.id.loan_purpose_title)
        mStatusLoanAmount = findViewById(R.id.loan_amount)
        mStatusLoanApproveButton = findViewById(R.id.status_loan_approve_button)
        mStatusLoanCancellationLink = findViewById(R.id.status_loan_cancellation_link)
        mStatusLoanCancellationLinkContainer = findViewById(R.id.status_loan_cancellation_link_container)
        mShadowLayout = findViewById(R.id.loan_status_list)
        mScrollView = findViewById(R.id.loan_status_scroll)
        mAttentionText = findViewById(R.id.attention_loan_amount)
        mComment1Text = findViewById(R.id.status_loan_card_loan_comment1)
        mComment2Text = findViewById(R.id.status_loan_card_loan_comment2)
        mUploadStatusText = findViewById(R.id.upload_status_text)
        mUploadAnim = findViewById(R.id.upload_anim)
        mUploadTextNum = findViewById(R.id.upload_text_number)
        mUploadButton = findViewById(R.id.upload_button_lobby)
        mStatusLoanDetailsList = findViewById(R.id.status_loan_details_list)

        // Taps are throttled by Constants.BUTTON_DURATION milliseconds, so a burst of taps issues
        // one permission request; the answer arrives in onRequestPermissionsResult.
        mBaseCompositeDisposable.add(RxView.clicks(mUploadButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            ActivityCompat.requestPermissions(this,
                CameraAndFilesManager.PERMISSIONS, CameraAndFilesManager.mPermissionRequest)})

        setToolbar()
    }

    /**
     * Replaces the content with the empty page: the scroll content is hidden and shimmering stops
     * before the text and animation are set. The bottom button is added only when button is true,
     * and its click opens the credit lobby (partyNickName is passed for both name arguments) and
     * finishes this screen.
     */
    private fun onEmptyState(data: String, button: Boolean) {
        mScrollView.visibility = View.GONE
        stopLoading()
        mCreditZeroState.setTextEmptyPage(data)
        mCreditZeroState.setLottieEmptyPage(R.raw.coffe_and_documnet)
        if (button) {
            mCreditZeroState.setButtonConfigEmptyPage(BottomButtonConfig.Builder()
                .setText(GreenStaticDataManager.getStaticText(446)).setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT).build())
            mCreditZeroState.setClickListener {
                startActivity(
                    LoansSDK.getCreditLobbyIntent(
                        this, GreenStaticDataManager.isMale, UserDataManager.partyNickName, UserDataManager.partyNickName
                    )
                )
                finish()
            }
        }
        mCreditZeroState.visible()
        mCreditZeroState.startEnterAnimation(lifecycle)
    }

    /**
     * Counterpart of startLoading: hides the placeholder group and stops each of the five shimmer
     * views.
     */
    private fun stopLoading() {
        mShimmerGroup.visibility = View.GONE
        mCreditIntroCardNameShimmer.stopShimmering()
        mCreditIntroCardTextShimmer.stopShimmering()
        mCreditIntroCardValShimmer.stopShimmering()
        mCreditIntroCardAmountShimmer.stopShimmering()
        mCreditIntroCardButtonShimmer.stopShimmering()
    }

    private fun setToolbar() {
        val toolbarConfig = ToolbarConfig(GreenStaticDataManager.getStaticText(76), UserDataManager.partyNickName, false)
        mToolbar.applyConfig(toolbarConfig)
        // Both toolbar callbacks close the screen with result 408, the same result used for
        // unhandled activity results.
        mToolbar.setToolbarListeners(lifecycle, { finishSetResult(408) }, { finishSetResult(408) })
    }

    override fun observe() {
        // Sets a fresh LoanStatusPopulate on the view model before subscribing, so the view model
        // starts from a new populator each time observe runs.
        mViewModel.populator.value = LoanStatusPopulate()
        mBaseCompositeDisposable.add(mViewModel.mPublisher.subscribe { state ->
            when (state) {
                is LoanStatusOrderState.StatusLoanSuccess -> {
                    getStatusLoanSuccess(state.data)
                }
                is LoanStatusOrderState.StatusNoLoan -> {
                    onEmptyState(state.staticText, state.showBtn)
                }
                is LoanStatusOrderState.UploadFinished -> {
                    // Extends the upload animation to frame 179 and plays it once, continuing past
                    // the 0–60 segment that ran while files were being sent.
                    mUploadAnim.setMinAndMaxFrame(0, 60 + 119)
                    mUploadAnim.playAnimation()
                    mUploadAnim.repeatCount = 0
                    mUploadStatusText.text = "100%"
                    AnimUtils.AnimUtilsBuilder().animateViewToFadeOut(mUploadStatusText, 500).build().start()
                    mUploadTextNum.text = "המסמכים צורפו בהצלחה" //NO_STATIC
                    // After success, clears the folder the camera and files manager writes picked
                    // files into.
                    CameraAndFilesManager("", this).deleteAllFromFolder()
                }
                is LoanStatusOrderState.UploadComplete -> {
                    // state.number is read as files still pending: with filesToUpload 4 and number
                    // 3 this gives 100 - 300/4 = 25%, and with 3 files and number 2, integer
                    // division gives 100 - 66 = 34%.
                    mUploadStatusText.text = ((100 - (state.number * 100 / filesToUpload)).toString() + "%") //NO_STATIC
                }
            }

        })
    }

    /**
     * Called for each StatusLoanSuccess state; it must tolerate repeats, which is why the adapter
     * is rebuilt and the cancel subscription is replaced.
     */
    private fun getStatusLoanSuccess(data:LoansWorldStatusLoanResponse) {
        stopLoading()
        mDialogInfo=GreenStaticDataManager.getStaticText(484)
        // Null messages are skipped; if several messages carry one of the listed codes, the last
        // one's description wins over the default text.
        data.metadata?.messages?.forEach {
            it?.let { message ->
                when (message.messageCode) {
                    2000021, 2000022, 2040806, 2040399 -> {
                        mDialogInfo = message.messageDescription.toString()
                    }
                }
            }
        }

        initAdapters(data)

        // The approve button's left action leaves this screen for the next loan flow with the same
        // response data.
        mStatusLoanApproveButton.mLeftClicked = { getBrunchSuccess(data) }

        mCancelLinkDisposable?.dispose()
        val cancelLinkDisposable = RxView.clicks(mStatusLoanCancellationLink).throttleFirst(Constants.BUTTON_DURATION.toLong(),
            TimeUnit.MILLISECONDS).subscribe { cancelRequest() }
        mCancelLinkDisposable = cancelLinkDisposable
        mBaseCompositeDisposable.addAll(cancelLinkDisposable)
        //REPORT_ANALYTICS
        val statusType: ArrayMap<String, String> = ArrayMap()
        // Maps the request status to an analytics label: codes 7, 8 and 9 all report
        // "partially_approved", and any other value reports an empty label.
        when (data.requestStatusCode) {
            "1" -> statusType["status"] = "whaiting" //NO_STATIC
            "2" -> statusType["status"] = "approved" //NO_STATIC
            "4" -> statusType["status"] = "reject" //NO_STATIC
            "7" -> statusType["status"] = "partially_approved" //NO_STATIC
            "8" -> statusType["status"] = "partially_approved" //NO_STATIC
            "9" -> statusType["status"] = "partially_approved" //NO_STATIC
            else -> { statusType["status"] = "" //NO_STATIC
            }
        }
        if (data.requestStatusCode == null) statusType["status"] = ""

        // The reporter is nullable, so both events are silently skipped when no reporter is set.
        LoansAnalytics.reporter?.reportCustomEvent(Pair("credit_multichannel_status", statusType), Providers.LoansAnalyticCustomEventProvider.Firebase,Providers.LoansAnalyticCustomEventProvider.Facebook)
        LoansAnalytics.reporter?.reportScreenViewEvent("credit_multichannel_status",this)
    }

    /**
     * Uses request code 32; unless the web view returns REFRESH_LOBBY_ACTIVITY, that code falls
     * into the else branch of onActivityResult and closes this screen with 408.
     */
    private fun cancelRequest() {
        startActivityForResult(
            Intent(this, SsoWebViewActivityTribe::class.java)
                .putExtra("my_sso_url", "ng-portals-embed/rb/he/credit-and-mortgage/cancel-multichannel-loan-request")
                .putExtra("my_sso_name", "ביטול בקשת הלוואה")
            ,32 )
    }

    /**
     * A pointOfSale flag that is exactly true opens the point-of-sale flow; false or null opens
     * the loan request flow. This screen finishes in both cases.
     */
    private fun getBrunchSuccess(data:LoansWorldStatusLoanResponse) {
        if (data.indications?.pointOfSale == true) {
            startActivity(
                LoansSDK.getPointOfSaleFlowIntent(
                    this, GreenStaticDataManager.isMale, null, UserDataManager.partyNickName, UserDataManager.partyFirsName, null,
                    false, null, true, LoansSession.instance.legacyLoanData
                )
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        } else {
            startActivity(
                LoansSDK.getLoanRequestIntent(
                    this, GreenStaticDataManager.isMale, UserDataManager.partyNickName, null, null, false, true, false, true, LoansSession.instance.legacyLoanData, null
                  )
            )
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is checked before the request code, so REFRESH_LOBBY_ACTIVITY reloads
        // the status whatever screen returned it.
        when (resultCode) {
            ConstantsCredit.REFRESH_LOBBY_ACTIVITY -> {
                startLoading()
                mViewModel.load()
                // Re-enables the upload button, which the upload-finish callback disabled while
                // files were being sent.
                mUploadButton.isClickable = true
            }
            else -> when (requestCode) {
                // Picker results are saved only when they are RESULT_OK with data; a cancelled
                // pick is ignored and does not close the screen.
                DocumentsContainerView.IMAGE_FROM_CAMERA, DocumentsContainerView.IMAGE_FROM_GALLERY, DocumentsContainerView.DOCUMENT -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        mUploadDialogTribe.saveFiles(requestCode, data)
                    }
                }
                else -> finishSetResult(408)
            }
        }
    }

    private fun startLoading() {
        mShimmerGroup.visibility = View.VISIBLE
        mCreditIntroCardNameShimmer.startShimmering()
        mCreditIntroCardTextShimmer.startShimmering()
        mCreditIntroCardValShimmer.startShimmering()
        mCreditIntroCardAmountShimmer.startShimmering()
        mCreditIntroCardButtonShimmer.startShimmering()
    }

    //PERMISSION
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // A new UploadDialogTribe is built on each grant, so callbacks registered on a previous
        // instance are no longer used.
        if (mViewModel.grantedPermissions(grantResults, PackageManager.PERMISSION_GRANTED)) {
            mUploadDialogTribe = UploadDialogTribe(this, lifecycle)
            mUploadDialogTribe.setDialogInfo(mDialogInfo)
            // The dialog supplies the picker intent and request code; if no app can handle the
            // intent, a toast is shown instead of crashing.
            mUploadDialogTribe.openCamera { requestCode, intent ->
                try {
                    startActivityForResult(intent, requestCode)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, "לא נמצאה תוכנה לצפיית הקובץ", Toast.LENGTH_SHORT).show() //NO_STATIC
                } }
            // Receives the files chosen in the dialog; an empty list only dismisses the dialog and
            // sends nothing.
            mUploadDialogTribe.uploadFinishButton { fileToUpload ->
                run {
                    filesToUpload = fileToUpload.size
                    if (fileToUpload.size > 0) {
                        // The button is hidden and made unclickable so a second upload cannot
                        // start before a reload re-enables it.
                        mUploadButton.visibility = View.INVISIBLE
                        mUploadButton.isClickable = false
                        mUploadButton.isFocusableInTouchMode = false
                        // Plays frames 0–60 as the waiting segment; UploadFinished later plays on
                        // to frame 179.
                        mUploadAnim.setMinAndMaxFrame(0, 60)
                        mUploadAnim.playAnimation()
                        mUploadAnim.visibility = View.VISIBLE
                        mUploadStatusText.visibility = View.VISIBLE
                        mUploadTextNum.text = getString(R.string.upload_files_num_wait, fileToUpload.size.toString())
                        mUploadTextNum.visibility = View.VISIBLE
                        // Sends the batch through the view model, whose later UploadComplete and
                        // UploadFinished states drive the progress shown here.
                        mViewModel.sendAttachments(fileToUpload, true)
                        mUploadDialogTribe.dismiss()
                    }else{
                        mUploadDialogTribe.dismiss() }
                }
            }
        } else showDialog()
    }

    /**
     * Rebuilds the details adapter for each success state. The card views are handed to
     * StatusLoanUtils.getStatusLogic together with the response, and helper.loanDetails is read
     * only after that call.
     */
    fun initAdapters(data:LoansWorldStatusLoanResponse) {
        mStatusLoanDetailsListAdapter = KeyValueCommentAdapter()
        val helper = StatusLoanUtils()
        helper.getStatusLogic(
            applicationContext, data, mStatusTitleWrapper, mStatusTitle, mLoanPuorposTitle, mStatusLoanAmount,
            mStatusLoanApproveButton, mStatusLoanCancellationLink, mStatusLoanCancellationLinkContainer, mScrollView, mAttentionText,
            mComment1Text, mComment2Text, mUploadButton, mUploadStatusText, mUploadAnim, mUploadTextNum
        )

        mStatusLoanDetailsListAdapter.setItems(helper.loanDetails)
        mStatusLoanDetailsList.layoutManager = LinearLayoutManager(mStatusLoanDetailsList.context)
        mStatusLoanDetailsList.adapter = mStatusLoanDetailsListAdapter
    }

}
