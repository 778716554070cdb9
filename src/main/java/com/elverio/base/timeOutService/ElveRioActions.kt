/*
 * Lists the two commands that the time-out service matches against intent actions.
 */
package com.elverio.base.timeOutService

enum class ElveRioActions {
    START,
    STOP
}
