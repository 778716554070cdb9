package com.branotec.base.ca.core.interfaces

import okhttp3.Cookie

/**
 * The with methods return T, so options chain before execute calls the server.
 */
interface IFlexibilityMethods<T> {
    /**
     * Call the server
     */
    fun execute()

    /**
     * Override the timeout duration
     * @param timeout The timeout duration
     */
    fun withTimeout(timeout: Int): T

    /**
     * Pass the SM session cookie
     * @param cookie The SM session cookie
     */
    fun withSmSession(cookie: Cookie): T
}
