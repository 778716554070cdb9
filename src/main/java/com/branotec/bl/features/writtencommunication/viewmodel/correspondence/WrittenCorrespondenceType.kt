/*
 * Pairs each correspondence type constant with its string form: text, attachment or form.
 */
package com.branotec.bl.features.writtencommunication.viewmodel.correspondence

enum class WrittenCorrespondenceType(val type: String) {
    TEXT("TEXT"), ATTACHMENT("ATTACHMENT"), FORM("FORM")
}
