/*
 * Names the deposit-world sections, each with an index from 0 to 3.
 */
package com.branotec.bl.features.worlds.base

enum class DepositSection(private var section: Int) {
    DEPOSIT_SECTION(0),
    PERI_SECTION(1),
    SAVINGS_SECTION(2),
    RELATED_SAVINGS_SECTION(3)
}
