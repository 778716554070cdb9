/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.registration;

import android.content.ContentValues;
import android.content.Context;

import co.ralbevio.mobile.push.sdk.api.db.SdkDatabase;

/** Queues delivery-channel registration work in the RegistrationQueue table. */
class RegistrationIntentService {

    enum RegistrationType {
        DELIVERY_CHANNEL_REGISTRATION,
        DELIVERY_CHANNEL_REGISTRATION_UPDATE
    }

    static void addToQueue(Context context, RegistrationType type) {
        SdkDatabase database = SdkDatabase.open(context);
        new RegistrationTasksTable().onCreate(database);
        ContentValues values = new ContentValues();
        values.put(RegistrationTasksTable.TASK, type.name());
        database.insert("RegistrationQueue", values);
    }
}
