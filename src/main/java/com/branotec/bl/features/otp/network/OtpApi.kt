/*
 * Declares the Retrofit endpoints for one-time-password flows: init/verify pairs for logon,
 * step-up, fmp, second step-up, fma, phone collection and phone update, plus a JSON-bodied
 * send/verify pair and two second-step-up checks. Each method returns an RxJava Single that emits
 * the converted response or an error. Every form-encoded call sends a flow and an mfp field. Most
 * calls also carry state and target, which are the values a caller threads from an init call to
 * its verify call. Most endpoints add the static header "mobile: ca", but verifyAnswer,
 * verifyIdExisting and the two collection_info_path calls do not.
 */
package com.branotec.bl.features.otp.network

import com.branotec.bl.model.base.BaseRestResponse
import com.branotec.bl.model.request.upControl.OtpSendInput
import com.branotec.bl.model.request.upControl.OtpVerifyInput
import com.branotec.bl.model.response.phoneCollection.PhoneCollectionResponse
import com.branotec.networkmanager.model.CaResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface OtpApi {

    /**
     * Form keys are case-sensitive: this call sends otpChannel in camel case, while the stepup,
     * fma and update inits send otpchannel in lower case.
     */
    @POST("authenticate/logonotp/init")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun initOverrideCaOtp(@Field("otpChannel") otpChannel: String,
                          @Field("flow") flow: String,
                          @Field("state") state:String,
                          @Field("appId") appId:String,
                          @Field("target") targetRequest: String,
                          @Field("mfp") mfpId: String): Single<CaResponse>

    /**
     * Unlike the other verify calls, this one sends appId and csrffield and sends no target.
     */
    @POST("authenticate/logonotp/verify")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun verifyOverrideCaOtp(@Field("appId") appId:String,
                            @Field("csrffield") csrffield:String,
                            @Field("flow") flow:String,
                            @Field("state") state:String,
                            @Field("otp") otp :String,
                            @Field("mfp") mfpId: String): Single<CaResponse>

    /**
     * The input object is serialized into the request body by the configured converter, and type
     * goes on the query string.
     */
    @Headers("mobile: ca")
    @POST("ServerServices/general/refdata/bhuser/otp/mngaddress/create")
    fun sendSmsOrVoiceOtpSixNumbers(@Query("type") type:String,
                                    @Body input: OtpSendInput): Single<BaseRestResponse>

    /**
     * Retrofit leaves a null serviceProductId out of the URL entirely instead of sending an empty
     * value.
     */
    @Headers("mobile: ca")
    @PUT("ServerServices/general/refdata/bhuser/otp/mngaddress/verify")
    fun verifyOtpSixNumbers(@Body input: OtpVerifyInput,
                            @Query("serviceProductId") serviceProductId: String?): Single<BaseRestResponse>

    /**
     * Both answer parameters use the key "answer", so the form body repeats that key, with answer
     * first and answer2 second, in parameter order.
     */
    @FormUrlEncoded
    @POST("secondstepup/secondstepup/tzverify")
    fun verifyAnswer(@Field("flow") flow: String,
                     @Field("state") state: String,
                     @Field("answer") answer: String,
                     @Field("answer") answer2: String,
                     @Field("target") target: String,
                     @Field("mfp") mfp: String): Single<CaResponse>

    /**
     * Sends only the flow context (flow, state, target, mfp), with no OTP or answer value.
     */
    @FormUrlEncoded
    @POST("secondstepup/secondstepup/tzindicate")
    fun verifyIdExisting(@Field("flow") flow: String,
                         @Field("state") state: String,
                         @Field("target") target: String,
                         @Field("mfp") mfp: String): Single<CaResponse>

    /**
     * The plain step-up init adds organization. Its matching verify sends only otp, target, flow,
     * state and mfp.
     */
    @POST("stepup/otp/init")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun initOtp(@Field("appId") appId:String,
                @Field("otpchannel") otpChannel: String,
                @Field("flow") flow: String,
                @Field("state") state:String,
                @Field("organization") organization:String,
                @Field("target") targetRequest: String,
                @Field("mfp") mfpId: String): Single<CaResponse>

    @POST("stepup/otp/verify")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun verifyOtp(@Field("otp") otp:String,
                  @Field("target") target: String,
                  @Field("flow") flow:String,
                  @Field("state") state:String,
                  @Field("mfp") mfpId: String): Single<CaResponse>

    /**
     * The fmp pair sends identifier, organization and partyid on both init and verify, so the
     * caller must pass the same three values to both calls.
     */
    @POST("fmp/stepup/otp/init")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun initFmpOtp(@Field("appId") appId:String,
                   @Field("identifier") identifier: String,
                   @Field("organization") organization: String,
                   @Field("flow") flow: String,
                   @Field("state") state:String,
                   @Field("partyid") partyId : String,
                   @Field("otpchannel") otpChannel: String,
                   @Field("target") targetRequest: String,
                   @Field("mfp") mfpId: String): Single<CaResponse>

    @POST("fmp/stepup/otp/verify")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun verifyFmpOtp(@Field("identifier") identifier: String,
                     @Field("organization") organization: String,
                     @Field("flow") flow: String,
                     @Field("state") state:String,
                     @Field("partyid") partyId : String,
                     @Field("otp") otp:String,
                     @Field("target") target: String,
                     @Field("mfp") mfpId: String): Single<CaResponse>

    /**
     * The second step-up init orders otpchannel after flow. The field order changes only the body
     * order, because the server reads the form by key.
     */
    @POST("secondstepup/stepupotp/init")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun initSecondStepUpOtp(@Field("appId") appId:String,
                            @Field("flow") flow: String,
                            @Field("otpchannel") otpChannel: String,
                            @Field("state") state:String,
                            @Field("target") targetRequest: String,
                            @Field("mfp") mfpId: String): Single<CaResponse>

    @POST("secondstepup/stepupotp/verify")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun verifySecondStepUpOtp(@Field("otp") otp:String,
                              @Field("target") target: String,
                              @Field("flow") flow:String,
                              @Field("state") state:String,
                              @Field("mfp") mfpId: String): Single<CaResponse>

    /**
     * The fma init sends no organization, unlike the plain step-up init.
     */
    @POST("fma/stepup/otp/init")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun initOtpFma(@Field("appId") appId: String,
                   @Field("otpchannel") otpChannel: String,
                   @Field("flow") flow:String,
                   @Field("state") state: String,
                   @Field("target") targetRequest:String,
                   @Field("mfp") mfpId:String): Single<CaResponse>

    @POST("fma/stepup/otp/verify")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun fmaVerifyOtp(@Field("otp") otp :String,
                     @Field("target") target:String,
                     @Field("flow") flow: String,
                     @Field("state") state:String,
                     @Field("mfp") mfpId:String): Single<CaResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL. The collection_info_path value is URL-encoded into the first
     * segment. A null transactionId leaves out its mivnektovet field. This call alone returns
     * PhoneCollectionResponse.
     */
    @POST("/{collection_info_path}/otpupdate/init")
    @FormUrlEncoded
    fun initPhoneCollectionOtp(@Path("collection_info_path") collection_info_path: String,
                               @Field("otpchannel") otpChannel: String,
                               @Field("phone") phone:String,
                               @Field("flow") flow:String,
                               @Field("mivnektovet") transactionId: String?,
                               @Field("appId") appId:String,
                               @Field("target") targetRequest: String,
                               @Field("mfp") mfpId: String): Single<PhoneCollectionResponse>

    /**
     * This call takes the same fields as initPhoneCollectionOtp, but uses a fixed path that is
     * resolved against the base URL and adds the header.
     */
    @POST("explicitkbaupdate/otpupdate/init")
    @Headers("mobile: ca")
    @FormUrlEncoded
    fun initUpdatePhoneOtp(@Field("otpchannel") otpChannel: String,
                           @Field("phone") phone:String,
                           @Field("flow") flow:String,
                           @Field("mivnektovet") transactionId: String?,
                           @Field("appId") appId:String,
                           @Field("target") targetRequest: String,
                           @Field("mfp") mfpId: String): Single<CaResponse>

    /**
     * The phone number is sent here under the key phonenumber, while init used phone. Any of
     * addressId, state, transactionId or mfpId that is null is left out of the body.
     */
    @POST("/{collection_info_path}/otpupdate/verify")
    @FormUrlEncoded
    fun verifyPhoneCollectionOtp(@Path("collection_info_path") collection_info_path: String,
                                 @Field("appId") appId:String,
                                 @Field("otp") otp:String,
                                 @Field("phonenumber") phoneOtp:String,
                                 @Field("flow") flow:String,
                                 @Field("addressId") addressId: String?,
                                 @Field("state") state: String?,
                                 @Field("mivnektovet") transactionId: String?,
                                 @Field("mfp") mfpId: String?): Single<CaResponse>

    /**
     * This is the fixed-path counterpart of verifyPhoneCollectionOtp, with the same nullable
     * fields, which are left out of the body when null.
     */
    @POST("explicitkbaupdate/otpupdate/verify")
    @FormUrlEncoded
    @Headers("mobile: ca")
    fun verifyUpdatePhoneOtp(@Field("appId") appId:String,
                             @Field("otp") otp:String,
                             @Field("phonenumber") phoneOtp:String,
                             @Field("flow") flow:String,
                             @Field("addressId") addressId: String?,
                             @Field("state") state: String?,
                             @Field("mivnektovet") transactionId: String?,
                             @Field("mfp") mfpId: String?): Single<CaResponse>
}
