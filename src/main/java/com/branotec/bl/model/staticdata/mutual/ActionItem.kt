/*
 * Describes one action: button entries, switch entries, sections and an integer name.
 */
package com.branotec.bl.model.staticdata.mutual

data class ActionItem(val buttonSection: List<ButtonSectionItem>? = null,
                      val switchButtonSection: List<Any>? = null,
                      val section: List<SectionItem>? = null,
                      val actionName: Int? = null)
