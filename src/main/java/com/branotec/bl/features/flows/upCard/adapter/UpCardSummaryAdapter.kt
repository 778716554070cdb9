/*
 * Shows the rows of an up-card charge summary, each built from an UpCardChargeSummaryItem. An item
 * whose three texts are all empty is drawn as shimmering placeholders, and any other item hides
 * the shimmers and shows its texts. The row position changes the look: position 2 reserves a
 * small-text placeholder, and from position 1 on the main text is formatted as currency. Rows are
 * matched across updates by id.
 */
package com.branotec.bl.features.flows.upCard.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.branotec.bl.R
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable

class UpCardSummaryAdapter : BaseRecyclerAdapter<UpCardChargeSummaryItem, UpCardSummaryAdapter.UpCardViewHolder, UpCardSummaryAdapter.SummaryDiff>(), LifecycleObserver{

    private val mCompositeDisposable = CompositeDisposable()

    override fun instantiateViewHolder(view: View, viewType: Int): UpCardViewHolder = UpCardViewHolder(view)

    override fun getLayoutId(viewType: Int): Int = R.layout.item_up_card_charging_summary

    override fun getDiffUtilCallback(): SummaryDiff = SummaryDiff()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        mCompositeDisposable.clear()
    }

    inner class UpCardViewHolder(cardView: View) : BaseViewHolder<UpCardChargeSummaryItem>(cardView) {
        private val mUpCardSmallText: AppCompatTextView = cardView.findViewById(R.id.up_card_summary_text_small)
        private val mUpCardTitleText: AppCompatTextView = cardView.findViewById(R.id.up_card_summary_title)
        private val mUpCardText: AppCompatTextView = cardView.findViewById(R.id.up_card_summary_text)

        private val mTitleShimmer: ShimmerTextView = cardView.findViewById(R.id.up_card_summary_title_shimmer)
        private val mSmallShimmer: ShimmerTextView = cardView.findViewById(R.id.up_card_summary_text_small_shimmer)
        private val mTextShimmer: ShimmerTextView = cardView.findViewById(R.id.up_card_summary_text_shimmer)

        override fun bind(data: UpCardChargeSummaryItem, position: Int) {
            // An item with all three texts empty is treated as still loading; for example (5, "",
            // "", "") at position 2 shows all three shimmers, while at position 1 the small-text
            // line is removed.
            if (data.titleText.isEmpty() && data.smallText.isEmpty() && data.mainText.isEmpty()) {
                mTextShimmer.visible()
                mTitleShimmer.visible()
                // Only position 2 keeps a small-text line while loading; at every other position
                // both the text and its shimmer are set to gone.
                if (position == 2) {
                    mSmallShimmer.visible()
                    mUpCardSmallText.invisible()
                } else {
                    mUpCardSmallText.gone()
                    mSmallShimmer.gone()
                }
                mUpCardTitleText.invisible()
                mUpCardText.invisible()

                mTitleShimmer.startShimmering()
                mSmallShimmer.startShimmering()
                mTextShimmer.startShimmering()
            } else {
                // Holders are reused, so a row that earlier showed placeholders must stop and hide
                // all three shimmers before real text is shown.
                mTitleShimmer.stopShimmering()
                mSmallShimmer.stopShimmering()
                mTextShimmer.stopShimmering()
                mTextShimmer.gone()
                mSmallShimmer.gone()
                mTitleShimmer.gone()

                mUpCardTitleText.visible()
                mUpCardText.visible()
                mUpCardTitleText.text = data.titleText
                if (data.smallText.isNotEmpty()) {
                    mUpCardSmallText.text = data.smallText
                    mUpCardSmallText.visibility = View.VISIBLE
                } else {
                    mUpCardSmallText.visibility = View.GONE
                }
                // Position 0 shows mainText as given; later positions pass it through
                // formatCurrency with 0.6F and no currency symbol.
                if (position > 0) {
                    mUpCardText.formatCurrency(data.mainText, 0.6F)
                } else {
                    mUpCardText.text = data.mainText
                }
            }
        }
    }

    class SummaryDiff : BaseDiffUtil<UpCardChargeSummaryItem>(){
        override fun itemsSame(oldItem: UpCardChargeSummaryItem, newItem: UpCardChargeSummaryItem): Boolean {
            // Ids identify rows, so two items sharing an id are treated as the same row during
            // list updates.
            return  oldItem.id == newItem.id
        }
    }

}
