/*
 * Shows direct transactions in the inherited list, or swaps in a general titles adapter for an
 * empty state. Sharing opens a DirectShareDialog when share data was set and otherwise defers to
 * the parent.
 */
package com.branotec.bl.features.common.dialogs

import androidx.recyclerview.widget.LinearLayoutManager
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.GeneralAdapter
import com.branotec.bl.features.common.dialogs.base.DirectShareDialog
import com.branotec.bl.features.worlds.adapters.DirectTransactionsAdapter
import com.branotec.bl.model.direct.ShareDirectData
import com.branotec.bl.model.response.checkingAccount.DirectTransactionItem

class DirectDialog : InfoOperationsDialog() {

    private var mSharedDirectData: ShareDirectData? = null

    private val mDirectTransactionsAdapter: DirectTransactionsAdapter by lazy {
        DirectTransactionsAdapter()
    }

    /**
     * Attaches the lazily created transactions adapter, so the same instance is reused on every
     * call.
     */
    override fun initRecycleViewLogic() {
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mDirectTransactionsAdapter
    }

    /**
     * Replaces the transactions adapter, so later addItemsToAdapter calls update an adapter no
     * longer attached to mListView.
     */
    fun showEmptyState(titles: List<Pair<String, String>>) {
        mAdapter = GeneralAdapter(mComposites) {
            mOnClickListener?.invoke(it)
        }
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
        updateDialogListItems(titles)
    }

    fun addItemsToAdapter(item: ArrayList<DirectTransactionItem>) {
        // An empty list is ignored, keeping whatever items the adapter already holds.
        if (item.isEmpty()) return
        mDirectTransactionsAdapter.setItems(item)
    }

    fun setShareDialogData(shareDirectData: ShareDirectData) {
        mSharedDirectData = shareDirectData
    }

    override fun onShareClick() {
        if (mSharedDirectData != null) {
            val directDialog = DirectShareDialog(requireContext(), lifecycle)
            directDialog.setHeaderTitle(StaticDataManager.getStaticText(3251))
            // The let reads the mutable property once, since a smart cast on it after the null
            // check is not allowed.
            mSharedDirectData?.let { directDialog.setShareDialogData(it) }
        } else {
            super.onShareClick()
        }
    }
}
