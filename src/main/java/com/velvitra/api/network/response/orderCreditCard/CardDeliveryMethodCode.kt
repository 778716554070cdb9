/*
 * Maps the branch, post and delivery options to the string codes "1", "2" and "4".
 */
package com.velvitra.api.network.response.orderCreditCard

enum class CardDeliveryMethodCode(val cardDeliveryMethod: String) {
    BRANCH("1"),
    POST("2"),
    DELIVERY("4")
}
