package com.branotec.utils.extenssion

import android.view.View
import android.view.ViewGroup

/**
 * Every view under this group: its children and, depth first, theirs.
 */
val ViewGroup.allChildren: List<View>
    get() = (0 until childCount).map { getChildAt(it) }.flatMap { child ->
        listOf(child) + ((child as? ViewGroup)?.allChildren ?: emptyList())
    }
