/*
 * Lists the outcomes the phone collection flow can report: a validation error for an Israeli
 * number, a validation error for an abroad number, or completion of the wizard.
 */
package com.branotec.bl.features.flows.phoneCollection

sealed class PhoneCollectionState {
    data class ErrorIsraeliPhoneValidation(val error: String?) : PhoneCollectionState()

    class ErrorAbroadPhoneValidation protected constructor() : PhoneCollectionState() {
        var error: String? = null
            private set

        /**
         * Equality and hash depend only on error, so two instances with the same error compare
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorAbroadPhoneValidation) return false
            return error == other.error
        }

        override fun hashCode(): Int {
            return error?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "ErrorAbroadPhoneValidation(error=$error)"
        }
    }

    object FinishWizard : PhoneCollectionState()
}
