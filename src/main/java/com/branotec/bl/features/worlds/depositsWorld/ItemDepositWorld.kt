package com.branotec.bl.features.worlds.depositsWorld

import com.branotec.bl.model.base.metadata.Attributes
import com.branotec.bl.model.response.depositsWorld.Data
import com.branotec.bl.model.response.depositsWorld.DepositsOrderStatusData

import java.util.ArrayList

/**
 * All constructor properties, including the private ones and the mutable dataType and
 * depositsOrderStatusData, take part in equals, hashCode and copy. Changing a var after an item is
 * stored in a hashed collection breaks lookup. Nested items in list are compared element by
 * element. Only pos is required.
 */
data class ItemDepositWorld(
    val pos: Int,
    val isShimmer: Boolean = false,
    val hasLineError: Boolean = false,
    var dataType: String? = null,
    private val id: String? = null,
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
    private val loading: Boolean = false,
    private val cancellationIndication: Int? = null,
    var depositsOrderStatusData: DepositsOrderStatusData? = null,
    val list: ArrayList<ItemDepositWorld>? = null,
    private val principalAmount: String? = null,
    val expectedRepaymentSwitch: String? = null,
    val lienDescription: String? = null,
    val leftButtonContentDescription: String? = null,
    val rightButtonContentDescription: String? = null,
    val purpose: String? = null,
)
