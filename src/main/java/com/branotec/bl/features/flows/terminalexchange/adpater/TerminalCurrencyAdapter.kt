/*
 * A RecyclerView adapter that lists currencies and marks the one whose code equals mCurrencyCode
 * with a check icon and the regular font, while every other row gets the light font and no icon.
 * When isFromWorld is true, the row matching mCurrencyCodeOrigin is dimmed, shows
 * mTerminalErrorText and gets no click listener. A click on any other row stores that row's code,
 * redraws the previously picked row and the clicked row, then passes the item to the currencyItem
 * callback. mPickedItemIndex is written during bind so that the next click knows which old row to
 * redraw. Row click subscriptions share one CompositeDisposable, which is cleared when the
 * observed lifecycle reaches ON_DESTROY.
 */
package com.branotec.bl.features.flows.terminalexchange.adpater

import android.view.View

import androidx.annotation.FontRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.networkmanager.Constants
import com.branotec.utils.model.CurrencyItem
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * mCurrencyCode is the current selection and is overwritten on every accepted click, while
 * mCurrencyCodeOrigin stays fixed and only matters when isFromWorld is true.
 */
class TerminalCurrencyAdapter(private var mTerminalErrorText: String, private var mCurrencyCode: Int?, private val mCurrencyCodeOrigin: Int?, private val isFromWorld: Boolean, val currencyItem: (CurrencyItem) -> Unit) : BaseRecyclerAdapter<CurrencyItem, TerminalCurrencyAdapter.TerminalCurrencyViewHolder, TerminalCurrencyAdapter.TermDiff>(), LifecycleObserver {
    /**
     * Shared by all holders and recomputed at the start of each world-mode bind, so it only
     * describes the row currently being bound.
     */
    private var checkSelection = false
    override fun getLayoutId(position: Int): Int {
        return R.layout.item_terminal_currency
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    /**
     * Holds one click subscription per bound row and is emptied in onActivityDestroy.
     */
    private val mCompositeDisposable = CompositeDisposable()
    override fun instantiateViewHolder(view: View, viewType: Int): TerminalCurrencyViewHolder {
        return TerminalCurrencyViewHolder(view)
    }

    /**
     * Stays -1 until some bound row matches mCurrencyCode, and after that holds the last such
     * position bound.
     */
    private var mPickedItemIndex = -1

    inner class TerminalCurrencyViewHolder(itemsView: View) : BaseViewHolder<CurrencyItem>(itemsView) {
        private val mCurrencyImage: AppCompatImageView = itemsView.findViewById(R.id.terminalItemImage)
        private val mCurrencyShortTitle: AppCompatTextView = itemsView.findViewById(R.id.terminalICurrencyShortTitle)
        private val mCurrencyLongTitle: AppCompatTextView = itemsView.findViewById(R.id.terminalICurrencyLongTitle)
        private val mCurrencyVSign: AppCompatImageView = itemsView.findViewById(R.id.terminalVImage)
        private val mTerminalErrorView: AppCompatTextView = itemsView.findViewById(R.id.terminalErrorView)
        private val mGrayUpperLine: View = itemsView.findViewById(R.id.view2)
        private var mClickDisposable: Disposable? = null
        override fun bind(data: CurrencyItem, position: Int) {
            // A recycled holder first drops its old subscription, which CompositeDisposable.remove
            // also disposes, so a reused view does not fire for its previous data.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            mClickDisposable = null

            if (isFromWorld) {
                // Reads mItems[position] rather than data, and for example an origin of 376 dims a
                // row with code 376 to alpha 0.33 and shows the error text in grey.
                if (mCurrencyCodeOrigin != null && mItems[position].currencyCode == mCurrencyCodeOrigin) {
                    setdisableinableView(mTerminalErrorText, 0.33f, View.VISIBLE, R.color.grey_text_disable_color)
                } else {
                    setdisableinableView(mTerminalErrorText, 1.0f, View.GONE, R.color.colorAccent)
                }
                checkSelection = isCheckNeedSelect(position)
            } else mTerminalErrorView.text = StaticDataManager.getStaticText(504)
            // A null or -1 drawable falls back to DEFAULT_IMAGE, and resource 0 leaves the image
            // view empty.
            if (data.drawableRes != null && data.drawableRes != -1) {
                mCurrencyImage.setImageResource(data.drawableRes!!)
            } else {
                mCurrencyImage.setImageResource(DEFAULT_IMAGE)
            }

            // Only the first row shows the upper divider, and the else branch resets recycled
            // views.
            if (position == 0) {
                mGrayUpperLine.visibility = View.VISIBLE
            } else {
                mGrayUpperLine.visibility = View.GONE
            }
            mCurrencyShortTitle.text = data.currencySwiftCode
            mCurrencyLongTitle.text = data.currencyLongDescription

            if (isFromWorld) {
                // In world mode the matching row is styled as picked only when it is selectable,
                // and a null mCurrencyCode skips styling entirely.
                mCurrencyCode?.let { mCurrencyCode ->
                    if (data.currencyCode == mCurrencyCode) {
                        if (checkSelection) {
                            changeItemFont(R.font.font_branotec_regular)
                            mPickedItemIndex = position
                            mCurrencyVSign.setImageResource(R.drawable.ic_mark_v)
                        }
                    } else {
                        changeItemFont(R.font.font_branotec_light)
                        mCurrencyVSign.setImageResource(DEFAULT_IMAGE)
                    }
                }
            } else {
                // Outside world mode any row whose code matches is styled as picked, and nothing
                // changes when mCurrencyCode is null.
                mCurrencyCode?.let { mCurrencyCode ->
                    if (data.currencyCode == mCurrencyCode) {
                        changeItemFont(R.font.font_branotec_regular)
                        mPickedItemIndex = position
                        mCurrencyVSign.setImageResource(R.drawable.ic_mark_v)
                    } else {
                        changeItemFont(R.font.font_branotec_light)
                        mCurrencyVSign.setImageResource(DEFAULT_IMAGE)
                    }
                }
            }

            // Rows that are not selectable, meaning the origin currency, get no subscription, so
            // tapping them does nothing.
            if (isFromWorld) {
                if (checkSelection) {
                    mCompositeDisposable.add(RxView.clicks(itemView)
                            .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                            .subscribe {

                                // The code is updated before the notify calls so that rebinding
                                // clears the old row and marks the new one, and that rebind also
                                // moves mPickedItemIndex to this position.
                                mCurrencyCode = data.currencyCode
                                notifyItemChanged(mPickedItemIndex)
                                notifyItemChanged(position)
                                this@TerminalCurrencyAdapter.currencyItem(data)
                            }.also { mClickDisposable = it })
                }
            } else {
                mCompositeDisposable.add(RxView.clicks(itemView)
                        .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {

                            mCurrencyCode = data.currencyCode
                            notifyItemChanged(mPickedItemIndex)
                            notifyItemChanged(position)
                            this@TerminalCurrencyAdapter.currencyItem(data)
                        }.also { mClickDisposable = it })
            }

        }

        private fun changeItemFont(@FontRes font: Int) {
            mCurrencyShortTitle.typeface = ResourcesCompat.getFont(mCurrencyShortTitle.context, font)
            mCurrencyLongTitle.typeface = ResourcesCompat.getFont(mCurrencyLongTitle.context, font)
        }

        /**
         * gone is the visibility applied to the error view, alpha applies only to the image, and
         * color is a color resource id used for both titles.
         */
        private fun setdisableinableView(text: String, alpha: Float, gone: Int, color: Int) {
            mTerminalErrorView.text = text
            mTerminalErrorView.visibility = gone
            mCurrencyImage.alpha = alpha

            mCurrencyShortTitle.setTextColor(ContextCompat.getColor(itemView.context, color))
            mCurrencyLongTitle.setTextColor(ContextCompat.getColor(itemView.context, color))
        }

    }


    /**
     * Rows count as the same item when their currency codes are equal.
     */
    class TermDiff() : BaseDiffUtil<CurrencyItem>() {
        override fun itemsSame(oldItem: CurrencyItem, newItem: CurrencyItem): Boolean {
            val first = oldItem.currencyCode
            val second = newItem.currencyCode
            return first == second
        }

    }

    /**
     * Clears, and so disposes, every row click subscription once the observed lifecycle is
     * destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    companion object {
        /**
         * Resource id 0, which clears the image.
         */
        private const val DEFAULT_IMAGE = 0
    }

    // An item can be selected unless it is the origin currency
    private fun isCheckNeedSelect(position: Int): Boolean {
        // With a null origin every row is selectable.
        return mCurrencyCodeOrigin == null || mItems[position].currencyCode != mCurrencyCodeOrigin
    }
}
