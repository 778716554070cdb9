/*
 * Reuses ServiceResponse as it is and satisfies ConnectorDataType without storing a placeholder,
 * so getPlaceHolder returns null whatever was set.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;
import com.branotec.entities.core.ServiceResponse;

public class ForgotPasswordStep2Summary extends ServiceResponse implements ConnectorDataType {
	@Override
	public String getPlaceHolder() {
		return null;
	}

	@Override
	public void setPlaceHolder(String aPlaceHolder) {

	}

}
