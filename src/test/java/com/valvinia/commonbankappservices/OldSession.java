package com.valvinia.commonbankappservices;

import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.enums.ServerRequestMode;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.AndroidStaticDataObject;

/**
 * The older layer's session data that its screens read as they open (the Android static data's
 * switches, the server request mode and the pre-login data with its client timeout), the static data mapped
 * from JSON as its static-data task maps the server's answer.
 */
public final class OldSession {

    private OldSession() {
    }

    public static void load() throws Exception {
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        UserSessionData session = UserSessionData.getInstance();
        session.getStaticDataObject().setAndroidData(mapper.readValue("{\"keys\":{}}", AndroidStaticDataObject.class));
        session.setServerRequestMode(ServerRequestMode.REQUEST_PARALLEL);
        PreLoginData preLogin = new PreLoginData();
        preLogin.setClientTimeout("30");
        session.setPreLoginData(preLogin);
    }
}
