/*
 * A sealed result with two singleton cases, success and error, so a when over it needs no else
 * branch.
 */
package com.velvitra.staticloader

sealed class CreditCardSdkStates {
    object CardStaticSuccess  : CreditCardSdkStates()
    object CardStaticError  : CreditCardSdkStates()

}
