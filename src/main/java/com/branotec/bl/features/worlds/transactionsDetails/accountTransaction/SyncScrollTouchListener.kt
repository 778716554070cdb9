/*
 * Forwards a copy of each touch on a view to syncedView, scaling x by the width ratio and adding
 * syncedView.x, and returns false so the touched view still handles it.
 */
package com.branotec.bl.features.worlds.transactionsDetails.accountTransaction

import android.view.MotionEvent
import android.view.View

class SyncScrollTouchListener(val syncedView: View) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val event = MotionEvent.obtain(event)
        val factor = syncedView.width / (v?.width ?: 0).toFloat()
        event.setLocation((event?.x ?: 0f) * factor + syncedView.x,
                (event?.y ?: 0f))

        syncedView.onTouchEvent(event)
        return false;
    }
}
