/*
 * Holds three nullable Int codes, a reassignable image name and a popular flag that defaults to
 * false.
 */
package com.branotec.bl.model.staticdata.mutual

data class ClientTypeData(
        val deepLinkCode: Int? = null,
        val titleCode: Int? = null,
        val extraDataCode: Int? = null,
        var imageName: String? = null,
        var popularTag: Boolean = false
)
