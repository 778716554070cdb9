/*
 * Carries a catalog request: a required name, optional text and parameter maps, and default codes.
 */
package com.branotec.bl.model.request.writtencom

import android.util.ArrayMap

/**
 * Generated equals and hashCode compare requestParams by array identity, not contents.
 */
data class CatalogRequest(var catalogName: String,
                          var requestText: String? = null,
                          var processId: String = "110",
                          var kamutMismachimNilvim: Int = 0,
                          var firstLevelRequestTypeCode: Int = 40,
                          var requestParams: Array<ArrayMap<String, String>>? = null) {


}
