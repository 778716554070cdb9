/*
 * Supplies the list-diff rule for the recognition adapter: two items count as the same row when
 * their type strings are equal.
 */
package com.branotec.bl.features.settings.quickRecognition.adapter

import com.branotec.bl.model.recognition.RecognitionItem
import com.branotec.utils.recycler.BaseDiffUtil

/**
 * Compares RecognitionItem instances by their type
 */
class TypeDiff : BaseDiffUtil<RecognitionItem>() {
    override fun itemsSame(oldITem: RecognitionItem, newItem: RecognitionItem): Boolean {
        return oldITem.type == newItem.type
    }
}
