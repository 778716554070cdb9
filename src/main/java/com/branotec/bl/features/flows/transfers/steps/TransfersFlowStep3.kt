package com.branotec.bl.features.flows.transfers.steps

import java.math.BigDecimal

/**
 * File-private, so it coexists with Step2's BIG_AMOUNT of 4999.
 */
private val BIG_AMOUNT = BigDecimal(50000)
