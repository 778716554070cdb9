/*
 * Shows each key/value pair as a two-text row and reports row clicks to the caller by adapter
 * position. All click subscriptions go into the CompositeDisposable passed in, so the owner that
 * created that composite controls when they end. Each holder keeps its own subscription so that
 * rebinding replaces it instead of adding a second one.
 */
package com.branotec.bl.features.common.adapters

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.setTexColorSpan
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class GeneralAdapter(
    private val disposables: CompositeDisposable,
    val listener: (Int) -> Unit,
) : BaseRecyclerAdapter<Pair<String, String>, GeneralAdapter.AutoCompleteHolder, GeneralAdapter.GeneralDiff>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_general_simple
    }

    override fun getDiffUtilCallback(): GeneralDiff {
        return GeneralDiff()
    }

    override fun instantiateViewHolder(view: View, viewType: Int): AutoCompleteHolder {
        return AutoCompleteHolder(view, disposables)
    }

    inner class AutoCompleteHolder(
        private val itemsView: View,
        private val disposables: CompositeDisposable,
    ) : BaseViewHolder<Pair<String, String>>(itemsView) {

        private val key: AppCompatTextView = itemsView.findViewById(R.id.item_general_simple_key)
        private val value: AppCompatTextView = itemsView.findViewById(R.id.item_general_simple_value)
        private var clickDisposable: Disposable? = null

        override fun bind(data: Pair<String, String>, position: Int) {
            key.text = data.first
            value.setTexColorSpan(data.second)
            // A recycled holder is bound again for a new row, so its earlier subscription is
            // removed first. CompositeDisposable.remove also disposes it, which stops clicks from
            // being reported twice or reported for the wrong row.
            clickDisposable?.let { disposables.remove(it) }
            disposables.add(
                RxView.clicks(itemsView)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                        // The position is the one captured when the row was bound, not read again
                        // when the click happens.
                        listener(position)
                    }.also { clickDisposable = it }
            )
        }
    }

    inner class GeneralDiff : BaseDiffUtil<Pair<String, String>>() {

        override fun itemsSame(oldItem: Pair<String, String>, newItem: Pair<String, String>): Boolean {
            // Two rows count as the same item when their keys match, even if their values differ.
            return oldItem.first == newItem.first
        }
    }
}
