/*
 * Holds the mutable, parcelable state of a currency exchange flow: balances, the chosen
 * currencies, amount, rate fixing, commission method, PDF data, a comment, step error flags and
 * five string slots. Every value is a constructor property with a default, so an empty instance
 * can be made first and then filled in as the flow advances.
 */
package com.branotec.bl.model.pullpullatur

import android.os.Parcelable
import com.branotec.bl.model.response.currencyExchange.CommissionItem
import com.branotec.bl.model.response.currencyExchange.CurrencyLeftExchangeWrapper
import com.branotec.bl.model.response.currencyExchange.ForeignAccountTypeDataList
import com.branotec.bl.model.response.currencyExchange.RateFixingItem
import com.branotec.bl.model.response.general.BalanceAndCreditLimit
import com.branotec.bl.model.response.general.GeneralPdfResponse
import com.branotec.utils.base.BasePopulate
import com.branotec.utils.model.CurrencyItem
import kotlinx.parcelize.Parcelize
import java.math.BigDecimal

/**
 * Parcelize writes and restores only primary-constructor properties, so a field added in the class
 * body would be lost when passed between screens. Any new property must be of a type Parcelize can
 * write.
 */
@Parcelize
data class CurrencyPopulate(
    var totalBalancesResponse: BalanceAndCreditLimit? = null,
    var currencySelection: Int? = null,
    var whichCoinCommissionFragment: Int = 4,
    var targetItemWrapperLeft: CurrencyLeftExchangeWrapper? = null,
    var navList: List<String>? = null,
    var cidPdf: String? = null,
    var pdf: GeneralPdfResponse? = null,
    var inputSumSelected: String? = null,
    var amount: BigDecimal? = null,
    var rateFixingItemSelected: RateFixingItem? = null,
    var commissionCollectionMethodCodeSelected: CommissionItem? = null,
    var foreignCurrencySellBuyCode: Int? = 2,

    var partyComment: String? = null,

    var targetLeftCurrencyItemSelected: CurrencyItem? = null,
    var originRightCurrencyItemSelected: ForeignAccountTypeDataList? = null,
    var addToFloatingView: Boolean = true,
    var step2SwitchEnablePosition: Boolean = true,
    var step4Error: Boolean = false,
    var step4StringError: String = "",

    var slot1: String? = null,
    var slot2: String? = null,
    var slot3: String? = null,
    var slot3_1: String? = null,
    var slot4: String? = null

) : BasePopulate(), Parcelable
