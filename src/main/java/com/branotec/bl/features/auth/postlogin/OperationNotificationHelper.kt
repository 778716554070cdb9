/*
 * Filters post-login operational notifications and merges every information-type-100 item into one
 * grouped entry. createBendNotifications changes the caller's list in place. It pulls the type 100
 * items out, sorts them by creation date and writes a static text onto the earliest one. It then
 * inserts a group holding them all at index 0, unless an Android key turns the group off.
 * filterValidNotifications keeps only whitelisted pairs of type and message code, and a type 100
 * entry passes only as a group of at least two items.
 */
package com.branotec.bl.features.auth.postlogin

import com.branotec.bl.data.StaticDataManager
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse

class OperationNotificationHelper {

    /**
     * Returns a new list and leaves the caller's list unchanged; for example, [type 30 code 1,
     * type 30 code 2, type 100 group of 3] gives [type 30 code 1, type 100 group].
     */
    fun filterValidNotifications(originData: ArrayList<OperationalNotificationsResponse>): List<OperationalNotificationsResponse> {
        return originData.filter { isNotificationValid(it) }
    }

    // Collects all notifications of information type 100 into one grouped notification placed at the top of the list
    fun createBendNotifications(notifications: ArrayList<OperationalNotificationsResponse>) {

        val bendNotifications = ArrayList<OperationalNotificationsResponse>()
        // Positive text wins over negative text: negative is filled only while no code 1 item has
        // been seen yet, and the later choice prefers positive anyway. For example, codes 2 then 1
        // load the 3298 text first, then the 3299 text, and the group shows 3299.
        var positiveDisplayMessage = ""
        var negativeDisplayMessage = ""

        for (notification in notifications) {
            notification.apply {
                if (messageCode == 1 && informationTypeCode == 100)
                    positiveDisplayMessage = StaticDataManager.getStaticText((3299))

                if (messageCode == 2 && informationTypeCode == 100 && positiveDisplayMessage.isEmpty())
                    negativeDisplayMessage = StaticDataManager.getStaticText(3298)

                if (informationTypeCode == 100 ) {
                    bendNotifications.add(notification)
                }
            }
        }

        // Removal happens after the loop because changing an ArrayList while a for loop iterates
        // over it throws ConcurrentModificationException; remove() drops the first equal element
        // each time.
        bendNotifications.forEach {  notifications.remove(it) }
        // Ascending sort puts the earliest message at index 0, and its date and message code
        // become those of the group.
        bendNotifications.sortBy { it.messageCreateDate }

        if (bendNotifications.isNotEmpty()) {
                // If only other codes appeared, for example only code 3 items, both strings stay
                // empty and the group gets empty text.
                val bendDisplayMessage =  if(positiveDisplayMessage.length > 0) positiveDisplayMessage else negativeDisplayMessage
                bendNotifications[0].apply {
                    messageStaticText = bendDisplayMessage
                    messageText = bendDisplayMessage
                }
                // The group carries the sorted list itself, so the text written on its first item
                // is also seen through the group.
                notifications.add(
                    index = 0,
                    element = OperationalNotificationsResponse(
                        messageCreateDate = bendNotifications[0].messageCreateDate,
                        informationTypeCode = 100,
                        bendNotifications = bendNotifications,
                        messageCode = bendNotifications[0].messageCode,
                        messageText = bendDisplayMessage
                    )
                )
            }

        // With the confiscation messages off, the group built at index 0 is dropped again; a list
        // with no type 100 items keeps all its notifications.
        if (!StaticDataManager.getAndroidKey("isConfiscationMessagesEnabled") && bendNotifications.isNotEmpty()) {
            // Only the group is removed; the type 100 items taken out above are not put back, so
            // with the key off they are gone from the list.
            notifications.removeAt(0)
        }

    }

    /**
     * Whitelist of type and message code pairs; any pair not listed, including any unknown type,
     * falls through to false.
     */
    fun isNotificationValid(data: OperationalNotificationsResponse): Boolean {
        when {
            data.informationTypeCode == 30 -> {
                if (data.messageCode == 1)
                    return true
            }

            data.informationTypeCode == 100 -> {
                // A null list counts as size 0, so both a missing group and a group of one fail.
                if ((data.bendNotifications?.size ?: 0) > 1)
                    return true
            }

            // Codes 1 to 5 pass; for example, type 125 with code 6 returns false.
            data.informationTypeCode == 125 -> {
                when {
                    data.messageCode == 1 -> return true
                    data.messageCode == 2 -> return true
                    data.messageCode == 3 -> return true
                    data.messageCode == 4 -> return true
                    data.messageCode == 5 -> return true
                }
            }

            data.informationTypeCode == 210 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 400 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 401 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 403 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 406 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 408 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 740 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 742 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 710 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 715 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            // Codes 1 to 4 pass here, as for type 912 below.
            data.informationTypeCode == 744 -> {
                when {
                    data.messageCode == 1 -> return true
                    data.messageCode == 2 -> return true
                    data.messageCode == 3 -> return true
                    data.messageCode == 4 -> return true
                }
            }

            data.informationTypeCode == 745 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 746 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 909 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            // Types 910 and 911 both accept codes 1 to 6.
            data.informationTypeCode == 910 -> {
                when {
                    data.messageCode == 1 -> return true
                    data.messageCode == 2 -> return true
                    data.messageCode == 3 -> return true
                    data.messageCode == 4 -> return true
                    data.messageCode == 5 -> return true
                    data.messageCode == 6 -> return true
                }
            }

            data.informationTypeCode == 911 -> {
                when {
                    data.messageCode == 1 -> return true
                    data.messageCode == 2 -> return true
                    data.messageCode == 3 -> return true
                    data.messageCode == 4 -> return true
                    data.messageCode == 5 -> return true
                    data.messageCode == 6 -> return true
                }
            }

            data.informationTypeCode == 912 -> {
                when {
                    data.messageCode == 1 -> return true
                    data.messageCode == 2 -> return true
                    data.messageCode == 3 -> return true
                    data.messageCode == 4 -> return true
                }
            }

            data.informationTypeCode == 920 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 921 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 922 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 923 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }

            data.informationTypeCode == 950 -> {
                when {
                    data.messageCode == 1 -> return true
                }
            }
        }

        // Reached by every unlisted type and by listed types whose message code is not accepted.
        return false
    }

}
