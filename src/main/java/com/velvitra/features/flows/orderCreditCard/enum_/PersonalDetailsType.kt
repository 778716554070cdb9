/*
 * Lists the three kinds of personal detail: address, phone and email.
 */
package com.velvitra.features.flows.orderCreditCard.enum_

enum class PersonalDetailsType {
    ADDRESS,
    PHONE,
    EMAIL
}
