/*
 * Contract for opening a world, optionally a sub-world, with optional animation.
 */
package com.branotec.bl.features.flows.common.listeners

interface WorldNavigationListener {
        fun openWorld(worldId: Int = -1, subWorldId: Int = -1, animate: Boolean = false)
    }
