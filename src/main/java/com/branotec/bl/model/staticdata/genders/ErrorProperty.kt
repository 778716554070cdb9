/*
 * Pairs one error text with an integer key, one entry per error.
 */
package com.branotec.bl.model.staticdata.genders

data class ErrorProperty(val text: String, val key: Int)
