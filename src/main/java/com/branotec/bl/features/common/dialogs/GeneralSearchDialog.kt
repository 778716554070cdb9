/*
 * A full-screen dialog that shows a list of GeneralOption rows under a search box that filters
 * them as the user types. initView binds the views, builds the adapter and attaches it to the
 * list, so any setter that touches mAdapter or a view throws on a lateinit field if called before
 * initView has run. Typed text goes to the adapter's filter and then to the optional text
 * listener. A row tap goes to the position and item callbacks, hides the keyboard and dismisses
 * the dialog after a delay. Subscriptions are kept in mComposites, and lifecycle observation drops
 * the click callbacks on destroy.
 */
package com.branotec.bl.features.common.dialogs

import android.content.Context
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.common.adapters.GeneralTextAndVSignAdapter
import com.branotec.bl.model.GeneralOption
import com.branotec.networkmanager.SessionManager
import com.branotec.utils.dialog.base.BaseFullScreenDialog
import com.branotec.utils.dialog.listener.IDialogListener
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.hideKeyboard
import com.branotec.utils.extenssion.visible
import com.branotec.utils.widgets.BaseEditText
import com.branotec.utils.widgets.FilterTypes
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The base dialog gets a listener whose login check defers to the SessionManager singleton.
 */
class GeneralSearchDialog(context: Context, mLifecycle: Lifecycle) : BaseFullScreenDialog(context, mLifecycle, listener = object : IDialogListener {
    override fun onBaseDialogIsUserLoggedIn(): Boolean {
        return SessionManager.getInstance().isLoggedIn()
    }
}) {

    //region Layout Views
    private lateinit var mList: RecyclerView
    private lateinit var mTitle: AppCompatTextView
    private lateinit var mSearchBox: BaseEditText
    private lateinit var mSearchBoxBottomText: AppCompatTextView
    //endregion
    private lateinit var mAdapter: GeneralTextAndVSignAdapter

    // Callers set these through the public listener methods; while one is null, nothing is
    // notified for that event.
    private var mOnClick: ((Int) -> Unit)? = null
    private var mOnItemClick: ((GeneralOption) -> Unit)? = null
    private var mOnTextChange: ((String) -> Unit)? = null

    override fun getDialogLayout(): Int = R.layout.dialog_general_search
    override fun initView(view: ViewGroup) {
        mTitle = view.findViewById(R.id.general_search_dialog_layout_title)
        mSearchBoxBottomText = view.findViewById(R.id.general_search_dialog_input_bottom_text)
        mList = view.findViewById(R.id.general_dialog_layout_list)
        mSearchBox = view.findViewById(R.id.general_search_dialog_input)
        initAdapterLogic()
        initRecycleViewLogic()
    }

    init {
        // Clearing both flags lets the window take focus and show the soft keyboard for the search
        // box.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // Registration is what makes clearMe run when this lifecycle reaches ON_DESTROY.
        mLifecycle.addObserver(this)
    }

    private fun initAdapterLogic() {
        mAdapter = GeneralTextAndVSignAdapter(mLifecycle) { position: Int ->
            mOnClick?.invoke(position)
            // The tapped position is looked up in mAdapter.mItems, so the item passed on is
            // whatever the adapter holds at that index.
            mOnItemClick?.invoke(mAdapter.mItems[position])
            hideKeyboard(context, mSearchBox)
            // Dismissal waits 500 ms on the main thread after the keyboard hide call, and the
            // subscription is tracked in mComposites with the others.
            mComposites.add(Single.just("").delay(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe({ _ ->
                dismiss()
            }))
        }

        mComposites.add(mSearchBox.getOnTextChangedEvent().subscribe({
            // Any running fling is stopped before the list contents change under it.
            mList.stopScroll()
            mAdapter.filter.filter(it)
            mOnTextChange?.invoke(it)
        }))
    }

    private fun initRecycleViewLogic() {
        mList.layoutManager = LinearLayoutManager(mList.context)
        mList.adapter = mAdapter
    }

    fun setDialogSearchBoxBottomText(text:String? = null){
        if(text.isNullOrEmpty()){
            gone(mSearchBoxBottomText)
        }else{
            mSearchBoxBottomText.text = text
            visible(mSearchBoxBottomText)
        }
    }


    fun setDialogTitle(title:String){
        mTitle.text = title
    }

    fun setOnTextChangeListener(onTextChange: ((String) -> Unit)) {
        mOnTextChange = onTextChange
    }

    fun setItemList(list: ArrayList<GeneralOption>) {
        mAdapter.initFilterList(list)
    }

    // The list is emptied and redrawn first, then the new items are posted to the RecyclerView's
    // queue so they load on a later main-thread pass.
    fun setItemListWithClear(list: ArrayList<GeneralOption>) {
        mAdapter.mItems.clear()
        mAdapter.notifyDataSetChanged()
        mList.post({ mAdapter.initFilterList(list) })
    }

    fun addDefaultGeneralOption(defaultGeneralOption: GeneralOption) {
        mAdapter.setDefaultText(defaultGeneralOption)
    }

    fun onItemPositionPickedListener(onClick: (Int) -> (Unit)) {
        mOnClick = onClick
    }

    fun onItemPickedListener(onItemClick: (GeneralOption) -> Unit) {
        mOnItemClick = onItemClick
    }

    // Only the two click callbacks are released here.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clearMe() {
        mOnClick = null
        mOnItemClick = null
    }

    // Reapplies the current search text to the adapter, for example after the item list has been
    // replaced.
    fun forceFilter(){
        mAdapter.filter.filter(mSearchBox.text)
    }

    // The single filter type is wrapped in an array; validity results are forwarded only when a
    // function is given.
    fun setSearchBoxFilter(filters:FilterTypes, function: ((Boolean, FilterTypes) -> Unit)? = null) {
        mSearchBox.setFilter(arrayOf(filters), { isValid: Boolean, filterType: FilterTypes ->
            function?.invoke(isValid, filterType)
        })
    }

    // Hides the input and its helper text while the list stays visible.
    fun hideSearchBox(){
        gone(mSearchBox)
        gone(mSearchBoxBottomText)
    }
}
