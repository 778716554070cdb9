/*
 * Holds one returned-check response paired with a banks response and, when invoked, either opens
 * the checks viewer for that single check or shows the checks error dialog for the given position.
 */
package com.branotec.bl.features.worlds.checkingAccount

import com.branotec.bl.model.base.BanksResponse
import com.branotec.bl.model.response.checkingAccount.ListItem
import com.branotec.bl.model.response.checkingAccount.ReturnedDebitChecksResponse

internal class ChecksViewerAction(
	private val data: Pair<ReturnedDebitChecksResponse, BanksResponse>?,
	private val fragment: CheckingAccountWorldFragment,
	private val eventDate: String,
	private val position: Int,
) : () -> Unit {

	override fun invoke() {
		// The Pair's first type is non-nullable, so this test in effect checks whether data is
		// null, and smart-casting data lets the body read data.first directly.
		if (data?.first != null) {
			fragment.startChecksViewerActivity(
				fragment.mViewModel.getCheckList(
					mutableListOf(
						ListItem(
							amount = data.first.chequeAmount,
							imageId = data.first.imageId,
							number = data.first.referenceNumber
						)
					), eventDate
				), 0
			)
		} else {
			// Reached when no data was supplied; position is forwarded unchanged.
			fragment.showChecksErrorDialog(position)
		}
	}
}
