/*
 * Holds two text values that Jackson sets on the annotated private fields; with no setters, other
 * code can only read them.
 */
package com.valvinia.mobile.bl.entities.staticdata.ForeignCurrency;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ForeignCurrency implements Serializable {
	@JsonProperty("exchangeRateNoticeText")
    private String exchangeRateNoticeText;
    @JsonProperty("noCancellationText")
    private String noCancellationText;


	public String getExchangeRateNoticeText() {
		return exchangeRateNoticeText;
	}


	public String getNoCancellationText() {
		return noCancellationText;
	}
}
