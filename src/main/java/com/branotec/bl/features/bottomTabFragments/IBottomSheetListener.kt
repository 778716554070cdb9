package com.branotec.bl.features.bottomTabFragments

/**
 * Implemented by the host activity of the worlds (ActivityContainer): a world asks it to open the
 * bottom sheet of the multi actions whose id it hands in.
 */
interface IBottomSheetListener {
    fun showBottomSheet(multiActionParam: Int)
}
