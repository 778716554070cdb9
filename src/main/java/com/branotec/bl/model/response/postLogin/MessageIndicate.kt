/*
 * Holds one mutable offers string, which starts empty rather than null.
 */
package com.branotec.bl.model.response.postLogin

class MessageIndicate {
    var offersList: String = ""
}
