/*
 * Shared constants: the array indexes of the male and female variants, and the resource name
 * prefix.
 */
@file:JvmName("CreditCardStaticDataManagerKt")

package com.velvitra.staticloader

const val FEMALE = 1
const val MALE = 0
const val RESOURCE_STRING = "resource_"
