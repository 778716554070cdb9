package com.velvitra.features.flows.redemptionCreditCard.adapter

/**
 * Top-level constant, so callers can use it without an adapter instance.
 */
const val NOTE = "note"
