/*
 * Holds display text and bank account fields for one party entry; every property has a default, so
 * an instance can be built with no arguments.
 */
package com.branotec.bl.model

/**
 * Equality, hashCode and copy use all twelve properties, so entries that differ only in a
 * selection flag are unequal, and changing a var shifts its hash.
 */
data class GeneralPartyItem(var id: String? = null,
                            var title: String? = null,
                            var subTitle: String? = null,
                            var drawableRes: Int? = null,
                            var gender: Boolean = true,
                            var bankNumber : String? = null,
                            var branchNumber: String? = null,
                            var accountNumber: String? = null,
                            var mSelectedItem: Boolean = false,
                            var mCurrentDefaultAccount: Boolean? = null,
                            var mSelectedToBeDefault : Boolean = false,
                            var mIsChangeDefaultAccountButton: Boolean = false)
