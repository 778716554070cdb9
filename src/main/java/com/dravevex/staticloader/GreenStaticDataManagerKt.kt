/*
 * Resource-name prefix and male/female indices used by the account text fallback.
 */
package com.dravevex.staticloader

const val RESOURCE_STRING = "resource_"
const val MALE = 0
const val FEMALE = 1
