/*
 * Holds three string result values over ServiceResponse. With no declared constructor, the
 * implicit no-argument one leaves all three null until their setters run.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class VPEnrollResult extends ServiceResponse {

		/**
		 * The codes are kept as text, so "00" and "0" are unequal under equals even though both
		 * parse to the same number.
		 */
		private String statusCode;
		private String applicationReturnCode;
		private String returnDescription;

		public String getStatusCode() {
			return statusCode;
		}

		public void setStatusCode(String statusCode) {
			this.statusCode = statusCode;
		}

		public String getApplicationReturnCode() {
			return applicationReturnCode;
		}

		public void setApplicationReturnCode(String applicationReturnCode) {
			this.applicationReturnCode = applicationReturnCode;
		}

		public String getReturnDescription() {
			return returnDescription;
		}

		public void setReturnDescription(String returnDescription) {
			this.returnDescription = returnDescription;
		}
}
