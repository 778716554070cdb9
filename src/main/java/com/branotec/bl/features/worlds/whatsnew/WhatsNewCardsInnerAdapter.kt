/*
 * Renders a list of ExtraInfo entries in two row styles. Entries without an amount become title
 * rows, and the rest become content rows that show a formatted currency amount. getItemViewType
 * picks the style, getLayoutId and instantiateViewHolder turn it into a layout and a holder, and
 * each holder's bind fills the views. All content rows share one click callback set through
 * setOnCellClicked, and their click subscriptions are kept in one CompositeDisposable owned by the
 * adapter.
 */
package com.branotec.bl.features.worlds.whatsnew

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.ExtraInfo
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.AutoResizeTextViewCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class WhatsNewCardsInnerAdapter : BaseRecyclerAdapter<ExtraInfo, BaseRecyclerAdapter.BaseViewHolder<ExtraInfo>, WhatsNewCardsInnerAdapter.WhatsDiff>() {

    /**
     * Read when a click arrives, not when a row is bound, so a callback set after binding still
     * applies to rows already on screen.
     */
    private var mOnClicked: (() -> Unit)? = null

    /**
     * Shared by every ContentViewHolder of this adapter; each holder adds and removes only its own
     * subscription.
     */
    private val mBaseCompositeDisposable = CompositeDisposable()

    private val TITLE = 1

    private val ITEM = 2

    override fun getDiffUtilCallback(): WhatsDiff {
        return WhatsDiff()
    }

    /**
     * Any view type other than TITLE gets a ContentViewHolder.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<ExtraInfo> {
        return if (viewType == TITLE)
            TitleViewHolder(view)
        else{
            ContentViewHolder(view)
        }
    }

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType==TITLE){
            R.layout.item_home_page_card_extra_data_title
        }else{
            R.layout.item_home_page_card_extra_data_content
        }
    }

    fun setOnCellClicked(onclick: () -> Unit) {
        mOnClicked = onclick
    }

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<ExtraInfo> {
        return getViewHolder(view, viewType)
    }

    // Items without an amount are shown as titles
    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].amount == null) {
            TITLE
        } else {
            ITEM
        }
    }

    inner class TitleViewHolder(itemsView: View) : BaseViewHolder<ExtraInfo>(itemsView) {
        private val mMainTitle: AppCompatTextView = itemsView.findViewById(R.id.home_page_card_title)
        /**
         * The title is reformatted from the yyyyMMdd pattern to dd.MM and put into static text
         * 1962; a null title puts an empty string into the template instead.
         */
        override fun bind(data: ExtraInfo, position: Int) {
            mMainTitle.text = StaticDataManager.getStaticText(1962).findAndReplace(data.title?.dateFormat("yyyyMMdd", "dd.MM") ?: "")
        }
    }

    inner class ContentViewHolder(itemsView: View) : BaseViewHolder<ExtraInfo>(itemsView) {

        private val mMainTitle: AppCompatTextView = itemsView.findViewById(R.id.item_home_page_card_extra_data_content_title)

        private val mAmountTitle: AutoResizeTextViewCompat = itemsView.findViewById(R.id.item_home_page_card_extra_data_content_amount_title)

        private val mContainer: View = itemsView

        private var mClickDisposable: Disposable? = null

        override fun bind(data: ExtraInfo, position: Int) {
            // Three cases: a title that reformats as a date goes into static text 1962, a title
            // that does not reformat is shown as it is, and a null title falls back to the
            // currency explanation text.
            data.title?.let {
                val time = it.dateFormat("yyyyMMdd", "dd.MM")
                if (time.isNullOrEmpty()) {
                    mMainTitle.text = data.title
                } else {
                    mMainTitle.text = StaticDataManager.getStaticText(1962).findAndReplace(time)
                }
            } ?: run {
                mMainTitle.text = data.debitCurrencyTextExplanation
            }
            val currency = CurrencyHelper().getCurrency(data.debitCurrencyCode).toString()

            // The resize runs after formatting so that it measures the final formatted amount.
            data.amount?.let {
                mAmountTitle.formatCurrency(it, 0.7f, currency)
                mAmountTitle.resizeText(mAmountTitle.text)
            }
            // Only the first row sets the top margin, to 0dp for a foreign card type and to 15dp
            // otherwise; rows at other positions keep whatever margin the view already has.
            if (position == 0 && data.isForeignCardType) {
                val params = mAmountTitle.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = dpToPx(0)
                mAmountTitle.layoutParams = params
            } else if (position == 0) {
                val params = mAmountTitle.layoutParams as ConstraintLayout.LayoutParams
                params.topMargin = dpToPx(15)
                mAmountTitle.layoutParams = params
            }
            // A recycled holder is bound again, so its earlier click subscription is removed
            // first; otherwise each rebind would add one more listener to the same view.
            mClickDisposable?.let { mBaseCompositeDisposable.remove(it) }
            mBaseCompositeDisposable.add(
                    RxView.clicks(mContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                        mOnClicked?.invoke()
                    }.also { mClickDisposable = it })
        }
    }

    class WhatsDiff : BaseDiffUtil<ExtraInfo>() {
        /**
         * Entries count as the same item when their amounts are equal, so two title entries, whose
         * amounts are both null, always match.
         */
        override fun itemsSame(oldITem: ExtraInfo, newItem: ExtraInfo): Boolean {
            return oldITem.amount == newItem.amount
        }
    }


}
