/*
 * View type codes that ActionsAdapter uses to pick item layouts.
 */
package com.branotec.bl.features.flows.cancelCreditCardActions.adapter

const val ACTIVE_CARD = 0
const val INACTIVE_CARD = 1
