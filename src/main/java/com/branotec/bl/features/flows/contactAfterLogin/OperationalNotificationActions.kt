/*
 * Defines the closed set of actions an operational notification can trigger: opening a loans or
 * checking-account world, running a flow, calling support, opening a web page, or changing a
 * password. Most cases carry the one value their target needs, such as a world id, an action, a
 * phone number or a URL.
 */
package com.branotec.bl.features.flows.contactAfterLogin

import com.branotec.bl.helpers.ActionTypeEnum

/**
 * Because the class is sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed class OperationalNotificationActions {
	object NavigateToLoansLobby : OperationalNotificationActions()

	data class NavigateToLoansWorld(val worldId: Int): OperationalNotificationActions()

	data class NavigateToCheckingAccountWorld(val worldId: Int): OperationalNotificationActions()

	data class NavigateGoToFlow(val action: ActionTypeEnum) : OperationalNotificationActions()

	data class CallSupport(val number: String) : OperationalNotificationActions()

	data class NavigateToWebPayment(val url: String) : OperationalNotificationActions()

	data class NavigateToWebReplyAboutAutomaticPaymentRequest(val url: String) : OperationalNotificationActions()

	/**
	 * The constructor is protected and flow can only be set from inside, so equality and the text
	 * form rest on flow alone.
	 */
	class NavigateToPasswordChange protected constructor() : OperationalNotificationActions() {
		var flow: Class<*>? = null
			private set

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is NavigateToPasswordChange) return false

			if (flow != other.flow) return false

			return true
		}

		override fun hashCode(): Int {
			return flow!!.hashCode()
		}

		override fun toString(): String {
			return "NavigateToPasswordChange(flow=$flow)"
		}
	}

	/**
	 * Built like NavigateToPasswordChange, except that url takes the place of flow.
	 */
	class NavigateToWebPasswordChange protected constructor(): OperationalNotificationActions() {
		var url: String? = null
			private set

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is NavigateToWebPasswordChange) return false

			if (url != other.url) return false

			return true
		}

		override fun hashCode(): Int {
			return url!!.hashCode()
		}

		override fun toString(): String {
			return "NavigateToWebPasswordChange(url=$url)"
		}
	}
}
