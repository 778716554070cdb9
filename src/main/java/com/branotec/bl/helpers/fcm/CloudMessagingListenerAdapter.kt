/*
 * Open callback that receives a built Sender; the default onCreateToken throws, so callers supply
 * an override.
 */
package com.branotec.bl.helpers.fcm

import com.branotec.bl.model.fcm.Sender

open class CloudMessagingListenerAdapter {

    open fun onCreateToken(sender: Sender?) {
        throw NullPointerException()
    }


}
