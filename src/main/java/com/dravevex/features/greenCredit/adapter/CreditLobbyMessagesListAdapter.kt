/*
 * Shows server messages as plain text rows, each holder setting its TextView from the message's
 * screenCommentText. Rows are diffed by messageCode. The adapter registers as an observer of the
 * given lifecycle and clears its CompositeDisposable on ON_DESTROY, with the same setup as the
 * other adapters in this package.
 */
package com.dravevex.features.greenCredit.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravevex.R
import com.ralraro.response.loan.Messages
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable

class CreditLobbyMessagesListAdapter(lifecycle: Lifecycle) :
        BaseRecyclerAdapter<Messages, CreditLobbyMessagesListAdapter.CreditLobbyMessagesHolder, CreditLobbyMessagesListAdapter.TermDiff>(), LifecycleObserver {

    private val mCompositeDisposable = CompositeDisposable()
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.messages_list_item
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): CreditLobbyMessagesHolder {
        return CreditLobbyMessagesHolder(view)
    }

    init {
        lifecycle.addObserver(this)
    }

    /**
     * A null screenCommentText shows as an empty row.
     */
    private fun setViewHolder(textView: AppCompatTextView, item: Messages) {
        textView.text = item.screenCommentText
    }

    /**
     * Messages with the same messageCode are treated as one row when the list is diffed, even if
     * their text differs.
     */
    class TermDiff : BaseDiffUtil<Messages>() {
        override fun itemsSame(oldITem: Messages, newItem: Messages): Boolean {
            return oldITem.messageCode == newItem.messageCode
        }
    }

    inner class CreditLobbyMessagesHolder(itemsView: View)
        : BaseViewHolder<Messages>(itemsView) {
        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.messages_text_view)
        override fun bind(data: Messages, position: Int) {
            setViewHolder(mTitle, data)
        }
    }

    @Suppress("Unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clear() {
        // Runs when the observed lifecycle is destroyed and disposes whatever the composite holds
        // at that point.
        mCompositeDisposable.clear()
    }
}
