/*
 * Pairs optional left and right button configs, either of which may be null.
 */
package com.branotec.utils.widgets.view.config

data class BottomConfig(val mLeftConfig: BottomButtonConfig? = null, val mRightConfig: BottomButtonConfig? = null)
