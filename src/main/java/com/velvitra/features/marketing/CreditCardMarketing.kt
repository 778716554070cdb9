/*
 * Screen name strings for the credit card flow; the lobby intro holds the step1 value.
 */
package com.velvitra.features.marketing

const val STEP_1_SCREEN = "line_cc_step2"
const val STEP_2_SCREEN = "line_cc_step3"
const val LOBBY_INTRO_SCREEN = "line_cc_step1"
const val STEP_3_SCREEN = "line_cc_step4_end"
