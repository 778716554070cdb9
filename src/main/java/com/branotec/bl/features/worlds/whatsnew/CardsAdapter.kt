/*
 * Shows a home-screen list of card summaries, with one row layout and holder per kind of CardInfo.
 * getItemViewType reads the item's flags and picks a view-type number. The base adapter uses that
 * number for getLayoutId and instantiateViewHolder, so the three mappings must stay in step. Each
 * holder's bind fills its views from the item and forwards row clicks to onCardClickListener. The
 * credit-card holder is the only one that builds child views, and it keeps a list of them so a
 * recycled row can be cleared before it is filled again.
 */
package com.branotec.bl.features.worlds.whatsnew

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.features.auth.postlogin.postlogindata.CreditCardData
import com.branotec.bl.model.CardInfo
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.gone
import com.branotec.utils.extenssion.visible
import com.branotec.utils.recycler.BaseRecyclerAdapter
import com.branotec.utils.widgets.AutoResizeTextViewCompat

class CardsAdapter : BaseRecyclerAdapter<CardInfo, BaseRecyclerAdapter.BaseViewHolder<CardInfo>, CommDiff>(),
    LifecycleObserver {

    /**
     * View-type numbers returned by getItemViewType and matched in getLayoutId and getViewHolder.
     * The values 2 and 4 are not used, and no two constants share a value.
     */
    private var LOADING_TYPE = 0
    private var FOREIGN_LOANS = 3
    private var REGULAR_VIEW = 1
    private var CREDIT_CARD_VIEW = 5
    private var CREDIT_CARD_REGULAR_VIEW = 6

    override fun getDiffUtilCallback(): CommDiff {
        return CommDiff()
    }

    /**
     * Read when a row is clicked, not when it is bound, so it can be set or replaced after rows
     * are shown. While it is null, clicks do nothing.
     */
    var onCardClickListener: ((card: CardInfo) -> Unit)? = null

    override fun instantiateViewHolder(view: View, viewType: Int): BaseViewHolder<CardInfo> {
        return getViewHolder(view, viewType)
    }

    /**
     * REGULAR_VIEW and CREDIT_CARD_REGULAR_VIEW both inflate the simple card layout, so the two
     * holders look up the same view ids. Any unmatched type falls back to the shimmer layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return if (viewType == LOADING_TYPE) R.layout.item_loader_data
        else if(viewType == FOREIGN_LOANS) R.layout.item_home_page_foreign_currency_deposit
        else if(viewType == REGULAR_VIEW) R.layout.item_home_page_simple_card
        else if(viewType == CREDIT_CARD_VIEW) R.layout.item_home_page_credit_card
        else if(viewType == CREDIT_CARD_REGULAR_VIEW) R.layout.item_home_page_simple_card
         else R.layout.item_general_transaction_shimmer

    }

    /**
     * Flags are checked in order, and the first one that is true wins. For example, an item with
     * both isRegularView and isCreditCardView set gets REGULAR_VIEW (1). An item with no flag set
     * also gets REGULAR_VIEW.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mItems[position].isLoading) LOADING_TYPE
        else if (mItems[position].isForeignLoansView) FOREIGN_LOANS
        else if (mItems[position].isRegularView) REGULAR_VIEW
        else if (mItems[position].isCreditCardView) CREDIT_CARD_VIEW
        else if (mItems[position].isCreditCardRegularView) CREDIT_CARD_REGULAR_VIEW
        else REGULAR_VIEW
    }

    /**
     * Must pair each type with a holder whose view ids exist in the layout getLayoutId chose for
     * that type. Unknown types get the shimmer holder, matching the shimmer layout fallback.
     */
    private fun getViewHolder(view: View, viewType: Int): BaseViewHolder<CardInfo> {
        return if (viewType == LOADING_TYPE) ShimmerHolder(
            view
        )
        else if(viewType == FOREIGN_LOANS) ForeignCurrencyDepositHolder(view)
        else if(viewType == REGULAR_VIEW) RegularViewHolder(view)
        else if(viewType == CREDIT_CARD_VIEW) CreditCardViewHolder(view)
        else if(viewType == CREDIT_CARD_REGULAR_VIEW) CreditCardRegularViewHolder(view)
        else ShimmerHolder(view)
    }

    /**
     * Placeholder row for loading items, so bind leaves the view untouched.
     */
    inner class ShimmerHolder constructor(itemsView: View) : BaseViewHolder<CardInfo>(itemsView) {
        override fun bind(data: CardInfo, position: Int) {}
    }

    inner class RegularViewHolder constructor(itemsView: View) : BaseViewHolder<CardInfo>(itemsView) {
        private val titleTextView = itemsView.findViewById<AppCompatTextView>(R.id.home_page_card_title)
        private val amountTextView = itemsView.findViewById<AutoResizeTextViewCompat>(R.id.home_page_card_amount)
        private val detailsTextView: AppCompatTextView = itemsView.findViewById(R.id.home_page_card_details)
        private val homePageCardDetailsAsterix: AppCompatTextView = itemsView.findViewById(R.id.home_page_card_details_asterix)
        private val itemsViewCurrent = itemsView

        /**
         * Every bind resets text and visibility for details and asterix, so a recycled row does
         * not keep the previous item's state.
         */
        override fun bind(data: CardInfo, position: Int) {
            titleTextView.text = data.title
            val curr = CurrencyHelper()
            // When the item has no currency code, code 1 is used for the currency lookup.
            val currencyCode = (data.currencyCode ?: 1)
            val currencyCodeText = curr.getCurrency(currencyCode).toString()
            data.amount?.let {
                amountTextView.formatCurrency(it, 0.7f, currencyCodeText)
                // Called after formatCurrency replaces the text, so the auto-resizing view fits it
                // to the new text.
                amountTextView.resizeText(amountTextView.text)
            }
            if (!data.details.isNullOrEmpty()){
                detailsTextView.visible()
                detailsTextView.text = data.details
            }else{
                detailsTextView.gone()
            }
            if (!data.asterixDetails.isNullOrEmpty()){
                homePageCardDetailsAsterix.visible()
                homePageCardDetailsAsterix.text = data.asterixDetails
            }else{
                homePageCardDetailsAsterix.gone()
            }
            itemsViewCurrent.setOnClickListener {
                onCardClickListener?.invoke(data)
            }
        }
    }

    /**
     * Shows up to two foreign-currency lines, each with a name and a formatted sum, inside an
     * inner layout.
     */
    inner class ForeignCurrencyDepositHolder constructor(itemsView: View) : BaseViewHolder<CardInfo>(itemsView) {
        private val titleTextView = itemsView.findViewById<AppCompatTextView>(R.id.home_page_foreign_deposit_card_title)
        val detailsAsterixTextView: AppCompatTextView = itemsView.findViewById(R.id.home_page_card_details_asterix)
        private val homePageInsideText: AppCompatTextView = itemsView.findViewById(R.id.home_page_inside_text_f)
        private val homePageInsideSum: AppCompatTextView = itemsView.findViewById(R.id.home_page_inside_sum_f)
        private val homePageInsideTextSec: AppCompatTextView = itemsView.findViewById(R.id.home_page_inside_text_s)
        private val homePageInsideSumSec: AppCompatTextView = itemsView.findViewById(R.id.home_page_inside_sum_s)
        private val homePageInsideLinearLayout: LinearLayout = itemsView.findViewById(R.id.home_page_inside_linearLayout)
        private val homePageInsideLinearLayoutHor1: ConstraintLayout = itemsView.findViewById(R.id.home_page_inside_linearLayout_hor1)
        private val homePageInsideLinearLayoutHor2: ConstraintLayout = itemsView.findViewById(R.id.home_page_inside_linearLayout_hor2)

        private val itemsViewCurrent = itemsView

        override fun bind(data: CardInfo, position: Int) {

            // The click listener is set before the foreignData check, so the row stays clickable
            // even when the item has no foreign data.
            itemsViewCurrent.setOnClickListener {
                onCardClickListener?.invoke(data)
            }

            titleTextView.text = data.title
            // The inner layout is made visible only when foreignData is non-null.
            data.foreignData?.let { foreignData ->
                homePageInsideLinearLayout.visible()
                // With one entry, only the first row is shown and the second row is hidden.
                if (foreignData.size == 1) {
                    homePageInsideLinearLayoutHor1.visible()
                    homePageInsideLinearLayoutHor2.gone()
                    val curr1 = CurrencyHelper()
                    val currencyCodeText1 = curr1.getCurrency(foreignData[0].currencyCode).toString()
                    // The row name is subTitle passed through findAndReplace with the short
                    // currency description. If that description is null, the name is null and the
                    // text is cleared.
                    val firstItemName = foreignData[0].currencyShortedDescription?.let { foreignData[0].subTitle.findAndReplace(it) }
                    homePageInsideText.text  = firstItemName
                    homePageInsideSum.formatCurrency(foreignData[0].subSum, 0.7f, currencyCodeText1)

                }else if (foreignData.size == 2) {
                    homePageInsideLinearLayoutHor1.visible()
                    homePageInsideLinearLayoutHor2.visible()
                    val curr = CurrencyHelper()
                    val currencyCodeText = curr.getCurrency(foreignData[0].currencyCode).toString()
                    homePageInsideText.text = foreignData[0].currencyShortedDescription?.let { foreignData[0].subTitle.findAndReplace(it) }
                    homePageInsideSum.formatCurrency(foreignData[0].subSum, 0.7f, currencyCodeText)

                    val curr1 = CurrencyHelper()
                    val currencyCodeText1 = curr1.getCurrency(foreignData[1].currencyCode).toString()
                    val item1Name = foreignData[1].currencyShortedDescription?.let { foreignData[1].subTitle.findAndReplace(it) }
                    homePageInsideTextSec.text  = item1Name
                    homePageInsideSumSec.formatCurrency(foreignData[1].subSum, 0.7f, currencyCodeText1)
                }

                // The asterix note is set only when the item has both foreign data and a non-null
                // asterixDetails.
                data.asterixDetails?.let {
                    detailsAsterixTextView.visible()
                    detailsAsterixTextView.text = it
                }
            }
        }
    }

    /**
     * Builds one header block per entry of the item's creditCardsInfo map. Each block holds one
     * inner row per CreditCardData, and every block is added to a shared container.
     */
    inner class CreditCardViewHolder constructor(itemsView: View) : BaseViewHolder<CardInfo>(itemsView) {
        private val titleTextView = itemsView.findViewById<AppCompatTextView>(R.id.home_page_credit_card_title)
        private val homePageCreditCardSubTitle = itemsView.findViewById<AppCompatTextView>(R.id.home_page_credit_card_sub_title)
        private val itemHomePageAdapterAsterixText: AppCompatTextView = itemsView.findViewById(R.id.item_home_page_adapter_asterix_text)
        val itemsViewCurrent = itemsView
        val homePageLinearLayoutContainer : LinearLayoutCompat = itemsView.findViewById(R.id.homePageLinearLayoutContainer)
        private var firstItem = true
        /**
         * Holds the header views this holder added to the container, so the next bind can remove
         * exactly those views.
         */
        private val addedHeaderViews = mutableListOf<View>()

        override fun bind(data: CardInfo, position: Int) {
            titleTextView.text = data.title
            homePageCreditCardSubTitle.text = data.subDetails
            val creditCardsInfo: MutableMap<String, ArrayList<CreditCardData>>? = data.creditCardsInfo?.returnValue
            val formatedDate: String? = data.creditCardsInfo?.formatedDate

            itemsViewCurrent.setOnClickListener {
                onCardClickListener?.invoke(data)
            }

            // Removes the headers from the previous bind before adding new ones. Without this, a
            // recycled row would show the old item's headers as well as the new ones.
            addedHeaderViews.forEach { homePageLinearLayoutContainer.removeView(it) }
            addedHeaderViews.clear()
            creditCardsInfo?.forEach { item ->
                val headerView = LayoutInflater.from(itemsViewCurrent.context).inflate(R.layout.item_home_page_credit_cards_adapter_header, null, false) as ConstraintLayout
                val headerText: AppCompatTextView = headerView.findViewById(R.id.item_home_page_adapter_date_title)
                val innerCardsContainer: LinearLayoutCompat = headerView.findViewById(R.id.inner_cards_items_container)
                val listOfCardsData: java.util.ArrayList<CreditCardData> = item.value
                // The date header is shown only when neither creditCardSameCurrencyInArray nor
                // creditCardSameDebit is set.
                if (!data.creditCardSameCurrencyInArray && !data.creditCardSameDebit){
                    headerText.visible()
                    // The map key is read as yyyyMMdd and reformatted to dd.MM. The result is then
                    // put into the static text with findAndReplace.
                    val date = item.key.dateFormat("yyyyMMdd", "dd.MM")
                    headerText.text = StaticDataManager.getStaticText(1962).findAndReplace(date)
                }else{
                    headerText.gone()
                }
                listOfCardsData.forEach { innerData: CreditCardData ->
                    val innerItem = LayoutInflater.from(headerView.context).inflate(R.layout.item_home_page_credit_cards_adapter_item,null,false) as ConstraintLayout
                    val innerText: AppCompatTextView = innerItem.findViewById(R.id.item_home_page_adapter_text)
                    // In the same-currency case, each inner row shows the date text. Otherwise it
                    // shows the debit's own explanation text.
                    if (data.creditCardSameCurrencyInArray){
                        // date
                        val date = item.key.dateFormat("yyyyMMdd", "dd.MM")
                        // formatedDate only decides whether the text is set. When it is null the
                        // row text becomes null, and when it is non-null the date comes from the
                        // map key.
                        innerText.text = formatedDate?.let { StaticDataManager.getStaticText(1962).findAndReplace(date) }

                    }else{
                        // text explain
                        innerText.text = innerData.debitCurrencyTextExplanation
                    }
                    val innerSum: AppCompatTextView = innerItem.findViewById(R.id.item_home_page_adapter_sum)
                    val curr: String = CurrencyHelper().getCurrency(innerData.debitCurrencyCode).toString()
                    // The sum is formatted only when debitAmount is non-null, using the currency
                    // of that debit.
                    innerData.debitAmount?.let {
                        innerSum.formatCurrency(it,0.7f,curr)
                    }
                    innerCardsContainer.addView(innerItem)
                }
                homePageLinearLayoutContainer.addView(headerView)
                // Recorded so the next bind can remove this header.
                addedHeaderViews.add(headerView)
            }
            itemHomePageAdapterAsterixText.text = data.details
        }
    }

    inner class CreditCardRegularViewHolder constructor(itemsView: View) : BaseViewHolder<CardInfo>(itemsView) {
        private val titleTextView = itemsView.findViewById<AppCompatTextView>(R.id.home_page_card_title)
        val homePageCardAmount = itemsView.findViewById<AutoResizeTextViewCompat>(R.id.home_page_card_amount)
        private val homePageCardDetails: AppCompatTextView = itemsView.findViewById(R.id.home_page_card_details)
        private val itemsViewCurrent = itemsView

        /**
         * Shows one amount for the item, taken from the credit-card debits.
         */
        override fun bind(data: CardInfo, position: Int) {
            titleTextView.text = data.title
            homePageCardDetails.text = data.subDetails
            homePageCardDetails.visible()
            val creditCardsInfo: MutableMap<String, ArrayList<CreditCardData>>? = data.creditCardsInfo?.returnValue
            // Each debit with a non-null amount overwrites the amount text. The last such debit in
            // map and list iteration order is the one left on screen. With no debits, the amount
            // view is not changed.
            creditCardsInfo?.forEach {
                it.value.forEach {
                    val currCode = CurrencyHelper().getCurrency(it.debitCurrencyCode).toString()
                    it.debitAmount?.let { it1 ->
                        homePageCardAmount.formatCurrency(it1,  0.7f, currCode)
                        homePageCardAmount.resizeText(homePageCardAmount.text)
                    }
                }
            }

            itemsViewCurrent.setOnClickListener {
                onCardClickListener?.invoke(data)
            }
        }
    }
}
