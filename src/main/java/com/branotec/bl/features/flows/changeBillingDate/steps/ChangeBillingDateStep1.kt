/*
 * Runs the first step of a billing-date change wizard. It shows a shimmer placeholder while the
 * view model loads, then shows either a card list with selectable billing dates or an empty state
 * whose button ends the wizard. observe() copies each loaded state into the shared populate object
 * from getPopulatorLiveData(), then populate() rebuilds the header, list, owner switcher and
 * footnote messages from that object. Picking a different owner clears the chosen date, returns to
 * the shimmer and asks the view model to reload the cards. The continue button moves to step 2
 * only once a nonzero billing date is stored.
 */
package com.branotec.bl.features.flows.changeBillingDate.steps

import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.dialogs.base.ScrollableExplanationDialog
import com.branotec.bl.features.flows.changeBillingDate.adapter.CardsAdapter
import com.branotec.bl.features.flows.changeBillingDate.dialog.OwnerSelectionDialog
import com.branotec.bl.features.flows.changeBillingDate.model.ChangeBillingDatePopulate
import com.branotec.bl.features.flows.changeBillingDate.viewModel.ChangeBillingDateState
import com.branotec.bl.features.flows.changeBillingDate.viewModel.ChangeBillingDateStep1VM
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.model.response.changeBillingDate.Messages
import com.branotec.bl.model.response.changeBillingDate.Metadata
import com.branotec.bl.model.response.changeBillingDate.Parties
import com.branotec.bl.model.response.changeBillingDate.PartyPreferredDebitDates
import com.branotec.bl.model.response.changeBillingDate.PlasticCards
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import java.util.concurrent.TimeUnit

/**
 * Keeps no selection state of its own. Cards, dates, owners and the chosen values all live in the
 * populate object, which the later wizard steps also read.
 */
class ChangeBillingDateStep1 : BaseVMFlowFragment<ChangeBillingDatePopulate, ChangeBillingDateStep1VM>(ChangeBillingDateStep1VM::class.java) {

    private lateinit var mMainContainer: ConstraintLayout
    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mRecycler: RecyclerView
    private lateinit var mScrollView: ScrollView
    private lateinit var mInfoText: AppCompatTextView
    private lateinit var mErrorText: AppCompatTextView
    private lateinit var mBottomBtn: BottomBarView

    private lateinit var mChangeCurrentOwnerGroup: Group
    private lateinit var mCurrentOwnerValue: AppCompatTextView
    private lateinit var mChangeCurrentOwnerText: AppCompatTextView
    private lateinit var mCurrentOwnerText: AppCompatTextView
    private lateinit var mChangeCurrentOwnerBtn: ClickableLinearLayout

    private lateinit var mFirstShimmerTextView: ShimmerTextView
    private lateinit var mSecondShimmerTextView: ShimmerTextView
    private lateinit var mShimmerGroup: Group

    /**
     * Tracks the asterisk images and message texts that addMessagesViews creates at runtime.
     * showShimmerState(true) uses this list to take them out of the container before a reload, so
     * the views don't pile up.
     */
    private val mMessagesViews by lazy { mutableListOf<View>() }

    private lateinit var mNoCardsGroup: Group
    private lateinit var mNoCardsLottie: LottieAnimationView
    private lateinit var mNoCardsTitle: AppCompatTextView
    private lateinit var mNoCardsBullet1: AppCompatTextView
    private lateinit var mNoCardsBullet2: AppCompatTextView

    private lateinit var mBottomNoCardsBarView: BottomBarView

    override fun observe() {
        // Any state other than the four handled here is ignored.
        mViewModel.mLiveData.observe(this){ state ->
            when(state){
                is ChangeBillingDateState.SuccessLoadingCards -> saveDataAndDisplayIt(state.cardsList, state.partyPreferredDebitDates,
                    state.cardsOwnersList, state.selectedCardHolder, state.metadata)
                is ChangeBillingDateState.LoadingCardsData -> showShimmerState(true)
                is ChangeBillingDateState.SuccessLoadingNoCards -> showNoAvailableCardsState()
                is ChangeBillingDateState.SuccessReloadCards -> saveNewCardsDataAndDisplay(state.cards)
                else -> {}
            }
        }
    }

    /**
     * If the populator live data or its value is null, every assignment is skipped and
     * populate(null) does nothing, so the header becomes visible over an empty screen.
     */
    private fun saveDataAndDisplayIt(cards: List<PlasticCards>?, billingDates: List<PartyPreferredDebitDates>?,
                                     cardsOwners: List<Parties>?, selectedOwner: Parties?, metadata: Metadata?){
        getPopulatorLiveData()?.value?.billingDates = billingDates
        getPopulatorLiveData()?.value?.cards = cards
        getPopulatorLiveData()?.value?.cardsOwnersList = cardsOwners
        getPopulatorLiveData()?.value?.selectedCardOwner = selectedOwner
        getPopulatorLiveData()?.value?.messagesMetadata = metadata
        mUpperGreyHeader.visible()
        populate(getPopulatorLiveData()?.value)
    }

    /**
     * Shows the empty state in place of the list. It also wires a separate bottom bar whose only
     * action is to finish the wizard.
     */
    private fun showNoAvailableCardsState(){
        mNoCardsGroup.visible()

        mNoCardsTitle.text = StaticDataManager.getStaticText(5107)
        mNoCardsBullet1.text = StaticDataManager.getStaticText(5108)
        mNoCardsBullet2.text = StaticDataManager.getStaticText(4109)

        showShimmerState(false)
        // showShimmerState(false) has just made the info text visible, so it is hidden again here.
        // Calling these two lines in the other order would leave the text on screen.
        mInfoText.gone()
        mNoCardsLottie.playAnimation()
        initNoCardBtnLogic()
    }

    /**
     * Only the cards are replaced. The billing dates, owner list and message metadata from the
     * first load are reused by populate().
     */
    private fun saveNewCardsDataAndDisplay(cards: List<PlasticCards>?){
        getPopulatorLiveData()?.value?.cards = cards
        mUpperGreyHeader.visible()
        populate(getPopulatorLiveData()?.value)
    }

    /**
     * Scrolls to the top first because the error text sits near the top and could be off screen
     * when the bottom button is pressed.
     */
    private fun showNoDateSelectedErrorText(show: Boolean){
        if (show){
            mScrollView.smoothScrollTo(0, 0)
            mErrorText.text = StaticDataManager.getStaticText(5106)
            mErrorText.visible()
            mErrorText.bounceViewAnim(1000, 100)
                .start()
        } else mErrorText.gone()
    }

    override fun initView(view: View) {
        super.initView(view)
        view.apply {
            mMainContainer = findViewById(R.id.cbd_step_1_main_container)
            mUpperGreyHeader = findViewById(R.id.cbd_step_1_header)
            mScrollView = findViewById(R.id.cbd_step_1_scrollview)
            mRecycler = findViewById(R.id.cbd_step_1_recycler)
            mInfoText = findViewById(R.id.cbd_step_1_searching_for_card_text)
            mErrorText = findViewById(R.id.cbd_step_1_error_text)
            mBottomBtn = findViewById(R.id.cbd_step_1_bottom_btn)

            mRecycler.layoutManager = LinearLayoutManager(context)
            mInfoText.text = StaticDataManager.getStaticText(4703)

            mChangeCurrentOwnerGroup = findViewById(R.id.cbd_step_1_change_current_owner_group_views)
            mCurrentOwnerValue = findViewById(R.id.cbd_step_1_current_owner_text_value)
            mCurrentOwnerText = findViewById(R.id.cbd_step_1_current_owner_text)
            mChangeCurrentOwnerText = findViewById(R.id.cbd_step_1_change_current_owner_text)
            mChangeCurrentOwnerBtn = findViewById(R.id.cbd_step_1_change_current_owner_btn)

            mFirstShimmerTextView = findViewById(R.id.cbd_step_1_first_shimmer)
            mSecondShimmerTextView = findViewById(R.id.cbd_step_1_second_shimmer)
            mShimmerGroup = findViewById(R.id.cbd_step_1_shimmer_group)

            mNoCardsGroup = findViewById(R.id.cbd_1_no_cards_group)
            mNoCardsLottie = findViewById(R.id.cbd_1_no_cards_lottie)
            mNoCardsTitle = findViewById(R.id.cbd_1_no_cards_title)
            mNoCardsBullet1 = findViewById(R.id.cbd_1_no_cards_bullet_1_text)
            mNoCardsBullet2 = findViewById(R.id.cbd_1_no_cards_bullet_2_text)

            mBottomNoCardsBarView = findViewById(R.id.cbd_1_no_cards_bottom_btn)
            // The no-cards bar is bound here but stays out of sight until showShimmerState or
            // showNoAvailableCardsState sets its visibility.
            mBottomNoCardsBarView.cancelEnterAnimation()

            // throttleFirst lets the first click through and drops any further clicks within
            // Constants.BUTTON_DURATION milliseconds, so a double tap opens one dialog.
            RxView.clicks(mInfoText).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                showInfoDialog()
            }
        }
    }

    /**
     * The true branch hides every content view and removes the runtime message views. populate()
     * adds the messages again, and without this removal a reload would stack a second set. The
     * false branch does not bring back the bottom button, the owner group or the header.
     * populate() and the callers handle those separately.
     */
    private fun showShimmerState(show: Boolean){
        if (show){
            mBottomNoCardsBarView.gone()
            mNoCardsGroup.gone()
            mShimmerGroup.visible()
            mFirstShimmerTextView.startShimmering()
            mSecondShimmerTextView.startShimmering()
            mRecycler.gone()
            mInfoText.gone()
            mBottomBtn.gone()
            mChangeCurrentOwnerGroup.gone()
            mUpperGreyHeader.gone()
            showNoDateSelectedErrorText(false)
            mMessagesViews.forEach {
                mMainContainer.removeView(it)
            }
        }
        else {
            mShimmerGroup.gone()
            mFirstShimmerTextView.stopShimmering()
            mSecondShimmerTextView.stopShimmering()
            mRecycler.visible()
            mInfoText.visible()
        }
    }

    /**
     * Fills in the selected owner as first name, space, last name, with the relationship
     * description in parentheses. Three separate click targets open the same owner picker.
     */
    private fun showChangeCurrentOwnerViews(){
        mChangeCurrentOwnerGroup.visible()
        getPopulatorLiveData()?.value?.selectedCardOwner?.let {
            mCurrentOwnerValue.text = it.partyFirstName + " " + it.partyLastName
            mCurrentOwnerText.text = "(" + it.accountRelationshipDescription + ")"
        }
        mChangeCurrentOwnerText.text = StaticDataManager.getStaticText(4322)

        RxView.clicks(mCurrentOwnerValue).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            showOwnersSelectionDialog()
        }
        RxView.clicks(mCurrentOwnerText).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            showOwnersSelectionDialog()
        }
        RxView.clicks(mChangeCurrentOwnerBtn).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
            showOwnersSelectionDialog()
        }
    }

    /**
     * The picker opens only when a context, an owner list and a selected owner all exist. Choosing
     * an owner with the same partyShortId as the current one changes nothing.
     */
    private fun showOwnersSelectionDialog(){
        context?.let {
            getPopulatorLiveData()?.value?.cardsOwnersList?.let { cardsOwnersList ->
                getPopulatorLiveData()?.value?.selectedCardOwner?.let { selectedCardOwner ->
                    OwnerSelectionDialog(it, lifecycle, cardsOwnersList, selectedCardOwner) { ownerSelectionSelected ->
                        if (getPopulatorLiveData()?.value?.selectedCardOwner?.partyShortId != ownerSelectionSelected.partyShortId){
                            getPopulatorLiveData()?.value?.selectedCardOwner = ownerSelectionSelected
                            // The date is cleared so that a date picked for the previous owner's
                            // cards can't carry into step 2.
                            getPopulatorLiveData()?.value?.selectedBillingDate = null
                            // The shimmer is shown before the reload starts. The resulting
                            // SuccessReloadCards state then calls populate(), which hides the
                            // shimmer again.
                            showShimmerState(true)
                            mViewModel.reloadNewCardOwner(ownerSelectionSelected)
                        }
                    }.show()
                }
            }
        }
    }

    /**
     * Called from populate() only when there is exactly one card. With several cards, the step is
     * left by tapping a card instead.
     */
    private fun initBtnLogic(){
        mBottomBtn.visible()
        val config = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(3))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .build()

        mBottomBtn.setBottomConfig(BottomConfig(config))
        mBottomBtn.setMLeftClicked {
            // Both null and 0 count as no date chosen. Either one shows the error instead of
            // moving to step 2.
            if (getPopulatorLiveData()?.value?.selectedBillingDate == null || getPopulatorLiveData()?.value?.selectedBillingDate == 0){
                showNoDateSelectedErrorText(true)
            }
            else mClickButtons?.goToStep(2)
        }
        lifecycle.addObserver(mBottomBtn)
    }

    /**
     * The bar is added as a lifecycle observer before it is configured, which is the reverse of
     * initBtnLogic.
     */
    private fun initNoCardBtnLogic(){
        lifecycle.addObserver(mBottomNoCardsBarView)
        mBottomNoCardsBarView.visible()

        val config = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(8))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .build()

        mBottomNoCardsBarView.setBottomConfig(BottomConfig(config))
        mBottomNoCardsBarView.setMLeftClicked {
            mClickButtons?.finishWizrd()
        }
    }

    private fun showInfoDialog(){
        // The dialog shows itself as it is built, so its texts are filled while it is on screen.
        ScrollableExplanationDialog(requireContext(), lifecycle)
            .apply {
                setCloseButton(StaticDataManager.getStaticText(8))
                // The dialog body joins texts 5113 and 5114 with a blank line between them.
                setDialogTexts(StaticDataManager.getStaticText(5112),
                    StaticDataManager.getStaticText(5113) + "\n\n" + StaticDataManager.getStaticText(5114))
            }
    }

    override fun getLayout(): Int = R.layout.fragment_change_billing_date_step_1

    /**
     * Does nothing when cards is null. With exactly one card, it enables the continue button,
     * stores that card as selectedCard, marks step 1 to be skipped and uses header text 5101. With
     * more cards, it only sets header text 5111.
     */
    override fun populate(populate: ChangeBillingDatePopulate?) {
        populate?.cards?.let { cards ->
            showShimmerState(false)
            // The if expression that supplies the title also carries the single-card side effects,
            // so they run before the title is set.
            mUpperGreyHeader.setHeaderTitle(
                if (cards.size == 1) {
                    initBtnLogic()
                    getPopulatorLiveData()?.value?.selectedCard = cards[0]
                    addStepToSkip(1)
                    StaticDataManager.getStaticText(5101)
                } else {
                    StaticDataManager.getStaticText(5111)
                }
            )

            // The date callback stores the date and hides any error. The card callback stores the
            // tapped card and goes to step 1. If billingDates is null, the adapter is null, so the
            // recycler is cleared and setItems is skipped.
            val adapter = getPopulatorLiveData()?.value?.billingDates?.let { billingDates ->
                CardsAdapter(billingDates, { selectedDate ->
                    getPopulatorLiveData()?.value?.selectedBillingDate = selectedDate
                    showNoDateSelectedErrorText(false)
                }, {selectedCard ->
                    getPopulatorLiveData()?.value?.selectedCard = selectedCard
                    mClickButtons?.goToStep(1)
                })
            }
            mRecycler.adapter = adapter

            adapter?.setItems(cards)

            // Every populate call clears the chosen date, so after the first load or any reload
            // the user must pick a date again before continuing.
            getPopulatorLiveData()?.value?.selectedBillingDate = null

            // The owner switcher appears only when more than one owner exists. With a null list,
            // the group keeps its current visibility.
            getPopulatorLiveData()?.value?.cardsOwnersList?.let {
                if (it.size > 1) {
                    showChangeCurrentOwnerViews()
                } else {
                    mChangeCurrentOwnerGroup.gone()
                }
            }

            populate.messagesMetadata?.messages?.let {
                // cards.size == 1 tells addMessagesViews whether the bottom button exists and
                // should be chained under the last message.
                addMessagesViews(it, cards.size == 1)
            }
        }
    }

    /**
     * Adds an asterisk image and a text view for each message straight into the ConstraintLayout.
     * For two messages: the first asterisk sits under the recycler with no top margin, its text
     * fills the space to its left, and the second asterisk hangs 17dp under the first text.
     */
    private fun addMessagesViews(messagesList: List<Messages>, isSingle: Boolean){

        var previousMessage: View? = null

        context?.let {
            // Only the tracking list is cleared here. The old views were already removed from the
            // container by showShimmerState(true), and on the first load there are none.
            mMessagesViews.clear()
            messagesList.forEachIndexed { index, messages ->

                val image = AppCompatImageView(it)
                val textView = AppCompatTextView(it)
                // Generated ids are needed because the constraints below refer to these views by
                // id.
                image.id = View.generateViewId()
                textView.id = View.generateViewId()

                val imageParams = ConstraintLayout.LayoutParams(dpToPx(12), dpToPx(17))

                // Each asterisk hangs below the previous message, the first one below the list
                imageParams.topToBottom = previousMessage?.id ?: mRecycler.id
                imageParams.rightToRight = mRecycler.id
                imageParams.rightMargin = dpToPx(7)
                previousMessage?.let {
                    imageParams.topMargin = dpToPx(17)
                }
                image.layoutParams = imageParams
                image.scaleType = ImageView.ScaleType.CENTER_INSIDE
                image.setImageResource(R.drawable.ic_asterix)

                mMainContainer.addView(image)

                val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                // The text stretches between the recycler's left edge and the asterisk's left
                // side, and its top is aligned with the asterisk's top.
                params.rightToLeft = image.id
                params.topToTop = image.id
                params.rightMargin = dpToPx(8)
                params.leftMargin = dpToPx(7)
                params.leftToLeft = mRecycler.id

                // Only the last message ties the layout's bottom. With one card, the continue
                // button is moved under that text. Otherwise the text is pinned 35dp above the
                // container's bottom.
                if (index == messagesList.size - 1){
                    if (isSingle) {
                        (mBottomBtn.layoutParams as ConstraintLayout.LayoutParams).apply {
                            topToBottom = textView.id
                            mBottomBtn.layoutParams = this
                        }
                    }
                    else {
                        params.bottomMargin = dpToPx(35)
                        params.bottomToBottom = mMainContainer.id
                    }
                }

                // breakStrategy exists only from API 23, so older devices keep the default line
                // breaking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    textView.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
                }

                textView.layoutParams = params
                textView.gravity = Gravity.NO_GRAVITY
                textView.includeFontPadding = false
                textView.typeface = ResourcesCompat.getFont(it, R.font.font_branotec_light)
                textView.textSize = 15f
                textView.setTextColor(ContextCompat.getColor(it, R.color.colorAccent))

                textView.text = messages.messageDescription

                mMainContainer.addView(textView)

                // The next asterisk hangs under this text rather than under this image, so a
                // message that wraps to several lines pushes the next one down.
                previousMessage = textView
                mMessagesViews.add(textView)
                mMessagesViews.add(image)
            }
        }
    }

    /**
     * Nothing is collected here because the callbacks already write the chosen card, date and
     * owner into the populate object.
     */
    override fun collectData(populate: ChangeBillingDatePopulate) {}

    /**
     * Always reports the step as satisfied. The only check for a chosen date is in the continue
     * button's click handler.
     */
    override fun conditionSatisfied() = true
}
