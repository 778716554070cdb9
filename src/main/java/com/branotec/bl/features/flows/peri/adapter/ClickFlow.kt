/*
 * Defines two click kinds, each holding a private integer code.
 */
package com.branotec.bl.features.flows.peri.adapter

enum class ClickFlow(private val click: Int) {
    NEW_PERI(0),
    OPEN_STATUS(1),
}
