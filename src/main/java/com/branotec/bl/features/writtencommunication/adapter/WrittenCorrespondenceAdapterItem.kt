/*
 * Holds one row of written correspondence for an adapter: optional text, author, timestamp, links,
 * image and files, plus a mutable divider number and collapse flag.
 */
package com.branotec.bl.features.writtencommunication.adapter

import androidx.annotation.DrawableRes
import com.branotec.bl.model.WrittenComFileData
import com.branotec.bl.model.response.writtencom.LinkDetailsData

data class WrittenCorrespondenceAdapterItem(
        val text: String? = null,
        val userFullName: String? = null,
        val timestamp: String? = null,
        var numberDivider: Int? = null,
        val LinkDetails: ArrayList<LinkDetailsData>? = null,
        @DrawableRes val imageId: Int? = null,
        val fileList: List<WrittenComFileData>? = null,
        var collapse:Boolean = false)
