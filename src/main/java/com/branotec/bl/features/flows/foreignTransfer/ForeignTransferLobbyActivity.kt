/*
 * Runs the lobby screen of the foreign-currency transfer flow. It follows the view model's state
 * stream and switches between a shimmer loading state, an account list, an empty page and an
 * on-screen error. Rows in the list open either the transfer flow (request 676) or currency
 * exchange (request 8). Their results either reload the lobby through the view model or close this
 * screen with result 2, passing on "go_to_inner_world". Each overridden lifecycle method reports
 * to Dynatrace's Callback before calling super.
 */
package com.branotec.bl.features.flows.foreignTransfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dynatrace.android.callback.Callback
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.currencyExchange.CurrencyExchangeActivity
import com.branotec.bl.features.flows.foreignTransfer.adapter.ClickFlow
import com.branotec.bl.features.flows.foreignTransfer.adapter.ForeignTransferAdapter
import com.branotec.bl.features.flows.foreignTransfer.network.AccountDataItem
import com.branotec.bl.features.flows.foreignTransfer.network.ForeignTransferWrapperDataList
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferLobbyState
import com.branotec.bl.features.flows.foreignTransfer.viewModel.ForeignTransferLobbyVM
import com.branotec.bl.features.otp.OtpContainerDialog
import com.branotec.bl.features.otp.Source
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class ForeignTransferLobbyActivity : BaseVMActivity<ForeignTransferLobbyVM>() {

    /**
     * Passed to the OTP dialog as the source of the strong-authentication call.
     */
    private val SCREEN_TAG = "ForeignCurrencyTransfer"
    private lateinit var mAccountsList: RecyclerView
    private lateinit var mToolbar: ToolbarView
    private lateinit var mZeroState: EmptyView
    private lateinit var mTitleShimmer: ShimmerTextView
    private lateinit var mTitleShimmerSmall: ShimmerTextView
    private lateinit var mAdapter: ForeignTransferAdapter

    override fun getLayout() = R.layout.fragment_foreign_transfer_lobby

    override fun getViewModelClass() = ForeignTransferLobbyVM::class.java

    /**
     * Maps each state emitted by the view model to one UI handler: Loading shows shimmers,
     * SuccessInit fills the list, Error shows a message and EmptyLobbyState shows the empty page.
     */
    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            when (it) {
                is ForeignTransferLobbyState.Loading -> startSLoading()
                is ForeignTransferLobbyState.SuccessInit -> onSuccessInit(it.data)
                is ForeignTransferLobbyState.Error -> onError(it.error)
                is ForeignTransferLobbyState.EmptyLobbyState -> onEmptyState()
            }
        }
    }

    /**
     * The views must be bound before setToolbar and createAccountsAdapter run, since both read
     * lateinit fields and would throw UninitializedPropertyAccessException if called first.
     */
    override fun initView() {
        val comeFromIntro =
            intent.getBooleanExtra("extra_come_from_intro", false)
        mToolbar = findViewById(R.id.foreign_transfer_toolbar)
        mZeroState = findViewById(R.id.foreign_transfer_zero_state)
        mTitleShimmer = findViewById(R.id.foreign_transfer_shimmering_title)
        mAccountsList = findViewById(R.id.foreign_transfer_account_list)
        mTitleShimmerSmall = findViewById(R.id.foreign_transfer_title_small)
        setToolbar(comeFromIntro)
        createAccountsAdapter()
    }

    /**
     * The title comes from static text 2508 and the subtitle from the user's
     * nickname-with-account. Back finishes without setting a result, so the caller receives
     * RESULT_CANCELED.
     */
    private fun setToolbar(comeFromIntro: Boolean) {
        mToolbar.applyConfig(
            ToolbarConfig(
                mTitle = StaticDataManager.getStaticText(2508),
                mSubtitle = UserDataManager.mNickNameWithAccount
            )
        )
        // The close button reports result code 8 to the caller before closing.
        mToolbar.setToolbarListeners(lifecycle, mCloseButtonClicked = {

            setResult(8)
            finish()

        }, mBackButtonClicked = {
            finish()
        })
    }

    private fun createAccountsAdapter() {
        // SUBMIT rows start the transfer for that account and EXCHANGE rows open currency exchange
        // with withoutFragment false; any other click type is ignored.
        mAdapter = ForeignTransferAdapter(lifecycle) { dataItem, clickFlow ->
            when (clickFlow) {
                ClickFlow.SUBMIT -> {
                    openTransferFlow(dataItem)
                }
                ClickFlow.EXCHANGE -> {
                    openCurrencyExchange(false)
                }
                else -> {
                }
            }
        }
        mAccountsList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            isNestedScrollingEnabled = false
        }
    }

    /**
     * The account type code is sent as a String and the currency code as is. Request code 676 is
     * matched in onActivityResult.
     */
    private fun openTransferFlow(item: AccountDataItem) {
        val intent = Intent(this, ForeignTransferFlowActivity::class.java).apply {
            putExtra(
                "extra_foreign_transfer_detailed_account_type_code",
                item.detailedAccountTypeCode.toString()
            )
            putExtra(
                "extra_foreign_transfer_currency_code",
                item.currencyCode
            )
        }
        startActivityForResult(intent, 676)
    }

    /**
     * stopLoading makes the account list visible here too, so whatever the adapter holds stays on
     * screen under the empty view. The bottom button is built in the DISABLED state, and tapping
     * the empty view opens currency exchange with withoutFragment true.
     */
    private fun onEmptyState() {
        stopLoading()
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(6256))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mZeroState.apply {
            setButtonConfigEmptyPage(buttonConfig)
            setTextEmptyPage(
                StaticDataManager.getStaticText(6255))
            setLottieEmptyPage(R.raw.matach_transfer)
            visible()
            startEnterAnimation(lifecycle)
            setClickListener {
                openCurrencyExchange(true)
            }
        }
    }

    /**
     * Request code 8 here is separate from result code 8 set by the toolbar close button.
     * "placement" is always sent; the fragment flag is added only when withoutFragment is true.
     */
    private fun openCurrencyExchange(withoutFragment: Boolean) {
        val intent = Intent(this, CurrencyExchangeActivity::class.java)
            .apply {
                putExtra("placement", "foreign_exchange_page")
                if (withoutFragment) putExtra(
                    "extra_flow_without_fragment_one",
                    true
                )
            }
        startActivityForResult(
            intent,
            8
        )
    }

    private fun onSuccessInit(foreignTransferWrapperDataList: ForeignTransferWrapperDataList?) {
        stopLoading()
        initFieldsData(foreignTransferWrapperDataList)
    }

    /**
     * Hides the empty view and the list while both title shimmers run; stopLoading reverses this
     * but does not touch the empty view.
     */
    private fun startSLoading() {
        mZeroState.gone()
        mTitleShimmer.visible()
        mTitleShimmerSmall.visible()
        mTitleShimmer.startShimmering()
        mTitleShimmerSmall.startShimmering()
        mAccountsList.gone()
    }

    private fun stopLoading() {
        mTitleShimmer.stopShimmering()
        mTitleShimmerSmall.stopShimmering()
        mTitleShimmer.gone()
        mTitleShimmerSmall.gone()
        mAccountsList.visible()
    }

    /**
     * If the wrapper or its list is null, nothing changes and the adapter keeps its previous
     * items. With three accounts the list becomes header(6254), the three accounts and a divider:
     * five rows. With one account it becomes header(6258), the account and a copy of that account
     * retyped as an exchange row: three rows. With none, the empty page is shown and the adapter
     * is cleared with an empty list.
     */
    private fun initFieldsData(foreignTransferWrapperDataList: ForeignTransferWrapperDataList?) {
        foreignTransferWrapperDataList?.foreignAccountTypeDataList?.let { accountsData ->

            val list = ArrayList<AccountDataItem>()

            // item types: 1 = header, 2 = divider, 3 = exchange
            if (accountsData.size > 1) {
                val title = StaticDataManager.getStaticText(6254)
                list.add(AccountDataItem(1, title = title))
                list.addAll(accountsData)
                list.add(AccountDataItem(2))
            } else if (accountsData.size == 1) {
                val title = StaticDataManager.getStaticText(6258)
                list.add(AccountDataItem(1, title = title))
                list.addAll(accountsData)
                list.add(accountsData[0].copy(dataType = 3))
            } else {
                onEmptyState()
            }

            mAdapter.setItems(list)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Closes the lobby with result 2 and forwards the caller's "go_to_inner_world" int. It
        // uses 0 when data is null or the extra is absent.
        fun backToWorld() {
            val intent = Intent()
            intent.putExtra(
                "go_to_inner_world",
                data?.getIntExtra("go_to_inner_world", 0) ?: 0
            )
            setResult(2, intent)
            finish()
        }

        when (requestCode) {
            8 -> {
                when (resultCode) {
                    // After a completed exchange the accounts are fetched again. Any other result
                    // code from exchange, other than 2, leaves the screen as it is.
                    Activity.RESULT_OK -> {
                        registerObservers()
                        mViewModel.load()
                    }
                    2 -> {
                        backToWorld()
                    }
                }
            }
            676 -> {
                when (resultCode) {
                    // Both a completed transfer and result 2 close the lobby the same way.
                    Activity.RESULT_OK,
                    2 -> {
                        backToWorld()
                    }
                    // Result 1984 from the transfer flow reloads the lobby instead of closing it.
                    // Other result codes are ignored.
                    1984 -> {
                        registerObservers()
                        mViewModel.load()
                    }
                }
            }
        }
    }

    /**
     * A null exception passes a null message to the base class's error display.
     */
    private fun onError(error: BranotecException?) {
        showErrorOnCurrentScreen(error?.messageText)
    }

    /**
     * On success the lobby loads again, failure is ignored, and cancel closes the screen. When the
     * dialog asks for a new activity, it is started with the dialog's own request code and a slide
     * transition.
     */
    override fun otpIsRequired(requestCode: Int) {
        OtpContainerDialog.start(supportFragmentManager, Source.StrongerCall(SCREEN_TAG), function = {
            when (it) {
                is OtpContainerDialog.OtpActionStatus.OnSuccess -> {
                    mViewModel.load()
                }
                is OtpContainerDialog.OtpActionStatus.OnFailure -> {
                }
                is OtpContainerDialog.OtpActionStatus.OnCancel -> {
                    finish()
                }
                is OtpContainerDialog.OtpActionStatus.StartNewActivity -> {
                    startActivityForResult(it.intent, it.requestCode)
                    overridePendingTransition(
                        R.anim.credit_fragment_slide_in_from_left,
                        R.anim.credit_fragment_slide_out_to_right
                    )
                }
                else -> {}
            }
        })
    }

    /**
     * The completeClick passed in is not used. The base handler always gets a completion that
     * closes this screen.
     */
    override fun handleGeneralError(completeClick: (() -> Unit)?) {
        super.handleGeneralError ({
            finish()
        })
    }

    /**
     * Each lifecycle override below calls the Dynatrace Callback first and then super, so the
     * agent sees every transition before the base activity handles it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Callback.onCreate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        Callback.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        Callback.onPause(this)
        super.onPause()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        Callback.onPostCreate(this)
        super.onPostCreate(savedInstanceState)
    }

    override fun onPostResume() {
        Callback.onPostResume(this)
        super.onPostResume()
    }

    override fun onRestart() {
        Callback.onRestart(this)
        super.onRestart()
    }

    override fun onResume() {
        Callback.onResume(this)
        super.onResume()
    }

    override fun onStart() {
        Callback.onStart(this)
        super.onStart()
    }

    override fun onStop() {
        Callback.onStop(this)
        super.onStop()
    }

}
