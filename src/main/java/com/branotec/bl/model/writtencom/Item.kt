/*
 * Lets list entries report a type code that tells parents and children apart.
 */
package com.branotec.bl.model.writtencom

interface Item {
    fun getItemType(): Int
}
