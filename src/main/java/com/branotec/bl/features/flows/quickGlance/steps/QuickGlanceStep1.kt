/*
 * Lists the session's accounts so the user can choose which ones join quick glance, and blocks
 * moving on until at least one account is selected. initView binds the views and builds a bottom
 * button that starts disabled, plus the list adapter. observe waits for view model state. A
 * success state hides the shimmer placeholders, and initData then either checks existing
 * registrations or enables all accounts before filling the list. conditionSatisfied and
 * collectData read mAccounts and mRegisteredAccounts, which are lateinit and set only in initData,
 * so the success state must arrive before either is called.
 */
package com.branotec.bl.features.flows.quickGlance.steps

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.extensions.DelegatePrefs
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.quickGlance.adapter.QuickGlanceStep1Adapter
import com.branotec.bl.features.flows.quickGlance.viewModel.QuickGlanceState
import com.branotec.bl.features.flows.quickGlance.viewModel.QuickGlanceStep1VM
import com.branotec.bl.model.pullpullatur.QuickGlancePopulate
import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.networkmanager.SessionManager
import com.branotec.networkmanager.model.AllAccounts
import com.branotec.utils.extenssion.bounceViewAnim
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.SmallAnimatedSwitchButton
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import com.branotec.utils.widgets.view.BottomBarView
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.BottomConfig

class QuickGlanceStep1 : BaseVMFlowFragment<QuickGlancePopulate, QuickGlanceStep1VM>(QuickGlanceStep1VM::class.java) {

    private lateinit var mUpperGreyHeader: UpperGreyHeader
    private lateinit var mAccountsNotSelectedWarning: AppCompatTextView
    private lateinit var mAccountsList: RecyclerView
    private lateinit var mNestedScroll: NestedScrollView

    private lateinit var mButtonsView: BottomBarView
    private lateinit var mButtonConfig: BottomConfig

    private lateinit var mShimmerGroup: Group
    private lateinit var mAccountNameShimmer: ShimmerTextView
    private lateinit var mAccountDetailsShimmer: ShimmerTextView
    private lateinit var mAccountSwitchShimmer: SmallAnimatedSwitchButton

    private lateinit var mAdapter: QuickGlanceStep1Adapter

    private val mSessionManager: SessionManager? = SessionManager.getInstance()

    /**
     * Set to true only when conditionSatisfied finds no selected account. The adapter callback
     * reads it so that the warning is hidden once and the flag is cleared.
     */
    private var mNoSelectedAccounts = false

    private lateinit var mRegisteredAccounts: QuickGlanceStep1RegisteredAccountsResponse

    private lateinit var mAccounts: List<AllAccounts>

    override fun getLayout(): Int {
        return R.layout.fragment_quick_glance_step1
    }

    override fun observe() {
        // Only the error state and the step 1 success state are handled; every other state is
        // ignored.
        mViewModel.mLiveData.observe(this, {
            when (it) {
                is QuickGlanceState.Error -> showError()
                is QuickGlanceState.OnSuccessInitStep1 -> onSuccessInit(it.data)
                else -> {}
            }
        })

    }

    override fun initView(view: View) {
        super.initView(view)
        view.apply {

            mUpperGreyHeader = findViewById(R.id.quick_glance_step1_grey_header)
            mAccountsNotSelectedWarning =
                findViewById(R.id.quick_glance_step1_accounts_not_selected_warning)
            mAccountsList = findViewById(R.id.quick_glance_step1_accounts_list)
            mButtonsView = findViewById(R.id.quick_glance_step1_buttons_view)

            mShimmerGroup = findViewById(R.id.quick_glance_step1_shimmer_group)
            mAccountNameShimmer = findViewById(R.id.quick_glance_step1_account_name_shimmer)
            mAccountDetailsShimmer = findViewById(R.id.quick_glance_step1_account_details_shimmer)
            mAccountSwitchShimmer =
                findViewById(R.id.quick_glance_step1_account_registration_switch_shimmer)

            mNestedScroll = findViewById(R.id.quick_glance_step1_container)

            // The switch shimmer is only a loading placeholder, so it is disabled and cannot be
            // toggled.
            mAccountSwitchShimmer.setEnable(false)

            // The button starts in the DISABLED state; initData enables it with an animation once
            // the registered accounts response has arrived.
            mButtonConfig = BottomConfig(
                BottomButtonConfig.Builder()
                    .setText(StaticDataManager.getStaticText(3))
                    .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.DISABLED)
                    .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                    .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                    .build()
            )

            mButtonsView.setBottomConfig(mButtonConfig)
            mButtonsView.mLeftClicked = {
                mClickButtons?.onProceed()
            }
            // The bottom bar is registered as a lifecycle observer of this fragment.
            lifecycle.addObserver(mButtonsView)
        }
        createAccountsAdapter()
        confAccountsList()
        setTexts()
    }

    private fun createAccountsAdapter() {
        // The callback hides the warning only if a failed conditionSatisfied showed it, then
        // resets the flag so later calls do nothing.
        mAdapter = QuickGlanceStep1Adapter(lifecycle) {
            if (mNoSelectedAccounts) {
                showAccountsNotSelectedWarning(false)
                mNoSelectedAccounts = false
            }
        }
    }

    private fun confAccountsList() {
        mAccountsList.layoutManager = LinearLayoutManager(mAccountsList.context)
        mAccountsList.adapter = mAdapter
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView, which
        // conditionSatisfied scrolls back to the top.
        mAccountsList.isNestedScrollingEnabled = false
    }

    private fun setTexts() {
        val manager = StaticDataManager
        mUpperGreyHeader.setHeaderTitle(manager.getStaticText(1600))
        mAccountsNotSelectedWarning.text =
            manager.getStaticText(1639)
    }

    private fun onSuccessInit(response: QuickGlanceStep1RegisteredAccountsResponse) {
        stopLoading()
        initData(response)
    }

    private fun initData(mRegisteredAccounts: QuickGlanceStep1RegisteredAccountsResponse) {
        mButtonsView.enableLeftButtonWithAnimation()
        // Needs a SessionManager instance; if getInstance returned null, the !! throws here.
        mAccounts = mSessionManager!!.accountsList
        // Every account's quick glance status is reset through the view model before either branch
        // below sets it.
        mViewModel.setQuickGlanceStatusFalse(mAccounts)
        this.mRegisteredAccounts = mRegisteredAccounts
        // Both the channel and the device are already registered
        if ((mRegisteredAccounts.chanelExistenceSwitch == "1" ||
                    mRegisteredAccounts.chanelExistenceSwitch == "3") &&
            (mRegisteredAccounts.deviceExistenceSwitch == "1" ||
                    mRegisteredAccounts.deviceExistenceSwitch == "3")
        ) {
            // Delegated property backed by preferences under this key; assigning true writes the
            // value through the delegate.
            var isRegisteredToQuickGlance: Boolean by DelegatePrefs.preference(requireContext(), "REGISTER_TO_FAST_VIEW", false)
            isRegisteredToQuickGlance = true
            getPopulatorLiveData()?.value?.isAccountRegistered = true
            // Step 2 is marked to be skipped because this branch already counts the account as
            // registered.
            addStepToSkip(2)
            // If accountsData is null, no per-account registration check is made.
            mRegisteredAccounts.accountsData?.let {
                mViewModel.checkIfAccountsAreRegistered(
                    mAccounts,
                    it
                )
            }
        } else
            mViewModel.enableAllAccounts(mAccounts)
        // The adapter gets the same list instance the view model calls above were given.
        mAdapter.setItems(mAccounts)
    }

    private fun showError() {
        stopLoading()
        showErrorOnCurrentScreen()
    }

    /**
     * visible defaults to true, so a call with no arguments shows the warning and plays the bounce
     * animation.
     */
    private fun showAccountsNotSelectedWarning(visible: Boolean = true) {
        if (visible) {
            mAccountsNotSelectedWarning.visible()
            mAccountsNotSelectedWarning.bounceViewAnim(1000, 100).start()
        } else
            mAccountsNotSelectedWarning.invisible()
    }

    private fun stopLoading() {
        // The shimmer group is hidden and both text shimmers are stopped, so the placeholders stop
        // animating.
        mShimmerGroup.visibility = View.GONE
        mAccountNameShimmer.stopShimmering()
        mAccountDetailsShimmer.stopShimmering()
    }

    override fun populate(populate: QuickGlancePopulate?) {

    }

    override fun conditionSatisfied(): Boolean {
        // The run block returns 0 as soon as any account has currentQuickGlanceStatus set, and 1
        // otherwise, including for an empty list. With three accounts where only the second is
        // selected, it returns 0 and the method returns true. With none selected, the warning is
        // shown, the scroll view jumps to the top, the flag is set and the method returns false.
        if (mAccounts.run {
                if (size > 0)
                    for (i in indices) {
                        if (this[i].currentQuickGlanceStatus)
                            return@run 0
                    }
                return@run 1
            } == 1) {
            showAccountsNotSelectedWarning()
            mNestedScroll.fullScroll(View.FOCUS_UP)
            mNoSelectedAccounts = true
        } else
            return true
        return false
    }

    override fun collectData(populate: QuickGlancePopulate) {
        populate?.also {

            // A channel switch of "0" is sent as code "1"; any other value, such as "3", is copied
            // unchanged.
            if (mRegisteredAccounts.chanelExistenceSwitch == "0")
                it.quickGlanceStep2Body.channelExistenceCode = "1"
            else
                it.quickGlanceStep2Body.channelExistenceCode = mRegisteredAccounts.chanelExistenceSwitch

            // The view model builds the preferences from the accounts and isAccountRegistered,
            // which initData set to true in the registered branch.
            it.quickGlanceStep2Body.accountPreferences =
                mViewModel.setAccountUpdates(mAccounts, it.isAccountRegistered)
            it.quickGlanceStep2Data = mRegisteredAccounts
        }
    }

    override fun toolbarBackListeners() {
        // Sets result code 99 on the host activity when the toolbar back action is used.
        activity?.setResult(99)
    }
}
