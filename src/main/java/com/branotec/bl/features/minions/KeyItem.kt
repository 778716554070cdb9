/*
 * Holds one editable key row with its label and field name. The adapter edits isEnabled with a
 * switch unless keyEnum or keyString is non-null; a non-null keyEnum selects a number editor and a
 * non-null keyString selects a text editor.
 */
package com.branotec.bl.features.minions

data class KeyItem constructor(

        var id: Int = -1,
        var isEnabled: Boolean = false,
        val keyText: String = "",
        val fieldName: String = "",
        var keyEnum: Int? = null,
        var keyString: String? = null

) {
        fun setData(id: Int, isEnabled: Boolean) {
                this.id = id
                this.isEnabled = isEnabled
        }

        fun setData(id: Int, keyEnum: Int) {
                this.id = id
                this.keyEnum = keyEnum
        }

        fun setData(id: Int, keyEnum: String) {
                this.id = id
                this.keyString = keyEnum
        }
}
