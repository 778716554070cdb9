/*
 * Adds one list of MikbatzTransferItem objects to this package's TransactionSummary. The field has
 * package access, so classes in this package can change it without going through the setter.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class GroupedTransfersStep1 extends TransactionSummary {
	List<MikbatzTransferItem> mikbatzTransfersList;

	public List<MikbatzTransferItem> getMikbatzTransfersList() {
		return mikbatzTransfersList;
	}

	public void setMikbatzTransfersList(
			List<MikbatzTransferItem> mikbatzTransfersList) {
		this.mikbatzTransfersList = mikbatzTransfersList;
	}

}
