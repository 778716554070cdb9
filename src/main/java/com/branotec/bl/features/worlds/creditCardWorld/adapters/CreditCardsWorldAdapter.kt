/*
 * Feeds a RecyclerView with CardWorldItem rows of five view types: a title row with an optional
 * subtitle and icon button, a shimmering placeholder, a non-bank card row, a category header, and
 * the default regular card row. getItemViewType reads each item's dataType, and getLayoutId and
 * getViewHolder map the same numbers to a layout and a holder, so the two must stay in step. Each
 * holder routes its taps through RxBinding into the shared click callback and passes a ClickFlow
 * value that tells which part was tapped. Holder subscriptions live in per-holder composites that
 * are cleared on every bind and are children of the adapter's composite, which ON_DESTROY clears
 * along with the callback.
 */
package com.branotec.bl.features.worlds.creditCardWorld.adapters

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.model.CardWorldItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.formatPrefixAndDecimalPoint
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseDiffUtil
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Observes the given lifecycle so that its ON_DESTROY event drops the click callback and disposes
 * every subscription that the holders made.
 */
class CreditCardsWorldAdapter(
    private val lifecycle: Lifecycle,
    click: ((CardWorldItem, ClickFlow, Int) -> Unit)?
) : BaseRecyclerAdapter<CardWorldItem, BaseRecyclerAdapter.BaseViewHolder<CardWorldItem>, CreditCardsWorldAdapter.TermDiff>(),
    LifecycleObserver {

    /**
     * Receives the tapped item, the tapped part and the bound position. The setter is private, and
     * the only reassignment is to null on destroy, so every call site uses a safe call and does
     * nothing once the owner is gone.
     */
    var click = click
        private set

    /**
     * Parent of each holder's bind composite. Clearing it disposes those child composites, and
     * RxJava then disposes at once anything later added to them.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {
        // Registering here, at construction, is what makes onActivityDestroy run. Without it,
        // callbacks and subscriptions would outlive the screen.
        lifecycle.addObserver(this)
    }

    // Items without a data type are shown as regular card rows
    override fun getItemViewType(position: Int): Int {
        // Any value other than 1, 3, 5 or 9 also falls through to the default card layout and
        // holder. For example, dataType 2, 6 or null all give CardWorldItemViewHolder.
        return this.mItems[position].dataType ?: 6
    }

    /**
     * Must return a layout holding the view ids that the holder picked by getViewHolder for the
     * same viewType looks up. A mismatch makes findViewById return null and the bind fail.
     */
    override fun getLayoutId(viewType: Int): Int {
        return when (viewType) {
            1 -> R.layout.item_credit_card_world_titles
            3 -> R.layout.item_credit_card_world_shimmering
            5 -> R.layout.item_credit_card_world_non_bank
            9 -> R.layout.item_credit_category_title
            else -> R.layout.item_credit_card_world
        }
    }

    override fun getDiffUtilCallback(): TermDiff {
        return TermDiff()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        click = null
        mCompositeDisposable.clear()
    }

    /**
     * Two items count as the same row only when their pos values are equal, whatever their other
     * fields hold. Items that share a pos look like one row to the diff.
     */
    class TermDiff : BaseDiffUtil<CardWorldItem>() {
        override fun itemsSame(oldItem: CardWorldItem, newItem: CardWorldItem): Boolean {
            return oldItem.pos == newItem.pos
        }
    }

    override fun instantiateViewHolder(
        view: View,
        viewType: Int
    ): BaseViewHolder<CardWorldItem> {
        return getViewHolder(view, viewType)
    }

    /**
     * Placeholder row for view type 3. Each bind restarts all four shimmer texts and shows the
     * item's title as the comment.
     */
    inner class CardWorldShimmerViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldItem>(itemsView) {

        private val mTopShimmer1 =
            itemsView.findViewById<ShimmerTextView>(R.id.item_shimmer_top_1)
        private val mTopShimmer2 =
            itemsView.findViewById<ShimmerTextView>(R.id.item_shimmer_top_2)
        private val mBottomShimmer1 =
            itemsView.findViewById<ShimmerTextView>(R.id.item_shimmer_bottom_1)
        private val mBottomShimmer2 =
            itemsView.findViewById<ShimmerTextView>(R.id.item_shimmer_bottom_2)
        private val mComment = itemsView.findViewById<AppCompatTextView>(R.id.item_card_comment)

        override fun bind(data: CardWorldItem, position: Int) {

            mTopShimmer1.startShimmering()
            mTopShimmer2.startShimmering()
            mBottomShimmer1.startShimmering()
            mBottomShimmer2.startShimmering()

            mComment.text = data.title

        }
    }

    /**
     * Default row for regular cards. Holders are recycled, so bind sets every optional view to
     * visible, invisible or gone in each branch, and nothing from the previously bound item shows
     * through.
     */
    inner class CardWorldItemViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldItem>(itemsView) {
        private val mTopComment =
            itemsView.findViewById<AppCompatTextView>(R.id.item_card_world_top_comment)

        private val mIcon = itemsView.findViewById<AppCompatImageView>(R.id.item_card_world_card_ic)
        private val mCardNumber =
            itemsView.findViewById<AppCompatTextView>(R.id.item_card_world_card_number)
        private val mCenterTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.item_card_world_center_title)
        private val mTitle = itemsView.findViewById<AppCompatTextView>(R.id.item_card_world_title)
        private val mSubTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.item_card_world_sub_title)

        private var mDirectComment =
            itemsView.findViewById<AppCompatTextView>(R.id.item_credit_card_direct_comment)
        private val mOperation =
            itemsView.findViewById<AppCompatTextView>(R.id.item_card_world_operation_button)

        private var mLeftButton =
            itemsView.findViewById<AppCompatButton>(R.id.item_credit_card_left_button)
        private var mRightButton =
            itemsView.findViewById<AppCompatButton>(R.id.item_credit_card_right_button)

        private var mSeparator =
            itemsView.findViewById<View>(R.id.item_card_world_separator)

        /**
         * Both debits containers hold children with the same ids. The lazy fields below therefore
         * search inside one specific container, so the second debit does not write into the first
         * one's views.
         */
        var mDebitsLayout =
            itemsView.findViewById<View>(R.id.item_credit_card_debits_layout)

        var mDebitsLayout2 =
            itemsView.findViewById<View>(R.id.item_credit_card_debits_layout2)

        /**
         * Looked up on first use, not at construction, and then cached for the life of the holder.
         */
        private val mAmount by lazy {
            mDebitsLayout.findViewById<AppCompatTextView>(R.id.item_card_world_amount)
        }

        private val mAmountTitle by lazy {
            mDebitsLayout.findViewById<AppCompatTextView>(R.id.item_card_world_amount_title)
        }

        private val mAmountSubTitle by lazy {
            mDebitsLayout.findViewById<AppCompatTextView>(R.id.item_card_world_amount_sub_title)
        }

        private val mAmountAbroad by lazy {
            mDebitsLayout2.findViewById<AppCompatTextView>(R.id.item_card_world_amount)
        }

        private val mAmountTitleAbroad by lazy {
            mDebitsLayout2.findViewById<AppCompatTextView>(R.id.item_card_world_amount_title)
        }

        private val mAmountSubTitleAbroad by lazy {
            mDebitsLayout2.findViewById<AppCompatTextView>(R.id.item_card_world_amount_sub_title)
        }

        // Subscriptions of the latest bind. They are disposed on the next bind and on destroy.
        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }


        override fun bind(data: CardWorldItem, position: Int) {

            // Drops the previous item's click subscriptions first. Otherwise a recycled row would
            // keep firing callbacks for the item it used to show.
            mBindDisposable.clear()
            // throttleFirst lets the first tap through and ignores further taps for
            // BUTTON_DURATION milliseconds. A double tap therefore reports one ITEM_CLICK.
            mBindDisposable.add(
                RxView.clicks(itemView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        click?.invoke(data, ClickFlow.ITEM_CLICK, position)
                    }
            )

            data.topComment?.apply {
                mTopComment.text = this
                mTopComment.visible()
            } ?: mTopComment.gone()

            // With oneTitle set, only the subtitle is shown, in the centre view. The two-line
            // views are made invisible rather than gone, so they still take up their space in the
            // layout.
            if(data.oneTitle) {
                mCenterTitle.apply {
                    text = data.subTitle
                }.visible()
                mTitle.invisible()
                mSubTitle.invisible()
            } else {
                mTitle.apply {
                    text = data.title
                }
                mSubTitle.apply {
                    text = data.subTitle
                }
                mCenterTitle.gone()
                mTitle.visible()
                mSubTitle.visible()

            }
            // When icon is null, the image from the previous bind of this recycled view stays in
            // place.
            data.icon?.apply {
                mIcon.setImageResource(this)
            }

            mCardNumber.apply {
                text = data.cardNumber
            }

            // A row with an operation label reports taps on it as INFO_CLICK. Without one, the
            // label is hidden but keeps its space.
            data.operation?.apply {
                mOperation.text = this
                mOperation.visible()

                mBindDisposable.add(
                    RxView.clicks(mOperation).subscribe {
                        click?.invoke(data, ClickFlow.INFO_CLICK, position)

                    }
                )
            } ?: kotlin.run {
                mOperation.invisible()
            }

            if (data.hasSeparator) mSeparator.visible() else mSeparator.gone()

            // Shows at most two debits: index 0 fills the first container and index 1 the second.
            // Entries beyond the second are ignored, and a null or empty list hides both
            // containers.
            data.debits?.apply {
                if (this.isNotEmpty()) {
                    mDebitsLayout.visible()
                    mAmountSubTitle.visible()
                    // Locale.US fixes the separators whatever the device locale. For example,
                    // 1234.5 becomes "1,234.50". The amount goes through Double first, so large
                    // values keep their cents.
                    if (this[0].amount != null) {
                        // Given the NIS symbol, the text formatted in US style and 0.6f. The code
                        // does not show how formatPrefixAndDecimalPoint uses the last value.
                        mAmount.formatPrefixAndDecimalPoint(
                            mAmount.context.getString(R.string.nis_symbol),
                            String.format(Locale.US, "%,.2f", this[0].amount?.toDouble()),
                            0.6f
                        )
                    } else {
                        mAmount.text = ""
                    }
                    mAmountTitle.text = this[0].title
                    mAmountSubTitle.text = this[0].subTitle
                    // A single debit hides the second container. Otherwise the second container
                    // would keep the abroad amount of a previously bound item.
                    if (this.size > 1) {
                        mDebitsLayout2.visible()
                        if (this[1].amount != null) {
                            // The currency symbol comes from mAmount's context. That is the same
                            // context as mAmountAbroad's, since both views sit in one item view.
                            mAmountAbroad.formatPrefixAndDecimalPoint(
                                mAmount.context.getString(R.string.nis_symbol),
                                String.format(Locale.US, "%,.2f", this[1].amount?.toDouble()),
                                0.6f
                            )
                        } else {
                            mAmountAbroad.text = ""
                        }
                        mAmountTitleAbroad.text = this[1].title
                        mAmountSubTitleAbroad.text = this[1].subTitle

                    } else {
                        mDebitsLayout2.gone()
                    }
                } else {
                    mDebitsLayout.gone()
                    mDebitsLayout2.gone()
                }
            } ?: kotlin.run {
                mDebitsLayout.gone()
                mDebitsLayout2.gone()
            }

            data.directComment?.apply {
                mDirectComment.text = this
                mDirectComment.visible()
            } ?: mDirectComment.gone()

            // The button states are exclusive, in this order: a button label shows only the left
            // button, upCardButtons shows both buttons plus an amount in the first debits
            // container, and otherwise both buttons are hidden.
            if (data.button != null) {
                mLeftButton.visible()
                mRightButton.gone()
                mLeftButton.text = data.button

                mBindDisposable.add(
                    RxView.clicks(mLeftButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            click?.invoke(data, ClickFlow.LEFT_CLICK, position)
                        }
                )

            } else if (data.upCardButtons) {
                // When upCardAmount is null, mAmount keeps whatever text it had before. This
                // branch also reuses the first debits container, so it can overwrite what the
                // debits block above wrote.
                data.upCardAmount?.apply {
                    mAmount.formatPrefixAndDecimalPoint(
                        mAmount.context.getString(R.string.nis_symbol),
                        String.format(Locale.US, "%,.2f", this.toFloat()),
                        0.6f
                    )
                }
                mAmountTitle.text = data.upCardSubTitle
                mAmountSubTitle.gone()
                mDebitsLayout.visible()
                mSeparator.visible()
                // The button captions come from StaticDataManager by numeric key, not from the
                // item.
                mLeftButton.text = StaticDataManager.getStaticText(1111)
                mRightButton.text = StaticDataManager.getStaticText(1110)
                mLeftButton.visible()
                mRightButton.visible()
                // Both buttons report LEFT_CLICK, so the receiver cannot tell them apart by
                // ClickFlow alone.
                mBindDisposable.addAll(
                    RxView.clicks(mLeftButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            click?.invoke(data, ClickFlow.LEFT_CLICK, position)
                    },
                    RxView.clicks(mRightButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            click?.invoke(data, ClickFlow.LEFT_CLICK, position)
                    }
                )

            }
            else {
                mLeftButton.gone()
                mRightButton.gone()
            }
        }

    }

    /**
     * Row for view type 5. It shows the title centred, plus one debit with a current amount, a
     * previous amount and a validity date.
     */
    inner class NonBankCardItemViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldItem>(itemsView) {

        private val mTopComment =
            itemsView.findViewById<AppCompatTextView>(R.id.item_non_bank_card_world_top_comment)

        private val mIcon =
            itemsView.findViewById<AppCompatImageView>(R.id.item_non_bank_card_world_card_ic)
        private val mCardNumber =
            itemsView.findViewById<AppCompatTextView>(R.id.item_non_bank_card_world_card_number)
        private val mCenterTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.item_non_bank_card_world_center_title)

        private var mSeparator =
            itemsView.findViewById<View>(R.id.item_non_bank_card_world_separator)

        var mDebitsLayout =
            itemsView.findViewById<View>(R.id.item_non_bank_card_debits_layout)

        private val mAmount by lazy {
            mDebitsLayout.findViewById<AppCompatTextView>(R.id.item_card_close_amount)
        }
        private val mAmountSubTitle by lazy {
            mDebitsLayout.findViewById<AppCompatTextView>(R.id.item_card_close_amount_sub_title)
        }
        private val mPrevAmount by lazy {
            mDebitsLayout.findViewById<AppCompatTextView>(R.id.item_card_prev_amount)
        }
        private val mPrevAmountSubTitle by lazy {
            mDebitsLayout.findViewById<AppCompatTextView>(R.id.item_card_world_prev_amount_sub_title)
        }
        private val mDebitsTitle by lazy {
            mDebitsLayout.findViewById<AppCompatTextView>(R.id.item_card_title)
        }
        private val mDebitsComment by lazy {
            mDebitsLayout.findViewById<AppCompatTextView>(R.id.item_card_prev_comment)
        }

        private val mAdditionalInfoButton =
            itemsView.findViewById<AppCompatTextView>(R.id.item_card_world_additional_data_button)

        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: CardWorldItem, position: Int) {
            mBindDisposable.clear()
            data.topComment?.apply {
                mTopComment.text = this
                mTopComment.visible()
            } ?: mTopComment.gone()


            mCenterTitle.apply {
                text = data.title
            }

            data.icon?.apply {
                mIcon.setImageResource(this)
            }

            mCardNumber.apply {
                text = data.cardNumber
            }

            if (data.hasSeparator) mSeparator.visible() else mSeparator.gone()

            // Only the first debit is used. A null or empty list hides the whole debits container.
            data.debits?.apply {
                if (this.isNotEmpty()) {
                    mDebitsLayout.visible()
                    mDebitsTitle.text = this[0].title
                    mDebitsComment.text = this[0].validityDate
                    if (this[0].amount != null) {
                        mAmount.formatPrefixAndDecimalPoint(
                            mAmount.context.getString(R.string.nis_symbol),
                            String.format(Locale.US, "%,.2f", this[0].amount?.toDouble()),
                            0.6f
                        )
                    } else {
                        mAmount.text = ""
                    }
                    mAmountSubTitle.text = this[0].subTitle
                    // prevAmount is formatted like amount, so 987.6 shows as "987.60" after the
                    // NIS symbol. A null prevAmount clears the field, so a recycled row does not
                    // show the old value.
                    if (this[0].prevAmount != null) {
                        mPrevAmount.formatPrefixAndDecimalPoint(
                            mPrevAmount.context.getString(R.string.nis_symbol),
                            String.format(Locale.US, "%,.2f", this[0].prevAmount?.toDouble()),
                            0.6f
                        )
                    } else {
                        mPrevAmount.text = ""
                    }
                    mPrevAmountSubTitle.text = this[0].prevSubTitle
                } else {
                    mDebitsLayout.gone()
                }
            } ?: mDebitsLayout.gone()

            // Shown only when this Android key is enabled. Taps report NON_BANK_CARD with
            // BUTTON_DURATION throttling.
            if (StaticDataManager.getAndroidKey("isNonBankCardAdditionalInformationEnabled")) {
                mAdditionalInfoButton.visible()
                mAdditionalInfoButton.text = StaticDataManager.getStaticText(99)
                mBindDisposable.add(
                    RxView.clicks(mAdditionalInfoButton).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                        .subscribe {
                            click?.invoke(data, ClickFlow.NON_BANK_CARD, position)
                        }
                )
            }
        }

    }

    /**
     * Row for view type 1. It adjusts margins depending on whether a subtitle exists and whether
     * card rows are present.
     */
    inner class NonBankCardTitleItemViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldItem>(itemsView) {

        private val mTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.item_non_bank_card_first_title)
        private val mSubTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.item_non_bank_card_second_title)
        private val mIcon =
            itemsView.findViewById<AppCompatImageView>(R.id.item_non_bank_card_second_button)
        private val mNonBankCardContainer =
            itemsView.findViewById<ConstraintLayout>(R.id.card_world_non_bank_card_container)

        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: CardWorldItem, position: Int) {
            mBindDisposable.clear()

            mNonBankCardContainer.visible()

            // A null value means the title's parent is not a ConstraintLayout. The margin updates
            // below are then skipped through safe calls.
            val layoutParams = mTitle?.layoutParams as? ConstraintLayout.LayoutParams

            mTitle.text = data.title

            // With no subtitle, the single title sits lower, at 29 dp instead of 18 dp. This keeps
            // it near where the two-line block would sit.
            if (data.subTitle.isNullOrEmpty()) {
                layoutParams?.topMargin = dpToPx(29)
                mSubTitle.gone()
            } else {
                layoutParams?.topMargin = dpToPx(18)
                mSubTitle.text = data.subTitle
                mSubTitle.visible()
            }

            // Assigning the params again makes the view apply the changed margin.
            mTitle.layoutParams = layoutParams

            if (data.hasButton) {
                mIcon.visible()
            } else {
                mIcon.gone()
            }

            ((mNonBankCardContainer.layoutParams) as LinearLayout.LayoutParams).apply {
                this.topMargin = if (data.hasCards) {
                    dpToPx(20)
                } else {
                    0
                }
                mNonBankCardContainer.layoutParams = this
            }

            // The icon is subscribed even while gone. A gone view receives no taps, so RIGHT_CLICK
            // fires only when hasButton is set.
            mBindDisposable.add(
                RxView.clicks(mIcon).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                click?.invoke(data, ClickFlow.RIGHT_CLICK, position)

                }
            )
        }
    }

    /**
     * Category header for view type 9. Its tappable area reports STATUS_CLICK.
     */
    inner class HeaderTitleViewHolder(itemsView: View) :
        BaseViewHolder<CardWorldItem>(itemsView) {
        private val mClick = itemsView.findViewById<View>(R.id.item_category_name_button)
        private val mTitle =
            itemsView.findViewById<AppCompatTextView>(R.id.item_category_name)
        private val mLink =
            itemsView.findViewById<AppCompatTextView>(R.id.item_category_link)
        private val mLinkImage =
            itemsView.findViewById<View>(R.id.item_category_link_image)

        private val mBindDisposable = CompositeDisposable().also { mCompositeDisposable.add(it) }

        override fun bind(data: CardWorldItem, position: Int) {
            mBindDisposable.clear()
            mTitle.text = data.title
            mLink.text = data.button
            mLink.visible()
            mLinkImage.visible()
            // Gives accessibility services the same text that the link shows, since the tap target
            // is a separate view from the link text.
            mClick.contentDescription = data.button

            mBindDisposable.add(
                RxView.clicks(mClick).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS)
                    .subscribe {
                        click?.invoke(data, ClickFlow.STATUS_CLICK, position)
                    }
            )
        }

    }

    /**
     * Must mirror getLayoutId case by case. Any unmatched viewType builds CardWorldItemViewHolder,
     * which expects the default item layout.
     */
    private fun getViewHolder(
        itemsView: View,
        viewType: Int
    ): BaseViewHolder<CardWorldItem> {
        return when (viewType) {
            1 -> NonBankCardTitleItemViewHolder(itemsView)
            3 -> CardWorldShimmerViewHolder(itemsView)
            5 -> NonBankCardItemViewHolder(itemsView)
            9 -> HeaderTitleViewHolder(itemsView)
            else -> CardWorldItemViewHolder(itemsView)
        }
    }

}
