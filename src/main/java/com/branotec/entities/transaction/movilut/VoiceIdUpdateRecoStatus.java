/*
 * Carries a single string, KodTshuvaAplicativi, over ServiceResponse. The field name starts with a
 * capital letter, unlike the property name its accessors give.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class VoiceIdUpdateRecoStatus extends ServiceResponse {
	private String KodTshuvaAplicativi;

	public void setKodTshuvaAplicativi(String kodTshuvaAplicativi){
		KodTshuvaAplicativi = kodTshuvaAplicativi;
	}
	
	public String getKodTshuvaAplicativi(){
		return KodTshuvaAplicativi;
	}
}
