/*
 * Pairs optional left and right bottom button configs; either side may be null.
 */
package com.dravevex.base.configs

data class BottomConfig(
        var mLeftConfig: BottomButtonConfig? = null,
        var mRightConfig: BottomButtonConfig? = null
)
