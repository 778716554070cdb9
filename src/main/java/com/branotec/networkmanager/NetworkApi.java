/*
 * Builds Retrofit service objects for API interfaces, each backed by its own OkHttp client
 * assembled from the server configuration set through create(). The static configuration and the
 * debug flag are read when registerController runs, so create and setBuildConfig must be called
 * before the controllers they should affect. A cookie jar on every client routes selected response
 * cookies into the SessionManager singleton and replays its stored cookies on requests. Six RxJava
 * PublishSubjects held by the singleton carry network and business-block events, and
 * createNetworkSubject swaps them for fresh ones.
 */
package com.branotec.networkmanager;

import android.text.TextUtils;
import android.util.Log;

import com.soltefen.mobile.GlassboxOkHttpProvider;
import com.branotec.networkmanager.base.BaseApiController;
import com.branotec.networkmanager.callbacks.BranotecException;
import com.branotec.networkmanager.callbacks.BranotecExceptionNewApi;
import com.branotec.networkmanager.interceptors.AddDataHeaderAndIntegrityInterceptor;
import com.branotec.networkmanager.interceptors.AddDevHeaderInterceptor;
import com.branotec.networkmanager.interceptors.AddHebrewLanguageInterceptor;
import com.branotec.networkmanager.interceptors.AddTokenAndAccountInterceptor;
import com.branotec.networkmanager.interceptors.BaseInterceptor;
import com.branotec.networkmanager.interceptors.CaInterceptor;
import com.branotec.networkmanager.interceptors.CustomHeadersInterceptor;
import com.branotec.networkmanager.interceptors.EmptyInterceptor;
import com.branotec.networkmanager.interceptors.ErrorHandlingInterceptor;
import com.branotec.networkmanager.interceptors.ErrorHandlingNewApiInterceptor;

import io.reactivex.subjects.PublishSubject;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetworkApi {
    private static NetworkApi mNetworkApi;
    /**
     * Static and shared by the singleton: each create() call overwrites it, and only clients built
     * afterwards see the new value.
     */
    private static ServerConfig mServerConfig;
    /**
     * Seconds; applied as both the connect and the read timeout in createOkHttp and again in
     * trustEveryone.
     */
    private final int TIMEOUT = 20;
    /**
     * Read only while a client is being built, so changing it leaves existing clients as they
     * were.
     */
    private Boolean mIsDebugMode = false;
    /**
     * Each subject is hot: a subscriber gets only the items emitted after it subscribes, and the
     * getters return whichever instance the field holds at call time.
     */
    private PublishSubject<Integer> networkEvents = PublishSubject.create();
    private PublishSubject<BranotecException> networkBussinesBlockEvents = PublishSubject.create();
    private PublishSubject<BranotecException> networkMultiBussinesBlockEvents = PublishSubject.create();
    private PublishSubject<BranotecExceptionNewApi> networkBussinesBlockEventsNewApi = PublishSubject.create();
    private PublishSubject<BranotecExceptionNewApi> networkMultiBussinesBlockEventsNewApi = PublishSubject.create();
    private PublishSubject<BranotecExceptionNewApi> networkCreatedEventsNewApi = PublishSubject.create();

    private NetworkApi() {

    }

    /**
     * Lazily creates the single instance, checking the field again inside the class lock so two
     * threads that both pass the first null check do not each construct one.
     */
    public static NetworkApi getInstance() {
        if (mNetworkApi == null) {
            synchronized (NetworkApi.class) {
                if (mNetworkApi == null) {
                    mNetworkApi = new NetworkApi();
                }
            }
        }
        return mNetworkApi;
    }

    /**
     * set build config according to app build type
     *
     * @param isDebugMode - is app on debug mode
     */
    public void setBuildConfig(Boolean isDebugMode) {
        // Only clients registered after this call pick up the logging interceptor and the
        // trust-manager setup; the same flag is also passed on to SessionManager.
        mIsDebugMode = isDebugMode;
        getSessionManager().setBuildConfig(isDebugMode);
    }

    public void createNetworkSubject() {
        // Code holding a subject from an earlier getter call keeps the old instance and gets no
        // events sent to the new ones, so subscribers must fetch the subjects again after this
        // call.
        networkEvents = PublishSubject.create();
        networkBussinesBlockEvents = PublishSubject.create();
        networkMultiBussinesBlockEvents = PublishSubject.create();
        networkBussinesBlockEventsNewApi = PublishSubject.create();
        networkMultiBussinesBlockEventsNewApi = PublishSubject.create();
        networkCreatedEventsNewApi = PublishSubject.create();
    }

    /**
     * set which server to run on
     *
     * @param serverConfig - server information to run
     * @return - NetworkApi instance
     */
    public static NetworkApi create(ServerConfig serverConfig) {
        // The config is not checked here; registerController later dereferences it, so it must be
        // non-null before any controller is registered.
        mServerConfig = serverConfig;
        return NetworkApi.getInstance();
    }

    /**
     * set retrofit api
     *
     * @param baseApiController - api controller
     * @param <T>               - retrofit api controller
     * @return retrofit api controller (get it and use it  in activity)
     */
    public <T> T registerController(BaseApiController<T> baseApiController) {
        // Builds a new Retrofit and OkHttp client on every call, so two controllers registered
        // under different configs each keep their own interceptors, cookie rules and base URL.
        Retrofit retrofit = createRetrofitClient();
        // getApiRequest supplies the interface class that Retrofit turns into a proxy whose
        // methods issue the requests.
        return retrofit.create(baseApiController.getApiRequest());
    }

    /**
     * create retrofit api
     *
     * @return retrofit api instance
     */
    private Retrofit createRetrofitClient() {
        // The client keeps the config it is built from; a later create() for another controller does not change it.
        final ServerConfig config = mServerConfig;
        OkHttpClient.Builder okHttpBuilder = createOkHttp();
        // The jar is installed on each client, but the cookies it saves and loads live in
        // SessionManager, so all clients share that cookie state.
        okHttpBuilder.cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                // Only cookies that reach the add at the end of the loop are handed to setCookies.
                // For example, a response with activeUser=u1 and SMSESSION=s1 gives setGuid(u1),
                // then setCaCookie for the SMSESSION cookie, which skips the add via continue, and
                // finally setCookies with a one-element list holding activeUser.
                List<Cookie> newCookies = new ArrayList<>();
                // With no cookies in the response the loop is skipped and setCookies still
                // receives an empty list.
                if (cookies.size() > 0) {
                    for (Cookie cookie : cookies) {
                        if ("activeUser".equals(cookie.name())) {
                            // A failure while storing this value is logged; the cookie still goes
                            // through the checks below and stays in the list.
                            try {
                                if (cookie.value() != null) {
                                    getSessionManager().setGuid(cookie.value());
                                }

                            } catch (Exception e) {
                                Log.e("SaveCookie", e.getMessage(), e);
                            }
                        }
                        if ("x-consent-cookie".equals(cookie.name())) {
                            try {
                                if (cookie.value() != null) {
                                    getSessionManager().setmOpenBankinPermissionCookie(cookie);
                                }

                            } catch (Exception e) {
                                Log.e("x-consent-cookie", e.getMessage(), e);
                            }
                        }
                        if ("ob-action-cookie-uuid".equals(cookie.name())) {
                            try {
                                if (cookie.value() != null) {
                                    getSessionManager().setmOpenBankingDefaultCookie(cookie);
                                }
                            } catch (Exception e) {
                                Log.e("ob-action-cookie-uuid", e.getMessage(), e);
                            }
                        }
                        // The rest cookie is stored separately and also kept in the list passed to
                        // setCookies, unlike a non-logged-off SMSESSION cookie.
                        if ("lbmobilerestprd".equals(cookie.name())) {
                            getSessionManager().setRestCookie(cookie);
                        } else if ("SMSESSION".equals(cookie.name())) {
                            // A logged-off session aborts cookie saving with a BranotecException,
                            // and setCookies is not reached for this response.
                            if ("LOGGEDOFF".equals(cookie.value())) {
                                throw new BranotecException(new Exception("GENERAL_ERROR"), 15);
                            } else {
                                getSessionManager().setCaCookie(cookie);
                                continue;
                            }
                        }
                        newCookies.add(cookie);
                    }
                }
                getSessionManager().setCookies(newCookies);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl url) {

                // Header type 8 sends requests without any stored cookies, even though its
                // responses still update SessionManager.
                if (config.getHeadersType() == 8) {
                    return Collections.emptyList();
                }

                return getSessionManager().getCookies();
            }
        });
        // Application interceptors run in the order they are added, so the custom headers are set
        // first and the header-type interceptors from the switch run last, nearest the network.
        if (mServerConfig.getHeaders() != null && !mServerConfig.getHeaders().isEmpty()) {
            okHttpBuilder.addInterceptor(new CustomHeadersInterceptor(mServerConfig.getHeaders()));
        }
        // New-API configs get a different error-handling interceptor plus the language
        // interceptor; other configs get only ErrorHandlingInterceptor.
        if (mServerConfig.isIsNewApi()) {
            okHttpBuilder.addInterceptor(new ErrorHandlingNewApiInterceptor());
            okHttpBuilder.addInterceptor(new AddHebrewLanguageInterceptor());
        } else{
            okHttpBuilder.addInterceptor(new ErrorHandlingInterceptor());
        }
        //Add dev header if needed
        if (!TextUtils.isEmpty(mServerConfig.getDevHeaderName())) {
            okHttpBuilder.addInterceptor(new AddDevHeaderInterceptor(mServerConfig.getDevHeaderName()));
        }
        // The logger is added ahead of the header-type interceptors, so it records requests before
        // those add their headers and sees responses before they do.
        if (mIsDebugMode) {
            okHttpBuilder.addInterceptor(LogsInterceptor());
            trustEveryone(okHttpBuilder);
        }
        // A type with no case, such as 5, adds none of these interceptors. Type 0 adds only
        // CaInterceptor and type 8 only EmptyInterceptor; every other listed case ends with the
        // Glassbox interceptor.
        switch (mServerConfig.getHeadersType()) {
            case 0:
                okHttpBuilder.addInterceptor(new CaInterceptor());
                break;
            case 1:
                okHttpBuilder.addInterceptor(new BaseInterceptor());
                okHttpBuilder.addInterceptor(GlassboxOkHttpProvider.getInterceptor());
                break;
            case 2:
                okHttpBuilder.addInterceptor(new BaseInterceptor());
                okHttpBuilder.addInterceptor(new AddTokenAndAccountInterceptor());
                okHttpBuilder.addInterceptor(GlassboxOkHttpProvider.getInterceptor());
                break;
            case 3:
                okHttpBuilder.addInterceptor(new BaseInterceptor());
                okHttpBuilder.addInterceptor(new AddTokenAndAccountInterceptor());
                okHttpBuilder.addInterceptor(new AddDataHeaderAndIntegrityInterceptor());
                okHttpBuilder.addInterceptor(GlassboxOkHttpProvider.getInterceptor());
                break;
            case 4:
                okHttpBuilder.addInterceptor(new BaseInterceptor());
                okHttpBuilder.addInterceptor(new AddDataHeaderAndIntegrityInterceptor());
                okHttpBuilder.addInterceptor(GlassboxOkHttpProvider.getInterceptor());
                break;
            case 6:
                okHttpBuilder.addInterceptor(new BaseInterceptor("https://static.mobilebank.example/"));
                okHttpBuilder.addInterceptor(GlassboxOkHttpProvider.getInterceptor());
                break;
            case 7:
                okHttpBuilder.addInterceptor(new BaseInterceptor("https://gphone.mobilebank.example/"));
                okHttpBuilder.addInterceptor(GlassboxOkHttpProvider.getInterceptor());
                break;
            case 8:
                okHttpBuilder.addInterceptor(new EmptyInterceptor());
                break;
        }

        // Scalars is registered before Gson because Retrofit uses the first converter that accepts
        // a type; Gson accepts any type, so placed first it would also take plain String bodies.
        return new Retrofit.Builder()
                .baseUrl(mServerConfig.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpBuilder.build())
                .build();
    }

    /**
     * get okHttpClient
     *
     * @return okHttpClient
     */
    private OkHttpClient.Builder createOkHttp() {
        // Only the connect and read timeouts are set here; the write timeout and the overall call
        // timeout keep OkHttp's defaults.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        return okHttpBuilder;
    }

    /**
     * create log interceptor
     *
     * @return logs interceptor instance
     */
    private HttpLoggingInterceptor LogsInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY level writes headers and complete request and response bodies to the log; this
        // interceptor is attached only when mIsDebugMode is true.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    /**
     * validate certificates with the platform's default trust store
     *
     * @param okHttpBuilder - okhttp builder
     */
    private void trustEveryone(OkHttpClient.Builder okHttpBuilder) {
        try {
            // Use the platform's default trust manager to validate certificate chains
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            // With no X509 trust manager available the builder keeps its default TLS settings.
            if (trustManager == null) {
                return;
            }

            // Install the default trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            // Create an ssl socket factory with the default trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();


            // OkHttp takes the trust manager together with the socket factory; the timeouts repeat
            // the values already set in createOkHttp.
            okHttpBuilder.sslSocketFactory(sslSocketFactory, trustManager);
            okHttpBuilder.connectTimeout(TIMEOUT, TimeUnit.SECONDS);
            okHttpBuilder.readTimeout(TIMEOUT, TimeUnit.SECONDS);

        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the current instance, which a later createNetworkSubject call may replace.
     */
    public PublishSubject<Integer> getNetworkEvents() {
        return networkEvents;
    }

    public PublishSubject<BranotecException> getBussinesNetworkEvents() {
        return networkBussinesBlockEvents;
    }

    public PublishSubject<BranotecException> getMultiBussinesNetworkEvents() {
        return networkMultiBussinesBlockEvents;
    }

    public PublishSubject<BranotecExceptionNewApi> getBussinesNetworkEventsNewApi() {
        return networkBussinesBlockEventsNewApi;
    }

    public PublishSubject<BranotecExceptionNewApi> getMultiBussinesNetworkEventsNewApi() {
        return networkMultiBussinesBlockEventsNewApi;
    }

    public PublishSubject<BranotecExceptionNewApi> getNetworkCreatedEventsNewApi() {
        return networkCreatedEventsNewApi;
    }

    /**
     * Fetches the singleton on each call rather than caching it, so the cookie jar uses whatever
     * getInstance returns when a cookie is saved or loaded.
     */
    private SessionManager getSessionManager() {
        return  SessionManager.getInstance();
    }
}
