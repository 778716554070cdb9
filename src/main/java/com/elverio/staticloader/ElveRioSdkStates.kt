/*
 * A sealed set of two singleton states, one for success and one for error.
 */
package com.elverio.staticloader

sealed class ElveRioSdkStates {
    object DataLawStaticSuccess : ElveRioSdkStates()
    object DataLawStaticError : ElveRioSdkStates()
}
