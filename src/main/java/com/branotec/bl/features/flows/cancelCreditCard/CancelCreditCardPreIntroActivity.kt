/*
 * Shows a list of credit card cancellation reasons for the user to choose from before continuing
 * to the next cancellation step. The view model's live data drives the screen. initView first
 * builds a shimmering list of placeholders, and observeState then replaces it with the loaded
 * reasons, an error, a permission message or a zero state. The adapter's click callback stores the
 * chosen reason in mCancelCardReasonItem, and the bottom button reads it to either show an inline
 * error or launch the intro activity with the reason code. That activity's result comes back to
 * onActivityResult, which may close this screen and pass a value on to the caller.
 */
package com.branotec.bl.features.flows.cancelCreditCard

import android.content.Intent
import android.util.ArrayMap
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.flows.cancelCreditCard.adapter.CancelCardPreIntroAdapter
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardPreIntroActivityVM
import com.branotec.bl.features.flows.cancelCreditCard.viewModel.CancelCreditCardState
import com.branotec.bl.model.response.cancelCreditCard.CancelCardReasonItem
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.ToolbarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class CancelCreditCardPreIntroActivity : BaseVMActivity<CancelCreditCardPreIntroActivityVM>() {

    /**
     * Stays null until the adapter reports a tap, and the next button will not proceed while it is
     * null.
     */
    private var mCancelCardReasonItem: CancelCardReasonItem? = null
    private lateinit var mCancelCardsList: RecyclerView
    private lateinit var mAdapter: CancelCardPreIntroAdapter
    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var mError: AppCompatTextView
    private lateinit var mBottomBarView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig
    private lateinit var mCancelCardToolBar: ToolbarView
    private lateinit var mZeroState: EmptyView
    private lateinit var mHeaderTitle: UpperGreyHeader
    /**
     * Starts true so that presses on the next button are ignored while placeholders are shown. A
     * non-null success list, an error and the empty state each set it to false.
     */
    private var isShimmeringMode: Boolean = true

    override fun observe() {
        mViewModel.mLiveData.observe(this) {
            observeState(it)
        }
    }

    /**
     * A null state, or any state not listed here, falls into the empty branch and leaves the
     * screen unchanged.
     */
    private fun observeState(stateViewModel: CancelCreditCardState?) {
        when (stateViewModel) {
            is CancelCreditCardState.GetCancellationReasonSuccess -> onSuccess(stateViewModel.success)
            is CancelCreditCardState.GetCardsError -> onError(stateViewModel.error)
            is CancelCreditCardState.NoPermission -> noRequiredPermissions { finish() }
            is CancelCreditCardState.EmptyState -> onEmptyState()
            else -> {}
        }
    }

    override fun initView() {
        mBottomBarView = findViewById(R.id.cancel_card_pre_intro_bottom_view)
        mNestedScrollView = findViewById(R.id.cancel_card_pre_intro_scroll_view)
        mZeroState = findViewById(R.id.cancel_card_pre_intro_zero_state)
        mError = findViewById(R.id.cancel_card_pre_intro_error)
        // Stays hidden until the user presses next without choosing a reason.
        mError.gone()
        mCancelCardsList = findViewById(R.id.cancel_card_pre_intro_list)
        mCancelCardToolBar = findViewById(R.id.cancel_card_pre_intro_toolbar)
        mCancelCardToolBar.applyConfig(ToolbarConfig(StaticDataManager.getStaticText(1499), UserDataManager.mNickNameWithAccount, false))
        // The first listener closes the screen and the second acts as back, and both hide the
        // keyboard first.
        mCancelCardToolBar.setToolbarListeners(lifecycle, { hideKeyboard();finish() }, { hideKeyboard();onBackPressed() })
        mHeaderTitle = findViewById(R.id.cancel_card_pre_intro_upper_grey_header)
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(4301))

        mButtonConfig = BottomConfig(
            BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(3))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()
        )
        mBottomBarView.setBottomConfig(mButtonConfig)

        mBottomBarView.enableLeftButton()
        lifecycle.addObserver(mBottomBarView)
        mBottomBarView.setMLeftClicked {
            // Presses that arrive while placeholders are still shimmering do nothing at all.
            if (!isShimmeringMode) {
                if (mCancelCardReasonItem == null) {
                    mError.text = StaticDataManager.getStaticText(4302)
                    mError.visible()
                    // Scrolls the container back to its origin, then focuses and bounces the
                    // message so the user sees why nothing happened.
                    mNestedScrollView.scrollTo(0,0)
                    mError.requestFocus()
                    mError.bounceViewAnim(1000, 100).start()
                } else {
                    // If the chosen item has a null reason code, nothing is launched and no error
                    // appears. Only the result code is checked in onActivityResult, not request
                    // code 32.
                    mCancelCardReasonItem?.cancellationReasonCode?.let { reasonId ->
                        startActivityForResult(
                            CancelCreditCardIntroActivity.getCancelCard(
                                this,
                                reasonId
                            ), 32
                        )
                    }
                }
            }
        }

        // Receives the tapped item and an optional position. It keeps the item as the current
        // choice, clears any shown error and redraws only that row when a position is given.
        mAdapter = CancelCardPreIntroAdapter { v, position ->
            mCancelCardReasonItem = v
            mError.gone()

            position?.let {
                mAdapter.notifyItemChanged(it)
            }
        }
        mCancelCardsList.layoutManager = LinearLayoutManager(this)
        mCancelCardsList.adapter = mAdapter
        // Turned off so that the list moves with the surrounding NestedScrollView instead of
        // scrolling on its own.
        mCancelCardsList.isNestedScrollingEnabled = false

        // Two empty placeholder items shown while shimmering until the reasons load
        mAdapter.setShimmerMode(true)
        mAdapter.setItems(
            arrayListOf(
                CancelCardReasonItem(),
                CancelCardReasonItem()
            )
        )
    }

    private fun onSuccess(mSuccess: ArrayList<CancelCardReasonItem>?) {
        // A null list is ignored, so the placeholders keep shimmering and the next button stays
        // inactive.
        mSuccess?.let {
            setViewsVisibility(false)
            // The adapter is registered with the lifecycle only after real data arrives.
            lifecycle.addObserver(mAdapter)
            mAdapter.setShimmerMode(false)
            mAdapter.setItems(it)
            isShimmeringMode = false
        }
    }

    private fun onError(e: BranotecException) {
        showErrorOnCurrentScreen(e.messageText)
        // The choice is still null after this, so pressing next shows the inline error message
        // instead of continuing.
        isShimmeringMode = false
    }

    private fun onEmptyState(){
        // Hides the list, header and bottom bar and shows the zero state in their place.
        setViewsVisibility(true)
        // This button is built disabled, and the user instead opens the ordering page through the
        // zero state's own click listener.
        val buttonConfig = BottomButtonConfig.Builder()
            .setText(StaticDataManager.getStaticText(1503))
            .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
            .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
            .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
            .build()
        mZeroState.setButtonConfigEmptyPage(buttonConfig)
        mZeroState.setStyleEmptyPage(1502)
        mZeroState.setLottieEmptyPage(R.raw.zero_status_present_animation)
        mZeroState.visible()
        mZeroState.startEnterAnimation(lifecycle)
        mZeroState.setClickListener {
            openCreditCardSSO()
        }
        isShimmeringMode = false
    }

    private fun openCreditCardSSO(){
        // Passes a relative page path and a display title as extras to the web view activity.
        startActivity(Intent(this, SsoWebViewActivity::class.java).apply {
            putExtra("my_sso_url", "ng-portals-embed/rb/he/plastic-cards/order")
            putExtra(
                "my_sso_name",
                "הזמנת כרטיסי אשראי"
            )
        })
    }

    /**
     * Keeps the list views and the zero state mutually exclusive: true shows only the zero state,
     * and false shows everything else.
     */
    private fun setViewsVisibility(isZeroState: Boolean){
        mBottomBarView.isVisible = !isZeroState
        mZeroState.isVisible = isZeroState
        mCancelCardsList.isVisible = !isZeroState
        mHeaderTitle.isVisible = !isZeroState
    }
    override fun getLayout(): Int {
        return R.layout.activity_cancel_credit_card_pre_intro
    }

    override fun handleGeneralError(operation: (() -> Unit)?) {
        // The operation passed in is ignored, so any general error always ends up closing this
        // screen.
        super.handleGeneralError { finish() }
    }

    override fun getViewModelClass(): Class<CancelCreditCardPreIntroActivityVM> {
        return CancelCreditCardPreIntroActivityVM::class.java
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including each return from the intro activity, so the event can be
        // reported several times. The placement falls back to "other" when the caller sent none.
        Analytic.reportCustomEvent(
            Pair(
                "cancel_credit_card_order_new_click",
                ArrayMap<String, String>(1).apply { put("placement", intent.getStringExtra("placement") ?: "other") }),
            Analytic.AnalyticCustomEventProvider.Firebase
        )
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result codes RESULT_OK and 4 just close the screen with a fade. Any other code, such as
        // a cancelled result, keeps it open so the user can choose again.
        when (resultCode) {
            RESULT_OK -> {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }
            // Forward the inner-world target back to the caller
            2 -> {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                val intent = Intent().apply {
                    // Defaults to 0 when the returned intent is null or lacks the extra, so the
                    // caller always receives a value.
                    putExtra("go_to_inner_world", data?.getIntExtra("go_to_inner_world", 0) ?: 0)
                }
                setResult(2, intent)
                finish()
            }
            4 -> {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
                finish()
            }
        }
    }
}
