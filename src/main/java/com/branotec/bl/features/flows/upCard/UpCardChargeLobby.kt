/*
 * Shows the first screen of the UpCard flow, driven by UpCardLobbyVM states: a list of the user's
 * cards, a loading placeholder, or a zero state that links to ordering a card. Picking a card
 * stores it, replaces the steps after the lobby with either the charge or the discharge steps, and
 * advances the flow. collectData later copies the picked card and the balance and credit data from
 * the last successful load into the shared populator. Closing from the toolbar sets RESULT_OK on
 * the hosting activity.
 */
package com.branotec.bl.features.flows.upCard

import android.app.Activity
import android.util.ArrayMap
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.Analytic
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.extensions.openWebUrl
import com.branotec.bl.features.EmptyView
import com.branotec.bl.features.flows.common.layoutComponents.BaseVMFlowFragment
import com.branotec.bl.features.flows.upCard.adapter.UpCardListAdapter
import com.branotec.bl.features.flows.upCard.charge.steps.UpCardChargeStep1
import com.branotec.bl.features.flows.upCard.charge.steps.UpCardChargeStep2
import com.branotec.bl.features.flows.upCard.charge.steps.UpCardChargeStep3Summary
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardLobbyVM
import com.branotec.bl.features.flows.upCard.charge.viewmodels.UpCardState
import com.branotec.bl.features.flows.upCard.discharge.steps.UpCardDischargeStep1
import com.branotec.bl.features.flows.upCard.discharge.steps.UpCardDischargeStep2
import com.branotec.bl.features.flows.upCard.discharge.steps.UpCardDischargeStep3
import com.branotec.bl.model.pullpullatur.UpCardPopulate
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.upcard.UpCardDataItem
import com.branotec.bl.model.response.upcard.UpCardWrapperDataList
import com.branotec.networkmanager.callbacks.BranotecException
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.model.Flow
import com.branotec.utils.widgets.view.UpperGreyHeader
import com.branotec.utils.widgets.view.config.BottomButtonConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class UpCardChargeLobby: BaseVMFlowFragment<UpCardPopulate, UpCardLobbyVM>(UpCardLobbyVM::class.java){

    private lateinit var mUpCardAdapter: UpCardListAdapter
    private lateinit var mHeaderTitle: UpperGreyHeader
    private lateinit var mUpCardList: RecyclerView
    private lateinit var mZeroState: EmptyView
    private lateinit var mEmptyListView: Group
    /**
     * Set only by the adapter click, so it stays null until a card is picked.
     */
    private var mUpCardItem: UpCardDataItem? = null
    private var mAlertDialog: AlertDialog? = null
    /**
     * Taken from the last SuccessUpCardList result, even when that result's card list is empty.
     */
    private var mBalanceAndCreditResponse: BalanceAndCreditLimit? = null

    override fun getLayout(): Int = R.layout.fragment_up_card_lobby

    override fun initView(view: View) {
        mHeaderTitle = view.findViewById(R.id.up_card_list_header)
        mUpCardList = view.findViewById(R.id.up_card_list)
        mZeroState = view.findViewById(R.id.up_card_zero_state)
        mEmptyListView = view.findViewById(R.id.emptyListGroup)

        // The second argument picks the branch: false swaps in the three discharge steps and true
        // the three charge steps, each time keeping the lobby first. The list is replaced before
        // onProceed is called, and onProceed is skipped when mClickButtons is null.
        mUpCardAdapter = UpCardListAdapter {upCardDataItem, isCharge ->
            mUpCardItem = upCardDataItem
            if (!isCharge){
                replaceFlowsKeepLobby(arrayListOf(Flow(UpCardDischargeStep1()),
                        Flow(UpCardDischargeStep2()),
                        Flow(UpCardDischargeStep3())))
            } else {
                replaceFlowsKeepLobby(arrayListOf(Flow(UpCardChargeStep1()),
                        Flow(UpCardChargeStep2()),
                        Flow(UpCardChargeStep3Summary())))
            }
            mClickButtons?.onProceed()
        }
        mUpCardList.layoutManager = LinearLayoutManager(requireContext())
        mUpCardList.adapter = mUpCardAdapter
        mHeaderTitle.setHeaderTitle(StaticDataManager.getStaticText(1125))
        mHeaderTitle.animateHeader(100L)

        // Bound to the view lifecycle rather than the fragment's, so the adapter observes only
        // while the view exists.
        viewLifecycleOwner.lifecycle.addObserver(mUpCardAdapter)

    }

    override fun conditionSatisfied(): Boolean = true

    override fun populate(populate: UpCardPopulate?) {
        updateToolbarBar(ToolbarConfig(getString(R.string.up_card_toolbar_title) , UserDataManager.mNickNameWithAccount, false))
   }

    override fun collectData(populate: UpCardPopulate) {
        // Both fields are overwritten, so a null card or balance clears whatever the populator
        // held.
        populate?.upCardDataItem =  mUpCardItem
        populate?.balanceAndCreditLimit = mBalanceAndCreditResponse
    }

    override fun observe() {
        // Uses the fragment as owner, and states other than the four listed do nothing.
        mViewModel.mLiveData.observe(this) { upCardState ->

            when (upCardState) {
                is UpCardState.Loading -> startLoading()
                is UpCardState.Error -> showError(upCardState.error)
                is UpCardState.SuccessUpCardList -> initData(upCardState.data)
                is UpCardState.EmptyState -> showEmptyState()
                else -> {}
            }
        }
    }

    private fun showEmptyState() {
        stopLoading()

        // The zero-state button reports order_UpCard_click with placement other, then opens the
        // ordering URL from static data.
        val button = BottomButtonConfig.Builder()
                .setText(StaticDataManager.getStaticText(1822))
                .setBehaviourStates(BottomButtonConfig.BottomBehaviourStates.ENABLED)
                .setButtonSize(BottomButtonConfig.ButtonSize.BIG_200)
                .setBottomAction(BottomButtonConfig.BottomAction.NEXT)
                .build()

        mZeroState.setButtonConfigEmptyPage(button)
        mZeroState.setStyleEmptyPage(1821)
        mZeroState.setLottieEmptyPage(R.raw.zero_status_present_animation)

        mZeroState.visible()

        mZeroState.startEnterAnimation(lifecycle)

        mZeroState.setClickListener {
            val params = ArrayMap<String, String>(1)
            params["placement"] = "other"
            Analytic.reportCustomEvent(Pair("order_UpCard_click", params),
                    Analytic.AnalyticCustomEventProvider.Firebase)

            openUpCardSSO()
        }

        // Hides the list group while the zero state is shown; initData reverses both when cards
        // arrive.
        mEmptyListView.gone()
    }

    private fun openUpCardSSO() {
        context?.openWebUrl(StaticDataManager.mutualStaticData?.URLs?.upCardOrdering ?: "")
    }

    private fun startLoading() {
        // The loading indicator is one placeholder item with empty strings and a true flag,
        // replaced by stopLoading or by the real cards.
        mUpCardAdapter.setItems(arrayListOf(UpCardDataItem("", "", "", "", true)))
    }

    private fun stopLoading() {
        mUpCardAdapter.setItems(arrayListOf())
    }

    private fun initData(data: Pair<UpCardWrapperDataList?, BalanceAndCreditLimit?>) {
        stopLoading()
        val cards = data.first?.cards
        mBalanceAndCreditResponse = data.second
        // A null wrapper, a null card list and an empty list all lead to the zero state.
        if (cards.isNullOrEmpty()) {
            showEmptyState()
        } else {
            mHeaderTitle.visibility = View.VISIBLE
            mEmptyListView.visibility = View.VISIBLE
            mZeroState.visibility = View.GONE
            mUpCardAdapter.setItems(cards)
        }
    }

    /**
     * The error value is not read: the base class's error display is shown and the placeholder
     * removed.
     */
    private fun showError(error: BranotecException?) {
        showErrorOnCurrentScreen()
        stopLoading()
    }

    override fun toolbarCloseListeners() {
        activity?.setResult(Activity.RESULT_OK)
    }

    override fun onDestroyView() {
        // Dismissed before super so that no dialog outlives the fragment's view.
        mAlertDialog?.dismiss()
        mAlertDialog = null
        super.onDestroyView()
    }

}
