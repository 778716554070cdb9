/*
 * Binds the load-more button row, labelling the button from the row's dialog title and setting its
 * accessibility description. When the row's stopLoading flag is true, binding also clears the
 * button's animations. Each bind replaces the click subscription, so a tap starts the button's
 * loading animation and its callback then passes the bound position to the listener.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.AnimatedBlueButtonView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class ButtonLoadMoreHolder(itemsView: View, private var onMoreClickListener: ((Int) -> Unit?)?) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {

    private val mLoadMore: AnimatedBlueButtonView = itemsView.findViewById(R.id.load_more_general_button)
    private val mCompositeDisposable = CompositeDisposable()

    override fun bind(data: WhatsNewRowItem, position: Int) {
        data.whatsNewTransactionRow?.dialogTitle?.titleStringForTitleType?.let {
            mLoadMore.setButtonText(it)
        }
        mLoadMore.startLoadingAnimation(false)
        // With no title, the description is a space followed by the load-more accessibility
        // string.
        mLoadMore.contentDescription = "${data.whatsNewTransactionRow?.dialogTitle?.titleStringForTitleType ?: ""} ${mLoadMore.context.getString(R.string.accessibility_load_more)}"
        if (data.whatsNewTransactionRow?.stopLoading == true) {
            mLoadMore.clearAnimationsBtn()
            mLoadMore.clearAnimation()
        }

        // Dropping the previous subscription first keeps a recycled holder from reporting an older
        // position or answering one tap twice.
        mCompositeDisposable.clear()
        mCompositeDisposable.addAll(
                RxView.clicks(mLoadMore).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                    mLoadMore.startLoadingAnimation(true) {
                        onMoreClickListener?.invoke(position)
                    }
                }
        )
    }


}
