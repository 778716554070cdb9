/*
 * Full-screen searchable pick list: typed text filters an adapter of GeneralOption items, and
 * tapping an item reports it and closes the dialog. Callers configure it through setters after
 * initView has bound the views and built the adapter. The typed-text stream and the delayed
 * dismiss are held in the base class's mComposites. The dialog observes the given lifecycle so
 * that ON_DESTROY drops the click callbacks.
 */
package com.dravevex.common.dialog

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravevex.R
import com.dravevex.common.adapters.GeneralTextAndVSignAdapter
import com.dravevex.common.model.GeneralOption
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class GeneralSearchDialog constructor(
        context: Context,
        mLifecycle: Lifecycle) : BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSearchBoxBottomText: AppCompatTextView

    private lateinit var mSearchBox: BaseEditText
    private lateinit var mList: RecyclerView
    private lateinit var mAdapter: GeneralTextAndVSignAdapter
    private var mOnClick: ((Int) -> Unit)? = null
    private var mOnItemClick: ((GeneralOption) -> Unit)? = null
    private var mOnTextChange: ((String) -> Unit)? = null

    // Clearing these window flags lets the search box take focus and bring up the soft keyboard.
    init {
        window?.let { window ->
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        }
        // Registers this dialog so the ON_DESTROY-annotated clearMe runs.
        mLifecycle.addObserver(this)
    }

    override fun getDialogLayout(): Int {
        return R.layout.tribe_dialog_general_search
    }

    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.general_search_dialog_layout_title)
        mSearchBoxBottomText = view.findViewById(R.id.general_search_dialog_input_bottom_text)
        mList = view.findViewById(R.id.general_dialog_layout_list)
        mSearchBox = view.findViewById(R.id.general_search_dialog_input)

        // The adapter must exist before initRecycleViewLogic attaches it to the list.
        initAdapterLogic()
        initRecycleViewLogic()
    }

    private fun initAdapterLogic() {
        // The item is looked up in mAdapter.mItems at the tapped position, so it matches whatever
        // list the adapter holds at that moment. The keyboard is hidden first, and dismissal waits
        // 500 ms on the main thread, which gives the keyboard time to close.
        mAdapter = GeneralTextAndVSignAdapter(mLifecycle, { position: Int ->
            mOnClick?.invoke(position)
            mOnItemClick?.invoke(mAdapter.mItems[position])
            hideKeyboard(context, mSearchBox)
            mComposites.add(Single.just("")
                    .delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        dismiss()
                    }
            )
        })

        // Each text change stops any fling so the list does not keep scrolling over changing data,
        // then filters and forwards the raw text.
        mComposites.add(mSearchBox.onTextChangedEvent.subscribe {
            mList.stopScroll()
            mAdapter.filter.filter(it)
            mOnTextChange?.invoke(it)
        })
    }

    private fun initRecycleViewLogic() {
        mList.layoutManager = LinearLayoutManager(mList.context)
        mList.adapter = mAdapter
    }

    // A null or empty string hides the line, so calling with no argument or with "" removes it.
    // Any other text is shown.
    fun setDialogSearchBoxBottomText(string: String? = null) {
        string?.takeIf { it.isNotEmpty() }?.also {
            mSearchBoxBottomText.run {
                text = it
                visible()
            }
        } ?: mSearchBoxBottomText.gone()
    }

    fun setDialogTitle(title: String) {
        mTitle.text = title
    }

    fun setOnTextChangeListener(onTextChange: ((String) -> Unit)) {
        mOnTextChange = onTextChange
    }

    fun setItemList(list: ArrayList<GeneralOption>) {
        mAdapter.initFilterList(list)
    }

    // The list is emptied and redrawn at once. The new items are applied in a post to the list, so
    // they arrive on a later pass of the main looper.
    fun setItemListWithClear(list: ArrayList<GeneralOption>) {
        mAdapter.mItems.clear()
        mAdapter.notifyDataSetChanged()
        mList.post {
            mAdapter.initFilterList(list)
        }
    }

    fun onItemPositionPickedListener(onClick: ((Int) -> Unit)) {
        mOnClick = onClick
    }

    fun onItemPickedListener(onItemClick: ((GeneralOption) -> Unit)) {
        mOnItemClick = onItemClick
    }

    // Only the two item callbacks are cleared here. mOnTextChange is kept.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clearMe() {
        mOnClick = null
        mOnItemClick = null
    }

    // Re-runs the filter with the current box text, for example after setItemList replaces the
    // data.
    fun forceFilter() {
        mAdapter.filter.filter(mSearchBox.text)
    }

    // Sets the hint only. The typed text and the filter are unchanged.
    fun setSearchBoxText(text: String) {
        mSearchBox.hint = text
    }

    // Wraps the single filter in a one-element array. The callback is optional, and when it is
    // absent the result is ignored.
    fun setSearchBoxFilter(filters: FilterTypes, doSomething: ((isFilterPassed: Boolean, violatingFilter: FilterTypes) -> Unit)? = null) {
        mSearchBox.setFilter(kotlin.arrayOf(filters)) { isFilterPassed: Boolean, violatingFilter: FilterTypes ->
            doSomething?.invoke(isFilterPassed, violatingFilter)
        }
    }
}
