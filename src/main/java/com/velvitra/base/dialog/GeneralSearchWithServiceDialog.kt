/*
 * A full-screen dialog that shows a shimmer placeholder while loading, then a search box that
 * filters a caller-supplied list through GeneralTextAndVSignAdapter. Text typed into the search
 * box goes first to the adapter's filter and then to an optional text-change callback. Picking a
 * row calls the position and item callbacks, hides the keyboard and dismisses the dialog half a
 * second later. The setters use views that are lateinit and bound in initView, so calling them
 * before initView runs throws UninitializedPropertyAccessException.
 */
package com.velvitra.base.dialog

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvitra.R
import com.velvitra.base.adapters.GeneralTextAndVSignAdapter
import com.velvitra.base.model.GeneralOption
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class GeneralSearchWithServiceDialog constructor(
    context: Context,
    mLifecycle: Lifecycle
) :
    BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
        override fun onBaseDialogIsUserLoggedIn(): Boolean {
            return SessionManager.getInstance().isLoggedIn()
        }
    }) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSearchBoxBottomText: AppCompatTextView
    private lateinit var mList: RecyclerView
    private lateinit var mError: AppCompatTextView
    private lateinit var mSearchBox: BaseEditText
    private lateinit var mAdapter: GeneralTextAndVSignAdapter
    private lateinit var mShimmer1 : ShimmerTextView
    private lateinit var mShimmer2 : ShimmerTextView
    private var mOnTextChange: ((String) -> Unit)? = null
    private var mOnClick: ((Int) -> Unit)? = null
    private var mOnItemClick: ((GeneralOption) -> Unit)? = null

    init {
        // Clearing both flags lets the window take input focus and lets the soft keyboard show for
        // the search box.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Registering as an observer is what makes clearMe run when the given lifecycle reaches
        // ON_DESTROY.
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

        // This default is set once here, so a later setErrorText call replaces it for the rest of
        // the dialog's life.
        mError.text = StaticDataManager.getStaticText(4326)
        initAdapterLogic()
        initRecycleViewLogic()

        // The dialog opens in the loading state. Only setItemList or showError leave it;
        // setItemListWithClear does not.
        startShimmer()

    }

    // Shows only the two shimmers and hides the error, list, search box and its bottom text.
    private fun startShimmer() {
        mError.visibility = GONE
        mShimmer1.startShimmering()
        mShimmer2.startShimmering()
        mShimmer2.visibility = VISIBLE
        mShimmer1.visibility = VISIBLE
        mSearchBoxBottomText.visibility = GONE
        mList.visibility = GONE
        mSearchBox.visibility = GONE
    }

    // Reverses startShimmer and also keeps the error hidden, so a list that arrives after
    // showError replaces the error view.
    private fun stopShimmer() {
        mError.visibility = GONE
        mShimmer1.stopShimmering()
        mShimmer2.stopShimmering()
        mShimmer2.visibility = GONE
        mShimmer1.visibility = GONE
        mSearchBoxBottomText.visibility = View.VISIBLE
        mList.visibility = View.VISIBLE
        mSearchBox.visibility = View.VISIBLE
    }

    private fun initAdapterLogic() {
        // The first callback ignores its argument and reads the count from mAdapter.mItems at call
        // time. For example, with 3 rows left it announces the shown-results string filled with
        // "3".
        mAdapter = GeneralTextAndVSignAdapter(mLifecycle, { _ ->
            // announce the number of shown results from the search box
            mList.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            mSearchBox.announceForAccessibility(context.getString(R.string.accessibility_shown_results, mAdapter.mItems.size.toString()))
            // This moves accessibility focus back to the search box after the announcement.
            mSearchBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }, { pos ->
            mOnClick?.let { it(pos) }
            // pos is read against mAdapter.mItems at click time. The position callback always runs
            // before the item callback.
            mOnItemClick?.invoke((mAdapter.mItems[pos]))
            context.hideKeyboard(mSearchBox)
            // The keyboard is hidden first, and dismiss waits 500 ms on the main thread. The delay
            // is kept in mComposites with the text subscription.
            mComposites.add(Single.just("").delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { _ ->
                dismiss()
            })
        })

        mComposites.add(mSearchBox.onTextChangedEvent.subscribe { it ->
            mList.stopScroll()
            // The filter is started before the caller's callback, and both receive the same text.
            mAdapter.filter.filter(it)
            mOnTextChange?.invoke(it)
        })
    }

    private fun initRecycleViewLogic() {
        mList.layoutManager = LinearLayoutManager(mList.context)
        mList.adapter = mAdapter
    }

    fun setDialogSearchBoxBottomText(text: String? = null) {
        // A null or empty string hides the bottom text instead of showing a blank line.
        if (text.isNullOrEmpty()) {
            mSearchBoxBottomText.gone()
        } else {
            mSearchBoxBottomText.text = text
            mSearchBoxBottomText.visible()
        }
    }

    fun setErrorText(title: String) {
        mError.text = title
    }

    // The error view is the only visible view afterwards. Its text comes from setErrorText, else
    // it is the general failed-list text.
    fun showError() {
        mShimmer1.stopShimmering()
        mShimmer2.stopShimmering()
        mShimmer2.visibility = GONE
        mShimmer1.visibility = GONE
        mSearchBoxBottomText.visibility = GONE
        mList.visibility = GONE
        mSearchBox.visibility = GONE
        mError.visibility = View.VISIBLE
    }

    fun setDialogTitle(title: String) {
        mTitle.text = title
    }

    fun setOnTextChangeListener(onTextChange: (String) -> Unit) {
        mOnTextChange = onTextChange
    }

    fun setItemList(list: ArrayList<GeneralOption>) {
        // Ends the loading state before handing the list to the adapter's filter source.
        stopShimmer()
        mAdapter.initFilterList(list)
    }

    fun setItemListWithClear(list: ArrayList<GeneralOption>) {
        // Clearing and notifying right away removes the old rows at once. The new list is applied
        // on a later pass of mList's message queue, and the shimmer state is left unchanged.
        mAdapter.mItems.clear()
        mAdapter.notifyDataSetChanged()
        mList.post {
            mAdapter.initFilterList(list)
        }
    }

    fun onItemPositionPickedListener(onClick: (Int) -> Unit) {
        mOnClick = onClick
    }

    fun onItemPickedListener(onItemClick: (GeneralOption) -> Unit) {
        mOnItemClick = onItemClick
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clearMe() {
        mOnClick = null
        mOnItemClick = null
    }

    fun forceFilter() {
        // Applies the search box's current text to the adapter again, for example after the list
        // has been replaced.
        mAdapter.filter.filter(mSearchBox.text)

    }

    fun setSearchBoxFilter(filters: FilterTypes, function: ((Boolean, FilterTypes) -> Unit)? = null) {
        // The single filter type is passed as a one-element array. Each result is forwarded to the
        // optional callback as isError together with the filter type.
        mSearchBox.setFilter(arrayOf(filters)) { isError, filterType ->
            function?.invoke(isError, filterType)
        }
    }
}
