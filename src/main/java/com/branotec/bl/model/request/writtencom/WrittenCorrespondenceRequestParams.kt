package com.branotec.bl.model.request.writtencom

/**
 * A correspondence update sends its request parameters in the same name/value form as the
 * catalog request.
 */
typealias WrittenCorrespondenceRequestParams = CatalogRequestNewServiceRequestParams
