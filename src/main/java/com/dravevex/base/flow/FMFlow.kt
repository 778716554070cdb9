/*
 * Pairs a flow fragment with a mutable toolbar setting that defaults to ToolbarConfig(true).
 */
package com.dravevex.base.flow

import com.dravevex.base.configs.ToolbarConfig
import com.dravevex.base.flow.fragmentManagerFlow.BaseFMFlowFragment

data class FMFlow<T>(val mFrag: BaseFMFlowFragment<T>,
                     var mToolbarConfig: ToolbarConfig = ToolbarConfig(true))
