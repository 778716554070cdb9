/*
 * Wraps a required, non-null list of Message entries.
 */
package com.branotec.bl.model.response.loansWorld

import java.util.ArrayList

data class MessagesNDL (
		val message: ArrayList<Message>
)
