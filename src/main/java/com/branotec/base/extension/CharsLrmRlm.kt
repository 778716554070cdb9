package com.branotec.base.extension

/**
 * Unicode direction marks put around currency symbols so they keep their place in right-to-left
 * text.
 */
object CharsLrmRlm {
    const val LEFT_TO_RIGHT_MARK = "\u200E"
}
