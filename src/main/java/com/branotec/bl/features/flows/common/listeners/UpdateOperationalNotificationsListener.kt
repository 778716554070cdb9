/*
 * Contract for handling events described by two integer arguments.
 */
package com.branotec.bl.features.flows.common.listeners

interface UpdateOperationalNotificationsListener {
    fun readEvents(first: Int,second: Int)

}
