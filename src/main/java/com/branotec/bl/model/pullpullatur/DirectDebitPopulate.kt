/*
 * Collects the mutable values of a direct-debit form: user selections and inputs, the option lists
 * and amount limits to choose from, and edit-text focus flags.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.response.directDebit.AddresseeData
import com.branotec.bl.model.response.directDebit.ExecutingFrequencyCode
import com.branotec.bl.model.response.directDebit.FrequencyObj
import com.branotec.bl.model.response.directDebit.LinkageMethod
import com.branotec.bl.model.response.directDebit.LinkageMethodsObj
import com.branotec.utils.base.BasePopulate

/**
 * A plain class rather than a data class, so equality is by reference. Unset fields start as empty
 * strings or zero, while the selected objects and option lists start as null.
 */
class DirectDebitPopulate(
    var directDebitFlowType: Int = 0,
    var isCameFromLobby: Boolean = false,
    var selectedAddressee: AddresseeData? = null,
    var amount: String = "",
    var selectedExecutingFrequency: FrequencyObj? = null,
    var selectedStartDate: String = "",
    var userComments: String = "",
    var selectedLinkageMethod: LinkageMethod? = null,
    var selectedPaymentsTimes: Int = 0,
    var startDayInMoth: Int = 0,
    var startMonthYear: String = "",
    var endDate: String = "",
    var minAmount: Int = 0,
    var maxAmount: Int = 0,
    var minPaymentsFrequency: Int = 0,
    var defaultBeginningDate: String = "",
    var executingFrequenciesList: ExecutingFrequencyCode? = null,
    var linkageMethodsList: LinkageMethodsObj? = null,
    var accountNumEditTextFocus: Boolean = false,
    var frequencyEditTextFocus: Boolean = false,
    var accountOrderId: String? = "",
    var recordStatusCode: Int? = 0

) : BasePopulate()
