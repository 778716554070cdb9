/*
 * Defines a full-screen scrollable dialog with an icon, a title, three optional subtitles and a
 * vertical list of strings. The base class is given a listener that answers login checks from
 * SessionManager. The base dialog uses getDialogLayout for the layout and hands the inflated root
 * to initView, which binds every view and connects the RecyclerView to a GeneralTextAdapter. All
 * setters read lateinit fields, so calling one before initView has run throws
 * UninitializedPropertyAccessException.
 */
package com.dravevex.base.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.R
import com.dravevex.features.paymentPostponed.adapters.GeneralTextAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class ExplanationListDialogTribe(context: Context, mLifecycle: Lifecycle) :
    BaseFullScreenScrollableDialog(context, mLifecycle, listener = object :
        IDialogListener {
        /**
         * Each query reads the current session state rather than a value captured when the dialog
         * was created.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn
        }

    }) {

    private lateinit var mIcon: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mSubTitle1: AppCompatTextView
    private lateinit var mSubTitle2: AppCompatTextView
    private lateinit var mRecyclerView: RecyclerView
    // The adapter is created in initRecycleViewLogic, so it exists only once initView has
    // finished.
    private lateinit var mAdapter: GeneralTextAdapter

    override fun getDialogLayout(): Int {
        return R.layout.view_explanation_list_dialog_tribe
    }

    override fun initView(view: ViewGroup) {
        mIcon = view.findViewById(R.id.view_explanation_list_dialog_icon)
        mTitle = view.findViewById(R.id.view_explanation_list_dialog_title)
        mRecyclerView = view.findViewById(R.id.view_explanation_list)
        mSubTitle = view.findViewById(R.id.view_explanation_list_dialog_sub_title)
        mSubTitle1 = view.findViewById(R.id.view_explanation_list_dialog_sub_title1)
        mSubTitle2 = view.findViewById(R.id.view_explanation_list_dialog_sub_title2)
        initRecycleViewLogic()
    }

    // The adapter receives the base class's mLifecycle. LinearLayoutManager with default arguments
    // lays the items out vertically.
    private fun initRecycleViewLogic() {
        mAdapter = GeneralTextAdapter(mLifecycle)
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    // The list is handed straight to the adapter, which decides how the new items are shown.
    fun setData(items: ArrayList<String>) {
        mAdapter.setItems(items)
    }

    // The icon is set as a background rather than an image source, so it stretches to the view's
    // bounds.
    fun setDialogIcon(icon: Drawable) {
        mIcon.background = icon
    }

    // The subtitle setters make their views VISIBLE but never hide them again. Any subtitle that
    // is not set keeps the visibility from the layout.
    fun setSubTitle(title: String) {
        mSubTitle.visibility = View.VISIBLE
        mSubTitle.text = title
    }

    fun setSubTitle1(title: String) {
        mSubTitle1.visibility = View.VISIBLE
        mSubTitle1.text = title
    }

    fun setSubTitle2(title: String) {
        mSubTitle2.visibility = View.VISIBLE
        mSubTitle2.text = title
    }

    // GONE removes the list from layout entirely, and no method here shows it again.
    fun hideList() {
        mRecyclerView.visibility = View.GONE
    }

}
