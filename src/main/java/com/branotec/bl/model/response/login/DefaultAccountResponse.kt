/*
 * Models the default-account details of a login reply as nullable strings, any of which may be
 * absent.
 */
package com.branotec.bl.model.response.login

/**
 * Every property defaults to null, so an instance needs no arguments.
 */
data class DefaultAccountResponse(

        val bankNumber: String? = null,

        val partyPreferenceSubSerialId: String? = null,

        val productLabel: String? = null,

        val dataDisplayMethodCodeByParty: String? = null,

        val branchNumber: String? = null,

        val partyComments: String? = null,

        val partyDataManagementPreferenceTypeCode: String? = null,

        val accountNumber: String? = null,

        val partyPreferenceSerialId: String? = null,

        val valueDisplaySwitch: String? = null,

        val screenCode: String? = null
)
