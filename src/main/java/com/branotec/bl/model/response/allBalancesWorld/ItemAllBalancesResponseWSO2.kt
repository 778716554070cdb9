/*
 * Turns a balances payload into an ItemAllBalancesResponse: the validity date is reformatted into
 * three date fields, the account total is copied, each category type becomes an area holding its
 * matching product categories, and global messages are copied from the protocol. Grouping removes
 * matched entries from summaryProductCategory, so getRestResponse consumes that list and each
 * category lands under the first type that matches it.
 */
package com.branotec.bl.model.response.allBalancesWorld

import com.google.gson.JsonObject
import com.branotec.bl.model.base.metadata.MetadataMessage
import com.branotec.networkmanager.base.wso2.ResponseProtocol
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

data class ItemAllBalancesResponseWSO2(
    val validityDate: String? = null,
    val summaryAccount: SummaryAccount? = null,
    val summaryProductCategoryType: ArrayList<SummaryProductCategoryType>? = null,
    val summaryProductCategory: ArrayList<SummaryProductCategory>? = null
) {

    fun getRestResponse(responseProtocol: ResponseProtocol<*>): ItemAllBalancesResponse {
        // Both formatters use the default locale and are lenient; an unparseable validityDate
        // makes parse throw ParseException.
        val originalInputFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val newOutputFormatter = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

        val itemAllBalancesResponse = ItemAllBalancesResponse()

        this@ItemAllBalancesResponseWSO2.validityDate?.let { date ->
            originalInputFormatter.parse(date)?.let {
                itemAllBalancesResponse.retrievalDate = newOutputFormatter.format(it)
                itemAllBalancesResponse.lastBusinessDay = newOutputFormatter.format(it)

                val cal = Calendar.getInstance()
                cal.time = it
                // retrievalMinDate is one calendar year before the validity date, with February 29
                // becoming February 28 of the previous year.
                cal.add(Calendar.YEAR, -1)
                itemAllBalancesResponse.retrievalMinDate = newOutputFormatter.format(cal.time)
            }
        }

        // Only the first amount is used; a missing account or list gives null, and the list is
        // expected to hold at least one entry when present.
        itemAllBalancesResponse.accountTotalBalanceWithoutMortgage = this.summaryAccount?.accountTotalBalanceWithoutMortgage?.get(0)?.amount
        itemAllBalancesResponse.areaList = arrayListOf()

        // If either list is null, areaList stays empty.
        if (this.summaryProductCategory != null && this.summaryProductCategoryType != null) {
            for (areaItem in this.summaryProductCategoryType) {
                val itemsList = arrayListOf<ProductItem>()

                // Walk backwards so matched categories can be removed while iterating
                for (f in (this.summaryProductCategory.size - 1) downTo 0) {
                    if (this.summaryProductCategory[f].productCategoryTypeCode == areaItem.productCategoryTypeCode) {
                        // Inserting at index 0 while walking backwards keeps source order: with
                        // categories A, B, C where A and C match, C is added, then A before it,
                        // giving A, C.
                        itemsList.add(
                            0,
                            ProductItem(
                                productDescription = this.summaryProductCategory[f].productCategoryDesc,
                                nisProductTotalBalance = this.summaryProductCategory[f].nisProductTotalBalance?.get(0)?.amount,
                                nisLimitBalanceAmount = this.summaryProductCategory[f].nisLimitBalanceAmount?.get(0)?.amount ?: "0",
                                productBalancePercentFromAreaTotalBalance = this.summaryProductCategory[f].productBalancePercentFromAreaTotalBalance,
                                productCode = this.summaryProductCategory[f].productCategoryCode?.toString()
                            )
                        )
                        // Removing at f only shifts entries above f, which were already visited,
                        // so the lower indices still to be read stay valid.
                        this.summaryProductCategory.removeAt(f)
                    }
                }
                itemAllBalancesResponse.areaList?.add(
                    AreaItem(
                        balanceAreaDescription = areaItem.productCategoryTypeDesc,
                        balanceAreaCode = areaItem.productCategoryTypeCode.toString(),
                        nisAreaTotalBalance = areaItem.nisAreaTotalBalance?.get(0)?.amount,
                        productsList = itemsList
                    )
                )
            }
        }

        responseProtocol.messages?.global?.run {
            getAsJsonArray("message")?.run {
                // messages is replaced only when a global message array exists.
                itemAllBalancesResponse.messages = arrayListOf()
                for (i in this) {
                    MetadataMessage(
                        messageDescription = (i as JsonObject).get("message").asString,
                        messageCode = i.get("id").asString.substring(3)
                    ).also {
                        (itemAllBalancesResponse.messages as MutableList<MetadataMessage>).add(it)
                    }
                }
            }
        }

        return itemAllBalancesResponse
    }
}
