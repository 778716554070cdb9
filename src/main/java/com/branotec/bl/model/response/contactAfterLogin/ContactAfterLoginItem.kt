/*
 * A plain holder pairing a mutable Int type with a String name.
 */
package com.branotec.bl.model.response.contactAfterLogin

class ContactAfterLoginItem(var mType: Int, var mName: String)
