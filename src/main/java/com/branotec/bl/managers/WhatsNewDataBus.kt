/*
 * Messages for the What's New bus: a homepage payload or a load signal.
 */
package com.branotec.bl.managers

import com.branotec.bl.model.HomepageWrapper

sealed class WhatsNewDataBus {
    data class PushWhatsNewDataWorld(val homePager: HomepageWrapper? = null) : WhatsNewDataBus()
    object WhatsNewLoad : WhatsNewDataBus()
}
