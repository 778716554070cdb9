/*
 * Pairs each pointer code constant with its matching string value, IN or OUT.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.correspondence

enum class WrittenCorrespondencePointerCode(val pointerCode : String) {
    IN("IN"), OUT ("OUT")
}
