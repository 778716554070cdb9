/*
 * Binds the header row that opens the cards drawer, and registers itself with the given lifecycle
 * so its click subscription and listener are released on destroy. Each bind first restores the
 * row's size and content, then picks a case from the card list. With a null or empty list the row
 * collapses after the next layout pass. With one card the drawer image is hidden and taps do
 * nothing. With several, a throttled tap on the row invokes the drawer listener.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.resizeView
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class HeaderCardsListWidgetViewHolder(val view: View, private val lifecycle: Lifecycle, private var onCardsDrawerListener: (() -> Unit)?) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(view), LifecycleObserver {

    private lateinit var layoutListener: ViewTreeObserver.OnGlobalLayoutListener
    private val mBaseCompositeDisposable = CompositeDisposable()
    private val mMainLayout = view.findViewById<LinearLayoutCompat>(R.id.bottom_cards_widget_row_container)
    private val mContentContainer = view.findViewById<LinearLayoutCompat>(R.id.home_page_bottom_widget_card)
    private val mDrawerImage = view.findViewById<AppCompatImageView>(R.id.widget_image)

    init {
        lifecycle.addObserver(this)
    }

    override fun bind(data: WhatsNewRowItem, position: Int) {
        // Clearing first means a single-card or hidden row never keeps a tap handler from an
        // earlier bind.
        mBaseCompositeDisposable.clear()
        // A recycled holder may have been collapsed by hideCell, so its size and content return.
        view.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mContentContainer.visible()
        data.cardsInfo?.let {
            if (it.isEmpty()) {
                hideCell()
            } else if (data.isSingleCard) {
                mDrawerImage.invisible()
            } else {
                mDrawerImage.visible()

                mBaseCompositeDisposable.add(
                        RxView.clicks(mMainLayout).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                            onCardsDrawerListener?.invoke()
                        })
            }
        } ?: run {
            hideCell()
        }
    }

    private fun hideCell() {
        // The listener runs once: on the first layout pass after it is added it starts the
        // animation returned by resizeView(0, 0), then removes itself so later passes do not run
        // it again.
        layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.resizeView(0, 0).start()
                mMainLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        }
        mMainLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        // Content and drawer image are hidden at once, before the size animation begins.
        mContentContainer.invisible()
        mDrawerImage.invisible()
    }

    /**
     * Invoked by the lifecycle on ON_DESTROY rather than from code; it ends the click subscription
     * and drops the listener so later taps cannot call into the drawer owner.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clean() {
        mBaseCompositeDisposable.clear()
        onCardsDrawerListener = null
    }
}
