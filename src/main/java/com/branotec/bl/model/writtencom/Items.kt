/*
 * Type codes returned by getItemType, PARENT for Parent and CHILD for Child.
 */
package com.branotec.bl.model.writtencom

const val PARENT = 0
const val CHILD = 1
