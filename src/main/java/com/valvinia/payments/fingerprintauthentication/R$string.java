/*
 * Holds constant int identifiers that code passes to resource lookups to obtain user-facing
 * strings. Judging by their names, they cover fingerprint errors, instructions, scan help,
 * re-authentication and attempt limits.
 */
package com.valvinia.payments.fingerprintauthentication;

public final class R$string {

    /**
     * Each value must match the app's resource table; changing a number makes the lookup resolve
     * to a different or missing string.
     */
    public static final int errorFingerprintChanged = 0x7f1301ad;
    public static final int errorFingerprintDeleted = 0x7f1301ae;
    public static final int errorFingerprintNotMatch = 0x7f1301af;
    public static final int errorGeneral = 0x7f1301b0;

    public static final int fingerprintInstruction = 0x7f1301c6;
    public static final int fingerprintMatch = 0x7f1301c7;

    public static final int helpDirty = 0x7f13028b;
    public static final int helpFast = 0x7f13028c;
    public static final int helpInsufficient = 0x7f13028d;
    public static final int helpPartial = 0x7f13028e;
    public static final int helpSlow = 0x7f13028f;

    public static final int reAuthenticateTitle = 0x7f13037b;

    public static final int tooManyAttempts = 0x7f1303e3;
    public static final int tooManyAttemptsRegister = 0x7f1303e4;

    public static final int tryAgain = 0x7f130417;
}
