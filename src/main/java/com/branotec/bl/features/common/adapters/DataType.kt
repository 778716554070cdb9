/*
 * Wraps an Int position in one of two variants, DATA or ACTION.
 */
package com.branotec.bl.features.common.adapters

sealed class DataType {
    data class DATA(val position: Int) : DataType()
    data class ACTION(val position: Int) : DataType()
}
