/*
 * Holds an x-axis font and color as Int, and size as Float.
 */
package com.branotec.bl.model.response.personalAssistance

data class XAxisObject(var mXAxisFont : Int, var mXAxisSize : Float, var mXAxisColor : Int)
