/*
 * A list row holder that shows an info title and reports taps on its info button by adapter
 * position. bind sets the title from the row's transaction dialog title, which is null when any
 * link is missing. It then replaces the earlier click subscription with a throttled one.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

class InfoHolder constructor(
    itemsView: View,
    private var onExplainClickListener: ((Int) -> Unit)?
) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {

    private val mCompositeDisposable = CompositeDisposable()
    private val mInfoTitle: AppCompatTextView = itemsView.findViewById(R.id.info_item_title)
    private val mInfoButton: AppCompatImageButton = itemsView.findViewById(R.id.info_item_btn)

    override fun bind(data: WhatsNewRowItem, position: Int) {
        val item = data.whatsNewTransactionRow
        mInfoTitle.text = item?.dialogTitle?.titleStringForTitleType
        // Clearing first leaves a recycled holder with a single active subscription.
        mCompositeDisposable.clear()
        mCompositeDisposable.addAll(
            RxView.clicks(mInfoButton)
                .throttleFirst(
                    Constants.BUTTON_DURATION.toLong(),
                    TimeUnit.MILLISECONDS
                )
                .subscribe {
                    // The position is captured at bind time. A tap reports the position from the
                    // latest bind, and taps inside the throttle window are dropped.
                    onExplainClickListener?.invoke(position)
                }
        )
    }
}
