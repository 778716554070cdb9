/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.registration;

import co.ralbevio.mobile.push.sdk.task.MceSdkTask;

public class PhoneHomeTask implements MceSdkTask {
    private static final PhoneHomeTask INSTANCE = new PhoneHomeTask();

    public static PhoneHomeTask getInstance() {
        return INSTANCE;
    }

    @Override
    public String getName() {
        return "PhoneHomeTask";
    }
}
