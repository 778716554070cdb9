/*
 * Runs the enter animation over the filter cover and the list, 50 ms apart. When it completes, the
 * callback marks the animation as ended. It shows the empty state instead of the list only if
 * initialisation has already ended with no all-checks minimum date.
 */
package com.branotec.bl.features.flows.checksTransactions

import android.view.ViewGroup
import android.view.animation.Animation
import com.branotec.bl.helpers.EnterAnimationHelper
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible

internal class InitViewEnterAnimation(private val activity: ChecksTransactionsLobbyActivity) : Function1<Animation?, Unit> {
    override fun invoke(animation: Animation?) {
        EnterAnimationHelper(
            lifecycle = activity.lifecycle,
            mViewsToAnimate = arrayListOf<ViewGroup>(activity.mFilterCover, activity.mList),
            mAnimationDelay = 50L
        ) {
            activity.apply {
                mIsAnimationEnded = true
                // Both conditions must hold. If init has not ended yet, this callback leaves the
                // list as it is.
                if (mIsInitEnded && mAllChecksRetrievalMinDate == null) {
                    mList.gone()
                    mMiddleText.visible()
                    mEmptyStateImage.visible()
                }
            }
        }
    }
}
