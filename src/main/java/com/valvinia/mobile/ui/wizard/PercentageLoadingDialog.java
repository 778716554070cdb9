/*
 * A full-screen dialog whose progress bar and percentage text fill over a given time, advancing
 * one step every FRAME_TIME ms through a Handler. When the bar is full or stopRunning is called,
 * the dialog marks itself done. It dismisses and notifies the OnFinish listener only when
 * releaseFaster has set release-on-end and a listener is set, whichever of these happens last.
 */
package com.valvinia.mobile.ui.wizard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class PercentageLoadingDialog extends Dialog {
	private FontableTextView mPercentage;
	private ProgressBar mProgressBar;
	private Handler mHandler;
	/**
	 * Frame interval in ms. With the default step of 40 per frame, the bar advances at the same
	 * rate as real time.
	 */
	private final int FRAME_TIME = 40;
	private int mTimeToRunInSeconds;
	private int mCurrentProgress;
	private int mProgressToAdd;
	private boolean mReleaseOnEnd;
	private boolean mIsDone;
	private OnFinish mOnFinishListener;
	private TextView mTextView;
	private int mCurrentTextLocation = 0;
	private String mText;

	public PercentageLoadingDialog(Activity context, int timeToRunInSeconds) {
		super(context, R.style.full_screen_dialog);

		this.mText = context.getString(R.string.check_almost_ready_prompt);

		// Despite its name, this field holds milliseconds and serves as the bar's maximum. For
		// example, 3 seconds gives 3000, which fills in 75 frames of 40.
		this.mTimeToRunInSeconds = timeToRunInSeconds * 1000;
		this.mHandler = new Handler();
		this.mCurrentProgress = 0;
		this.mProgressToAdd = 40;
		this.mReleaseOnEnd = false;
		this.mIsDone = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.BOTTOM);
		setCancelable(false);
		setContentView(R.layout.percentage_loading_dialog_layout);

		mProgressBar = (ProgressBar) findViewById(R.id.flatPercentageProgressBar);
		mPercentage = (FontableTextView) findViewById(R.id.percentage);
		mTextView = (TextView) findViewById(R.id.first_line);
		mProgressBar.setMax(mTimeToRunInSeconds);
		mTextView.setText(mText);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		stopRunning();
		dismiss();
	}

	/**
	 * show must come first because it runs onCreate, which finds the progress bar the task reads.
	 * The first step runs on the calling thread; later steps are posted to the Handler created in
	 * the constructor.
	 */
	public void startRunning() {
		show();
		mLoadingTask.run();
	}

	/**
	 * create a loadingTask runnable to be polled every FRAME_TIME ms
	 */
	private Runnable mLoadingTask = new Runnable() {
		@Override
		public void run() {
			// An exception ends polling, because the next post is skipped.
			try {
				if (mProgressBar.getProgress() >= mTimeToRunInSeconds) {
					stopRunning();

				} else {
					updateProgress();
					mHandler.postDelayed(mLoadingTask, FRAME_TIME);
				}
			} catch (Exception e) {
				// Do nothing we will release whenever the progress bar will be even
			}
		}
	};

	public void stopRunning() {
		mHandler.removeCallbacks(mLoadingTask);
		this.mIsDone = true;
		tryFinish();
	}

	/**
	 * @param skipFactor
	 *            how much faster to do when asking to release
	 * @param releaseOnEnd
	 *            if true will release the dialog, otherwise will sign done and will
	 *            need to explcitly release
	 */
	public void releaseFaster(int skipFactor, boolean releaseOnEnd) {
		// Multiplies the current step, so repeated calls compound: 40 with a factor of 3 becomes
		// 120, and another factor of 3 makes it 360.
		this.mProgressToAdd = this.mProgressToAdd * skipFactor;
		this.mReleaseOnEnd = releaseOnEnd;
		if (mIsDone) {
			tryFinish();
		}
	}

	/**
	 * Notifies the listener without dismissing the dialog.
	 */
	public void finish() {
		if (this.mOnFinishListener != null) {
			this.mOnFinishListener.onFinish();
		}
	}

	public void setOnFinishLisetner(OnFinish onFinishLisetner) {
		this.mOnFinishListener = onFinishLisetner;
	}

	public void setText(String text) {
		this.mText = text;
		if (null != mTextView) {
			mTextView.setText(mText);
		}
	}

	private void updateProgress() {
		mCurrentProgress = mCurrentProgress + mProgressToAdd;
		mProgressBar.setProgress(mCurrentProgress);
		// Percentage of the millisecond maximum; for example, 1200 of 3000 gives 40. A large final
		// step can overshoot the maximum, so the value is capped at 100.
		int progress = (int) (100.0f * ((float) mCurrentProgress / mTimeToRunInSeconds));
		if (progress > 100) {
			progress = 100;
		}
		mPercentage.setText(progress + "%");
	}

	private void tryFinish() {
		// Both conditions must hold. Otherwise only the done flag stays set, and a later
		// releaseFaster call with true runs this check again.
		if (mReleaseOnEnd && (mOnFinishListener != null)) {
			dismiss();
			this.mOnFinishListener.onFinish();
		}
	}

	public interface OnFinish {
		public void onFinish();
	}
}
