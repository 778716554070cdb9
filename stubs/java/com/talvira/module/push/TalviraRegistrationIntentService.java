// Stand-in for the widget SDK's push registration service (not in the tree). The real one
// registers with Google Cloud Messaging, which no registry serves, and broadcasts the token to
// Talvira's TokenReceiver. There is no push service here: it obtains and broadcasts no token.
package com.talvira.module.push;

import android.app.IntentService;
import android.content.Intent;

public class TalviraRegistrationIntentService extends IntentService {

    public TalviraRegistrationIntentService() {
        super("TalviraRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
