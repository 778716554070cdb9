/*
 * Read-only content provider that answers two URIs with a single-column cursor. The pref URIs
 * return user settings from shared preferences plus AID account data, one value per row in a fixed
 * order, so readers must pick values by row position. The challenge URI signs caller-supplied
 * arguments with AID and returns the signature. Insert, delete and update change nothing.
 */
package com.renletix.hapoalim;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

public class BnhpContentProvider extends ContentProvider {

    static final String PROVIDER_NAME = "com.renletix.hapoalim.BnhpContentProvider";
    static final String URL =  "content://" + PROVIDER_NAME + "/pref";
    static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static final int URI_CODE = 1;
    static final int URI_CODE_CHALLENGE = 2;
    static final String COL_VALUE = "value";
    static final String COL_SHOW_ONE_IDENTIFIER = "show_one_identifier";
    static final String COL_QUATEREN_ACCOUNTS = "accounts";

    @Override
    public boolean onCreate() {
        URI_MATCHER.addURI(PROVIDER_NAME, "pref", URI_CODE);
        // Any single segment under pref, such as pref/x, maps to the same code as pref itself, so
        // the suffix does not change the result.
        URI_MATCHER.addURI(PROVIDER_NAME, "pref/*", URI_CODE);
        URI_MATCHER.addURI(PROVIDER_NAME, "challenge", URI_CODE_CHALLENGE);
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        String type = "";
        switch (URI_MATCHER.match(uri)) {
            case URI_CODE:
                type = "vnd.android.cursor.dir/pref";
                break;

            case URI_CODE_CHALLENGE:
                type = "vnd.android.cursor.dir/challenge";
                break;

            // An unknown URI throws instead of returning an empty type.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {

        // Every value, including the boolean flag, is added as a separate row under this one
        // column.
        MatrixCursor mc = new MatrixCursor(new String[]{COL_VALUE});

        switch (URI_MATCHER.match(uri)) {
            case URI_CODE:
                setUserPref(mc);
                break;

            case URI_CODE_CHALLENGE:
                setChallenge(mc, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        return mc;
    }

    /**
     * Rows are added as flag, account id, user name, organization, guid. The id and guid rows
     * appear only when exactly one account exists, so two accounts give three rows and one account
     * gives five.
     */
    private void setUserPref(MatrixCursor mc) {
        boolean showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(getContext(), "SHOW_ONE_IDENTIFIER", false);
        boolean isDisplaySingleIdentifier = PreferencesUtils.loadPreferencesBoolean(getContext(), "IS_DISPLAY_SINGLE_IDENTIFIER", false);

        Account[] accounts = getQuaterenAccounts();
        String userName = PreferencesUtils.loadPreferencesString(getContext(), "PRIVATE_USER_NAME");
        String organization = PreferencesUtils.loadPreferencesString(getContext(), "organization");

        String guid = "";

        if(accounts != null && accounts.length == 1 && accounts[0] !=null){
            // The guid is the first 36 characters of the sole account's id.
            guid = accounts[0].getId().substring(0, 36);
        }

        // The single identifier is reported only when its display is enabled
        if(!isDisplaySingleIdentifier){
            showOneIdetifier = false;
        }

        mc.addRow(new Boolean[]{showOneIdetifier});

        if(accounts != null && accounts.length == 1){
            mc.addRow(new String[]{accounts[0].getId()});
        }

        if(!TextUtils.isEmpty(userName)){
            mc.addRow(new String[]{userName});
        }else{
            // An empty user name still gets a row so that later rows keep their positions.
            mc.addRow(new String[]{""});
        }

        if(!TextUtils.isEmpty(organization)){
            mc.addRow(new String[]{organization});
        }else{
            // A missing organization falls back to this fixed value, so this row is never empty.
            mc.addRow(new String[]{"106402333"});
        }

        if(!TextUtils.isEmpty(guid)){
            mc.addRow(new String[]{guid});
        }
    }

    /**
     * Exactly three selection arguments are required. A null array or any other count leaves the
     * cursor with no rows.
     */
    private void setChallenge(MatrixCursor mc, String[] selectionArgs) {
        if(selectionArgs != null && selectionArgs.length == 3) {
            AID aid = new AID(getContext());
            String challengeEncoded = "";
            try {
                challengeEncoded = aid.signWithAccount(selectionArgs[0], selectionArgs[1], selectionArgs[2]);
            } catch (AIDException e) {
                Log.e("BnhpContentProvider", e.getMessage(), e);
            }
            mc.addRow(new String[]{challengeEncoded});
        }

    }

    /**
     * Returns null when AID throws, and setUserPref treats that the same as not having exactly one
     * account.
     */
    private Account[] getQuaterenAccounts(){
        AID aid = new AID(getContext());
        Account[] accounts = null;
        try {
            accounts = aid.getAllAccounts();
        } catch (AIDException e) {
            e.printStackTrace();
        }

        return accounts;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues,
                      String selection, String[] selectionArgs) {

        return 0;
    }
}
