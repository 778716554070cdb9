/*
 * Shows a list of cards, each holding its own vertical RecyclerView of GeneralRowItem rows driven
 * by a new GeneralTransactionAdapter. Row check clicks from the inner adapters are forwarded as an
 * Int to the single listener given to setClickListener. When a row asks for an explanation, its
 * texts are looked up in the separate list passed to setTransactionsList, using the card position
 * and row index, so that list must match the bound items in order. On ON_DESTROY the disposables
 * are cleared and the click listener is dropped.
 */
package com.branotec.bl.features.worlds.transactionsDetails.accountTransaction

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.common.adapters.GeneralTransactionAdapter
import com.branotec.bl.features.common.dialogs.ExplanationDialog
import com.branotec.bl.model.GeneralRowItem
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

class AccountTransactionsListAdapter(val lifecycle: Lifecycle) :
    BaseRecyclerAdapter<ArrayList<GeneralRowItem>, BaseRecyclerAdapter.BaseViewHolder<ArrayList<GeneralRowItem>>, AccountTransactionsListAdapter.TermDiff>(),
    LifecycleObserver {


    /**
     * Cleared when the lifecycle is destroyed.
     */
    private val mComposites = CompositeDisposable()
    /**
     * Nulled on destroy, so later clicks do nothing because of the safe-call invoke.
     */
    private var mOnCheckClicked: ((Int) -> Unit)? = null
    /**
     * Read as [card position][row index] by the explanation listener, not by the base adapter's
     * binding, so it has to be set in the same order as the bound items.
     */
    private var mListOfTransactions = ArrayList<ArrayList<GeneralRowItem>>()

    /**
     * Every view type gets the same card layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            else -> R.layout.item_list_card_world
        }
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    /**
     * Every view type gets the same holder.
     */
    override fun instantiateViewHolder(view: View, viewType: Int): ForexWorldListViewHolder {
        return when (viewType) {
            else -> ForexWorldListViewHolder(view)
        }
    }

    fun setTransactionsList(newList: ArrayList<ArrayList<GeneralRowItem>>) {
        // Stores the given list and does not redraw anything, so it should be set before rows can
        // request explanations.
        this.mListOfTransactions = newList
    }



    inner class ForexWorldListViewHolder(val itemsView: View)
        : BaseRecyclerAdapter.BaseViewHolder<ArrayList<GeneralRowItem>>(itemsView) {
        private val mRecyclerView: RecyclerView = itemsView.findViewById(R.id.general_recycler_view)

        private lateinit var mAdapter: GeneralTransactionAdapter

        /**
         * A fresh inner adapter is built on every bind, so a recycled card does not keep the
         * previous card's rows or listeners.
         */
        override fun bind(data: ArrayList<GeneralRowItem>, position: Int) {

            mAdapter = GeneralTransactionAdapter(lifecycle, {
                mOnCheckClicked?.invoke(it)
            })

            mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
            mRecyclerView.adapter = mAdapter
            mAdapter.setItems(data)

            mListOfTransactions.apply {
                // The listener gets a row index within this card, and the card position is
                // captured at bind time; for example, card 2 and row 0 read
                // mListOfTransactions[2][0].
                mAdapter.explanationListener {
                    val item = mListOfTransactions[position][it]
                    val explanationDialog = ExplanationDialog(itemsView.context, lifecycle)
                    explanationDialog.setCloseButton(StaticDataManager.getStaticText(8))
                    // Texts are set only when both the title and the explanation are non-null, so
                    // the empty-string fallbacks never apply here.
                    if (item.dialogTitle?.titleForExplanationDialog != null
                            && item.explanationTextDialog != null)
                        explanationDialog.setDialogTexts(item.dialogTitle?.titleForExplanationDialog ?: "", item.explanationTextDialog ?: "")
                }
            }
        }
    }

    fun setClickListener(mOnCheckClicked: ((Int) -> Unit)?) {
        this.mOnCheckClicked = mOnCheckClicked
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mComposites.clear()
        mOnCheckClicked = null
    }


    class TermDiff : BaseDiffUtil<ArrayList<GeneralRowItem>>() {
        // Items are never treated as the same, so every row is rebound on update
        override fun itemsSame(oldItem: ArrayList<GeneralRowItem>, newItem: ArrayList<GeneralRowItem>): Boolean {
            return false
        }

    }
}
