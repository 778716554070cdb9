package com.branotec.bl.managers.staticloader.api

import com.branotec.bl.model.FaqItem
import com.branotec.bl.model.staticdata.android.AndroidStaticData
import com.branotec.bl.model.staticdata.android.AndroidVersion
import com.branotec.bl.model.staticdata.android.BlackListPhones
import com.branotec.bl.model.staticdata.genders.GenderMutualError
import com.branotec.bl.model.staticdata.mutual.MultiActionData
import com.branotec.bl.model.staticdata.mutual.MutualStaticData
import com.branotec.bl.model.staticdata.mutual.NewMenuData
import com.branotec.bl.model.staticdata.mutual.SideMenuData

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every method uses the "{endPoint}" template with encoded = true, so fName is inserted as given,
 * and a "/" in it stays a path separator instead of being escaped to %2F; the result resolves
 * against the Retrofit base URL. Methods that take suffix send it as the "d" query parameter, so
 * each distinct suffix gives a distinct URL for the same file. The variants without suffix request
 * the bare path, and StaticLoaderImpl calls only those. The members of each pair differ only in
 * that parameter and share the model the body is converted into. The returned Singles are cold: no
 * request is made until subscription, and each new subscription sends the request again.
 */
interface StaticLoaderApi {

    /**
     * Gets mutual static data
     * @param fName file name
     * @param suffix value of the "d" query parameter
     */
    @GET("{endPoint}")
    fun getMutualStaticData(@Path(value = "endPoint", encoded = true) fName: String, @Query("d") suffix: String): Single<MutualStaticData>

    /**
     * Gets android static data
     * @param fName file name
     * @param suffix value of the "d" query parameter
     */
    @GET("{endPoint}")
    fun getAndroidStaticData(@Path(value = "endPoint", encoded = true) fName: String, @Query("d") suffix: String): Single<AndroidStaticData>

    /**
     * Gets mutual dictionary error messages data
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getMutualDictErrors(@Path(value = "endPoint", encoded = true) fName: String, @Query("d") suffix: String): Single<GenderMutualError>

    /**
     * Gets mutual side menu data
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getMutualSideMenuErrors(@Path(value = "endPoint", encoded = true) fName: String, @Query("d") suffix: String): Single<SideMenuData>


    /**
     * Gets multi actions
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getMultiActionsData(@Path(value = "endPoint", encoded = true) fName: String, @Query("d") suffix: String): Single<MultiActionData>


    /**
     * Gets new menu data
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getNewMenuData(@Path(value = "endPoint", encoded = true) fName: String, @Query("d") suffix: String): Single<NewMenuData>

    /**
     * Gets general files data
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getMutualTerminalFaq(@Path(value = "endPoint", encoded = true) fName: String, @Query("d") suffix: String): Single<FaqItem>


    /**
     * Gets general android app version
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getAndroidVersion(@Path(value = "endPoint", encoded = true) fName: String, @Query("d") suffix: String): Single<AndroidVersion>


    /**
     * Gets black list phones
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getBlackListPhones(@Path(value = "endPoint", encoded = true) fName: String, @Query("d") suffix: String): Single<BlackListPhones>


    /**
     * Gets mutual static data
     * @param fName file name
     */
    @GET("{endPoint}")
    fun getMutualStaticDataRealse(@Path(value = "endPoint", encoded = true) fName: String): Single<MutualStaticData>

    /**
     * Gets android static data
     * @param fName file name
     */
    @GET("{endPoint}")
    fun getAndroidStaticDataRelease(@Path(value = "endPoint", encoded = true) fName: String): Single<AndroidStaticData>

    /**
     * Gets mutual dictionary error messages data
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getMutualDictErrorsRealse(@Path(value = "endPoint", encoded = true) fName: String): Single<GenderMutualError>

    /**
     * Gets mutual side menu data
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getMutualSideMenuErrorsRealse(@Path(value = "endPoint", encoded = true) fName: String): Single<SideMenuData>

    /**
     * Gets new menu data
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getNewMenuDataRelease(@Path(value = "endPoint", encoded = true) fName: String): Single<NewMenuData>


    /**
     * Gets multi actions
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getMultiActionsDataRelease(@Path(value = "endPoint", encoded = true) fName: String): Single<MultiActionData>


    /**
     * Gets general files data
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getMutualTerminalFaqRealse(@Path(value = "endPoint", encoded = true) fName: String): Single<FaqItem>

    /**
     * Gets general android app version
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getAndroidVersionRealse(@Path(value = "endPoint", encoded = true) fName: String): Single<AndroidVersion>

    /**
     * Gets black list phones
     * @param fName endPoint file name
     */
    @GET("{endPoint}")
    fun getBlackListPhonesRealse(@Path(value = "endPoint", encoded = true) fName: String): Single<BlackListPhones>


}
