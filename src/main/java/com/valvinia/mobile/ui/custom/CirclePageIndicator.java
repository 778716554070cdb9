package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of a ViewPager in a row: the pages in the page colour, the current
 * one filled in the fill colour (moving with the scroll unless snap is set).
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius = 6;
	private float mGapWidth = 6;
	private boolean mSnap;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;
	private Integer mPreWorld;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaintPage.setStyle(Paint.Style.FILL);
		mPaintPage.setColor(0xFFCCCCCC);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(0);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFF000000);
	}

	public void setFillColor(int color) {
		mPaintFill.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		mPaintPage.setColor(color);
		invalidate();
	}

	public void setStrokeWidth(float width) {
		mPaintStroke.setStrokeWidth(width);
		invalidate();
	}

	public void setRadius(float radius) {
		mRadius = radius;
		requestLayout();
		invalidate();
	}

	public void setGapWidth(float gapWidth) {
		mGapWidth = gapWidth;
		requestLayout();
		invalidate();
	}

	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	private int getCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float step = 2 * mRadius + mGapWidth;
		float rowWidth = count * 2 * mRadius + (count - 1) * mGapWidth;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f + mRadius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, mRadius, mPaintPage);
			if (mPaintStroke.getStrokeWidth() > 0) {
				canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
			}
		}
		float current = mSnap ? mCurrentPage : mCurrentPage + mPageOffset;
		canvas.drawCircle(left + current * step, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
				+ Math.max(0, count - 1) * mGapWidth + 1);
		int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			mCurrentPage = item;
			return;
		}
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	/** Moves the pager to the page at once, with no scroll animation. */
	public void setCurrentItemWithoutScroll(int item) {
		if (mViewPager != null) {
			mViewPager.setCurrentItem(item, false);
		}
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void setPreWorld(Integer preWorld) {
		mPreWorld = preWorld;
	}

	@Override
	public Integer getPreWorld() {
		return mPreWorld;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	@Override
	public int getCurrentPageIndex() {
		return mCurrentPage;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (mSnap) {
			mCurrentPage = position;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
