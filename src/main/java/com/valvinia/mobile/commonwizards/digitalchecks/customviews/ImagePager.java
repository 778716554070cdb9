/*
 * A pager of check images with left/right arrows and an "n/total" counter. initChecksPager must
 * run after onFinishInflate has found the child views. It chooses the single-image mode (arrows
 * hidden) or the multi-image mode, sets an ImagePagerAdapter over the URLs, and listens for page
 * changes. currentCheckDisplay is a 1-based position shared by the arrow handlers and the page
 * listener. Arrow clicks change it and move the pager, swipes update it through onPageSelected,
 * and both paths refresh the counter and the arrow images.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

public class ImagePager extends RelativeLayout
{
	private Context mContext;

	private ViewPager checksViewPager;
	private LinearLayout checksArrowLayout;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private FontableTextView txtCheckNumber;
	/**
	 * 1-based position of the visible check, while the ViewPager's own item index is 0-based.
	 */
	private int currentCheckDisplay = 1;

	public ImagePager(Context context)
	{
		super(context);
		mContext =context;
		initializeViews();
		// The code-only constructor calls onFinishInflate itself, because the framework does so
		// only after XML inflation.
		onFinishInflate();
	}

	public ImagePager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext =context;
		initializeViews();
	}

	public ImagePager(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext =context;
		initializeViews();
	}

	private void initializeViews()
	{
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.digital_check_pager, this);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		checksViewPager = (ViewPager) findViewById(R.id.checksViewPager);
		checksArrowLayout = (LinearLayout) findViewById(R.id.checksArrowLayout);
		leftArrow = (ImageView)findViewById(R.id.leftArrow);
		rightArrow = (ImageView)findViewById(R.id.rightArrow);
		txtCheckNumber = (FontableTextView)findViewById(R.id.txtCheckNumber);
	}

	public void initChecksPager(List<String> imagesUrls,InvocationApi invocationApi,ErrorHandlingManager errorHandler) {
		final int numberOfChecks = imagesUrls.size();

		// Loading View
		if (numberOfChecks == 1) {// one image
			initSingleCheckView();
		} else {
			initMulCheckView(numberOfChecks);
		}
		// Resets to the first check, matching setCurrentItem(0) just below.
		currentCheckDisplay = 1;
		checksViewPager.setAdapter(new ImagePagerAdapter(mContext, imagesUrls,invocationApi,errorHandler));
		checksViewPager.setCurrentItem(0);

		checksViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Converts the 0-based page to the 1-based counter; for example, position 2 of 3
				// shows "3/3" and disables the right arrow.
				currentCheckDisplay = position + 1;
				txtCheckNumber.setText(formatCheckNumberText(numberOfChecks));

				if (currentCheckDisplay == numberOfChecks) {
					rightArrow.setBackgroundResource(R.drawable.right_arrow_disabled);
					leftArrow.setBackgroundResource(R.drawable.left_arrow);
				} else if (currentCheckDisplay == 1) {
					leftArrow.setBackgroundResource(R.drawable.left_arrow_disabled);
					rightArrow.setBackgroundResource(R.drawable.right_arrow);
				} else {
					rightArrow.setBackgroundResource(R.drawable.right_arrow);
					leftArrow.setBackgroundResource(R.drawable.left_arrow);
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initSingleCheckView()
	{
		checksArrowLayout.setVisibility(View.GONE);
	}

	private void initMulCheckView(final int numberOfChecks)
	{
		checksArrowLayout.setVisibility(View.VISIBLE);

		leftArrow.setBackgroundResource(R.drawable.left_arrow_disabled);
		rightArrow.setBackgroundResource(R.drawable.right_arrow);
		txtCheckNumber.setText(formatCheckNumberText(numberOfChecks));

		leftArrow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// This stops at the first check. The counter and images are updated before moving
				// the pager, and onPageSelected then recomputes the same value from the new
				// position.
				if(currentCheckDisplay > 1) {
					if (currentCheckDisplay == numberOfChecks)
						rightArrow
								.setBackgroundResource(R.drawable.right_arrow);
					currentCheckDisplay--;
					txtCheckNumber
							.setText(formatCheckNumberText(numberOfChecks));
					if (currentCheckDisplay == 1)
						leftArrow
								.setBackgroundResource(R.drawable.left_arrow_disabled);
					checksViewPager.setCurrentItem(checksViewPager
							.getCurrentItem() - 1);
				}
			}
		});

		rightArrow.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Stops at the last check; otherwise it mirrors the left-arrow handler in the
				// opposite direction.
				if(currentCheckDisplay < numberOfChecks) {
					if (currentCheckDisplay == 1)
						leftArrow.setBackgroundResource(R.drawable.left_arrow);
					currentCheckDisplay++;
					txtCheckNumber
							.setText(formatCheckNumberText(numberOfChecks));
					if (currentCheckDisplay == numberOfChecks)
						rightArrow
								.setBackgroundResource(R.drawable.right_arrow_disabled);
					checksViewPager.setCurrentItem(checksViewPager
							.getCurrentItem() + 1);
				}
			}
		});


	}

	private String formatCheckNumberText(int numberOfChecks)
	{
		return String.format("%s/%s", String.valueOf(currentCheckDisplay),
				String.valueOf(numberOfChecks));
	}
}
