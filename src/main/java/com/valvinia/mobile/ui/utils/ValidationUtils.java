package com.valvinia.mobile.ui.utils;

import android.content.Context;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.core.ServiceResponse;

/**
 * simple checks on string values
 */
public class ValidationUtils
{
	private static final String TAG = "ValidationUtils";

	/***********************************************************************
	 * function check Null
	 * <p/>
	 * in parameter		value					value test
	 * out parameter	false\true				true if the value is null or empty
	 ***********************************************************************/
	public static boolean checkNull( final String value )
	{
		boolean result;
		LogUtils.d( TAG, "checkNull" );
		LogUtils.d( TAG, "value=" + value );

		// Whitespace-only strings are not treated as empty.
		if ( value == null || value.length() == 0 )
		{
			LogUtils.d( TAG, "checkNull true" );
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	public static boolean checkZero( final String value )
	{
		LogUtils.d(TAG, "checkZero");

		try
		{
			// "0.00" and "-0" count as zero; null or unparsable input returns false instead of
			// throwing.
			if (Float.parseFloat(value) == 0f)
			{
				LogUtils.d(TAG, "checkZero true");
				return true;
			}

		} catch (Exception ignored) {}

			return false;
	}

	public static boolean checkBiggerThan( final String value, final String min)
	{
		LogUtils.d(TAG, "checkBiggerThan");

		try
		{
			// Both strings must parse; any failure returns false, so false does not mean value is
			// at most min.
			if (Float.parseFloat(value) > Float.parseFloat(min))
			{
				LogUtils.d(TAG, "checkBiggerThan true");
				return true;
			}

		} catch (Exception ignored) {}

		return false;
	}

	public static boolean checkSmallerThan( final String value, final String min)
	{
		LogUtils.d(TAG, "checkSmallerThan");

		// With no try block, unparsable input throws NumberFormatException and null throws
		// NullPointerException to the caller.
		if (Float.parseFloat(value) < Float.parseFloat(min))
		{
			LogUtils.d(TAG, "checkSmallerThan true");
			return true;
		}

		return false;
	}


	/**
	 *
	 * call the clientLog service
	 * @param context	context of the call
	 * @param cache		cache whose clientLogger entries are cleared
	 * @param errorManager   errorManager object
	 * @param invocationAPI  invocationAPI object
	 * @param errorCode  the error code sent to the service
	 * @param errorText  the text describe the error
	 * @param caller     the module that called this method
	 * @param stepNum    the call step number in the caller
	 * @param code       the code sent to the service
	 */
	public static void callClientLog( final Context context, final CacheWithMetaData cache, ErrorHandlingManager errorManager, InvocationApi invocationAPI,
	                                  final String errorCode, final String errorText, final String caller, String stepNum, String code)
	{

		// Removes every cached clientLogger entry, not only ones from this caller.
		cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.clientLogger.getCode());


		// Results are only logged and never reach the caller; a warning is handled the same as
		// success.
		DefaultCallback<ServiceResponse> callback = new DefaultCallback<ServiceResponse>( context , errorManager)
		{

			@Override
			public void onPostSuccess(ServiceResponse result) {
				LogUtils.d(TAG, "clientLogger onPostSuccess");
			}

			@Override
			public void onFailure(BranotecException error)
			{
				LogUtils.d(TAG, "clientLogger onFailure ");

			}
			@Override
			public void onWarning(ServiceResponse serviceResponse, BranotecException warning) {
				LogUtils.d(TAG, "clientLogger onWarning");
				onPostSuccess(serviceResponse);
			}

		};

		// The step goes out prefixed, so "3" becomes "STEP3" and a null stepNum becomes
		// "STEPnull".
		invocationAPI.getLogin().clientLogger(callback, errorCode, errorText, code, caller, "STEP" + stepNum);

	}

}
