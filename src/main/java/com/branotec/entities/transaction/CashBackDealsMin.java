package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;
import java.util.List;

/**
 * Reply with the short form of cash-back deals.
 */
public class CashBackDealsMin extends ServiceResponse {

	private List<CashBackDealMin> companyList;
	private int numberOfCompanies;

	public List<CashBackDealMin> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<CashBackDealMin> companyList) {
		this.companyList = companyList;
	}

	public int getNumberOfCompanies() {
		return numberOfCompanies;
	}

	public void setNumberOfCompanies(int numberOfCompanies) {
		this.numberOfCompanies = numberOfCompanies;
	}
}
