/*
 * Builds requests for static JSON files through the GreenStaticLoaderApi calls, against the static
 * base URL from NetworkManagerConfig. Each public fetch joins a path prefix with a fixed file name
 * and passes TimeUtils.getCalculatedCache() as the d query value. It returns the Single without
 * subscribing, so no request is sent until a caller subscribes. Failures are logged under a tag
 * and still reach the subscriber, because doOnError does not consume the error.
 */
package com.dravevex.staticloader.impl

import android.util.Log
import android.util.Pair

import com.dravevex.network.response.base.BazimFaqItem
import com.dravevex.network.response.base.BlackListPhones
import com.dravevex.network.response.base.GenderMutualError
import com.dravevex.staticloader.api.GreenStaticLoaderApi
import com.dravevex.staticloader.response.GreenCreditGenderStaticResponse
import com.dravevex.staticloader.response.GreenCreditStaticKeys
import com.ralraro.network.base.BaseNetworkManager
import com.ralraro.network.base.NetworkManagerConfig
import com.branotec.networkmanager.ServerConfig
import com.branotec.utils.TimeUtils

import io.reactivex.Single

class GreenStaticLoaderImpl : BaseNetworkManager<GreenStaticLoaderApi>(GreenStaticLoaderApi::class.java) {
    override fun getServerConfig(): ServerConfig {
        // Uses CONFIG_ADD_NOTHING with an empty third argument, and reads the base URL from
        // NetworkManagerConfig.mStaticUrl on every call.
        return ServerConfig.Builder(ServerConfig.CONFIG_ADD_NOTHING, NetworkManagerConfig.mStaticUrl, "")
                .build()
    }

    fun getRemoteGreenCreditStaticData(): Single<GreenCreditGenderStaticResponse> {
        return api.getGreenCreditData(NetworkManagerConfig.mStaticUrlSuffixGreenLoan + "shinyGreenStrings.json", TimeUtils.getCalculatedCache().toString())
            .doOnError { throwable -> Log.e("GreenCreditStatic", "ERROR") }
    }

    fun getRemoteGreenCreditKeysStaticData(): Single<GreenCreditStaticKeys> {
        return api.getGreenCreditKeysData(NetworkManagerConfig.mStaticUrlSuffixGreenLoan + "shinyGreenKeys.json", TimeUtils.getCalculatedCache().toString())
                .doOnError { throwable -> Log.e("GreenCreditStatic", "ERROR") }
    }


    /**
     * The mutual-error and blacklist files use mStaticUrlSuffix, while the green-loan and bazim
     * files use mStaticUrlSuffixGreenLoan.
     */
    fun getRemoteMutualDictData(): Single<GenderMutualError> {
        return api.getMutualDictErrors(NetworkManagerConfig.mStaticUrlSuffix + "mutual_error_messages.json", TimeUtils.getCalculatedCache().toString())
                .doOnError { throwable -> Log.e("GenderErrorsStatic", "ERROR") }
    }

    fun getRemoteBlackListPhones(): Single<BlackListPhones> {
        return api.getBlackListPhones(NetworkManagerConfig.mStaticUrlSuffix + "black_list_phones.json", TimeUtils.getCalculatedCache().toString())
                .doOnError { throwable -> Log.e("AndroidVersion", "ERROR") }
    }


    fun getRemoteBazzList(): Single<BazimFaqItem> {
        return api.getBazzFaqList( NetworkManagerConfig.mStaticUrlSuffixGreenLoan + "bazimStrings.json", TimeUtils.getCalculatedCache().toString())
            .doOnError { throwable -> Log.e("AndroidVersion", "ERROR") }
    }

    /**
     * Supplies an empty header list for these requests.
     */
    override fun getHeaders(): ArrayList<Pair<String, String>> {
        return ArrayList()
    }

    override fun getAppId(): String {
        return "bankApp3Generation"
    }
}
