/*
 * Four distinct integer codes, 0 to 3, tag menu entry kinds; Java code reaches them as static
 * fields of NewMenuDataKt.
 */
@file:JvmName("NewMenuDataKt")

package com.branotec.bl.model.staticdata.mutual

const val MENU_GROUP = 0
const val MENU_CHILD = 1
const val MENU_BOTTOM_VIEW = 2
const val MENU_UPPER_VIEW = 3
