/*
 * Draws a draggable arrow over a bar graph and, as the user drags it, highlights the bar under the
 * finger and shows that bar's date and balance. initGraphView must run before any touch, because
 * it supplies the bars, the geometry and the vibrator that the hit test uses. It also selects the
 * last column as the starting bar. Each touch moves the arrow sideways, maps the screen X to a bar
 * index and repaints; a change of bar turns the old bar grey, colours the new one red or green and
 * vibrates briefly.
 */
package com.valvinia.commonbankappservices.current;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.branotec.entities.transaction.movilut.ItraForGraph;

import java.util.Collection;

public class DragView extends View {
	public static final int GRAPH_COLUMN_NUM = 30;
	private double X_DP = 13.33;
	private double Y_DP = 65.33;
	private int x;
	private int y;
	private TextView cwTxtBarDate;
	private DecimalTextView cwTxtBarBalance;
	private int width;
	private Bitmap imgArrow;
	private GraphBar[] barImages;
	/**
	 * Index of the highlighted bar, or -1 while no bar is highlighted; currIndexNegative keeps
	 * that bar's sign so it can be reset to the matching grey image.
	 */
	private int currIndex = -1;
	private boolean currIndexNegative = false;
	/**
	 * Half the arrow bitmap's width; used as the smallest x, it keeps the centred arrow from being
	 * drawn past the left edge.
	 */
	private int arrowWidth;
	private Vibrator vibrator;
	private GraphProperties graphProperties;
	
	public DragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imgArrow = BitmapFactory.decodeResource(getResources(),R.drawable.current_drag_arrow);
		x = ResolutionUtils.getPixels(X_DP, context.getResources());
		y = ResolutionUtils.getPixels(Y_DP, context.getResources());
		setFocusable(true);
		if (imgArrow != null) {
			arrowWidth = imgArrow.getWidth() / 2;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((canvas != null) && (imgArrow != null)) {
			// x and y are the arrow's centre, so half the bitmap size is subtracted on each axis.
			canvas.drawBitmap(imgArrow, x - (imgArrow.getWidth() / 2), y - (imgArrow.getHeight() / 2), null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = (int)event.getX();
		if (x < arrowWidth) {
			x = arrowWidth;
		}
		if (x > width) {
			x = width;
		}
		// The arrow follows the view-local X, but bars are hit-tested with the raw screen X, so
		// barStartX must be given in screen coordinates.
		int touchX = (int)event.getRawX();
		
		calculateBarHit(touchX);
		invalidate();

		// Returning true for every event keeps the whole gesture coming to this view.
		return true;
		
	}
	
	private void calculateBarHit(int touchX) {
		// Example: barStartX 20, barWidth 8 and deltaWidth 4 give a 12 px stride, so touchX 50
		// maps to 30 / 12 = 2; integer division truncates toward zero, so a touch up to 11 px left
		// of barStartX still yields 0.
		int itemIndex = (touchX - graphProperties.getBarStartX()) / (graphProperties.getBarWidth() + graphProperties.getDeltaWidth());
		if ((currIndex != itemIndex) && (itemIndex >= 0) && (itemIndex < barImages.length)) {
			if (currIndex != -1) {
				barImages[currIndex].getView().setBackgroundResource(
					currIndexNegative ? 
							R.drawable.cw_grf_grey_down : 
							R.drawable.cw_grf_grey_up);
			}
			// A bar counts as negative when its formatted balance contains a minus sign.
			if (barImages[itemIndex].getDataItem().getBarBalanceFormatted().indexOf("-") != -1) {
				barImages[itemIndex].getView().setBackgroundResource(R.drawable.cw_grf_red);
				currIndexNegative = true;
				setTextColor(getResources().getColor(R.color.red));
			} else {
				barImages[itemIndex].getView().setBackgroundResource(R.drawable.cw_grf_green);
				currIndexNegative = false;
				setTextColor(getResources().getColor(R.color.green));
			}
			if (cwTxtBarDate != null) {
				cwTxtBarDate.setText(barImages[itemIndex].getDataItem().getBarDate());
				cwTxtBarBalance.setText(barImages[itemIndex].getDataItem().getBarBalanceFormatted());
			}
			vibrator.vibrate(10);
			currIndex = itemIndex;
		}
	}

	private void setTextColor(int color) {
		if (cwTxtBarBalance != null) {
			cwTxtBarBalance.setColor(color);
		}
	}

	public void initGraphView(GraphBar[] barImages, GraphProperties graphProperties, Vibrator vibrator) {
		this.barImages = barImages;
		this.graphProperties = graphProperties;
		this.vibrator = vibrator;
		
		// Offset of the last column from barStartX: with a 12 px stride, 12 * 29 = 348, and
		// hitting 348 + barStartX selects index 29.
		x = (graphProperties.getBarWidth() + graphProperties.getDeltaWidth()) * (GRAPH_COLUMN_NUM - 1); 
		calculateBarHit(x + graphProperties.getBarStartX());
		// Right limit for the arrow is the end of the last bar plus half the arrow, and the arrow
		// starts there.
		width = x + graphProperties.getBarWidth() + arrowWidth;
		x = width;   
		invalidate();
	}

	public void setData(Collection<ItraForGraph> collMyFolders) {

	}

	public void setTextViews(DecimalTextView cwTxtBarBalance, TextView cwTxtBarDate) {
		this.cwTxtBarBalance = cwTxtBarBalance;
		this.cwTxtBarDate = cwTxtBarDate;
	}

}
