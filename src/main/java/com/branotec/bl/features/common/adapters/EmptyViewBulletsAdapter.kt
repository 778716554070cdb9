/*
 * Shows a list of plain strings, one per row, each in a single layout with one text view. TermDiff
 * identifies rows by string equality. The adapter registers as an observer of the given lifecycle,
 * and its destroy handler does nothing.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class EmptyViewBulletsAdapter(lifecycle: Lifecycle) :
    BaseRecyclerAdapter<String, BaseRecyclerAdapter.BaseViewHolder<String>, EmptyViewBulletsAdapter.TermDiff>(),
    LifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.view_empty_bullets_item
    }

    /**
     * Every position uses this holder, since there is only one view type.
     */
    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<String> {
        return EmptyViewBulletsViewHolder(view)
    }

    inner class EmptyViewBulletsViewHolder(itemsView: View) : BaseViewHolder<String>(itemsView) {

        private val mBulletText: AppCompatTextView = itemsView.findViewById(R.id.empty_view_bullet_text)

        override fun bind(data: String, position: Int) {
            mBulletText.text = data
        }

    }

    class TermDiff : BaseDiffUtil<String>() {
        /**
         * Equal strings count as the same item, so duplicate entries in one list cannot be told
         * apart by the diff.
         */
        override fun itemsSame(oldITem: String, newItem: String): Boolean {
            return oldITem == newItem
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
    }
}
