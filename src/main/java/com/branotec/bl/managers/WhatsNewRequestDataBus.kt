/*
 * Single message variant of the all-request bus, carrying an optional WorldFowardWrapper.
 */
package com.branotec.bl.managers

import com.branotec.bl.model.WorldFowardWrapper

sealed class WhatsNewRequestDataBus {
    data class PushAllNewRequestDataWorld(val worldData: WorldFowardWrapper? = null) : WhatsNewRequestDataBus()

}
