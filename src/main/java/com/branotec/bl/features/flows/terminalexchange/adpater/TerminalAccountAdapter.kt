/*
 * Shows a list of parties, each with its name and id, and marks one as chosen with a check image
 * and a regular font, while the rest use a light font. Which party is chosen lives in each item's
 * isSelected flag, and mPickedItemIndex tracks its position so a click can unmark the old row.
 * Every row click is an RxView subscription held in one shared CompositeDisposable. That set is
 * cleared when an observed lifecycle reaches ON_DESTROY, so the adapter must be added as an
 * observer for the cleanup to run.
 */
package com.branotec.bl.features.flows.terminalexchange.adpater

import android.view.View
import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.response.terminalExchange.PartiesItem
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class TerminalAccountAdapter(val mAccountItem: (item: PartiesItem, pos: Int) -> Unit) :
    BaseRecyclerAdapter<PartiesItem, TerminalAccountAdapter.TerminalAccountAdapterViewHolder, TerminalAccountAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Holds the click subscriptions of every view holder of this adapter, so clearing it on
     * destroy stops all of them at once.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Starts at 0, so the first click on any other row clears row 0's flag and rebinds row 0.
     */
    private var mPickedItemIndex: Int = 0

    override fun getLayoutId(viewType: Int): Int = R.layout.item_terminal_account

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): TerminalAccountAdapterViewHolder =
        TerminalAccountAdapterViewHolder(view)

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    inner class TerminalAccountAdapterViewHolder(itemsView: View) :
        BaseRecyclerAdapter.BaseViewHolder<PartiesItem>(itemsView) {
        private val mPartyName: AppCompatTextView = itemsView.findViewById(R.id.terminal_exchange_party_name)
        private val mPartyId: AppCompatTextView = itemsView.findViewById(R.id.terminal_exchange_party_id)
        private val mCurrencyVSign: AppCompatImageView =
            itemsView.findViewById(R.id.terminal_exchange_v_image)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: PartiesItem, position: Int) {
            mPartyName.text = data.partyFullName
            mPartyId.text = data.partyId
            if (data.isSelected) {
                mCurrencyVSign.visibility = View.VISIBLE
                changeItemFont(R.font.font_branotec_regular)
                // Remembers the flagged row so a later click on another row knows which flag to
                // clear.
                mPickedItemIndex = position
            } else {
                mCurrencyVSign.visibility = View.GONE
                changeItemFont(R.font.font_branotec_light)
            }
            // Holders are recycled and bound many times, and remove also disposes, so each holder
            // keeps only one live click listener.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // The lambda captures the data and position of this bind, so a click reports the item
            // the row showed when it was last bound.
            mClickDisposable = RxView.clicks(this.itemView).subscribe {
                mCurrencyVSign.visibility = View.VISIBLE
                setSelected(position)
                mAccountItem.invoke(data, position)
            }
            mCompositeDisposable.add(mClickDisposable!!)
        }

        /**
         * For example, with row 2 picked and row 5 clicked, item 2 loses its flag and is rebound,
         * the index becomes 5, and item 5 gets the flag and is rebound. Clicking the already
         * picked row only rebinds that row.
         */
        private fun setSelected(position: Int) {
            if (mPickedItemIndex != position) {
                // Skips clearing when the remembered index no longer fits the current list, for
                // example after the list got shorter.
                if (mPickedItemIndex < itemCount) {
                    mItems[mPickedItemIndex].isSelected = false
                    notifyItemChanged(mPickedItemIndex)
                }
                mPickedItemIndex = position
            }
            mItems[position].isSelected = true
            notifyItemChanged(position)
        }

        private fun changeItemFont(@FontRes fontRes: Int) {
            with(mPartyName) { typeface = ResourcesCompat.getFont(this.context, fontRes) }
            with(mPartyId) { typeface = ResourcesCompat.getFont(this.context, fontRes) }
        }
    }

    /**
     * Two parties count as the same row when their partyId values match.
     */
    class TermDiff : BaseDiffUtil<PartiesItem>() {
        override fun itemsSame(oldITem: PartiesItem, newItem: PartiesItem): Boolean {
            return oldITem.partyId == newItem.partyId
        }
    }
}
