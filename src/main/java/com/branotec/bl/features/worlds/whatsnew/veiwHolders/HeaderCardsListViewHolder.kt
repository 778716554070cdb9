/*
 * Renders a header row of up to seven summary cards and, when the row item asks for it, measures
 * the visible cards and collapses the row. Seven card views are inflated once in init and reused.
 * bind shows or hides them to match the card list, fills each one through updateCards, then acts
 * on one-shot flags on WhatsNewRowItem and resets them. A collapse request goes through
 * measureAndInnerCollapseView, which arms two layout listeners on the last card. The first
 * listener to see a measured first card reports the summed card height and fades the container
 * out, and card click subscriptions are disposed on ON_DESTROY.
 */
package com.branotec.bl.features.worlds.whatsnew.veiwHolders

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.features.worlds.whatsnew.WhatsNewCardsInnerAdapter
import com.branotec.bl.model.CardInfo
import com.branotec.bl.model.WhatsNewRowItem
import com.branotec.networkmanager.Constants
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.animateViewToFadeIn
import com.branotec.utils.extenssion.animateViewToFadeOut
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.invisible
import com.branotec.utils.extenssion.resizeView
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.AutoResizeTextViewCompat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Both callbacks may be null and are called with safe calls; every call in this class passes the
 * card's worldID with false as the second argument.
 */
class HeaderCardsListViewHolder(private val currentView: View, private val lifecycle: Lifecycle, private var onCardsClickListener: ((clickedWorld: Int, openSuggestionsScreen: Boolean) -> Unit)?
                                , private var onExpandableViewHeightRetrieved: ((containerHeight: Int) -> Unit)?) : BaseRecyclerAdapter.BaseViewHolder<WhatsNewRowItem>(currentView), LifecycleObserver {
    private var mContainer: LinearLayoutCompat = currentView.findViewById(R.id.whats_new_cards_list_container)
    /**
     * Kept so the global layout listener can unregister itself from the last card after its first
     * callback.
     */
    private var mLayoutListener1: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Kept so a repeated collapse request can remove the previous change listener before adding a
     * new one.
     */
    private var mLayoutListener2: OnLayoutChangeListener? = null
    private val mBaseCompositeDisposable = CompositeDisposable()
    /**
     * Maps each card view to its current click subscription, so rebinding a recycled card can drop
     * the old subscription before adding a new one.
     */
    private val mCardClickDisposables = HashMap<View, Disposable>()
    /**
     * Number of leading cards whose heights are summed on a first collapse; set from the list size
     * in measureAndInnerCollapseView.
     */
    private var mActiveCardsCount: Int = 0
    private var mListOfViews: ArrayList<View>
    /**
     * While true, the next collapse remeasures the cards; after one measuring collapse it stays
     * false until bind copies a true value from the row item.
     */
    private var isFirstCollapsed: Boolean = true
    /**
     * Guard shared by the two layout listeners: reset to false when a collapse is requested and
     * set to true by whichever listener acts first, so each request collapses once.
     */
    private var isInnerCollapsed: Boolean = false
    /**
     * Last summed card height in pixels; reused as is by collapses that do not remeasure.
     */
    private var containerHeight: Int = 0


    init {
        // Observing the lifecycle lets clean run on ON_DESTROY.
        lifecycle.addObserver(this)
        mListOfViews = ArrayList()
            // Inflates seven cards at indexes 0 to 6; bind and the listeners address children by
            // these indexes, with 6 as the last card. Inflating with a null parent drops the
            // root's layout_ attributes, so addView gives each card the container's default
            // params.
            for (i in 0..6) {
                val view = LayoutInflater.from(currentView.context)
                    .inflate(R.layout.item_home_page_card, null, false)
                mListOfViews.add(view)
                mContainer.addView(view)
            }
    }

    override fun bind(data: WhatsNewRowItem, position: Int) {
        val mList = data.cardsInfo
        val size = mList?.size ?: 0
        var i = 0
        // Shows the first size children and hides the rest with gone so they take no space; a null
        // list hides all seven.
        while (i < 7) {
            if (i < size) {
                mContainer.getChildAt(i).visible()
            } else {
                mContainer.getChildAt(i).gone()
            }
            i++
        }
        // Fills cards in order; the list is expected to hold at most seven entries, one per
        // inflated view.
        if (mList != null && mList.size > 0) {
            for (i in 0 until mList.size) {
                val cardInnerView = mListOfViews[i]
                val mCardInfo = mList[i]
                updateCards(cardInnerView, mCardInfo, onCardsClickListener)
            }
        }
        // These flags are one-shot: each is cleared on the row item after use, so rebinding the
        // same item does not repeat the collapse or animation.
        if (mList != null && data.isHeaderCardsListShouldCollapse) {
            isFirstCollapsed = data.isFirstCollapsed
            measureAndInnerCollapseView(data.cardsInfo?.size ?: 0)
            data.isHeaderCardsListShouldCollapse = false
            data.isFirstCollapsed = false
        }
        if (data.isHeaderCardsListShouldFadeIn) {
            fadeInContainer(false)
            data.isHeaderCardsListShouldFadeIn = false
        }
        if (data.isHeaderCardsListShouldFadeOut) {
            fadeOutContainer(false)
            data.isHeaderCardsListShouldFadeOut = false
        }
    }

    /**
     * we fade out the container on collapsed state
     */
    private fun fadeOutContainer(animate: Boolean) {
        // The collapse listeners pass true and get the 0 argument; bind passes false and gets 200.
        if (animate) {
            mContainer.animateViewToFadeOut(0).start()
        } else {
            mContainer.animateViewToFadeOut(200).start()
        }

    }

    /**
     * Fade in the container on expended state
     */
    private fun fadeInContainer(animate: Boolean) {
        // Only bind calls this, always with false, so the 350, 350 arguments are the ones in use.
        if (animate) {
            mContainer.animateViewToFadeIn(0, 0).start()
        } else {
            mContainer.animateViewToFadeIn(350, 350).start()
        }

    }

    /**
     * we don't want to collapse the view before we know all the views
     * heights on the container
     */
    @SuppressLint("CheckResult")
    private fun measureAndInnerCollapseView(size: Int) {
        if (mListOfViews.isNullOrEmpty()) {
            return
        }
        // Resetting isInnerCollapsed re-arms the listeners for this request; the count sets how
        // many cards are summed if this is a first collapse.
        mActiveCardsCount = size
        isInnerCollapsed = false
        registerToViewChangesListeners()
    }

    private fun registerToViewChangesListeners() {
        // Removes a listener left by an earlier request so two change listeners never sit on the
        // last card at once.
        mLayoutListener2?.let { mContainer.getChildAt(6).removeOnLayoutChangeListener(it) }
        // Acts only once the first card has a nonzero height. On a first collapse it sums cards 0
        // to mActiveCardsCount - 1; three cards 120, 150 and 90 pixels tall give 360. Otherwise
        // the stored height is reported again. It then starts what resizeView(0, 0) returns on the
        // row view and fades the container out.
        mLayoutListener2 = OnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            // will check on the first card on the container, only once the cards are drawn
            if (mContainer.getChildAt(0).height != 0 && !isInnerCollapsed) {
                if (isFirstCollapsed) {
                    isFirstCollapsed = false
                    containerHeight = 0
                    for ( i in 0 until  mActiveCardsCount )
                    {
                        containerHeight += mListOfViews[i].height
                    }
                }
                isInnerCollapsed = true
                onExpandableViewHeightRetrieved?.invoke(containerHeight)
                currentView.resizeView(0, 0).start()
                fadeOutContainer(true)
            }
            // Removed after its first call whether or not it acted; if the first card had no
            // height yet, only the global layout listener can still collapse the row.
            mContainer.getChildAt(6).removeOnLayoutChangeListener(mLayoutListener2)
        }
        mContainer.getChildAt(6).addOnLayoutChangeListener(mLayoutListener2)


        // Same work, triggered by the next global layout pass; isInnerCollapsed keeps the two
        // listeners from both acting.
        mLayoutListener1 = ViewTreeObserver.OnGlobalLayoutListener {
            // will check on the first card on the container, only once the cards are drawn
            if (mContainer.getChildAt(0).height != 0 && !isInnerCollapsed) {
                if (isFirstCollapsed) {
                    isFirstCollapsed = false
                    containerHeight = 0
                    for ( i in 0 until  mActiveCardsCount )
                    {
                        containerHeight += mListOfViews[i].height
                    }
                }
                isInnerCollapsed = true
                onExpandableViewHeightRetrieved?.invoke(containerHeight)
                currentView.resizeView(0, 0).start()
                fadeOutContainer(true)
            }
            // Also one-shot: unregisters after its first global layout.
            mContainer.getChildAt(6).viewTreeObserver.removeOnGlobalLayoutListener(mLayoutListener1)
        }
        mContainer.getChildAt(6).viewTreeObserver.addOnGlobalLayoutListener(mLayoutListener1)
    }

    /**
     * the method bind the data to the view that will be show on each card
     */
    private fun updateCards(homepageCardView: View, mCardInfo: CardInfo, onCardsClickListener: ((world: Int, openSuggestionsScreen: Boolean) -> Unit)?): View? {
        // Lazy, so an inner adapter is created only for a card that shows its extra info list, and
        // each call gets its own.
        val adapter by lazy { WhatsNewCardsInnerAdapter() }
        val mHomePageCardLottieAnimation: LottieAnimationView = homepageCardView.findViewById(R.id.home_page_card_animation_lottie)
        val mHomePageCardTitle: AppCompatTextView = homepageCardView.findViewById(R.id.home_page_card_title)
        val mHomePageCardAmount: AutoResizeTextViewCompat = homepageCardView.findViewById(R.id.home_page_card_amount_title)
        val mHomePageCardAsteriskText: AppCompatTextView = homepageCardView.findViewById(R.id.home_page_card_astrix_text)
        val mHomePageCardArrow: AppCompatImageView = homepageCardView.findViewById(R.id.home_page_card_arrow)
        val mHomePageCardListInfo: RecyclerView = homepageCardView.findViewById(R.id.home_page_card_extra_list_info)
        val mHomePageCardAstriskBottomText: AppCompatTextView = homepageCardView.findViewById(R.id.home_page_card_astrix_bottom_text)
        val mHomePageCardBottomArrow: AppCompatImageView = homepageCardView.findViewById(R.id.home_page_card_bottom_arrow)

        // we add click listener only for the cards that have some action to perform
        mCardClickDisposables.remove(homepageCardView)?.let { mBaseCompositeDisposable.remove(it) }
        // The old subscription for this view was just taken out of the map and the composite, and
        // CompositeDisposable.remove disposes it, so a reused card never fires a stale worldID.
        if (mCardInfo.worldID > 1) {
            // throttleFirst passes the first click and drops further clicks within
            // Constants.BUTTON_DURATION milliseconds.
            val clickDisposable = RxView.clicks(homepageCardView).throttleFirst(Constants.BUTTON_DURATION.toLong(), TimeUnit.MILLISECONDS).subscribe {
                onCardsClickListener?.invoke(mCardInfo.worldID, false)
            }
            mCardClickDisposables[homepageCardView] = clickDisposable
            mBaseCompositeDisposable.add(clickDisposable)
        }
        mHomePageCardTitle.text = mCardInfo.title
        // Cleared on each bind so a reused view does not keep the previous card's amount.
        mHomePageCardAmount.text = ""
        mHomePageCardLottieAnimation.invisible()
        // lottieName must parse as an integer, which setAnimation takes as a raw resource id;
        // toInt throws NumberFormatException otherwise.
        mCardInfo.lottieName?.let {
            mHomePageCardLottieAnimation.setAnimation(it.toInt())
        }
        // The animation stays invisible until 500 ms after bind, then shows and plays.
        mHomePageCardLottieAnimation.postDelayed({
            mHomePageCardLottieAnimation.visible()
            mHomePageCardLottieAnimation.playAnimation()
        }, 500)
        // Checked in order: foreign loans, regular, then either credit card flag; a card with none
        // of these gets only the title and animation set above.
        if (mCardInfo.isForeignLoansView) {
            mHomePageCardAsteriskText.gone()
            mHomePageCardArrow.gone()
            // Visible only when worldID is 10; any other worldID hides it.
            mHomePageCardBottomArrow.visibility = if (mCardInfo.worldID <= 1) View.GONE else {
                if (mCardInfo.worldID == 10) View.VISIBLE else View.GONE
            }
            if (mCardInfo.extraInfoInnerList.isNullOrEmpty()) {
                mHomePageCardListInfo.gone()
            } else {
                val mMarginLayoutParams = mHomePageCardListInfo.layoutParams as ConstraintLayout.LayoutParams
                // Layout param margins are in pixels, so this is 3 px.
                mMarginLayoutParams.topMargin = 3
                mHomePageCardListInfo.layoutParams = mMarginLayoutParams
                mHomePageCardListInfo.visible()
                mHomePageCardListInfo.layoutManager = LinearLayoutManager(mHomePageCardListInfo.context)
                mHomePageCardListInfo.adapter = adapter
                adapter.setItems(mCardInfo.extraInfoInnerList)
                // Cell clicks call the listener for any worldID, without the above-1 check or the
                // throttle used on the card itself.
                adapter.setOnCellClicked {
                    onCardsClickListener?.invoke(mCardInfo.worldID, false)
                }
            }
            // details wins over asterixDetails; the asterisk text gets ic_asterix in the
            // right-hand drawable slot, while details clears all compound drawables.
            if (mCardInfo.details.isNullOrEmpty()) {
                if (mCardInfo.asterixDetails.isNullOrEmpty()) {
                    mHomePageCardAstriskBottomText.gone()
                } else {
                    mHomePageCardAstriskBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_asterix, 0)
                    mHomePageCardAstriskBottomText.visible()
                    mHomePageCardAstriskBottomText.text = mCardInfo.asterixDetails
                }
            } else {
                mHomePageCardAstriskBottomText.visible()
                mHomePageCardAstriskBottomText.text = mCardInfo.details
                mHomePageCardAstriskBottomText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else if (mCardInfo.isRegularView) {
            // INVISIBLE keeps the arrow's space in the layout; worldID 1 and below also get an
            // empty content description.
            mHomePageCardArrow.visibility = if (mCardInfo.worldID <= 1) View.INVISIBLE else View.VISIBLE
            mHomePageCardArrow.contentDescription =  if (mCardInfo.worldID <= 1) "" else mHomePageCardArrow.context.getString(R.string.accessibility_open_world)
            mHomePageCardAstriskBottomText.gone()
            mHomePageCardListInfo.gone()
            // A null currencyCode falls back to 1 before the lookup.
            val currencySymbol = CurrencyHelper().getCurrency(mCardInfo.currencyCode ?: 1).toString()
            mCardInfo.amount?.let {
                // The text was emptied above, so resizeText runs on an empty string before
                // formatCurrency writes the amount.
                val currentText = mHomePageCardAmount.text
                mHomePageCardAmount.resizeText(currentText)
                mHomePageCardAmount.formatCurrency(it, 0.7f, currencySymbol)
                mHomePageCardLottieAnimation.contentDescription = mHomePageCardAmount.context.getString(R.string.accessibility_balance_type)
                mHomePageCardAmount.visible()
            }

            
            // Same precedence as the bottom text, applied to the upper asterisk text.
            if (mCardInfo.details.isNullOrEmpty()) {
                if (mCardInfo.asterixDetails.isNullOrEmpty()) {
                    mHomePageCardAsteriskText.gone()
                } else {
                    mHomePageCardAsteriskText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_asterix, 0)
                    mHomePageCardAsteriskText.visible()
                    mHomePageCardAsteriskText.text = mCardInfo.asterixDetails
                }
            } else {
                mHomePageCardAsteriskText.visible()
                mHomePageCardAsteriskText.text = mCardInfo.details
                mHomePageCardAsteriskText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else if (mCardInfo.isCreditCardRegularView || mCardInfo.isCreditCardView) {
            mHomePageCardArrow.visibility = if (mCardInfo.worldID <= 1) View.INVISIBLE else View.VISIBLE
            mHomePageCardArrow.contentDescription =  if (mCardInfo.worldID <= 1) "" else mHomePageCardArrow.context.getString(R.string.accessibility_open_world)
            mHomePageCardAstriskBottomText.gone()
            mCardInfo.amount?.let {
                // currencyCode is passed without the fallback used by the regular branch.
                val currencySymbol = CurrencyHelper().getCurrency(mCardInfo.currencyCode).toString()
                mHomePageCardAmount.formatCurrency(it, 0.7f, currencySymbol)
                mHomePageCardAmount.visible()
            }

            if (mCardInfo.details.isNullOrEmpty()) {
                if (mCardInfo.asterixDetails.isNullOrEmpty()) {
                    mHomePageCardAsteriskText.gone()
                } else {
                    mHomePageCardAsteriskText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_asterix, 0)
                    mHomePageCardAsteriskText.visible()
                    mHomePageCardAsteriskText.text = mCardInfo.asterixDetails
                }
            } else {
                mHomePageCardAsteriskText.visible()
                mHomePageCardAsteriskText.text = mCardInfo.details
                mHomePageCardAsteriskText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            // Unlike the foreign loans branch, this keeps the list's existing top margin and sets
            // no cell click handler.
            if (mCardInfo.extraInfoInnerList.isNullOrEmpty()) {
                mHomePageCardListInfo.gone()
            } else {
                mHomePageCardListInfo.visible()
                mHomePageCardListInfo.layoutManager = LinearLayoutManager(mHomePageCardListInfo.context)
                mHomePageCardListInfo.adapter = adapter
                adapter.setItems(mCardInfo.extraInfoInnerList)
            }
        }
        // bind ignores the returned view.
        return homepageCardView
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun clean() {
        // clear disposes every click subscription and the map is emptied to match; with the field
        // null, later binds hand new click subscriptions a null listener.
        mBaseCompositeDisposable.clear()
        mCardClickDisposables.clear()
        onCardsClickListener = null
    }

}
