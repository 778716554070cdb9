/*
 * Defines the check-order success event name, paired with null as its second value.
 */
package com.branotec.bl.features.flows.checksOrder.marketing

val ORDER_CHECKS_SUCCESS = "order_check_success" to null
