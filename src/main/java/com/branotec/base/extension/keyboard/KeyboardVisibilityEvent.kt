package com.branotec.base.extension.keyboard

/**
 * A ratio rather than a pixel count, so 0.15 is fifteen percent of whatever height it is compared
 * with.
 */
private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15
