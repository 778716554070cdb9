package com.valvinia.commonbankappservices.webmail;

/**
 * Keeps the bytes of the last PDF attachment opened, so that it can be shown again (after the
 * storage permission is granted).
 */
public class PdfHolder {

	private final byte[] byteArray;

	public PdfHolder(byte[] byteArray) {
		this.byteArray = byteArray;
	}

	public byte[] getByteArray() {
		return byteArray;
	}
}
