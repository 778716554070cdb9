/*
 * Two outcome values, success or error, with no payload.
 */
package com.dravevex.staticloader

sealed class GreenCreditStates {
	object GreenCreditSuccess : GreenCreditStates()
	object GreenCreditError : GreenCreditStates()
}
