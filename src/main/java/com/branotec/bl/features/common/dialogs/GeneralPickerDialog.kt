/*
 * Shows a full-screen dialog with a title over a RecyclerView of ListItem values, from which the
 * user picks one. setItemList creates the adapter and must run after initView and before
 * updateList, because both views and the adapter are lateinit. When an item is picked, the
 * caller's callback runs first and the dialog then closes 500 ms later on the main thread. That
 * delayed subscription is kept in mComposites.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.common.adapters.GeneralPickerAdapter
import com.branotec.bl.model.ListItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class GeneralPickerDialog(context: Context, lifecycle: Lifecycle) : BaseFullScreenDialog(context, lifecycle ,
    listener = object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn
    }) {

    override fun getDialogLayout() = R.layout.dialog_general_picker
    private lateinit var mDialogTitle: AppCompatTextView
    private lateinit var mList: RecyclerView
    private lateinit var mAdapter: GeneralPickerAdapter


    override fun initView(view: ViewGroup) {
        mDialogTitle = view.findViewById(R.id.dialog_general_picker_Title)
        mList = view.findViewById(R.id.dialog_general_picker_List)
    }


    fun setItemList(dialogTitle: String, values: List<ListItem>, integer: Int?, mItem: (ListItem) -> Unit) {

        mDialogTitle.text = dialogTitle

        // integer goes to GeneralPickerAdapter unchanged.
        mAdapter = GeneralPickerAdapter(integer){
            mItem(it)
            // The emitted empty string is ignored; the Single only delays the dismiss by 500 ms.
            mComposites.add(Single.just("")
                .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe{ _ ->
                dismiss()
            })
        }

        mList.layoutManager = LinearLayoutManager(context)
        mList.adapter = mAdapter

        mList.isNestedScrollingEnabled = false

        mAdapter.setItems(values)

    }

    // Calling this before setItemList throws, since mAdapter has not been assigned yet.
    fun updateList(values: List<ListItem>){
        mAdapter.setItems(values)
    }

}
