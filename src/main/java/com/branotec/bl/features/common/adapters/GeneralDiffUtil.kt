/*
 * Diff callback that treats two GeneralOption values as the same item whenever their text matches.
 */
package com.branotec.bl.features.common.adapters

import com.branotec.bl.model.GeneralOption
import com.branotec.utils.recycler.BaseDiffUtil

class GeneralDiffUtil : BaseDiffUtil<GeneralOption>() {
	override fun itemsSame(oldITem: GeneralOption, newItem: GeneralOption): Boolean {
		return oldITem.text == newItem.text
	}
}
