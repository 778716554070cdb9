/*
 * Wraps a list of doubles that defaults to an empty ArrayList rather than null.
 */
package com.ralraro.response.loan

data class InterestForPresentation(val _double: ArrayList<Double>? = arrayListOf())
