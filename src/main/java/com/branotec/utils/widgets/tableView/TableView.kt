/*
 * Wraps a RecyclerView in a FrameLayout and forwards row data and text styling to a
 * TableViewAdapter. The layout and adapter are created only outside the layout editor, so every
 * public method relies on init having run. Rows come either from setTableItem or from placeholder
 * lists built by setNumOfShimmers and reloadShimmer, and each call replaces the adapter's whole
 * list.
 */
package com.branotec.utils.widgets.tableView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.utils.R
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.model.TableItem

class TableView : FrameLayout {

    private lateinit var mAdapter: TableViewAdapter
    private lateinit var mRecycleView: RecyclerView
    private lateinit var mContainer: View
    /**
     * Placeholder count used by reloadShimmer; nothing here changes it, so a reload gives 5 rows.
     */
    private var mSize : Int = 5

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // In the layout editor nothing is inflated and the lateinit fields stay unset.
        if (!isInEditMode) init(context)
    }

    private fun init(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mContainer = inflater.inflate(R.layout.view_table, this, true)
        if (isInEditMode) return
        mRecycleView = mContainer.findViewById(R.id.table_view_list)
        mRecycleView.layoutManager = LinearLayoutManager(context)
        mAdapter = TableViewAdapter()
        mRecycleView.adapter = mAdapter
    }

    fun setTableItem(items: ArrayList<TableItem>) = mAdapter.setItems(items)

    fun setTableMarginTop(dp: Int) {
        (mRecycleView.layoutParams as? LayoutParams)?.let {
            // Only the top margin is set, converted from dp to pixels, and the other three margins
            // become 0; if the list's params are not this layout's LayoutParams type, nothing
            // changes.
            it.setMargins(0, dp.dpToPx(), 0, 0)
            // Assigning the params back makes the list pick up the new margin.
            mRecycleView.layoutParams = it
        }
    }

    fun setNumOfShimmers(size : Int) {
        // For size 0 the adapter gets an empty list.
        val items = ArrayList<TableItem>()
        for (i in 0 until size) {
            items.add(TableItem(false, true))
        }
        mAdapter.setItems(items)
    }

    fun reloadShimmer() {
        setNumOfShimmers(mSize)
    }

    fun setTextColor(color : Int){
        // Only rows bound after this call use the new value, because no refresh is triggered here.
        mAdapter.mColorOfTexts = color
    }

    fun setTextSize(size: Float){
        mAdapter.mTextSize = size
    }

}
