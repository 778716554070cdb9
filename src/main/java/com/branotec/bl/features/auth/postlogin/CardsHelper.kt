/*
 * Builds the dashboard summary cards (CardInfo) that follow login, from account data and from
 * separate credit-card and capital-market results. createWhatsNewCards walks one InitiationData
 * and adds at most one card per product, in a fixed order: deposits, foreign-currency deposits,
 * loans, foreign-currency loans, mortgage, then foreign-currency accounts. The credit-card path
 * runs createHashMapForCreditCard, then createInnerListData, then packData, which choose a card
 * layout from how the charges group by debit date. Two pieces of shared state are written along
 * the way: UserDataManager.showCreditCardFrameSolution and
 * UserDataManager.mCapitalMarketPortfolioData. All visible text comes from StaticDataManager by
 * numeric key, with placeholders filled in by findAndReplace.
 */
package com.branotec.bl.features.auth.postlogin

import android.util.ArrayMap
import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.data.StaticDataManager.getAndroidKey
import com.branotec.bl.data.StaticDataManager.getStaticText
import com.branotec.bl.data.UserDataManager
import com.branotec.bl.features.auth.postlogin.postlogindata.CapitalMarketPortfolioData
import com.branotec.bl.features.auth.postlogin.postlogindata.CreditCardData
import com.branotec.bl.features.auth.postlogin.postlogindata.CreditCardListData
import com.branotec.bl.model.CardInfo
import com.branotec.bl.model.ExtraInfo
import com.branotec.bl.model.response.postLogin.InitiationData
import com.branotec.utils.extenssion.CurrencyHelper
import com.branotec.utils.extenssion.dateFormat
import com.branotec.utils.extenssion.findAndReplace
import com.branotec.utils.extenssion.formatCurrency
import com.branotec.utils.extenssion.formatToPattern
import com.branotec.utils.extenssion.getCalendar
import com.branotec.utils.extenssion.parseToDate
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale
import java.util.SortedMap

/**
 * Holds no state of its own, so one instance can build cards for any number of responses; its only
 * side effects go to UserDataManager.
 */
class CardsHelper {
    /**
     * Returns an empty list when data is null, and it never returns null; the order of the blocks
     * below sets the order of the cards on screen.
     */
    fun createWhatsNewCards(data: InitiationData?): ArrayList<CardInfo> {
        val cardInfoList = arrayListOf<CardInfo>()
        data?.let { data ->
            if (data.deposits?.revaluatedDepositBalanceAmount != null && BigDecimal(data.deposits.revaluatedDepositBalanceAmount).compareTo(BigDecimal.ZERO) > 0 && BigDecimal(data.deposits.revaluatedDepositBalanceAmount).compareTo(BigDecimal("0.0")) != 0) {
                cardInfoList.add(
                    CardInfo(
                        getStaticText(29),
                        data.deposits.revaluatedDepositBalanceAmount.toString(),
                        currencyCode = 1,
                        worldID = 4,
                        lottieName = R.raw.card_savings_icon
                    )
                )
            }
            // Handles foreign-currency deposits under the same rule: the revaluated total must be
            // above zero.
            if (data.foreignCurrencyDeposits?.revaluatedForeignCurrencyDepositBalanceAmount != null && BigDecimal(data.foreignCurrencyDeposits.revaluatedForeignCurrencyDepositBalanceAmount).compareTo(
                    BigDecimal.ZERO
                ) > 0 && BigDecimal(data.foreignCurrencyDeposits.revaluatedForeignCurrencyDepositBalanceAmount).compareTo(
                    BigDecimal("0.0")
                ) > 0
            ) {
                val matahStaticData = data.foreignCurrencyDeposits?.specificCurrencyDeposits
                // With one or two currency entries, each currency gets its own row; with none, or
                // with three or more, a single card shows only the revaluated total.
                if (matahStaticData != null && matahStaticData.size <= 2 && matahStaticData.size != 0) {
                    cardInfoList.add(createForeignCurrency(data))
                } else {
                    cardInfoList.add(
                        CardInfo(
                            StaticDataManager.getStaticText(1938),
                            data.foreignCurrencyDeposits.revaluatedForeignCurrencyDepositBalanceAmount.toString(),
                            currencyCode = 1,
                            worldID = if (getAndroidKey("isForeignCurrencyDepositsWorldEnabled")) 10 else 1,
                            lottieName = R.raw.card_matah_savings_icon
                        )
                    )
                }
            }
            // Builds the loan card only when the total debt is strictly positive; its amount is
            // always loansDebtAmount, while the title and the footnote depend on the next payment.
            if (data.loans?.loansDebtAmount != null && BigDecimal(data.loans.loansDebtAmount).compareTo(BigDecimal.ZERO) > 0 && BigDecimal(
                    data.loans.loansDebtAmount
                ).compareTo(
                    BigDecimal("0.0")
                ) > 0
            ) {
                val nextPaymentData = data.loans
                // Calc next payment
                var nextMonthLoanData: String? = getStaticText(2478)
                var title = getStaticText(2478)
                var content = data.loans.loansDebtAmount.toString()
                // Calendar.MONTH is zero-based, so it indexes the month-name list directly, for
                // example index 2 for the third month.
                val monthText = StaticDataManager.mutualStaticData?.hebrewMonthsNames?.get(getCalendar().get(Calendar.MONTH)).toString()
                // Both values stay -1 when paymentMonth is missing or fails to parse as yyyyMMdd,
                // and the whole footnote block below is then skipped.
                var nexPayDate = -1
                var currentDate = -1
                if (nextPaymentData.paymentMonth != null) {
                    val tempDate = nextPaymentData.paymentMonth.parseToDate("yyyyMMdd")
                    if (tempDate != null) {
                        // Both sides are on a 1 to 12 scale: the MM part of paymentMonth, and the
                        // zero-based calendar month plus one.
                        nexPayDate = tempDate.formatToPattern("MM").toInt()
                        currentDate = getCalendar().get(Calendar.MONTH) + 1
                    }
                }
                // A positive amount due this month switches the title to text 30; a zero or
                // missing amount keeps text 2478.
                if (nextPaymentData.nextPaymentAmountInCurrentMonth != null && nextPaymentData.nextPaymentAmountInCurrentMonth.toString()
                        .toBigDecimal() > BigDecimal.ZERO
                ) {
                    title = getStaticText(30)
                }
                // The subtitle depends on how the payment month relates to the current month
                if (currentDate != -1) {
                    // Case one: the payment falls in the current month, nothing is due yet this
                    // month and there is no exact date, so the footnote names the month and the
                    // full nextPaymentAmount.
                    if (nextPaymentData.nextPaymentDate == null && nextPaymentData.paymentMonth != null && nexPayDate == currentDate && nextPaymentData.nextPaymentAmountInCurrentMonth != null && nextPaymentData.nextPaymentAmountInCurrentMonth.toString()
                            .toBigDecimal().compareTo(BigDecimal.ZERO) == 0
                    ) {
                        nextPaymentData.nextPaymentAmount?.let {
                            nextMonthLoanData =
                                getStaticText(1941).findAndReplace(
                                    monthText,
                                    CurrencyHelper().getCurrency(1) + it
                                )
                        }
                    }
                    // Case two: an amount is due in the current month, so the footnote shows the
                    // exact date as dd.MM.yy, or an empty string when nextPaymentDate is null,
                    // next to that amount.
                    if (nextPaymentData.nextPaymentAmountInCurrentMonth != null && nextPaymentData.nextPaymentAmountInCurrentMonth.toString()
                            .toBigDecimal() > BigDecimal.ZERO && nexPayDate == currentDate
                    ) {
                        nextMonthLoanData =
                            getStaticText(1942).findAndReplace(
                                nextPaymentData.nextPaymentDate?.let { it ->
                                    it.parseToDate("yyyyMMdd")?.let {
                                        it.formatToPattern("dd.MM.yy")
                                    }.toString()
                                } ?: "",
                                CurrencyHelper().getCurrency(1) + nextPaymentData.nextPaymentAmountInCurrentMonth.toString()
                            )
                    }
                    // Case three: the payment month is the one after the current month and nothing
                    // is due this month; for example, a current month index of 2 gives currentDate
                    // 3, which matches a paymentMonth whose MM part is 04.
                    if (nextPaymentData.nextPaymentAmountInCurrentMonth != null && nextPaymentData.nextPaymentAmountInCurrentMonth.toString()
                            .toBigDecimal().compareTo(BigDecimal.ZERO) == 0 && nexPayDate == currentDate + 1
                    ) {
                        nextPaymentData.nextPaymentAmount?.let {
                            nextMonthLoanData =
                                getStaticText(1943).findAndReplace(
                                    monthText,
                                    CurrencyHelper().getCurrency(1) + it
                                )
                        }
                    }
                    // Case four: the payment month is next month and an amount is already set;
                    // cases one and two exclude each other, as do three and four, so at most one
                    // case writes the footnote.
                    if (nextPaymentData.nextPaymentAmountInCurrentMonth != null && nextPaymentData.nextPaymentAmountInCurrentMonth.toString()
                            .toBigDecimal() > BigDecimal.ZERO && nexPayDate == currentDate + 1
                    ) {
                        var dateString = ""
                        nextPaymentData.nextPaymentDate?.let { it ->
                            dateString = it.parseToDate("yyyyMMdd")?.let { it.formatToPattern("dd.MM.yy") }.toString()
                        }
                        // Unlike the other three cases, the amount here is inserted without the
                        // currency symbol prefix.
                        nextMonthLoanData = getStaticText(1944).findAndReplace(dateString, nextPaymentData.nextPaymentAmountInCurrentMonth
                        )
                    }
                }
                cardInfoList.add(
                    CardInfo(
                        title,
                        content,
                        currencyCode = 1,
                        asterixDetails = nextMonthLoanData,
                        worldID = 5,
                        lottieName = R.raw.card_loan_icon
                    )
                )

            }
            // Foreign-currency loans follow the deposit pattern: there must be a positive total,
            // then a breakdown for one or two currencies and a single summary otherwise.
            if (data.foreignCurrencyLoans?.currencyLoanAmount != null && BigDecimal(data.foreignCurrencyLoans?.currencyLoanAmount.toString()).compareTo(
                    BigDecimal.ZERO
                ) > 0
            ) {
                val matahStaticData = data.foreignCurrencyLoans?.specificCurrencyLoans
                if (matahStaticData != null && matahStaticData.size <= 2 && matahStaticData.size != 0) {
                    cardInfoList.add(createLoansCurrency(data))
                } else {
                    // The summary card sets no worldID, so it keeps whatever default CardInfo
                    // defines.
                    cardInfoList.add(
                        CardInfo(
                            StaticDataManager.getStaticText(1945),
                            data.foreignCurrencyLoans.currencyLoanAmount.toString(),
                            currencyCode = 1,
                            details = StaticDataManager.getStaticText(1966),
                            lottieName = R.raw.card_loan_icon
                        )
                    )
                }
            }
            // The mortgage card shows revaluedBalance as its amount; paymentAmount, which must be
            // positive, only feeds the subtitle.
            if (data.mortgage?.paymentAmount != null && BigDecimal(data.mortgage?.paymentAmount.toString()).compareTo(
                    BigDecimal.ZERO
                ) > 0
            ) {
                // The leading space separates the formatted amount from the month text it is
                // appended to on the next line.
                var content = data.mortgage.paymentAmount.formatCurrency()
                content = " $content"

                val nextPaymentAmount = getStaticText(1950).findAndReplace(StaticDataManager.mutualStaticData?.hebrewMonthsNames?.get(getCalendar().get(Calendar.MONTH)).toString()) + content
                // With the remote flag isMortgageWorldEnabled off, the card gets target -2 instead
                // of 9.
                val extraInfo: Int =
                    if (getAndroidKey("isMortgageWorldEnabled")) 9 else -2


                cardInfoList.add(
                    CardInfo(
                        StaticDataManager.getStaticText(1949),
                        data.mortgage.revaluedBalance,
                        currencyCode = 1,
                        subTitle = nextPaymentAmount,
                        lottieName = R.raw.card_home_icon,
                        worldID = extraInfo
                    )
                )
            }
            // Foreign-currency accounts need the exist switch set to 1 and a nonzero balance;
            // unlike the other products, a negative balance also produces a card, shown in its own
            // revaluated currency code.
            data.foreignCurrency?.let { foreignCurrency ->
                if (foreignCurrency.currencyExistSwitch == 1 && foreignCurrency.totalRevaluatedCurrentBalance != null && (BigDecimal(
                        foreignCurrency.totalRevaluatedCurrentBalance.toString()
                    ).compareTo(BigDecimal.ZERO) < 0 || BigDecimal(foreignCurrency.totalRevaluatedCurrentBalance.toString()).compareTo(
                        BigDecimal.ZERO
                    ) > 0)
                ) {
                    cardInfoList.add(
                        CardInfo(
                            StaticDataManager.getStaticText(1951),
                            foreignCurrency.totalRevaluatedCurrentBalance,
                            currencyCode = foreignCurrency.revaluatedCurrencyCode,
                            details = StaticDataManager.getStaticText(1972),
                            worldID = 6,
                            lottieName = R.raw.card_matah_icon
                        )
                    )
                }
            }
        }
        return cardInfoList
    }

    /**
     * Builds the per-currency loan card; callers reach it only after checking that
     * specificCurrencyLoans is non-null with one or two entries, which the !! below relies on.
     */
    private fun createLoansCurrency(data: InitiationData): CardInfo {
        val extraInfoArray = arrayListOf<ExtraInfo>()
        val validityDate = data.foreignCurrencyLoans?.foreignCurrencyLoansValidityDate?.let {
            it.parseToDate("yyyyMMdd")
        }
        val date = if (validityDate != null) {
            validityDate.formatToPattern("dd.MM.yy")
        } else {
            null
        }
        // Each currency loan becomes one row, titled with text 1946 plus the currency's long name,
        // or an empty name when that is missing.
        data.foreignCurrencyLoans?.specificCurrencyLoans!!.forEach {
            extraInfoArray.add(
                ExtraInfo(
                    getStaticText(1946).findAndReplace(it.creditCurrencyInfo?.currencyLongDescription ?: ""),
                    it.foreignCurrencyLoansBalanceTotalAmount.toString(),
                    debitCurrencyCode = it.creditCurrencyInfo?.currencyCode,
                    debitCurrencyTextExplanation = it.creditCurrencyInfo?.currencyShortedDescription,
                    isForeignCardType = true
                )
            )
        }
        // This card carries no top-level amount; the total is only visible through the rows in
        // extraInfoInnerList.
        return CardInfo(
            StaticDataManager.getStaticText(1968),
            details = StaticDataManager.getStaticText(1966),
            extraInfoInnerList = extraInfoArray,
            isForeignLoansView = true,
            lottieName = R.raw.card_matah_loan_icon
        )
    }

    /**
     * Builds the per-currency deposit card under the same precondition as createLoansCurrency, a
     * non-null list of one or two deposits.
     */
    private fun createForeignCurrency(data: InitiationData): CardInfo {
        val extraInfoArray = arrayListOf<ExtraInfo>()
        data.foreignCurrencyDeposits?.specificCurrencyDeposits!!.forEach {
                // The currency label goes into debitCurrencyTextExplanation, not into the row
                // title, which stays null; a missing or empty long name leaves the label empty
                // instead of an unfilled template.
                val title = if (it.currencyInfo?.currencyLongDescription.isNullOrEmpty()) {
                    ""
                } else {
                    getStaticText(1940).findAndReplace(it.currencyInfo?.currencyLongDescription ?: "").toString()
                }
                extraInfoArray.add(
                    ExtraInfo(
                        title = null,
                        amount = it.foreignCurrencyDepositCurrentBalanceAmount.toString(),
                        debitCurrencyCode = it.currencyInfo?.currencyCode,
                        debitCurrencyTextExplanation = title,
                        isForeignCardType = true
                    )
                )
            }
        return CardInfo(
            StaticDataManager.getStaticText(1967),
            extraInfoInnerList = extraInfoArray,
            isForeignLoansView = true,
            worldID = if (getAndroidKey("isForeignCurrencyDepositsWorldEnabled")) 10 else 1,
            lottieName = R.raw.card_matah_savings_icon
        )
    }

    /**
     * Returns the credit-card summary card and, as a side effect, recomputes
     * UserDataManager.showCreditCardFrameSolution, which starts from false on every call.
     */
    fun createHashMapForCreditCard(returnValue: CreditCardListData): CardInfo {
        val hashMapDebit = hashMapOf<String, ArrayList<CreditCardData>>()
        UserDataManager.showCreditCardFrameSolution = false
        // A null or empty charge list skips all of the work below and returns the same placeholder
        // layout that emptyCreditCard builds, leaving the flag false.
        if (returnValue.relatedCharges.isNullOrEmpty() == false) {
            returnValue.relatedCharges?.forEach {
                val currencyHebrewName = CurrencyHelper().getCurrencyHebrewName(it.debitCurrencyCode)
                // Writes each charge's currency explanation in place: codes 0 and 1, 19 and 100
                // pick templates 68, 69 and 70, each wrapped in 2783. Any other code keeps its
                // existing text, and a currency with no Hebrew name gets null.
                when (it.debitCurrencyCode) {
                    0, 1 -> {
                        it.debitCurrencyTextExplanation =
                            currencyHebrewName?.let { name ->
                                getStaticText(68).findAndReplace(name)?.let { it1 ->
                                    getStaticText(2783).findAndReplace(it1)
                                }
                            }
                    }
                    19 -> {
                        it.debitCurrencyTextExplanation =
                            currencyHebrewName?.let { name ->
                                getStaticText(69).findAndReplace(name)?.let { it1 ->
                                    getStaticText(2783).findAndReplace(it1)
                                }
                            }
                    }
                    100 -> {
                        it.debitCurrencyTextExplanation =
                            currencyHebrewName?.let { name ->
                                getStaticText(70).findAndReplace(name)?.let { it1 ->
                                    getStaticText(2783).findAndReplace(it1)
                                }
                            }
                    }
                }
                if (hashMapDebit.containsKey(it.debitDate)) {
                    hashMapDebit[it.debitDate]?.add(it)
                } else {
                    if (it.debitDate != null) {
                        hashMapDebit.put(it.debitDate.toString(), arrayListOf(it))
                    }
                }
                // The flag turns on as soon as any charge has a debitAmount that parses to a
                // number above zero; amounts that are missing or not numeric are ignored.
                if (it.debitAmount != null && it.debitAmount.toFloatOrNull() != null && it.debitAmount.toFloatOrNull()!! > 0.0f) {
                    if (UserDataManager.showCreditCardFrameSolution == false) {
                        UserDataManager.showCreditCardFrameSolution = true
                    }
                }
            }
            // This has to run after the loop above, because createInnerListData copies the
            // currency explanations that the loop just wrote into the rows.
            val data = createInnerListData(returnValue)
            // Only the single-charge layout in packData gives the card an amount, so in that case
            // the flag is decided by that amount; in every other layout the value from the loop
            // stands.
            if (data.amount?.toFloatOrNull() != null) {
                UserDataManager.showCreditCardFrameSolution = data.amount.toFloatOrNull()!! > 0.0
            }
            return data
        } else {
            return CardInfo(
                StaticDataManager.getStaticText(28),
                subTitle = StaticDataManager.getStaticText(2603),
                worldID = 3,
                lottieName = R.raw.card_credit_icon
            )
        }
    }

    /**
     * Chooses one of four card layouts. It expects groups made by createInnerListData, where each
     * list starts with a header row that holds only the date, so a size of 2 means one charge on
     * that date and a size above 2 means several.
     */
    private fun packData(
        hashMap: SortedMap<String, ArrayList<ExtraInfo>>,
        returnValue: CreditCardListData
    ): CardInfo {
        // The flag is set when at least one debit date has two or more charges.
        var findMoreThan2 = false
        val allItems = arrayListOf<ExtraInfo>()
        hashMap.forEach {
            if (it.value.size > 2) {
                findMoreThan2 = true
            }
        }
        // The groups are joined in ascending date order, since the map passed in is sorted, so
        // each header comes just before its own charges.
        hashMap.forEach {
            allItems.addAll(it.value)
        }
        // Layout one: several charges that all fall on a single date. The date moves out of the
        // header row into the subtitle, and only the charges are listed.
        return if (findMoreThan2 && hashMap.size == 1) {
            // The title has the form yyyyMMdd and is shown as dd.MM, so it reads as day and month.
            val theDate: String = allItems[0].title.toString().dateFormat("yyyyMMdd", "dd.MM")
            allItems.removeAt(0)
            // These rows use templates 1963 and 1964 instead of 2783; the codes 19 and 100 share
            // 1964, and only rows with a matching code lose their title.
            allItems.forEach {
                val currencyHebrewName = CurrencyHelper().getCurrencyHebrewName(it.debitCurrencyCode)
                when (it.debitCurrencyCode) {
                    0, 1 -> {
                        it.title = null
                        it.debitCurrencyTextExplanation =
                            currencyHebrewName?.let { name ->
                                getStaticText(68).findAndReplace(name)?.let { it1 ->
                                    getStaticText(1963).findAndReplace(it1)
                                }
                            }
                    }
                    19 -> {
                        it.title = null
                        it.debitCurrencyTextExplanation =
                            currencyHebrewName?.let { name ->
                                getStaticText(69).findAndReplace(name)?.let { it1 ->
                                    getStaticText(1964).findAndReplace(it1)
                                }
                            }
                    }
                    100 -> {
                        it.title = null
                        it.debitCurrencyTextExplanation =
                            currencyHebrewName?.let { name ->
                                getStaticText(70).findAndReplace(name)?.let { it1 ->
                                    getStaticText(1964).findAndReplace(it1)
                                }
                            }
                    }
                }
            }
            // The date prefix is added only when a date was actually produced, so an empty date
            // does not leave a dangling prefix.
            val subTitle = if (theDate == "") {
                "${getStaticText(1960)} $theDate\n${getStaticText(1961)}"
            } else {
                "${getStaticText(1960)} ל-$theDate\n${getStaticText(1961)}"
            }
            CardInfo(
                getStaticText(2461),
                subDetails = subTitle,
                extraInfoInnerList = allItems,
                isCardListVisible = true,
                worldID = 3,
                lottieName = R.raw.card_credit_icon
            )
        } else if (findMoreThan2) {
            // Layout two: several dates, and at least one of them has multiple charges. Headers
            // stay in the list, so each date still labels its group, and the subtitle omits any
            // date.
            allItems.forEach {
                val currencyHebrewName = CurrencyHelper().getCurrencyHebrewName(it.debitCurrencyCode)
                when (it.debitCurrencyCode) {
                    0, 1 -> {
                        it.title = null
                        it.debitCurrencyTextExplanation =
                            currencyHebrewName?.let { name ->
                                getStaticText(68).findAndReplace(name)?.let { it1 ->
                                    getStaticText(1963).findAndReplace(it1)
                                }
                            }
                    }
                    19 -> {
                        it.title = null
                        it.debitCurrencyTextExplanation =
                            currencyHebrewName?.let { name ->
                                getStaticText(69).findAndReplace(name)?.let { it1 ->
                                    getStaticText(1964).findAndReplace(it1)
                                }
                            }
                    }
                    100 -> {
                        it.title = null
                        it.debitCurrencyTextExplanation =
                            currencyHebrewName?.let { name ->
                                getStaticText(70).findAndReplace(name)?.let { it1 ->
                                    getStaticText(1964).findAndReplace(it1)
                                }
                            }
                    }
                }
            }
            val subTitle = "${getStaticText(1960)}\n${getStaticText(1961)}"
            CardInfo(
                getStaticText(2461),
                subTitle = subTitle,
                subDetails = "",
                extraInfoInnerList = allItems,
                isCardListVisible = true,
                worldID = 3,
                lottieName = R.raw.card_credit_icon
            )
        } else if (allItems.size == 2) {
            // Layout three: exactly one charge on one date, shown as the card's own amount and
            // currency; after the header is removed, index 0 is that charge.
            val theDate: String = allItems[0].title.toString().dateFormat("yyyyMMdd", "dd.MM")
            allItems.removeAt(0)
            val subTitle = if (theDate == "") {
                "${getStaticText(1960)} $theDate\n${getStaticText(1961)}"
            } else {
                "${getStaticText(1960)} ל-$theDate\n${getStaticText(1961)}"
            }
            CardInfo(
                getStaticText(2461),
                allItems[0].amount,
                allItems[0].debitCurrencyCode,
                subDetails = subTitle,
                isCardListVisible = true,
                worldID = 3,
                lottieName = R.raw.card_credit_icon
            )
        } else {
            // Layout four covers everything else, such as one charge on each of several dates, or
            // an empty charge list. The grouped rows are discarded and rebuilt as one row per
            // charge, sorted by debitDate, without headers or currency explanations.
            allItems.clear()
            val sortedCharges = returnValue.relatedCharges?.sortedBy { it.debitDate }
            val subTitle = "${getStaticText(1960)}\n${getStaticText(1961)}"
            sortedCharges?.forEach {
                allItems.add(
                    ExtraInfo(
                        title = it.debitDate,
                        amount = it.debitAmount,
                        debitCurrencyCode = it.debitCurrencyCode
                    )
                )
            }
            CardInfo(
                getStaticText(2461),
                subDetails = subTitle,
                extraInfoInnerList = allItems,
                isCardListVisible = true,
                worldID = 3,
                lottieName = R.raw.card_credit_icon
            )
        }
    }


    /**
     * Groups the charges by debitDate into lists that start with a header row holding only the
     * date, then passes them to packData. For example, two charges on one date and one on another
     * give lists of size 3 and 2.
     */
    fun createInnerListData(returnValue: CreditCardListData): CardInfo {
        // The initial capacity is the number of charges, or 0 when the list is null, which simply
        // leaves the map empty.
        val hashMap = ArrayMap<String, ArrayList<ExtraInfo>>(returnValue.relatedCharges?.size ?: 0)
        returnValue.relatedCharges?.forEach {
            if (hashMap.containsKey(it.debitDate)) {
                hashMap[it.debitDate]?.add(
                    ExtraInfo(
                        title = it.debitDate,
                        amount = it.debitAmount,
                        debitCurrencyCode = it.debitCurrencyCode,
                        debitCurrencyTextExplanation = it.debitCurrencyTextExplanation
                    )
                )
            } else {
                // A new date first receives a header row whose title is the date; packData later
                // either lifts the header into the subtitle or keeps it as a group label.
                hashMap.put(it.debitDate, arrayListOf(ExtraInfo(title = it.debitDate)))
                hashMap[it.debitDate]?.add(
                    ExtraInfo(
                        title = it.debitDate,
                        amount = it.debitAmount,
                        debitCurrencyCode = it.debitCurrencyCode,
                        debitCurrencyTextExplanation = it.debitCurrencyTextExplanation
                    )
                )
            }
        }
        // The keys are ordered as date strings, with charges that lack a date keyed under null and
        // placed first.
        val sortedMap = hashMap.toSortedMap(nullsFirst<String>())
        return packData(sortedMap, returnValue)
    }

    /**
     * Stores the portfolio in UserDataManager for later use, then builds the market card with the
     * daily change shown as an unsigned two-decimal percentage followed by its sign.
     */
    fun capitalMarketSuccess(capitalSuccess: CapitalMarketPortfolioData): CardInfo {
        UserDataManager.mCapitalMarketPortfolioData = capitalSuccess
        val percentData = capitalSuccess.securitiesPortfolioDailyChangePercent?.toBigDecimal()
        var percentDataShow = percentData

        var sign = ""
        // A positive change gets +, a negative one gets -; a zero change, or no change value at
        // all, shows 0.00 with no sign.
        if (percentData?.compareTo(BigDecimal.ZERO) != null && percentData.compareTo(BigDecimal.ZERO) > 0) {
            sign = "+"

        } else if (percentData?.compareTo(BigDecimal.ZERO) != null && percentData.compareTo(
                BigDecimal.ZERO
            ) < 0
        ) {
            sign = "-"
            // The magnitude is shown and the sign is carried separately, so -1.234 becomes 1.234
            // here and reads 1.23% after formatting.
            percentDataShow = percentData.multiply(BigDecimal.valueOf(-1))
        } else {
            percentDataShow = BigDecimal("0.00")
        }

        // Locale.US always gives a dot as the decimal separator, whatever the device locale is.
        val formatPercentData = String.format(Locale.US, "%.2f", percentDataShow)
        val percentShow = "$formatPercentData%"
        // The sign is added after the filled template, not in front of the number.
        val percentText = "${getStaticText(1937).findAndReplace(percentShow)}$sign"
        return CardInfo(
            title = getStaticText(1936),
            amount = capitalSuccess.investmentPortfolioTotalValue,
            currencyCode = 1,
            details = percentText,
            isCapitalMarketView = true,
            worldID = 7,
            lottieName = R.raw.card_stock_icon
        )
    }

    /**
     * A placeholder market card with the same title and target as capitalMarketSuccess, but with
     * no amount and the shared empty subtitle 2603.
     */
    fun emptyCapitalCard(): CardInfo {
        return CardInfo(
            title = getStaticText(1936),
            subTitle = StaticDataManager.getStaticText(2603),
            worldID = 7,
            lottieName = R.raw.card_stock_icon
        )
    }

    /**
     * A placeholder credit-card card, identical to the one createHashMapForCreditCard returns when
     * there are no charges.
     */
    fun emptyCreditCard(): CardInfo {
        return CardInfo(
            title = getStaticText(28),
            subTitle = StaticDataManager.getStaticText(2603),
            worldID = 3,
            lottieName = R.raw.card_credit_icon
        )
    }

    /** The credit card that was loaded, or the empty card when nothing was. */
    fun creditCardOrEmpty(creditCardList: CreditCardListData): CardInfo {
        // This call also resets and recomputes UserDataManager.showCreditCardFrameSolution, even
        // when the empty card is what gets returned.
        val info = createHashMapForCreditCard(creditCardList)
        return if (info.isEmpty) emptyCreditCard() else info
    }
}
