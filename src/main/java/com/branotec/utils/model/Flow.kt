/*
 * Pairs a BaseFlowFragment with its bottom and toolbar configuration, defaulting to a fresh
 * BottomConfig and to a ToolbarConfig built from two empty strings and true. Two Flows are equal
 * only when the fragment and both configs compare equal by their own equals.
 */
package com.branotec.utils.model

import com.branotec.utils.base.BaseFlowFragment
import com.branotec.utils.widgets.view.config.BottomConfig
import com.branotec.utils.widgets.view.config.ToolbarConfig

class Flow<T>(val mFrag : BaseFlowFragment<T>, val mConfig: BottomConfig = BottomConfig(), val mToolbarConfig : ToolbarConfig = ToolbarConfig("","", true)
) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// The star projection is needed because T is erased at runtime, so Flows with different
		// type arguments are compared by their fields alone.
		if (other !is Flow<*>) return false

		if (mFrag != other.mFrag) return false
		if (mConfig != other.mConfig) return false
		if (mToolbarConfig != other.mToolbarConfig) return false

		return true
	}

	override fun hashCode(): Int {
		var result = mFrag?.hashCode() ?: 0
		result = 31 * result + (mConfig?.hashCode() ?: 0)
		result = 31 * result + (mToolbarConfig?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "Flow(mFrag=$mFrag, mConfig=$mConfig, mToolbarConfig=$mToolbarConfig)"
	}
}
