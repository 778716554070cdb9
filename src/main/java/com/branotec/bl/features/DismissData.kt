/*
 * Holds an integer report and a screen string as one value.
 */
package com.branotec.bl.features

data class DismissData(
        val report: Int,
        val screen : String)
