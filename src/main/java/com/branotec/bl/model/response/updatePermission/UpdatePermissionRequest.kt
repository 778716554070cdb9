/*
 * Holds two required integer codes, kept private so other Kotlin code cannot read them.
 */
package com.branotec.bl.model.response.updatePermission

data class UpdatePermissionRequest(
        private val serviceAuthorizationCode: Int,
        private val legalAgreementApprovalIndication: Int)
