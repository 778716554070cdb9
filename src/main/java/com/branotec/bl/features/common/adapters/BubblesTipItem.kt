/*
 * Holds a tip entry as integer title and data, plus optional extra integer.
 */
package com.branotec.bl.features.common.adapters

data class BubblesTipItem(val title: Int, val data: Int, val extraData: Int? = null)
