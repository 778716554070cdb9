/*
 * Constants for the consent request; the product id is what getConsent sends.
 */
package com.velvitra.features.flows.orderCreditCard.viewnodel

const val CONSENT_TYPE_CODE = "creditFrame"
const val CONSENT_TYPE_PRODUCT_ID = "99994"
