/*
 * Maps an account-balance response that Gson reads into a three-level tree. The top level holds
 * retrieval dates, total balances and an area list; each Area holds its totals and a list of
 * Product entries; each Product holds its own balances and dates. Every value stays as the text
 * that was sent, often as a raw value plus a formatted twin. All members are getters over fields
 * that only deserialization sets, on top of BnhpRestBaseResponseEntity.
 */
package com.valvinia.mobile.bl.entities.generalData;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllAccountsTransactions extends BnhpRestBaseResponseEntity{

	/**
	 * These getters return the stored strings as they are, with no empty-string substitution, so
	 * any key missing from the payload comes back as null.
	 */
	public String getRetrievalDate() {
		return retrievalDate;
	}

	public String getFormattedRetrievalDate() {
		return formattedRetrievalDate;
	}

	public String getAccountTotalBalanceWithoutMortgage() {
		return accountTotalBalanceWithoutMortgage;
	}

	public String getLastBusinessDay() {
		return lastBusinessDay;
	}

	public String getFormattedLastBusinessDay() {
		return formattedLastBusinessDay;
	}

	public String getRetrievalMinDate() {
		return retrievalMinDate;
	}

	public String getFormattedRetrievalMinDate() {
		return formattedRetrievalMinDate;
	}

	public String getMultipleAccountsIndication() {
		return multipleAccountsIndication;
	}

	public String getDataRetrievalYear() {
		return dataRetrievalYear;
	}

	public String getFormattedAccountTotalBalanceWithoutMortgage() {
		return formattedAccountTotalBalanceWithoutMortgage;
	}

	/**
	 * Returns null rather than an empty list when the payload has no areaList, because the field
	 * has no initializer.
	 */
	public List<Area> getAreaList() {
		return areaList;
	}

	@SerializedName("retrievalDate")
	@Expose
	private String retrievalDate;
	@SerializedName("formattedRetrievalDate")
	@Expose
	private String formattedRetrievalDate;
	@SerializedName("accountTotalBalanceWithoutMortgage")
	@Expose
	private String accountTotalBalanceWithoutMortgage;
	@SerializedName("lastBusinessDay")
	@Expose
	private String lastBusinessDay;
	@SerializedName("formattedLastBusinessDay")
	@Expose
	private String formattedLastBusinessDay;
	@SerializedName("retrievalMinDate")
	@Expose
	private String retrievalMinDate;
	@SerializedName("formattedRetrievalMinDate")
	@Expose
	private String formattedRetrievalMinDate;
	@SerializedName("multipleAccountsIndication")
	@Expose
	private String multipleAccountsIndication;
	@SerializedName("dataRetrievalYear")
	@Expose
	private String dataRetrievalYear;
	@SerializedName("formattedAccountTotalBalanceWithoutMortgage")
	@Expose
	private String formattedAccountTotalBalanceWithoutMortgage;
	@SerializedName("areaList")
	@Expose
	private List<Area> areaList;

	/**
	 * One entry in an Area's productsList. It is a non-static inner class, so using new on it
	 * needs an enclosing AllAccountsTransactions; it has no setters.
	 */
	public class Product {

		@SerializedName("nisLimitBalanceAmount")
		@Expose
		private String nisLimitBalanceAmount;
		/**
		 * A percentage kept as text like every other value here, so any arithmetic on it needs
		 * parsing first.
		 */
		@SerializedName("productBalancePercentFromAreaTotalBalance")
		@Expose
		private String productBalancePercentFromAreaTotalBalance;
		/**
		 * Uses the same key name as Area's balanceDetailingLevelCode, but each product stores its
		 * own copy, read from the product's own JSON object.
		 */
		@SerializedName("balanceDetailingLevelCode")
		@Expose
		private String balanceDetailingLevelCode;
		@SerializedName("productDescription")
		@Expose
		private String productDescription;
		@SerializedName("validityDate")
		@Expose
		private String validityDate;
		/**
		 * Mapped from the key with a lowercase v, while formattedValidityDate below uses an
		 * uppercase V. Gson matches key names exactly, so each field fills only from its own
		 * spelling, and the other stays null when only one spelling is sent.
		 */
		@SerializedName("formattedvalidityDate")
		@Expose
		private String formattedvalidityDate;
		@SerializedName("productCode")
		@Expose
		private String productCode;
		@SerializedName("nisProductTotalBalance")
		@Expose
		private String nisProductTotalBalance;
		@SerializedName("formattedNISLimitBalanceAmount")
		@Expose
		private String formattedNISLimitBalanceAmount;
		@SerializedName("formattedNISProductTotalBalance")
		@Expose
		private String formattedNISProductTotalBalance;
		@SerializedName("formattedValidityDate")
		@Expose
		private String formattedValidityDate;

		public String getProductDescription() {
			return productDescription;
		}

		public String getValidityDate() {
			return validityDate;
		}

		public String getFormattedvalidityDate() {
			return formattedvalidityDate;
		}

		public String getNisLimitBalanceAmount() {
			return nisLimitBalanceAmount;
		}

		public String getProductBalancePercentFromAreaTotalBalance() {
			return productBalancePercentFromAreaTotalBalance;
		}

		public String getNisProductTotalBalance() {
			return nisProductTotalBalance;
		}

		public String getBalanceDetailingLevelCode() {
			return balanceDetailingLevelCode;
		}

		public String getProductCode() {
			return productCode;
		}

		public String getFormattedNISLimitBalanceAmount() {
			return formattedNISLimitBalanceAmount;
		}

		public String getFormattedNISProductTotalBalance() {
			return formattedNISProductTotalBalance;
		}

		public String getFormattedValidityDate() {
			return formattedValidityDate;
		}
	}

	/**
	 * Groups products under one balance area. It is a non-static inner class with read-only
	 * getters; getProductsList returns null when productsList is absent.
	 */
	public class Area {

		@SerializedName("balanceAreaDescription")
		@Expose
		private String balanceAreaDescription;
		@SerializedName("nisAreaTotalBalance")
		@Expose
		private String nisAreaTotalBalance;
		@SerializedName("balanceAreaCode")
		@Expose
		private String balanceAreaCode;
		@SerializedName("balanceDetailingLevelCode")
		@Expose
		private String balanceDetailingLevelCode;
		@SerializedName("balanceAreaCatenatedKey")
		@Expose
		private String balanceAreaCatenatedKey;
		/**
		 * The formatted form of nisAreaTotalBalance; the two are separate keys and nothing here
		 * derives one from the other.
		 */
		@SerializedName("formattedNISAreaTotalBalance")
		@Expose
		private String formattedNISAreaTotalBalance;
		@SerializedName("productsList")
		@Expose
		private List<Product> productsList;

		public String getBalanceAreaDescription() {
			return balanceAreaDescription;
		}

		public String getNisAreaTotalBalance() {
			return nisAreaTotalBalance;
		}

		public String getBalanceAreaCode() {
			return balanceAreaCode;
		}

		public String getBalanceDetailingLevelCode() {
			return balanceDetailingLevelCode;
		}

		public String getBalanceAreaCatenatedKey() {
			return balanceAreaCatenatedKey;
		}

		public String getFormattedNISAreaTotalBalance() {
			return formattedNISAreaTotalBalance;
		}

		public List<Product> getProductsList() {
			return productsList;
		}
	}
}
