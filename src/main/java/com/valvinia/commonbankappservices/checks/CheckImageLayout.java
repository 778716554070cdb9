/*
 * Shows one check image in a pinch-zoomable view, with a progress bar while it loads. initImage
 * picks one of three sources: a bundled sample image in offline mode, a direct REST fetch of the
 * given url with the session token appended, or the checks service after cached check images are
 * cleared. Each path hides the progress bar, sets isImageExist and calls the caller's onLoadEnd;
 * failures go through handelOnFailure, which shows a "not exist" drawable instead. initImage must
 * run first because it looks up the child views that the other methods use.
 */
package com.valvinia.commonbankappservices.checks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.commonwizards.scan.zoom.PinchImageView;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class CheckImageLayout extends RelativeLayout {

	private PinchImageView imgView;
	/**
	 * Becomes true only when a real image (or the offline sample) is shown, and handelOnFailure
	 * resets it to false, so callers can tell a real check from the placeholder.
	 */
	private boolean isImageExist = false;
	private ProgressBar pBar;

	public CheckImageLayout(Context context) {
		super(context);
	}

	public CheckImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Looks up both child views by id on each call, so the inflated layout must contain
	 * R.id.checkImage and R.id.checkloadingDialogImg. Except in offline mode, the result arrives
	 * later through one of the callbacks below.
	 */
	public void initImage(boolean isFromCurrentOsh, final InvocationApi invocationApi,
			CacheWithMetaData cache, final ErrorHandlingManager errorHandlingManager,
			String url, String checkRefNum, String mezaheImage, String misparCheck,
			String side, String imageAmount, final SingleCheckActivity.LoadCheckImageCallBack loadCheckImageCallBack) {

		imgView = (PinchImageView) findViewById(R.id.checkImage);
		pBar = (ProgressBar) findViewById(R.id.checkloadingDialogImg);

		if(pBar.getVisibility() != ProgressBar.VISIBLE){
			pBar.setVisibility(ProgressBar.VISIBLE);
		}

		LogUtils.d("singleCheck", "initImage- before!");
		// Offline mode shows a bundled sample front image, counts it as existing and makes no
		// network call.
		if(UserSessionData.getInstance().isRunInOfflineMode()) {

			imgView.setImageResource(R.drawable.check_front_clean);

			if(pBar.getVisibility() != ProgressBar.GONE){
				pBar.setVisibility(ProgressBar.GONE);
			}
			isImageExist = true;
			loadCheckImageCallBack.onLoadEnd();

		} else if((UserSessionData.getInstance().isBusinessApp() || SingleCheckActivity.isFromCheckWorld || SingleCheckActivity.isReturnCheckFromCurrenWorld) && (!isFromCurrentOsh)) {

			// Load the image directly from the given url, authenticated with the session token
			Callback<Response> callback = new Callback<Response>() {

				@Override
				public void success(Response response, Response response2) {
					try {
						BitmapFactory.decodeStream(response.getBody().in());
						// Decodes the raw body bytes. A null bitmap means the data could not be
						// decoded, and it is handled the same as a network failure.
						Bitmap check = BitmapFactory.decodeByteArray(((TypedByteArray) response.getBody()).getBytes(), 0, ((TypedByteArray) response.getBody()).getBytes().length);
						if (check == null) {
							handelOnFailure(loadCheckImageCallBack);
							return;
						}
						imgView.setImageBitmap(check);
					} catch (Exception e) {
						handelOnFailure(loadCheckImageCallBack);
						return;
					}
					// pBar can be null here if recycleBitmap ran before the response arrived.
					if (pBar != null && pBar.getVisibility() != ProgressBar.GONE) {
						pBar.setVisibility(ProgressBar.GONE);
					}
					isImageExist = true;
					loadCheckImageCallBack.onLoadEnd();
				}

				@Override
				public void failure(RetrofitError error) {
					handelOnFailure(loadCheckImageCallBack);
				}
			};

			// Strips one leading slash, so "/img?id=5" becomes "img?id=5". The token is then
			// joined with "&", so the url is expected to already carry a query string.
			String imageUrl = url.startsWith("/") ? url.substring(1) : url;

			invocationApi.getTransactionsRestInvocation().getCheckImages(String.format("%s&token=%s", imageUrl, UserSessionData.getInstance().getToken()), callback);


		} else {

			// Drops the cached check images before the service call, so an earlier cached image is
			// not shown again.
			cache.clearAllByType(ConstantsEntitiesUtils.OperationEnum.checkimage.getCode());

			DefaultCallback<Bitmap> callback = new DefaultCallback<Bitmap>(getContext(), errorHandlingManager) {
				@Override
				public void onPostSuccess(Bitmap result) {
					imgView.setImageBitmap(result);
					if(pBar != null && pBar.getVisibility() != ProgressBar.GONE){
						pBar.setVisibility(ProgressBar.GONE);
					}
					isImageExist = true;
					loadCheckImageCallBack.onLoadEnd();
				}

				@Override
				public void onFailure(BranotecException exception) {
					handelOnFailure(loadCheckImageCallBack);
				}
			};

			// With no url, the image is requested by reference number and side. Otherwise it is
			// requested by amount and check number, and the url is only logged.
			if (TextUtils.isEmpty(url)) {
				invocationApi.getChecks().checkImage(callback, checkRefNum, mezaheImage, side);
			}
			else {
				LogUtils.d("CheckImageLayout", "initImage- url: " + url);
				invocationApi.getChecks().checkImageWithAmount(callback, imageAmount, mezaheImage, misparCheck, side);
			}
		}
	}

	public Bitmap getImageBitmap(){
		// Throws if initImage never ran, or a ClassCastException if the current drawable is not a
		// BitmapDrawable.
		return ((BitmapDrawable) imgView.getDrawable()).getBitmap();
	}

	public void hideLoading(){
		if(pBar != null) {
			pBar.setVisibility(ProgressBar.GONE);
		}
	}

	public void showLoading(){
		if(pBar != null) {
			pBar.setVisibility(ProgressBar.VISIBLE);
		}
	}

	public boolean isLoading(){
		return pBar != null && pBar.getVisibility() == ProgressBar.VISIBLE;
	}

	public PinchImageView getPinchImageView(){
		return imgView;
	}

	public boolean isImageExist() {
		return isImageExist;
	}

	public void setImageVisibility(int visibility){
		if(imgView != null){
			imgView.setVisibility(visibility);
		}
	}

	public void recycleBitmap(){
		if(imgView != null){
			imgView.setImageBitmap(null);
		}
		// Nulling pBar turns later showLoading, hideLoading and isLoading calls into no-ops and
		// keeps pending callbacks from touching the bar.
		pBar = null;
	}

	public void handelOnFailure(SingleCheckActivity.LoadCheckImageCallBack loadCheckImageCallBack){
		try {
			// Shows the check_not_exist placeholder in place of a check image.
			Bitmap bmp = BitmapUtils.decodeBitmapFromResource(getContext().getResources(), R.drawable.check_not_exist);
			imgView.setImageBitmap(bmp);
			if(pBar != null) {
				pBar.setVisibility(ProgressBar.GONE);
			}
			isImageExist = false;
		} catch (OutOfMemoryError e){
			LogUtils.e("CheckImageLayout", "OutOfMemoryError", e);
			((BranotecActivity) getContext()).getUserSessionData().setLoggedIn(false);
			((BranotecActivity) getContext()).getUserSessionData().setAfterLogin(true);
			((BranotecActivity) getContext()).getUserSessionData().setShowOutOfMemory(true);
			((BranotecActivity) getContext()).getNavigator().closeApplication((BranotecActivity) getContext(), true, true);
		}
		// Runs even after an out-of-memory error, so the caller always gets onLoadEnd.
		loadCheckImageCallBack.onLoadEnd();
	}
}
