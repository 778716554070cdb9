/*
 * Holds one error key with separate male and female text variants.
 */
package com.branotec.bl.model.staticdata.genders

data class ErrorPropertyMutual(val key: String, val male: String, val female: String)
