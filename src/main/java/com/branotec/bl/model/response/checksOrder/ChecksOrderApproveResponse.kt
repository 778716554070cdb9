/*
 * Carries a cheque order approval result; most fields start null until assigned, while the address
 * messages and print lines start non-null so readers can use them without null checks.
 */
package com.branotec.bl.model.response.checksOrder

import com.branotec.bl.model.base.BaseFlowResponse
import com.branotec.bl.model.base.FullDisclosure

class ChecksOrderApproveResponse : BaseFlowResponse() {
    var checkBookData: CheckBookData? = null
    var fullDisclosureData: FullDisclosure? = null
    var cancellationReasonDescription: String? = null
    var executingDate: String? = null
    var executingTime: String? = null
    var formattedExecutingDate: String? = null
    var plasticCardTypeDescription: String? = null
    var partyComments: String? = null
    var zipCode: String? = null
        /**
         * Outside code can read zipCode but cannot assign it.
         */
        private set
    var partyFullAddress: String? = null
    var deliveryAddressMessages: List<DeliveryAddressMessage> = ArrayList()
    var printLines: PrintLine = PrintLine()
}
