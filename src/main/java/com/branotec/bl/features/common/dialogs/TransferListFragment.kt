/*
 * Shows a list of transfers in a dialog-style fragment and turns a tapped transfer into a detail
 * item for a listener that the caller supplies. The caller sets the data and listeners first. Then
 * initView builds the adapter over the stored list, sets the title, attaches the list and wires
 * the close button. A row tap fills the one shared TransferDialogDataItem from its Transfer and
 * passes both on, and a cancel tap forwards the adapter's Int. The close-button subscription lives
 * in a CompositeDisposable that is cleared on destroy.
 */
package com.branotec.bl.features.common.dialogs

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.transfers.adapter.TransferListAdapter
import com.branotec.bl.model.base.TransferDialogDataItem
import com.branotec.bl.model.response.transfers.Transfer
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.hideKeyboard
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Transfers dialog fragment
 */
open class TransferListFragment : MainBaseOperationsFragment() {
    private var mTitle: String? = null
    private lateinit var mListView: RecyclerView
    private lateinit var mCloseView: AppCompatImageView
    var mTransfersAdapter: TransferListAdapter? = null
        private set
    private lateinit var mTitleView: AppCompatTextView
    private var mOnDataClickListener: ((TransferDialogDataItem, Transfer) -> Unit)? = null
    private var mOnCancelClickListener: ((Int) -> Unit)? = null
    private val mComposites = CompositeDisposable()
    /**
     * Read only once, inside initRecycleViewLogic, so setData must run before initView for the
     * rows to appear.
     */
    private var mTransferData = ArrayList<Transfer>()

    /**
     * A single instance is reused for every tap, so a listener that keeps it will see its fields
     * overwritten by the next tap.
     */
    private val dataItem = TransferDialogDataItem()

    override fun getLayout(): Int = R.layout.transfers_list_dialog

    override fun initView(view: View) {
        mCloseView = view.findViewById(R.id.base_dialog_close)
        mTitleView = view.findViewById(R.id.base_dialog_title)
        mListView = view.findViewById(R.id.base_dialog_info_list)
        initRecycleViewLogic()
        initClicks()
    }

    private fun initRecycleViewLogic() {

        // The first lambda handles a row tap and the second forwards a cancel value; neither does
        // anything while its listener is unset.
        mTransfersAdapter = TransferListAdapter(lifecycle,
                { transferData ->
                    dataItem.apply {
                        subTitle = transferData.beneficiaryName
                        amount = transferData.eventAmount
                        deliveryDate = transferData.deliveryDate
                        bankName = transferData.creditedBankName
                        branchNumber = transferData.creditedBranchNumber
                        eventNumber = transferData.eventNumber
                        eventStatusCode = transferData.eventStatusCode
                        beneficiaryName = transferData.beneficiaryName
                        executingDate = transferData.executingDate
                        accountNumber = transferData.creditedAccountNumber
                        executingTime = transferData.executingTime
                        creditedBankNumber = transferData.creditedBankNumber
                        creditedAccountName = transferData.creditedAccountName
                        comment = transferData.partyComment
                        transferStatus = transferData.eventStatusDescription
                        transferStatusNote = transferData.message?.messageDescription
                        // status code 3 is the only one not shown in red
                        transferStatusShouldBeRed = transferData.eventStatusCode != 3
                    }
                    // The item is filled before the listener runs, so the listener sees this tap's
                    // values together with the raw Transfer.
                    mOnDataClickListener?.invoke(dataItem, transferData)
                }, {
            mOnCancelClickListener?.invoke(it)
        }, null)

        // The adapter gets the fragment's own list reference, not a copy.
        mTransfersAdapter?.setItems(mTransferData)

        // The count-based title needs at least one transfer whose first entry has a non-empty
        // beneficiary name. For example, 3 transfers with the name "A" put "3" and "A" into the
        // static text; an empty list keeps the layout's title.
        if (mTransferData.size > 0 && !TextUtils.isEmpty(mTransferData[0].beneficiaryName))
            mTitleView.text = StaticDataManager.getStaticText(1347)
                    .findAndReplace(mTransferData.size.toString(), mTransferData[0].beneficiaryName!!)

        mTitle?.let {
            mTitleView.text = it
        }

        mListView.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mTransfersAdapter
        }
    }

    private fun initClicks() {
        // throttleFirst lets the first tap through and drops any further taps within
        // BUTTON_DURATION milliseconds, so close fires once per burst.
        mComposites.addAll(
                RxView.clicks(mCloseView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    context?.hideKeyboard(mCloseView)
                    // This close callback comes from the base fragment.
                    mOnCloseClickListener?.invoke()
                }
        )
    }

    /**
     * Replaces the list reference; calling it after initView does not update the adapter.
     */
    fun setData(data: ArrayList<Transfer>) {
        mTransferData = data
    }

    fun setOnDataClickListener(onClick: (TransferDialogDataItem, Transfer) -> Unit) {
        mOnDataClickListener = onClick
    }

    fun setCancelClickListener(onClick: (Int) -> Unit) {
        mOnCancelClickListener = onClick
    }

    /**
     * Runs on the ON_DESTROY lifecycle event and calls clear() rather than dispose(), so the
     * composite can still accept new subscriptions.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        mComposites.clear()
    }
}
