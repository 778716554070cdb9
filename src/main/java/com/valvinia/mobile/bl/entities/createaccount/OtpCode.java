/*
 * Response of an OTP call in the join flow that reduces its nested content to a single success
 * flag.
 */
package com.valvinia.mobile.bl.entities.createaccount;

import com.valvinia.mobile.bl.entities.rest.BnhpJoinBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpCode extends BnhpJoinBaseResponseEntity {
    public Success getResponseContent(){
        return responseContent;
    }

    /**
     * Delegates to the nested object, so it throws NullPointerException when responseContent was
     * absent; a missing success key reads as false, the default of the primitive boolean.
     */
    public boolean isSuccess() {
        return responseContent.isSuccess();
    }
    @Expose
    @SerializedName("responseContent")
            private Success responseContent;

    public class Success{
        @Expose
        @SerializedName("success")
        private boolean success;

        public boolean isSuccess(){
            return success;
        }
    }
}
