/*
 * Builds the Retrofit requests for the static JSON files, using the static base URL and the
 * StaticLoaderApi interface. Each method joins ServerConfigManager.staticUrlSuffix with a file
 * name into the encoded path. It calls the interface variant that sends no "d" query parameter.
 * doOnError only logs, so the error still reaches StaticManager's error handler, which falls back
 * to storage.
 */
package com.branotec.bl.managers.staticloader.impl

import android.util.Log

import com.branotec.bl.data.BaseNetworkManager
import com.branotec.bl.data.ServerConfigManager
import com.branotec.bl.managers.staticloader.STATIC_ANDROID_FILE_PREFIX
import com.branotec.bl.managers.staticloader.STATIC_ANDROID_VERSION
import com.branotec.bl.managers.staticloader.STATIC_BLACK_LIST_PHONES
import com.branotec.bl.managers.staticloader.STATIC_MULTI_ACTIONS
import com.branotec.bl.managers.staticloader.STATIC_MUTUAL_DICTIONARY
import com.branotec.bl.managers.staticloader.STATIC_MUTUAL_FILE_PREFIX
import com.branotec.bl.managers.staticloader.STATIC_MUTUAL_SIDE_MENU
import com.branotec.bl.managers.staticloader.STATIC_NEW_MENU
import com.branotec.bl.managers.staticloader.api.StaticLoaderApi
import com.branotec.bl.model.FaqItem
import com.branotec.bl.model.staticdata.android.AndroidStaticData
import com.branotec.bl.model.staticdata.android.AndroidVersion
import com.branotec.bl.model.staticdata.android.BlackListPhones
import com.branotec.bl.model.staticdata.genders.GenderMutualError
import com.branotec.bl.model.staticdata.mutual.MultiActionData
import com.branotec.bl.model.staticdata.mutual.MutualStaticData
import com.branotec.bl.model.staticdata.mutual.NewMenuData
import com.branotec.bl.model.staticdata.mutual.SideMenuData
import com.branotec.networkmanager.ServerConfig

import io.reactivex.Single

/**
 * The base class supplies api, typed as StaticLoaderApi.
 */
class StaticLoaderImpl : BaseNetworkManager<StaticLoaderApi>(StaticLoaderApi::class.java) {
    override fun getServerConfig(): ServerConfig {
        // The base URL comes from getBaseStaticUrl, with CONFIG_ADD_NOTHING and an empty third
        // argument. The file path is added separately for each request.
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_NOTHING, getBaseStaticUrl(), "").build()
    }

    /**
     * This folder is inserted between the suffix and the FAQ name, so "terminalcash.json" requests
     * staticUrlSuffix + "questionsandanswers/terminalcash.json".
     */
    val STATIC_GENERAL_FAQ_SUFFIX = "questionsandanswers/"

    /**
     * Get android static data info
     */
    fun getRemoteAndroidStaticData(): Single<AndroidStaticData> {
        // The path parameter is declared encoded = true, so slashes inside staticUrlSuffix stay
        // path separators instead of being escaped. The strings are joined with no separator, so
        // the suffix must end with its own slash if one is needed.
        return api.getAndroidStaticDataRelease(ServerConfigManager.staticUrlSuffix + STATIC_ANDROID_FILE_PREFIX)
                .doOnError {
                    // This only logs; the error is not replaced, so subscribers still receive it.
                    Log.e("AndroidStatic", "ERROR")
                }
    }


    /**
     * Get mutual static data info
     */
    fun getRemoteMutualStaticData(): Single<MutualStaticData> {
        return api.getMutualStaticDataRealse(ServerConfigManager.staticUrlSuffix + STATIC_MUTUAL_FILE_PREFIX)
                .doOnError {
                    Log.e("MutualStatic", "ERROR")
                }
    }

    /**
     * Get general FAQ file data
     */
    fun getRemoteGeneralFaqFilesData(fname: String): Single<FaqItem> {
        // fname is appended unchanged, so callers pass only the bare file name.
        return api.getMutualTerminalFaqRealse(ServerConfigManager.staticUrlSuffix + STATIC_GENERAL_FAQ_SUFFIX + fname)
                .doOnError {
                    Log.e("FaqItemStatic", "ERROR")
                }
    }


    /**
     * Get mutual gender errors info
     */
    fun getRemoteMutualDictData(): Single<GenderMutualError> {
        return api.getMutualDictErrorsRealse(ServerConfigManager.staticUrlSuffix + STATIC_MUTUAL_DICTIONARY)
                .doOnError {
                    Log.e("GenderErrorsStatic", "ERROR")
                }
    }

    /**
     * Get mutual side menu info
     */
    fun getRemoteMutualSideMenuData(): Single<SideMenuData> {
        return api.getMutualSideMenuErrorsRealse(ServerConfigManager.staticUrlSuffix + STATIC_MUTUAL_SIDE_MENU)
                .doOnError {
                    Log.e("SideMenu", "ERROR")
                }
    }


    /**
     * Get multi actions info
     */
    fun getMultiActions(): Single<MultiActionData> {
        return api.getMultiActionsDataRelease(ServerConfigManager.staticUrlSuffix + STATIC_MULTI_ACTIONS)
                .doOnError {
                    // This logs under the same tag as getRemoteAndroidStaticData.
                    Log.e("AndroidStatic", "ERROR")
                }
    }

     /**
     * Get new menu info
     */
    fun getNewMenu(): Single<NewMenuData> {
        return api.getNewMenuDataRelease(ServerConfigManager.staticUrlSuffix + STATIC_NEW_MENU)
                .doOnError {
                    Log.e("AndroidStatic", "ERROR")
                }
    }


    /**
     * Get android version info
     */
    fun getRemoteAndroidVersion(): Single<AndroidVersion> {
        return api.getAndroidVersionRealse(ServerConfigManager.staticUrlSuffix + STATIC_ANDROID_VERSION)
                .doOnError {
                    Log.e("AndroidVersion", "ERROR")
                }
    }

    /**
     * Get Black List Phones info
     */
    fun getRemoteBlackListPhones(): Single<BlackListPhones> {
        return api.getBlackListPhonesRealse(ServerConfigManager.staticUrlSuffix + STATIC_BLACK_LIST_PHONES)
                .doOnError {
                    // This logs under the "AndroidVersion" tag, the same one
                    // getRemoteAndroidVersion uses.
                    Log.e("AndroidVersion", "ERROR")
                }
    }

}
