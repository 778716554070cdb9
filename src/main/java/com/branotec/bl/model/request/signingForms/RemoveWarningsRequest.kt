/*
 * Groups two optional input objects, both null by default, so either, both or neither may be set.
 */
package com.branotec.bl.model.request.signingForms

data class RemoveWarningsRequest(
    var updateMarketingMailInputData: UpdateMarketingMailInputDataObject? = null,
    var removeCustomerAccountWarningInputData: RemoveCustomerAccountWarningsObject? = null)
