/*
 * Holds up to three optional header models, filled slot by slot through a chainable builder. Every
 * slot defaults to null. Because the setters accept null, a later call can clear a slot set
 * earlier.
 */
package com.branotec.utils.widgets.view.config

import com.branotec.utils.model.InfoHeaderModel

class InfoHeaderConfig(
        val slot1: InfoHeaderModel? = null,
        val slot2: InfoHeaderModel? = null,
        val slot3: InfoHeaderModel? = null
) {
    class Builder {
        private var slot1: InfoHeaderModel? = null
        private var slot2: InfoHeaderModel? = null
        private var slot3: InfoHeaderModel? = null

        fun setSlotOne(slot1: InfoHeaderModel?): Builder {
            this.slot1 = slot1
            return this
        }

        fun setSlotTwo(slot2: InfoHeaderModel?): Builder {
            this.slot2 = slot2
            return this
        }

        fun setSlotThree(slot3: InfoHeaderModel?): Builder {
            this.slot3 = slot3
            return this
        }

        /**
         * Copies the slots as they stand now. The builder stays usable and can produce further
         * configs.
         */
        fun build(): InfoHeaderConfig {
            return InfoHeaderConfig(slot1, slot2, slot3)
        }
    }
}
