/*
 * Shows the credit-card screen: a collapsing header with the booked balance and action buttons
 * above a list of bank and non-bank cards. The view model sends CardWorldState events through
 * mPublisher, and observe() passes each one to a handler. The handlers store the bank-card and
 * non-bank-card results and count them in cardResponseCounter. handleResponse() redraws the header
 * and list only when that count reaches two, and until then shimmer placeholders fill both.
 * loading() and loadingNonBankCard() reset the count before a full or non-bank-only reload, and
 * the first onResume() starts the load.
 */
package com.branotec.bl.features.worlds.creditCardWorld

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvitra.CreditCardSDK
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.common.dialogs.base.NonBankingCardsDialog
import com.branotec.bl.features.common.dialogs.base.ScrollableExplanationDialog
import com.branotec.bl.features.flows.cancelCreditCard.CancelCreditCardIntroActivity
import com.branotec.bl.features.flows.cancelCreditCard.CancelCreditCardPreIntroActivity
import com.branotec.bl.features.flows.creditCardActivation.CreditCardIntoActivity
import com.branotec.bl.features.flows.restoreCreditCardCode.RestoreCreditCardCodeLobbyActivity
import com.branotec.bl.features.flows.upCard.UpCardChargeFlowActivity
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.creditCardWorld.adapters.CreditCardsWorldAdapter
import com.branotec.bl.features.worlds.creditCardWorld.viewModel.CardWorldListVM
import com.branotec.bl.features.worlds.creditCardWorld.viewModel.CardWorldState
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.managers.WorldRefreshManager
import com.branotec.bl.managers.WorldRefreshManagerLiveData
import com.branotec.bl.managers.Worlds
import com.branotec.bl.model.CardWorldItem
import com.branotec.bl.model.response.cardsWorld.CardWorldNonBankCardResponse
import com.branotec.bl.model.response.cardsWorld.CardsWorldResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BranotecButtonView
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.Locale
import java.util.concurrent.TimeUnit

class CardWorldListFragment : BaseWorldFragment<CardWorldListVM>(CardWorldListVM::class.java) {

    private var mRecyclerView: RecyclerView? = null
    private var mHeaderTitle: AppCompatTextView? = null
    private var mHeaderSubTitle: AppCompatTextView? = null
    private var mHeaderSubSubTitle: AppCompatTextView? = null
    private var mHeaderAmount: AppCompatTextView? = null
    private var mAmountShimmer: ShimmerTextView? = null
    private var mRightButton: BranotecButtonView? = null
    private lateinit var mConstraintLayout: ConstraintLayout
    private var mMiddleButton: BranotecButtonView? = null
    private var mMultiButton: View? = null
    private var mLeftButton: BranotecButtonView? = null
    private var mError: AppCompatTextView? = null
    private var mCompositeInfo: AppCompatImageButton? = null
    private var mCoordinatorLayout: CoordinatorLayout? = null
    private var mExplanationDialog: ScrollableExplanationDialog? = null
    /**
     * Mirrors the adapter's current items, including shimmer placeholders while loading. It is
     * reassigned before each setItems call, so the click filters in initRecyclerView see what is
     * on screen.
     */
    private var mList = ArrayList<CardWorldItem>()
    private var mNonBankingCardsDialog: NonBankingCardsDialog? = null
    private var mAdapter: CreditCardsWorldAdapter? = null
    /**
     * cleanAllView sets this back to true, so a recreated view reloads on its first onResume.
     */
    private var isFirstTime = true
    /**
     * Set by onCardsEmpty. In handleResponse it selects the empty-state message and the order-card
     * button layout.
     */
    private var mEmptyState = false
    /**
     * Counts the results of the current load: one from the bank-card request (success, error or
     * empty) plus one from the non-bank request (success or error). handleResponse acts only when
     * the count equals exactly 2, so a third arrival before the next reset redraws nothing.
     */
    private var cardResponseCounter = 0
    private var mSubTitleShimmer: ShimmerTextView? = null
    private var mSubSubTitleShimmer: ShimmerTextView? = null
    private var mAppBar: AppBarLayout? = null
    /**
     * Stays null until a bank-card success arrives in the current load. A null value at redraw
     * time gives the error or empty header.
     */
    private var mCardResponse: CardsWorldResponse? = null
    private var mNonCardResponse: CardWorldNonBankCardResponse? = null
    /**
     * These lateinit shadow wrappers of the three header buttons are assigned in findViews.
     * setInitialProperties already uses mRightButtonShadow, so findViews must run first.
     */
    private lateinit var mRightButtonShadow: ShadowLayout
    private lateinit var mMiddleButtonShadow: ShadowLayout
    private lateinit var mLeftButtonShadow: ShadowLayout
    override fun getLayout() = R.layout.fragment_credit_card_world

    /**
     * Each view-model state maps to one handler. The two results may arrive in either order,
     * because handleResponse waits until both are counted.
     */
    override fun observe() {
        mObserverCompositeDisposable.add(
            mViewModel.mPublisher.subscribe {
                when (it) {
                    is CardWorldState.GetCardsSuccess -> {
                        it.success?.let { success -> onSuccess(success) }
                    }
                    is CardWorldState.GetCardsError -> {
                        onError()
                    }
                    is CardWorldState.GetNonBankCardsSuccess -> {
                        it.success?.let { success -> onNonBankCardSuccess(success) }
                    }
                    is CardWorldState.Loading -> {
                        loading()
                    }
                    is CardWorldState.GetNonBankCardsError -> {
                        onNonBankCardsError()
                    }
                    is CardWorldState.GetCardsEmpty -> {
                        onCardsEmpty()
                    }
                    is CardWorldState.GoToZeroPosition -> {
                        zeroPosition()
                    }
                    is CardWorldState.LoadingNonBankCard -> {
                        loadingNonBankCard()
                    }
                    is CardWorldState.GetNonBankCardsAfterRefresh -> {
                        fillNonBankAfterRefresh(it.success)
                    }
                    is CardWorldState.NonBankCardUrlSuccess -> {
                        // A success without a URL only closes the dialog. A URL is opened in a
                        // browser, and openBrowser also closes the dialog.
                        it.url?.let { url -> openBrowser(url) } ?: closeNonBankDialog()
                    }
                    is CardWorldState.NonBankCardUrlFail -> {
                        closeNonBankDialog()
                    }
                    else -> {}
                }
            }
        )
        // The shared swipe-to-top stream carries a world tag. The value 3 matches getWorldTag(),
        // so only this world scrolls back to the top.
        mBaseCompositeDisposable.add(mAllFeaturesSharedVM.mInnerWorldSwipeToTopPublisher.subscribe {
            if (it == 3) zeroPosition()
        })
    }

    override fun initView(view: View) {
        // findViews must come first, because every later step uses the views and lateinit shadows
        // it assigns.
        findViews(view)
        setTexts()
        setInitialProperties()
        setClickListeners()
        initRecyclerView()
        initCreditCardFrame()
    }

    /**
     * The third header line becomes a visible, clickable entry only when the remote flag
     * isCreditCardFramesEnabled is on. Its intent comes from the card SDK and is started from the
     * host activity with request code 477, so the result goes to the activity rather than to this
     * fragment.
     */
    private fun initCreditCardFrame() {
        if (StaticDataManager.getAndroidKey("isCreditCardFramesEnabled")) {
            mHeaderSubSubTitle?.isClickable = true
            mHeaderSubSubTitle?.visibility = View.VISIBLE
            mHeaderSubSubTitle?.setOnClickListener {
                activity?.startActivityForResult(
                    CreditCardSDK.getConcentrationLimitCreditCardInCard(
                        requireActivity(),
                        UserDataManager.mNickNameWithAccount, StaticDataManager.isMale
                    ), 477
                )
            }
        }
    }

    /**
     * Header and button labels come from StaticDataManager by numeric text id. bankCardsButtons
     * and outCardsButtons later relabel the middle button.
     */
    private fun setTexts() {
        mHeaderTitle?.text = StaticDataManager.getStaticText(2773)
        mHeaderSubTitle?.text = StaticDataManager.getStaticText(2774)
        mHeaderSubSubTitle?.text = StaticDataManager.getStaticText(3048)
        mLeftButton?.setText(StaticDataManager.getStaticText(2421))
        mMiddleButton?.setText(StaticDataManager.getStaticText(2540))
        mRightButton?.setText(StaticDataManager.getStaticText(2435))
    }

    /**
     * Resets the load bookkeeping, hides every header button and the balance, and starts the
     * shimmers. The buttons stay gone until handleResponse calls bankCardsButtons or
     * outCardsButtons.
     */
    private fun setInitialProperties() {
        cardResponseCounter = 0
        mNonCardResponse = null
        mCardResponse = null
        mEmptyState = false
        mRightButton?.gone()
        mMiddleButton?.gone()
        mMultiButton?.gone()
        mLeftButton?.gone()
        mRightButtonShadow.gone()
        mHeaderAmount?.invisible()
        mAmountShimmer?.visible()
        mSubTitleShimmer?.visible()
        mSubSubTitleShimmer?.visible()
        mHeaderSubTitle?.invisible()
        mSubTitleShimmer?.startShimmering()
        mSubSubTitleShimmer?.startShimmering()
        mAmountShimmer?.startShimmering()
        mList = mViewModel.addShimmering()
        mAdapter?.setItems(mList)
        mAppBar?.setExpanded(true, true)
    }

    /**
     * The left button opens the card-order page in SsoWebViewActivity from the fragment itself
     * with request code 121. onActivityResult here therefore sees that result and marks the world
     * for refresh.
     */
    private fun setClickListeners() {
        mLeftButton?.onClick(lifecycle) {
            val browserIntent = Intent(activity, SsoWebViewActivity::class.java)
            browserIntent.putExtra("placement", "credit_card_page")
            browserIntent.putExtra(
                "my_sso_url",
                "ng-portals-embed/rb/he/plastic-cards/order"
            )
            browserIntent.putExtra(
                "my_sso_name",
                "\u05d4\u05d6\u05de\u05e0\u05ea \u05db\u05e8\u05d8\u05d9\u05e1\u05d9 \u05d0\u05e9\u05e8\u05d0\u05d9"
            )
            startActivityForResult(browserIntent, 121)
        }

        // bankCardsButtons registers this same cancel handler again. outCardsButtons replaces it
        // with the order handler.
        mMiddleButton?.onClick(lifecycle) { openCancelCard() }

        // This is started from the host activity with request code 8, so its result reaches the
        // activity, not this fragment's onActivityResult.
        mRightButton?.onClick(lifecycle) {
            val restoreIntent = Intent(context, RestoreCreditCardCodeLobbyActivity::class.java)
            restoreIntent.putExtra("placement", "credit_card_page")
            restoreIntent.putExtra("restoreCardFromCardWorld", true)
            activity?.startActivityForResult(restoreIntent, 8)
        }

        // throttleFirst over Constants.BUTTON_DURATION milliseconds lets a quick double tap open
        // only one explanation dialog. The subscription is held in mBaseCompositeDisposable.
        mCompositeInfo?.run {
            mBaseCompositeDisposable.add(
                RxView.clicks(this)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Each tap builds a new dialog and overwrites the reference, so
                        // cleanAllView can only clear the latest one.
                        mExplanationDialog =
                            ScrollableExplanationDialog(requireContext(), lifecycle).apply {
                                setCloseButton(StaticDataManager.getStaticText(8))
                                setDialogTexts(
                                    StaticDataManager.getStaticText(2758),
                                    StaticDataManager.getStaticText(2759)
                                )
                            }
                        mExplanationDialog?.setCommentText(StaticDataManager.getStaticText(2770))
                    }
            )
        }

        // The multi-action button opens the bottom sheet with argument 50. It is made visible only
        // when isCreditCardMultiActionEnabled is on.
        mMultiButton?.setOnClickListener {
            showBottomSheet(50)
        }
    }

    /**
     * The remote flag decides which cancel-card entry activity starts. Both get the same placement
     * extra and request code 8 from the host activity.
     */
    private fun openCancelCard() {
        val cancelIntent = when {
            StaticDataManager.getAndroidKey("isNewCancelCardNewEnabled") -> Intent(
                context,
                CancelCreditCardPreIntroActivity::class.java
            )
            else -> Intent(context, CancelCreditCardIntroActivity::class.java)
        }
        cancelIntent.putExtra("placement", "credit_card_page")
        activity?.startActivityForResult(cancelIntent, 8)
    }

    private fun initRecyclerView() {
        // The adapter reports each click as the item plus a ClickFlow; the third callback argument
        // is ignored.
        mAdapter = CreditCardsWorldAdapter(lifecycle) { item, flow, _ ->
            when (flow) {
                // STATUS_CLICK opens the card SDK's tracker screen through the activity with
                // request code 477.
                ClickFlow.STATUS_CLICK -> activity?.run {
                    startActivityForResult(
                        CreditCardSDK.getTrackerCreditCardInCard(
                            this,
                            UserDataManager.mNickNameWithAccount,
                            StaticDataManager.isMale
                        ), 477
                    )
                }
                // RIGHT_CLICK uses the same dialog title text as the info button, with a different
                // body text id.
                ClickFlow.RIGHT_CLICK -> {
                    mExplanationDialog =
                        ScrollableExplanationDialog(requireContext(), lifecycle).apply {
                            setCloseButton(StaticDataManager.getStaticText(8))
                        }
                    mExplanationDialog?.setDialogTexts(
                        StaticDataManager.getStaticText(2758),
                        StaticDataManager.getStaticText(2818)
                    )
                }
                // The local mList shadows the field, so this.mList reads the field. The kept items
                // are those that are not non-bank, need no activation, and have a dataType other
                // than 9 or 1. The index passed is the tapped item's position in this filtered
                // list, or -1 if the tapped item was filtered out. For example, with items
                // [non-bank, cardA, cardB], tapping cardB passes index 1.
                ClickFlow.INFO_CLICK -> {
                    val mList = ArrayList<CardWorldItem>()
                    this.mList.forEach { mArrayListItem ->
                        if (!mArrayListItem.nonBankCard && !mArrayListItem.needActivation && mArrayListItem.dataType != 9 && mArrayListItem.dataType != 1)
                            mList.add(mArrayListItem)
                    }
                    activity?.startActivityForResult(
                        CardWorldTransactionsActivity.getTransactionCardIntent(
                            requireContext(),
                            ArrayList(mList),
                            mList.indexOf(item)
                        ), 100
                    )
                }
                ClickFlow.LEFT_CLICK -> {
                    // upCardButtons chooses between the up-card charge flow and card activation.
                    // Both are started without asking for a result.
                    if (item.upCardButtons) {
                        val upCardIntent = Intent(activity, UpCardChargeFlowActivity::class.java)
                        upCardIntent.putExtra("placement", "credit_card_page")
                        upCardIntent.putExtra("acfcw", true)
                        activity?.startActivity(upCardIntent)
                    } else {
                        val activationIntent =
                            Intent(activity, CreditCardIntoActivity::class.java)
                        activationIntent.putExtra("placement", "credit_card_page")
                        activity?.startActivity(activationIntent)
                    }
                }
                ClickFlow.NON_BANK_CARD -> prepareNonBankCardDialog(item)
                // ITEM_CLICK filters and launches exactly as INFO_CLICK does, with request code
                // 100.
                ClickFlow.ITEM_CLICK -> {
                    val mList = ArrayList<CardWorldItem>()
                    this.mList.forEach { mArrayListItem ->
                        if (!mArrayListItem.nonBankCard && !mArrayListItem.needActivation && mArrayListItem.dataType != 9 && mArrayListItem.dataType != 1)
                            mList.add(mArrayListItem)
                    }
                    activity?.startActivityForResult(
                        CardWorldTransactionsActivity.getTransactionCardIntent(
                            requireContext(),
                            ArrayList(mList),
                            mList.indexOf(item)
                        ), 100
                    )
                }
                else -> {}
            }
        }
        mRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * The item's cardIssuingSpCode selects the title, body, expandable text and image. For codes 1
     * and 3, sourceFileCardIssuingCode also chooses between two text and image variants. Null
     * codes become 0, so an item without an issuer code falls to the else branch, with empty texts
     * and the default image.
     */
    private fun prepareNonBankCardDialog(item: CardWorldItem) {
        var title: String
        var contentText: String
        val expendableText: String
        var image: Drawable?
        val idx = item.cardIssuingSpCode ?: 0
        val sourceCode = item.sourceFileCardIssuingCode ?: 0

        when (idx) {
            1 -> {
                val stringToReplace =
                    StaticDataManager.getStaticText(if (sourceCode == 11) 2829 else 3035)
                // Each of the three templates is passed through findAndReplace with the
                // replacement text chosen just above.
                title = StaticDataManager.getStaticText(3041).findAndReplace(stringToReplace)
                contentText = StaticDataManager.getStaticText(3040).findAndReplace(stringToReplace)
                expendableText = StaticDataManager.getStaticText(3038).findAndReplace(stringToReplace)
                image = ContextCompat.getDrawable(
                    requireContext(),
                    if (sourceCode == 11)
                        R.drawable.ic_icon_move_to_isracard
                    else R.drawable.ic_icon_move_to_amex
                )
            }
            2 -> {
                val stringToReplace = StaticDataManager.getStaticText(2830)
                title = StaticDataManager.getStaticText(3041).findAndReplace(stringToReplace)
                contentText = StaticDataManager.getStaticText(3040).findAndReplace(stringToReplace)
                expendableText = StaticDataManager.getStaticText(3038).findAndReplace(stringToReplace)
                image = ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_move_to_max)
            }
            // For code 3, sourceCode 1 picks text 2831 and the first drawable; any other
            // sourceCode picks text 3034 and the second drawable.
            3 -> {
                val stringToReplace =
                    StaticDataManager.getStaticText(if (sourceCode == 1) 2831 else 3034)
                title = StaticDataManager.getStaticText(3041).findAndReplace(stringToReplace)
                contentText = StaticDataManager.getStaticText(3040).findAndReplace(stringToReplace)
                expendableText = StaticDataManager.getStaticText(3038).findAndReplace(stringToReplace)

                image = ContextCompat.getDrawable(
                    requireContext(),
                    if (sourceCode == 1)
                        R.drawable.ic_icon_move_to_cal
                    else R.drawable.ic_icon_move_to_diners
                )
            }
            else -> {
                title = ""
                contentText = ""
                expendableText = ""
                image = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_icon_move_to_isracard
                )
            }
        }

        showLottieDialogForNonBankCards(item,title, contentText, expendableText, image)
    }

    /**
     * The dialog is dismissed only when it exists and is showing, so repeated calls do nothing.
     */
    private fun closeNonBankDialog() {
        if (mNonBankingCardsDialog?.mDialog?.isShowing == true)
            mNonBankingCardsDialog?.mDialog?.dismiss()
    }

    /**
     * ACTION_VIEW hands the URL to whichever app handles it, and the dialog is closed after the
     * launch.
     */
    private fun openBrowser(url: String) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(browserIntent)
        closeNonBankDialog()
    }

    /**
     * Builds, configures and shows the dialog in one apply block. Its listener reports login state
     * from SessionManager.
     */
    private fun showLottieDialogForNonBankCards(
        item: CardWorldItem,
        title: String,
        contentText: String,
        expendableText: String,
        image: Drawable?
    ) {
        mNonBankingCardsDialog = NonBankingCardsDialog(
            requireContext(),
            object : IDialogListener {
                override fun onBaseDialogIsUserLoggedIn(): Boolean {
                    return SessionManager.getInstance().isLoggedIn
                }
            },
            lifecycle
        ).apply {
            // The dialog is made non-cancelable. This fragment closes it through
            // closeNonBankDialog once the view model answers with a URL result or a failure.
            cancelable = false
            setImage(image)
            setTitle(title)
            setContentText(contentText)
            setExpendableTitleText(StaticDataManager.getStaticText(3039))
            addTextToExpendable(expendableText)
            setExpendableInnerButton(StaticDataManager.getStaticText(3037))
            // Both dialog buttons request a URL with the same item data, differing only in the
            // first argument: 2 for the expandable inner button and 1 for the main button. Null
            // issuer or source codes default to 1 here, and a null suffix becomes an empty string.
            // The same sourceFileCardIssuingCode is passed as both the third and fourth arguments.
            setOnInnerButtonListener {
                mViewModel.getNonBankCardUrl(
                    2,
                    item.cardIssuingSpCode ?: 1,
                    item.sourceFileCardIssuingCode ?: 1,
                    item.sourceFileCardIssuingCode ?: 1,
                    item.plasticCardNumberSuffix ?: ""
                )
            }
            setButtonText(StaticDataManager.getStaticText(3036))
            setOnButtonListener {
                mViewModel.getNonBankCardUrl(
                    1,
                    item.cardIssuingSpCode ?: 1,
                    item.sourceFileCardIssuingCode ?: 1,
                    item.sourceFileCardIssuingCode ?: 1,
                    item.plasticCardNumberSuffix ?: ""
                )
            }
            create()?.show()
        }
    }

    /**
     * Refresh events come from the credit-world bus, observed with this fragment as lifecycle
     * owner. Only unhandled content of type RefreshCreditCardWorld triggers refreshWorld, with
     * that event's refresh value.
     */
    override fun registerRefreshManager() {
        WorldRefreshManagerLiveData.CREDITWORLDBUS.observe(this) { mIntEvent ->
            mIntEvent.getContentIfNotHandled()?.let { world ->
                if (world is Worlds.RefreshCreditCardWorld) mViewModel.refreshWorld(world.refresh)
            }
        }
    }

    /**
     * Returns the header and list to their placeholder state for a new load. Unlike
     * setInitialProperties, it also hides the error text and leaves the buttons in their last
     * layout during the reload.
     */
    private fun addShimmering() {
        mAppBar?.setExpanded(true, true)
        mHeaderAmount?.invisible()
        mAmountShimmer?.visible()
        mSubTitleShimmer?.visible()
        mSubSubTitleShimmer?.visible()
        mHeaderSubTitle?.invisible()
        mError?.gone()
        mAmountShimmer?.startShimmering()
        mSubTitleShimmer?.startShimmering()
        mSubSubTitleShimmer?.startShimmering()
        mList = mViewModel.addShimmering()
        mAdapter?.setItems(mList)
    }

    /**
     * Stores the bank-card result and counts it. The screen redraws now only if the non-bank
     * result was already counted.
     */
    fun onSuccess(mCardResponse: CardsWorldResponse) {
        this.mCardResponse = mCardResponse
        cardResponseCounter++
        handleResponse()
    }

    private fun onNonBankCardSuccess(mCardResponse: CardWorldNonBankCardResponse) {
        this.mNonCardResponse = mCardResponse
        cardResponseCounter++
        handleResponse()
    }

    /**
     * An empty bank-card result is counted like a success, but it leaves mCardResponse null and
     * sets mEmptyState.
     */
    private fun onCardsEmpty() {
        cardResponseCounter++
        mEmptyState = true
        handleResponse()
    }

    /**
     * Called both for GoToZeroPosition and for the shared swipe-to-top stream.
     */
    private fun zeroPosition() {
        mRecyclerView?.scrollToPosition(0)
        mAppBar?.setExpanded(true, true)
    }

    private fun handleResponse() {
        // Update the screen only once both the bank cards and the non-bank cards results have arrived
        if (cardResponseCounter == 2) {
            // lp refers to the same layout-params object that the later margin changes modify.
            // Reassigning it at the end makes the recycler view apply those changes.
            val lp = mRecyclerView?.layoutParams as? CoordinatorLayout.LayoutParams
            if (mCardResponse != null) {
                mHeaderTitle?.visible()
                mHeaderSubTitle?.visible()
                mCompositeInfo?.visible()
                // The balance is the first currencyAmount whose currencyCode is "0". If none
                // matches, the amount stays invisible from the loading state.
                val bookedBalance =
                    mCardResponse?.account?.accountBookedBalances?.currencyAmount?.firstOrNull {
                        it.currencyCode == "0"
                    }
                if (bookedBalance != null) {
                    // Locale.US with grouping and two decimals turns an amount of 1234.5 into
                    // 1,234.50, shown after the R.string.nis_symbol prefix.
                    mHeaderAmount?.formatPrefixAndDecimalPoint(
                        getString(R.string.nis_symbol),
                        "%,.2f".format(Locale.US, bookedBalance.amount?.toDouble()),
                        .6f
                    )
                    mHeaderAmount?.visible()
                    mError?.gone()
                }
                // fillCards builds the list from both results, with the number of bank cards
                // passed as size (0 when cards is null).
                val size = mCardResponse?.cards?.size ?: 0
                mList = mViewModel.fillCards(mCardResponse, size, mNonCardResponse)
                mAdapter?.setItems(mList)
                bankCardsButtons()
            } else if (mEmptyState || mCardResponse == null) {
                mHeaderAmount?.invisible()
                mHeaderTitle?.invisible()
                mCompositeInfo?.gone()
                mHeaderSubTitle?.invisible()
                mError?.visible()
                if (mEmptyState) {
                    outCardsButtons()
                    mError?.text = StaticDataManager.getStaticText(2819)
                } else {
                    bankCardsButtons()
                    mError?.text = StaticDataManager.getStaticText(41)
                }
                // When only non-bank cards are shown, the list gets a 6dp top margin.
                if (mNonCardResponse != null) {
                    (mRecyclerView?.layoutParams as? CoordinatorLayout.LayoutParams)?.topMargin =
                        6.dpToPx()
                    mRecyclerView?.layoutParams = lp
                }
                // Passing size 0 builds the list from the non-bank result alone.
                mList = mViewModel.fillCards(mCardResponse, 0, mNonCardResponse)
                mAdapter?.setItems(mList)
            }

            (mRecyclerView?.layoutParams as? CoordinatorLayout.LayoutParams)?.let {
                // A 25dp top margin is set when the view model has no credit tracker response and
                // there is at least one bank card. Otherwise the margin set earlier, or left from
                // the previous load, is kept.
                if (mViewModel.mCreditTrackerResponse == null &&
                    mCardResponse?.cards.orEmpty().isNotEmpty()
                )
                    it.topMargin = 25.dpToPx()
            }
            mRecyclerView?.layoutParams = lp
            mAmountShimmer?.stopShimmering()
            mAmountShimmer?.gone()
            mSubTitleShimmer?.stopShimmering()
            mSubTitleShimmer?.gone()
            mSubSubTitleShimmer?.stopShimmering()
            mSubSubTitleShimmer?.gone()
            // Text size is set inside post because the line count is known only after layout. A
            // label that wraps to two or more lines drops to 11.5; a one-line label uses 13.
            arrayListOf(mRightButton, mMiddleButton, mLeftButton).forEach { button ->
                button?.post {
                    if ((button.getLineCount()) > 1) button.setTextSize(
                        11.5f
                    ) else button.setTextSize(13f)
                }
            }
        }
    }

    /**
     * Sets up the header buttons when bank cards exist or the bank request failed. The middle
     * button is relabelled and given the cancel handler again, since outCardsButtons may have
     * turned it into the order button. With code restoration enabled the right button is shown;
     * otherwise, with multi-action enabled, multiWithMiddleButton centres the middle button.
     * Multi-action then swaps the left button for the multi button in a 52dp-wide left slot.
     */
    private fun bankCardsButtons() {
        mMiddleButton?.setText(StaticDataManager.getStaticText(2540))
        mMiddleButton?.onClick(lifecycle) { openCancelCard() }
        mMiddleButton?.visible()
        mLeftButtonShadow.visible()
        when {
            StaticDataManager.getAndroidKey("isCreditCardCodeRestorationEnabled") -> {
                mRightButtonShadow.visible()
                mRightButton?.visible()
            }
            StaticDataManager.getAndroidKey("isCreditCardMultiActionEnabled") -> multiWithMiddleButton()
        }
        if (StaticDataManager.getAndroidKey("isCreditCardMultiActionEnabled")) {
            mMultiButton?.visible()
            mLeftButton?.gone()
            mLeftButtonShadow.layoutParams?.width = 52.dpToPx()
        } else {
            mMultiButton?.gone()
            mLeftButton?.visible()
        }
    }

    /**
     * Sets up the header buttons when the bank request came back empty. The middle button becomes
     * the card-order button, with the same page and request code 121 as the left button, and the
     * right and left buttons are hidden. Without multi-action, the left slot is hidden and the
     * middle button is widened to 160dp inside a 180dp shadow; with it, multiWithMiddleButton lays
     * out the multi button beside it.
     */
    private fun outCardsButtons() {
        mMiddleButton?.setText(StaticDataManager.getStaticText(2421))
        mMiddleButton?.onClick(lifecycle) {
            val orderIntent = Intent(activity, SsoWebViewActivity::class.java)
            orderIntent.putExtra("placement", "credit_card_page")
            orderIntent.putExtra(
                "my_sso_url",
                "ng-portals-embed/rb/he/plastic-cards/order"
            )
            orderIntent.putExtra(
                "my_sso_name",
                "\u05d4\u05d6\u05de\u05e0\u05ea \u05db\u05e8\u05d8\u05d9\u05e1\u05d9 \u05d0\u05e9\u05e8\u05d0\u05d9"
            )
            startActivityForResult(orderIntent, 121)
        }
        mMiddleButton?.visible()
        mRightButtonShadow.gone()
        mRightButton?.gone()
        mLeftButton?.gone()
        mMiddleButtonShadow.requestLayout()
        if (!StaticDataManager.getAndroidKey("isCreditCardMultiActionEnabled")) {
            mLeftButtonShadow.gone()
            mMiddleButton?.setButtonWidth(160.dpToPx())
            mMiddleButtonShadow.layoutParams?.width = 180.dpToPx()
        } else multiWithMiddleButton()
    }

    /**
     * A failed non-bank request still counts, so the redraw shows the bank cards without non-bank
     * cards.
     */
    private fun onNonBankCardsError() {
        cardResponseCounter++
        handleResponse()
    }

    /**
     * A failed bank request counts toward the two results. Because mCardResponse stays null,
     * handleResponse then shows error text 41.
     */
    fun onError() {
        cardResponseCounter++
        handleResponse()
    }

    /**
     * Starts a full reload: both results are dropped and the count restarts at 0, so two new
     * results are needed before the next redraw.
     */
    fun loading() {
        cardResponseCounter = 0
        mNonCardResponse = null
        mCardResponse = null
        mEmptyState = false
        addShimmering()
    }

    /**
     * Starts a non-bank-only reload. The count is set to 1, as if the bank result were already in,
     * so a single non-bank result completes it; mCardResponse is kept.
     */
    private fun loadingNonBankCard() {
        cardResponseCounter = 1
        mNonCardResponse = null
    }

    /**
     * Appends the refreshed non-bank cards to the current list instead of rebuilding it, and a
     * null input changes nothing. The start index is the list size plus one, and the flag says
     * whether items already exist; with 4 items it passes 5 and true. The count is incremented,
     * but handleResponse is not called, so the header is not redrawn.
     */
    private fun fillNonBankAfterRefresh(mNonCardResponse: CardWorldNonBankCardResponse?) {
        mNonCardResponse?.let {
            cardResponseCounter++
            this.mNonCardResponse = it
            val newList = mViewModel.fillNonBankCards(
                (mList.size + 1),
                this.mNonCardResponse,
                mList.size > 0
            )
            mList.addAll(newList)
            mAdapter?.setItems(mList)
        }
    }

    /**
     * Only request code 121, the order page started from this fragment, sets the refresh flag,
     * whatever the resultCode is. Requests started through the host activity do not report here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 121) WorldRefreshManager.shouldRefreshCreditCardWorld = true
    }

    /**
     * Detaches the lifecycle observers registered by onClick, the adapter and the dialog, then
     * drops the view references. The lateinit layout and shadow fields keep their values, and
     * isFirstTime is reset so the next view loads again.
     */
    override fun cleanAllView() {
        lifecycle.run {
            mRightButton?.let { removeObserver(it) }
            mLeftButton?.let { removeObserver(it) }
            mMiddleButton?.let { removeObserver(it) }
            mAdapter?.let { removeObserver(it) }
            mExplanationDialog?.let { removeObserver(it) }
        }
        mAdapter?.onActivityDestroy()
        mAdapter = null
        mExplanationDialog?.clear()
        mExplanationDialog = null
        mRightButton?.clear()
        mLeftButton?.clear()
        mMiddleButton?.clear()
        mNonCardResponse = null
        mCardResponse = null
        mRecyclerView?.adapter = null
        mRecyclerView = null
        mHeaderTitle = null
        mHeaderSubTitle = null
        mHeaderAmount = null
        mAmountShimmer = null
        mSubTitleShimmer = null
        mSubSubTitleShimmer = null
        mRightButton = null
        mMiddleButton = null
        mLeftButton = null
        mError = null
        mCompositeInfo = null
        mAppBar = null
        mCoordinatorLayout = null
        isFirstTime = true
    }

    /**
     * Widens the middle button to 160dp inside a 180dp shadow and hides the right button. The
     * middle shadow is then anchored to both parent edges, with a 52dp left margin when
     * multi-action is on and 0 otherwise, and the left shadow's right edge is tied to the middle
     * shadow's left edge. clone copies the current constraints, so only these edges change before
     * applyTo writes them back. LEFT and RIGHT are absolute sides, not start and end.
     */
    private fun multiWithMiddleButton() {
        mMiddleButton?.setButtonWidth(160.dpToPx())
        mMiddleButtonShadow.layoutParams?.width = 180.dpToPx()
        mMiddleButtonShadow.requestLayout()
        mRightButton?.gone()
        mRightButtonShadow.gone()
        var marginStart = 0
        if (StaticDataManager.getAndroidKey("isCreditCardMultiActionEnabled")) {
            marginStart = 52.dpToPx()
            mMultiButton?.visible()
        }
        ConstraintSet().run {
            clone(mConstraintLayout)
            clear(mMiddleButtonShadow.id, ConstraintSet.LEFT)
            clear(mMiddleButtonShadow.id, ConstraintSet.RIGHT)
            connect(
                mMiddleButtonShadow.id,
                ConstraintSet.LEFT,
                mConstraintLayout.id,
                ConstraintSet.LEFT,
                marginStart
            )
            connect(
                mMiddleButtonShadow.id,
                ConstraintSet.RIGHT,
                mConstraintLayout.id,
                ConstraintSet.RIGHT,
                0
            )
            clear(mLeftButtonShadow.id, ConstraintSet.RIGHT)
            clear(mLeftButtonShadow.id, ConstraintSet.LEFT)
            connect(mLeftButtonShadow.id, ConstraintSet.RIGHT, mMiddleButtonShadow.id, ConstraintSet.LEFT, 0)
            applyTo(mConstraintLayout)
        }
    }

    /**
     * Resolves every view once per created view. The three shadows and the constraint layout fill
     * lateinit fields that other methods use without null checks.
     */
    private fun findViews(view: View) {
        mRecyclerView = view.findViewById(R.id.cards_world_list)
        mConstraintLayout = view.findViewById(R.id.cards_world_constraint_layout)
        mHeaderTitle = view.findViewById(R.id.cards_world_header_title)
        mHeaderSubTitle = view.findViewById(R.id.cards_world_header_sub_title)
        mHeaderSubSubTitle = view.findViewById(R.id.cards_world_header_sub_sub_title)
        mHeaderAmount = view.findViewById(R.id.cards_world_header_amount)
        mAmountShimmer = view.findViewById(R.id.cards_world_header_amount_shimmer)
        mRightButton = view.findViewById(R.id.cards_world_header_right_button)
        mMiddleButton = view.findViewById(R.id.cards_world_header_middle_button)
        mMultiButton = view.findViewById(R.id.cards_world_header_left_multi)
        mLeftButton = view.findViewById(R.id.cards_world_header_left_button)
        mError = view.findViewById(R.id.cards_world_header_error)
        mCompositeInfo = view.findViewById(R.id.cards_world_header_question_mark)
        mSubTitleShimmer = view.findViewById(R.id.cards_world_header_sub_title_shimmer)
        mSubSubTitleShimmer = view.findViewById(R.id.cards_world_header_sub_sub_title_shimmer)
        mAppBar = view.findViewById(R.id.cards_world_upp_bar)
        mRightButtonShadow = view.findViewById(R.id.cards_world_header_right)
        mLeftButtonShadow = view.findViewById(R.id.cards_world_header_left)
        mMiddleButtonShadow = view.findViewById(R.id.cards_world_header_middle)
        mCoordinatorLayout = view.findViewById(R.id.card_world_nested_scroll)
    }

    /**
     * Only the first resume after isFirstTime is set starts the load through initWorld.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstTime) {
            mViewModel.initWorld()
            isFirstTime = false
        }
    }

    /**
     * The swipe-to-top stream in observe() compares its value against this tag, 3.
     */
    override fun getWorldTag() = 3

}
