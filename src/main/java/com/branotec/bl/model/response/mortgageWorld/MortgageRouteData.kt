package com.branotec.bl.model.response.mortgageWorld

/**
 * A wrapper object for the navigation to the fragment
 */
data class MortgageRouteData(
        /** The serial id of the mortgage loan */
        val mortgageLoanSerialId: String,
        /** The sub loan data */
        val subLoanData: SubLoan
)
