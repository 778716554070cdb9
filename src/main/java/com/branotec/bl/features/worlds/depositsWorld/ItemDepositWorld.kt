package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.bl.model.base.metadata.Attributes
import com.branotec.bl.model.response.depositsWorld.Data
import com.branotec.bl.model.response.depositsWorld.DepositsOrderStatusData

import java.util.ArrayList

/**
 * All constructor properties, including the private ones and the mutable stringType and
 * depositsOrderStatusData, take part in equals, hashCode and copy. Changing a var after an item is
 * stored in a hashed collection breaks lookup. Nested items in subItems are compared element by
 * element. Only viewPosition is required.
 */
data class ItemDepositWorld(
    val viewPosition: Int,
    val isShimmering: Boolean = false,
    val isDivider: Boolean = false,
    var stringType: String? = null,
    private val depositSerialId: String? = null,
    val isLoaded: Boolean = false,
    val title: String? = null,
    val subTitle: String? = null,
    val translation: String? = null,
    val accountName: String? = null,
    val quantity: String? = null,
    val invest: String? = null,
    val date: String? = null,
    val isYield: Boolean = false,
    val amount: String? = null,
    val revaluedAmount: String? = null,
    val typeNumber: String? = null,
    val isShowSeparatorLine: Boolean = true,
    val addDepositText: String? = null,
    val withdrawDepositText: String? = null,
    val isClickable: Boolean = false,
    val data: Data? = null,
    val metaData: Attributes? = null,
    val relatedAccount: String? = null,
    private val isSubItemsShimmering: Boolean = false,
    private val cancellationIndication: Int? = null,
    var depositsOrderStatusData: DepositsOrderStatusData? = null,
    val subItems: ArrayList<ItemDepositWorld>? = null,
    private val principal: String? = null,
    val expectedRepaymentSwitch: String? = null,
    val lienDescription: String? = null,
    val addDepositTitle: String? = null,
    val withdrawDepositTitle: String? = null,
    val caseNumber: String? = null,
)
