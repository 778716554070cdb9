/*
 * Full-screen scrollable dialog that lists string pairs through MonthPickerAdapter and closes once
 * a row is chosen. Picking a row passes its position, date and server date to newPos and then
 * dismisses the dialog. initView must run before setDialogTitle or setListItems, because both use
 * views it finds.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.common.adapters.MonthPickerAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

/**
 * newPos may be null; the dialog still dismisses on a pick.
 */
class MonthPickerDialog(context: Context, mLifecycle: Lifecycle, val newPos: ((position: Int, date: String, serverDate: String) -> Unit)?) : BaseFullScreenScrollableDialog(context, mLifecycle, listener = object :
    IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: MonthPickerAdapter
    // Kept by reference, not copied, so it is the caller's list that the adapter gets.
    private var mList: ArrayList<Pair<String, String>>? = null
    override fun getDialogLayout(): Int {
        return R.layout.view_month_picker_dialog
    }

    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.month_picker_dialog_title)
        mRecyclerView = view.findViewById(R.id.month_picker_dialog_recycler_view)
    }

    fun setDialogTitle(title: String){
        mTitle.text = title
    }

    // Each call builds and attaches a new adapter with i, replacing any earlier one, before the
    // items are set.
    fun setListItems(list: ArrayList<Pair<String, String>>, i: Int){
        initRecycleViewLogic(i)
        mList = list
        setListItems()
    }

    private fun initRecycleViewLogic(i: Int) {
        // The adapter's pick callback forwards to newPos when present and always dismisses
        // afterwards.
        mAdapter = MonthPickerAdapter(mLifecycle, i) { position, date, serverDate ->
            if (newPos != null) {
                newPos?.invoke(position, date, serverDate)
            }
            dismiss()
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
    }

    private fun setListItems() {
        mList?.let { mAdapter.setItems(it) }
    }

}
