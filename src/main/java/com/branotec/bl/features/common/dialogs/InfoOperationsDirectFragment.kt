/*
 * Shows a list of operations in a fragment that displays a one-line shimmering placeholder as soon
 * as its view is created. Callers then stop the shimmer and fill the list in one of two ways: with
 * direct transaction items, or with text pairs for the empty state. Share data set beforehand
 * decides whether a share click builds a direct share dialog or falls back to the parent's
 * behaviour.
 */
package com.branotec.bl.features.common.dialogs

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.GeneralAdapter
import com.branotec.bl.features.common.dialogs.base.DirectShareDialog
import com.branotec.bl.features.worlds.adapters.DirectTransactionsAdapter
import com.branotec.bl.model.direct.ShareDirectData
import com.branotec.bl.model.response.checkingAccount.DirectTransactionItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

import java.util.concurrent.TimeUnit

class InfoOperationsDirectFragment : InfoOperationsFragment() {

    /**
     * Created on first use and then reused, so repeated calls to addItemsToAdapter replace the
     * items in the same adapter.
     */
    private val mDirectTransactionsAdapter: DirectTransactionsAdapter  by lazy {
        DirectTransactionsAdapter()
    }
    private var mSharedDirectData: ShareDirectData? = null

    fun showEmptyState(list: List<Pair<String, String>>) {
        // A new adapter is built on each call, and item clicks are passed on only when
        // mOnClickListener is set.
        mAdapter = GeneralAdapter(mComposites) { show ->
            mOnClickListener?.invoke(show)
        }
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mAdapter
        updateDialogListItems(list)
    }

    fun addItemsToAdapter(items: ArrayList<DirectTransactionItem>) {
        // An empty list leaves the current adapter, the list visibility and the shimmer as they
        // were.
        if (items.isEmpty()){
            return
        }
        mListView.layoutManager = LinearLayoutManager(mListView.context)
        mListView.adapter = mDirectTransactionsAdapter
        mListView.visible()
        mDirectTransactionsAdapter.setItems(items)
    }

    fun setShareDialogData(shareDirectData: ShareDirectData) {
        mSharedDirectData = shareDirectData
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOneLineShimmering()
    }

    fun updateButtonConfig(leftButtonText: String, rightButtonText: String) {
        confDialogButtonStrings(leftButtonText, rightButtonText)
        mButtonsView.setBottomConfig(dialogButtonsConfig)
    }

    fun showShareButton() {
        mShareContainer.visible()
        // The subscription is kept in the base composite. throttleFirst ignores any click that
        // comes within BUTTON_DURATION milliseconds of an accepted one.
        mBaseCompositeDisposable.add(
            RxView.clicks(mShareContainer)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    this.onShareClick()
                }
        )
    }

    private fun showOneLineShimmering() {
        mShimmering1.visible()
        mShimmering1.startShimmering()
    }

    fun stopOneLineShimmering() {
        mShimmering1.stopShimmering()
        mShimmering1.gone()
    }

    override fun onShareClick() {
        // Share data exists only after setShareDialogData has been called; without it the parent's
        // share handling runs.
        if (mSharedDirectData!= null){
            val directShareBottomDialog = DirectShareDialog(requireContext(), lifecycle)
            directShareBottomDialog.setHeaderTitle(StaticDataManager.getStaticText(3251))
            mSharedDirectData?.let { directShareBottomDialog.setShareDialogData(it) }
        }
        else {
            super.onShareClick()
        }
    }
}
