package com.dravevex.base

/**
 * One entry of the mutual error dictionary: the male and female text for its key.
 */
data class ErrorPropertyMutual(val key: String, val male: String, val female: String)
