package com.branotec.bl.features.flows.transfers.steps

import java.math.BigDecimal

/**
 * File-private, so it coexists with Step3's BIG_AMOUNT of 50000.
 */
private val BIG_AMOUNT = BigDecimal(4999)
