/*
 * Pairs an Int icon value with a title; both are required.
 */
package com.branotec.bl.model

data class RoundButton(val icon: Int, val title: String)
