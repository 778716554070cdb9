/*
 * Declares the asynchronous calls for reading and updating an address: fetching the current
 * address, looking up cities by name prefix and streets within a city, sending a code by SMS or
 * voice, verifying it with a password, and submitting the update. sendSMS, sendVoice and verify
 * take the Callback as their first argument, while the other methods take it last.
 */
package com.valvinia.mobile.bl.invocation.updateMinhaliRestApi;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliGetCities;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliGetStreets;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliInput;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliOutput;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliRetrieve;

import retrofit.Callback;

public abstract interface UpdateMinhaliInvocation
{
  public abstract void getAddress(Callback<UpdateMinhaliRetrieve> callback);

  public abstract void getCities(String citiesPrefix, Callback<UpdateMinhaliGetCities> callback);

  /**
   * cityCode identifies the city whose streets are searched, and streetNamePrefix narrows the
   * result list.
   */
  public abstract void getStreets(String cityCode, String cityName, String streetNamePrefix, Callback<UpdateMinhaliGetStreets> callback);

  public abstract void sendSMS(Callback<Object> callback, String ipAddress, String phoneNumberPrefix, String phoneNumber);

  public abstract void sendVoice(Callback<Object> callback, String ipAddress, String phoneNumberPrefix, String phoneNumber);

  /**
   * Submits the whole UpdateMinhaliInput object as the request, with the outcome reported as
   * UpdateMinhaliOutput.
   */
  public abstract void updateMinhaliData(UpdateMinhaliInput updateMinhali, Callback<UpdateMinhaliOutput> callback);

  public abstract void verify(Callback<BnhpRestBaseResponseEntity> callback, String ipAddress, String phoneNumberPrefix, String phoneNumber, String password);
}
