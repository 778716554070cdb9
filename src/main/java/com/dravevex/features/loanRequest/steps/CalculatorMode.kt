/*
 * Sets two fixed calculator modes, Default and Car, as singleton sealed subtypes.
 */
package com.dravevex.features.loanRequest.steps

sealed class CalculatorMode{
    object Default:CalculatorMode()
    object Car :CalculatorMode()
}
