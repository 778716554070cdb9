/*
 * Mutable data class holding one email address and phone contact, every field defaulting to an
 * empty string.
 */
package com.branotec.bl.model.request.signingForms

data class ChannelListObject(var emailAddress: String = "",
                                  var phoneNumberPrefix: String = "",
                                  var phoneNumber: String = "")
