/*
 * Shows a single-layout list of FinancialPartnerExtraInfoItem cards and lets the user select at
 * most one. Each holder fills the icon, title and subtitle from the item's non-null fields and
 * highlights the card equal to the adapter's mCurrentType. On a throttled click it toggles that
 * selection, reports it through the item callback and redraws every row. All click subscriptions
 * are gathered in one CompositeDisposable, cleared at ON_DESTROY of the lifecycle this observer is
 * attached to.
 */
package com.branotec.bl.features.personalAssistant.financialPartner.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.networkmanager.Constants
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class FinancialPartnerExtraInfoAdapter(val context: Context, val item: ((FinancialPartnerExtraInfoItem?) -> Unit)?) : BaseRecyclerAdapter<FinancialPartnerExtraInfoItem, BaseRecyclerAdapter.BaseViewHolder<FinancialPartnerExtraInfoItem>, FinancialPartnerExtraInfoAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Selection is matched by data-class equality, so items with identical fields all highlight
     * together.
     */
    private var mCurrentType: FinancialPartnerExtraInfoItem? = null
    private val mCompositeDisposable = CompositeDisposable()

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_financial_partner_extra_info
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<FinancialPartnerExtraInfoItem> {

        return InfoViewHolder(view)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    inner class InfoViewHolder(itemsView: View) :
        BaseViewHolder<FinancialPartnerExtraInfoItem>(itemsView) {

        private val mImage: AppCompatImageView =
            itemsView.findViewById(R.id.financial_partner_extra_info_item_icon)
        private val mTitle: AppCompatTextView =
            itemsView.findViewById(R.id.financial_partner_extra_info_item_title)
        private val mCardView: CardView =
            itemsView.findViewById(R.id.financial_partner_extra_info_item_bg)
        private val mSubTitle: AppCompatTextView =
            itemsView.findViewById(R.id.financial_partner_extra_info_item_sub_title)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: FinancialPartnerExtraInfoItem, position: Int) {

            // A null field leaves its view untouched, so a recycled holder keeps the previous
            // item's image or text for that field.
            data.drawableRes?.let { image ->
                mImage.setImageResource(image)
            }

            data.title?.let { title ->
                mTitle.text = title
            }

            data.subTitle?.let { subTitle ->
                mSubTitle.text = subTitle
            }

            // Both branches set a colour so recycled holders never keep a stale highlight.
            if (mCurrentType != null && mCurrentType == data) {
                mCardView.setCardBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.blue_card_background
                    )
                )
            } else {
                mCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }

            // Removing the earlier subscription also disposes it, so each rebind leaves exactly
            // one live listener per holder.
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // throttleFirst passes the first click and ignores further clicks for BUTTON_DURATION
            // milliseconds.
            mCompositeDisposable.add(RxView.clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Clicking the selected card clears the selection and reports null; clicking
                    // any other card makes it the selection.
                    if (mCurrentType != null && data == mCurrentType) {
                        mCurrentType = null
                        item?.invoke(null)
                    } else {
                        mCurrentType = data
                        item?.invoke(data)
                    }

                    // Redraws every row so the previously selected card loses its highlight.
                    notifyDataSetChanged()
                }.also { mClickDisposable = it })
        }
    }

    class TermDiff : BaseDiffUtil<FinancialPartnerExtraInfoItem>() {
        override fun itemsSame(
            oldITem: FinancialPartnerExtraInfoItem,
            newItem: FinancialPartnerExtraInfoItem
        ): Boolean {
            // Uses full equality, so a change to any field makes DiffUtil treat the row as a
            // different item.
            return oldITem == newItem
        }
    }
}
