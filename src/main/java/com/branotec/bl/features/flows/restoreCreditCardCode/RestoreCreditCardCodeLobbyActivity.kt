/*
 * Shows the user's credit cards whose code can be restored, and sends the chosen card into the
 * next step of the restore process. On start the screen either asks the view model for the card
 * list or, when both card extras are present, goes straight to the card update request. The view
 * model answers through states on mLiveData. A successful card update is stored in
 * mRestoreCardData and handed back to the view model, whose next state opens an OTP, SMS or
 * website screen. Those screens report back through onActivityResult, which shows the list again,
 * passes a result up to the caller, or finishes.
 */
package com.branotec.bl.features.flows.restoreCreditCardCode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.adapters.EmptyViewBulletsAdapter
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.features.flows.restoreCreditCardCode.Isracard.RestoreCreditCardCodeIsracardFlowActivity
import com.branotec.bl.features.flows.restoreCreditCardCode.adapter.RestoreCreditCardCodeAdapter
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeLobbyVM
import com.branotec.bl.features.flows.restoreCreditCardCode.viewModel.RestoreCreditCardCodeState
import com.branotec.bl.model.request.restoreCreditCard.RestoreCardInitOTPBody
import com.branotec.bl.model.request.restoreCreditCard.RestoreCreditCardLobbyBody
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardCodeLobbyCode
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardOtpInitResponse
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsData
import com.branotec.bl.model.response.restoreCreditCard.RestoreCreditCardSmsFlowResponse
import com.branotec.bl.model.response.restoreCreditCard.UpdateRestoreCardResponse
import com.branotec.networkmanager.Constants
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig
import java.util.concurrent.TimeUnit

class RestoreCreditCardCodeLobbyActivity : BaseVMActivity<RestoreCreditCardCodeLobbyVM>() {
    private lateinit var mToolbarView: ToolbarView
    private lateinit var mHeader: UpperGreyHeader
    private lateinit var mList: RecyclerView
    private lateinit var mUpperText: AppCompatTextView
    private lateinit var mEmptyViewLottie: LottieAnimationView
    private lateinit var mEmptyViewTitle: AppCompatTextView
    private lateinit var mEmptyViewBulletList: RecyclerView
    private lateinit var mEmptyViewButton: BottomBarView
    private lateinit var mEmptyView: ConstraintLayout
    /**
     * Nullable because it is only built in initRecycleViewLogic; every use goes through a safe
     * call, so any call made before it exists does nothing.
     */
    private var mAdapter: RestoreCreditCardCodeAdapter? = null
    private lateinit var mEmptyViewAdapter: EmptyViewBulletsAdapter
    private lateinit var mEmptyButtonConfig: BottomConfig

    /**
     * Last non-null card update response; the SMS launchers read its suffix, so an SMS state that
     * arrives before any successful update sends an empty suffix.
     */
    private var mRestoreCardData: UpdateRestoreCardResponse? = null
    /**
     * Last list given to successInit, kept so a returning flow can show the list again without a
     * new request, and so startWebSite can look up a suffix by the clicked position.
     */
    var mData: List<RestoreCreditCardCodeLobbyCode>? = null
    /**
     * Index into mData of the clicked card; set on each click and cleared on every activity
     * result.
     */
    var mPositionSelected: Int? = null

    companion object {
        /**
         * initView takes the direct single-card path only when both values are non-null and
         * non-empty, so passing null for either falls back to loading the full list.
         */
        fun openSpecificCard(
            context: Context,
            cardNumberSuffix: String?,
            cardTypeCode: String?
        ): Intent {
            return Intent(context, RestoreCreditCardCodeLobbyActivity::class.java).apply {
                putExtra("numberSuffix", cardNumberSuffix)
                putExtra("cardTypeCode", cardTypeCode)
            }
        }
    }

    override fun getLayout() = R.layout.activity_restore_credit_card_code_lobby

    override fun getViewModelClass() = RestoreCreditCardCodeLobbyVM::class.java

    override fun initView() {
        mToolbarView = findViewById(R.id.restoreCreditCardToolBar)
        mHeader = findViewById(R.id.restoreCreditCardGreyHeader)
        mList = findViewById(R.id.restoreCreditCardList)
        mUpperText = findViewById(R.id.restoreCreditCardUpperText)
        mEmptyView = findViewById(R.id.restore_credit_card_empty_view)

        // initRecycleViewLogic must run before setShimmer, because setShimmer writes through the
        // nullable mAdapter and would silently show nothing while it is still null.
        initText()
        initRecycleViewLogic()
        setShimmer()
        initListeners()
        mList.visible()
        // Example: a suffix of "1234" with no type code gives cardTypeCode "", so the check fails
        // and the full list is loaded instead of the single card.
        val cardNumberSuffix = intent.getStringExtra("numberSuffix") ?: ""
        val cardTypeCode = intent.getStringExtra("cardTypeCode") ?: ""
        if (cardNumberSuffix.isNotEmpty() && cardTypeCode.isNotEmpty()) {
            mViewModel.updateCardToRecover(
                RestoreCreditCardLobbyBody(
                    cardNumberSuffix,
                    cardTypeCode
                )
            )
        } else {
            mViewModel.init()
        }
    }

    private fun initListeners() {
        // The subscription is added to the base class's composite disposable, and throttleFirst
        // lets only the first click in each BUTTON_DURATION window through, so rapid taps build
        // one dialog rather than several.
        mBaseCompositeDisposable.add(
            RxView.clicks(mUpperText)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    ExplanationDialog(this, lifecycle).apply {
                        setCloseButton(StaticDataManager.getStaticText(8))
                        // The message joins two static texts with a blank line; showEmptyState
                        // shows the same two texts as separate bullets.
                        setDialogTexts(
                            StaticDataManager.getStaticText(4704),
                            StaticDataManager.getStaticText(4705) + "\n\n" + StaticDataManager.getStaticText(4706)
                        )
                    }
                })
    }

    private fun setShimmer() {
        // Shows one placeholder row with every field null and a trailing 0 while data loads; the
        // click handler uses the same shape with a trailing 2.
        mAdapter?.setItems(
            arrayListOf(
                RestoreCreditCardCodeLobbyCode(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    0
                )
            )
        )
        // INVISIBLE, unlike GONE, keeps the text's space in the layout during loading; successInit
        // makes it visible again.
        mUpperText.visibility = View.INVISIBLE
    }

    private fun initText() {
        mToolbarView.applyConfig(
            ToolbarConfig(
                StaticDataManager.getStaticText(2435),
                UserDataManager.mNickNameWithAccount,
                false
            )
        )
        // Both toolbar callbacks do the same thing, closing with RESULT_CANCELED so the caller
        // sees no result data.
        mToolbarView.setToolbarListeners(lifecycle,
            {
                setResult(Activity.RESULT_CANCELED)
                finish()
            },
            {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        )
        mHeader.setHeaderTitle(StaticDataManager.getStaticText(4702))

        mUpperText.text = StaticDataManager.getStaticText(4703)
    }

    private fun initRecycleViewLogic() {
        // On a click, the header and explanation text are hidden and the list is swapped for a
        // single placeholder before the update request for that card's suffix and type code is
        // sent. The position is stored so startWebSite can still find the suffix if the response
        // lacks it.
        mAdapter = RestoreCreditCardCodeAdapter(lifecycle) { pos, item ->
            mUpperText.visibility = View.GONE
            mHeader.visibility = View.GONE
            mAdapter?.setItems(
                arrayListOf(
                    RestoreCreditCardCodeLobbyCode(
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        2
                    )
                )
            )
            mViewModel.updateCardToRecover(
                RestoreCreditCardLobbyBody(
                    item.plasticCardNumberSuffix, item.plasticCardTypeCode
                )
            )
            mPositionSelected = pos
        }
        mList.layoutManager = LinearLayoutManager(this)
        mList.adapter = mAdapter
        // Nested scrolling is turned off on the list.
        mList.isNestedScrollingEnabled = false
    }

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            // Null entries are dropped from the list before successInit; a null list reaches
            // successInit as null and leaves the current views unchanged.
            when (it) {
                is RestoreCreditCardCodeState.SuccessInit -> successInit(it.data?.filterNotNull())
                is RestoreCreditCardCodeState.Error -> showError(it.error)
                is RestoreCreditCardCodeState.EmptyState -> showEmptyState()
                is RestoreCreditCardCodeState.NoPermission -> {
                    // Passes finish as the callback to the base permission handling.
                    noRequiredPermissions { finish() }
                }

                is RestoreCreditCardCodeState.SuccessUpdateCard -> successUpdateCard(it.data)

                is RestoreCreditCardCodeState.Flow -> handleFlow(it.option)

                is RestoreCreditCardCodeState.EmptyStateUpdateCard -> emptyStateUpdateCard()

                is RestoreCreditCardCodeState.OtpInitSuccessLobby -> handaleOtpSuccess(
                    it.data,
                    it.otpData
                )

                is RestoreCreditCardCodeState.SuccessSmsFlow -> startSmsFlow(it.data)

                is RestoreCreditCardCodeState.FlowWebSite -> startWebSite(it.data)

                is RestoreCreditCardCodeState.StartSmsFlowAndPickNumber -> startSmsFlowAndPickNumber(
                    it.data
                )
                else -> {}
            }
        }
    }

    private fun handaleOtpSuccess(
        data: UpdateRestoreCardResponse?,
        it: RestoreCreditCardOtpInitResponse?
    ) {
        // Nothing is launched when the update data is null. The OTP body is built from five fields
        // of the update response, and the OTP response is passed on even if null; the result
        // returns under request code 100.
        data?.let { updateData ->
             startActivityForResult(
                RestoreCreditCardCodeIsracardFlowActivity.getIntent(
                    this,
                    RestoreCardInitOTPBody(
                        updateData.plasticCardNumberSuffix,
                        updateData.creditCardSerialId,
                        updateData.cardIdSP,
                        updateData.cardIssuingSpCode,
                        updateData.operationalCompanyRequestId
                    ),
                    it
                ), 100
            )
        }
    }

    private fun showEmptyState() {
        // The empty-view children are looked up only when this state arrives, so the lateinit
        // fields stay unset unless the empty state has been shown.
        mEmptyViewLottie = mEmptyView.findViewById(R.id.empty_top_lottie)
        mEmptyViewTitle = mEmptyView.findViewById(R.id.empty_view_bullet_text)
        mEmptyViewBulletList = mEmptyView.findViewById(R.id.empty_view_bullet_list)
        mEmptyViewButton = mEmptyView.findViewById(R.id.empty_bullet_button)

        // The bottom bar is registered as a lifecycle observer before it is configured.
        lifecycle.addObserver(mEmptyViewButton)

        mEmptyButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(8))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )

        mEmptyViewButton.setBottomConfig(mEmptyButtonConfig)
        // The button's only action is to close the screen, with no result set.
        mEmptyViewButton.setMLeftClicked {
            finish()
        }
        mEmptyViewTitle.text = StaticDataManager.getStaticText(4708)

        val emptyViewBullets = arrayListOf<String>(
            StaticDataManager.getStaticText(4705),
            StaticDataManager.getStaticText(4706)
        )

        mEmptyViewAdapter = EmptyViewBulletsAdapter(lifecycle)
        mEmptyViewBulletList.layoutManager = LinearLayoutManager(this)
        mEmptyViewBulletList.adapter = mEmptyViewAdapter
        mEmptyViewAdapter.setItems(emptyViewBullets)

        // The list views are hidden with GONE so that only the empty view fills the screen.
        mHeader.gone()
        mUpperText.gone()
        mList.gone()

        mEmptyView.visible()
        mEmptyViewLottie.playAnimation()
    }


    private fun showError(it: BranotecException?) {
        // Hides the empty view before the base error handling runs, and passes finish as its
        // callback.
        mEmptyView.gone()
        handleGeneralError { finish() }
    }

    /**
     * mData is overwritten even with null, so a null result makes a later reload in
     * onActivityResult call init again instead of reusing an old list.
     */
    private fun successInit(list: List<RestoreCreditCardCodeLobbyCode>?) {
        mData = list
        list?.let {
            mHeader.visible()
            mUpperText.visible()
            mList.visible()
            mEmptyView.gone()
            mUpperText.visible()
            mAdapter?.setItems(list)
        }
    }

    private fun successUpdateCard(data: UpdateRestoreCardResponse?) {
        // A null response is treated as an error, which finishes the screen through showError.
        if (data != null) {
            mRestoreCardData = data
            mViewModel.navigationLogic(data)
        } else {
            showError(null)
        }
    }

    private fun startSmsFlow(res: RestoreCreditCardSmsFlowResponse?) {
        // Uses the stored card's suffix, or an empty string when no update has succeeded.
        val data = RestoreCreditCardSmsData(res, mRestoreCardData?.plasticCardNumberSuffix ?: "")
        // The flag comes from an extra that openSpecificCard never sets, so it defaults to false
        // unless another caller put it.
        val fromWorldCard = intent.extras?.getBoolean("restoreCardFromCardWorld") ?: false
        startActivityForResult(
            RestoreCreditCardSMSFlowActivity.openSMSFlow(
                this, data, fromWorldCard
            ), 300
        )
    }

    private fun startSmsFlowAndPickNumber(data: UpdateRestoreCardResponse?) {
        // Unlike startSmsFlow, no SMS response is passed here; the explicit false and the update
        // data are given to the SMS screen instead.
        val sendData = RestoreCreditCardSmsData(null, mRestoreCardData?.plasticCardNumberSuffix ?: "")
        val fromWorldCard = intent.extras?.getBoolean("restoreCardFromCardWorld") ?: false
        startActivityForResult(
            RestoreCreditCardSMSFlowActivity.openSMSFlow(
                this,
                sendData,
                fromWorldCard,
                false,
                data
            ), 300
        )
    }

    private fun startWebSite(it: UpdateRestoreCardResponse?) {
        if (it != null) {
            // The list is emptied before the transition starts.
            mAdapter?.mItems?.clear()
            mAdapter?.notifyDataSetChanged()
            val sharedElements = arrayListOf<Pair<View, String?>>()
            // The status and navigation bar backgrounds are added as shared elements only when the
            // window has them, since findViewById may return null for either.
            findViewById<View?>(android.R.id.statusBarBackground)?.let { statusBar ->
                sharedElements.add(Pair.create(statusBar, "android:status:background"))
            }
            findViewById<View?>(android.R.id.navigationBarBackground)?.let { navigationBar ->
                sharedElements.add(Pair.create(navigationBar, "android:navigation:background"))
            }
            sharedElements.add(Pair.create(mToolbarView, ViewCompat.getTransitionName(mToolbarView)))
            val animLink = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                *sharedElements.toTypedArray()
            )
            val i = Intent(this, RestoreCreditCardWebSite::class.java)
            // Uses the response's suffix, and if that is null falls back to the suffix of the
            // clicked list item at mPositionSelected.
            i.putExtra(
                "credit_card_suffix",
                it.plasticCardNumberSuffix ?: mPositionSelected?.let {
                    mData?.get(it)?.plasticCardNumberSuffix
                } ?: it.plasticCardNumberSuffix
            )

            // Uses request code 100, the same as the OTP flow, so both are handled by the same
            // branch in onActivityResult.
            startActivityForResult(i, 100, animLink.toBundle())
        }
    }

    private fun handleFlow(deliveryOptions: RestoreCreditCardCodeLobbyVM.DeliveryOptions) {

    }

    private fun emptyStateUpdateCard() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared before the result is handled, so a later website launch cannot pick up a
        // position from an earlier selection.
        mPositionSelected = null
        when (requestCode) {
            300 -> {
                when (resultCode) {
                    // Coming back from the SMS flow reloads the card list
                    Activity.RESULT_CANCELED, 200 -> {
                        mList.requestFocus()
                        hideKeyboard()
                        setShimmer()
                        // mData is null when the screen opened directly on one card or the list
                        // call returned no data, so the list is fetched again; otherwise the
                        // cached list is shown at once.
                        if (mData == null) {
                            mViewModel.init()
                        } else {
                            successInit(mData)
                        }
                    }
                    // Passes result 2 up to the caller with the inner world value, which defaults
                    // to 0 when the returned intent or its extra is missing.
                    2 -> {
                        val returnIntent = Intent()
                        returnIntent.putExtra(
                            "go_to_inner_world",
                            data?.getIntExtra("go_to_inner_world", 0) ?: 0
                        )
                        setResult(2, returnIntent)
                        finish()
                    }
                    // Result 8 closes this screen as well, without setting a result of its own.
                    8 -> finish()
                }
            }
            100 -> {
                when (resultCode) {
                    // Unlike request 300, a cancel here closes this screen instead of showing the
                    // list again.
                    Activity.RESULT_CANCELED -> finish()
                    200 -> {
                        mList.requestFocus()
                        hideKeyboard()
                        setShimmer()
                        if (mData == null) {
                            mViewModel.init()
                        } else {
                            successInit(mData)
                        }
                    }
                    // Same forwarding as in the 300 branch: result 2 and the inner world value, 0
                    // if missing, are passed up before finishing.
                    2 -> {
                        val returnIntent = Intent()
                        returnIntent.putExtra(
                            "go_to_inner_world",
                            data?.getIntExtra("go_to_inner_world", 0) ?: 0
                        )
                        setResult(2, returnIntent)
                        finish()
                    }
                    8 -> finish()
                }
            }
        }
    }
}
