/*
 * Shows a full-screen scrollable dialog that lists party items and lets the user confirm one as
 * the default account. The base class supplies the layout from getDialogLayout() to initView(),
 * which creates the recycler and sets up the header and both buttons. initRecyclerWithData() must
 * run after initView(), because it uses mRecycler. The left button passes the adapter's selected
 * item to mListener; the right button only dismisses.
 */
package com.branotec.bl.features.bottomTabFragments

import android.content.Context
import android.view.ViewGroup

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.DefaultAccountsSelectionAdapter
import com.branotec.bl.model.GeneralPartyItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class DefaultAccountSelectionDialog(
        context: Context,
        mLifecycle: Lifecycle
) : BaseFullScreenScrollableDialog(context, mLifecycle,
        listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn(): Boolean {
                return SessionManager.getInstance().isLoggedIn
            }
        }
) {

    // Both of these are lateinit, so using them before they are assigned throws
    // UninitializedPropertyAccessException.
    private lateinit var mAdapter: DefaultAccountsSelectionAdapter
    private lateinit var mRecycler: RecyclerView
    // This must be assigned before the left button is tapped while an item is selected.
    lateinit var mListener: (GeneralPartyItem) -> Unit

    override fun getDialogLayout(): Int {
        return R.layout.dialof_default_account_selection
    }

    override fun initView(view: ViewGroup) {
        mRecycler = view.findViewById(R.id.account_selection_recycler)
        mRecycler.layoutManager = LinearLayoutManager(view.context)

        setHeaderTitle(StaticDataManager.getStaticText(1977))
        setLeftButtonsListener(StaticDataManager.getStaticText(16)){
            // When the adapter returns no selection, the dialog still closes but mListener is not
            // called.
            mAdapter.getSelectedDefaultAccount()?.let { mListener(it) }
            this@DefaultAccountSelectionDialog.dismiss()
        }
        setRightButtonsListener(StaticDataManager.getStaticText(8)){
            this@DefaultAccountSelectionDialog.dismiss()
        }
    }

    fun initRecyclerWithData(
        mCurrentParty: GeneralPartyItem,
        list: List<GeneralPartyItem>
    ) {
        // toMutableList copies the list, but the items are the same objects. Marking them
        // therefore changes the caller's items too.
        mAdapter = DefaultAccountsSelectionAdapter().apply { mItems = ArrayList(organizeDataList(list.toMutableList())) }
        mRecycler.adapter = mAdapter
    }

    // Example: for items flagged true, null and false, only the first gets mSelectedToBeDefault
    // set to true. The other two keep their previous value. The result is a new list in the same
    // order.
    private fun organizeDataList(list: List<GeneralPartyItem>): List<GeneralPartyItem> {
        list.forEach {
            if(it.mCurrentDefaultAccount != null && it.mCurrentDefaultAccount!!){
                it.mSelectedToBeDefault = true
            }
        }
        return list.toMutableList()
    }
}
