package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

/**
 * Reply with a deposit's PDF, its content as base64 text.
 */
public class PikadonDepositMovilutPdf extends ServiceResponse {

	private String contentData;

	public String getContentData() {
		return contentData;
	}

	public void setContentData(String contentData) {
		this.contentData = contentData;
	}
}
