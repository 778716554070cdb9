/*
 * The two commands the time-out service compares, by name, with an incoming intent's action
 * string.
 */
package com.velvitra.base.timeOutService

enum class CreditCardActions {
    START, STOP
}
