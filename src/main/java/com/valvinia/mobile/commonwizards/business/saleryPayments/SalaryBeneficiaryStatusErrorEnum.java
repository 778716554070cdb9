/*
 * Declares an enum type with no constants, so it has no values.
 */
package com.valvinia.mobile.commonwizards.business.saleryPayments;

public enum SalaryBeneficiaryStatusErrorEnum {
	;
}
