package com.branotec.bl.features.flows.upControl.adapters

import com.branotec.utils.recycler.BaseRecyclerAdapter

/**
 * The companion holds mLastPosition, so every adapter instance shares one value. It starts at -1
 * until a setter call changes it.
 */
class UpControlIntroAdapter : BaseRecyclerAdapter() {

    companion object {
        private var mLastPosition = -1
        fun setMLastPosition(position: Int) {
            mLastPosition = position
        }
    }
}
