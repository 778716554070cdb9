/*
 * Car request types and their matching request codes, with a lookup from type to code.
 */
package com.dravevex.features.loanRequest.utils

const val EMPTY = 0
const val USED_CAR = 1
const val NEW_CAR = 2
const val USED_CAR_REQUEST_CODE = 81
const val NEW_CAR_REQUEST_CODE = 82

/**
 * Any type other than USED_CAR or NEW_CAR, EMPTY included, maps to 0.
 */
fun getRequestCodeByRequestType(requestType: Int): Int {
    return when (requestType) {
        USED_CAR -> {
            USED_CAR_REQUEST_CODE
        }

        NEW_CAR -> {
            NEW_CAR_REQUEST_CODE
        }

        else -> {
            0
        }
    }
}
