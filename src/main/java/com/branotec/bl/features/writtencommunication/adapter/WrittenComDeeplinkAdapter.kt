/*
 * Shows a list of link descriptions and reports each tap on one to the caller's callback along
 * with the item and its position, letting only the first tap through within
 * Constants.BUTTON_DURATION milliseconds. The row layout, view holder and diff callback are handed
 * to the base adapter through the three overrides. Each view holder subscribes to clicks when it
 * binds and registers that subscription in the adapter's shared CompositeDisposable. The adapter
 * observes the given lifecycle and clears all those subscriptions on ON_DESTROY.
 */
package com.branotec.bl.features.writtencommunication.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.writtencom.LinkDetailsData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class WrittenComDeeplinkAdapter(lifecycle: Lifecycle, private val listener: (linkDetailsData: LinkDetailsData, pos: Int) -> Unit) : BaseRecyclerAdapter<LinkDetailsData, BaseRecyclerAdapter.BaseViewHolder<LinkDetailsData>, WrittenComDeeplinkAdapter.TermDiff>(), LifecycleObserver {

    private val mDisposables = CompositeDisposable()

    init {
        // Registering here is what makes clear() run on ON_DESTROY; without it, click
        // subscriptions would outlive the screen.
        lifecycle.addObserver(this)
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<LinkDetailsData> {
        return DeeplinkViewHolder(view)
    }

    override fun getDiffUtilCallback() = TermDiff()

    override fun getLayoutId(viewType: Int) = R.layout.item_written_deeplink

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clear() {
        mDisposables.clear()
    }

    class TermDiff : BaseDiffUtil<LinkDetailsData>() {
        /**
         * Two items count as the same only when the description and both link ids match, so a
         * change in any one of the three makes it a different item.
         */
        override fun itemsSame(oldITem: LinkDetailsData, newItem: LinkDetailsData) = oldITem.textDescription == newItem.textDescription && oldITem.linkIdMobile == newItem.linkIdMobile && oldITem.linkIdWebsite == newItem.linkIdWebsite
    }

    inner class DeeplinkViewHolder(itemsView: View) : BaseViewHolder<LinkDetailsData>(itemsView) {

        private val mTitle = itemView.findViewById<AppCompatTextView>(R.id.itemDeeplinkTitle)
        private val mDeeplink = itemView.findViewById<AppCompatTextView>(R.id.itemDeeplinkText)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: LinkDetailsData, position: Int) {
            mDeeplink.text = data.textDescription
            // Title shown only for links that exist on the website but not in the app
            if (data.linkIdWebsite != null && data.linkIdMobile == null) {
                mTitle.text = StaticDataManager.getStaticText(4435)
                mTitle.visible()
            } else {
                mTitle.gone()
            }
            // CompositeDisposable.remove also disposes the old subscription, so a recycled holder
            // keeps one live click stream and never reports the data of an earlier bind.
            mClickDisposable?.let { mDisposables.remove(it) }
            val clicks = RxView.clicks(mDeeplink)
                    .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        // Position is the one captured at bind time, not looked up when the tap
                        // happens.
                        listener.invoke(data, position)
                    }
            mClickDisposable = clicks
            mDisposables.add(clicks)
        }
    }

}
