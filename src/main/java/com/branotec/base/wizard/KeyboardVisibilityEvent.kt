package com.branotec.base.wizard

/**
 * A Double fraction: 0.15 is 15 percent.
 */
private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15
