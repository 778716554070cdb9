/*
 * Answers data requests from JSON stub files on the device instead of the network.
 * requestDataAsync takes the simple name of the callback's first generic type argument and picks a
 * stub path from it and the user name held by MockUtils. It then reads the file with the request's
 * InputStreamToObject and passes the result straight to onSuccess. The cache is only injected and
 * exposed, and clearDataRequestCache deletes an entry by request id.
 */
package com.valvinia.mobile.httpdataprovider;

import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.dataprovider.CachableHttpDataProvider;
import com.valvinia.mobile.dataprovider.DataRequest;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.google.inject.Inject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class MockDataProviderImpl implements CachableHttpDataProvider{
	
	@Inject
	private CacheWithMetaData cache;

	
	@Override
	public void requestData(HttpDataRequest dataRequest,
			DataRequestCallback dataRequestCallback) {
		
	}

	@Override
	public synchronized void requestDataAsync(HttpDataRequest httpDataRequest, DataRequestCallback dataRequestCallback) {
		Object response = null;
			String  actualTypeClass = "";
			// The callback's class must directly extend a parameterized type, otherwise this cast
			// throws ClassCastException to the caller. If the first type argument is not a Class,
			// the name stays empty.
			ParameterizedType aParamType = (ParameterizedType)dataRequestCallback.getClass()
			               .getGenericSuperclass();  
			      Type[] actualTypeArguments = aParamType.getActualTypeArguments();  

			      try {  
			           Class<?> persistentClass = (Class<?>)actualTypeArguments[0];  
			           actualTypeClass = persistentClass.getSimpleName();  
			      } catch (Exception ex) {  
			           ex.printStackTrace();  
			      }  

			
			String instanceName = MockUtils.getInstance().getSelectedUserName();
			
			String fileUrl= "";
			// These four type names are shared stubs directly under sdcard/Stubs. Every other type
			// is looked up in a folder named after the selected user; for example, type T with
			// user u gives sdcard/Stubs/u/T.json.
			if(actualTypeClass.equals("PreLoginData")||actualTypeClass.equals("ErrorMessagesSummary")||actualTypeClass.equals("BranchDetails")||actualTypeClass.equals("BranchListSummary")){
				fileUrl= "sdcard/Stubs/" + actualTypeClass + ".json";

			}
			else{
				fileUrl= "sdcard/Stubs/" + instanceName+ "/" + actualTypeClass + ".json";
			}
			File file = new File(fileUrl);
			// No callback is notified when the stub file is missing or reading it fails; failures
			// are only printed.
			if (file.exists()){
				
				try {
			        InputStream stream = new BufferedInputStream(new FileInputStream(file));
			        response = httpDataRequest.getInputStreamToObject().read(stream);
			        stream.close(); 
			        dataRequestCallback.onSuccess(response);
			        
			    } catch (FileNotFoundException e1) {
			        e1.printStackTrace();
			    } catch (IOException e) {
			        e.printStackTrace();
			    }
			}
	}

	/**
	 * Deletes the cache entry stored under the request's id.
	 */
	@Override
	public void clearDataRequestCache(DataRequest dataRequest) {		
		getCache().delete(dataRequest.getId());
	}

	@Override
	public void setCache(CacheWithMetaData cache) {
		this.cache = cache;
	}

	@Override
	public CacheWithMetaData getCache() {
		return cache;
	}

	@Override
	public void cancelDataRequest(HttpDataRequest dataRequest) {
		
	}

	@Override
	public void cancelAllDataRequests() {
		
	}

}
