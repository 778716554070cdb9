/*
 * Groups the beneficiary, bank, branch, account, IBAN, amount, goal and comment entries of a
 * transfer form, each as an optional FormUserDta.
 */
package com.branotec.bl.model.request.writtencom

/**
 * Every field defaults to null, so an instance can start empty and be filled one field at a time.
 */
data class CatalogRequestNewServiceRequestParamsFormsJson(var beneficiaryName: FormUserDta? = null,
                                                          var beneficiaryBank: FormUserDta? = null,
                                                          var beneficiaryBranch: FormUserDta? = null,
                                                          var beneficiaryAccountNumber: FormUserDta? = null,
                                                          var comment: FormUserDta? = null,
                                                          var beneficiaryIbanNumber: FormUserDta? = null,
                                                          var transferAmount: FormUserDta? = null,
                                                          var transferGoal: FormUserDta? = null)
