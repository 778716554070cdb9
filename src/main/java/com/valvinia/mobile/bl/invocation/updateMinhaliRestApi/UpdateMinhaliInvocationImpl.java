/*
 * Implements UpdateMinhaliInvocation and OtpInvocation over one Retrofit proxy of
 * UpdateMinhaliRestApi built from the inherited tokenized adapter. Lookups and the update pass
 * their arguments straight through. sendSMS, sendVoice and verify pack the caller's separate
 * strings into an OtpSendInput or OtpVerifyInput request body and move the Callback from the first
 * argument position to the last.
 */
package com.valvinia.mobile.bl.invocation.updateMinhaliRestApi;

import com.valvinia.mobile.bl.entities.otp.OtpSendInput;
import com.valvinia.mobile.bl.entities.otp.OtpVerifyInput;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliGetCities;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliGetStreets;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliInput;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliOutput;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliRetrieve;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.otpRestApi.OtpInvocation;

import retrofit.Callback;

public class UpdateMinhaliInvocationImpl extends BnhpRestServiceInvocationImpl
  implements UpdateMinhaliInvocation, OtpInvocation
{
  /**
   * Created once per instance from the inherited adapter and reused by every method, including the
   * code-sending and verification calls.
   */
  private UpdateMinhaliRestApi mInstance = getTokenizedAndAccountAdapter().create(UpdateMinhaliRestApi.class);

  public void getAddress(Callback<UpdateMinhaliRetrieve> callback)
  {
    this.mInstance.getAddress(callback);
  }

  public void updateMinhaliData(UpdateMinhaliInput updateMinhali, Callback<UpdateMinhaliOutput> callback)
  {
    this.mInstance.updateMinhaliData(updateMinhali, callback);
  }

  public void getCities(String citiesPrefix, Callback<UpdateMinhaliGetCities> callback)
  {
    this.mInstance.getCities(citiesPrefix, callback);
  }

  public void getStreets(String cityCode, String cityName, String streetNamePrefix, Callback<UpdateMinhaliGetStreets> callback)
  {
    // Resolves to the four-argument getStreets overload because a Callback is passed, so cityCode
    // fills the path segment while cityName and streetNamePrefix become query values.
    this.mInstance.getStreets(cityCode, cityName, streetNamePrefix, callback);
  }

  public void sendSMS(Callback<Object> callback, String ipAddress, String phoneNumberPrefix, String phoneNumber)
  {
    // The three strings are combined into one OtpSendInput body; sendVoice builds the same body
    // and differs only in the endpoint's type query.
    this.mInstance.sendSMS(new OtpSendInput(ipAddress, phoneNumberPrefix, phoneNumber), callback);
  }

  public void sendVoice(Callback<Object> callback, String ipAddress, String phoneNumberPrefix, String phoneNumber)
  {
    this.mInstance.sendVoice(new OtpSendInput(ipAddress, phoneNumberPrefix, phoneNumber), callback);
  }

  public void verify(Callback<BnhpRestBaseResponseEntity> callback, String ipAddress, String phoneNumberPrefix, String phoneNumber, String password)
  {
    // Adds the password to the same three fields in an OtpVerifyInput and sends it with PUT to the
    // verify endpoint.
    this.mInstance.verify(new OtpVerifyInput(ipAddress, phoneNumberPrefix, phoneNumber, password), callback);
  }
}
