package com.valvinia.commonbankappservices;

import com.branotec.entities.transaction.OshAccountEntry;
import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.TransactionLoginSummary;
import com.branotec.entities.transaction.TransactionsLoginInfo;
import com.branotec.entities.transaction.enums.ServerRequestMode;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.AccessibilityStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.AndroidStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.MutualStaticDataObject;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The older layer's session data that its screens read as they open (the Android, mutual and accessibility static
 * data, the server request mode and the pre-login data with its client timeout and switches), the static data mapped
 * from JSON as its static-data task maps the server's answer; login() then logs in the bank server stand-in's user
 * dana01 as the older login does with its answer: LoginBaseActivity.setUserAccountNumber with the user's accounts of
 * stubs/server/data/bank.json, and the user's name and guid.
 */
public final class OldSession {

    private OldSession() {
    }

    public static void load() throws Exception {
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        UserSessionData session = UserSessionData.getInstance();
        session.getStaticDataObject().setAndroidData(mapper.readValue("{\"keys\":{}}", AndroidStaticDataObject.class));
        session.getStaticDataObject().setMutualData(mapper.readValue("{}", MutualStaticDataObject.class));
        session.getStaticDataObject().setAccessibilityData(
                mapper.readValue("{\"accessibilityStrings\":{}}", AccessibilityStaticDataObject.class));
        session.setServerRequestMode(ServerRequestMode.REQUEST_PARALLEL);
        PreLoginData preLogin = new PreLoginData();
        preLogin.setClientTimeout("30");
        preLogin.setVoiceIdEnable(false);
        preLogin.setNewTransfersEnable(false);
        session.setPreLoginData(preLogin);
    }

    /** Logs dana01 in as the older login's answer does; returns the default account's id (bank-branch-account). */
    public static String login() throws Exception {
        load();
        JsonNode bank = new ObjectMapper().readTree(new File("stubs/server/data/bank.json"));
        JsonNode user = bank.get("users").get(0);
        TransactionsLoginInfo info = new TransactionsLoginInfo();
        info.setUserName(user.get("identifier").asText());
        info.setUserNamePrati(user.get("firstName").asText());
        info.setGuid(user.get("guid").asText());
        info.setIsUserPrati("1");
        info.setIsUserIski("0");
        info.setDefaultAccountNumber(user.get("defaultAccount").asText().split("-")[2]);
        ArrayList<OshAccountEntry> entries = new ArrayList<>();
        int index = 0;
        for (JsonNode id : user.get("accounts")) {
            String[] parts = id.asText().split("-");
            OshAccountEntry entry = new OshAccountEntry();
            entry.setBranchId(parts[1]);
            entry.setAccountId(parts[2]);
            entry.setAccountDisplayName(parts[1] + " " + parts[2]);
            entry.setAccountIndex(index++);
            entries.add(entry);
        }
        TransactionLoginSummary result = new TransactionLoginSummary();
        result.setTransactionsLoginInfo(info);
        result.setOshAccountEntries(entries);
        UserSessionData session = UserSessionData.getInstance();
        session.setUserName(info.getUserName());
        session.setUserNameFirst(info.getUserNamePrati());
        session.setGuid(info.getGuid());
        session.setIsPrivateUSer(info.getIsUserPrati());
        session.setIsBussinessUser(info.getIsUserIski());
        LoginBaseActivity.setUserAccountNumber(result);
        session.setLoggedIn(true);
        return user.get("defaultAccount").asText();
    }
}
