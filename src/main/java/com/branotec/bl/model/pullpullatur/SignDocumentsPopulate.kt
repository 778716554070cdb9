/*
 * Nullable event, sub-event and document identifiers, all defaulting to null, held in a
 * BasePopulate data class.
 */
package com.branotec.bl.model.pullpullatur

import com.branotec.utils.base.BasePopulate

data class SignDocumentsPopulate(
    var originalSystemEventId: String? = null,
    var originalSystemSubEventId: String? = null,
    var documentCode: String? = null,
    var originalSystemSubEventName: String? = null
) : BasePopulate()
