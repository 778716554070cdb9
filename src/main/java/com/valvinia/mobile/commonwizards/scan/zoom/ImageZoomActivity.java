/*
 * Full-screen viewer that shows a bitmap inside a zoomable ImageViewTouch; the bitmap arrives as
 * encoded bytes in the "ImageToZoom" intent extra. The close button and Back both finish it with
 * the no-op transition. Any touch restarts the session timeout, and resuming after the session has
 * been logged out finishes it. An OutOfMemoryError during setup logs the user out and closes the
 * application.
 */
package com.valvinia.mobile.commonwizards.scan.zoom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;

public class ImageZoomActivity extends BranotecActivity {
	
	private ImageViewTouch mImageView;
	private Bitmap ImageToZoom;
	@Inject
 	private Navigator navigator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			navigator.addActivityToStack(this);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// setContentView triggers onContentChanged, which binds mImageView; setImage below
			// relies on this order.
			setContentView(R.layout.check_image_zoom_layout);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			byte[] bImage=this.getIntent().getByteArrayExtra("ImageToZoom");
			// The bytes are decoded only when BitmapUtils.hasMoreFreeSize reports enough room;
			// otherwise the activity finishes without an exit animation.
			if(BitmapUtils.hasMoreFreeSize()){
				ImageToZoom = BitmapFactory.decodeByteArray(bImage, 0, bImage.length);
			}else {
				finish();
				overridePendingTransition(R.anim.nothing, R.anim.nothing);
			}
			
			setImage(ImageToZoom);
			ImageView imgCloseButton = (ImageView)findViewById(R.id.zImgClose);
			imgCloseButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					finish();
					overridePendingTransition(R.anim.nothing, R.anim.nothing);

				}
			});
		}catch(OutOfMemoryError e){
			LogUtils.e("ImageZoomActivity -LongOperation", "OutOfMemoryError", e);
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(this, true, true);
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mImageView = (ImageViewTouch) findViewById(R.id.imageZoom);
	}

	public void setImage(Bitmap bm) {
		mImageView.setFitToScreen(true);
		// Fit-to-screen is set on the view before the bitmap is handed over, so the image first
		// appears scaled to the view.
		mImageView.setImageBitmap(bm,true,null,5);
	}
	/**
	 * Called when user interacts with the screen.
	 * 
	 * @see android.app.Activity#onUserInteraction()
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Each interaction resets the inactivity timer for this activity.
		Timeout.getInstance().restart(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the image from staying on screen once the session has ended while the activity was
		// in the background.
		if (!getUserSessionData().isLoggedIn()) {
			finish();
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		boolean handled=true;
		// Back is consumed here to close without a transition; all other keys go to the default
		// handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.nothing, R.anim.nothing);
		}else{
			handled=super.onKeyUp(keyCode, msg);
		}	
		return handled;
	}

}
