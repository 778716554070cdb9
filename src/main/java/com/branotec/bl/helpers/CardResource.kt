/*
 * Picks a card image resource for a card type string by checking it against lists held in the
 * shared static data. A flag chooses between a small icon and a larger background image.
 */
package com.branotec.bl.helpers

import com.branotec.bl.R
import com.branotec.bl.data.StaticDataManager

class CardResource {

    fun getResource(cardType: String?, isBackground : Boolean = false): Int {
        // Lists are tested in the order written and the first list containing cardType wins, so a
        // type listed under both mastercard and visa gets the mastercard image. A null static data
        // object or list makes that check false and it falls through. The else branch ignores
        // isBackground and returns the plain no-card icon, which a branotecDefault match also
        // gives when isBackground is false.
        return when {
            (StaticDataManager.mutualStaticData?.creditCardsPlasticCardImagesAccountManagement?.amex?.contains(
                    cardType
            ) == true) -> (if (!isBackground) R.drawable.ic_amex else R.drawable.ic_card_world_amex)
            (StaticDataManager.mutualStaticData?.creditCardsPlasticCardImagesAccountManagement?.direct?.contains(
                    cardType
            ) == true) -> (if (!isBackground) R.drawable.ic_direct else R.drawable.ic_card_world_direct)
            (StaticDataManager.mutualStaticData?.creditCardsPlasticCardImagesAccountManagement?.mastercard?.contains(
                    cardType
            ) == true) -> (if (!isBackground) R.drawable.ic_master_card else R.drawable.ic_card_world_mastercard)
            (StaticDataManager.mutualStaticData?.creditCardsPlasticCardImagesAccountManagement?.isracard?.contains(
                    cardType
            ) == true) -> (if (!isBackground) R.drawable.ic_isracard else R.drawable.ic_card_world_isracard)
            (StaticDataManager.mutualStaticData?.creditCardsPlasticCardImagesAccountManagement?.upcard?.contains(
                    cardType
            ) == true) -> (if (!isBackground) R.drawable.ic_upcard else R.drawable.ic_card_world_upcard)
            (StaticDataManager.mutualStaticData?.creditCardsPlasticCardImagesAccountManagement?.visa?.contains(
                    cardType
            ) == true) -> (if (!isBackground) R.drawable.ic_visa else R.drawable.ic_card_world_visa)
            (StaticDataManager.mutualStaticData?.creditCardsPlasticCardImagesAccountManagement?.branotecDefault?.contains(
                    cardType
            ) == true) -> (if (!isBackground) R.drawable.ic_no_credit_card else R.drawable.ic_world_card_default)
            else -> R.drawable.ic_no_credit_card
        }
    }

}
