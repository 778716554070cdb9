/*
 * Binds one WhatsNewRowItem into a header card in a RecyclerView: its default card info fills the
 * title, a still Lottie frame, a formatted amount, one details row and an inner list, and a
 * shimmer mode swaps text for placeholders. Clicks reach the two callbacks through RxView streams
 * that are throttled and collected in one CompositeDisposable. That container is cleared at the
 * start of every bind and again when the observed lifecycle reaches ON_DESTROY. At that point both
 * callbacks are also set to null, so a destroyed screen is no longer called back.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.worlds.whatsnew.WhatsNewCardsInnerAdapter
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.AutoResizeTextViewCompat
import com.branotec.utils.widgets.accessibility.ClickableLinearLayout
import com.branotec.utils.widgets.shimmer.ShimmerTextView
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The callbacks are nullable vars so that clean can drop them. The first gets the card's worldID
 * and whether it is a single card; the second opens or closes the cards drawer.
 */
class HeaderMainCardViewHolder(currentView: View, lifecycle: Lifecycle, private var onCardsClickListener: ((Int, Boolean) -> Unit)?, private var onCardsDrawerListener: (() -> Unit)?) :
    BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(currentView),
    LifecycleObserver {

    companion object {
        /**
         * Passed to formatCurrency together with the currency symbol when the amount is drawn.
         */
        private const val CURRENCY_SYMBOL_RATIO = 0.7f
    }

    init {
        // Registering here is what lets clean run at ON_DESTROY without the adapter calling it.
        lifecycle.addObserver(this@HeaderMainCardViewHolder)
    }

    /**
     * Resource id of the Lottie animation last loaded into this holder, with 0 until one is set.
     * Rebinding the same animation skips setAnimation.
     */
    private var mLottiRes = 0

    /**
     * Holds every click subscription made by the current bind.
     */
    private val mBaseCompositeDisposable = CompositeDisposable()

    private val mMainContentLayout: LinearLayoutCompat = currentView.findViewById(R.id.main_drawer_card_container)
    private val mTopMainContentLayout: ClickableLinearLayout = currentView.findViewById(R.id.header_main_card_top_layout)
    private val mContainer: View = currentView.findViewById(R.id.main_drawer_card)
    private val mTopContainerTitle: AppCompatTextView = currentView.findViewById(R.id.main_drawer_card_title)
    private val mArrowTitle: AppCompatImageView = currentView.findViewById(R.id.header_main_card_arrow)
    private val mAnimationLottie: LottieAnimationView = currentView.findViewById(R.id.home_page_card_animation_lottie)
    private val mMainTitle: AppCompatTextView = currentView.findViewById(R.id.home_page_card_title)
    private val mAmountTitle: AutoResizeTextViewCompat = currentView.findViewById(R.id.home_page_card_amount_title)
    private val mDetailsUpperAstrixText: AppCompatTextView = currentView.findViewById(R.id.home_page_card_astrix_text)
    private val mDetailsUpperArrow: AppCompatImageView = currentView.findViewById(R.id.home_page_card_arrow)
    private val mExtraInfoList: RecyclerView = currentView.findViewById(R.id.home_page_card_extra_list_info)
    private val mDetailsBottomAstrixText: AppCompatTextView = currentView.findViewById(R.id.home_page_card_astrix_bottom_text)
    private val mTitleShimmer: ShimmerTextView = currentView.findViewById(R.id.home_page_card_title_shimmer)
    private val mAmountShimmer: ShimmerTextView = currentView.findViewById(R.id.home_page_card_amount_title_shimmer)
    private val mAstrixShimmer: ShimmerTextView = currentView.findViewById(R.id.home_page_card_astrix_text_shimmer)

    /**
     * Created on first use and reused by every later bind of this holder.
     */
    private val mAdapter: WhatsNewCardsInnerAdapter by lazy { WhatsNewCardsInnerAdapter() }

    override fun bind(data: WhatsNewRowItem, position: Int) {
        // Cleared first because each subscriber captures this bind's cardInfo. A recycled holder
        // would otherwise fire old and new handlers for one tap.
        mBaseCompositeDisposable.clear()
        // Without card info the whole layout is hidden and nothing below runs, including the
        // shimmer handling.
        val cardInfo = data.defaultCardInfo ?: run {
            mMainContentLayout.gone()
            return
        }
        mMainContentLayout.visible()

        // A single card gets no drawer arrow and no drawer clicks. A shimmering card also gets no
        // drawer clicks, but its arrow is still set below.
        if (data.isSingleCard) {
            mArrowTitle.gone()
        } else if (!data.isShimmer) {
            // throttleFirst passes the first click and drops any further ones for BUTTON_DURATION
            // milliseconds.
            mBaseCompositeDisposable.add(RxView.clicks(mMainContentLayout).throttleFirst(Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS)
                .subscribe {
                    onCardsDrawerListener?.invoke()
                }
            )
            mBaseCompositeDisposable.add(RxView.clicks(mTopMainContentLayout).throttleFirst(Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS)
                .subscribe {
                    onCardsDrawerListener?.invoke()
                }
            )
        }

        // An up arrow is described as collapse and a down arrow as expand, so screen readers
        // announce the action the tap will take.
        if (!data.isSingleCard && data.isShouldMainCardArrowDirectUp) {
            mArrowTitle.setImageResource(R.drawable.cards_arrow_u)
            mArrowTitle.visible()
            mArrowTitle.contentDescription = mArrowTitle.context.getString(R.string.accessibility_collapse_more)
        } else if (!data.isSingleCard && !data.isShouldMainCardArrowDirectUp) {
            mArrowTitle.setImageResource(R.drawable.cards_arrow_d)
            mArrowTitle.contentDescription = mArrowTitle.context.getString(R.string.accessibility_expand_more)
            mArrowTitle.visible()
        }

        if (!data.isShimmer) {
            mBaseCompositeDisposable.add(RxView.clicks(mContainer).throttleFirst(Constants.BUTTON_DURATION.toLong(),
                TimeUnit.MILLISECONDS)
                .subscribe {
                    // Card taps are only wired outside shimmer mode, so placeholders cannot
                    // navigate.
                    onCardsClickListener?.invoke(cardInfo.worldID, data.isSingleCard)
                }
            )
        }

        mMainTitle.text = cardInfo.title

        cardInfo.lottieName?.let {
            // lottieName is read as a numeric resource id. Setting the min and max frame both to
            // 60 shows one still frame instead of playing the animation.
            if (mLottiRes != it.toInt()) {
                mLottiRes = it.toInt()
                mAnimationLottie.setAnimation(it.toInt())
                mAnimationLottie.setMinAndMaxFrame(60, 60)
            }
        }

        cardInfo.amount?.let { amountString ->
            val currencySymbol = CurrencyHelper().getCurrency(cardInfo.currencyCode).toString()
            mAmountTitle.run { resizeText(text) }
            mAmountTitle.formatCurrency(amountString, CURRENCY_SYMBOL_RATIO, currencySymbol)
            mAmountTitle.visible()
            mMainTitle.visible()
        }

        when {
            // Only the first non-empty text is shown, in the order details, asterixDetails,
            // subDetails, and only asterixDetails adds the icon. For example, empty details with
            // asterixDetails "x" shows "x" with the icon.
            !cardInfo.details.isNullOrEmpty() -> {
                setUpperDetailsRow(cardInfo.details!!, false)
            }
            !cardInfo.asterixDetails.isNullOrEmpty() -> {
                setUpperDetailsRow(cardInfo.asterixDetails!!, true)
            }
            !cardInfo.subDetails.isNullOrEmpty() -> {
                setUpperDetailsRow(cardInfo.subDetails!!, false)
            }
            else -> {
                mDetailsUpperAstrixText.invisible()
            }
        }

        // The arrow needs both conditions. A card with worldID 1 gets no arrow even with its list
        // visible. INVISIBLE keeps its space in the layout, and the empty description keeps it
        // silent for screen readers.
        mDetailsUpperArrow.visibility = if(cardInfo.isCardListVisible && cardInfo.worldID > 1) View.VISIBLE else View.INVISIBLE
        mDetailsUpperArrow.contentDescription = if(cardInfo.isCardListVisible && cardInfo.worldID > 1) mDetailsUpperArrow.context.getString(R.string.accessibility_open_world) else ""

        val whatsNewInnerAccountList = cardInfo.extraInfoInnerList
        // An empty or null list hides the list and the bottom text together.
        if(whatsNewInnerAccountList.isNullOrEmpty()) {
            mDetailsBottomAstrixText.gone()
            mExtraInfoList.gone()
        } else {
            mExtraInfoList.visible()
            // The layout manager and adapter are set again on every bind, and then fed this card's
            // items.
            mExtraInfoList.layoutManager = LinearLayoutManager(mExtraInfoList.context)
            mExtraInfoList.adapter = mAdapter
            mAdapter.setItems(whatsNewInnerAccountList)
            // A tap on any inner cell is reported exactly like a tap on the card itself.
            mAdapter.setOnCellClicked {
                onCardsClickListener?.invoke(cardInfo.worldID, data.isSingleCard)
            }
        }

        // Foreign loans cards never show the bottom text, even when the inner list is present.
        if (cardInfo.isForeignLoansView) {
            mDetailsBottomAstrixText.gone()
        }

        // Runs last so that shimmer mode overrides the title, amount and details visibility set
        // above.
        checkAndHandleShimmerState(data.isShimmer)
    }


    private fun setUpperDetailsRow(details: String, isAsterix: Boolean) {
        mDetailsUpperAstrixText.visible()
        mDetailsUpperAstrixText.text = details
        // A resource id of 0 clears the end drawable, so a reused view loses an earlier asterix
        // icon.
        val drawableRes = if(isAsterix) R.drawable.ic_asterix else 0
        mDetailsUpperAstrixText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0)
    }


    /**
     * Turning shimmer off only hides and stops the placeholders; the real views keep whatever
     * visibility bind gave them.
     */
    private fun checkAndHandleShimmerState(shimmer: Boolean) {
        if (shimmer) {
            mTitleShimmer.visible()
            mTitleShimmer.startShimmering()
            mAmountShimmer.visible()
            mAmountShimmer.startShimmering()
            mAstrixShimmer.visible()
            mAstrixShimmer.startShimmering()
            mMainTitle.invisible()
            mAmountTitle.invisible()
            mDetailsUpperAstrixText.invisible()
        } else {
            mTitleShimmer.invisible()
            mTitleShimmer.stopShimmering()
            mAmountShimmer.invisible()
            mAmountShimmer.stopShimmering()
            mAstrixShimmer.invisible()
            mAstrixShimmer.stopShimmering()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clean() {
        // clear disposes the click subscriptions but leaves the container usable.
        mBaseCompositeDisposable.clear()
        onCardsClickListener = null
        onCardsDrawerListener = null
    }
}
