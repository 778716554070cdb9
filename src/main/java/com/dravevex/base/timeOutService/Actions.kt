/*
 * Action names that the timeout service compares with Intent.action through each constant's name
 * string.
 */
package com.dravevex.base.timeOutService

enum class Actions {
    START, STOP
}
