/*
 * Shows a list of client-type cards, each paired with an Int that picks the row layout. A first
 * value of 1 gets a shimmer placeholder row; anything else gets a real card with an icon, a
 * static-text title, an optional tag, and a highlighted background when selected. The adapter
 * holds one selected ClientTypeData in mCurrentType, shared by every card holder. A click toggles
 * that selection, reports it through the item callback (null when deselected) and redraws the
 * whole list so only the matching card is highlighted. Click subscriptions live in one
 * CompositeDisposable that is cleared when the observed lifecycle reaches ON_DESTROY, so the
 * adapter must be registered as an observer for that to happen.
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
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.staticdata.mutual.ClientTypeData
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerSquare
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class FinancialPartnerAdapter(val context: Context, val item: ((ClientTypeData?) -> Unit)?) : BaseRecyclerAdapter<Pair<Int, ClientTypeData>, BaseRecyclerAdapter.BaseViewHolder<Pair<Int, ClientTypeData>>, FinancialPartnerAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * The currently selected type, compared with equals against each bound item; null means no
     * card is highlighted.
     */
    private var mCurrentType: ClientTypeData? = null
    /**
     * Owns every holder's click subscription and is cleared in onActivityDestroy.
     */
    private val mCompositeDisposable = CompositeDisposable()

    override fun getItemViewType(position: Int): Int {
        // Only a first value of exactly 1 maps to the shimmer view type; for example (0, x) and
        // (2, x) both give type 2, a real card.
        return if ((mItems[position].first) == 1) 1 else 2
    }

    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == 1) {
            R.layout.item_financial_partner_solutions_shimmer
        } else {
            R.layout.item_financial_partner_solutions
        }
    }

    override fun getDiffUtilCallback(): TermDiff = TermDiff()

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<Pair<Int, ClientTypeData>> {
        return getViewHolder(view, viewType)
    }

    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<Pair<Int, ClientTypeData>> {
        return if (viewType == 1) SolutionsShimmerViewHolder(view) else SolutionsViewHolder(view)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    inner class SolutionsShimmerViewHolder(itemsView: View) :
        BaseViewHolder<Pair<Int, ClientTypeData>>(itemsView) {
        private var mShimmer: ShimmerSquare = itemsView.findViewById(R.id.financial_partner_item_shimmer)

        override fun bind(data: Pair<Int, ClientTypeData>, position: Int) {
            // Ignores the data; the placeholder only animates.
            mShimmer.startShimmering()
        }
    }

    inner class SolutionsViewHolder(itemsView: View) : BaseViewHolder<Pair<Int, ClientTypeData>>(itemsView) {

        private val mImage: AppCompatImageView = itemsView.findViewById(R.id.financial_partner_item_icon)
        private val mTitle: AppCompatTextView = itemsView.findViewById(R.id.financial_partner_item_title)
        private val mCardView: CardView = itemsView.findViewById(R.id.financial_partner_item_bg)
        private val mPopularTag: AppCompatTextView = itemsView.findViewById(R.id.financial_partner_item_popular_tag)
        private var mClickDisposable: Disposable? = null

        override fun bind(data: Pair<Int, ClientTypeData>, position: Int) {
            val clientTypeData = data.second

            // Looks the icon up by name at runtime, so imageName must match a drawable resource
            // name in this package; getIdentifier returns 0 when nothing matches.
            val drawableResourceId = context.resources.getIdentifier(
                "drawable/" + clientTypeData.imageName, null,
                context.packageName
            )

            // Zero means no drawable has that name, so the frame drawable is shown instead.
            if (drawableResourceId != 0) {
                mImage.setImageResource(drawableResourceId)
            } else {
                mImage.setImageResource(R.drawable.ic_financial_partner_frame)
            }

            mTitle.text = StaticDataManager.getStaticText(clientTypeData.titleCode)

            // The background is set in both branches on every bind because a recycled holder would
            // otherwise keep the colour of the item it showed before.
            if (mCurrentType != null && mCurrentType == clientTypeData) {
                mCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.blue_card_background))
            } else {
                mCardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white))
            }


            if (clientTypeData.popularTag) {
                mPopularTag.text = "פופולרי"
                mPopularTag.visible()
            } else {
                mPopularTag.gone()
            }

            // Disable fast clicks
            mClickDisposable?.let { mCompositeDisposable.remove(it) }
            // The line above removes the holder's previous subscription from the composite, which
            // also disposes it, so a recycled holder keeps only the listener for its current item.
            mClickDisposable = RxView.clicks(itemView)
                .throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    // Clicking the selected card deselects it and reports null; clicking any other
                    // card selects it and replaces the previous selection.
                    if (mCurrentType != null && data.second == mCurrentType) {
                        mCurrentType = null
                        item?.invoke(null)
                    } else {
                        mCurrentType = data.second
                        item?.invoke(data.second)
                    }

                    // A full refresh lets both the old and the new selected card rebind and swap
                    // background colours.
                    notifyDataSetChanged()
                }
            mCompositeDisposable.add(mClickDisposable!!)
        }
    }

    class TermDiff : BaseDiffUtil<Pair<Int, ClientTypeData>>() {
        override fun itemsSame(oldITem: Pair<Int, ClientTypeData>, newItem: Pair<Int, ClientTypeData>): Boolean {
            // Rows count as the same item when deepLinkCode matches, whatever their Int is.
            return oldITem.second.deepLinkCode == newItem.second.deepLinkCode
        }
    }
}
