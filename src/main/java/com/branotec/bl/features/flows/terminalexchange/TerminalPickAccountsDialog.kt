/*
 * Shows a full-screen list of PartiesItem accounts and hands the one the user taps, with its
 * position, to a caller-supplied callback, then closes itself half a second later. initView builds
 * the title, the RecyclerView and its adapter. The caller must then call initItems to supply the
 * accounts and callback, because initItems uses the lateinit adapter that initView creates. clear
 * drops the callback so the dialog no longer holds the caller's lambda.
 */
package com.branotec.bl.features.flows.terminalexchange

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.flows.terminalexchange.adpater.TerminalAccountAdapter
import com.branotec.bl.model.response.terminalExchange.PartiesItem
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * The anonymous listener answers the base dialog's logged-in query from SessionManager's session
 * state.
 */
class TerminalPickAccountsDialog(context: Context, mLifecycle: Lifecycle) : BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener { override fun onBaseDialogIsUserLoggedIn() = SessionManager.getInstance().isLoggedIn }) {

    // Caller's selection callback. It is null before initItems and after clear, so a tap then only
    // schedules the dismiss.
    private var mAccountItem: ((PartiesItem, Int) -> Unit)? = null
    private lateinit var mAdapter: TerminalAccountAdapter
    private lateinit var mAccountList: RecyclerView

    @LayoutRes
    override fun getDialogLayout() = R.layout.dialog_base_with_title_and_list

    override fun initView(view: ViewGroup) {
        view.findViewById<AppCompatTextView>(R.id.general_dialog_layout_title).text = StaticDataManager.getStaticText(7021)

        mAccountList = view.findViewById(R.id.general_dialog_layout_list)
        mAccountList.layoutManager = LinearLayoutManager(context)
        mAdapter = TerminalAccountAdapter(mAccountItem = { account, position ->
            mAccountItem?.invoke(account, position)
            // Dismiss on the main thread half a second after the selection
            mComposites.add(Single.just("")
                    .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        dismiss()
                    })
        })
        mAccountList.adapter = mAdapter
    }

    fun initItems(parties: List<PartiesItem>, mAccountItem: ((PartiesItem, Int) -> Unit)?) {
        // The adapter is registered as an observer of the dialog's lifecycle so it can react to
        // lifecycle events.
        mLifecycle.addObserver(mAdapter)
        this.mAccountItem = mAccountItem
        mAdapter.setItems(parties)
    }

    override fun clear() {
        super.clear()
        // Runs after the base cleanup, so a late adapter callback finds no caller to notify.
        mAccountItem = null
    }
}
