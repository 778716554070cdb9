/*
 * Pairs optional left and right bottom button configurations; either may be absent.
 */
package com.elverio.base.flow.configs

data class ElveRioBottomConfig(
    var mLeftConfigElveRio: ElveRioBottomButtonConfig? = null,

    var mRightConfigElveRio: ElveRioBottomButtonConfig? = null
)
