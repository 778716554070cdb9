/*
 * Refreshes the status list. It invalidates the list view right away, and in a task posted to that
 * view it tells the adapter that all data changed and shows the bottom view.
 */
package com.branotec.bl.features.writtencommunication

import com.branotec.bl.features.writtencommunication.adapter.WrittenComStatusAdapter
import com.branotec.utils.extenssion.visible

class WrittenComStatusPagingRefresh(private val activity: WrittenComStatusActivity, private val adapter: WrittenComStatusAdapter) : () -> Unit {
    override fun invoke() {
        with(activity.mList) {
            invalidate()
            post {
                adapter?.notifyDataSetChanged()
                activity.mBottomView.visible()
            }
        }
    }
}
