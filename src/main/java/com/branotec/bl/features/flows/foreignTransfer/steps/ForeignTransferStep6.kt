/*
 * Shows the final, post-approval screen of a foreign transfer flow. Shimmer placeholders show
 * until the view model's live data reports a result; an approval fills summary rows, amounts,
 * comment, accounts, commissions and messages, and plays a coin animation. initView must run
 * first, because it assigns the lateinit views and the adapter that initSuccess uses. initSuccess
 * copies response values into the m-prefixed string and number fields, and shareClick later reads
 * those fields to build the share sheet. Both bottom buttons set an activity result, post a
 * home-page update request and finish the wizard.
 */
package com.branotec.bl.features.flows.foreignTransfer.steps

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.ForeignSummaryAdapter
import com.branotec.bl.features.common.dialogs.ShareTransferInformationDialog
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.common.view.ForeignCommissionView
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferFlowState
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferStep6VM
import com.branotec.bl.managers.WhatsNewUpdateRequestLiveData
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.model.ForeignTransferListItem
import com.branotec.bl.model.SharingInformationItem
import com.branotec.bl.model.WorldFowardWrapper
import com.branotec.bl.model.pullpullatur.ForeignTransferPopulate
import com.branotec.bl.model.response.foreignTransfers.ForeignTransferApproveResponse
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.formatTime
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatNumbers
import com.branotec.utils.extenssion.formatToSmallSymbol
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.visible
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.shareScreen
import com.branotec.utils.widgets.ExpandableLayoutWithTitle
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

import java.util.concurrent.TimeUnit

class ForeignTransferStep6 : BaseVMFlowFragment<ForeignTransferPopulate, ForeignTransferStep6VM>(ForeignTransferStep6VM::class.java) {

    /**
     * The coin slide animator, kept in a field so onDestroyView can cancel it and drop the
     * reference.
     */
    private var anim_2: ObjectAnimator? = null

    /**
     * Credit currency code taken from the response; it stays -1 until initSuccess runs, and
     * startLottie uses it to pick an animation.
     */
    private var mCurrencyCode = -1
    private var mSign = ""

    /**
     * Display and share values captured by initSuccess and read later by shareClick; until a
     * success arrives they keep these empty or -1 defaults.
     */
    private var mFromAccountShareText = ""
    private var mToAccountNameText = ""
    private var mDeliveryDateText = ""
    private var mExecutingDateText = ""
    private var mBankName = ""
    private var mBranchNumber = ""
    private var mCreditedBankNumber = -1
    private var mAmountText = ""
    private var mReferenceNumber = ""
    private var mCurrencyDescription = ""
    private var mShareComment = ""
    private var toAccount: String = ""
    /**
     * Nullable because it can come from populate's accountNumber; shareClick turns null into an
     * empty string.
     */
    private var toAccountNumber: String? = ""
    private var mRegularComment = ""
    private var mTime = ""


    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mAmount: AppCompatTextView
    private lateinit var mDebitAmount: AppCompatTextView
    private lateinit var mComment: AppCompatTextView
    private lateinit var mExpandableTextWithTitle: ExpandableLayoutWithTitle
    private lateinit var mLottie: LottieAnimationView
    private lateinit var mFromAccountIV: AppCompatImageView
    private lateinit var mToAccountIV: AppCompatImageView
    private lateinit var mFromAccount: AppCompatTextView
    private lateinit var mFromAccountName: AppCompatTextView
    private lateinit var mToAccount: AppCompatTextView
    private lateinit var mToAccountName: AppCompatTextView
    private lateinit var mShareContainer: LinearLayout
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mAmountShimmer: ShimmerTextView
    private lateinit var mCommentShimmer: ShimmerTextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mLottieShimmer: ShimmerProfile
    private lateinit var mShareShimmer: ShimmerTextView
    private lateinit var mSeparatorView: View
    private lateinit var mCommissionsView: ForeignCommissionView
    private lateinit var mCommissionShimmer: ShimmerTextView
    private lateinit var mCommissionNotificationMessage: AppCompatTextView
    private lateinit var mContainerAccessibility: View


    private lateinit var mAdapter: ForeignSummaryAdapter
    private lateinit var share: SharingInformationItem

    override fun getLayout(): Int {
        return R.layout.fragment_foreign_transfer_step6
    }

    /**
     * Views are looked up before handleShimmering(true) and the other init calls, since every
     * later step reads these lateinit fields.
     */
    override fun initView(view: View) {
        super.initView(view)

        mButtonsView = view.findViewById(R.id.foreign_transfer_6_buttons_view)
        mTitle = view.findViewById(R.id.foreign_transfer_6_title)
        mAmount = view.findViewById(R.id.foreign_transfer_6_amount)
        mDebitAmount = view.findViewById(R.id.foreign_transfer_6_debit_amount)
        mComment = view.findViewById(R.id.foreign_transfer_6_comment)
        mExpandableTextWithTitle = view.findViewById(R.id.foreign_transfer_6_attention)
        mLottie = view.findViewById(R.id.foreign_transfer_6_lottie)
        mFromAccountIV = view.findViewById(R.id.foreign_transfer_6_from_account_iv)
        mToAccountIV = view.findViewById(R.id.foreign_transfer_6_to_account_iv)
        mFromAccount = view.findViewById(R.id.foreign_transfer_6_from_account)
        mFromAccountName = view.findViewById(R.id.foreign_transfer_6_from_account_name)
        mToAccount = view.findViewById(R.id.foreign_transfer_6_to_account)
        mToAccountName = view.findViewById(R.id.foreign_transfer_6_to_account_name)
        mShareContainer = view.findViewById(R.id.foreign_transfer_6_share_container)
        mTitleShimmer = view.findViewById(R.id.foreign_transfer_6_title_shimmer)
        mAmountShimmer = view.findViewById(R.id.foreign_transfer_6_amount_shimmer)
        mCommentShimmer = view.findViewById(R.id.foreign_transfer_6_comment_shimmer)
        mRecyclerView = view.findViewById(R.id.foreign_transfer_step_6_List)
        mSeparatorView = view.findViewById(R.id.foreign_transfer_step_6_separator)
        mLottieShimmer = view.findViewById(R.id.foreign_transfer_6_lottie_shimmer)
        mShareShimmer = view.findViewById(R.id.foreign_transfer_6_share_shimmer)
        mCommissionsView = view.findViewById(R.id.foreign_transfer_6_commissions)
        mCommissionNotificationMessage = view.findViewById(R.id.foreign_transfer_step6_commissions_message)
        mCommissionShimmer = view.findViewById(R.id.foreign_transfer_6_commissions_shimmer)
        mContainerAccessibility = view.findViewById(R.id.foreign_transfer_6_container_accessibility)

        handleShimmering(true)
        initTextFields()
        initBtnLogic()
        initShareLogic()
    }

    /**
     * Switches the screen between its loading look and its loaded look: placeholders and disabled
     * buttons while loading, real content and enabled buttons once loaded.
     */
    private fun handleShimmering(isOnLoading: Boolean) {
        // The four account texts are hidden whatever the flag says; only the end listener of the
        // coin animation in startLottie shows them again.
        mFromAccount.visibility = View.INVISIBLE
        mFromAccountName.visibility = View.INVISIBLE
        mToAccount.visibility = View.INVISIBLE
        mToAccountName.visibility = View.INVISIBLE

        when {
            isOnLoading -> mTitleShimmer.startShimmering()
            else -> mTitleShimmer.stopShimmering()
        }

        when {
            isOnLoading -> mAmountShimmer.startShimmering()
            else -> mAmountShimmer.stopShimmering()
        }

        when {
            isOnLoading -> mCommentShimmer.startShimmering()
            else -> mCommentShimmer.stopShimmering()
        }

        when {
            isOnLoading -> mLottieShimmer.startShimmering()
            else -> mLottieShimmer.stopShimmering()
        }

        when {
            isOnLoading -> mShareShimmer.startShimmering()
            else -> mShareShimmer.stopShimmering()
        }

        when {
            isOnLoading -> mCommissionShimmer.startShimmering()
            else -> mCommissionShimmer.stopShimmering()
        }

        when {
            // Both buttons stay disabled while loading, so the wizard cannot finish before the
            // approval result arrives.
            isOnLoading -> mButtonsView.disableLeftButton()
            else -> mButtonsView.enableLeftButton()
        }

        when {
            isOnLoading -> mButtonsView.disableRightButton()
            else -> mButtonsView.enableRightButton()
        }

        // Shimmers are GONE once loaded so they take no space, while real content is only
        // INVISIBLE during loading so the layout keeps its size.
        mTitleShimmer.visibility = if (isOnLoading) View.VISIBLE else View.GONE
        mAmountShimmer.visibility = if (isOnLoading) View.VISIBLE else View.GONE
        mCommentShimmer.visibility = if (isOnLoading) View.VISIBLE else View.GONE
        mLottieShimmer.visibility = if (isOnLoading) View.VISIBLE else View.GONE
        mFromAccountIV.visibility = if (isOnLoading) View.VISIBLE else View.GONE
        mCommissionShimmer.visibility = if (isOnLoading) View.VISIBLE else View.GONE
        mShareShimmer.visibility = if (isOnLoading) View.VISIBLE else View.GONE
        mCommissionsView.visibility = if (isOnLoading) View.VISIBLE else View.GONE

        mTitle.visibility = if (isOnLoading) View.INVISIBLE else View.VISIBLE
        mAmount.visibility = if (isOnLoading) View.INVISIBLE else View.VISIBLE
        mComment.visibility = if (isOnLoading) View.INVISIBLE else View.VISIBLE
        mRecyclerView.visibility = if (isOnLoading) View.INVISIBLE else View.VISIBLE
        mSeparatorView.visibility = if (isOnLoading) View.INVISIBLE else View.VISIBLE
        mLottie.visibility = if (isOnLoading) View.INVISIBLE else View.VISIBLE
        mFromAccountIV.visibility = if (isOnLoading) View.INVISIBLE else View.VISIBLE
        mExpandableTextWithTitle.visibility = if (isOnLoading) View.INVISIBLE else View.VISIBLE
        mShareContainer.visibility = if (isOnLoading) View.INVISIBLE else View.VISIBLE
        mCommissionsView.visibility = if (!isOnLoading) View.VISIBLE else View.INVISIBLE
    }

    private fun initTextFields() {
        mFromAccountIV.bringToFront()
    }

    /**
     * Builds two bottom buttons from static texts 1349 and 1951, wires their clicks, and creates
     * the summary list adapter that initSuccess fills later.
     */
    private fun initBtnLogic() {
        // Registers the bottom bar as a lifecycle observer so it receives this fragment's
        // lifecycle events.
        lifecycle.addObserver(mButtonsView)
        mButtonConfig = BottomConfig(BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1349))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                .setStyle(R.style.FlowFinalStepEnabledButton)
                .build(),
                BottomButtonConfig.Builder()
                        .setText(StaticDataManager.getStaticText(1951))
                        .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                        .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                        .setButtonSize(BottomButtonConfig.ButtonSize.SMALL_135)
                        .setStyle(R.style.FlowFinalStepEnabledButton)
                        .build()
        )
        mButtonsView.setBottomConfig(mButtonConfig)
        // Left button: post the home-page update, set result code 1984 on the activity and finish
        // the wizard through mClickButtons, which may be null.
        mButtonsView.setMLeftClicked {
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(6, 0, false, 2, 8))
            activity?.setResult(1984)
            mClickButtons?.finishWizrd()
        }
        // Right button: same finish path, but the result is code 2 with extra go_to_inner_world
        // set to 6, and it is set before the update request is posted.
        mButtonsView.setMRightClicked {
            val returnIntent = Intent()
            returnIntent.putExtra("go_to_inner_world", 6)
            activity?.setResult(2, returnIntent)
            WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(6, 0, false, 2, 8))
            mClickButtons?.finishWizrd()
        }
        // mAdapter is created here, so initSuccess, which calls setItems, depends on initView
        // having run.
        mAdapter = ForeignSummaryAdapter(lifecycle)
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
    }

    /**
     * Close and back from the toolbar do the same thing: they report RESULT_OK and post a wrapper
     * whose values differ from those the bottom buttons post.
     */
    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1, 0))
    }

    override fun toolbarBackListeners() {
        activity?.setResult(Activity.RESULT_OK)
        WhatsNewUpdateRequestLiveData.updateAllHomePageRequest(WorldFowardWrapper(0, 0, false, -1, 0))
    }

    /**
     * Only Error and ApproveSuccess states are handled; every other state is ignored. Observation
     * is tied to this fragment's lifecycle.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this, { state ->
            when (state) {
                is ForeignTransferFlowState.Error -> showError()
                is ForeignTransferFlowState.ApproveSuccess -> initSuccess(state.data)
                else -> {}
            }
        })
    }


    @SuppressLint("SetTextI18n")
    private fun initSuccess(response: ForeignTransferApproveResponse) {
        activity?.setResult(Activity.RESULT_OK)
        handleShimmering(false)

        WorldRefreshManager.shouldRefreshCheckingAccountWorld = true
        WorldRefreshManager.shouldRefreshWhatsNewWorld = true

        mCurrencyCode = response.creditCurrencyCode

        // Summary rows are added in a fixed order (executing date and time, delivery date,
        // reference), and each one is skipped when its field is null. For example, a response with
        // only a reference number gives a one-row list.
        val list: ArrayList<ForeignTransferListItem> = arrayListOf()

        response.executingDate?.let {
            //Date
            mExecutingDateText = it.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString()
            //Time
            mTime = response.executingTime?.formatTime(4)?.dateFormat("HHmm", "HH:mm").toString()

            // The row text is the date, a comma, static text 1274 and then the time.
            val content = "$mExecutingDateText, ${StaticDataManager.getStaticText(1274)} $mTime"
            list.add(ForeignTransferListItem(StaticDataManager.getStaticText(1398), content))
        }

        if (response.deliveryDate != null) {
            //Date
            mDeliveryDateText = response.deliveryDate?.parseToDate("yyyyMMdd")?.formatToPattern("dd.MM.yy").toString()
            list.add(ForeignTransferListItem(StaticDataManager.getStaticText(1346), mDeliveryDateText))
        }

        response.eventReferenceNumber?.let {
            mReferenceNumber = it
            list.add(ForeignTransferListItem(StaticDataManager.getStaticText(109), it))
        }

        mAdapter.setItems(list)

        when {
            // The total is compared as text, so only exactly "0.0" or "0" counts as no commission.
            // For example, "0.0" shows the disclosure message, while "0.00" or "12.5" shows the
            // commission view.
            response.eventCommissionsTotalAmount == "0.0" || response.eventCommissionsTotalAmount == "0" -> {
                emptyCommissions(response)
            }
            else -> prepareCommissionView(response)
        }

        startLottie()

        // Computed before the amount and debit lines below, which both prefix values with this
        // symbol.
        mSign = CurrencyHelper().getCurrency(response.creditCurrencyCode).toString()

        mTitle.text = StaticDataManager.getStaticText(2342)
        response.deliveryAmount?.let {
            mAmountText = it
            mAmount.formatToSmallSymbol(mSign, it, 0.7F)
        }
        // The debit line is compared as text with the delivery amount and is made visible only
        // when the two strings differ and the debit is not null. For example, "100" against "100"
        // leaves it untouched.
        if(response.calculatedDebitEventAmount != response.deliveryAmount){
            response.calculatedDebitEventAmount?.let {
                mDebitAmount.text = "${StaticDataManager.getStaticText(6278)} $mSign${it.formatNumbers()}"
                mDebitAmount.visible()

            }
        }
        when {
            // When the party comment is non-empty it is shown with a label and also kept
            // unlabelled for sharing; otherwise the comment view is removed from the layout.
            response.partyComment.isNullOrEmpty().not() -> {
                mComment.text = "${StaticDataManager.getStaticText(1338)} ${response.partyComment}"
                mRegularComment = response.partyComment ?: ""
                mComment.visible()
            }
            else -> mComment.gone()
        }

        // Only bank number 12 gets a bank name, taken from static text 3274; for any other number
        // mBankName stays empty in the share data.
        if (response.creditedBankNumber == 12) {
            mBankName = StaticDataManager.getStaticText(3274)
        }
        // Branch and account number are overwritten only when present, so a null keeps the earlier
        // value; toAccountNumber may still hold the one from populate.
        response.creditedBranchNumber?.let {
            mBranchNumber = it
        }

        response.creditedAccountNumber?.let {
            toAccountNumber = it
        }

        response.debitCurrencyLongDescription?.let {
            mCurrencyDescription = it
        }

        mCreditedBankNumber = response.creditedBankNumber

        response.payingAccountName?.let {
            mFromAccountName.text = "${StaticDataManager.getStaticText(111)} $it"
            mFromAccountShareText = it
        }

        mFromAccount.text = "${response.payingBranchNumber}-${response.payingAccountNumber}\n${StaticDataManager.getStaticText(3274)}"

        // When the response has no credited account name, the name stored earlier by populate is
        // used instead.
        response.creditedAccountName?.let {
            mToAccountNameText = it
        }
        // The recipient name is put into static text 107 with findAndReplace, and mToAccount is
        // rewritten here whatever populate set earlier.
        mToAccountName.text = StaticDataManager.getStaticText(107).findAndReplace(mToAccountNameText)
        mToAccount.text = "${response.creditedBranchNumber}-${response.creditedAccountNumber}\n${StaticDataManager.getStaticText(3274)}"
        setFyi(response)
        // The accessibility container gets one description joining the amount, comment and both
        // account texts, so a screen reader reads the whole summary at once.
        mContainerAccessibility.contentDescription = "${getString(R.string.transfers_on_amount_content_description)} " +
                "${mAmount.text} ${mComment.text} " +
                "${mFromAccountName.text} ${mFromAccount.text} ${mToAccountName.text} ${mToAccount.text} "
    }

    /**
     * Only the first commission entry is passed to the view. If the list is null or empty nothing
     * is set here, but the view is still made visible.
     */
    private fun prepareCommissionView(response: ForeignTransferApproveResponse?) {
        response?.commissions?.firstOrNull()?.let {
            mCommissionsView.setFCommissionsData(
                    it,
                    StaticDataManager.getStaticText(2508),
                    response.foreignCurrencyCommissionsTotalAmountFieldShortMessageText)
        }
        mCommissionsView.visible()
    }

    /**
     * Shows the notification message instead of the commission view. The view is made invisible
     * rather than gone, so it keeps its space. The message text is replaced only when a disclosure
     * description exists.
     */
    private fun emptyCommissions(response: ForeignTransferApproveResponse?) {
        mCommissionNotificationMessage.visible()
        mCommissionsView.invisible()
        response?.fullDisclosureMessage?.messageDescription?.let {
            mCommissionNotificationMessage.text = it
        }
    }

    /**
     * Codes 19, 27 and 100 choose a coin animation; any other code leaves the animation that the
     * layout set.
     */
    private fun startLottie() {
        // Currency codes: dollar, pound, euro
        when (mCurrencyCode) {
            19 -> mLottie.setAnimation(R.raw.rolling_coin_dollar)
            27 -> mLottie.setAnimation(R.raw.rolling_coin_pound)
            100 -> mLottie.setAnimation(R.raw.rolling_coin_euro)
        }
        mLottie.playAnimation()
        mLottie.setSpeed(1.5F)

        // The end X is the recipient icon's screen X position plus 3dp, so the coin slides across
        // to that icon in 900 ms.
        val loc = IntArray(2)
        mToAccountIV.getLocationOnScreen(loc)
        val endXPoint = loc[0]

        anim_2 = ObjectAnimator.ofFloat(mLottie, "x", endXPoint.toFloat() + 3.dpToPx())
        anim_2?.duration = 900L
        anim_2?.addListener(object : AnimatorListenerAdapter() {
            // When the slide ends, the four account texts are made visible. Three of them fade in,
            // and the recipient name appears without a fade.
            override fun onAnimationEnd(animation: Animator) {
                mFromAccount.visibility = View.VISIBLE
                mFromAccountName.visibility = View.VISIBLE
                mToAccount.visibility = View.VISIBLE
                mToAccountName.visibility = View.VISIBLE


                mFromAccount.startAnimation(
                        AnimationUtils.loadAnimation(context,
                                R.anim.transfer_lottie_fade_in)
                )
                mFromAccountName.startAnimation(
                        AnimationUtils.loadAnimation(context,
                                R.anim.transfer_lottie_fade_in)
                )
                mToAccount.startAnimation(
                        AnimationUtils.loadAnimation(context,
                                R.anim.transfer_lottie_fade_in)
                )
            }
        })
        anim_2?.start()
    }

    /**
     * Builds the information section from a newly inflated TextView. If the inflated root is not a
     * TextView, nothing here runs, including hiding the section.
     */
    private fun setFyi(response: ForeignTransferApproveResponse) {
        (LayoutInflater.from(context).inflate(R.layout.item_text_layout, null) as? TextView)?.let { textView ->

            val text = StringBuilder()
            val shareText = StringBuilder()

            // The bonus message goes only into the displayed text, not into the share text.
            response.bonusMessage?.let {
                it.messageDescription?.let { bonus ->
                    text.append(bonus)
                }
            }
            // Each message is preceded by a blank line once its buffer is non-empty, and the
            // separator is added even when that message's description is null. For example, bonus
            // B with messages M1 and M2 shows "B\n\nM1\n\nM2" but shares "M1\n\nM2".
            response.messages?.let { messages ->
                for (i in messages) {
                    if (text.isNotEmpty()) {
                        text.append("\n\n")
                    }
                    if(shareText.isNotEmpty()){
                        shareText.append("\n\n")
                    }
                    i?.messageDescription?.let {
                        text.append(it)
                        shareText.append(it)
                    }
                }
            }

            when {
                // An empty result removes the section. mShareComment is set only in the other
                // branch, so it keeps its earlier value when there is no text.
                text.isEmpty() -> mExpandableTextWithTitle.gone()
                else -> {
                    mShareComment = shareText.toString()
                    with(textView) {
                        this.text = text.toString()
                        textSize = 15F
                        setPadding(0, 0.dpToPx(), 0, 0)
                        setTextColor(ContextCompat.getColor(context, R.color.prussian_blue))
                    }
                    mExpandableTextWithTitle.addView(textView)
                    mExpandableTextWithTitle.visible()
                }
            }
        }

    }

    /**
     * Stores the recipient details carried into this step from the flow; initSuccess later
     * overwrites the to-account text, and the name and number too when the response has them.
     */
    override fun populate(populate: ForeignTransferPopulate?) {
        populate?.let {
            toAccountNumber = it.accountNumber
            mToAccountNameText = it.fullName.toString()

            if (TextUtils.isEmpty(it.fullName)) mToAccount.text = "\n${this.toAccount}"
            else mToAccount.text = "${it.fullName}\n${this.toAccount}"

        }
    }

    /**
     * This step returns false for every call.
     */
    override fun conditionSatisfied(): Boolean {
        return false
    }

    override fun collectData(populate: ForeignTransferPopulate) {}

    private fun showError() {
        showErrorOnCurrentScreen()
    }

    /**
     * The animations are cancelled while the views still exist, before super tears them down.
     * Cancelling an ObjectAnimator also delivers onAnimationEnd, so the reveal listener still runs
     * once here.
     */
    override fun onDestroyView() {
        mLottie.cancelAnimation()
        anim_2?.cancel()
        anim_2 = null
        super.onDestroyView()
    }

    /**
     * throttleFirst passes the first tap and drops any others within Constants.BUTTON_DURATION
     * milliseconds, so a double tap opens only one share dialog. The subscription is added to
     * mBaseCompositeDisposable.
     */
    fun initShareLogic() {
        mBaseCompositeDisposable.add(RxView.clicks(mShareContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            shareClick()
        })
    }

    /**
     * Builds the share item from the fields captured in initSuccess; mCreditedBankNumber is passed
     * as text, so the default comes through as "-1". The share container is invisible while
     * loading, and invisible views get no touches, so taps come only after the screen has loaded.
     */
    private fun shareClick() {
        share = SharingInformationItem(
                7,
                StaticDataManager.getStaticText(1564),
                mAmountText,
                mRegularComment,
                mToAccountNameText,
                toAccountNumber ?: "",
                mCreditedBankNumber.toString(),
                false,
                mBranchNumber,
                mBankName,
                mFromAccountShareText,
                mExecutingDateText,
                executingTime = mTime,
                deliveryDate = mDeliveryDateText,
                reference = mReferenceNumber,
                currencySymbol = mSign,
                currencyCode = mCurrencyCode,
                currencyDescription = mCurrencyDescription,
                currencyComment = mShareComment
        )

        // The dialog is given the share item and calls back with a uri, which is then shared
        // together with several static texts and the duplicate_page raw resource.
        ShareTransferInformationDialog(requireContext(), lifecycle) { uri ->
            requireContext().shareScreen(
                    StaticDataManager.getStaticText(3271),
                    StaticDataManager.getStaticText(3272),
                    StaticDataManager.getStaticText(3887),
                    StaticDataManager.getStaticText(8),
                    StaticDataManager.getStaticText(32),
                    R.raw.duplicate_page, uri
            )

        }.setSheringItem(share)


    }

}
