/*
 * Groups an optional activity data list and a phone list, both defaulting to null.
 */
package com.branotec.bl.model.response.writtencom

import java.util.ArrayList

data class WrittenComCatalogResponse(val activityDataList: ArrayList<ActivityDataListItem>? = null,
                                     val phoneList:PhoneList? = null)
