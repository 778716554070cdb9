/*
 * Top-level state: the step whose toolbar back button is hidden.
 */
package com.branotec.bl.features.flows.scanChecks

internal var mHideBackButtonOnStep = 1
