package com.dravevex.base.flow

/**
 * Shared names for the close-screen event and its screen-name key.
 */
const val CUSTOM_EVENT_CLOSE_SCREEN = "close_screen"
const val CUSTOM_EVENT_CLOSE_SCREEN_KEY = "screen_name"


const val LAST_STEP_RESULT = 5
