/*
 * Full-screen scrollable dialog that shows an icon, two titles and a list of string pairs. The
 * base class inflates getDialogLayout and calls initView, which binds the views and attaches a
 * CardWorldInterestAdapter to both the list and the lifecycle. The setters use lateinit fields, so
 * they must be called after initView. The single button only closes the dialog.
 */
package com.branotec.bl.features.worlds.creditCardWorld

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.worlds.creditCardWorld.adapters.CardWorldInterestAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenScrollableDialog
import com.branotec.utils.dialog.listener.IDialogListener

class InterestDialog(context: Context, mLifecycle: Lifecycle) :
        BaseFullScreenScrollableDialog(context, mLifecycle, listener = object : IDialogListener {
            override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn()
        }) {

    private lateinit var mIcon:AppCompatImageView
    private lateinit var mTitle:AppCompatTextView
    private lateinit var mSubTitle:AppCompatTextView
    private lateinit var mListView:RecyclerView
    private lateinit var mAdapter:CardWorldInterestAdapter


    override fun getDialogLayout()= R.layout.view_interest_dialog

    override fun initView(view: ViewGroup) {
        mIcon = view.findViewById(R.id.view_interest_dialog_icon)
        mTitle = view.findViewById(R.id.view_interest_dialog_title)
        mSubTitle = view.findViewById(R.id.view_interest_dialog_sub_title)
        mListView = view.findViewById(R.id.view_interest_list)
        // The empty lambda means tapping a row does nothing.
        mAdapter = CardWorldInterestAdapter {  }

        mListView.layoutManager = LinearLayoutManager(view.context)
        mListView.adapter = mAdapter

        // The adapter is registered so it receives this dialog's lifecycle events.
        mLifecycle.addObserver(mAdapter)
    }


    fun setDialogIcon(resId:Int){
        mIcon.setImageResource(resId)
    }

    fun setDialogTitles(title:String, subTitle:String){
        mTitle.text = title
        mSubTitle.text = subTitle
    }

    fun setListItems(list: List<Pair<String, String>>){
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the adapter.
        mAdapter.mItems = ArrayList(list)
    }

    fun setButton(label: String){
        setLeftButtonsListener(label) { dismiss() }
    }
}
