/*
 * Full-screen picker dialog that shows two shimmer placeholders until the caller supplies options
 * through setItemList, then shows a searchable list of them. Text typed in the search box filters
 * the adapter and goes to the text callback. Picking a row passes its position and option to the
 * registered callbacks, hides the keyboard and dismisses the dialog after 500 ms. showError
 * replaces every other view with an error message. The view fields are lateinit, so setItemList,
 * showError and setDialogTitle only work after initView has bound them.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.GeneralTextAndVSignAdapter
import com.branotec.bl.model.GeneralOption
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class GeneralSearchWithServiceDialog(context: Context, mLifecycle: Lifecycle) :
    BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
        /**
         * Login state for the base dialog is read from the SessionManager singleton each time it
         * is asked.
         */
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn()
        }
    }) {

    private lateinit var mSearchBox: BaseEditText
    private lateinit var mSearchBoxBottomText: AppCompatTextView
    private lateinit var mList: RecyclerView
    private lateinit var mAdapter: GeneralTextAndVSignAdapter
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mError: AppCompatTextView

    private lateinit var mShimmer1: ShimmerTextView
    private lateinit var mShimmer2: ShimmerTextView

    private var mOnClick: ((Int) -> Unit)? = null
    private var mOnTextChange: ((String) -> Unit)? = null
    private var mOnItemClick: ((GeneralOption) -> Unit)? = null

    init {
        // Let the dialog take focus so the search box can bring up the keyboard
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Registering the dialog as an observer is what lets clearMe run when the lifecycle
        // reaches ON_DESTROY.
        mLifecycle.addObserver(this)
    }

    override fun getDialogLayout(): Int {
        return R.layout.dialog_general_search_with_service
    }

    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.general_search_dialog_layout_title)
        mSearchBoxBottomText = view.findViewById(R.id.general_search_dialog_input_bottom_text)
        mList = view.findViewById(R.id.general_dialog_layout_list)
        mSearchBox = view.findViewById(R.id.general_search_dialog_input)
        mShimmer1 = view.findViewById(R.id.general_search_dialog_layout_shimmer1)
        mShimmer2 = view.findViewById(R.id.general_search_dialog_layout_shimmer2)
        mError = view.findViewById(R.id.general_search_dialog_error)
        mError.text = StaticDataManager.getStaticText(4326)
        initAdapterLogic()
        initRecycleViewLogic()
        startShimmer()
    }

    // Loading state: only the two shimmers are shown; the error, hint text, list and search box
    // are hidden.
    private fun startShimmer() {
        mError.visibility = View.GONE
        mShimmer1.startShimmering()
        mShimmer2.startShimmering()
        mShimmer2.visibility = View.VISIBLE
        mShimmer1.visibility = View.VISIBLE
        mSearchBoxBottomText.visibility = View.GONE
        mList.visibility = View.GONE
        mSearchBox.visibility = View.GONE
    }

    // Loaded state: the shimmers stop and hide; the list, search box and hint text are shown, and
    // the error stays hidden.
    private fun stopShimmer() {
        mError.visibility = View.GONE
        mShimmer1.stopShimmering()
        mShimmer2.stopShimmering()
        mShimmer2.visibility = View.GONE
        mShimmer1.visibility = View.GONE
        mSearchBoxBottomText.visibility = View.VISIBLE
        mList.visibility = View.VISIBLE
        mSearchBox.visibility = View.VISIBLE
    }

    private fun initAdapterLogic() {
        mAdapter = GeneralTextAndVSignAdapter(
            mLifecycle,
            { mViewHolder ->
                mList.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                // The list is taken out of accessibility traversal so the announcement of the
                // result count (the adapter's current mItems size) and the focus event both land
                // on the search box.
                mSearchBox.announceForAccessibility(
                    context.getString(
                        R.string.accessibility_shown_results,
                        mAdapter.mItems.size.toString()
                    )
                )
                mSearchBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            },
            { position ->
                mOnClick?.invoke(position)
                // The option is looked up in the adapter's mItems with the same position that was
                // passed to mOnClick.
                mOnItemClick?.invoke(mAdapter.mItems[position])
                hideKeyboard(context, mSearchBox)
                // A Single that emits after 500 ms on the main thread calls dismiss, so the dialog
                // closes a moment after the keyboard is hidden; the subscription is kept in
                // mComposites with the dialog's other subscriptions.
                this.mComposites.add(
                    Single.just("")
                        .delay(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .subscribe { _ -> dismiss() }
                )
            }
        )

        // Each emitted text stops any running scroll before the adapter's filter is applied to the
        // text, then forwards the text to mOnTextChange if one is set.
        this.mComposites.add(mSearchBox.getOnTextChangedEvent().subscribe { text ->
            mList.stopScroll()
            mAdapter.filter.filter(text)
            mOnTextChange?.invoke(text)
        })
    }

    private fun initRecycleViewLogic() {
        mList.layoutManager = LinearLayoutManager(mList.context)
        mList.adapter = mAdapter
    }

    // Error state: unlike stopShimmer, the list, search box and hint text all stay hidden and only
    // the error text is shown.
    fun showError() {
        mShimmer1.stopShimmering()
        mShimmer2.stopShimmering()
        mShimmer2.visibility = View.GONE
        mShimmer1.visibility = View.GONE
        mSearchBoxBottomText.visibility = View.GONE
        mList.visibility = View.GONE
        mSearchBox.visibility = View.GONE
        mError.visibility = View.VISIBLE
    }

    fun setDialogTitle(title: String) {
        mTitle.text = title
    }

    fun setItemList(list: ArrayList<GeneralOption>) {
        // The loaded state is shown before the list is handed to the adapter, so the rows appear
        // in a visible list.
        stopShimmer()
        mAdapter.initFilterList(list)
    }

    fun onItemPositionPickedListener(onClick: (Int) -> Unit) {
        mOnClick = onClick
    }

    fun onItemPickedListener(onItemClick: (GeneralOption) -> Unit) {
        mOnItemClick = onItemClick
    }

    // Dropping both pick callbacks when the owner is destroyed keeps the dialog from holding on to
    // the caller's lambdas.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clearMe() {
        mOnClick = null
        mOnItemClick = null
    }
}
