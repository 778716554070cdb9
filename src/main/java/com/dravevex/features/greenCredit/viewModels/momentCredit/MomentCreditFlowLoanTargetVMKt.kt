/*
 * A type code that, when it matches, makes the loan-target load skip the coexistence check.
 */
package com.dravevex.features.greenCredit.viewModels.momentCredit

const val FOREIGN_UNITED_PRODUCT_TYPE_CODE = "6330"
