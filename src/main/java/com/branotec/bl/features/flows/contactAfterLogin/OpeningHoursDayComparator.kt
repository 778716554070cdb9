/*
 * Orders opening-hours items by their day value; compareValues puts a null item or a null day
 * before any other.
 */
package com.branotec.bl.features.flows.contactAfterLogin

import com.branotec.bl.model.response.contactAfterLogin.OpeningHoursItem

class OpeningHoursDayComparator<T> : Comparator<OpeningHoursItem?> {
    override fun compare(o1: OpeningHoursItem?, o2: OpeningHoursItem?): Int {
        return compareValues(o1?.day, o2?.day)
    }
}
