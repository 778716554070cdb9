/*
 * Holds the NOTE code the card adapter reports when its note row is tapped.
 */
@file:JvmName("OrderCreditCardAdapterKt")

package com.velvitra.features.flows.orderCreditCard.adapter

const val NOTE = "note"
