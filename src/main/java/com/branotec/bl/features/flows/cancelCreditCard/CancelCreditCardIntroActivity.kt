/*
 * Shows the cards a user can cancel, grouped by party, and hands the chosen card to the
 * cancellation flow. initView reads the reason code from the launching intent, asks the view model
 * to load cards and binds the views. observe sends each CancelCreditCardState from the view
 * model's LiveData to a handler that shows cards, a party, an error or a zero state.
 * mCurrentParty, mParties and mShowSwitchView are shared between these handlers and the
 * party-switch dialog, which clears the list, shows shimmer placeholders and asks for the new
 * party's cards. onActivityResult passes the cancellation flow's outcome back to the caller and
 * closes this screen.
 */
package com.branotec.bl.features.flows.cancelCreditCard

import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.cancelCreditCard.adapter.CancelCardIntroAdapter
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardIntroActivityVM
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardState
import com.branotec.bl.features.flows.common.view.FlowNavigationView
import com.branotec.bl.model.response.cancelCreditCard.Party
import com.branotec.bl.model.response.cancelCreditCard.PlasticCard
import com.branotec.bl.model.response.cancelCreditCard.PlasticCardsResponse
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shadow.ShadowLayout
import com.branotec.utils.widgets.shimmer.ShimmerProfile
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.util.ArrayList

/**
 * The screen stays open until the cancellation flow returns one of the result codes handled in
 * onActivityResult, or the toolbar closes it.
 */
class CancelCreditCardIntroActivity : BaseVMActivity<CancelCreditCardIntroActivityVM>() {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mCancelCardAdapter: CancelCardIntroAdapter
    private lateinit var mAccountName: AppCompatTextView
    private lateinit var mSwitchView: AppCompatTextView
    private lateinit var mCancelCardsList: RecyclerView
    private lateinit var mCancelCardToolBar: ToolbarView
    private lateinit var mShimmerAccountName: ShimmerTextView
    private lateinit var mShimmerCardName: ShimmerTextView
    private lateinit var mShimmerCardInfo: ShimmerTextView
    private lateinit var mShimmerCardInfoName: ShimmerTextView
    private lateinit var mShimmerCardLittleName: ShimmerTextView
    private lateinit var mShimmerCardSuffix: ShimmerTextView
    private lateinit var mShimmerCardIcon: ShimmerProfile
    private lateinit var mShimmerCardGroup: Group
    private lateinit var mShimmerAccountRelation: ShimmerTextView
    private lateinit var mShimmerShadow: ShadowLayout
    /**
     * Assigned only when an adapter item is clicked, just before the cancellation flow is
     * launched.
     */
    private lateinit var mCardToDelete: PlasticCard
    private lateinit var mSwitchPartyContainer: LinearLayout
    /**
     * Set by displayParty or by the party dialog's callback. It can still be unset when the
     * response holds no parties, so the adapter click checks isInitialized. onPartyChanged and
     * emptyStatePartyChange read it without a check, because they follow a party choice.
     */
    private lateinit var mCurrentParty: Party
    private lateinit var mAccountRelation: AppCompatTextView
    /**
     * Assigned only in onSuccess when at least one party arrives. onSwitchButtonClicked reads it,
     * and its click subscription is only created after this assignment.
     */
    private lateinit var mParties: ArrayList<Party>
    private lateinit var mPartyZeroState: AppCompatTextView
    private lateinit var mFloatingButtons: FlowNavigationView
    /**
     * True only when the response holds more than one party. handleShimmering keeps the switch
     * view invisible while this is false.
     */
    private var mShowSwitchView: Boolean = false
    private lateinit var mNestedScrollView: NestedScrollView
    /**
     * Read once in initView. It decides whether the floating buttons and the grey header are
     * shown, and it is passed into the toolbar config.
     */
    private var mIsNewCancelCardEnabled = false
    private lateinit var mZeroState : EmptyView
    /**
     * Default used when the launching intent carries no reason code. initView replaces it before
     * any request is made.
     */
    private var mCancellationReasonCode = "10"

    companion object {
        /**
         * The reason code travels under the same extra key that initView reads back.
         */
        fun getCancelCard(context: Context, cancellationReasonCode: String): Intent {
            val intent = Intent(context, CancelCreditCardIntroActivity::class.java)
            intent.putExtra("cancelCardReasonCode", cancellationReasonCode)
            return intent
        }
    }

    override fun observe() {
        // The observer is bound to this activity's lifecycle. Any state not listed falls to the
        // empty else branch and is ignored.
        mViewModel.mLiveData.observe(this) { cancelCardState ->
            when (cancelCardState) {
                is CancelCreditCardState.GetCardsSuccess -> {
                    onSuccess(cancelCardState.success)
                }
                is CancelCreditCardState.GetCardsError -> {
                    onError(cancelCardState.error)
                }
                is CancelCreditCardState.DisplayParty -> {
                    displayParty(cancelCardState.party)
                }
                is CancelCreditCardState.SwitchPartySuccess -> {
                    onPartyChanged(cancelCardState.success)
                }
                is CancelCreditCardState.SwitchPartyError -> {
                    onError(cancelCardState.error)
                }
                is CancelCreditCardState.EmptyState -> {
                    onEmptyState()
                }
                is CancelCreditCardState.EmptyStatePartyChange -> {
                    emptyStatePartyChange()
                }
                is CancelCreditCardState.showDialogAndFinish -> {
                    // The screen closes only after the business-block dialog calls back, not at
                    // once.
                    handleBusinessBlockError(cancelCardState.error) {
                        finish()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Hides the main scroll view and shows the zero state with a disabled bottom button. The empty
     * view's click listener opens the card-ordering web page.
     */
    private fun onEmptyState() {
        setMainLayoutVisibility(false)

        val button = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(1503))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()

        mZeroState.apply {
            setButtonConfigEmptyPage(button)
            setStyleEmptyPage(1502)
            setLottieEmptyPage(R.raw.zero_status_present_animation)
            visible()
            startEnterAnimation(lifecycle)
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            setClickListener {
                openCreditCardSSO()
            }
        }
    }

    /**
     * Keeps the scroll view and the zero state mutually exclusive: passing true shows the list and
     * hides the zero state, and false does the opposite.
     */
    private fun setMainLayoutVisibility(value: Boolean) {
        mNestedScrollView.isVisible = value
        mZeroState.isVisible = !value
    }

    /**
     * The web view activity gets a relative path and a display title as extras, and the path is
     * passed as written.
     */
    private fun openCreditCardSSO(){
        startActivity(Intent(this, SsoWebViewActivity::class.java).apply {
            putExtra("my_sso_url", "ng-portals-embed/rb/he/plastic-cards/order")
            putExtra("my_sso_name", "הזמנת כרטיסי אשראי")
        })
    }

    override fun getLayout(): Int = R.layout.activity_cancel_credit_card_intro

    override fun getViewModelClass(): Class<CancelCreditCardIntroActivityVM> =
        CancelCreditCardIntroActivityVM::class.java

    override fun initView() {
        // getStringExtra returns null when the extra is absent, which selects the default.
        // Otherwise the passed value is kept, and orEmpty only satisfies the nullable type.
        mCancellationReasonCode = if(intent.getStringExtra("cancelCardReasonCode")==null){
            "10"
        } else {
            intent.getStringExtra("cancelCardReasonCode").orEmpty()
        }

        // The load starts here. Its outcome arrives later as a state in observe.
        mViewModel.loadCards(mCancellationReasonCode)

        mIsNewCancelCardEnabled = StaticDataManager.getAndroidKey("isNewCancelCardNewEnabled")

        mNestedScrollView = findViewById(R.id.cancel_card_intro_scroll_view)
        mCancelCardsList = findViewById(R.id.cancel_card_intro_list)
        mAccountName = findViewById(R.id.cancel_card_intro_account_name)
        mSwitchView = findViewById(R.id.cancel_card_intro_switch_account_party)
        mSwitchView.text = StaticDataManager.getStaticText(4322)
        mCancelCardToolBar = findViewById(R.id.cancel_card_intro_toolbar)
        mCancelCardToolBar.applyConfig(ToolbarConfig(StaticDataManager.getStaticText(1499),
            UserDataManager.mNickNameWithAccount,
            mIsNewCancelCardEnabled))
        // The first listener closes with result 4, the same code onActivityResult passes up from
        // the flow. The second sets 1983 before going back.
        mCancelCardToolBar.setToolbarListeners(lifecycle,
            {
                hideKeyboard()
                setResult(4)
                finish()
            },
            {
                hideKeyboard()
                setResult(1983)
                onBackPressed()
            })

        mShimmerAccountName = findViewById(R.id.cancel_card_intro_account_name_shimmer)
        mShimmerCardName = findViewById(R.id.cancel_card_intro_card_name_shimmer)
        mShimmerCardInfo = findViewById(R.id.cancel_card_intro_card_info_shimmer)
        mShimmerCardSuffix = findViewById(R.id.cancel_card_intro_card_suffix_shimmer)
        mShimmerCardLittleName = findViewById(R.id.cancel_card_intro_card_little_name_shimmer)
        mShimmerCardInfoName = findViewById(R.id.cancel_card_intro_card_info_name_shimmer)
        mShimmerCardGroup = findViewById(R.id.cancel_card_intro_shimmer_group)
        mShimmerAccountRelation = findViewById(R.id.cancel_card_intro_account_relation_shimmer)
        mShimmerCardIcon = findViewById(R.id.cancel_card_intro_ic_shimmer)
        mShimmerShadow = findViewById(R.id.cancel_card_intro_shimmer_bg)

        mZeroState = findViewById(R.id.cancel_card_zero_state)

        mFloatingButtons = findViewById(R.id.cancel_card_intro_floating_buttons)
        mUpperGreyHeader = findViewById(R.id.cancel_card_intro_upper_grey_header)

        mSwitchPartyContainer = findViewById(R.id.cancel_card_intro_container)

        mPartyZeroState = findViewById(R.id.cancel_card_intro_party_zero_state)

        mAccountRelation = findViewById(R.id.cancel_card_intro_account_relation)

        // The selected card is kept and passed, along with the current party, if any, and reason code, to
        // the cancellation flow. Its outcome is handled in onActivityResult.
        mCancelCardAdapter = CancelCardIntroAdapter { card ->
            mCardToDelete = card
            // The request code is 32, but onActivityResult switches only on the result code, so
            // the request code is never checked.
            startActivityForResult(
                CancelCreditCardFlowActivity.getCancelCardIntent(
                    this,
                    mCardToDelete,
                    if (::mCurrentParty.isInitialized) mCurrentParty else null,
                    mCancellationReasonCode
                ), 32
            )
        }

        // When the flag is on, the floating button's text depends on the reason code: "10" picks
        // static text 4321, and any other code picks 4303. Clicking it goes back.
        if(mIsNewCancelCardEnabled){
            val staticText = StaticDataManager.getStaticText(if(mCancellationReasonCode == "10") 4321 else 4303)
            mFloatingButtons.setItems(arrayListOf(staticText))
            mFloatingButtons.mClicks = {
                onBackPressed()
            }
            mFloatingButtons.visible()
            mUpperGreyHeader.setHeaderTitles(
                StaticDataManager.getStaticText(1500),
                StaticDataManager.getStaticText(1501)
            )
            mUpperGreyHeader.visible()
        }

        mCancelCardsList.layoutManager = LinearLayoutManager(this)
        mCancelCardsList.adapter = mCancelCardAdapter
        // With nested scrolling off, the list scrolls together with the enclosing NestedScrollView
        // instead of on its own.
        mCancelCardsList.isNestedScrollingEnabled = false

        // Registering the adapter as a lifecycle observer lets it receive this activity's
        // lifecycle events.
        lifecycle.addObserver(mCancelCardAdapter)
    }

    /**
     * With three parties, searchOwner is asked to pick one, mShowSwitchView becomes true and the
     * switch container gets a click subscription. With exactly one party, it is displayed at once
     * and no switch is offered. With null or no parties, visibility is left as it is, but the
     * cards are still displayed.
     */
    private fun onSuccess(success: PlasticCardsResponse?) {
        val parties = success?.parties
        if (parties != null && parties.isNotEmpty()) {
            setMainLayoutVisibility(true)
            mParties = parties
            mShowSwitchView = if (parties.size > 1) {
                mViewModel.searchOwner(parties)
                true
            } else {
                displayParty(parties[0])
                false
            }

            if (mShowSwitchView) {
                // The subscription is held by the base composite disposable, so it is released
                // along with that container.
                mBaseCompositeDisposable.add(RxView.clicks(mSwitchPartyContainer).subscribe {
                    onSwitchButtonClicked()
                })
            }
        }

        displayCards(success?.plasticCards)

        handleShimmering(false)
    }

    /**
     * mCurrentParty was already replaced by the dialog callback before the request, so the new
     * party is shown here. The party zero state from an earlier empty result is hidden again.
     */
    private fun onPartyChanged(success: PlasticCardsResponse?) {
        displayParty(mCurrentParty)
        mPartyZeroState.visibility = View.GONE
        displayCards(success?.plasticCards)
    }

    private fun displayCards(cards: ArrayList<PlasticCard>?) {
        // A null or empty list clears the adapter; either way shimmering stops once the adapter
        // holds its items.
        if (cards != null && cards.size > 0) {
            mCancelCardAdapter.setItems(cards)
            handleShimmering(false)
        } else {
            mCancelCardAdapter.clear()
            handleShimmering(false)
        }
    }

    /**
     * A null party is ignored. Null names become empty strings for the adapter, but they are
     * passed unchanged to the formatted account title.
     */
    private fun displayParty(party: Party?) {
        party?.let {
            mCurrentParty = party
            mCancelCardAdapter.updatePartyName(party.partyFirstName.orEmpty(), party.partyLastName.orEmpty())
            mAccountName.text = mAccountName.context.getString(
                R.string.cancel_card_intro_account_title,
                getString(R.string.cancel_card_intro_list_title),
                party.partyFirstName,
                party.partyLastName
            )
            mAccountRelation.text = mAccountName.context.getString(
                R.string.cancel_card_intro_account_relation,
                party.accountRelationshipDescription
            )
        }
    }

    /**
     * The dialog receives all parties and the current one. On a choice, the list is cleared and
     * shimmering starts before the new party's cards are requested with the same reason code. Null
     * party identifiers are sent as empty strings.
     */
    private fun onSwitchButtonClicked() {
        val staticText = StaticDataManager.getStaticText(1301)
        CancelCreditCardPartiesDialog(
            this,
            lifecycle,
            staticText,
            mParties,
            mCurrentParty
        ) { party ->
            mCancelCardAdapter.clear()
            handleShimmering(true)
            mCurrentParty = party
            mViewModel.getPartyCreditCards(
                mCancellationReasonCode,
                mCurrentParty.partyShortId.orEmpty(),
                mCurrentParty.countryId.orEmpty(),
                mCurrentParty.partyIdTypeCode.orEmpty()
            )
        }.show()
    }

    /**
     * Order matters here. handleShimmering(false) makes the list visible, so it is set to GONE
     * afterwards to keep the party zero state alone on screen. onPartyChanged undoes this through
     * displayCards, which runs handleShimmering(false) again.
     */
    private fun emptyStatePartyChange() {
        handleShimmering(false)
        mCancelCardsList.visibility = View.GONE
        mPartyZeroState.visibility = View.VISIBLE
        displayParty(mCurrentParty)
        val name = "${mCurrentParty.partyFirstName} ${mCurrentParty.partyLastName}"
        // findAndReplace fills static text 4320 with the party's first and last names, joined by a
        // space.
        mPartyZeroState.text = StaticDataManager.getStaticText(4320).findAndReplace(name)
    }

    /**
     * Shimmering stops before the message appears, so placeholders never stay on top of an error.
     */
    private fun onError(e: BranotecException) {
        handleShimmering(false)
        showErrorOnCurrentScreen(e.messageText)
    }

    /**
     * Passing true makes the placeholders animate and appear, while the real views become
     * INVISIBLE and keep their layout space. Passing false reverses this.
     */
    private fun handleShimmering(showShimmer: Boolean) {
        if (showShimmer) mShimmerAccountName.startShimmering()
        else mShimmerAccountName.stopShimmering()

        if (showShimmer) mShimmerAccountRelation.startShimmering()
        else mShimmerAccountRelation.stopShimmering()

        if (showShimmer) mShimmerCardName.startShimmering()
        else mShimmerCardName.stopShimmering()

        if (showShimmer) mShimmerCardInfo.startShimmering()
        else mShimmerCardInfo.stopShimmering()

        if (showShimmer) mShimmerCardSuffix.startShimmering()
        else mShimmerCardSuffix.stopShimmering()

        if (showShimmer) mShimmerCardLittleName.startShimmering()
        else mShimmerCardLittleName.stopShimmering()

        if (showShimmer) mShimmerCardInfoName.startShimmering()
        else mShimmerCardInfoName.stopShimmering()

        if (showShimmer) mShimmerCardIcon.startShimmering()
        else mShimmerCardIcon.stopShimmering()

        mShimmerAccountName.isVisible = showShimmer
        mShimmerAccountRelation.isVisible = showShimmer
        mShimmerCardGroup.isVisible = showShimmer
        mShimmerShadow.isVisible = showShimmer

        mAccountName.isInvisible = showShimmer
        mAccountRelation.isInvisible = showShimmer
        // Example: showShimmer false and mShowSwitchView false give true, so the switch view stays
        // hidden for a single party even after loading.
        mSwitchView.isInvisible = showShimmer || !mShowSwitchView
        mCancelCardsList.isInvisible = showShimmer
    }

    /**
     * The action passed in is ignored, so every general error closes this screen.
     */
    override fun handleGeneralError(action: (() -> Unit)?) {
        super.handleGeneralError { finish() }
    }

    /**
     * Only the result code is checked. Codes other than RESULT_OK, 2, 3 and 4, such as a cancelled
     * flow, leave this screen open so another card can be picked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // The fade transition is set before finish, and no result is set for the caller.
            RESULT_OK -> {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }
            2 -> {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                // A fresh intent is built with only the go_to_inner_world value, which is 0 when
                // the flow's data is null or lacks it.
                val intent = Intent()
                intent.putExtra(
                    "go_to_inner_world",
                    data?.getIntExtra("go_to_inner_world", 0) ?: 0
                )
                setResult(2, intent)
                finish()
            }

            // Codes 3 and 4 are passed up unchanged with no data.
            3 -> {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                setResult(3)
                finish()
            }

            4 -> {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                setResult(4)
                finish()
            }
        }
    }

    /**
     * The analytics event is reported on every resume, including after returning from the
     * cancellation flow. placement falls back to "other" when the launching intent has no such
     * extra.
     */
    override fun onResume() {
        super.onResume()
        val params = ArrayMap<String, String>(1)
        params["placement"] = intent.getStringExtra("placement") ?: "other"
        Analytic.reportCustomEvent(
            Pair("cancel_credit_card_order_new_click", params),
            Analytic.AnalyticCustomEventProvider.Firebase
        )
    }
}
