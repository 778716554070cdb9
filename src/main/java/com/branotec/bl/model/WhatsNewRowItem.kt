/*
 * Holds one row's display state: kind flags, animation and visibility flags, and optional payloads
 * such as alert, card, loan-offer and transaction data. It moves across an Android Parcel by hand.
 * The secondary constructor turns a kind string into exactly one matching type flag. writeToParcel
 * writes every field in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order. It then passes them positionally to the primary constructor, so the writer, the reader
 * and the constructor's parameter order form one contract that must change together.
 */
package com.branotec.bl.model

import android.os.Parcel
import android.os.Parcelable
import com.branotec.bl.features.auth.postlogin.postlogindata.CommonActionsData
import com.branotec.bl.model.response.postLogin.InitiationData
import com.branotec.bl.model.response.postLogin.OperationalAlertData
import kotlinx.parcelize.parcelableCreator

/**
 * Every parameter has a default, so a bare WhatsNewRowItem() is an enabled, non-shimmer row with
 * every kind flag false and no payload. Being a data class, equals, hashCode and copy use all of
 * these properties. copy is shallow, so the card lists and payload objects stay shared between the
 * copies.
 */
data class WhatsNewRowItem(
        var id: String? = null,
        var isRowEnable: Boolean = true,
        var isShimmer: Boolean = false,

        var isInfoHeaderType : Boolean = false,
        var initData : InitiationData? = null,
        var commonActionData : CommonActionsData? = null,
        var loanOfferData : WhatsNewLoanOfferData? = null,

        var isHeadersAlertType : Boolean = false,
        var isAlertShouldShow : Boolean = false,
        var isAlertShouldHide : Boolean = false,
        var operationalNotifications : OperationalAlertData? = null,

        val defaultCardInfo : CardInfo? = null,
        val cardsInfo : ArrayList<CardInfo>? = null,
        var isHeaderShouldExpand : Boolean = false,
        var isHeaderShouldCollapse : Boolean = false,
        var isMainCardCardType : Boolean = false,
        var isSingleCard : Boolean = false,

        var isHeaderCardsListType : Boolean = false,
        var isHeaderCardsListShouldExpand : Boolean = false,
        var isHeaderCardsListShouldCollapse : Boolean = false,
        var isHeaderCardsListShouldFadeIn : Boolean = false,
        var isHeaderCardsListShouldFadeOut : Boolean = false,

        var headerCardsData : ArrayList<CardDataItem>? = null,
        var isShouldMainCardArrowDirectUp : Boolean = false,
        var isFirstCollapsed : Boolean = false,

        var isHeaderCardListWidgetType : Boolean = false,
        var isWidgetVisible : Boolean = false,

        var whatsNewPageWrapper: WhatsNewPageWrapper? = null,

        var whatsNewTransactionRow: GeneralRowItem? = null,

        var isRegistrationView: Boolean = false,
        var isRegistrationSucces: Boolean = false,
        var isRegistrationFailed: Boolean = false,
        var isPersonatics: Boolean = false) : Parcelable {
    /**
     * A header row as WhatsNewModel builds it: whatsNewType names the row's kind (and is its id), and
     * the other names are taken onto this model's fields; the widget flags only repeat the kind.
     */
    constructor(whatsNewType: String, initData: InitiationData? = null, negativeElementsIndicationOn: Boolean = false,
                operationalAlertData: OperationalAlertData? = null, commonActions: Boolean = false,
                commonActionsData: CommonActionsData? = null, loanOfferData: WhatsNewLoanOfferData? = null,
                cardsViewArray: ArrayList<CardInfo>? = null, userOperationsIndexes: WhatsNewPageWrapper? = null,
                mainCardWidget: Boolean = false, onlyMainCardWidget: Boolean = false, cardInfo: CardInfo? = null,
                cardsListIndicator: Boolean = false, cardsListWidget: Boolean = false, widgetOnBottom: Boolean = false,
                onlyMainCardWidgetBottom: Boolean = false, registrationTitle: Boolean = false, personaticsLayout: Boolean = false) : this(
            id = whatsNewType, initData = initData, operationalNotifications = operationalAlertData,
            commonActionData = commonActionsData, loanOfferData = loanOfferData, cardsInfo = cardsViewArray,
            whatsNewPageWrapper = userOperationsIndexes, defaultCardInfo = cardInfo, isSingleCard = onlyMainCardWidget,
            isHeadersAlertType = whatsNewType == "headersAlertRow", isInfoHeaderType = whatsNewType == "infoHeaderRow",
            isMainCardCardType = whatsNewType == "headerMainCardRow", isHeaderCardsListType = whatsNewType == "headerCardsListRow",
            isHeaderCardListWidgetType = whatsNewType == "headerCardsListBottomWidgetRow",
            isRegistrationView = whatsNewType == "registrationRow", isPersonatics = whatsNewType == "personaticsRow")

    // The layout has three forms. Booleans go out as an int, 1 or 0. Each nullable object goes out
    // as a presence int, and its own payload follows only when that int is 1. Each nullable list
    // goes out as a presence int, then its size, then each element. A null initData, for example,
    // costs one int, 0, with nothing after it.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(if (isRowEnable) 1 else 0)
        parcel.writeInt(if (isShimmer) 1 else 0)
        parcel.writeInt(if (isInfoHeaderType) 1 else 0)
        // The presence int must come before the nested payload, because the reader decides from it
        // whether any payload bytes follow.
        if (initData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            initData?.writeToParcel(parcel, flags)
        }
        if (commonActionData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            commonActionData?.writeToParcel(parcel, flags)
        }
        if (loanOfferData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loanOfferData?.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (isHeadersAlertType) 1 else 0)
        parcel.writeInt(if (isAlertShouldShow) 1 else 0)
        parcel.writeInt(if (isAlertShouldHide) 1 else 0)
        if (operationalNotifications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            operationalNotifications?.writeToParcel(parcel, flags)
        }
        if (defaultCardInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            defaultCardInfo?.writeToParcel(parcel, flags)
        }
        // cardsInfo is a val, so the null check smart-casts it and no !! is needed here. A list of
        // two cards writes 1, 2, then two CardInfo payloads back to back.
        if (cardsInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cardsInfo.size)
            cardsInfo.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(if (isHeaderShouldExpand) 1 else 0)
        parcel.writeInt(if (isHeaderShouldCollapse) 1 else 0)
        parcel.writeInt(if (isMainCardCardType) 1 else 0)
        parcel.writeInt(if (isSingleCard) 1 else 0)
        parcel.writeInt(if (isHeaderCardsListType) 1 else 0)
        parcel.writeInt(if (isHeaderCardsListShouldExpand) 1 else 0)
        parcel.writeInt(if (isHeaderCardsListShouldCollapse) 1 else 0)
        parcel.writeInt(if (isHeaderCardsListShouldFadeIn) 1 else 0)
        parcel.writeInt(if (isHeaderCardsListShouldFadeOut) 1 else 0)
        if (headerCardsData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // headerCardsData is a var, so it cannot smart-cast after the null check, and the
            // non-null assertions stand in for that.
            parcel.writeInt(headerCardsData!!.size)
            headerCardsData!!.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeInt(if (isShouldMainCardArrowDirectUp) 1 else 0)
        parcel.writeInt(if (isFirstCollapsed) 1 else 0)
        parcel.writeInt(if (isHeaderCardListWidgetType) 1 else 0)
        parcel.writeInt(if (isWidgetVisible) 1 else 0)
        if (whatsNewPageWrapper == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            whatsNewPageWrapper?.writeToParcel(parcel, flags)
        }
        if (whatsNewTransactionRow == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            whatsNewTransactionRow?.writeToParcel(parcel, flags)
        }
        // These four flags are the last values written, and createFromParcel reads them last too.
        parcel.writeInt(if (isRegistrationView) 1 else 0)
        parcel.writeInt(if (isRegistrationSucces) 1 else 0)
        parcel.writeInt(if (isRegistrationFailed) 1 else 0)
        parcel.writeInt(if (isPersonatics) 1 else 0)
    }

    // Returning 0 declares that the flattened contents hold no special objects such as file
    // descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WhatsNewRowItem> = object : Parcelable.Creator<WhatsNewRowItem> {
            // This must read in exactly the order writeToParcel wrote. A field added or moved on
            // one side only shifts every later read and corrupts the rest of the row.
            override fun createFromParcel(parcel: Parcel): WhatsNewRowItem {
                val id = parcel.readString()
                // Any nonzero int reads as true, which matches the 1/0 ints the writer produces.
                val isRowEnable = parcel.readInt() != 0
                val isShimmer = parcel.readInt() != 0
                val isInfoHeaderType = parcel.readInt() != 0
                var initData: InitiationData? = null
                // When the marker is 0, no nested read happens, because the writer put no payload
                // after it.
                if (parcel.readInt() != 0) {
                    initData = InitiationData.CREATOR.createFromParcel(parcel)
                }
                var commonActionData: CommonActionsData? = null
                if (parcel.readInt() != 0) {
                    // parcelableCreator comes from kotlinx.parcelize and supplies the CREATOR of
                    // CommonActionsData. Here it reads the bytes that
                    // CommonActionsData.writeToParcel produced.
                    commonActionData = parcelableCreator<CommonActionsData>().createFromParcel(parcel)
                }
                var loanOfferData: WhatsNewLoanOfferData? = null
                if (parcel.readInt() != 0) {
                    loanOfferData = WhatsNewLoanOfferData.CREATOR.createFromParcel(parcel)
                }
                val isHeadersAlertType = parcel.readInt() != 0
                val isAlertShouldShow = parcel.readInt() != 0
                val isAlertShouldHide = parcel.readInt() != 0
                var operationalNotifications: OperationalAlertData? = null
                if (parcel.readInt() != 0) {
                    operationalNotifications = OperationalAlertData.CREATOR.createFromParcel(parcel)
                }
                var defaultCardInfo: CardInfo? = null
                if (parcel.readInt() != 0) {
                    defaultCardInfo = CardInfo.CREATOR.createFromParcel(parcel)
                }
                val cardsInfo: ArrayList<CardInfo>?
                if (parcel.readInt() == 0) {
                    cardsInfo = null
                } else {
                    val listSize = parcel.readInt()
                    // The list is created with the stored size as its capacity, then filled one
                    // CardInfo at a time from the parcel.
                    cardsInfo = ArrayList(listSize)
                    for (i in 0 until listSize) {
                        cardsInfo.add(CardInfo.CREATOR.createFromParcel(parcel))
                    }
                }
                val isHeaderShouldExpand = parcel.readInt() != 0
                val isHeaderShouldCollapse = parcel.readInt() != 0
                val isMainCardCardType = parcel.readInt() != 0
                val isSingleCard = parcel.readInt() != 0
                val isHeaderCardsListType = parcel.readInt() != 0
                val isHeaderCardsListShouldExpand = parcel.readInt() != 0
                val isHeaderCardsListShouldCollapse = parcel.readInt() != 0
                val isHeaderCardsListShouldFadeIn = parcel.readInt() != 0
                val isHeaderCardsListShouldFadeOut = parcel.readInt() != 0
                val headerCardsData: ArrayList<CardDataItem>?
                if (parcel.readInt() == 0) {
                    headerCardsData = null
                } else {
                    val listSize = parcel.readInt()
                    // This follows the same presence, size and elements scheme as cardsInfo, with
                    // CardDataItem elements.
                    headerCardsData = ArrayList(listSize)
                    for (i in 0 until listSize) {
                        headerCardsData.add(CardDataItem.CREATOR.createFromParcel(parcel))
                    }
                }
                val isShouldMainCardArrowDirectUp = parcel.readInt() != 0
                val isFirstCollapsed = parcel.readInt() != 0
                val isHeaderCardListWidgetType = parcel.readInt() != 0
                val isWidgetVisible = parcel.readInt() != 0
                var whatsNewPageWrapper: WhatsNewPageWrapper? = null
                // The whatsNewPageWrapper payload is present only when its marker was written as
                // 1.
                if (parcel.readInt() != 0) {
                    whatsNewPageWrapper = WhatsNewPageWrapper.CREATOR.createFromParcel(parcel)
                }
                var whatsNewTransactionRow: GeneralRowItem? = null
                if (parcel.readInt() != 0) {
                    // GeneralRowItem is also read through parcelableCreator, matching its own
                    // writeToParcel call on the writing side.
                    whatsNewTransactionRow = parcelableCreator<GeneralRowItem>().createFromParcel(parcel)
                }
                val isRegistrationView = parcel.readInt() != 0
                val isRegistrationSucces = parcel.readInt() != 0
                val isRegistrationFailed = parcel.readInt() != 0
                val isPersonatics = parcel.readInt() != 0
                // These arguments are positional, so they must follow the primary constructor's
                // parameter order exactly. Many neighbouring parameters are Booleans, so a
                // reordered constructor would still compile but would silently swap flags.
                return WhatsNewRowItem(id, isRowEnable, isShimmer, isInfoHeaderType, initData, commonActionData,
                        loanOfferData, isHeadersAlertType, isAlertShouldShow, isAlertShouldHide,
                        operationalNotifications, defaultCardInfo, cardsInfo, isHeaderShouldExpand,
                        isHeaderShouldCollapse, isMainCardCardType, isSingleCard, isHeaderCardsListType,
                        isHeaderCardsListShouldExpand, isHeaderCardsListShouldCollapse, isHeaderCardsListShouldFadeIn,
                        isHeaderCardsListShouldFadeOut, headerCardsData, isShouldMainCardArrowDirectUp,
                        isFirstCollapsed, isHeaderCardListWidgetType, isWidgetVisible, whatsNewPageWrapper,
                        whatsNewTransactionRow, isRegistrationView, isRegistrationSucces, isRegistrationFailed,
                        isPersonatics)
            }

            // Returns an array of the requested size with every slot null, which the Parcelable
            // mechanism fills when it reads arrays of rows.
            override fun newArray(size: Int): Array<WhatsNewRowItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
