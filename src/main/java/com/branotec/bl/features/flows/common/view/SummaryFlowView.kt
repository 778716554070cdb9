/*
 * Shows a vertical list of summary rows through a SummaryFlowAdapter in a non-scrolling
 * RecyclerView. The shimmerListSize attribute, when present, fills the list with blank SummaryItem
 * placeholders at creation. setItems replaces them with real data, and reloadShimmer puts the same
 * number of placeholders back.
 */
package com.branotec.bl.features.flows.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.flows.common.SummaryFlowAdapter
import com.branotec.bl.model.SummaryItem
import java.util.ArrayList

class SummaryFlowView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * -1 means the attribute was absent; no placeholders are created at start.
     */
    private var mSize: Int = -1
    private var mTextDirection: Int = -1
    private lateinit var mSummaryAdapter: SummaryFlowAdapter
    private lateinit var mRecyclerView: RecyclerView

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_flow_summary, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SummaryFlowView)
        mSize = typedArray.getInt(R.styleable.SummaryFlowView_shimmerListSize, -1)
        mTextDirection = typedArray.getInt(R.styleable.SummaryFlowView_direction, -1)
        typedArray.recycle()

        mRecyclerView = rootView.findViewById(R.id.flow_summary_recycler_view)
        mSummaryAdapter = SummaryFlowAdapter()
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerView.adapter = mSummaryAdapter
        // Scrolling is left to an enclosing scrolling parent instead of the list itself.
        mRecyclerView.isNestedScrollingEnabled = false

        // A size of 0 still calls setNumOfShimmers and yields an empty list.
        if (mSize > -1) {
            setNumOfShimmers(mSize)
        }
    }

    /**
     * Null entries are dropped, so [a, null, b] shows two rows.
     */
    fun setItems(titlesList: ArrayList<SummaryItem?>) {
        mSummaryAdapter.setItems(titlesList.filterNotNull())
    }

    /**
     * Size 3 gives three blank SummaryItems; 0 or a negative size gives an empty list that clears
     * the adapter.
     */
    private fun setNumOfShimmers(size: Int) {
        val list: ArrayList<SummaryItem?> = arrayListOf()
        if (size > 0) {
            repeat(size) {
                list.add(SummaryItem())
            }
        }
        mSummaryAdapter.setItems(list.filterNotNull())
    }

    /**
     * When no size attribute was set, mSize is -1, so this clears the list instead of adding
     * placeholders.
     */
    fun reloadShimmer() {
        setNumOfShimmers(mSize)
    }

}
