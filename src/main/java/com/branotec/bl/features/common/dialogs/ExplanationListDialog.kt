/*
 * Scrollable full-screen dialog that shows an icon, a title and a vertical list of strings
 * rendered by GeneralTextAdapter. initView binds the views and creates the adapter, so setData,
 * setTitle and setDialogIcon must run only after it. The dialog cannot be cancelled by the
 * platform, and the back key is caught by a key listener that first runs an optional caller
 * callback and then dismisses.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.common.adapters.GeneralTextAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class ExplanationListDialog(
    context: Context,
    mLifecycle: Lifecycle
) : BaseFullScreenScrollableDialog(
    context, mLifecycle,
    listener = object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean = SessionManager.getInstance().isLoggedIn
    }) {
    private lateinit var mAdapter: GeneralTextAdapter
    private lateinit var mIcon: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSubTitle: AppCompatTextView
    // Stays null until setOnBackClickListener is called, and while it is null the back key only
    // dismisses the dialog.
    private var mOnBackPressClick: (() -> Unit)? = null

    override fun getDialogLayout(): Int = R.layout.view_explanation_list_dialog

    override fun initView(view: ViewGroup) {
        mIcon = view.findViewById(R.id.view_explanation_list_dialog_icon)
        mTitle = view.findViewById(R.id.view_explanation_list_dialog_title)
        mRecyclerView = view.findViewById(R.id.view_explanation_list)
        mSubTitle = view.findViewById(R.id.view_explanation_list_dialog_sub_title)
        initRecycleViewLogic()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog is non-cancelable, so the platform does not dismiss it on back by itself, and
        // the key listener below handles back so the callback runs first.
        setCancelable(false)

        setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mOnBackPressClick?.invoke()
                dismiss()
                // Returning true consumes the back key, and any other key returns false and keeps
                // its default handling.
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun initRecycleViewLogic() {
        mAdapter = GeneralTextAdapter(mLifecycle)
        // The list uses a vertical linear layout built with the list view's own context.
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    fun setData(items: ArrayList<String>) {
        mAdapter.setItems(items)
    }

    fun setDialogIcon(icon: Drawable) {
        // The drawable is set as the view's background rather than its image, so it is drawn
        // stretched to the view's bounds.
        mIcon.background = icon
    }

    fun setOnBackClickListener(onBackPressClick: () -> Unit) {
        mOnBackPressClick = onBackPressClick
    }
}
