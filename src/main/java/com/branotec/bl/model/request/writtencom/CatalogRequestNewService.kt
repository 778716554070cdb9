/*
 * Carries a new-service request: optional phone, attachment count and codes, plus a required list
 * of name-value parameters.
 */
package com.branotec.bl.model.request.writtencom

import java.util.ArrayList

/**
 * Only nextProcessCode is a val; the other properties can be reassigned after construction.
 */
data class CatalogRequestNewService(var fullPhoneNumber: String? = null,
                                    var numberOfAttachedDocuments: Int? =null,
                                    var processId: Int? = null,
                                    val nextProcessCode: String? = null,
                                    var firstLevelRequestTypeCode: Int? = null,
                                    var requestParams: ArrayList<CatalogRequestNewServiceRequestParams>)
