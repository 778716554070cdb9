/*
 * Declares no members; each element of LoanPurpose's values list holds only what
 * BnhpWizardRestResponseEntity declares.
 */
package com.valvinia.mobile.bl.entities.loans;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;

public class LoanPurposeValues extends BnhpWizardRestResponseEntity {
}
