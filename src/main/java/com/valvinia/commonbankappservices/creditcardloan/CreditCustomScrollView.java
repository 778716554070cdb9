package com.valvinia.commonbankappservices.creditcardloan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it has been scrolled to the bottom of its content (terms
 * that count as read once the user reached their end).
 */
public class CreditCustomScrollView extends ScrollView {

	public interface OnScrollReachedBottom {
		void onScrollRichedBottom();
	}

	private OnScrollReachedBottom onScrollReachedBottom;

	public CreditCustomScrollView(Context context) {
		super(context);
	}

	public CreditCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CreditCustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollReachedBottom(OnScrollReachedBottom onScrollReachedBottom) {
		this.onScrollReachedBottom = onScrollReachedBottom;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View content = getChildAt(getChildCount() - 1);
		if (content != null && onScrollReachedBottom != null
				&& content.getBottom() - (getHeight() + getScrollY()) <= 0) {
			onScrollReachedBottom.onScrollRichedBottom();
		}
	}
}
