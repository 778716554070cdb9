/*
 * Shows a full-screen dialog with a title, a subtitle and a scrolling list of string pairs, with
 * two shimmer placeholders while data loads and a text line for errors. initView binds every view
 * from the ViewGroup it receives and attaches a GeneralDateAndAmountAdapter to a vertical list.
 * The other methods use those lateinit fields, so calling them before initView throws
 * UninitializedPropertyAccessException. Callers wrap a load in startShimmering and stopShimmering,
 * then pass rows through setAdapterData.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.common.adapters.GeneralDateAndAmountAdapter
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import java.util.ArrayList
import kotlin.Pair

class GeneralScrollListDialog(context: Context, mLifecycle: Lifecycle) :
    BaseFullScreenDialog(
        context, mLifecycle,
        listener = object : IDialogListener {
            /**
             * The login check reads the SessionManager singleton each time the base dialog calls
             * it.
             */
            override fun onBaseDialogIsUserLoggedIn(): Boolean =
                SessionManager.getInstance().isLoggedIn
        }) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSubTitle: AppCompatTextView
    private lateinit var mErrorMessage: AppCompatTextView

    private lateinit var mShimmering1: ShimmerTextView
    private lateinit var mShimmering2: ShimmerTextView

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: GeneralDateAndAmountAdapter

    override fun getDialogLayout(): Int = R.layout.view_scroll_list_dialog

    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.view_scroll_list_title)
        mSubTitle = view.findViewById(R.id.view_scroll_list_sub_title)
        mErrorMessage = view.findViewById(R.id.view_scroll_list_error)
        mRecyclerView = view.findViewById(R.id.view_scroll_list_recycle)
        mShimmering1 = view.findViewById(R.id.view_scroll_list_shimmering1)
        mShimmering2 = view.findViewById(R.id.view_scroll_list_shimmering2)

        mAdapter = GeneralDateAndAmountAdapter(mLifecycle)

        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
    }

    // Only shows the error; no method here hides it again, so it stays visible once set.
    fun setError(text: String) {
        mErrorMessage.text = text
        mErrorMessage.visibility = View.VISIBLE
    }

    // The subtitle and list are set to GONE, not INVISIBLE, so the placeholders take over their
    // layout space; stopShimmering reverses each of these steps.
    fun startShimmering() {
        mSubTitle.visibility = View.GONE
        mRecyclerView.visibility = View.GONE

        mShimmering1.visibility = View.VISIBLE
        mShimmering2.visibility = View.VISIBLE
        mShimmering1.startShimmering()
        mShimmering2.startShimmering()
    }

    fun stopShimmering() {
        mSubTitle.visibility = View.VISIBLE
        mRecyclerView.visibility = View.VISIBLE

        mShimmering1.visibility = View.GONE
        mShimmering2.visibility = View.GONE
        mShimmering1.stopShimmering()
        mShimmering2.stopShimmering()
    }

    fun setTitle(text: String){
        mTitle.text = text
    }

    fun setSubtitle(text: String){
        mSubTitle.text = text
    }

    // Each Pair becomes one row of the adapter, handed over as the caller's list.
    fun setAdapterData(items: ArrayList<Pair<String, String>>) {
        mAdapter.setItems(items)
    }
}
