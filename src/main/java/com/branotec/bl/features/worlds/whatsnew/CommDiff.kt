package com.branotec.bl.features.worlds.whatsnew

import com.branotec.bl.model.CardInfo
import com.branotec.utils.recycler.BaseDiffUtil

/**
 * Cards of CardsAdapter: the same card while its world and title match.
 */
class CommDiff : BaseDiffUtil<CardInfo>() {
    override fun itemsSame(oldItem: CardInfo, newItem: CardInfo): Boolean {
        return oldItem.worldID == newItem.worldID && oldItem.title == newItem.title
    }
}
