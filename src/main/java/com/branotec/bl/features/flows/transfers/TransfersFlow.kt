/*
 * Transfer modes, each carrying the integer sent as the "transfers_state" intent extra.
 */
package com.branotec.bl.features.flows.transfers

enum class TransfersFlow(val flow: Int) {
    ZERO_STATE(0),
    NEW_TRANSFER(1),
    BETWEEN_TRANSFERS(2),
    CLONE_TRANSFER(3)
}
