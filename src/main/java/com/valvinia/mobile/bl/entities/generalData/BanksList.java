/*
 * Maps a list of banks that Gson reads into Bank entries, plus an untyped metadata value passed
 * through as is.
 */
package com.valvinia.mobile.bl.entities.generalData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BanksList {

	@SerializedName("metadata")
	@Expose
	private Object metadata;

	@SerializedName("list")
	@Expose
	private List<Bank> list = new ArrayList<Bank>();

	public Object getMetadata() {
		return metadata;
	}

	public List<Bank> getList() {
		return list;
	}

	public static class Bank {

		/**
		 * A primitive int, so a missing key leaves 0 rather than null.
		 */
		@SerializedName("serviceCode")
		@Expose
		private int serviceCode;

		@SerializedName("bankNumber")
		@Expose
		private int bankNumber;

		@SerializedName("bankName")
		@Expose
		private String bankName;

		public int getServiceCode() {
			return serviceCode;
		}

		public String getBankName() {
			return bankName;
		}

		public int getBankNumber() {
			return bankNumber;
		}

		@Override
		public String toString() {
			// Formats as number then name; for example, bankNumber 12 and bankName "X" give "12 -
			// X". Anything that displays a Bank through toString shows this text.
			return String.format("%s - %s",String.valueOf(bankNumber),bankName);
		}
	}

}
