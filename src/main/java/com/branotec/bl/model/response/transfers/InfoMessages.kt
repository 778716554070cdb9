/*
 * Plain holder for the same message fields as DateExplanationItem, but with every value typed as a
 * nullable String.
 */
package com.branotec.bl.model.response.transfers

data class InfoMessages (
    val messageCode : String?=null,
    val bankFromBnhpGroupSwitch : String?=null,
    val messageTypeCode : String?=null,
    val messageDescription : String?=null,
    val projectMessageCode : String?=null,
    val constantPartyMaxAmount : String?=null
)
