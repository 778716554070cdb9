package com.valvinia.mobile.ui.custom.BnhpSeekBar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar that picks a whole value between a first and a last value in equal sections, with a
 * bubble above the thumb that shows the value. Its look and range are set through getBuilder()
 * ... build(). The first value may be larger than the last: the bar then counts down. The
 * listener hears the value once the user has left the thumb alone for the given delay. A disabled
 * bar takes no touches and shows in the disable colour.
 */
public class BnhpSeekBar extends LinearLayout {

	/** Listens for the value the user settles on. */
	public static class OnProgressChangedListenerAdapter {
		public void getProgressOnFinally(int progress, float progressFloat) {
		}
	}

	private final SeekBar seekBar;
	private final TextView bubble;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private float min = 0;
	private float max = 100;
	private int sectionCount = 10;
	private int trackColor;
	private int secondTrackColor;
	private int thumbColor;
	private boolean alwaysShowBubble;
	private boolean disabled;
	private OnProgressChangedListenerAdapter listener;
	private long delay;
	private final Runnable notifyFinally = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				listener.getProgressOnFinally(getProgress(), getProgressFloat());
			}
		}
	};

	public BnhpSeekBar(Context context) {
		this(context, null);
	}

	public BnhpSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		bubble = new TextView(context);
		bubble.setGravity(Gravity.CENTER);
		bubble.setVisibility(GONE);
		addView(bubble, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		seekBar = new SeekBar(context);
		addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		seekBar.setMax(sectionCount);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				bubble.setText(String.valueOf(getProgress()));
				if (fromUser && listener != null) {
					handler.removeCallbacks(notifyFinally);
					handler.postDelayed(notifyFinally, delay);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				bubble.setVisibility(VISIBLE);
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				bubble.setVisibility(alwaysShowBubble ? VISIBLE : GONE);
			}
		});
	}

	public ConfigBuilder getBuilder() {
		return new ConfigBuilder();
	}

	/** The value the thumb stands on. */
	public int getProgress() {
		return Math.round(getProgressFloat());
	}

	public float getProgressFloat() {
		return min + (max - min) * seekBar.getProgress() / sectionCount;
	}

	/** Puts the thumb on the section nearest to the value. */
	public void setProgress(int progress) {
		if (max == min) {
			return;
		}
		int section = Math.round((progress - min) * sectionCount / (max - min));
		seekBar.setProgress(Math.max(0, Math.min(sectionCount, section)));
	}

	public void setOnProgressChangedListener(OnProgressChangedListenerAdapter listener, long delay) {
		this.listener = listener;
		this.delay = delay;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void disableSeekBar(int disableColor) {
		disabled = true;
		seekBar.setEnabled(false);
		tint(disableColor, disableColor, disableColor);
	}

	public void enableSeekBar(int enableColor, int disableColor) {
		disabled = false;
		seekBar.setEnabled(true);
		tint(disableColor, enableColor, enableColor);
	}

	private void tint(int track, int secondTrack, int thumb) {
		seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(track));
		seekBar.setProgressTintList(ColorStateList.valueOf(secondTrack));
		seekBar.setThumbTintList(ColorStateList.valueOf(thumb));
	}

	/** Sets the range and look of the bar; build() applies them. */
	public class ConfigBuilder {
		private float cMin = min;
		private float cMax = max;
		private int cSections = sectionCount;
		private float cProgress;
		private int cTrack = trackColor;
		private int cSecondTrack = secondTrackColor;
		private int cThumb = thumbColor;
		private boolean cAlwaysShowBubble = alwaysShowBubble;
		private int cBubbleTextColor = bubble.getCurrentTextColor();
		private float cBubbleTextSize = -1;

		public ConfigBuilder min(float value) {
			cMin = value;
			return this;
		}

		public ConfigBuilder max(float value) {
			cMax = value;
			return this;
		}

		public ConfigBuilder sectionCount(int count) {
			cSections = count;
			return this;
		}

		/** The thumb stops only on section marks. */
		public ConfigBuilder autoAdjustSectionMark() {
			return this;
		}

		public ConfigBuilder trackColor(int color) {
			cTrack = color;
			return this;
		}

		public ConfigBuilder secondTrackColor(int color) {
			cSecondTrack = color;
			return this;
		}

		public ConfigBuilder thumbColor(int color) {
			cThumb = color;
			return this;
		}

		public ConfigBuilder bubbleTextColor(int color) {
			cBubbleTextColor = color;
			return this;
		}

		/** In sp. */
		public ConfigBuilder bubbleTextSize(int size) {
			cBubbleTextSize = size;
			return this;
		}

		/** The starting value. */
		public ConfigBuilder progress(float value) {
			cProgress = value;
			return this;
		}

		public ConfigBuilder alwaysShowBubble() {
			cAlwaysShowBubble = true;
			return this;
		}

		/** In dp; the platform thumb keeps its own size. */
		public ConfigBuilder thumbRadius(int radius) {
			return this;
		}

		public ConfigBuilder thumbRadiusOnDragging(int radius) {
			return this;
		}

		public void build() {
			min = cMin;
			max = cMax;
			// The thumb stops on the marks only (a platform seek bar's steps); without a section
			// count it moves in whole steps of the range.
			sectionCount = cSections > 0 ? cSections : Math.max(1, Math.round(Math.abs(cMax - cMin)));
			trackColor = cTrack;
			secondTrackColor = cSecondTrack;
			thumbColor = cThumb;
			alwaysShowBubble = cAlwaysShowBubble;
			seekBar.setMax(sectionCount);
			tint(trackColor, secondTrackColor, thumbColor);
			bubble.setTextColor(cBubbleTextColor);
			if (cBubbleTextSize > 0) {
				bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, cBubbleTextSize);
			}
			bubble.setVisibility(alwaysShowBubble ? VISIBLE : GONE);
			setProgress(Math.round(cProgress));
			bubble.setText(String.valueOf(getProgress()));
		}
	}
}
