/*
 * Pairs two strings with an optional, mutable list of file data, which stays null until it is
 * assigned.
 */
package com.branotec.bl.model.response.writtencom

import com.branotec.bl.model.WrittenComFileData

import java.util.ArrayList

data class WrittenComFormStep1Data(val stringData: String,
                              val stringName: String,
                              var fileList: ArrayList<WrittenComFileData>? = null)
