package com.valvinia.commonbankappservices.activities;

import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.valvinia.commonbankappservices.opengl.GalleryOfRectangles;
import com.valvinia.commonbankappservices.opengl.StageParameters;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;

/**
 * The worlds' carousel that the older home's carousel button opens: the snapshots of the worlds
 * (UserSessionData.getBitmaps(), drawn by ViewPagerActivity) turn on a GL ring. It gets the shown
 * world's position as "current_index" and answers the chosen world's position as its result code,
 * which ViewPagerActivity.onActivityResult hands to movePageFromOpenGL.
 */
public class CarusellActivity extends BranotecActivity {

	private GLSurfaceView glSurfaceView;
	private GalleryOfRectangles gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int currentIndex = getIntent().getIntExtra("current_index", 0);
		// Leaving with back answers the world that was shown, so the pager stays on it.
		setResult(currentIndex);

		gallery = new GalleryOfRectangles(this, new StageParameters()) {
			/** Called on the rotation thread once a tap has brought the chosen world to the front. */
			@Override
			public void onFinishThread() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setResult(getSelectedViewIndex());
						finish();
					}
				});
			}
		};
		gallery.setBitmaps(UserSessionData.getInstance().getBitmaps());
		gallery.setSelectedViewIndex(currentIndex);

		glSurfaceView = new GLSurfaceView(this);
		glSurfaceView.setEGLContextClientVersion(2);
		glSurfaceView.setRenderer(gallery);
		glSurfaceView.setOnTouchListener(gallery);
		setContentView(glSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		glSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glSurfaceView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The ring keeps turning on its own thread until a pick ends it.
		if (gallery.getRotationThread() != null) {
			gallery.getRotationThread().setShouldRun(false);
		}
	}
}
