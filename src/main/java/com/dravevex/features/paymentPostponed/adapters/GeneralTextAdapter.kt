/*
 * Shows a list of plain strings in a RecyclerView, one row per string, each built from the
 * item_text_simple layout with the string written into its single text view. The overrides hand
 * the base adapter its row layout, view holder and diff callback. Building the adapter also
 * registers it as an observer of the given lifecycle.
 */
package com.dravevex.features.paymentPostponed.adapters

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.dravevex.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

class GeneralTextAdapter(lifecycle: Lifecycle) :
    BaseRecyclerAdapter<String, GeneralTextAdapter.GeneralTextViewHolder, GeneralTextAdapter.TermDiff>(),
    LifecycleObserver {

    init {
        // Adding the observer here means the ON_DESTROY handler below is wired up as soon as the
        // adapter is created.
        lifecycle.addObserver(this)
    }

    override fun instantiateViewHolder(view: View, position: Int): GeneralTextViewHolder {
        return GeneralTextViewHolder(view)
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun getLayoutId(position: Int): Int {
        return R.layout.item_text_simple
    }

    inner class GeneralTextViewHolder(private val itemsView: View) :
        BaseViewHolder<String>(itemsView) {

        /**
         * Nullable lookup: if the inflated row lacks this id, bind simply writes nothing.
         */
        private val title: AppCompatTextView? = itemsView.findViewById(R.id.item_text_simple_value)

        override fun bind(data: String, position: Int) {
            title?.text = data
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
    }

    class TermDiff : BaseDiffUtil<String>() {

        /**
         * Rows match purely by string content, so two equal strings count as the same item.
         */
        override fun itemsSame(oldITem: String, newItem: String): Boolean {
            return oldITem == newItem
        }
    }
}
