package com.branotec.bl.features.auth.postlogin.postlogindata

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable snapshot of a capital market portfolio: daily change and total value as strings,
 * general details and per-security items. Every field is nullable and defaults to null.
 */
@Parcelize
data class CapitalMarketPortfolioData(
    val securitiesPortfolioDailyChangePercent: String? = null,
    val investmentPortfolioTotalValue: String? = null,
    val myPortfolioGeneralDetailsData: MyPortfolioGeneralDetailsData? = null,
    val myPortfolioSecurityDetailsDataList: ArrayList<MyPortfolioSecurityDetailsDataItem>? = null
) : Parcelable
