/*
 * Carries mutable state for a quick-glance account flow as a data class on BasePopulate, pairing
 * the chosen account and registration flags with request bodies and a response.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.bl.model.request.quickGlance.QuickGlanceCancellationBody
import com.branotec.bl.model.request.quickGlance.QuickGlanceStep2Body
import com.branotec.bl.model.response.general.AllAccountsResponse
import com.branotec.bl.model.response.quickGlance.QuickGlanceStep1RegisteredAccountsResponse
import com.branotec.utils.base.BasePopulate

/**
 * Every property has a default, so a no-argument instance is valid; the bodies and response start
 * as fresh empty objects, while uuid starts null.
 */
data class QuickGlancePopulate(
    var accountDataItem : AllAccountsResponse? = AllAccountsResponse(),
    var isAccountRegistered : Boolean = false,
    var unregisterFromService : Boolean = false,
    var uuid : String? = null,
    var quickGlanceCancellationBody: QuickGlanceCancellationBody = QuickGlanceCancellationBody(),
    var quickGlanceStep2Body: QuickGlanceStep2Body = QuickGlanceStep2Body(),
    var quickGlanceStep2Data: QuickGlanceStep1RegisteredAccountsResponse = QuickGlanceStep1RegisteredAccountsResponse()
) : BasePopulate()
