/*
 * A one-shot global layout listener that resets the fragment's smooth scroller to target position
 * 0 and starts it on the layout manager, if one is present.
 */
package com.branotec.bl.features.worlds.whatsnew

import android.view.View
import android.view.ViewTreeObserver

internal class CollapseCardsLayoutListener(private val headersView: View, private val fragment: WhatsNewFragment2)
    : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregistering first keeps later layout passes from starting the scroll again.
        headersView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.mSmoothScroller.targetPosition = 0
        fragment.mLayoutManager?.startSmoothScroll(fragment.mSmoothScroller)
    }
}
