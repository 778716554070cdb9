/*
 * Abstract base for service invocations that builds preconfigured HTTP requests for several
 * back-end servers and hands out the injected cachable data provider. Each create method makes a
 * fresh DefaultHttpDataRequest and points it at a URL taken from a server config object or from
 * the UserSessionData singleton. It then sets Content-Type and other headers, and in some builders
 * the session cookie, token and account number. Finally it picks a response reader: JSON into a
 * caller's class or JsonProxyResponse, a bitmap reader, or XML read as String. The tokenized
 * builders start from createDataRequest and change its method and Content-Type, while
 * getDataProvider also reports the provider's current operation name to analytics on each call.
 */
package com.valvinia.mobile.bl.invocation;

import android.text.TextUtils;

import com.valvinia.mobile.bl.core.CAServerConfig;
import com.valvinia.mobile.bl.core.CashBackServerConfig;
import com.valvinia.mobile.bl.core.DDOSServerConfig;
import com.valvinia.mobile.bl.core.MarketingServerConfig;
import com.valvinia.mobile.bl.core.NotificationsServerConfig;
import com.valvinia.mobile.bl.core.ProxyServerConfig;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.ToastServerConfig;
import com.valvinia.mobile.bl.core.UploadFilesServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.ca.JsonProxyResponse;
import com.valvinia.mobile.bl.util.SdkQueueUtil;
import com.valvinia.mobile.dataprovider.CachableHttpDataProvider;
import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.valvinia.mobile.dataprovider.HttpDataRequest.HttpMethod;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.valvinia.mobile.httpdataprovider.HttpDataProviderImpl;
import com.valvinia.mobile.mappers.SimpleBitmapReader;
import com.valvinia.mobile.mappers.SimpleJsonReader;
import com.valvinia.mobile.mappers.SimpleXMLReader;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

/**
 * Basic class implementation for service invocation requests
 */
public abstract class ServiceInvocationImpl implements ServiceInvocation{

	/***
	 * Constants
	 */
	protected static final String CONTENT_TYPE = "application/json";
    /**
     * Used by the tokenized, Toast POST and CA builders, which send their parameters form-encoded.
     */
    private static final String CONTENT_TYPE_URLENCODED = "application/x-www-form-urlencoded";
    private static final String XML_CONTENT_TYPE = "application/xml";

    /**
     * Computed per instance from the runtime class, so a subclass logs under its own simple name
     * rather than this base class's name.
     */
    private final String TAG = this.getClass().getSimpleName();

	//Cachable http layer.
	@Inject
	CachableHttpDataProvider dataProvider;
    private HttpDataRequest.HttpMethod httpMethod;



    /**
     * Debug logging under this instance's TAG.
     */
    protected void logD(String msg){
        LogUtils.d(TAG, msg);
    }

	protected String serviceURL = null;

    /**
     * Configuration manager
     */
    private ServerConfig serverConfig = ServerConfig.getInstance();

    public HttpDataRequest.HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(HttpDataRequest.HttpMethod method) {
        this.httpMethod = method;
    }

	/***
	 * Returns the communication layer and reports the current operation to analytics.
	 */
	@Override
	public CachableHttpDataProvider getDataProvider() {
		// Analytics reporting only happens when the injected provider is an HttpDataProviderImpl;
		// any other provider is returned untouched with nothing sent.
		if (dataProvider instanceof HttpDataProviderImpl) {
			String Str = ((HttpDataProviderImpl) dataProvider).getOperation();
			LogUtils.d("IndexOut", "Str is = " + Str);

			// The contains check guarantees indexOf below is not -1, so the substring cannot fail;
			// a null or empty operation string skips reporting entirely.
			if (Str != null && !Str.equals("") && Str.contains("operation=")) {
				// Keeps everything from the first "operation=" onward; for
				// "a=1&operation=getBalance&b=2" this yields "operation=getBalance&b=2".
				String operationStr = Str.substring(Str.indexOf("operation="));
				if (operationStr.contains("&")) {
					// Cuts at the first "&", so the example becomes "operation=getBalance";
					// without an "&" the rest of the string is kept as is.
					operationStr = operationStr.substring(0, operationStr.indexOf("&"));
				}
				LogUtils.d("IndexOut", "operationStr is = " + operationStr);

				// sort out the operation name
				String[] operationName = operationStr.split("=");
				// "operation=" with nothing after splits to one element, so nothing is sent; for
				// "operation=x=y" only "x" (index 1) is reported.
				if (operationName != null && operationName.length > 1) {
					LogUtils.d("IndexOut", "operationName is = " +operationName[1]);
					// Runs on every getDataProvider call, so calling this getter repeatedly
					// reports the same operation repeatedly.
					SdkQueueUtil.getInstance().sendToGoogleAndFbAnalytics(operationName[1]);
				}
			}
		}

		return dataProvider;
	}

	/***
	 * Creates a data request.
	 */
	public DefaultHttpDataRequest createDataRequest(){
		// Base builder for proxy-server calls; the tokenized builders call it and then change the
		// HTTP method and Content-Type it sets up.
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();
			ProxyServerConfig proxyConfig = new ProxyServerConfig();

        // A new ProxyServerConfig is created on each call, so the URL reflects whatever that
        // config returns at build time.
        dataRequest.setHttpServerURL(proxyConfig.getServiceURL());

		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);

		// Every proxy and CA request in this class carries this "mobile: ca" header, except the
		// WizSupport, marketing, cashback, Toast JSON, DDOS, XML and notification requests.
		dataRequest.getHeaders().put("mobile","ca");
		// TextUtils.isEmpty treats both null and "" as absent, so no Cookie header is added for an
		// empty cookie string, whereas builders testing only != null would attach it.
		if(!TextUtils.isEmpty(getUserSessionData().getCookies())){
			//get cookies from session data:
			dataRequest.getHeaders().put("Cookie",getUserSessionData().getCookies());
			LogUtils.d("createDataRequest","cookies attached");

		}

		// Responses are parsed into JsonProxyResponse regardless of the operation; callers unwrap
		// the payload from it.
		dataRequest.setInputStreamToObject(new SimpleJsonReader(JsonProxyResponse.class));
		return dataRequest;
	}
	
	/**
	 * Method to create data request for WizSupport server configuration.
	 * 
	 * @return New Data Request object.
	 */
	public DefaultHttpDataRequest createWizSupportDataRequest(Class<?> currClass) {
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

		// POST to the session's Wiz URL with a JSON body type; no cookie, token or mobile header
		// is attached, and the response is parsed into the caller's class.
		dataRequest.setHttpMethod(HttpMethod.POST);
		dataRequest.setHttpServerURL(getUserSessionData().getWizURL());

		dataRequest.getHeaders().put("Content-Type",
				CONTENT_TYPE);

		dataRequest.setInputStreamToObject(new SimpleJsonReader(currClass));
		
		return dataRequest;
	}



	/**
	 * Method to create data request for WizSupport Callcontext server configuration.
	 *
	 * @return New Data Request object.
	 */
	public DefaultHttpDataRequest createWizSupportCallContentDataRequest(Class<?> currClass) {
		// Configured exactly like createWizSupportDataRequest: same URL, method, header and
		// reader.
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

		dataRequest.setHttpMethod(HttpMethod.POST);
		dataRequest.setHttpServerURL(getUserSessionData().getWizURL());

		dataRequest.getHeaders().put("Content-Type",
				CONTENT_TYPE);

		dataRequest.setInputStreamToObject(new SimpleJsonReader(currClass));

		return dataRequest;
	}

    public DefaultHttpDataRequest createWizSupportSendmsgDataRequest(Class<?> currClass) {
        DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

        dataRequest.setHttpMethod(HttpMethod.POST);
        // Same setup as the other WizSupport builders but aimed at the session's Wiz message URL.
        dataRequest.setHttpServerURL(getUserSessionData().getWizMessageURL());

        dataRequest.getHeaders().put("Content-Type",
                CONTENT_TYPE);

        dataRequest.setInputStreamToObject(new SimpleJsonReader(currClass));

        return dataRequest;
    }

	/**
	 * Method to create data request for Marketing server configuration.
	 * 
	 * @return New Data Request object.
	 */
	public DefaultHttpDataRequest createMarketingDataRequest(){
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();
		// Marketing responses are never served from or stored in the cache of the cachable
		// provider.
		dataRequest.setCachable(false);
		
		MarketingServerConfig marketingServerConfig = new MarketingServerConfig();
		
		// URL comes from a fresh MarketingServerConfig; the cookie test below is != null only, so
		// an empty cookie string is still attached.
		dataRequest.setHttpServerURL(marketingServerConfig.getServiceURL());
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);
		if(getUserSessionData().getCookies() != null)
		{
			dataRequest.getHeaders().put("Cookie", getUserSessionData().getCookies());
			LogUtils.d("ServiceInvocationImpl DefaultHttpDataRequest- cookie",  "cookies attached");
		}

		dataRequest.setInputStreamToObject(new SimpleJsonReader(JsonProxyResponse.class));
		// The "type=json" parameter is added to the request params alongside whatever the caller
		// adds later.
		dataRequest.getParams().put("type", "json");
		return dataRequest;
	}

	/**
	 * Method to create data request for Cashback server configuration.
	 * 
	 * @return New Data Request object.
	 */
	public DefaultHttpDataRequest createCashBackDataRequest() {
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();
		// URL is read straight from the pre-login data with no null check; if the stored path
		// still contains "?" it is used as is, unlike createNewCashBackDataRequest.
		dataRequest.setHttpServerURL(UserSessionData.getInstance()
				.getPreLoginData().getCashbackServerPath());
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);

		if (getUserSessionData().getCookies() != null) {
			dataRequest.getHeaders().put("Cookie", getUserSessionData().getCookies());
			LogUtils.d("ServiceInvocationImpl DefaultHttpDataRequest- cookie", "cookies attached");
		}

		dataRequest.setInputStreamToObject(new SimpleJsonReader(JsonProxyResponse.class));
		return dataRequest;
	}

	public DefaultHttpDataRequest createNewCashBackDataRequest() {
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();
		// strip "?" from the stored cashback server path
		if(UserSessionData.getInstance().getPreLoginData().getCashbackServerPath()!=null){
			UserSessionData.getInstance().getPreLoginData().setCashbackServerPath(UserSessionData.getInstance().getPreLoginData().getCashbackServerPath().replace("?",""));
		}

		if (UserSessionData.getInstance().getPreLoginData().getCashbackServerPath() != null
				&& UserSessionData.getInstance().getPreLoginData()
				.getCashbackServerPath().length() > 0) {
			dataRequest.setHttpServerURL(UserSessionData.getInstance()
					.getPreLoginData().getCashbackServerPath());
		} else {
			dataRequest.setHttpServerURL(UserSessionData.getInstance()
					.getPreLoginData().getCashbackServerPath());
		}
		// From here the request matches createCashBackDataRequest: JSON content type, cookie if
		// non-null, JsonProxyResponse reader.
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);
		if(getUserSessionData().getCookies() != null)
		{
			dataRequest.getHeaders().put("Cookie", getUserSessionData().getCookies());
			LogUtils.d("ServiceInvocationImpl DefaultHttpDataRequest- cookie",  "cookies attached");
		}
		dataRequest.setInputStreamToObject(new SimpleJsonReader(
				JsonProxyResponse.class));
		return dataRequest;
	}

	public DefaultHttpDataRequest createCashBackRecommendedDataRequest() {
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

		CashBackServerConfig cashBackServerConfig = new CashBackServerConfig();
		
		// Unlike the other cashback builders, the URL comes from CashBackServerConfig's slider
		// URL, not from the pre-login data.
		dataRequest.setHttpServerURL(cashBackServerConfig.getHPSliderURL());
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);
		if(getUserSessionData().getCookies() != null)
		{
			dataRequest.getHeaders().put("Cookie", getUserSessionData().getCookies());
			LogUtils.d("ServiceInvocationImpl DefaultHttpDataRequest- cookie",  "cookies attached");
		}

		dataRequest.setInputStreamToObject(new SimpleJsonReader(JsonProxyResponse.class));
		return dataRequest;
	}

	/**
	 * Method to create data request for Toast server configuration.
	 *
	 * @param appUrl
	 *
	 * @param currClass
	 *
	 * @param isPost
	 *
	 * @return New Data Request object.
	 */
	public DefaultHttpDataRequest createToastDataRequest(String appUrl, Class<?> currClass, boolean isPost) {
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();
		
		ToastServerConfig toastServerConfig = new ToastServerConfig();
		
		// appUrl is concatenated directly to the Toast base URL with no separator added, so any
		// slash or query prefix must be in appUrl.
		dataRequest.setHttpServerURL(toastServerConfig.getServiceURL() + appUrl);
		// POST requests are sent form-encoded; otherwise only the JSON Content-Type is set and the
		// method is left at the request's default.
		if(isPost)
		{
			dataRequest.setHttpMethod(HttpMethod.POST);
			dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE_URLENCODED);
		}
		else
		{
			dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);
		}

		dataRequest.setInputStreamToObject(new SimpleJsonReader(currClass));
		return dataRequest;
	}	

	/***
	 * Creates a tokenized data request.
	 */
	public DefaultHttpDataRequest createTokenizedDataRequest(){
		// Inherits proxy URL, mobile header, cookie and JsonProxyResponse reader from
		// createDataRequest.
		DefaultHttpDataRequest dataRequest = createDataRequest();
		// The token parameter is omitted when the session token is null or empty.
		if(!TextUtils.isEmpty(getUserSessionData().getToken()))
			dataRequest.getParams().put("token",getUserSessionData().getToken());
		dataRequest.setHttpMethod(HttpMethod.POST);
		// Puts the form-encoded type under the same Content-Type key that createDataRequest filled
		// with JSON.
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE_URLENCODED);

		// accountNumber is sent only when an account is selected; with none selected the request
		// carries no account parameter.
		if(!TextUtils.isEmpty(getUserSessionData().getSelectedAccountNumber()))
			dataRequest.getParams().put("accountNumber",getUserSessionData().getSelectedAccountNumber());

		return dataRequest;
	}
	/**
	 * Same as createTokenizedDataRequest except for how accountNumber is chosen.
	 */
	public DefaultHttpDataRequest createBusinessTokenizedDataRequest(){
		DefaultHttpDataRequest dataRequest = createDataRequest();
		if(!TextUtils.isEmpty(getUserSessionData().getToken()))
			dataRequest.getParams().put("token",getUserSessionData().getToken());
		dataRequest.setHttpMethod(HttpMethod.POST);
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE_URLENCODED);

		// With all-accounts mode on, the literal "all" is sent and the selected account is
		// ignored; otherwise the selected account is used when non-empty.
		if(UserSessionData.getInstance().isAllAccountEnabled()){
			dataRequest.getParams().put("accountNumber", "all");
		}else {
			if (!TextUtils.isEmpty(getUserSessionData().getSelectedAccountNumber()))
				dataRequest.getParams().put("accountNumber", getUserSessionData().getSelectedAccountNumber());
		}

		return dataRequest;
	}

	/**
	 * Same as createTokenizedDataRequest but never adds accountNumber.
	 */
	public DefaultHttpDataRequest createTokenizedDataRequestNoAccount() {
		DefaultHttpDataRequest dataRequest = createDataRequest();
		if(!TextUtils.isEmpty(getUserSessionData().getToken()))
			dataRequest.getParams().put("token",getUserSessionData().getToken());
		dataRequest.setHttpMethod(HttpMethod.POST);
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE_URLENCODED);
		return dataRequest;
	}

	/**
	 * Method to create image data request with token.
	 * 
	 * @return New Data Request object.
	 */
	public DefaultHttpDataRequest createTokenizedImageRequest() {
		// Proxy request whose response is decoded by SimpleBitmapReader instead of a JSON reader.
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();
		ProxyServerConfig proxyConfig = new ProxyServerConfig();
		dataRequest.setHttpServerURL(proxyConfig.getServiceURL());
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);
		dataRequest.getHeaders().put("mobile","ca");
		if(getUserSessionData().getCookies() != null)
		{
			dataRequest.getHeaders().put("Cookie", getUserSessionData().getCookies());
			LogUtils.d("ServiceInvocationImpl createTokenizedImageRequest- cookie",  "cookies attached");
		}
		// Token is added unconditionally, even when null or empty, unlike the tokenized JSON
		// builders that test it first.
		dataRequest.getParams().put("token", getUserSessionData().getToken());
		
		dataRequest.setInputStreamToObject(new SimpleBitmapReader());
		return dataRequest;
	}
	/**
	 * Method to create image data request for Toast server configuration.
	 * 
	 * @return New Data Request object.
	 */
	public DefaultHttpDataRequest createTokenizedImageRequest(String appUrl) {
		// Toast image request; it attaches neither cookie nor token.
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();
		
		ToastServerConfig toastServerConfig = new ToastServerConfig();
		
		// Not cacheable, so each call fetches the image again through the provider.
		dataRequest.setCachable(false);
		dataRequest.setHttpServerURL(toastServerConfig.getServiceURL() + appUrl);
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);
		dataRequest.getHeaders().put("mobile","ca");

		dataRequest.setInputStreamToObject(new SimpleBitmapReader());
		return dataRequest;
	}
	/**
	 * Proxy bitmap request whose flag chooses between token and POST.
	 */
	public DefaultHttpDataRequest createTokenizedImageRequest(boolean addToken) {
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();
		ProxyServerConfig proxyConfig = new ProxyServerConfig();
		dataRequest.setHttpServerURL(proxyConfig.getServiceURL());
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);
		dataRequest.getHeaders().put("mobile","ca");
		if(getUserSessionData().getCookies() != null)
		{
			dataRequest.getHeaders().put("Cookie", getUserSessionData().getCookies());
			LogUtils.d("ServiceInvocationImpl createTokenizedImageRequest- cookie",  "cookies attached");
		}
		// true adds the token and keeps the default method; false sends POST with no token, so the
		// two settings never combine.
		if (addToken)
			dataRequest.getParams().put("token", getUserSessionData().getToken());
		else
			dataRequest.setHttpMethod(HttpMethod.POST);

		dataRequest.setInputStreamToObject(new SimpleBitmapReader());
		return dataRequest;
	}

	public DefaultHttpDataRequest createDDOSDataRequest() {
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

		DDOSServerConfig ddosServerConfig = new DDOSServerConfig();
		dataRequest.setHttpServerURL(ddosServerConfig.getServiceURL());
		// XML request: response is read as a String by SimpleXMLReader, "type=xml" is added and
		// the method is POST.
		dataRequest.getHeaders().put("Content-Type", XML_CONTENT_TYPE);

		dataRequest.setInputStreamToObject(new SimpleXMLReader(String.class));
		dataRequest.getParams().put("type", "xml");
		dataRequest.setHttpMethod(HttpMethod.POST);
		return dataRequest;
	}
	/**
	 * Identical to createDDOSDataRequest except the URL comes from ProxyServerConfig; no cookie,
	 * token or mobile header is added.
	 */
	public DefaultHttpDataRequest createXMLTokenizedDataRequest(){
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

		ProxyServerConfig proxyConfig = new ProxyServerConfig();
		dataRequest.setHttpServerURL(proxyConfig.getServiceURL());
		dataRequest.getHeaders().put("Content-Type", XML_CONTENT_TYPE);

		dataRequest.setInputStreamToObject(new SimpleXMLReader(String.class));
		dataRequest.getParams().put("type", "xml");
		dataRequest.setHttpMethod(HttpMethod.POST);
		return dataRequest;
	}

	/**
	 * Creates a data request for uploading files to server.
	 */
	public DefaultHttpDataRequest createMultipartDataRequest(){
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();
		UploadFilesServerConfig config = new UploadFilesServerConfig();
		// Upload URL from a fresh UploadFilesServerConfig.
		dataRequest.setHttpServerURL(config.getServiceURL());
		dataRequest.getHeaders().put("mobile","ca");
		// No Content-Type header is set here; the MULTIPART method is used instead of the JSON or
		// form types.
		dataRequest.setHttpMethod(HttpMethod.MULTIPART);
		if(getUserSessionData().getCookies() != null)
			dataRequest.getHeaders().put("Cookie",getUserSessionData().getCookies());

		// Token added unconditionally; the response is still parsed as JsonProxyResponse.
		dataRequest.getParams().put("token",getUserSessionData().getToken());
		dataRequest.setInputStreamToObject(new SimpleJsonReader(JsonProxyResponse.class));
		return dataRequest;
	}

	/**
	 * Returns the singleton on every call, so each builder reads cookies, token and account as
	 * they stand at build time.
	 */
	public UserSessionData getUserSessionData(){
		return UserSessionData.getInstance();
	}

    /**
     * @param appUrl
     * @param currClass
     * @return New Data Request object.
     */
    public DefaultHttpDataRequest createCADataRequest(String appUrl,
                                                      Class<?> currClass) {
        DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

        CAServerConfig originalCaServerConfig = new CAServerConfig();
        // appUrl is appended directly to the CA base URL; the request is a form-encoded POST
        // parsed into the caller's class.
        dataRequest.setHttpServerURL(originalCaServerConfig.getServiceURL() + appUrl);
        dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE_URLENCODED);
        dataRequest.setHttpMethod(HttpMethod.POST);
        if(!TextUtils.isEmpty(getUserSessionData().getCookies())){
            dataRequest.getHeaders().put("Cookie",getUserSessionData().getCookies());
            LogUtils.d("createCADataRequest","cookies attached");
        }
        // Added after the optional Cookie header; all CA builders carry it.
        dataRequest.getHeaders().put("mobile","ca");
        dataRequest.setInputStreamToObject(new SimpleJsonReader(currClass));
        return dataRequest;
    }

    public DefaultHttpDataRequest createCABizDataRequest(String appUrl,
                                                      Class<?> currClass) {
        DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

        CAServerConfig originalCaServerConfig = new CAServerConfig();
        // Same setup as createCADataRequest but on the CA business base URL.
        dataRequest.setHttpServerURL(originalCaServerConfig.getBizServiceURL() + appUrl);
        dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE_URLENCODED);
        dataRequest.setHttpMethod(HttpMethod.POST);
        if(!TextUtils.isEmpty(getUserSessionData().getCookies())){
            dataRequest.getHeaders().put("Cookie",getUserSessionData().getCookies());
            LogUtils.d("createCADataRequest","cookies attached");
        }
        dataRequest.getHeaders().put("mobile","ca");

        // params go in a JSON body, not in the URL
        dataRequest.setUrlParams(false);
        dataRequest.setIsJsonBody(true);
        // Business CA responses bypass the cache.
        dataRequest.setCachable(false);
        dataRequest.setInputStreamToObject(new SimpleJsonReader(currClass));
        return dataRequest;
    }
    /**
     * @return New Data Request object.
     */
    public DefaultHttpDataRequest createTokenizedCADataRequest() {
        // Starts from createCADataRequest with an empty appUrl to get its headers, POST method and
        // JsonProxyResponse reader.
        DefaultHttpDataRequest dataRequest = createCADataRequest("", JsonProxyResponse.class);
        CAServerConfig originalCaServerConfig = new CAServerConfig();
        // Replaces the URL set above with the CA base URL followed by the proxy prefix from the
        // shared ServerConfig singleton.
        dataRequest.setHttpServerURL(originalCaServerConfig.getServiceURL() + serverConfig.getProxyServicePrefix());
        // Token and accountNumber are both added unconditionally, even when null or empty.
        dataRequest.getParams().put("token",getUserSessionData().getToken());
        dataRequest.getParams().put("accountNumber",getUserSessionData().getSelectedAccountNumber());
        return dataRequest;
    }

	public DefaultHttpDataRequest createNotificationDataRequest() {
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

		NotificationsServerConfig notificationsServerConfig = new NotificationsServerConfig();
		dataRequest.setHttpServerURL(notificationsServerConfig.getServiceURL());
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);
		// Also asks for UTF-8 JSON; notification requests carry no cookie or mobile header.
		dataRequest.getHeaders().put("Accept", "application/json;charset=UTF-8");
		dataRequest.setInputStreamToObject(new SimpleJsonReader(JsonProxyResponse.class));
		// Adds "type=json" and always parses into JsonProxyResponse.
		dataRequest.getParams().put("type", "json");
		return dataRequest;
	}


	/**
	 * Overload that appends appUrl directly to the notifications base URL and parses into the
	 * caller's class.
	 */
	public DefaultHttpDataRequest createNotificationDataRequest(String appUrl, Class<?> currClass) {
		DefaultHttpDataRequest dataRequest = new DefaultHttpDataRequest();

		NotificationsServerConfig notificationsServerConfig = new NotificationsServerConfig();
		dataRequest.setHttpServerURL(notificationsServerConfig.getServiceURL() + appUrl);
		dataRequest.getHeaders().put("Content-Type", CONTENT_TYPE);
		dataRequest.getHeaders().put("Accept", "application/json;charset=UTF-8");
		dataRequest.setInputStreamToObject(new SimpleJsonReader(currClass));
		dataRequest.getParams().put("type", "json");
		return dataRequest;
	}
}
