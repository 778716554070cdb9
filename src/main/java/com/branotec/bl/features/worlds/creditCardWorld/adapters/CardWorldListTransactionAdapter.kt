/*
 * Shows a list in which each row is itself a list of transaction details, drawn by a nested
 * CardWorldTransactionDetailsAdapter inside the row's RecyclerView. Nested taps come back as
 * (item, ClickFlow) and are passed on to click with the outer row position added. The adapter
 * registers itself on the given lifecycle when it is built. On ON_DESTROY it drops click, after
 * which nested taps reach nothing.
 */
package com.branotec.bl.features.worlds.creditCardWorld.adapters

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.model.CardWorldTransactionDetailsItem
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

class CardWorldListTransactionAdapter(
    val lifecycle: Lifecycle, click: ((item: CardWorldTransactionDetailsItem?, flow: ClickFlow?, position: Int) -> Unit)?
) : BaseRecyclerAdapter<ArrayList<CardWorldTransactionDetailsItem>, BaseRecyclerAdapter.BaseViewHolder<ArrayList<CardWorldTransactionDetailsItem>>, CardWorldListTransactionAdapter.TermDiff>(), LifecycleObserver {

    var click: ((item: CardWorldTransactionDetailsItem?, flow: ClickFlow?, position: Int) -> Unit)? = click
        private set

    private val mCompositeDisposable = CompositeDisposable()

    init {
        lifecycle.addObserver(this)
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_list_card_world

    override fun getDiffUtilCallback() = TermDiff()

    override fun instantiateViewHolder(binding: View, viewType: Int) = CardWorldListViewHolder(binding)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        click = null
        mCompositeDisposable.clear()
    }

    /**
     * Always false, so DiffUtil never matches old and new rows. Every update treats each row as
     * removed and inserted, and each row is bound again with a fresh nested adapter.
     */
    class TermDiff : BaseDiffUtil<ArrayList<CardWorldTransactionDetailsItem>>() {
        override fun itemsSame(oldItem: ArrayList<CardWorldTransactionDetailsItem>, newItem: ArrayList<CardWorldTransactionDetailsItem>): Boolean {
            return false
        }
    }

    inner class CardWorldListViewHolder(private var itemsView: View) : BaseViewHolder<ArrayList<CardWorldTransactionDetailsItem>>(itemsView) {
        private val mRecyclerView: RecyclerView = itemsView.findViewById(R.id.general_recycler_view)
        private var mAdapter: CardWorldTransactionDetailsAdapter? = null

        override fun bind(data: ArrayList<CardWorldTransactionDetailsItem>, position: Int) {
            // A new nested adapter and layout manager are made on every bind. The lambda reads
            // click when a tap happens, not when the row is bound.
            mAdapter = CardWorldTransactionDetailsAdapter(lifecycle) { item, clickFlow ->
                click?.invoke(item, clickFlow, position)
            }
            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
            mRecyclerView.adapter = mAdapter
            mAdapter?.setItems(data)

            // data[0] needs a non-empty row, because an empty list throws
            // IndexOutOfBoundsException. When the first item has scrollTop set, the nested list is
            // scrolled back to its first item.
            if (data[0]?.scrollTop == true && mAdapter != null) {
                mRecyclerView.scrollToPosition(0)
            }
        }
    }
}
