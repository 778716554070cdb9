/*
 * Binds the loading-indicator row, running or cancelling its Lottie animation according to the
 * row's stopLoading flag.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.branotec.bl.R
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.utils.recycler.BaseRecyclerAdapter

class GeneralLoaderHolder(itemsView: View) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(itemsView) {

    private val mLottieAnimation: LottieAnimationView = itemsView.findViewById(R.id.loading_arrow)

    override fun bind(data: WhatsNewRowItem, position: Int) {
        // Only an explicit true cancels; a missing row or a null flag counts as still loading and
        // plays the animation.
        if (data.whatsNewTransactionRow?.stopLoading == true) {
            mLottieAnimation.cancelAnimation()
        } else {
            mLottieAnimation.playAnimation()
        }
    }
}
