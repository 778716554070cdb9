/*
 * Wraps a nullable list of MobilePhonesItem entries, where null and an empty list differ.
 */
package com.branotec.bl.model.response.withdrawMoneyNoCard

data class PhoneNumbers(val mobilePhones: ArrayList<MobilePhonesItem>? = null)
