/*
 * Shows a card carousel in a top ViewPager2 and, below it, a ViewPager2 with one transaction list
 * per card; a drag or fling on either pager moves both. The card list and the start index come
 * from an intent bundle: fillCardsList builds the card items and mResponseMap, and fillBottomList
 * asks the view model for the first list rows. Data is loaded per page on demand: updatePosition
 * calls checkForData, which first asks for the card's billing-month info (loadMonthCell) and then
 * for its transactions. Results come back through the view model's mPublisher to fillData,
 * onError, prevMonth, prevMonthError and totalPrevMonth. Each of these rewrites the rows of
 * mBottomList at the card's index and redraws that page, and the month picker switches a page
 * between the current billing month and earlier months.
 */
package com.branotec.bl.features.worlds.creditCardWorld

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.SsoWebViewActivity
import com.branotec.bl.features.common.BaseVMActivity
import com.branotec.bl.features.common.dialogs.DepositsWorldOperationsDialog
import com.branotec.bl.features.common.dialogs.MonthPickerDialog
import com.branotec.bl.features.flows.upCard.UpCardChargeFlowActivity
import com.branotec.bl.features.worlds.creditCardWorld.adapters.CardWorldListTransactionAdapter
import com.branotec.bl.features.worlds.creditCardWorld.adapters.CardWorldTransactionAdapter
import com.branotec.bl.features.worlds.creditCardWorld.viewModel.CardTransactionVM
import com.branotec.bl.features.worlds.creditCardWorld.viewModel.CardWorldState
import com.branotec.bl.features.worlds.depositsWorld.adapters.ClickFlow
import com.branotec.bl.model.CardWorldItem
import com.branotec.bl.model.CardWorldTransactionDetailsItem
import com.branotec.bl.model.CardWorldTransactionMapItem
import com.branotec.bl.model.UpCard
import com.branotec.bl.model.response.cardsWorld.CardWorldTotalPrevResponse
import com.branotec.bl.model.response.cardsWorld.CardWorldTransactionResponse
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dpToPx
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.parseToDate
import io.reactivex.disposables.CompositeDisposable
import kotlin.math.abs

class CardWorldTransactionsActivity : BaseVMActivity<CardTransactionVM>(), GestureDetector.OnGestureListener {

    private val TAG = "CardWorldTransactionsActivity"
    private lateinit var mTransactionsListAdapter: CardWorldListTransactionAdapter
    private lateinit var mCloseButton: AppCompatImageView
    private lateinit var mAppBar: AppBarLayout
    private lateinit var mTransactionsCardsAdapter: CardWorldTransactionAdapter
    private lateinit var mTransactionsListPager: ViewPager2
    private lateinit var mTransactionsCardsPager: ViewPager2
    /**
     * One item per entry of mList, at the same index. Each item holds that card's month state
     * (originMonthClient, originYear, monthTitlePosition, currentMonthPosition, monthList) and its
     * interest data.
     */
    private val mCardsList: ArrayList<CardWorldTransactionItem> = arrayListOf()
    /**
     * Rows of the bottom pager, one list per card at the same index as mList. After each change
     * the adapter's mItems[index] is pointed at this list again. The load handlers drop the list's
     * last row before they append new rows, so each list is expected to end with a trailing row.
     */
    private val mBottomList: ArrayList<ArrayList<CardWorldTransactionDetailsItem>> = arrayListOf()
    /**
     * Ratio of the card pager's content width (width minus its side padding) to the list pager's
     * width. It stays 0 until the first global layout with a measured list pager. For example, a
     * 1080px card pager with 75px padding on each side and a 1080px list pager give 930 / 1080 ≈
     * 0.861.
     */
    internal var mScaleFactorPx = 0F
    /**
     * Both callbacks are built in initCallback. swipe unregisters them while it moves the pagers
     * by code, so its page changes are not mirrored a second time.
     */
    private var mTopCallback: ViewPager2.OnPageChangeCallback? = null
    private var mBottomCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Per-card request and cache state, keyed by card index. Entries exist only for cards with a
     * non-null suffix, so every `?.` access on a card without one does nothing, and its
     * comparisons with true or false fail. ifRequestTrigger marks a request in flight.
     */
    private val mResponseMap: HashMap<Int, CardWorldTransactionMapItem> = hashMapOf()
    /**
     * Set to true after a previous-month result or error arrives, and reset when the current month
     * is picked again. fillTransactionDetailsDialog reads it to choose which cached response the
     * details dialog uses.
     */
    private var isPrevMonth = false
    /**
     * Index of the page shown in both pagers. It is -1 when the intent carries no bundle.
     */
    private var position = 0
    /**
     * Direction of the last accepted fling. handleSwipe moves to position + 1 when it is true and
     * to position - 1 when it is false.
     */
    private var swipeRight: Boolean = true
    private var gestureDetector: GestureDetector? = null
    /**
     * Last scroll state reported by each pager; 0 is ViewPager2.SCROLL_STATE_IDLE. Both are -1
     * until the first state change, so handleSwipe and onFling see the states as "different"
     * before any scroll.
     */
    private var mLastTopScrollState = -1
    private var mLastBottomScrollState = -1
    /**
     * Both page callbacks share these two fields. mOldPosition is the page index from the last
     * onPageScrolled call. mLastStep briefly holds a pixel delta and then the raw offset, which
     * becomes the baseline for the next delta.
     */
    private var mOldPosition: Int = 0
    private var mLastStep: Int = 0
    /**
     * Holds only the view-model subscription made in observe. It is cleared in onDestroy. The
     * close-button click goes into mBaseCompositeDisposable instead.
     */
    private val mCompositeDisposable = CompositeDisposable()
    private var mList: ArrayList<CardWorldItem>? = null

    override fun getLayout(): Int {
        return R.layout.activity_card_world_transaction
    }

    /**
     * Each state carries the card index, so each handler rewrites only that card's page. States
     * not listed here are ignored.
     */
    override fun observe() {
        mCompositeDisposable.add(mViewModel.mPublisher.subscribe {
            when (it) {
                is CardWorldState.GetCardTransactionsSuccess -> fillData(it.success, it.position, it.refresh)
                is CardWorldState.GetPrevMonthTransactionsSuccess -> prevMonth(it.success, it.position, it.clientMonth)
                is CardWorldState.GetPrevMonthTransactionsError -> prevMonthError(it.empty, it.position, it.clientMonth)
                is CardWorldState.GetCardTransactionsError -> onError(it.empty, it.position, it.refresh)
                is CardWorldState.GetTotalCardsPrev -> totalPrevMonth(it.response, it.position)
                else -> {}
            }
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        // The bundle and its keys are the ones written by getTransactionCardIntent.
        val b = intent.getBundleExtra("bundle")
        mList = b?.getParcelableArrayList("cardWorldCardList")
        position = b?.getInt("cardWorldCardPosition") ?: -1
        if(position == -1){
            finish()
        }
        gestureDetector = GestureDetector(this, this)

        mTransactionsListPager = findViewById(R.id.card_world_transaction_list_view_pager)
        mTransactionsCardsPager = findViewById(R.id.card_world_transaction_card_view_pager)
        mCloseButton = findViewById(R.id.card_world_transaction_close_button)
        mAppBar = findViewById(R.id.cards_world_app_bar)

        // Only configures padding, clipping and the page transformer. It does not need the
        // adapters, which are created next.
        initViewPagers()
        mTransactionsCardsAdapter = CardWorldTransactionAdapter(lifecycle) { item, clicked ->
            when (clicked) {
                ClickFlow.RIGHT_CLICK ->       // open interest dialog
                    item?.let { openInterestDialog(it) }
                ClickFlow.LEFT_CLICK -> openBenefits()
                else -> { }
            }
        }
        // Rows whose dataType is 8 start the charge flow with request code 25, and
        // onActivityResult handles the result. An INFO_CLICK opens the month picker only when the
        // page's map entry exists and no request is in flight for it.
        mTransactionsListAdapter = CardWorldListTransactionAdapter(lifecycle) { item, clicked, position ->
            if (item?.dataType == 8) {
                val intent = Intent(this, UpCardChargeFlowActivity::class.java)
                intent.putExtra("placement", "credit_card_carusela_page")
                startActivityForResult(intent, 25)
            } else {
                when (clicked) {
                    ClickFlow.ITEM_CLICK -> item?.let { fillTransactionDetailsDialog(it, position) }
                    ClickFlow.INFO_CLICK -> if (mResponseMap[position]?.ifRequestTrigger == false)
                        openMonthPickerDialog()
                    else -> { }
                }
            }
        }
        // Must run before fillBottomList, which writes month data into the mCardsList items and
        // reads mCardsList[position].
        fillCardsList()
        fillBottomList()

        // The runnable is posted so the jump to the start page happens after the pagers are laid
        // out. Callbacks are registered only after that jump, so it is not mirrored as a drag.
        val i = position
        mTransactionsCardsPager.post {
            mTransactionsListPager.currentItem = i
            mTransactionsCardsPager.currentItem = i
            initCallback()
        }

        mBaseCompositeDisposable.add(RxView.clicks(mCloseButton).subscribe {
            finish()
        })

        val activityRootView: ViewGroup = findViewById(android.R.id.content)
        val cardsCount = mList?.size
        // Runs on each layout pass until the list pager has a width. It then removes itself after
        // computing mScaleFactorPx once.
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Ratio between a card page and a list page, used to keep the fake drags of both pagers in sync
                if (cardsCount == null || mTransactionsListPager.width == 0) return
                activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                mScaleFactorPx = (mTransactionsCardsPager.width - mTransactionsCardsPager.paddingLeft - mTransactionsCardsPager.paddingRight).toFloat() / mTransactionsListPager.width
            }
        })
    }

    /**
     * Builds and shows the details dialog for one transaction row, and shows nothing when the
     * passed response is null. The boolean passed to fillTransactionDetailsList is true when the
     * page's current month equals the card's origin month. Any dialog already shown under the same
     * tag is removed first, so only one is open.
     */
    private fun openTransactionDetailsDialogData(cardTransactionResponse: CardWorldTransactionResponse?, item1: CardWorldTransactionDetailsItem, position: Int) {
        val dialog = DepositsWorldOperationsDialog()

        cardTransactionResponse?.let {
            val result = mViewModel.fillTransactionDetailsList(item1, mResponseMap[position]?.currentMonthClient == mCardsList[position].originMonthClient.toString())
            val title = result.first
            val transaction = supportFragmentManager.beginTransaction()
            val prev = supportFragmentManager.findFragmentByTag(DepositsWorldOperationsDialog::class.java.simpleName)
            if (prev != null)
                transaction.remove(prev)
            transaction.addToBackStack(null)
            dialog.addToLifeCycle(this@CardWorldTransactionsActivity.lifecycle)
            dialog.show(transaction, DepositsWorldOperationsDialog::class.java.simpleName)
            dialog.apply {
                setType(5)
                addToLifeCycle(lifecycle)
                val cardVendorProductName = it.card.cardIdentification?.cardVendorProductName?.plus(" ") ?: ""
                setTitle(StaticDataManager.getStaticText(2784).findAndReplace(cardVendorProductName, item1.cardSuffix ?: ""))
                item1.responseDetails?.let { responseDetails ->
                    setDialogAmount(responseDetails.currencyAmount?.amount, CurrencyHelper().getCurrency(responseDetails.currencyAmount?.currencyCode?.toInt()).toString())
                    responseDetails.merchantDetails?.merchantName?.let { bottom ->
                        setBottomDialogTitle(bottom)
                    }
                    responseDetails.merchantDetails?.merchantAddress?.let { bottomSubTitle ->
                        setBottomDialogSubtitle(bottomSubTitle)
                    }
                }
                setDialogListItems(result.second)
                title?.let { bottomTitle -> setListBottomTitle(bottomTitle) }
                setShareVisible(true)
                confDialogButtonStrings(StaticDataManager.getStaticText(8))
                setOnBottomClickListener({ dialog.dismiss() }, { dialog.dismiss() })
            }
        }
    }

    /**
     * Opens the web view with a relative SSO path and a title from static text.
     */
    private fun openBenefits() {
        val intent = Intent(this, SsoWebViewActivity::class.java)
        intent.putExtra("my_sso_url", "ng-portals-embed/rb/he/plastic-cards/card-fees")
        intent.putExtra("my_sso_name", StaticDataManager.getStaticText(2832))
        intent.putExtra("placement", "credit_card_carusela_page")
        startActivity(intent)
    }

    /**
     * Every touch first goes to the gesture detector, where onFling only records a direction. If
     * that fling is accepted and handleSwipe moves the pages, the event is consumed and the pagers
     * never see it. Otherwise the normal dispatch runs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        return if (gestureDetector?.onTouchEvent(ev) == true && handleSwipe()) {
            true
        } else super.dispatchTouchEvent(ev)
    }

    private fun handleSwipe(): Boolean {
        // Same guard as onFling: both pagers idle, or their states differ. The last page (or page
        // 0 when mList is null) blocks a right swipe, and page 0 blocks a left swipe. It returns
        // false when nothing moved.
        if (mLastTopScrollState == 0 && mLastBottomScrollState == 0 || mLastTopScrollState != mLastBottomScrollState) {
            if (swipeRight && (mTransactionsCardsPager.currentItem != (mList?.size?.minus(1) ?: 0))) {
                swipe(swipeRight)
                return true
            }
            if (!swipeRight && mTransactionsCardsPager.currentItem != 0) {
                swipe(swipeRight)
                return true
            }
        }
        return false
    }

    /**
     * The callbacks are removed first, so the two setCurrentItem calls below are not echoed
     * between the pagers. If updatePosition started no request, a runnable is posted to flag the
     * page's first row to scroll to top and to expand the app bar. The shared drag fields are
     * reset and any fake drag is ended before both pagers scroll smoothly to the new page.
     */
    private fun swipe(right: Boolean) {
        removeCallbacks()
        val index = if (right) position + 1 else position - 1
        if (!updatePosition(index))
            mTransactionsListPager.post {
                mTransactionsListAdapter.mItems[index][0].scrollTop = true
                mTransactionsListAdapter.notifyItemChanged(index)
                mAppBar.setExpanded(true, false)
            }
        mOldPosition = position
        mLastStep = 0
        if (mTransactionsCardsPager.isFakeDragging) mTransactionsCardsPager.endFakeDrag()
        if (mTransactionsListPager.isFakeDragging) mTransactionsListPager.endFakeDrag()
        mTransactionsCardsPager.setCurrentItem(position, true)
        mTransactionsListPager.setCurrentItem(position, true)
        addCallbacks()
    }

    /**
     * Accepts only mostly horizontal flings where the distance and the velocity both exceed 100.
     * For example, diffX = -150, diffY = 40 and velocityX = -800 set swipeRight to false and
     * return true. A vertical fling returns false.
     */
    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        if ((mLastTopScrollState == 0 && mLastBottomScrollState == 0 || mLastTopScrollState != mLastBottomScrollState) && e2 != null && e1 != null) {
            val diffY = e2.y - e1.y
            val diffX = e2.x - e1.x

            if (abs(diffX) > abs(diffY)) {
                if (abs(diffX) > 100 && abs(velocityX) > 100) {
                    swipeRight = diffX > 0
                    return true
                }

            } else {
                // top bottom swipe is not handled
                if (abs(diffY) > 100) {
                    if (abs(velocityY) > 100) {
                    }
                }
            }
        }

        return false
    }

    /**
     * Only onFling drives swiping. These gesture callbacks do nothing and report the event as
     * unhandled.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {

    }

    /**
     * Moves the current page and returns true when checkForData started a load. Callers treat
     * false as "data already present" and only scroll the page to its top.
     */
    fun updatePosition(index: Int): Boolean {
        position = index
        return checkForData(index)
    }

    @Synchronized
    private fun onError(empty: Boolean, index: Int, refresh: Boolean) {
        mResponseMap[index]?.currentMonthClient = mCardsList[index].originMonthClient.toString()
        mResponseMap[index]?.emptySate = empty

        mBottomList[index].removeAt(mBottomList[index].size - 1)

        // Drop the transaction rows when the card has booked balances
        val response = mList?.get(index)?.data
        val nationalTransactionsTotal = response?.cardBookedBalances?.nationalTransactionsTotal
        val internationalTransactionTotal = response?.cardBookedBalances?.internationalTransactionsTotal
        // isEmpty is true when either booked-balance total list has entries. The rows are then cut
        // to the first 2, or to the first 3 when the card has an upCard. If the list is no longer
        // than the kept count plus one, only its last row is removed. For example, 6 rows with no
        // upCard: 5 > 2, so subList(2, 6) is cleared and 2 rows remain. With 3 rows, 2 <= 2, so
        // only the last row goes.
        val isEmpty = (nationalTransactionsTotal?.isNotEmpty() == true || internationalTransactionTotal?.isNotEmpty() == true)
        var dropTransactions = 2
        if (isEmpty && mResponseMap[index]?.upCard == null) {
            if (mBottomList[index].size - 1 <= dropTransactions) {
                mBottomList[index].removeAt(mBottomList[index].size - 1)
            } else {
                mBottomList[index].subList(dropTransactions, mBottomList[index].size).clear()
            }
        }
        else if (isEmpty) {
            dropTransactions = 3
            if (mBottomList[index].size - 1 <= dropTransactions) {
                mBottomList[index].removeAt(mBottomList[index].size - 1)
            } else {
                mBottomList[index].subList(dropTransactions, mBottomList[index].size).clear()
            }
        }

        if (refresh) {
            mBottomList[index].removeAt(mBottomList[index].size - 1)
        }
        val listError = mViewModel.fillTransactionsError(mList?.get(index), mBottomList[index].size, index, empty)
        mBottomList[index].addAll(listError)
        mTransactionsListAdapter.mItems[index] = mBottomList[index]
        mTransactionsListAdapter.notifyItemChanged(index)

        mResponseMap[index]?.ifRequestTrigger = false
    }

    @Synchronized
    private fun fillData(cardTransactionResponse: CardWorldTransactionResponse?, index: Int, refresh: Boolean) {
        mResponseMap[index]?.currentMonthClient = mCardsList[index].originMonthClient.toString()

        if (cardTransactionResponse?.card?.cardIdentification?.cardSuffix != null) {
            val suffix = cardTransactionResponse.card.cardIdentification?.cardSuffix ?: return
            if (mResponseMap[index]?.cardTransactionResponse == null) {

                mBottomList[index].removeAt(mBottomList[index].size - 1)
                if (refresh) {
                    mBottomList[index].removeAt(mBottomList[index].size - 1)
                }

                mBottomList[index] = mViewModel.fillData(mList?.get(index), mBottomList, cardTransactionResponse, index, suffix)
                mTransactionsListAdapter.mItems[index] = mBottomList[index]
                mTransactionsListAdapter.mItems[index][0].animatProgressBar = true
                mTransactionsListAdapter.notifyItemChanged(index)

                // Caches the response and suffix for the page, so checkForData will not request it
                // again and the details dialog and month picker can reuse it.
                mResponseMap[index]?.cardSuffix = suffix
                mResponseMap[index]?.cardTransactionResponse = cardTransactionResponse
                mResponseMap[index]?.ifRequestTrigger = false

                // Copies the suffix and nickname returned by the server into the card item.
                // openInterestDialog reads them for its titles.
                mTransactionsCardsAdapter.mItems[index].cardSuffix = cardTransactionResponse.card.cardIdentification.cardSuffix
                mTransactionsCardsAdapter.mItems[index].nickName = cardTransactionResponse.card.cardIdentification.nickName

                updateInterests(cardTransactionResponse, index)

                mResponseMap[index]?.ifRequestTrigger = false
            }
        }
    }

    /**
     * Shows the interest label only for cards of type "1" with cardData in which interestRate,
     * paymentInterestPercent and loanInterestPercent all parse above 0; a null rate counts as 0.
     * For example, an interestRate of "0" leaves the card unchanged. The cardData stored here is
     * what openInterestDialog lists.
     */
    private fun updateInterests(cardTransactionResponse: CardWorldTransactionResponse?, index: Int) {
        val result = cardTransactionResponse?.card?.cardIdentification?.cardType == "1" && (cardTransactionResponse.card.cardData != null)
        if(!result || cardTransactionResponse == null){
            return
        }
        if ((cardTransactionResponse.card.cardData?.interestRate?.toFloat() ?: 0F > 0F) && (cardTransactionResponse.card.cardData?.paymentInterestPercent?.toFloat() ?: 0F > 0F) && (cardTransactionResponse.card.cardData?.loanInterestPercent?.toFloat() ?: 0F > 0F)) {
            mCardsList[index].interest = StaticDataManager.getStaticText(2764)
            mCardsList[index].cardData = cardTransactionResponse.card.cardData
            mTransactionsCardsAdapter.mItems[index].interest = StaticDataManager.getStaticText(2764)
            mTransactionsCardsAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Clears the label whenever the page shows a month other than the current one. mCardsList
     * keeps its cardData, so updateInterests can restore the label later.
     */
    private fun removeInterests(index: Int) {
        mTransactionsCardsAdapter.mItems[index].interest = null
        mTransactionsCardsAdapter.notifyItemChanged(index)
    }

    /**
     * Runs at most one load and returns true if it started one. While the origin month is unknown
     * (-1), loadMonthCell is still allowed and a suffix exists, it requests the month info first;
     * totalPrevMonth then calls back here. Otherwise it requests transactions (not a refresh) only
     * when none are cached, no request is in flight and the page was not already found empty. It
     * returns false in all other cases, including cards without a map entry.
     */
    private fun checkForData(index: Int): Boolean {
        val item = mList?.get(index)
        val cardSuffix = item?.data?.cardIdentification?.cardSuffix
        val cardTransactionResponse = mResponseMap[index]?.cardTransactionResponse

        if (mCardsList[index].originMonthClient == -1 && mCardsList[index].loadMonthCell && cardSuffix != null) {
            loadMonthCell(cardSuffix, index)
            return true
        }

        if (cardTransactionResponse == null && mResponseMap[index]?.ifRequestTrigger == false && mResponseMap[index]?.emptySate == false) {
            mResponseMap[index]?.ifRequestTrigger = true
            mViewModel.getTransactions(cardSuffix
                    ?: "", mList?.get(index)?.data?.cardIdentification?.cardIssuingSPCode ?: "", index, false, mList?.get(index)?.data?.cardIdentification?.cardIdServiceProvider ?: "")
            return true
        }

        return false
    }

    private fun initCallback() {
        // Mirrors a user drag on the card pager onto the list pager. When the card pager starts
        // dragging and neither pager is fake-dragging, a fake drag begins on the list; it ends
        // when the card pager goes idle. The isFakeDragging checks stop the fake-dragged pager
        // from starting a drag back on the pager the user holds.
        mTopCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                mLastTopScrollState = state
                if (state == ViewPager2.SCROLL_STATE_DRAGGING && !mTransactionsListPager.isFakeDragging && !mTransactionsCardsPager.isFakeDragging) {
                    mTransactionsListPager.beginFakeDrag()
                } else if (state == ViewPager2.SCROLL_STATE_IDLE && mTransactionsListPager.isFakeDragging) {
                    mTransactionsListPager.endFakeDrag()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // mLastStep becomes the delta from the previous offset, which is scaled from card
                // pixels to list pixels. For example, offsets 120 then 200 with a stored 120 give
                // a delta of 80 and fakeDragBy(80 / 0.861 ≈ 92.9), after which 200 is stored.
                // Nothing is dragged when the stored value was 0, the offset is non-zero and the
                // page index fell below mOldPosition; the raw offset then stays as the baseline.
                mLastStep = positionOffsetPixels - mLastStep
                if (positionOffsetPixels != mLastStep || positionOffsetPixels == 0 || mOldPosition <= position) {
                    // The offset returns to 0 with a negative delta after advancing a page, so the
                    // baseline resets without a drag.
                    if (positionOffsetPixels == 0 && positionOffsetPixels > mLastStep && mOldPosition < position) {
                        mLastStep = 0
                    } else {
                        val dragOffset = (mLastStep) / mScaleFactorPx
                        mTransactionsListPager.fakeDragBy(dragOffset)
                        mLastStep = positionOffsetPixels
                    }
                }
                mOldPosition = position
            }

            // If the list pager ended on another page, it is moved to the card page, and its own
            // callback then does the loading. When both pagers already agree, the page is loaded,
            // or scrolled to its top if its data is present.
            override fun onPageSelected(page: Int) {
                mAppBar.setExpanded(true, false)
                if (mTransactionsListPager.isFakeDragging) mTransactionsListPager.endFakeDrag()
                if (mTransactionsListPager.currentItem != mTransactionsCardsPager.currentItem) {
                    mTransactionsListPager.setCurrentItem(mTransactionsCardsPager.currentItem, true)
                } else {
                    if (!updatePosition(page)) {
                        mTransactionsListPager.post {
                            mTransactionsListAdapter.mItems[page][0].scrollTop = true
                            mTransactionsListAdapter.notifyItemChanged(page)
                        }
                    }
                }
            }
        }

        // Mirror of the top callback for drags that start on the list pager. Here the delta is
        // multiplied by mScaleFactorPx, turning list pixels into card pixels: 108 * 0.861 ≈ 93.
        mBottomCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                mLastBottomScrollState = state
                if (state == ViewPager2.SCROLL_STATE_DRAGGING && !mTransactionsCardsPager.isFakeDragging && !mTransactionsListPager.isFakeDragging) {
                    mTransactionsCardsPager.beginFakeDrag()
                } else if (state == ViewPager2.SCROLL_STATE_IDLE && mTransactionsCardsPager.isFakeDragging) {
                    mTransactionsCardsPager.endFakeDrag()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mLastStep = positionOffsetPixels - mLastStep
                if (positionOffsetPixels != mLastStep || positionOffsetPixels == 0 || mOldPosition <= position) {
                    if (positionOffsetPixels == 0 && positionOffsetPixels > mLastStep && mOldPosition < position) {
                        mLastStep = 0
                    } else {
                        val dragOffset = (mLastStep) * mScaleFactorPx
                        mTransactionsCardsPager.fakeDragBy(dragOffset)
                        mLastStep = positionOffsetPixels
                    }
                }

                mOldPosition = position
            }

            override fun onPageSelected(page: Int) {
                mAppBar.setExpanded(true, false)
                // The scroll-to-top flag is set only while this method runs and is reset at its
                // end. The posted runnable runs after that reset, so it sets the flag again before
                // it notifies the adapter.
                mTransactionsListAdapter.mItems[page][0].scrollTop = true
                if (mTransactionsCardsPager.isFakeDragging) mTransactionsCardsPager.endFakeDrag()
                if (mTransactionsCardsPager.currentItem != mTransactionsListPager.currentItem) {
                    mTransactionsCardsPager.setCurrentItem(mTransactionsListPager.currentItem, true)
                } else {
                    if (!updatePosition(page)) {
                        mTransactionsListPager.post {
                            mTransactionsListAdapter.mItems[page][0].scrollTop = true
                            mTransactionsListAdapter.notifyItemChanged(page)
                        }
                    }
                }
                mTransactionsListAdapter.mItems[page][0].scrollTop = false
            }
        }
        addCallbacks()
    }

    /**
     * Uses the cached current-month response only when the page shows the origin month and no
     * earlier month was loaded since. Otherwise it uses the previous-month response, and no dialog
     * opens if that is null.
     */
    private fun fillTransactionDetailsDialog(item: CardWorldTransactionDetailsItem, position: Int) {
        if (mResponseMap[position]?.currentMonthClient == mCardsList[position].originMonthClient.toString() && !isPrevMonth) {
            openTransactionDetailsDialogData(mResponseMap[position]?.cardTransactionResponse, item, position)
        } else {
            openTransactionDetailsDialogData(mResponseMap[position]?.prevMonthResponse, item, position)
        }
    }

    /**
     * removeCallbacks and addCallbacks are kept paired so that each callback is registered on its
     * pager once.
     */
    private fun removeCallbacks() {
        mTopCallback?.let { mTransactionsCardsPager.unregisterOnPageChangeCallback(it) }
        mBottomCallback?.let { mTransactionsListPager.unregisterOnPageChangeCallback(it) }
    }

    private fun addCallbacks() {
        mTopCallback?.let { mTransactionsCardsPager.registerOnPageChangeCallback(it) }
        mBottomCallback?.let { mTransactionsListPager.registerOnPageChangeCallback(it) }
    }

    /**
     * Lists rows only when updateInterests has stored cardData for this card; otherwise the dialog
     * opens with an empty list.
     */
    private fun openInterestDialog(item: CardWorldTransactionItem) {
        InterestDialog(this, lifecycle).apply {
            setDialogIcon(item.cardIcon ?: R.drawable.ic_world_card_default)
            setDialogTitles(StaticDataManager.getStaticText(2769).findAndReplace(item.cardSuffix
                    ?: ""), item.nickName ?: "")
            setButton(getString(R.string.general_close))
            val list = arrayListOf<Pair<String, String>>()
            if (item.cardData != null) {
                list.addAll(mViewModel.fillInterestDialog(item.cardData))
            }
            setListItems(list)
        }
    }

    /**
     * Walks mList in order, so each item's position equals its index in mList, mCardsList and
     * mResponseMap. A map entry is created only for cards with a suffix, and it gets an UpCard
     * (holding upCardAmount) only when the card type is "3".
     */
    private fun fillCardsList() {
        var cardName: String?
        var cardLast4Digits: String?
        var initDate: String
        var cardNickName: String
        var index = 0
        mList?.forEach {
            val position = index

            // Prepare map
            if (it.data?.cardIdentification?.cardSuffix != null)
                mResponseMap[position] = CardWorldTransactionMapItem(it.data?.cardIdentification?.cardSuffix
                        ?: "", null, false, upCard = if (it.data?.cardIdentification?.cardType == "3") UpCard(amount = it.upCardAmount) else null)

            // Card title
            cardName = if (it.data?.cardIdentification?.cardVendorProductName != null) it.data?.cardIdentification?.cardVendorProductName + " " + it.data?.cardIdentification?.cardSuffix else it.data?.cardIdentification?.cardSuffix
            initDate = ""
            // Without a nickname, the card name goes into the nickname slot and the debit-date
            // text goes into the vendor slot. With a nickname, the vendor slot gets the card name
            // and the debit-date text moves to initDate. In both cases a date is used only when
            // the first debit has a date other than "0" or "0.0".
            cardNickName = if (it.data?.cardIdentification?.nickName == null){
                cardLast4Digits = if (it.debits != null && it.debits.size > 0 && it.debits[0].date != null && it.debits[0].date != "0" && it.debits[0].date != "0.0") {
                    StaticDataManager.getStaticText(2761).findAndReplace(it.debits[0].date ?: "")
                } else ""
                cardName ?: ""
            }else {
                cardLast4Digits = cardName ?: ""
                if (it.debits != null && it.debits.size > 0 && it.debits[0].date != null && it.debits[0].date != "0" && it.debits[0].date != "0.0") {
                    initDate = StaticDataManager.getStaticText(2761).findAndReplace(it.debits[0].date ?: "")
                }
                it.data?.cardIdentification?.nickName ?: ""
            }

            val icon = it.icon

            mCardsList.add(CardWorldTransactionItem(
                    position = position,
                    cardIcon = icon,
                    cardNickName = cardNickName,
                    cardVendorProductName = cardLast4Digits,
                    initDate = initDate,
                    totalPayment = it.topComment,
                    benefits = when (it.data?.cardIdentification?.cardType) {
                        // Card types null, "2" and "3" get no benefits text; every other type gets
                        // the static text that also titles the benefits web page.
                        null, "2", "3" -> null
                        else -> StaticDataManager.getStaticText(2832)
                    }
            ))
            index++
        }

        mTransactionsCardsAdapter.setItems(mCardsList)
        mTransactionsCardsPager.adapter = mTransactionsCardsAdapter
    }

    /**
     * Keeps 5 pages alive on each side. No clipping plus 25dp side padding lets the neighbouring
     * cards show at the edges of the carousel.
     */
    private fun initViewPagers() {
        mTransactionsCardsPager.offscreenPageLimit = 5
        mTransactionsCardsPager.clipChildren = false
        mTransactionsCardsPager.clipToPadding = false

        mTransactionsCardsPager.setPadding(dpToPx(25), 0, dpToPx(25), 0)

        var max = dpToPx(180)

        mTransactionsCardsPager.setPageTransformer { page, position ->
            val scaleFactorInt = page.left - page.scrollX + page.measuredWidth / 2 - page.measuredWidth / 2
            val newPos = 0.38F * scaleFactorInt / page.measuredWidth
            val scaleFactor = 1 - abs(newPos)
            when {
                scaleFactor > 0 -> {
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                    page.translationX = -max * newPos
                }
            }
            ViewCompat.setElevation(page, scaleFactor)
        }

        mTransactionsListPager.offscreenPageLimit = 5
        mTransactionsListPager.clipChildren = false
        mTransactionsListPager.clipToPadding = false
    }

    /**
     * If the origin month is still unknown, it requests the month info instead of opening the
     * picker.
     */
    private fun openMonthPickerDialog() {
        if (mCardsList[position].originMonthClient == -1) {
            loadMonthCell(mCardsList[position].cardSuffix ?: return, position)
            return
        }
        MonthPickerDialog(this, lifecycle) { clicked, hebrewMonth, dateClient ->

            val cardSuffix = mList?.get(position)?.data?.cardIdentification?.cardSuffix ?: ""
            val cardProviderCode = mList?.get(position)?.data?.cardIdentification?.cardIssuingSPCode
                    ?: ""
            val cardServiceProvider = mList?.get(position)?.data?.cardIdentification?.cardIdServiceProvider
                    ?: ""
            // shortDate is the picked month from 1 to 12, or -1 when dateClient does not parse as
            // yyyyMM.
            val shortDate = dateClient.parseToDate("yyyyMM")?.formatToPattern("MM")?.toInt() ?: -1

            // originMonthClient holds the debit month with December mapped to 0, so a pick equal
            // to originMonthClient + 1 means the current billing month. For example, origin 4 and
            // a pick of "202405" give shortDate 5, and 4 == 5 - 1. The current month is then
            // rebuilt in one of three ways: error rows if the page was empty, a refresh request if
            // nothing is cached, or a rebuild from the cached response with the interest label
            // restored.
            if (mCardsList[position].originMonthClient == shortDate - 1) {
                mResponseMap[position]?.currentMonthClient = mCardsList[position].originMonthClient.toString()

                isPrevMonth = false

                mBottomList[position] = mViewModel.fillCurrentMonth(mList?.get(position), mCardsList[position])
                mTransactionsListAdapter.mItems[position] = mBottomList[position]
                mTransactionsListAdapter.notifyItemChanged(position)

                if (mResponseMap[position]?.cardTransactionResponse == null && mResponseMap[position]?.emptySate == true) {
                    mBottomList[position].removeAt(mBottomList[position].size - 1)
                    mBottomList[position].addAll(mViewModel.fillTransactionsError(mList?.get(position), mBottomList[position].size,
                            position, true
                    ))
                    mTransactionsListAdapter.mItems[position] = mBottomList[position]
                    mTransactionsListAdapter.notifyItemChanged(position)
                    removeInterests(position)
                } else if (mResponseMap[position]?.cardTransactionResponse == null) {
                    mViewModel.getTransactions(
                            mResponseMap[position]?.cardSuffix ?: "",
                            mList?.get(position)?.data?.cardIdentification?.cardIssuingSPCode
                                    ?: "",
                            position, true,
                            mList?.get(position)?.data?.cardIdentification?.cardIdServiceProvider
                                    ?: ""
                    )
                    removeInterests(position)
                } else {
                    mBottomList[position] = mViewModel.fillData(mList?.get(position), mBottomList, mResponseMap[position]?.cardTransactionResponse, position, mResponseMap[position]?.cardSuffix)
                    mTransactionsListAdapter.mItems[position] = mBottomList[position]
                    mTransactionsListAdapter.notifyItemChanged(position)
                    updateInterests(mResponseMap[position]?.cardTransactionResponse, position)
                }
            } else {
                // A pick equal to the origin month, or one of the two year-wrap pairs (January
                // with 11, December with 0), requests earlier transactions with true and no date.
                // Any other month passes false and the picked dateClient. Both branches show the
                // month title row first, mark a request in flight and pass shortDate + 1 as a
                // string.
                if (mCardsList[position].originMonthClient == shortDate || (shortDate == 1 && mCardsList[position].originMonthClient == 11) || (shortDate == 12 && mCardsList[position].originMonthClient == 0)) {
                    removeInterests(position)

                    mBottomList[position] = mViewModel.updatePrevMonthTitle(mResponseMap[position]?.upCard, hebrewMonth, position, 1)
                    mTransactionsListAdapter.mItems[position] = mBottomList[position]
                    mTransactionsListAdapter.notifyItemChanged(position)

                    mResponseMap[position]?.ifRequestTrigger = true
                    mViewModel.getPrevTransactions(
                            cardSuffix,
                            cardProviderCode,
                            true,
                            null,
                            position,
                            hebrewMonth,
                            cardServiceProvider,
                            (shortDate + 1).toString()
                    )
                } else {
                    removeInterests(position)

                    mBottomList[position] = mViewModel.updatePrevMonthTitle(mResponseMap[position]?.upCard, hebrewMonth, position, 1)
                    mTransactionsListAdapter.mItems[position] = mBottomList[position]
                    mTransactionsListAdapter.notifyItemChanged(position)

                    mResponseMap[position]?.ifRequestTrigger = true
                    mViewModel.getPrevTransactions(
                            cardSuffix,
                            cardProviderCode,
                            false,
                            dateClient,
                            position,
                            hebrewMonth,
                            cardServiceProvider,
                            (shortDate + 1).toString()
                    )
                }
            }
            // Stores the picked index so the next opening of the picker preselects it.
            mCardsList[position].currentMonthPosition = clicked
        }.apply {
            setDialogTitle(StaticDataManager.getStaticText(2776))
            // The month list is built once per card from its origin month and year, then cached on
            // the card item.
            if (mCardsList[position].originMonthClient != -1 && mCardsList[position].originYear != null) {
                if (mCardsList[position].monthList == null)
                    mCardsList[position].monthList = mViewModel.getMonthList(mCardsList[position].originMonthClient
                            ?: 0
                            , mCardsList[position].originYear ?: return)
                mCardsList[position].monthList?.let {
                    setListItems(it, mCardsList[position].currentMonthPosition)
                }
            }
        }
    }

    /**
     * The view model returns the initial rows and, for each card, its origin month and year and
     * the index of its month title row. These are copied onto mCardsList in order. The adapter's
     * setItems callback then loads the starting page through updatePosition.
     */
    private fun fillBottomList() {
        val result = mViewModel.fillBottomList(mList)
        result.bottomList?.let { mBottomList.addAll(it) }

        for (item in mCardsList) {
            val position = mCardsList.indexOf(item)
            item.originMonthClient = result.cardsMonthList?.get(position)?.first
            item.originYear = result.cardsMonthList?.get(position)?.second
            item.monthTitlePosition = result.monthPosition?.get(position) ?: 0
        }

        mCardsList[position].currentMonth = mCardsList[position].originMonthClient

        mTransactionsListPager.adapter = mTransactionsListAdapter
        mTransactionsListAdapter.setItems(mBottomList) {
            updatePosition(position)
        }
    }

    @Synchronized
    private fun prevMonth(cardTransactionResponse: CardWorldTransactionResponse?, index: Int, clientMonth: String?) {
        mResponseMap[index]?.prevMonthResponse = cardTransactionResponse
        mResponseMap[index]?.currentMonthClient = clientMonth
        mBottomList[index].removeAt(mBottomList[index].size - 1)
        mBottomList[index].addAll(mViewModel.updateTransactionsByMonth(cardTransactionResponse, mBottomList[index].size))

        mTransactionsListAdapter.mItems[index] = mBottomList[index]
        mTransactionsListAdapter.notifyItemChanged(index)

        mResponseMap[index]?.ifRequestTrigger = false
        removeInterests(index)

        isPrevMonth = true
    }

    @Synchronized
    private fun prevMonthError(empty: Boolean, index: Int, clientMonth: String?) {
        mResponseMap[index]?.prevMonthResponse = null
        mResponseMap[index]?.currentMonthClient = clientMonth
        mBottomList[index].removeAt(mBottomList[index].size - 1)
        mBottomList[index].addAll(mViewModel.prevMonthError(empty, index, mBottomList[index].size, mList?.get(index)?.data?.cardIdentification?.cardIssuingSPCode))

        mTransactionsListAdapter.mItems[index] = mBottomList[index]
        mTransactionsListAdapter.notifyItemChanged(index)

        mResponseMap[index]?.ifRequestTrigger = false

        isPrevMonth = true
    }

    /**
     * Reads the first debit date as yyyyMMdd; December becomes month 0 of the next year. For
     * example, "20241215" gives month 0 and year 2025, and "20240315" gives 3 and 2024. The page's
     * month title row then stops shimmering and shows the month name and year. When no usable date
     * exists, loadMonthCell is switched off so checkForData will not ask again. Either way,
     * checkForData then starts the transaction load.
     */
    private fun totalPrevMonth(response: CardWorldTotalPrevResponse?, index: Int) {
        if ((response?.debitDateList?.size ?: 0) > 0 && response?.debitDateList?.get(0)?.debitMonth != "0") {
            var month: Int? = ((response?.debitDateList?.get(0)?.debitMonth)?.parseToDate("yyyyMMdd")?.formatToPattern("MM"))?.toInt()
            var year: Int? = ((response?.debitDateList?.get(0)?.debitMonth)?.parseToDate("yyyyMMdd")?.formatToPattern("yyyy"))?.toInt()

            if (month == 12) {
                month = 0
                year = year?.plus(1)
            }

            mCardsList[index].originMonthClient = month
            mCardsList[index].originYear = year.toString()

            month?.let {
                mTransactionsListPager.post {
                    val monthText = StaticDataManager.mutualStaticData?.hebrewMonthsNames?.get(it).toString()
                    mBottomList[index][mCardsList[index].monthTitlePosition].shimmerTitle = false
                    mBottomList[index][mCardsList[index].monthTitlePosition].title = StaticDataManager.getStaticText(2765).findAndReplace(monthText + " " + year)
                    mTransactionsListAdapter.notifyItemChanged(index)
                }
            }
        } else {
            mCardsList[index].loadMonthCell = false
            mTransactionsListPager.post {
                mBottomList[index][mCardsList[index].monthTitlePosition].shimmerTitle = false
                mBottomList[index][mCardsList[index].monthTitlePosition].title = StaticDataManager.getStaticText(2771)
                mTransactionsListAdapter.notifyItemChanged(index)
            }

        }

        checkForData(index)
    }

    @Synchronized
    private fun loadMonthCell(suffix: String, index: Int) {
        mBottomList[index][mCardsList[index].monthTitlePosition].shimmerTitle = true
        mTransactionsListAdapter.notifyItemChanged(index)

        mViewModel.getTotalCardsPrevious(suffix, index)
    }

    /**
     * Handles only request code 25 from the charge flow: result OK or 2 closes this screen, and
     * result 6 starts the flow again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 25 && (resultCode == Activity.RESULT_OK || resultCode == 2)){
            finish()
        }
        else if (requestCode == 25 && resultCode == 6){
            val intent = Intent(this, UpCardChargeFlowActivity::class.java)
            intent.putExtra("placement", "credit_card_carusela_page")
            startActivityForResult(intent, 25)
        }
    }

    override fun onDestroy() {
        // Clears the subscription before the base class is destroyed, so no later view-model state
        // reaches the views.
        mCompositeDisposable.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * The bundle keys must match the ones initView reads. If the position is missing, the
         * activity finishes.
         */
        fun getTransactionCardIntent(context: Context, list: ArrayList<CardWorldItem>, position: Int): Intent {
            return Intent(context, CardWorldTransactionsActivity::class.java).putExtra("bundle", Bundle().apply {
                putParcelableArrayList("cardWorldCardList", list)
                putInt("cardWorldCardPosition", position)
            })
        }
    }

    override fun getViewModelClass(): Class<CardTransactionVM> {
        return CardTransactionVM::class.java
    }
}
