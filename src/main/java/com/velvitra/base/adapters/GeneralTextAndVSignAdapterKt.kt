/*
 * Defines the view-type codes that select each row's layout and holder.
 */
@file:JvmName("GeneralTextAndVSignAdapterKt")

package com.velvitra.base.adapters

const val GENERAL_SHIMMER_TYPE = 0
const val GENERAL_TITLE_TYPE = 1
const val GENERAL_EMPTY = 2
const val GENERAL_ERROR = 3
