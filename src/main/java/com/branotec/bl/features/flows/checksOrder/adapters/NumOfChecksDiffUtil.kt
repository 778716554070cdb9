/*
 * Counts two GeneralOption entries as the same item when their text is equal, ignoring the
 * selected and enabled flags.
 */
package com.branotec.bl.features.flows.checksOrder.adapters

import com.branotec.bl.model.GeneralOption
import com.branotec.utils.recycler.BaseDiffUtil

class NumOfChecksDiffUtil : BaseDiffUtil<GeneralOption>() {
    override fun itemsSame(oldITem: GeneralOption, newItem: GeneralOption): Boolean {
        return oldITem.text == newItem.text
    }
}
