/*
 * One details section: titles, a value, a remark and two update texts, plus optional address,
 * mobile and email lists, where emails reuse DetailsList entries.
 */
package com.velvitra.api.network.response.orderCreditCard

import java.util.ArrayList

data class DetailsObject constructor(
        val title :String ?=null,
        val editTitle :String ?=null,
        val infoDescription :String ?=null,
        val value :String ?=null,
        val remark :String?=null,
        val update1 :String?=null,
        val update2 :String?=null,
        val addressesDetails :ArrayList<AddressDetails>?=null,
        val mobilesDetails :ArrayList<MobileDetails>?=null,
        val emailsDetails :ArrayList<DetailsList>?=null

)
