/*
 * Mutable holder for the what-happened option responses; the list stays null until a caller
 * assigns it.
 */
package com.velvitra.features.flows.blockMyCreditCard.model

import com.velvitra.api.network.response.blockMyCreditCardResponse.BlockMyCreditCardWhatHappenedOptionsResponse

class BlockMyCreditCardLobbyObj {

    var whatHappenedOptionsResponse: List<BlockMyCreditCardWhatHappenedOptionsResponse>? = null

}
