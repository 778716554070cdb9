/*
 * Maps numeric login-type codes to enum constants and back, with toString giving the code as text;
 * for example, VOICE prints as "3".
 */
package com.valvinia.mobile.ui.utils;

public enum LoginTypeEnum {
    NOT_SET(0), TWO_IDENTIFIERS(1), ONE_IDENTIFIER(2), VOICE(3), FINGERPRINT(4);


    private int loginType;

    private LoginTypeEnum(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        return String.valueOf(loginType);
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * Scans the constants in declaration order. A code with no match, such as 7, falls back to
     * TWO_IDENTIFIERS, while 0 still maps to NOT_SET.
     */
    public static LoginTypeEnum getLoginEnum(int type) {
        for (LoginTypeEnum mLoginTypeEnum : LoginTypeEnum.values()) {
            if (type == mLoginTypeEnum.getLoginType()) {
                return mLoginTypeEnum;
            }
        }
        //this is default login type
        return TWO_IDENTIFIERS;
    }

}
