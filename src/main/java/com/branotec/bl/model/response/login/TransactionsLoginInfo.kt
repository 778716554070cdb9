/*
 * Carries the per-user login details that Gson reads from the transactionsLoginInfo object, one
 * field per JSON key. Most indicators are kept as raw strings and are not parsed here, a few are
 * nullable Booleans, and loosely typed keys are held as Any. It implements Serializable, so the
 * whole object can be passed through Java serialization.
 */
package com.branotec.bl.model.response.login

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TransactionsLoginInfo : Serializable {

    @SerializedName("guid")
    @Expose
    var guid: String? = null

    @SerializedName("loginToken")
    @Expose
    var loginToken: String? = null

    @SerializedName("chatAvailable")
    @Expose
    var chatAvailable: String? = null

    @SerializedName("indMenu")
    @Expose
    var indMenu: String? = null

    /**
     * Date and hour arrive as two separate unparsed strings; combining or formatting them is left
     * to callers.
     */
    @SerializedName("lastEntryDate")
    @Expose
    var lastEntryDate: String? = null

    @SerializedName("lastEntryHour")
    @Expose
    var lastEntryHour: String? = null

    @SerializedName("userName")
    @Expose
    var userName: String? = null

    @SerializedName("userId")
    @Expose
    var userId: String? = null

    /**
     * Typed Any, so Gson stores whatever JSON value arrives: a String, a Double for numbers, a map
     * for objects or a list for arrays; callers must check the type before use.
     */
    @SerializedName("nextPageID")
    @Expose
    var nextPageID: Any? = null

    @SerializedName("userIdForgotText")
    @Expose
    var userIdForgotText: Any? = null


    @SerializedName("passwordIndicator")
    @Expose
    var passwordIndicator: String? = null

    @SerializedName("passwordForgotText")
    @Expose
    var passwordForgotText: Any? = null


    @SerializedName("isUserIski")
    @Expose
    var isUserIski: String? = null

    @SerializedName("isUserPrati")
    @Expose
    var isUserPrati: String? = null

    @SerializedName("userNamePrati")
    @Expose
    var userNamePrati: String? = null

    /**
     * Nullable Boolean: an absent key leaves null, which callers must handle apart from false.
     */
    @SerializedName("testUser")
    @Expose
    var testUser: Boolean? = null

    /**
     * Kept as a string like the other indicator flags; its meaning depends on the exact text the
     * server sends.
     */
    @SerializedName("needOTP")
    @Expose
    var needOTP: String? = null

    @SerializedName("twoWayMailIndicator")
    @Expose
    var twoWayMailIndicator: String? = null

    @SerializedName("isCreditIndication")
    @Expose
    var isCreditIndication: Any? = null

    @SerializedName("isThirdPartyTransfer")
    @Expose
    var isThirdPartyTransfer: Any? = null

    @SerializedName("show3Identifiers")
    @Expose
    var show3Identifiers: Boolean? = null

    @SerializedName("placeHolder")
    @Expose
    var placeHolder: Any? = null

    @SerializedName("hasMeafyenDigitali")
    @Expose
    var hasMeafyenDigitali: String? = null

    @SerializedName("joinUserHEI")
    @Expose
    var joinUserHEI: String? = null

    @SerializedName("showRealTime")
    @Expose
    var showRealTime: String? = null

    @SerializedName("isUserBlocked")
    @Expose
    var isUserBlocked: Any? = null

    @SerializedName("userIsBlockedTelNumber")
    @Expose
    var userIsBlockedTelNumber: Any? = null

    @SerializedName("misparTeleponeVeEzorLeChizuk")
    @Expose
    var misparTeleponeVeEzorLeChizuk: Any? = null

    @SerializedName("nihulTaktzivJoined")
    @Expose
    var nihulTaktzivJoined: String? = null

    @SerializedName("nihulTaktzivFirstTime")
    @Expose
    var nihulTaktzivFirstTime: String? = null

    @SerializedName("showIdentityQuestForBankatWithdrawal")
    @Expose
    var showIdentityQuestForBankatWithdrawal: Boolean? = null

    @SerializedName("agreementChecked")
    @Expose
    var agreementChecked: String? = null

    @SerializedName("defaultAccountNumber")
    @Expose
    var defaultAccountNumber: String? = null

    /**
     * Like the other Any fields, its runtime type depends on the JSON value received.
     */
    @SerializedName("changePass165Alert")
    @Expose
    var changePass165Alert: Any? = null
}
