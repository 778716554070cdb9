/*
 * Maps a list of branches that Gson reads into Branch entries, alongside an int serviceCode.
 */
package com.valvinia.mobile.bl.entities.generalData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BranchesList {

	@SerializedName("serviceCode")
	@Expose
	private int serviceCode;

	public int getServiceCode() {
		return serviceCode;
	}

	public List<Branch> getBranches() {
		return branches;
	}

	@SerializedName("branches")
	@Expose
	private List<Branch> branches = new ArrayList<Branch>();

	private boolean sorted = false;

	public static class Branch {

		@SerializedName("serviceCode")
		@Expose
		private String serviceCode;

		@SerializedName("branchNumber")
		@Expose
		private int branchNumber;

		public String getServiceCode() {
			return serviceCode;
		}

		public int getBranchNumber() {
			return branchNumber;
		}

		public String getBranchName() {
			return branchName;
		}

		@SerializedName("branchName")
		@Expose
		private String branchName;


		@Override
		public String toString() {
			// Formats as number then name; for example, branchNumber 7 and branchName "X" give "7
			// - X". A missing branchNumber shows as 0.
			return String.format("%s - %s", branchNumber, branchName);
		}
	}
}
