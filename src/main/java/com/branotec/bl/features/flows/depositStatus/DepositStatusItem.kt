/*
 * Holds the values for one row of a deposit status screen in one flat data class, so each kind of
 * row sets only the fields it uses and leaves the rest at their defaults. Rows can nest through a
 * list of the same type, and the generated equals, hashCode and copy cover every constructor
 * property.
 */
package com.branotec.bl.features.flows.depositStatus

import com.branotec.bl.model.base.metadata.Attributes
import com.branotec.bl.model.response.depositsWorld.Data
import com.branotec.bl.model.response.depositsWorld.DepositsOrderStatusData

import java.util.ArrayList

/**
 * pos is the only var, so a row's position can change in place; because it takes part in equals
 * and hashCode, changing it after the row is stored in a hash-based set or map breaks lookups
 * there. The list field holds child rows as a mutable ArrayList, so copy shares the same list
 * between both rows.
 */
data class DepositStatusItem(
    var pos: Int,
    val isShimmer: Boolean = false,
    val hasLineError: Boolean = false,
    val dataType: String? = null,
    val id: String? = null,
    val isMainTitle: Boolean = false,
    val title: String? = null,
    val subTitle: String? = null,
    val amount: String? = null,
    val amountDescription: String? = null,
    val topButtonTitle: String? = null,
    val dateTitle: String? = null,
    val dateValue: String? = null,
    val hasTarget: Boolean = false,
    val amountSaveNoTarget: String? = null,
    val amountSave: String? = null,
    val amountTarget: String? = null,
    val showSeparator: Boolean = true,
    val leftButtonTitle: String? = null,
    val rightButtonTitle: String? = null,
    val hasButton: Boolean = false,
    val data: Data? = null,
    val attributes: Attributes? = null,
    val accountNum: String? = null,
    val loading: Boolean = false,
    val isYear: Boolean = false,
    val cancellationIndication: Int? = null,
    val depositsOrderStatusData: DepositsOrderStatusData? = null,
    val showInfo: Boolean = false,
    val list: ArrayList<DepositStatusItem>? = null
)
