package com.branotec.bl.features.worlds.whatsnew

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.IndirectMessagesWebViewDialog
import com.branotec.bl.features.flows.common.listeners.IApplicationUpdateListener
import com.branotec.bl.features.flows.common.listeners.WorldNavigationListener
import com.branotec.bl.features.flows.updatePersonalInformation.dialog.UpdateInfoDialog
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM
import com.branotec.bl.features.worlds.base.BaseWorldFragment
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewModel
import com.branotec.bl.features.worlds.whatsnew.viewmodels.WhatsNewState
import com.branotec.bl.helpers.ActionTypeEnum
import com.branotec.bl.helpers.DeeplinkRouter
import com.branotec.bl.helpers.LiveDataSingleEvent
import com.branotec.bl.model.PendingActivityResponse
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.bl.model.indirectMessage.IndirectMessagesObject
import com.branotec.bl.model.indirectMessage.RemoveBannerHome
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible

class WhatsNewFragment2 : BaseWorldFragment<WhatsNewModel>() {

    /*FIELDS*/

    private var mBottomHider: View? = null
    private var saveInstanceDone = false
    private var isLoadingNewData: Boolean = false
    private var mWorldNavigationListener: WorldNavigationListener? = null
    private var mUpdateInfoDialog: UpdateInfoDialog? = null
    private var mIApplicationUpdateListener: IApplicationUpdateListener? = null
    private var mWhatsNewAdapter: WhatsNewAdapter2? = null

    /*===========================================OBSERVERS===========================================*/

    private fun onStateChanged(fragment: WhatsNewFragment2, state: WhatsNewState) {
        with(fragment) {
            when (state) {
                is WhatsNewState.WhatsNewSimilarAction -> {
                    // The similar-transaction dialog opens only while saveInstanceDone is false;
                    // otherwise this state is dropped, not queued for later.
                    if (!saveInstanceDone) {
                        openSimilarTransactionDialog(state.item, state.generalRowItem, state.transferItemWhatsNew)
                    }
                }
                is WhatsNewState.SuccessPagingWhatsNewScreen -> updatePagingAllList(state.position, state.returnValue)
                is WhatsNewState.WhatsNewUpdateSimilarAction -> updateSimilarTransactionDialog(state.item)
                is WhatsNewState.SuccessLoadToggleCreditCard -> updateWhatsNewLoadAllList()
                is WhatsNewState.EmptyLoadListWhatsNewScreen -> emptyViewAfterTogglePress()
                is WhatsNewState.ChecksSuccess -> initChecksDialog(state.data)
                is WhatsNewState.ChecksError -> setChecksError(state.ex)
                is WhatsNewState.ErrorRegister -> setErrorRegister(state.error, state.position)
                is WhatsNewState.SuccessRegistrationToHomePage -> registrationSuccessToHomePage(state.item, state.returnValue)
                is WhatsNewState.EmptyDataRetrieved -> showBottomHider(state.emptyData)
                is WhatsNewState.RegisterToNotificationSuccess -> successRegisterFcm()
                is WhatsNewState.SuccessNewServiceTransactions ->
                    successNewServiceTransactions(state.data, state.transferItemWhatsNew)
                is WhatsNewState.OnSuccessWithdrawExtraInfo ->
                    updateDialogWithdraw(state.branchDataResponse, state.data, state.transferItemWhatsNew)
                is WhatsNewState.OnDirectTransactionsSuccess ->
                    showDirectSuccessBlueDialog(state.directItem, state.directTransactionsRespond)
                is WhatsNewState.OnDirectTransactionsFailure -> showRegularStateAfterDirectServiceFail(state.directItem)
                is WhatsNewState.OnSuccessChecksReturn ->
                    handleCheckDialog(state.data, state.transferItemWhatsNew, state.banksResponse)
                is WhatsNewState.OnSuccessReturnCheckPdf -> activityCallbacks?.onActivityShowPdfDone(state.data.data)
                is WhatsNewState.OnErrorReturnCheckPdf -> activityCallbacks?.onActivityShowPdfDone(null)
                else -> {}
            }
        }
    }

    private fun onSharedEvent(fragment: WhatsNewFragment2, event: LiveDataSingleEvent<Pair<Int, Int>>) {
        // Each event is acted on once; an event already handled yields null and nothing happens.
        event.contentIfNotHandled?.let {
            val world = it.first
            // World 11 routes to the personal lobby
            if (world == 11) {
                with(fragment) {
                    mAllFeaturesSharedVM.setMShouldRefreshTalviraAfterAction(true)
                    // Stored because handelScreenCallbackLogic later routes with this same
                    // listener; it is null when the host context does not implement
                    // WorldNavigationListener.
                    mWorldNavigationListener =
                        if (requireContext() is WorldNavigationListener) requireContext() as WorldNavigationListener else null
                    DeeplinkRouter(requireActivity()).routingTo(
                        ActionTypeEnum.PERSONAL_LOBBY.id.toString(),
                        mWorldNavigationListener,
                        ViewModelProvider(requireActivity()).get(AllFeaturesSharedVM::class.java),
                        lifecycle,
                        false
                    )
                }
            }
        }
    }

    private fun showUpdateInfoDialog(respone: UpdatePersonalInfoLobbyRespone?) {
        // A null response leaves any earlier dialog reference in place.
        respone?.let {
            mUpdateInfoDialog = UpdateInfoDialog(requireContext(), lifecycle, it)
        }
    }

    private fun initIndirectMessages(indirectMessageObj: IndirectMessagesObject?, data: String?) {
        data?.let {
            // Sales stage 154 is reported before the dialog is built; on dismiss the content's own
            // report code is sent, or 155 when it has none.
            reportIndirect(indirectMessageObj, 154)
            setMIndirectMessagesWebViewDialog(
                IndirectMessagesWebViewDialog(
                    requireContext(), it
                ).apply {
                    setDismissObserver(this@WhatsNewFragment2) {
                        reportIndirect(indirectMessageObj, it.peekContent()?.report ?: 155)
                        // With no screen in the dismiss content, "-1" is passed to the router.
                        handelScreenCallbackLogic(it.peekContent()?.screen ?: "-1")
                        mIApplicationUpdateListener?.showInstallAppDialogIfNeed()
                    }
                })
        }
        // Runs even when data is null, so the stored whats-new data is cleared whether or not a
        // dialog was shown.
        mAllFeaturesSharedVM.clearWhatsNewData()
    }

    private fun handelScreenCallbackLogic(screenToReturnTo: String) {
        DeeplinkRouter(requireActivity()).routingTo(
            screenToReturnTo,
            mWorldNavigationListener,
            mAllFeaturesSharedVM,
            lifecycle,
            false
        )
    }

    private fun reportIndirect(saldoResponse: IndirectMessagesObject?, step: Int) {
        // Only the first home banner is reported; any missing code is sent as an empty string.
        saldoResponse?.bannerHomePage1?.get(0)?.let{
            mViewModel.readIndirectMessage(
                RemoveBannerHome().apply {
                    channelMarketingCode = it.channelMarketingCode ?: ""
                    msgId = it.msgCode ?: ""
                    offerId = it.offerId ?: ""
                    parentOfferId = it.parentOfferId ?: ""
                    salesMethodCode = it.salesMethodCode ?: ""
                    salesStageCode = step
                }
            )
        }
    }

    private fun showBottomHider(emptyData: Boolean) {
        if (emptyData) {
            // invisible() rather than a full hide, so the hider presumably keeps its layout space
            // when data exists.
            mBottomHider?.visible()
        } else {
            mBottomHider?.invisible()
        }
    }

    private fun registrationSuccessToHomePage(
        itemPosition: Int,
        pendingActivityResponse: PendingActivityResponse
    ) {
        UserDataManager.setBudgetManagementSubscriptionIndication(2)
        mWhatsNewAdapter?.mItems?.let {
            (it[itemPosition] as? WhatsNewRowItem).apply {
                this?.registrationSucces = true
            }
        }
        mWhatsNewAdapter?.notifyDataSetChanged()
    }

    private fun emptyViewAfterTogglePress() {
        with(mWhatsNewAdapter) {
            this?.let {
                it.mItems = arrayListOf()
                it.mItems = mViewModel.allTransactions2
                it.notifyItemRangeRemoved(mViewModel.regularTransactionStartPosition,mViewModel.regularTransactionEndPosition)
                // The toggle row sits just before the regular transactions, so its index is
                // regularTransactionStartPosition - 1 (start 5 gives index 4).
                it.updateToggleEnable(mViewModel.regularTransactionStartPosition - 1)
            }
        }
    }

    private fun updateWhatsNewLoadAllList() {
        // Index of the last regular transaction row; for an end position of 12 this removes row
        // 11.
        val position = mViewModel.regularTransactionEndPosition - 1
        // isLoadingNewData is cleared only in the removal callback, after the toggle row is
        // re-enabled.
        mWhatsNewAdapter?.removeItem(position) {
            mWhatsNewAdapter?.updateToggleEnable(mViewModel.regularTransactionStartPosition - 1)
            isLoadingNewData = false
        }
        mWhatsNewAdapter?.notifyDataSetChanged()
    }

}
