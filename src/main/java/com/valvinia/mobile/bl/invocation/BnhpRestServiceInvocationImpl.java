/*
 * Builds Retrofit RestAdapters on OkHttp clients, each with five-minute connect and read timeouts.
 * Most clients get a hostname verifier that accepts a host only if a configured service URL
 * contains it and the platform default verifier also accepts it. Adapters differ in endpoint,
 * interceptor and converter. The tokenized, plain and notification adapters are built once and
 * cached, the join client is cached while its adapter is rebuilt on every call, and all others are
 * new on each call. The shared client fields are overwritten by several getters and by the inner
 * Builder, so they hold whichever client was created last.
 */
package com.valvinia.mobile.bl.invocation;

import com.valvinia.mobile.bl.core.BnhpDynamicJsonConverter;
import com.valvinia.mobile.bl.core.BnhpEndPoint;
import com.valvinia.mobile.bl.core.BnhpEndPointForChecks;
import com.valvinia.mobile.bl.core.JoinServerConfig;
import com.valvinia.mobile.bl.core.LisaServerConfig;
import com.valvinia.mobile.bl.core.NotificationsServerConfig;
import com.valvinia.mobile.bl.core.RestServerConfig;
import com.valvinia.mobile.bl.interceptor.CaHeadersRequestInterceptor;
import com.valvinia.mobile.bl.interceptor.PdfInterceptor;
import com.valvinia.mobile.bl.interceptor.SimpleRequestInterceptor;
import com.valvinia.mobile.bl.interceptor.TokenAccountRequestInterceptor;
import com.valvinia.mobile.bl.interceptor.TokenRequestInterceptor;
import com.squareup.okhttp.OkHttpClient;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class BnhpRestServiceInvocationImpl implements BnhpRestServiceInvocation {

	/**
	 * Applied to connect and read only; the write timeout keeps OkHttp's default.
	 */
	private final long TIMEOUT = 5; //in minutes
	/**
	 * Reassigned by getTokenizedRestAdapter, getPdfTokenizedRestAdapter, getRestAdapter,
	 * getNotificationRestAdapter, getJoinRestAdapter and the Builder constructor; methods that
	 * declare locals of the same name leave it untouched.
	 */
	private OkClient mOkClient;
	private OkHttpClient mOkHttpClient;
	/**
	 * Cached adapters, each null until its getter first runs; the Builder's own mRestAdapter field
	 * hides this one, so Builder.build never fills this cache.
	 */
	private RestAdapter mRestAdapter;
	private RestAdapter mTokenizedRestAdapter;
	private RestAdapter mNotificationRestAdapter;
	/**
	 * Cached client for the join adapter, reused while new adapters are built around it.
	 */
	private OkClient mJoinOkClient;

	@Override
	public RestAdapter getTokenizedRestAdapter() {
		// Built on first use only, so later calls return the same adapter, interceptor and client
		// for the life of this instance.
		if (mTokenizedRestAdapter == null) {
			mOkHttpClient = new OkHttpClient();
			mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession sslSession) {
					// The config is created inside verify, so the URL is read at each handshake
					// rather than when the adapter is built.
					String url = new RestServerConfig().getServiceURL();
					return url.contains(hostname)
							&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
				}
			});
			mOkClient = new OkClient(mOkHttpClient);
			// TokenRequestInterceptor throws NullPointerException at request time when the session
			// cookie is empty.
			mTokenizedRestAdapter = new RestAdapter.Builder()
					.setEndpoint(new BnhpEndPoint())
					.setClient(mOkClient)
					.setRequestInterceptor(new TokenRequestInterceptor())
					.setConverter(new BnhpDynamicJsonConverter())
					.build();
		}
		return mTokenizedRestAdapter;
	}

	@Override
	public RestAdapter getPdfTokenizedRestAdapter() {
		// Not cached: every call creates a new client and adapter and replaces the shared client
		// fields.
		mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession sslSession) {
				String url = new RestServerConfig().getServiceURL();
				return url.contains(hostname)
						&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
			}
		});
		mOkClient = new OkClient(mOkHttpClient);
		RestAdapter.Builder restAdapterBuilder = new RestAdapter.Builder()
				.setEndpoint(new BnhpEndPoint())
				.setClient(mOkClient)
				.setRequestInterceptor(new PdfInterceptor())
				.setConverter(new Converter() {
					@Override
					public Object fromBody(TypedInput body, Type type) throws ConversionException {
						return null;
					}

					@Override
					public TypedOutput toBody(Object object) {
						return null;
					}
				});
		// FULL makes Retrofit format headers and bodies for logging, which the Log below then
		// receives.
		restAdapterBuilder.setLogLevel(RestAdapter.LogLevel.FULL);
		// Discards all log output
		RestAdapter.Log log = new RestAdapter.Log() {
			@Override
			public void log(String msg) {
			}
		};
		restAdapterBuilder.setLog(log);

		return restAdapterBuilder
				.build();
	}

	@Override
	public RestAdapter getRestAdapter() {
		// Cached like the tokenized adapter, but with no custom hostname verifier, no interceptor
		// and Retrofit's default converter, so no cookie or token is attached.
		if (mRestAdapter == null) {
			mOkHttpClient = new OkHttpClient();
			mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkClient = new OkClient(mOkHttpClient);
			mRestAdapter = new RestAdapter.Builder()
					.setEndpoint(new BnhpEndPoint())
					.setClient(mOkClient)
					.build();
		}
		return mRestAdapter;
	}

    @Override
    public RestAdapter getTokenizedAndAccountAdapter() {
        // These locals share the field names, so this method leaves the shared fields alone and
        // returns a fresh adapter each call.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
        mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
        mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                String url = new RestServerConfig().getServiceURL();
                return url.contains(hostname)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        });
        OkClient mOkClient = new OkClient(mOkHttpClient);
        return new RestAdapter.Builder()
                .setEndpoint(new BnhpEndPoint())
                .setClient(mOkClient)
				.setRequestInterceptor(new TokenAccountRequestInterceptor())
                .setConverter(new BnhpDynamicJsonConverter())
                .build();
    }

	@Override
	public RestAdapter getCaHeadersAdapter(String cookie) {

		// Same client setup as the tokenized adapter, built anew on each call.
		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession sslSession) {
				String url = new RestServerConfig().getServiceURL();
				return url.contains(hostname)
						&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
			}
		});
		OkClient mOkClient = new OkClient(mOkHttpClient);
		return new RestAdapter.Builder()
				.setEndpoint(new BnhpEndPointForChecks())
				.setClient(mOkClient)
				.setRequestInterceptor(new CaHeadersRequestInterceptor())
				.setConverter(new BnhpDynamicJsonConverter())
				.build();
	}

	@Override
	public RestAdapter getLisaAdapter() {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession sslSession) {
				// Hosts are checked against the LISA service URL instead of the main REST URL.
				String url = new LisaServerConfig().getServiceURL();
				return url.contains(hostname)
						&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
			}
		});
		OkClient mOkClient = new OkClient(mOkHttpClient);
		// The endpoint is a fixed string read once here, and with no interceptor no cookie, token
		// or session headers are added.
		return new RestAdapter.Builder()
				.setEndpoint(new LisaServerConfig().getServiceURL())
				.setClient(mOkClient)
				.setConverter(new BnhpDynamicJsonConverter())
				.build();
	}

	@Override
	public RestAdapter getSimpleAdapter() {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession sslSession) {
				String url = new RestServerConfig().getServiceURL();
				return url.contains(hostname)
						&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
			}
		});
		OkClient mOkClient = new OkClient(mOkHttpClient);
		return new RestAdapter.Builder()
				.setEndpoint(new BnhpEndPoint())
				.setClient(mOkClient)
				.setRequestInterceptor(new SimpleRequestInterceptor())
				.setConverter(new BnhpDynamicJsonConverter())
				.build();
	}

    @Override
    public RestAdapter getSimpleAdapter(final String endPoint) {

        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
        mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
        mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                return endPoint.contains(hostname)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        });
        OkClient mOkClient = new OkClient(mOkHttpClient);
        // No interceptor or converter is set, so requests carry no session data and use Retrofit's
        // default converter.
        return new RestAdapter.Builder()
                .setEndpoint(endPoint)
                .setClient(mOkClient)
                .build();
    }

	@Override
	public RestAdapter getSimpleCAAdapter(String cookie) {

		OkHttpClient mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
		mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession sslSession) {
				String url = new RestServerConfig().getServiceURL();
				return url.contains(hostname)
						&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
			}
		});
		OkClient mOkClient = new OkClient(mOkHttpClient);
		// Like getCaHeadersAdapter, but without BnhpDynamicJsonConverter, so Retrofit's default
		// converter applies.
		return new RestAdapter.Builder()
				.setEndpoint(new BnhpEndPointForChecks())
				.setRequestInterceptor(new CaHeadersRequestInterceptor())
				.setClient(mOkClient)
				.build();
	}

	@Override
	public RestAdapter getNotificationRestAdapter() {
		// Built once; both the verifier and the endpoint use getBaseServiceURL, and no interceptor
		// is set.
		if (mNotificationRestAdapter == null) {
			mOkHttpClient = new OkHttpClient();
			mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession sslSession) {
					return new NotificationsServerConfig().getBaseServiceURL().contains(hostname)
							&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
				}
			});
			mOkClient = new OkClient(mOkHttpClient);
			mNotificationRestAdapter = new RestAdapter.Builder()
					.setEndpoint(new NotificationsServerConfig().getBaseServiceURL())
					.setClient(mOkClient)
					.build();
		}
		return mNotificationRestAdapter;
	}

	@Override
	public RestAdapter getJoinRestAdapter() {
		// Only the client is cached; the condition tests mJoinOkClient, not an adapter field.
		if (mJoinOkClient == null) {
			mOkHttpClient = new OkHttpClient();
			mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession sslSession) {
					String url = new JoinServerConfig().getServiceURL();
					return url.contains(hostname)
							&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
				}
			});
			mOkClient = new OkClient(mOkHttpClient);
			mJoinOkClient = mOkClient;
		}
		// A new adapter is built on each call, so a changed join service URL takes effect while
		// the cached client is reused.
		return new RestAdapter.Builder()
				.setEndpoint(new JoinServerConfig().getServiceURL())
				.setClient(mJoinOkClient)
				.setConverter(new BnhpDynamicJsonConverter())
				.build();
	}

	/**
	 * Non-static inner class: it needs an enclosing instance and writes that instance's shared
	 * client fields.
	 */
	public class Builder {
		Map<String, String> mHeaders;
		RestAdapter mRestAdapter;

		/**
		 * Creating a Builder replaces the outer mOkHttpClient and mOkClient with a new client that
		 * checks hosts against the RestServerConfig URL.
		 */
		public Builder() {
			mOkHttpClient = new OkHttpClient();
			mOkHttpClient.setConnectTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkHttpClient.setReadTimeout(TIMEOUT, TimeUnit.MINUTES);
			mOkHttpClient.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession sslSession) {
					String url = new RestServerConfig().getServiceURL();
					return url.contains(hostname)
							&& HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
				}
			});
			mOkClient = new OkClient(mOkHttpClient);
			mHeaders = new HashMap<String, String>();
		}

		/**
		 * Returns this for chaining; a repeated key replaces the earlier value in the map.
		 */
		public Builder withHeader(String key, String val) {
			mHeaders.put(key, val);
			return this;
		}

		/**
		 * The interceptor reads mHeaders when each request runs, so headers added after build also
		 * reach adapters built earlier from this Builder.
		 */
		public RestAdapter build() {
			mRestAdapter = new RestAdapter.Builder()
					.setRequestInterceptor(new RequestInterceptor() {
						@Override
						public void intercept(RequestFacade request) {
							// HashMap iteration order is unspecified, so the order of these
							// headers is not fixed.
							for (String key : mHeaders.keySet()) {
								request.addHeader(key, mHeaders.get(key));
							}
						}
					})
					.setEndpoint(new RestServerConfig().getServiceURL())
					.setClient(mOkClient)
					.build();
			// Also kept in this Builder's mRestAdapter, which is replaced on every build.
			return mRestAdapter;
		}
	}
}
