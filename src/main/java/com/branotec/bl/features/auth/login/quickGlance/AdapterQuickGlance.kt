/*
 * Displays quick glance rows in a RecyclerView and picks one of three layouts for each row from
 * the item's type field. Every view type gets the same view holder, which always fills the title.
 * For rows other than type 3 it also fills the secondary titles, their visibility and colors, and
 * a currency-formatted amount. The adapter registers itself on the given lifecycle when it is
 * built and clears its disposable container at ON_DESTROY.
 */
package com.branotec.bl.features.auth.login.quickGlance

import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.branotec.bl.R
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable

class AdapterQuickGlance(lifecycle: Lifecycle) :
    BaseRecyclerAdapter<QuickGlanceItem, BaseRecyclerAdapter.BaseViewHolder<QuickGlanceItem>, AdapterQuickGlance.TermDiff>(),
    LifecycleObserver {
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Registering here means onActivityDestroy runs when the passed lifecycle is destroyed, with
     * no call needed from the owner.
     */
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Any type other than 2 or 3, including 0 or negative values, falls back to the same layout as
     * type 1.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            1 -> R.layout.item_quick_glance_login
            2 -> R.layout.item_quick_glance_login_bird
            3 -> R.layout.item_quick_glance_login_bird_unavailable
            else -> R.layout.item_quick_glance_login
        }
    }

    /**
     * The layout follows each item's type field, and a null entry at position throws
     * NullPointerException through the !! operator.
     */
    override fun getItemViewType(position: Int): Int {
        return mItems[position]!!.type
    }

    override fun getDiffUtilCallback() = TermDiff()

    class TermDiff : BaseDiffUtil<QuickGlanceItem>() {
        // Always false, so no old item is ever reported as the same item as a new one.
        override fun itemsSame(oldItem: QuickGlanceItem, newItem: QuickGlanceItem): Boolean {
            return false
        }
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<QuickGlanceItem> {
        return getViewHolder(view, viewType)
    }

    /**
     * viewType is ignored, so one holder class serves all three layouts and bind branches on
     * data.type instead.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<QuickGlanceItem> {
        return QuickGlanceViewHolder(view)
    }

    inner class QuickGlanceViewHolder(private val itemsView: View) :
        BaseViewHolder<QuickGlanceItem>(itemsView) {
        override fun bind(data: QuickGlanceItem, position: Int) {
            itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceTitle).text = data.title
            // Type 3 rows set only the title, and every other view is left as inflated or last
            // bound.
            if (data.type != 3) {
                itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceTitleSecond).text =
                    data.titleSecond
                itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceTitleThird).text =
                    data.titleThird

                itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceTitleSecond)
                    .setTextColor(
                        ContextCompat.getColor(
                            itemsView.context,
                            data.titleSecondColor
                        )
                    )

                // Visibility is set both ways on each bind, so a recycled view hidden for a blank
                // title reappears for a non-blank one; whitespace-only text counts as blank.
                if (data.titleSecond.isBlank()) {
                    itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceTitleSecond)
                        .gone()
                } else {
                    itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceTitleSecond)
                        .visible()
                }

                if (data.titleThird.isBlank()) {
                    itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceTitleThird)
                        .gone()
                } else {
                    itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceTitleThird)
                        .visible()
                }
                // The blank marker shows nothing and word amounts show their text unchanged;
                // anything else is shown as a number and then currency-formatted.
                if (data.amount == QuickGlanceHelper.ITEM_BLANK_AMOUNT) {
                    itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceAmount).text = ""
                } else if (data.isWord) {
                    itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceAmount).text =
                        data.amount
                } else {
                    // ITEM_ZERO_AMOUNT is displayed as "0.0", but formatCurrency below still
                    // receives the raw data.amount, not this substituted text.
                    itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceAmount).text =
                        if (data.amount == QuickGlanceHelper.ITEM_ZERO_AMOUNT) {
                            "0.0"
                        } else {
                            data.amount
                        }
                    // If formatCurrency throws, the exception is ignored and the plain text set
                    // just above stays visible.
                    try {
                        itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceAmount)
                            .formatCurrency(data.amount, 0.7f)
                    } catch (e: Exception) {
                    }
                }
                itemsView.findViewById<AppCompatTextView>(R.id.itemQuickGlanceAmount)
                    .setTextColor(ContextCompat.getColor(itemsView.context, data.amountColor))
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }
}
