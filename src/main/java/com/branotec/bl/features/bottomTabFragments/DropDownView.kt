package com.branotec.bl.features.bottomTabFragments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R

/**
 * The account picker at the top of the logged-in home: a title (the current account's name) that
 * opens and closes the list of accounts below it (the RecyclerView R.id.recyclerViewView that the
 * host fills). With a single choice the host locks it closed through setDropDownEnable.
 */
class DropDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), LifecycleObserver {

    interface DropDownListener {
        fun onExpandDropDown() {}
        fun onCollapseDropDown() {}
    }

    private val mTitle = AppCompatTextView(context)
    private val mList = RecyclerView(context)
    private var mListener: DropDownListener? = null
    private var mExpandable = true

    init {
        orientation = VERTICAL
        mList.id = R.id.recyclerViewView
        addView(mTitle, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(mList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        mList.visibility = View.GONE
        mTitle.setOnClickListener { if (isExpanded()) collapseDropDown() else expandDropDown() }
    }

    fun setDropDownListener(listener: DropDownListener) {
        mListener = listener
    }

    fun isExpanded(): Boolean = mList.visibility == View.VISIBLE

    fun expandDropDown() {
        if (!mExpandable || isExpanded()) return
        mList.visibility = View.VISIBLE
        mListener?.onExpandDropDown()
    }

    fun collapseDropDown() {
        if (!isExpanded()) return
        mList.visibility = View.GONE
        mListener?.onCollapseDropDown()
    }

    /**
     * Called by the host when there is only one account to show: the title no longer opens the
     * list.
     */
    fun setDropDownEnable() {
        collapseDropDown()
        mExpandable = false
    }

    fun changeTitleName(title: String) {
        mTitle.text = title
        mTitle.contentDescription = title
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mListener = null
    }
}

/**
 * The listener of the drop-down under the name the home activity uses.
 */
typealias DropDownListener = DropDownView.DropDownListener
