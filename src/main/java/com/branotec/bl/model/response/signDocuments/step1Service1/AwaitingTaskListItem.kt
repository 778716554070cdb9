/*
 * Describes one awaiting task through its document codes, expiration limit and signer entries.
 * Every field is nullable and defaults to null.
 */
package com.branotec.bl.model.response.signDocuments.step1Service1

data class AwaitingTaskListItem(

	val documentCode: List<String?>? = null,

	val maxExpirationDays: Int? = null,

	val myCrmMailDetails: MyCrmMailDetails? = null,

	val signerData: List<SignerDataItem?>? = null,

	val taskDataFromSigners: TaskDataFromSigners? = null
)
