/*
 * Indexes of the male and female items in two-item array resources, and the prefix of those
 * resource names.
 */
package com.elverio.staticloader

const val MALE = 0

const val FEMALE = 1

const val RESOURCE_STRING = "resource_"
