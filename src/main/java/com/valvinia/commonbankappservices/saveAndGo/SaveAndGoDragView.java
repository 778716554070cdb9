/*
 * Custom view that draws four money items (1 and 5 coins, 20 and 50 bills) at home positions and
 * lets the user tap or drag one of them. ACTION_DOWN picks the item whose home rectangle holds the
 * touch and remembers the grab offset. ACTION_MOVE moves that item while isOverlapsWhileMoving
 * allows it. ACTION_UP classifies the gesture as a click or a swipe, reports it through
 * DragAndSaveCallBack, and resetCoins sends everything home. The canvas from the last onDraw is
 * kept, and its clip bottom is the drop line, so a draw must happen before move or up events are
 * handled.
 */
package com.valvinia.commonbankappservices.saveAndGo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.utils.LogUtils;

public class SaveAndGoDragView extends View {
	/**
	 * Horizontal travel in pixels between down and up; beyond this, ACTION_UP counts as a swipe
	 * rather than a click.
	 */
	private final static int MIN_SWIPE_DISTANCE = 10;
	private Context mContext;
	/**
	 * init loads the _press drawables, but resetCoins replaces them at once with the _reg
	 * drawables, and only those get drawn.
	 */
	private Bitmap coin1Bitmp;
	private Bitmap coin5Bitmp;
	private Bitmap bill20Bitmp;
	private Bitmap bill50Bitmp;
	/**
	 * Hit rectangles at the home positions; they are rebuilt only in resetCoins, so they do not
	 * follow an item while it is dragged.
	 */
	private Rect coin1Rect;
	private Rect coin5Rect;
	private Rect bill20Rect;
	private Rect bill50Rect;
	private Rect currCoinRect;
	/**
	 * Top-left draw position of each item; ACTION_MOVE changes it and resetCoins restores it.
	 */
	private float x1;
	private float y1;
	private float x5;
	private float y5;
	private float x20;
	private float y20;
	private float x50;
	private float y50;
	/**
	 * Bitmap heights taken from the rects, used to estimate where the held item's bottom edge
	 * lies.
	 */
	private int coin1Height;
	private int coin5Height;
	private int bill20Height;
	private int bill50Height;
	/**
	 * Offset from the item's top-left to the touch point at ACTION_DOWN, kept so the item does not
	 * jump under the finger while dragged.
	 */
	private int _xDelta1;
	private int _yDelta1;
	private int _xDelta5;
	private int _yDelta5;
	private int _xDelta20;
	private int _yDelta20;
	private int _xDelta50;
	private int _yDelta50;
	/**
	 * Half the screen width minus 35 scaled units; x values between cashPadding and screenWidth -
	 * cashPadding form the central drop zone.
	 */
	private int cashPadding = 0;
	/**
	 * Value of the held item (1, 5, 20 or 50), or -1 when none is held.
	 */
	private int currCoin = -1;
	/**
	 * X at ACTION_DOWN and at ACTION_UP, compared to tell a swipe from a click.
	 */
	private int oldX,newX;
	/**
	 * Latest ACTION_MOVE y, read by isOverlapsWhileMoving.
	 */
	private float moveY;
	private DragAndSaveCallBack mDragAndSaveCallBack;
	/**
	 * Canvas from the last onDraw; the bottom of its clip bounds is the drop threshold.
	 */
	private Canvas mCanvas;
	private int screenWidth, screenHeight;

	public SaveAndGoDragView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public SaveAndGoDragView(Context context, AttributeSet attr) {
		super(context, attr);
		this.mContext = context;
		init();
	}

	public SaveAndGoDragView(Context context, AttributeSet attr, int defStyleAttr) {
		super(context, attr, defStyleAttr);
		this.mContext = context;
		init();
	}

	/**
	 * screenWidth must be known before resetCoins, since the home x of both coins derives from it.
	 * Example: with screenWidth 1080 and getPixels(35) returning 105, cashPadding is 435 and the
	 * drop zone spans x 435 to 645.
	 */
	private void init() {

		coin1Bitmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.sag4_coin_1_press);

		coin5Bitmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.sag4_coin_5_press);

		bill20Bitmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.sag4_bill_20_press);

		bill50Bitmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.sag4_bill_50_press);

		screenWidth = ResolutionUtils.getScreenWidth(mContext,
				mContext.getResources());
		screenHeight = ResolutionUtils.getScreenHeight(mContext,
				mContext.getResources());

		cashPadding = screenWidth / 2
				- ResolutionUtils.getPixels(35, mContext.getResources());

		resetCoins();

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.d("onTouchEvent",
				"onTouchEvent action: " + event.getAction());
		int X = (int) event.getX();
		int Y = (int) event.getY();
		Rect eventPointRec = null;
		LogUtils.d("onTouchEvent", "event.getX(): " + event.getX());
		LogUtils.d("onTouchEvent", "event.getY(): " + event.getY());
		LogUtils.d("onTouchEvent", "event.getRawX(): " + event.getRawX());
		LogUtils.d("onTouchEvent", "event.getRawY(): " + event.getRawY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			
			oldX = (int) event.getX();
			// One-pixel rect at the touch point, so Rect.intersects acts as a point-in-rect test.
			eventPointRec = new Rect(X, Y, X + 1, Y + 1);
			LogUtils.d("ACTION_DOWN", "x: " + X + " y: " + Y  + " oldX: "+ oldX);

			// Checked in a fixed order, so where home rects overlap, the 1 coin wins, then 5, 20
			// and 50.
			if(Rect.intersects(coin1Rect, eventPointRec)) {
				BankAccessabilityManager.getInstance(
						).sendAnnouncement(getContext(), getContext()
								.getString(R.string.acc_one_shekel_coin));
				
				// Records the held item and its grab offset; an accessibility announcement names
				// the item.
				currCoin = 1;
				_xDelta1 = (int) (X - x1);
				_yDelta1 = (int) (Y - y1);
				currCoinRect = coin1Rect;
				LogUtils.d("ACTION_DOWN", "x1:" + x1);
				LogUtils.d("ACTION_DOWN", "y1:" + y1);

			} else if (Rect.intersects(coin5Rect, eventPointRec)) {
				BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), 
						getContext().getString(R.string.acc_five_shekel_coin));
				currCoin = 5;
				_xDelta5 = (int) (X - x5);
				_yDelta5 = (int) (Y - y5);
				currCoinRect = coin5Rect;
				LogUtils.d("ACTION_DOWN", "x5:" + x5);
				LogUtils.d("ACTION_DOWN", "y5:" + y5);

			} else if (Rect.intersects(bill20Rect, eventPointRec)) {
				BankAccessabilityManager.getInstance(
						).sendAnnouncement(getContext(), getContext().getString(R.string.acc_twenty_shekel));
				currCoin = 20;
				_xDelta20 = (int) (X - x20);
				_yDelta20 = (int) (Y - y20);
				currCoinRect = bill20Rect;
				LogUtils.d("ACTION_DOWN", "x20:" + x20);
				LogUtils.d("ACTION_DOWN", "y20:" + y20);

			} else if (Rect.intersects(bill50Rect, eventPointRec)) {
				BankAccessabilityManager.getInstance(
						).sendAnnouncement(getContext(), getContext().getString(R.string.acc_fifty_shekel));
				currCoin = 50;
				_xDelta50 = (int) (X - x50);
				_yDelta50 = (int) (Y - y50);
				currCoinRect = bill50Rect;
				LogUtils.d("ACTION_DOWN", "x50: " + x50);
				LogUtils.d("ACTION_DOWN", "y50: " + y50);

			}
			// Consumes the down event even when nothing was hit, so the rest of the gesture still
			// arrives here; no redraw is needed yet.
			return true;

		case MotionEvent.ACTION_CANCEL:
			// An aborted gesture only sends the items back home.
			resetCoins();
			break;
		case MotionEvent.ACTION_UP:
			newX = (int) event.getX();
			LogUtils.d("ACTION_UP", "newX: " + newX +  " ,oldX: " + oldX);
			LogUtils.d("ACTION_UP", "newX - oldX: " + (newX - oldX));
			// Swipe or click is judged by horizontal distance alone: oldX 100 and newX 115 give 15
			// > 10, a swipe, while a purely vertical drag counts as a click.
			if(Math.abs(newX - oldX) > MIN_SWIPE_DISTANCE) {
				// Judged from the release point and the canvas bottom: result 1 reports a drop via
				// onDragEnded, 2 reports onClick with isClick false, and 0 reports nothing.
				int result = isOverlaps(Y,mCanvas
						.getClipBounds().bottom,X);
				LogUtils.d("ACTION_UP", "its a swipe: ");
				if(currCoin != -1 && mDragAndSaveCallBack != null) {
					 if(result == 1) {
						mDragAndSaveCallBack.onDragEnded(currCoin);
					} else if(result == 2) {
						mDragAndSaveCallBack.onClick(currCoin, false);
					}
				}
				resetCoins();
			} else {
				// The held value is copied because resetCoins sets currCoin to -1 before the
				// callback runs.
				int clickedCoin = currCoin;
				resetCoins();
				LogUtils.d("ACTION_UP", "its a click: currCoin " + currCoin);
				if(clickedCoin != -1 && mDragAndSaveCallBack != null) {
					mDragAndSaveCallBack.onClick(clickedCoin,true);
				}
			}
			LogUtils.d("ACTION_UP", "x: " + event.getX());
			LogUtils.d("ACTION_UP", "y: " + event.getY());
			LogUtils.d("ACTION_UP", " mCanvas.getClipBounds().bottom : "
					+ mCanvas.getClipBounds().bottom );
			break;
		case MotionEvent.ACTION_MOVE:
			// Stored first because isOverlapsWhileMoving reads moveY.
			moveY = event.getY();
			// The item moves only while the check allows it; otherwise it stays at its last
			// allowed position.
			if(currCoinRect != null && currCoin != -1
				&& isOverlapsWhileMoving(X)) {
				// New top-left is the touch minus the grab offset: a grab offset of 20 and a touch
				// x of 300 put the item at x 280.
				if(currCoin == 1) {
					x1 = event.getX() - _xDelta1;
					y1 = event.getY() - _yDelta1;
					LogUtils.d("ACTION_MOVE", "x1:" + x1);
					LogUtils.d("ACTION_MOVE", "y1:" + y1);
				} else if(currCoin == 5) {
					x5 = event.getX() - _xDelta5;
					y5 = event.getY() - _yDelta5;
					LogUtils.d("ACTION_MOVE", "x5:" + x5);
					LogUtils.d("ACTION_MOVE", "y5:" + y5);
				} else if(currCoin == 20) {
					x20 = event.getX() - _xDelta20;
					y20 = event.getY() - _yDelta20;
					LogUtils.d("ACTION_MOVE", "x20:" + x20);
					LogUtils.d("ACTION_MOVE", "y20:" + y20);
				} else if(currCoin == 50) {
					LogUtils.d("ACTION_MOVE", "before x50: " + x50);
					LogUtils.d("ACTION_MOVE", "before y50: " + y50);
					LogUtils.d("ACTION_MOVE", "before event.getX(): " + event.getX());
					LogUtils.d("ACTION_MOVE", "before event.getY(): " + event.getY());
					x50 = event.getX() - _xDelta50;
					y50 = event.getY() - _yDelta50;
					LogUtils.d("ACTION_MOVE", "after x50: " + x50);
					LogUtils.d("ACTION_MOVE", "after y50: " + y50);
				}
			}
			break;
		// Other actions are not consumed and cause no redraw.
		default:
			return false;
		}

		// Redraws after cancel, up and move so that new or home positions show.
		invalidate();
		return true;
	}

	// Returns 1 when dropped below the bottom edge, 2 when near it, 0 otherwise
	private int isOverlaps(int y ,int rectBottom,int x) {
		// yDrag is the touch y plus the held item's height, and yDragMiddleHalf adds 150 more
		// scaled units; with no item held, both stay 0.
		int yDrag = 0;
		int yDragMiddleHalf = 0;
		switch (currCoin) {
		case 1:
			LogUtils.d("getMiddleHalf", "coin1Height:" + coin1Height);
			yDrag = y+coin1Height;
			yDragMiddleHalf = yDrag+ResolutionUtils.getPixels(150,getResources());
			break;
		case 5:
			LogUtils.d("getMiddleHalf", "coin5Height:" + coin5Height);
			yDrag = y+coin5Height;
			yDragMiddleHalf = yDrag+ResolutionUtils.getPixels(150,getResources());
			break;
			
		case 20:
			LogUtils.d("getMiddleHalf", "bill20Height:" + bill20Height);
			yDrag = y+bill20Height;
			yDragMiddleHalf = yDrag+ResolutionUtils.getPixels(150,getResources());
			break;
			
		case 50:
			LogUtils.d("getMiddleHalf", "bill50Height:" + bill50Height);
			yDrag = y+bill50Height;
			yDragMiddleHalf = yDrag+ResolutionUtils.getPixels(150,getResources());
			break;
		}
		LogUtils.d("getMiddleHalf", "yAndHeight: " + yDrag);
		LogUtils.d("getMiddleHalf", "yHalfHeight: " + yDragMiddleHalf);
		LogUtils.d("getMiddleHalf", "bottom " + rectBottom);
		// The horizontal gate comes first: a release outside the central zone gives 0 whatever its
		// y.
		if(x < cashPadding || x > (screenWidth - cashPadding)) {
			return 0;
		}
		// Compares the raw touch y, not yDrag, with the bottom. With bottom 1400, y 1410 gives 1.
		// With y 900, height 120 and an extra 450, the sum is 1470 > 1400, so the result is 2.
		if(y > rectBottom) {
			return 1;
		} else if(yDragMiddleHalf > rectBottom) {
			return 2;
		}
		return 0;
	}

	/**
	 * Allows a move step when the item's projected bottom (touch y minus grab offset plus height)
	 * is at or above the canvas bottom, or when it is below but x lies strictly inside the central
	 * zone, so an item can only cross the bottom edge through that zone. Example: with bottom
	 * 1400, moveY 1350, offset 40 and height 120, the projected bottom is 1430, so the step is
	 * allowed only inside the zone.
	 */
	private boolean isOverlapsWhileMoving(int x) {
		float yAndHeightt = 0;

		switch (currCoin) {
		case 1:
			LogUtils.d("getMiddleHalf", "coin1Height:" + coin1Height);
			yAndHeightt = moveY - _yDelta1 + coin1Height;
			break;
		case 5:
			LogUtils.d("getMiddleHalf", "coin5Height:" + coin5Height);
			yAndHeightt = moveY - _yDelta5 + coin5Height;
			break;

		case 20:
			LogUtils.d("getMiddleHalf", "bill20Height:" + bill20Height);
			yAndHeightt = moveY - _yDelta20 + bill20Height;
			break;

		case 50:
			LogUtils.d("getMiddleHalf", "bill50Height:" + bill50Height);
			yAndHeightt = moveY - _yDelta50 + bill50Height;
			break;
		}
		LogUtils.d("isOverlapsWhileMoving",
				"isOverlapsWhileMoving- yAndHeight: " + yAndHeightt);
		LogUtils.d("isOverlapsWhileMoving", "isOverlapsWhileMoving- x : " + x);
		LogUtils.d("isOverlapsWhileMoving",
				"isOverlapsWhileMoving-mCanvas.getClipBounds().bottom: "
						+ mCanvas.getClipBounds().bottom);
		LogUtils.d("isOverlapsWhileMoving",
				"isOverlapsWhileMoving- cashPadding : " + cashPadding);
		LogUtils.d("isOverlapsWhileMoving",
				"isOverlapsWhileMoving- (screenWidth - cashPadding ) : "
						+ (screenWidth - cashPadding));
		return (yAndHeightt <= mCanvas.getClipBounds().bottom)
				|| (yAndHeightt > mCanvas.getClipBounds().bottom && x > cashPadding && x < (screenWidth - cashPadding));
	}

	/**
	 * Keeps the canvas for the touch checks, then draws the held item last so it sits on top; with
	 * nothing held, the order is 1, 5, 20, 50.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mCanvas = canvas;
		if (currCoin == 1) {
			canvas.drawBitmap(coin5Bitmp, x5, y5, null);
			canvas.drawBitmap(bill20Bitmp, x20, y20, null);
			canvas.drawBitmap(bill50Bitmp, x50, y50, null);
			canvas.drawBitmap(coin1Bitmp, x1, y1, null);
		} else if (currCoin == 5) {
			canvas.drawBitmap(coin1Bitmp, x1, y1, null);
			canvas.drawBitmap(bill20Bitmp, x20, y20, null);
			canvas.drawBitmap(bill50Bitmp, x50, y50, null);
			canvas.drawBitmap(coin5Bitmp, x5, y5, null);
		} else if (currCoin == 20) {

			canvas.drawBitmap(coin1Bitmp, x1, y1, null);
			canvas.drawBitmap(coin5Bitmp, x5, y5, null);
			canvas.drawBitmap(bill50Bitmp, x50, y50, null);
			canvas.drawBitmap(bill20Bitmp, x20, y20, null);

		} else {
			canvas.drawBitmap(coin1Bitmp, x1, y1, null);
			canvas.drawBitmap(coin5Bitmp, x5, y5, null);
			canvas.drawBitmap(bill20Bitmp, x20, y20, null);
			canvas.drawBitmap(bill50Bitmp, x50, y50, null);
		}

	}
	/**
	 * Clears the selection, reloads the _reg bitmaps, picks one of two home layouts, rebuilds
	 * rects and heights, and requests a redraw. It runs from init and at the end of every up or
	 * cancel.
	 */
	private void resetCoins() {
		currCoinRect = null;
		currCoin = -1;
		coin1Bitmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.sag4_coin_1_reg);

		coin5Bitmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.sag4_coin_5_reg);

		bill20Bitmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.sag4_bill_20_reg);

		bill50Bitmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.sag4_bill_50_reg);
		// In both layouts, the coins are placed from the right edge through screenWidth and the
		// bills from the left edge.
		if (ResolutionUtils.isMetricsHighOrMEDIUM(this.getResources())) {
			x1 = screenWidth
					- ResolutionUtils.getPixels(60, mContext.getResources());

			y1 = ResolutionUtils.getPixels(105, mContext.getResources());

			x5 = screenWidth
					- ResolutionUtils.getPixels(128, mContext.getResources());

			y5 = ResolutionUtils.getPixels(99, mContext.getResources());

			x20 = ResolutionUtils.getPixels(107, mContext.getResources());

			y20 = ResolutionUtils.getPixels(15, mContext.getResources());

			x50 = ResolutionUtils.getPixels(15, mContext.getResources());

			y50 = ResolutionUtils.getPixels(15, mContext.getResources());

		} else {

			x1 = screenWidth
					- ResolutionUtils.getPixels(70, mContext.getResources());

			y1 = ResolutionUtils.getPixels(115, mContext.getResources());

			x5 = screenWidth
					- ResolutionUtils.getPixels(138, mContext.getResources());

			y5 = ResolutionUtils.getPixels(109, mContext.getResources());

			x20 = ResolutionUtils.getPixels(125, mContext.getResources());

			y20 = ResolutionUtils.getPixels(15, mContext.getResources());

			x50 = ResolutionUtils.getPixels(15, mContext.getResources());

			y50 = ResolutionUtils.getPixels(15, mContext.getResources());

		}

		// Rects use the bitmaps just loaded, so the hit areas match what is drawn at home.
		coin1Rect = new Rect((int) x1, (int) y1, (int) x1
				+ coin1Bitmp.getWidth(), (int) y1 + coin1Bitmp.getHeight());

		coin5Rect = new Rect((int) x5, (int) y5, (int) x5
				+ coin5Bitmp.getWidth(), (int) y5 + coin5Bitmp.getHeight());

		bill20Rect = new Rect((int) x20, (int) y20, (int) x20
				+ bill20Bitmp.getWidth(), (int) y20 + bill20Bitmp.getHeight());

		bill50Rect = new Rect((int) x50, (int) y50, (int) x50
				+ bill50Bitmp.getWidth(), (int) y50 + bill50Bitmp.getHeight());

		coin1Height = Math.abs(coin1Rect.bottom - coin1Rect.top);

		coin5Height = Math.abs(coin5Rect.bottom - coin5Rect.top);

		bill20Height = Math.abs(bill20Rect.bottom - bill20Rect.top);

		bill50Height = Math.abs(bill50Rect.bottom - bill50Rect.top);
		invalidate();

	}

	/**
	 * The callback may stay null; items still move, but nothing is reported.
	 */
	public void setDragAndSaveCallBack(
			DragAndSaveCallBack mDragAndSaveCallBack) {
		this.mDragAndSaveCallBack = mDragAndSaveCallBack;
	}

	/**
	 * onDragEnded receives the item value for a drop below the bottom edge; onClick receives it
	 * with isClick true for a short release and false for a swipe that ends near the bottom.
	 */
	public static interface DragAndSaveCallBack {
		public void onDragEnded(int currCoin);
		public void onClick(int currCoin,boolean isClick);
	}

	/**
	 * Current draw positions: the moved spot during a drag, home otherwise.
	 */
	public float getX1() {
		return x1;
	}

	public float getX5() {
		return x5;
	}

	public float getX20() {
		return x20;
	}

	public float getX50() {
		return x50;
	}

	public float getY1() {
		return y1;
	}

	public float getY5() {
		return y5;
	}

	public float getY20() {
		return y20;
	}

	public float getY50() {
		return y50;
	}

}
