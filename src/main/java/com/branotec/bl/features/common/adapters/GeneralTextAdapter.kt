/*
 * Shows plain strings, one per simple text row. The adapter registers itself with the lifecycle
 * passed in at construction. Rows are matched by string equality, and its ON_DESTROY hook has
 * nothing to release.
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

class GeneralTextAdapter(lifecycle: Lifecycle) : BaseRecyclerAdapter<String, GeneralTextAdapter.GeneralTextViewHolder, GeneralTextAdapter.TermDiff>(),
    LifecycleObserver {

    init {
        // Registering in init ties the observer to the given lifecycle from the moment the adapter
        // is built.
        lifecycle.addObserver(this)
    }

    override fun instantiateViewHolder(view: View, i: Int): GeneralTextViewHolder {
        return GeneralTextViewHolder(view)
    }

    class TermDiff : BaseDiffUtil<String>() {
        override fun itemsSame(oldITem: String, newItem: String): Boolean {
            // Equal strings count as the same item, so duplicate entries are not told apart by the
            // diff.
            return oldITem == newItem
        }
    }

    override fun getLayoutId(i: Int): Int {
        return R.layout.item_text_simple
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
    }

    inner class GeneralTextViewHolder(private val itemsView: View) : BaseViewHolder<String>(itemsView) {
        /**
         * Nullable, so bind leaves the row blank if the layout lacks this view rather than
         * failing.
         */
        private val title: AppCompatTextView? = itemsView.findViewById(R.id.item_text_simple_value)
        override fun bind(data: String, i: Int) {
            title?.text = data
        }
    }
}
