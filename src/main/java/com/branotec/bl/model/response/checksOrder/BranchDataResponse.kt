/*
 * Describes a bank branch as a BaseFlowResponse, covering location, contact details, opening hours
 * and services. Most properties are nullable and start null, and the coordinates are kept as
 * strings.
 */
package com.branotec.bl.model.response.checksOrder

import com.branotec.bl.model.base.BaseFlowResponse

class BranchDataResponse : BaseFlowResponse() {
    var availableVcIndikator: Int? = null
    var bankNumber: Int? = null
    var branchAddress: String? = null
    var branchExists: Int? = null
    var branchFaxNumber: String? = null
    val branchName: String? = null
    val branchNumber: String? = null
    /**
     * Non-null flag that reads false until it is assigned.
     */
    var branchOpenNow: Boolean = false
    var branchPhoneNumber: String? = null
    /**
     * Starts as an empty list rather than null, so iterating it needs no null check.
     */
    var branchOpeningHoursList: ArrayList<BranchOpeningHoursList> = ArrayList()
    var branchServiceList: ArrayList<BranchServiceList> = ArrayList()
    var buildingNum: String? = null
    var cityName: String? = null
    var digitalBranchActionSwitch: Int? = null
    var latitude: String? = null
    var longitude: String? = null
    var postOfficeBox: String? = null
    var snifManager: String? = null
    val snifServices: String? = null
    var streetName: String? = null
    var zipCode: Int? = null

}
