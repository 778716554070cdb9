/*
 * Labels which part of a deposit status row a click came from.
 */
package com.branotec.bl.features.flows.depositStatus.adapter

enum class ClickFlow(private var click: Int){
    LEFT_CLICK(0),
    RIGHT_CLICK(1),
    ITEM_CLICK(2),
    INFO_CLICK(3)
}
