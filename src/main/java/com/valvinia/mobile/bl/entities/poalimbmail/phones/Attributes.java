/*
 * Maps one phone record's JSON object with Jackson. Four known properties are bound to typed
 * fields through annotated getters and setters. Any other property is kept in a name-to-value map,
 * so it survives a read-then-write cycle. When the object is written, null known properties are
 * left out, and the rest appear in the order phoneNumber, phoneNumberPrefix, variousAddressCode,
 * phoneNumberIncludePrefix, which differs from the field order.
 */
package com.valvinia.mobile.bl.entities.poalimbmail.phones;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "phoneNumber",
        "phoneNumberPrefix",
        "variousAddressCode",
        "phoneNumberIncludePrefix"
})
public class Attributes {

    @JsonProperty("phoneNumber")
    private PhoneNumber phoneNumber;
    @JsonProperty("phoneNumberIncludePrefix")
    private PhoneNumberIncludePrefix phoneNumberIncludePrefix;
    @JsonProperty("phoneNumberPrefix")
    private PhoneNumberPrefix phoneNumberPrefix;
    @JsonProperty("variousAddressCode")
    private VariousAddressCode variousAddressCode;
    // Excluded as a property of its own. Jackson fills it through setAdditionalProperty and writes
    // its entries through getAdditionalProperties. It starts empty and is assigned nowhere else,
    // so it is never null.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("phoneNumber")
    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    @JsonProperty("phoneNumber")
    public void setPhoneNumber(PhoneNumber phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @JsonProperty("phoneNumberPrefix")
    public PhoneNumberPrefix getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    @JsonProperty("phoneNumberPrefix")
    public void setPhoneNumberPrefix(PhoneNumberPrefix phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    @JsonProperty("variousAddressCode")
    public VariousAddressCode getVariousAddressCode() {
        return variousAddressCode;
    }

    @JsonProperty("variousAddressCode")
    public void setVariousAddressCode(VariousAddressCode variousAddressCode) {
        this.variousAddressCode = variousAddressCode;
    }

    @JsonProperty("phoneNumberIncludePrefix")
    public PhoneNumberIncludePrefix getPhoneNumberIncludePrefix() {
        return phoneNumberIncludePrefix;
    }

    @JsonProperty("phoneNumberIncludePrefix")
    public void setPhoneNumberIncludePrefix(PhoneNumberIncludePrefix phoneNumberIncludePrefix) {
        this.phoneNumberIncludePrefix = phoneNumberIncludePrefix;
    }

    // Returns the map itself, not a copy. Entries a caller adds or removes are written as
    // top-level properties on the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each JSON property that has no matching field. A repeated name
    // overwrites the earlier value, so the last one wins.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
