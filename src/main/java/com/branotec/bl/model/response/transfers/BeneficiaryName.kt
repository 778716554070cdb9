/*
 * Wraps one nullable beneficiary name value, which defaults to null when absent.
 */
package com.branotec.bl.model.response.transfers

data class BeneficiaryName(val hidden: String? = null)
