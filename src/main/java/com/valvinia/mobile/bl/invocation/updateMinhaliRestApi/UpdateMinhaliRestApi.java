/*
 * Retrofit interface for the address endpoints under /general. Fixed query values such as
 * view=retrieve, action=update and type=sms are written into the path strings, while variable
 * values come from the @Query and @Path parameters. Methods ending in a Callback run
 * asynchronously and deliver the response converted to the declared type.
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

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public abstract interface UpdateMinhaliRestApi
{
  /**
   * Holds the same text as the cityName query key used by the getStreets methods.
   */
  public static final String CITY_NAME = "cityName";

  @GET(value="/general/accounts/self/manageAddress?view=retrieve")
  public abstract void getAddress(Callback<UpdateMinhaliRetrieve> callback);

  /**
   * The prefix is sent as cityNamePrefix; for example, prefix "Te" requests
   * /general/refdata/cities?cityNamePrefix=Te.
   */
  @GET(value="/general/refdata/cities")
  public abstract void getCities(@Query(value="cityNamePrefix") String citiesPrefix, Callback<UpdateMinhaliGetCities> callback);

  @GET(value="/general/refdata/cities")
  public abstract void getStreets(@Query(value="cityName") String cityName, @Query(value="streetNamePrefix") String streetNamePrefix, @Query(value="cityCode") String cityCode);

  /**
   * The city code goes into the path and the name and prefix go into queries; for example, code 70
   * requests /general/refdata/cities/70/streets followed by the cityName and streetNamePrefix
   * query values.
   */
  @GET(value="/general/refdata/cities/{cityCode}/streets")
  public abstract void getStreets(@Path(value="cityCode") String cityCode, @Query(value="cityName") String cityName, @Query(value="streetNamePrefix") String streetNamePrefix, Callback<UpdateMinhaliGetStreets> callback);

  /**
   * sendSMS and sendVoice post the same OtpSendInput body to one path and differ only by the type
   * query written into the URL.
   */
  @POST(value="/general/refdata/bhuser/otp/mngaddress/create?type=sms")
  public abstract void sendSMS(@Body OtpSendInput sendInput, Callback<Object> callback);

  @POST(value="/general/refdata/bhuser/otp/mngaddress/create?type=voice")
  public abstract void sendVoice(@Body OtpSendInput sendInput, Callback<Object> callback);

  /**
   * The action=update query is fixed in the path, and the UpdateMinhaliInput object is serialized
   * as the request body by the adapter's converter.
   */
  @POST(value="/general/accounts/self/manageAddress?action=update")
  public abstract void updateMinhaliData(@Body UpdateMinhaliInput updateMinhali, Callback<UpdateMinhaliOutput> callback);

  /**
   * Verification uses PUT on its own verify path, unlike the two POST calls that send the code.
   */
  @PUT(value="/general/refdata/bhuser/otp/mngaddress/verify")
  public abstract void verify(@Body OtpVerifyInput verifyInput, Callback<BnhpRestBaseResponseEntity> callback);
}
