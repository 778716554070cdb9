/*
 * Shows a full-screen scrollable dialog with a title and a vertical list of title/content bubble
 * items. initView binds the title and list views, sets the left button to dismiss and attaches the
 * list adapter. setTitle and setData write to lateinit fields assigned in initView, so they must
 * be called after it has run or they throw. The listener given to the base dialog reports login
 * state from the shared session.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.BubblesTipItem
import com.branotec.bl.features.common.adapters.GeneralTitleContentBubbleAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class BubblesListDialog(context: Context, mLifecycle: Lifecycle) : BaseFullScreenScrollableDialog(context, mLifecycle,
        listener = object : IDialogListener {

    /**
     * Answers the base dialog's login query from the session singleton at call time.
     */
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn
    }

}) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: GeneralTitleContentBubbleAdapter
    // Optional hook run on a back press before dismissing; while null, back only dismisses.
    private var mOnBackPressClick: (() -> Unit)? = null


    override fun getDialogLayout(): Int {
        return R.layout.view_bubbles_list_dialog
    }

    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.bubbles_dialog_title)
        mRecyclerView = view.findViewById(R.id.bubbles_list)
        // The label comes from static text entry 8; this button dismisses without calling the
        // back-press hook.
        setLeftButtonsListener(StaticDataManager.getStaticText(8)) {
            dismiss()
        }
        initRecycleViewLogic()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With cancel disabled, the back key is handled only by the key listener below, so the
        // hook can run before the dismiss.
        setCancelable(false)
        setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            if(keyCode == KeyEvent.KEYCODE_BACK){
                mOnBackPressClick?.invoke()
                dismiss()
                // Returning true consumes the back key; any other key returns false and keeps its
                // default handling.
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    private fun initRecycleViewLogic() {
        mAdapter = GeneralTitleContentBubbleAdapter(mLifecycle)
        // A plain LinearLayoutManager lays the bubbles out in one vertical column.
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    fun setData(items: ArrayList<BubblesTipItem>) {
        // Hands the whole list to the adapter in one call.
        mAdapter.setItems(items)
    }
}
