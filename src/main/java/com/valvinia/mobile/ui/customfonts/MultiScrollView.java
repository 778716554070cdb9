package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it scrolls, so that a screen can show or hide
 * the separator under its header while the content is away from the top.
 */
public class MultiScrollView extends ScrollView {

	public interface OnScrollViewListener {
		void onScrollChanged(MultiScrollView v, int l, int t, int oldl, int oldt);
	}

	private OnScrollViewListener mOnScrollViewListener;

	public MultiScrollView(Context context) {
		super(context);
	}

	public MultiScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollViewListener(OnScrollViewListener listener) {
		mOnScrollViewListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollViewListener != null) {
			mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
