/*
 * Tags which action a click callback reports: exchange or submit.
 */
package com.branotec.bl.features.flows.foreignTransfer.adapter

enum class ClickFlow(private var click : Int) {
    EXCHANGE(0),
    SUBMIT(1)
}
