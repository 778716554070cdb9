/*
 * Full-screen dialog that draws a bar graph of balances from a GraphAccountTransactionSummary and
 * hands the bars to a DragView arrow. The constructor prepares a fade-in and a fade-out for the
 * background view. onCreate binds the views, shows the date range and builds at most
 * GRAPH_COLUMN_NUM columns, sized against half the graph layout's height. Focus fades the
 * background in. The exit button starts the fade-out, whose start posts the dismiss 450 ms later,
 * before the 600 ms fade ends. Bar spacing and the minimum bar height come from CurrentAdapter's
 * static fields.
 */
package com.valvinia.commonbankappservices.current;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.branotec.entities.transaction.movilut.GraphAccountTransactionSummary;
import com.branotec.entities.transaction.movilut.ItraForGraph;

public class CurrentGraphDialog extends Dialog implements View.OnClickListener {

	/**
	 * Caps the number of columns drawn; graph entries past this count are skipped, and barImages
	 * is sized to it.
	 */
	public static final int GRAPH_COLUMN_NUM = 30;

	private RelativeLayout cwBalanceGraphContainerOpen;
	private LinearLayout cwBalanceGraphOpen;
	private GraphBar[] barImages;
	private DragView cwGraphArrowView;
	private GraphAccountTransactionSummary data;
	private TextView cwTxtGraphBalance;
	private DecimalTextView cwTxtBarBalance;
	private TextView cwTxtBarDate;
	private View cwGraphOpenBgView;
	private AlphaAnimation fadeIn;
	private AlphaAnimation fadeOut;
	private Vibrator vibrator;

	public CurrentGraphDialog(Context context, int dialogType, GraphAccountTransactionSummary data) {
		super(context, dialogType);
		// Slots past the number of graph entries stay null when there are fewer than 30 entries.
		barImages = new GraphBar[GRAPH_COLUMN_NUM];
		this.data = data;
		setCanceledOnTouchOutside(false);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		// The fade-in runs 1100 ms, and fillAfter keeps the background at full opacity when it
		// ends.
		fadeIn.setDuration(1100);
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cwGraphOpenBgView.setVisibility(View.VISIBLE);
			}
		});
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(600);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The dismiss is posted 600 - 150 = 450 ms after the fade-out starts, so the
				// dialog closes 150 ms before that 600 ms animation would finish.
				cwGraphOpenBgView.postDelayed(new Runnable() {
					@Override
					public void run() {
						CurrentGraphDialog.this.dismiss();
					}
				}, 600 - 150);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				cwGraphOpenBgView.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window is stretched to fill the screen in both directions.
		this.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.setContentView(R.layout.current_graph_open_layout);

		ImageButton cwBtnGraphExit = (ImageButton) findViewById(R.id.cwBtnGraphExit);
		// The exit button's accessibility label is the close string from the session's static
		// data.
		cwBtnGraphExit.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		cwBalanceGraphOpen = (LinearLayout) this.findViewById(R.id.cwBalanceGraphOpen);
		cwGraphArrowView = (DragView) this.findViewById(R.id.cwGraphArrowView);
		cwTxtBarBalance = (DecimalTextView) this.findViewById(R.id.cwTxtBarBalance);
		cwTxtBarDate = (TextView) this.findViewById(R.id.cwTxtBarDate);
		cwTxtGraphBalance = (TextView) this.findViewById(R.id.cwTxtGraphBalance);
		cwBalanceGraphContainerOpen = (RelativeLayout) this.findViewById(R.id.cwBalanceGraphContainerOpen);
		cwGraphOpenBgView = this.findViewById(R.id.cwGraphOpenBgView);

		// The header shows the range as "from - to" from the summary's limit dates.
		cwTxtGraphBalance.setText(data.getFromLimitDate() + " - " + data.getToLimitDate());
		cwBtnGraphExit.setOnClickListener(this);
		initBalanceGraph(cwBalanceGraphOpen);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// The fade-in replays on every focus gain, not only the first.
			cwGraphOpenBgView.startAnimation(fadeIn);
		}
	}

	private void initBalanceGraph(LinearLayout layout) {
		// Half the layout's declared height is the largest bar, so the baseline sits mid-layout:
		// positive bars rise above it and negative bars hang below. A height of 400 gives 200.
		int barMaxHeight = ((RelativeLayout.LayoutParams) layout.getLayoutParams()).height / 2;
		RelativeLayout currColLayout = null;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Every column but the first is offset by the shared bar gap; the first gets no margin.
		layoutParams.setMargins(CurrentAdapter.grfBarDeltaPx, 0, 0, 0);
		LinearLayout.LayoutParams layoutParamsFirst = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsFirst.setMargins(0, 0, 0, 0);

		int i = 0;
		int currImageHeight;
		float fBarBalance;
		float fMaxValue;
		for (ItraForGraph itraForGraph : data.getYitrot()) {
			if (i < GRAPH_COLUMN_NUM) {

				currColLayout = new RelativeLayout(getContext());
				currColLayout.setBackgroundResource(R.drawable.cw_grf_grey_open);

				if (i == 0) {
					layout.addView(currColLayout, layoutParamsFirst);
				} else {

					layout.addView(currColLayout, layoutParams);
				}

				// Balances arrive as strings and are parsed as floats; a string that cannot be
				// parsed throws NumberFormatException.
				fBarBalance = Float.valueOf(itraForGraph.getBarBalance());
				fMaxValue = Float.valueOf(data.getMaxValue());
				float barHeigtPct = Float.valueOf(fBarBalance / fMaxValue);
				// The bar height is proportional to balance over the maximum. With barMaxHeight
				// 200, balance 50 and max 200, the ratio is 0.25 and the bar is 50 px.
				currImageHeight = (int) (barMaxHeight * barHeigtPct);
				ImageView currColImage = new ImageView(getContext());

				// A negative balance is detected by a '-' in its string and gives a negative
				// height. A bar shorter than the minimum is raised to it, and any other is flipped
				// positive. With a minimum of 6, -3 becomes 6 and -40 becomes 40.
				if (itraForGraph.getBarBalance().indexOf("-") != -1) {
					if (currImageHeight > (CurrentAdapter.minBarHeightPx * -1)) {
						currImageHeight = CurrentAdapter.minBarHeightPx;
					} else {
						currImageHeight *= -1;
					}

					RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, currImageHeight);
					// A top margin of barMaxHeight pushes a negative bar below the baseline.
					imageLayoutParams.setMargins(0, barMaxHeight, 0, 0);

					currColLayout.setGravity(Gravity.TOP);
					currColImage.setBackgroundResource(R.drawable.cw_grf_grey_down);

					currColLayout.addView(currColImage, imageLayoutParams);
				} else {
					// Positive bars below the minimum height are raised to it, so a zero balance
					// still shows a stub.
					if (currImageHeight < CurrentAdapter.minBarHeightPx) {
						currImageHeight = CurrentAdapter.minBarHeightPx;
					}
					RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, currImageHeight);
					// A bottom margin of barMaxHeight keeps a positive bar above the baseline.
					imageLayoutParams.setMargins(0, 0, 0, barMaxHeight);

					currColLayout.setGravity(Gravity.BOTTOM);
					currColImage.setBackgroundResource(R.drawable.cw_grf_grey_up);

					currColLayout.addView(currColImage, imageLayoutParams);
				}
				// Each image is paired with its graph entry, so the arrow view can read the entry
				// for the bar under it.
				barImages[i] = new GraphBar(currColImage, itraForGraph);
				i++;
			}
		}

		// Init arrow graph. With no entries there is no column to measure, so the arrow is hidden
		// and not set up.
		if (currColLayout == null) {
			cwGraphArrowView.setVisibility(View.GONE);
			return;
		}
		int barsStartX = ((RelativeLayout.LayoutParams) cwBalanceGraphContainerOpen.getLayoutParams()).leftMargin;
		// Read from the last column added.
		int barDelta = ((LinearLayout.LayoutParams) currColLayout.getLayoutParams()).leftMargin;
		// The column width is taken from the background drawable's minimum width, since the
		// columns are wrap-content.
		int barWidth = currColLayout.getBackground().getMinimumWidth();

		cwGraphArrowView.setData(data.getYitrot());
		cwGraphArrowView.setTextViews(cwTxtBarBalance, cwTxtBarDate);
		// The arrow gets the bars, the column geometry (width, gap, start x) and the vibrator, and
		// writes into the balance and date text views set just above.
		cwGraphArrowView.initGraphView(barImages, new GraphProperties(getContext(), barWidth, barDelta, barsStartX), vibrator);
	}

	@Override
	public void onClick(View view) {
		// The exit button is the only view given this listener; starting the fade-out also
		// schedules the dismiss.
		cwGraphOpenBgView.startAnimation(fadeOut);
	}

}
