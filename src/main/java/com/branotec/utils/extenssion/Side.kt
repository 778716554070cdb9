/*
 * Four sides, each holding a private integer from 1 to 4.
 */
package com.branotec.utils.extenssion

enum class Side(private var type: Int) {
    LEFT(1), RIGHT(2), TOP(3), BOTTOM(4)
}
