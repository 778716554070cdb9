/*
 * Top-level shortcut that returns BankApp's application id.
 */
package com.branotec.bl.extensions

import com.branotec.bl.BankApp

fun getApplicationId(): String = BankApp.getApplicationId()
