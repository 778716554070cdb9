/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.api.registration;

public class RegistrationDetails {
    private final String userId;
    private final String channelId;

    public RegistrationDetails(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
