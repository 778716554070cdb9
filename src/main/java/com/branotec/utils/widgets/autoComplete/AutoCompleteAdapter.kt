/*
 * Shows autocomplete suggestions as a main text with an optional second line, and pushes the
 * tapped pair into a shared PublishSubject. Each holder subscribes to clicks on its row and adds
 * that subscription to the shared CompositeDisposable, so the owner of that composite ends all
 * click streams by clearing or disposing it. Diffing treats two suggestions as the same item when
 * their first strings are equal.
 */
package com.branotec.utils.widgets.autoComplete

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.utils.R
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Subscribers to subject receive the full pair of the tapped row.
 */
class AutoCompleteAdapter(private val subject : PublishSubject<Pair<String, String?>>,
                          private val disposables: CompositeDisposable)
    : BaseRecyclerAdapter<Pair<String, String?>, AutoCompleteAdapter.AutoCompleteHolder,
        AutoCompleteAdapter.AutoCompleteDiffCallback>() {

    override fun getLayoutId(viewType: Int) = R.layout.item_autocomplete

    override fun getDiffUtilCallback() = AutoCompleteDiffCallback()

    override fun instantiateViewHolder(view: View, viewType: Int) = AutoCompleteHolder(view, subject, disposables)

    inner class AutoCompleteHolder(private val itemsView: View, private val subject : PublishSubject<Pair<String, String?>>,
                                   private val disposables: CompositeDisposable)
        : BaseRecyclerAdapter.BaseViewHolder<Pair<String, String?>>(itemsView){

        private val text: TextView = itemsView.findViewById<AppCompatTextView>(R.id.text)
        private val textOptional : TextView = itemsView.findViewById<AppCompatTextView>(R.id.textExtra)
        private val divider : View = itemsView.findViewById(R.id.divider)
        private var clickDisposable : Disposable? = null

        override fun bind(data : Pair<String, String?>, position: Int) {
            text.text = data.first
            if(data.second != null) {
                textOptional.visibility = View.VISIBLE
                textOptional.text = data.second
            }
            else
                textOptional.visibility = View.GONE

            // Example: with three items, position 2 hides its divider and positions 0 and 1 show
            // theirs.
            if(position == itemCount - 1) divider.visibility = View.GONE
            else divider.visibility = View.VISIBLE

            // Holders are reused, so the old subscription is removed first.
            // CompositeDisposable.remove also disposes it, so a rebound row never emits its
            // earlier data.
            clickDisposable?.let { disposables.remove(it) }
            clickDisposable = RxView.clicks(itemsView)
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe {
                        // The lambda captures the data from this bind, so it emits the pair shown
                        // most recently.
                        subject.onNext(data)
                    }.also { disposables.add(it) }
        }
    }

    inner class AutoCompleteDiffCallback : BaseDiffUtil<Pair<String, String?>>(){
        override fun itemsSame(oldItem: Pair<String, String?>, newItem: Pair<String, String?>): Boolean {
            // Only the first string identifies an item; whether its contents changed is left to
            // BaseDiffUtil.
            return oldItem.first == newItem.first
        }
    }
}
