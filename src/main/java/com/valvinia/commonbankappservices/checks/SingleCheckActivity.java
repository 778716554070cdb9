/*
 * Shows a set of check images as pages in a flip view, one page per check, with arrows, swipes, a
 * turn-side button that rotates between the page's front and a separate back image, and a double
 * tap or pinch that opens a zoom screen. The check list and opening index come from the launching
 * intent, and onCreate hands off to Init, which wires the controls and then either loads front
 * images straight from the intent data or, for the from-current case, first asks the server for
 * check info. InitFileds runs for each page change and requests the selected check's back image,
 * directly or, for packs, after a pack info call. For packs opened from current, a chain of server
 * calls walks the checks one at a time: each callback moves currCheckImageIndex on and calls
 * InitCheckImage again, until the chain wraps past the opened check and reaches the last one. The
 * adapter holds the page layouts used by all these steps and recycles their bitmaps when the
 * screen closes.
 */
package com.valvinia.commonbankappservices.checks;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.accounts.WorldsLoader;
import com.valvinia.commonbankappservices.checks.flip.FlipViewController;
import com.valvinia.commonbankappservices.tips.ChecksExplenationDialog;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.commonwizards.scan.flip.DisplayNextView;
import com.valvinia.mobile.commonwizards.scan.flip.Flip3dAnimation;
import com.valvinia.mobile.commonwizards.scan.zoom.ImageZoomActivity;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.inject.Inject;
import com.branotec.entities.transaction.CheckImageSummary;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Implements OnGestureListener so Init can build its GestureDetector with this activity; those
 * callbacks all return false, so the double-tap listener is the only gesture that acts.
 */
public class SingleCheckActivity extends BranotecActivity implements GestureDetector.OnGestureListener  {
	
	/**
	 * Request code for the zoom screen; onActivityResult matches it to clear isZoomOpen.
	 */
	public static final int		ZOOM_REQUEST		= 96;
	
	protected static final long	DOUBLE_CLICK_MAX_DELAY	= 250;

	private ChecksExplenationDialog explenationDialog;
	
	private MyBaseAdapter 	myBaseAdapter;
	private GestureDetector	gestureDetector;
	/**
	 * Check data from the launching intent; index i here and page i in the adapter describe the
	 * same check, and items are replaced in place as server info arrives.
	 */
	private ArrayList<SingleCheckData> checkItems;
	private FlipViewController flipView;
	private LinearLayout cFlipViewGroup;
	
	private FontableTextView ftCheckNumber;
	private FontableTextView ftCheckGroupDesc;
	private ImageButton imgCloseButton;
	private ImageButton imgTurnSide;
	private ImageView imgCheckIcon;
	private ImageView imgCheckBack;
	private ImageView imgRightArrow;
	private ImageView imgLeftArrow;
	private ImageView imgCheckBackground;
	/**
	 * Plays the swap sound on each arrow press and page flip; released in onDestroy.
	 */
	private MediaPlayer mp;
	private LoadingDialog loadingDialog;
	/**
	 * True while the page front shows, false while the back image shows; toggled by the turn-side
	 * button and by turnToFront.
	 */
	private boolean isFirstImage = true;
	private int currCheckIndex = 0;
	/**
	 * Check that the server chain is loading; it can run ahead of currCheckIndex, the page the
	 * user is on.
	 */
	private int currCheckImageIndex = 0;
	private boolean isFromCurrent = false;
	/**
	 * Static, so each new instance overwrites these from its intent and they keep the last
	 * screen's values; getBackCheckImage reads them to pick a request path.
	 */
	public static boolean  isFromCheckWorld = false;
	public static boolean  isReturnCheckFromCurrenWorld = false;
	private boolean isFromCurrentPack = false;
	/**
	 * Cleared by the arrow handlers because they select the page themselves, so InitFileds skips
	 * its own setSelection once; InitFileds sets it back to true.
	 */
	private boolean needToRefresh = true;
	/**
	 * Set when InitFileds asks for pack info for a page the user flipped to, so the info callback
	 * fetches that page's back image instead of loading its front; cleared by the back image
	 * callbacks and by a pack info failure.
	 */
	private boolean isBack = false;
	/**
	 * Index of the check the screen opened on; it does not change after onCreate and is the wrap
	 * point of the pack loading chain.
	 */
	private int firstImageIndex = 0;
	/**
	 * True while the pack loading chain runs; set only in loadCurrentFirstImage for packs, cleared
	 * when the chain stops, and checked by InitFileds so a flip during the chain does not start a
	 * second request.
	 */
	private boolean inProccessLoadingImage = false;
	/**
	 * Becomes true once the chain has handled the opened check's back image, so later returns to
	 * that index step forward instead of wrapping to 0 again.
	 */
	private boolean loadFirstImage = false;
	/**
	 * Keeps a pinch from opening more than one zoom screen at a time.
	 */
	private boolean isZoomOpen = false;
	
	@Inject
	private InvocationApi invocationApi;
	@Inject
	private CacheWithMetaData cache;
	@Inject
	private ErrorHandlingManager errorHandlingManager;
	@Inject
	private Navigator navigator;
	/**
	 * The same list object is handed to the adapter, so a set on this list changes the adapter's
	 * pages too.
	 */
	private List<CheckImageLayout> checkImageLayots;
	/**
	 * Compared with getIsPack; calling equals on the constant treats a null value as not a pack.
	 */
	private static final String TRUE = "true";
	
	/**
	 * Given to the flip controller; when it reports an exception, an error alert shows and its
	 * dismissal closes the screen the same way the close button does.
	 */
	private FlipCheckExceptionCallBack flipCheckExceptionCallBack = new FlipCheckExceptionCallBack() {
		@Override
		public void onException() {
			getErrorManager().openAlertDialog(SingleCheckActivity.this,
					getErrorManager().getErrorMessage(147), new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface arg0) {
							SingleCheckActivity.this.finish();
							SingleCheckActivity.this.overridePendingTransition(R.anim.fadein,R.anim.fadeout);					
							System.gc();
							Runtime.getRuntime().gc();
							// Recycling before the adapter is dropped means onDestroy finds null
							// and skips its own recycle.
							myBaseAdapter.recycleBitmapImage();
							myBaseAdapter = null;
						}
					});
		}
	};
	
	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);	
	
		try
		{
			setContentView(R.layout.single_check_dialog);
			
			// Only for the build whose application id equals this value does the main layout get a
			// white background.
			if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
				View mainLayout = findViewById(R.id.singleCheckLayout);
				mainLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
				
			navigator.addActivityToStack(this);
			Intent i = getIntent();
			checkItems = 	i.getParcelableArrayListExtra("singleChecksData");
			
			currCheckIndex = i.getIntExtra("currCheckIndex", 0);
			LogUtils.d("singleCheck ","currCheckIndex - "+ currCheckIndex);
			// The opened index is also the first index the pack chain works on.
			firstImageIndex = currCheckIndex;
			currCheckImageIndex = firstImageIndex;
			isFromCurrent = i.getBooleanExtra("isFromCurrent", false);
			isFromCheckWorld = i.getBooleanExtra("isFromCheckWorld", false);
			isFromCurrentPack = i.getBooleanExtra("isFromCurrentPack", false);
			isReturnCheckFromCurrenWorld = i.getBooleanExtra("isReturnCheckFromCurrenWorld", false);
			
			loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
			Init();		
		}
		catch(OutOfMemoryError e) {
			LogUtils.e("SingleCheckActivity -LongOperation", "OutOfMemoryError", e);
			getUserSessionData().setLoggedIn(false);
			getUserSessionData().setAfterLogin(true);
			getUserSessionData().setShowGeneralException(true);
			getNavigator().closeApplication(this, true, true);
		}
		catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}

	// init all veribles.
	private void Init() {
		cFlipViewGroup = 	(LinearLayout)	findViewById(R.id.cFlipViewGroup);
		
		// The exception callback lets failures inside the flip controller close the screen through
		// the error alert.
		flipView = 			new FlipViewController(this, false, flipCheckExceptionCallBack);
		myBaseAdapter = 	new MyBaseAdapter(this);
		
		cFlipViewGroup.addView(flipView);

		mp = MediaPlayer.create(this, R.raw.snd_check_swap);
		// The detector gets this activity as its gesture listener; only the double-tap listener
		// set next does anything.
		gestureDetector =  new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(new GestureListener());
		ftCheckNumber = 	(FontableTextView)	findViewById(R.id.scCheckNumber);
		ftCheckGroupDesc =     (FontableTextView)  findViewById(R.id.scCheckGroupDesc);

		imgCheckBack =  (ImageView)	findViewById(R.id.imgCheckBack);
		imgCheckIcon =  (ImageView)	findViewById(R.id.scCheckIcon);
		imgRightArrow= 	(ImageView)	findViewById(R.id.imgRightArrow);
		imgLeftArrow= 	(ImageView)	findViewById(R.id.imgLeftArrow);
		imgCheckBackground = (ImageView) findViewById(R.id.imgCheckBackground);
		// Sets the BitmapUtils scale from screen size: 2 on medium screens, 1 on every other size
		// tested here.
		if(ResolutionUtils.isMetricsXXLARGE(getResources())) {
			BitmapUtils.setScale(1);
		}
		else if(ResolutionUtils.isMetricsXLARGE(getResources())) {
			BitmapUtils.setScale(1);
		}
		else if(ResolutionUtils.isMetricsMEDIUM(getResources())) {
			BitmapUtils.setScale(2);
		}
		else {
			BitmapUtils.setScale(1);
		}
		// A single check has nothing to flip to, so the stacked background is cleared and hidden
		// and the flip animation is turned off; InitFileds hides both arrows in the same case.
		if( checkItems.size() > 1 ) {
			imgCheckBackground.setVisibility(View.VISIBLE);
		}
		else {
			BitmapUtils.setBackground(imgCheckBackground, null);
			imgCheckBackground.setVisibility(View.GONE);
			flipView.setEnableFlipAnimation(false);
		}
		
		// The right arrow moves to the lower index. It first turns the page to its front if the
		// back shows, and only when that turn ends does it show the page image, preload the page
		// before the current one when getDisplayChecksInSafeMode is set, and step back a page.
		imgRightArrow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mp.start();
				DisplayNextView.FlipCheckCallBack flipCheckCallBack = new DisplayNextView.FlipCheckCallBack() {						
					@Override
					public void onFlipEnd() {
						((CheckImageLayout) myBaseAdapter.getItem(currCheckIndex)).setImageVisibility(View.VISIBLE);
						if (getUserSessionData().getPreLoginData().getDisplayChecksInSafeMode()) {
							initChecksByIndex(currCheckIndex - 1);
						}
						getNextCheckImage();
					}
				};
				turnToFront(flipCheckCallBack);
			}
		});

		// Mirror of the right arrow: it preloads the page after the current one and steps to the
		// higher index.
		imgLeftArrow.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mp.start();
				DisplayNextView.FlipCheckCallBack flipCheckCallBack = new DisplayNextView.FlipCheckCallBack() {						
					@Override
					public void onFlipEnd() {
						((CheckImageLayout) myBaseAdapter.getItem(currCheckIndex)).setImageVisibility(View.VISIBLE);
						if (getUserSessionData().getPreLoginData().getDisplayChecksInSafeMode()) {
							initChecksByIndex(currCheckIndex + 1);
						}
						getPreviousCheckImage();
					}
				};
				turnToFront(flipCheckCallBack);
			}
		});
		imgCloseButton =  (ImageButton)	findViewById(R.id.scImgClose);
		imgCloseButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		imgCloseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {	
				SingleCheckActivity.this.finish();
				SingleCheckActivity.this.overridePendingTransition(R.anim.fadein,R.anim.fadeout);
				System.gc();
				Runtime.getRuntime().gc();
				myBaseAdapter.recycleBitmapImage();
				myBaseAdapter = null;
			}
		});
		
		imgTurnSide =  (ImageButton)	findViewById(R.id.scImgTurnSide);
		// Turns a quarter from whichever side shows; applyRotation reads isFirstImage before it is
		// toggled below, so the animation listener gets the side being left.
		imgTurnSide.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if(isFirstImage)
					applyRotation(0, 90,null);
				else
					applyRotation(0, -90, null);
					
				isFirstImage=!isFirstImage;
			}
		});
		
		// From current, check info must come from the server before any front can load; otherwise
		// the intent data is enough, and the one-time explanation may show once the opened check's
		// front has loaded.
		if (isFromCurrent) {
			loadCurrentFirstImage();
		}
		else {
			LoadCheckImageCallBack loadCheckImageCallBack = new LoadCheckImageCallBack() {
				@Override
				public void onLoadEnd() {
					showExplenation();
				}
			};
			loadFirstImage(loadCheckImageCallBack);
		}
		
		// Runs after a swipe flip. Positions at or past the check count are ignored, since the
		// getDisplayChecksInSafeMode setting builds one extra page. With that setting it preloads
		// the next page in the direction of travel: flipping from 2 to 3 loads 4, from 3 to 2
		// loads 1.
		flipView.setOnViewFlipListener(new FlipViewController.ViewFlipListener() {
			@Override
			public void onViewFlipped(View view, int position) {
				try {
					mp.start();
					int currCheckIndexNew = flipView.getSelectedItemPosition();
					if (currCheckIndexNew < checkItems.size()) {
						if (getUserSessionData().getPreLoginData().getDisplayChecksInSafeMode()) {
							if (currCheckIndexNew > currCheckIndex ) {
								initChecksByIndex(currCheckIndexNew + 1);
							}
							else {
								initChecksByIndex(currCheckIndexNew - 1);
							}
						}
						currCheckIndex = currCheckIndexNew;
						InitFileds(currCheckIndex);
					}
				} catch (Exception e) { }
			}
		});
		
		// Touches are routed in order. While the back shows, the controller's state is 1 and there
		// are not exactly two pointers, the touch only turns the page to its front. Otherwise,
		// once the current page has loaded, a two-finger touch the detector did not take goes to
		// the page's pinch view, and if that view handles it the zoom screen opens once. The
		// detector's answer is returned.
		flipView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				boolean result = false;
				try {
					if (flipView.getState() == 1
							&& !isFirstImage && (event.getPointerCount() != 2)) {
						DisplayNextView.FlipCheckCallBack flipCheckCallBack = new DisplayNextView.FlipCheckCallBack() {
							
							@Override
							public void onFlipEnd() {
							}
						};
						turnToFront(flipCheckCallBack);
						result = false;
					}
					else if (!((CheckImageLayout) myBaseAdapter.getItem(currCheckIndex)).isLoading()) {
						if (!gestureDetector.onTouchEvent(event)) {
							if (event.getPointerCount() == 2) {
								try {
									if ((myBaseAdapter.getItem(currCheckIndex) != null)
											&& (((CheckImageLayout) myBaseAdapter.getItem(currCheckIndex)).getPinchImageView() != null)) {
										if (((CheckImageLayout) myBaseAdapter.getItem(currCheckIndex)).getPinchImageView().onTouchEvent(event)) {
											if (!isZoomOpen) {
												openZoomActivity();
												isZoomOpen = true;
											}
										}
									}
								}
								catch(Exception e) {
									LogUtils.d(TAG, e.getMessage());
							    }
							}
						}
						result = gestureDetector.onTouchEvent(event);
					}
					else {
						result = gestureDetector.onTouchEvent(event);
					}
				} catch (Exception e) { }
				return result;
			}
		});
	}
	
	/**
	 * Hands the callback to the rotation when the back shows, or calls it at once when the front
	 * already shows, so arrow actions begin from the front side.
	 */
	private void turnToFront(DisplayNextView.FlipCheckCallBack flipCheckCallBack ) {
		if (!isFirstImage) {
			applyRotation(0, -90, flipCheckCallBack);
			// Toggled after applyRotation so the rotation still sees the back as the side being
			// left.
			isFirstImage=!isFirstImage;
		}
		else {
			flipCheckCallBack.onFlipEnd();
		}
	}
	
	
	// change all fileds like text, button..
	private void InitFileds(int currCheckIndex){
		LogUtils.d("singleCheck"," InitFileds,  currCheckIndex: "+currCheckIndex);		
		// Stored first because the back image and pack callbacks read currCheckIndex.
		this.currCheckIndex = currCheckIndex;
		try {
			// The number text is only replaced when the item has one; otherwise the previous
			// page's number stays.
			if (checkItems != null  && checkItems.size() > currCheckIndex && checkItems.get(currCheckIndex) != null && !TextUtils.isEmpty(checkItems.get(currCheckIndex).getMisparCheck())) {
				ftCheckNumber.setText(checkItems.get(currCheckIndex).getMisparCheck());
			}
		}
		catch (Exception e) {
			LogUtils.d("singleCheck"," InitFileds,  Exception: "+e.getMessage());
		}
			// With several checks the left arrow shows unless on the last index and the right
			// arrow shows unless on index 0; with 3 checks, index 0 shows only the left arrow and
			// index 2 only the right.
			if(checkItems.size() <=1){
				imgRightArrow.setVisibility(View.INVISIBLE);
				imgLeftArrow.setVisibility(View.INVISIBLE);
				flipView.setEnableFlipAnimation(false);
			}
			else{
				if (currCheckIndex < checkItems.size() - 1) {
					imgLeftArrow.setVisibility(View.VISIBLE);
				} else {
					imgLeftArrow.setVisibility(View.INVISIBLE);
				}
				if (currCheckIndex != 0) {
					imgRightArrow.setVisibility(View.VISIBLE);
				} else {
					imgRightArrow.setVisibility(View.INVISIBLE);
				}
			}

				// Packs get the group description and the group icon; single checks hide the
				// description.
				if (TRUE.equals(checkItems.get(currCheckIndex).getIsPack())) {
					ftCheckGroupDesc.setVisibility(View.VISIBLE);
					imgCheckIcon.setBackgroundResource(R.drawable.single_check_grp__icon);
				}
				else {
					ftCheckGroupDesc.setVisibility(View.GONE);
					imgCheckIcon.setBackgroundResource(R.drawable.single_check_icon);
				}
				
				// For packs opened from current, the back image needs pack info first. The opened
				// check is skipped because the chain already handles it, and nothing is requested
				// while the chain runs.
				if(isFromCurrentPack){	
					if (currCheckIndex!=firstImageIndex && !inProccessLoadingImage) {
						isBack = true;
						getCheckInfoMultipleDepositsExtended(checkItems.get(currCheckIndex).getAsmahta(), checkItems.get(currCheckIndex).getCheckDate(), checkItems.get(currCheckIndex).getAmount(), checkItems.get(currCheckIndex).getCheckIndex());
					}
				}
				else {
					getBackCheckImage(currCheckIndex);
				}
				if (needToRefresh) {
					flipView.setSelection(currCheckIndex);			
				}
				needToRefresh= true;
			}
	
	// build the check layouts and load the front image of the first check.
		private void loadFirstImage(LoadCheckImageCallBack loadCheckImageCallBack){
			checkImageLayots = new ArrayList<CheckImageLayout>();
			
			// When getDisplayChecksInSafeMode is set, only the opened check and its two neighbours
			// get images; the other pages stay empty placeholders until the flip and arrow
			// handlers load them through initChecksByIndex.
			if(getUserSessionData().getPreLoginData().getDisplayChecksInSafeMode()) {
				// The loop runs to size inclusive, giving one placeholder more than there are
				// checks.
				for(int i = 0 ; i <= checkItems.size(); i++) {
					CheckImageLayout checkLayout = ((CheckImageLayout) this.getLayoutInflater().inflate(R.layout.check_image_layout, cFlipViewGroup, false));
					checkImageLayots.add(checkLayout);
				}
				
				SingleCheckData check = checkItems.get(firstImageIndex);
				CheckImageLayout checkLayout = ((CheckImageLayout) this.getLayoutInflater().inflate(R.layout.check_image_layout, cFlipViewGroup, false));
				checkLayout.initImage(isFromCurrent, invocationApi, cache, errorHandlingManager, check.getUrlFront(), check.getCheckRefNum(), check.getMezaheImage(), 
						check.getMisparCheck(), "front", check.getAmount(), loadCheckImageCallBack);
				checkImageLayots.set(firstImageIndex, checkLayout);
				
				// Out of range neighbours, such as -1 when the opened check is index 0, are
				// ignored by initChecksByIndex.
				initChecksByIndex(firstImageIndex - 1);
				initChecksByIndex(firstImageIndex + 1);
			}
			else {
				// Every check gets a page, but only the opened check's front starts loading here,
				// with the caller's callback; initChecks then swaps every other page for a loading
				// one.
				int i = 0;
				for (SingleCheckData check : checkItems) {
					CheckImageLayout checkLayout = ((CheckImageLayout) this.getLayoutInflater().inflate(R.layout.check_image_layout, cFlipViewGroup, false));
					if (i == firstImageIndex) {
						checkLayout.initImage(isFromCurrent, invocationApi, cache, errorHandlingManager, check.getUrlFront(), check.getCheckRefNum(), check.getMezaheImage(), 
								check.getMisparCheck(), "front", check.getAmount(), loadCheckImageCallBack);
					}
					checkImageLayots.add(checkLayout);
					i++;
				}
				initChecks();
			}
			
			// The adapter must hold the pages before it is set on the flip view and the opened
			// page is selected.
			myBaseAdapter.addBitmapImages(checkImageLayots);
			flipView.setAdapter(myBaseAdapter);
			flipView.setSelection(firstImageIndex);
			InitFileds(firstImageIndex);				
		}
		
	
	// build empty check layouts and start loading the current check from the server.
	private void loadCurrentFirstImage() {
		checkImageLayots = new ArrayList<CheckImageLayout>();
		// Pages start empty because the image references come from the info call that
		// InitCheckImage makes.
		for (int i=0; i<checkItems.size(); i++) {
			CheckImageLayout checkLayout = ((CheckImageLayout) this.getLayoutInflater().inflate(R.layout.check_image_layout, cFlipViewGroup, false));
			checkImageLayots.add(checkLayout);
		}
		myBaseAdapter.addBitmapImages(checkImageLayots);
		
		flipView.setAdapter(myBaseAdapter);
		flipView.setSelection(firstImageIndex);
		
		currCheckImageIndex = firstImageIndex;
		
		// Only packs use the chained loading; a single deposit loads one check.
		if (isFromCurrentPack) {
			inProccessLoadingImage = true;
		}
		InitCheckImage();		
	}
	
	/**
	 * Starts a 3D rotation from start to end degrees around the centre of the flip area, on the
	 * flip group while the front shows and on the back image view otherwise. Without a callback,
	 * the end of the turn shows the current page's image again. The turn takes 150 ms,
	 * setFillAfter keeps the turned pose after it ends, and the listener gets isFirstImage as it
	 * is before the caller toggles it.
	 */
	private void applyRotation(float start, float end, DisplayNextView.FlipCheckCallBack flipCheckCallBack) {
		if (flipCheckCallBack == null) {
			flipCheckCallBack = new DisplayNextView.FlipCheckCallBack() {						
				@Override
				public void onFlipEnd() {
					if ((myBaseAdapter.getItem(currCheckIndex) != null)) {
						((CheckImageLayout) myBaseAdapter.getItem(currCheckIndex)).setImageVisibility(View.VISIBLE);
					}
				}
			};
		}
		float centerX = cFlipViewGroup.getWidth() / 2.0f;
		float centerY = imgCheckBack.getHeight() / 2.0f;

		Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX, centerY);
		rotation.setDuration(150);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView(isFirstImage, cFlipViewGroup, imgCheckBack, imgCheckBackground, flipCheckCallBack));

		if (isFirstImage) {
			((CheckImageLayout) myBaseAdapter.getItem(currCheckIndex)).setImageVisibility(View.GONE);
			cFlipViewGroup.startAnimation(rotation);
		}
		else 
			imgCheckBack.startAnimation(rotation);
	}

	// get the check info from the server and load the check image for it. Once the screen is left
	// and its pages are recycled, nothing more is loaded.
	private void InitCheckImage(){
		// The size check ends the chain once its index passes the last check.
		if(currCheckImageIndex < checkItems.size() && myBaseAdapter != null){
			// Picks one of three requests: a business app screen not from current reuses the first
			// intent item as it is, packs ask for multiple deposits info, and all others ask for
			// deposit info by operation id.
			if (UserSessionData.getInstance().isBusinessApp() && !isFromCurrent) {
				updateChecksData(checkItems.get(0));
			}
			else if(isFromCurrentPack){
				LogUtils.d("singleCheck","InitCheckImage - currCheckImageIndex: "+currCheckImageIndex);
				getCheckInfoMultipleDepositsExtended(checkItems.get(currCheckImageIndex).getAsmahta(), checkItems.get(currCheckImageIndex).getCheckDate(), checkItems.get(currCheckImageIndex).getAmount(), checkItems.get(currCheckImageIndex).getCheckIndex());			
			}
			else{
				getCheckInfoDeposit(checkItems.get(currCheckImageIndex).getOperationId(), checkItems.get(currCheckImageIndex).getCheckDate(), checkItems.get(currCheckImageIndex).getAmount());
			}
		}
	}
	
	/**
	 * Starts loading the front of every check except the opened one, which loadFirstImage already
	 * started, putting a fresh loading page in each other slot. It resets currCheckIndex to the
	 * opened check and raises the controls above the pages, both now and as each image finishes.
	 */
	private void initChecks() {
		LoadCheckImageCallBack loadCheckImageCallBack = new LoadCheckImageCallBack() {
			@Override
			public void onLoadEnd() {
				imgLeftArrow.bringToFront();
				imgRightArrow.bringToFront();
				imgTurnSide.bringToFront();
				imgCloseButton.bringToFront();
			}
		};
		
		int i = 0;
		for (SingleCheckData check : checkItems) {
			CheckImageLayout checkLayout = ((CheckImageLayout) this.getLayoutInflater().inflate(R.layout.check_image_layout, cFlipViewGroup, false));
			if (i != firstImageIndex) {
				checkLayout.initImage(isFromCurrent, invocationApi, cache, errorHandlingManager, check.getUrlFront(), check.getCheckRefNum(), check.getMezaheImage(), 
						check.getMisparCheck(), "front", check.getAmount(), loadCheckImageCallBack);
				checkImageLayots.set(i, checkLayout);
			}
			i++;
		}
		
		myBaseAdapter.addBitmapImages(checkImageLayots);
		currCheckIndex = firstImageIndex;
		imgLeftArrow.bringToFront();
		imgRightArrow.bringToFront();
		imgTurnSide.bringToFront();
		imgCloseButton.bringToFront();
	}
	
	/**
	 * For an index in range that is not the opened check, loads that check's front into a fresh
	 * page. It then hands the list to the adapter again, resets currCheckIndex to the opened check
	 * and raises the controls; each caller then sets currCheckIndex again.
	 */
	private void initChecksByIndex(int checkIndex) {
		if ((checkIndex >= 0) && (checkIndex < checkItems.size())) {
			LoadCheckImageCallBack loadCheckImageCallBack = new LoadCheckImageCallBack() {
				@Override
				public void onLoadEnd() {
					imgLeftArrow.bringToFront();
					imgRightArrow.bringToFront();
					imgTurnSide.bringToFront();
					imgCloseButton.bringToFront();
				}
			};
			
			SingleCheckData check = checkItems.get(checkIndex);
			CheckImageLayout checkLayout = ((CheckImageLayout) this.getLayoutInflater().inflate(R.layout.check_image_layout, cFlipViewGroup, false));
			if (checkIndex != firstImageIndex) {
				checkLayout.initImage(isFromCurrent, invocationApi, cache, errorHandlingManager, check.getUrlFront(), check.getCheckRefNum(), check.getMezaheImage(), 
						check.getMisparCheck(), "front", check.getAmount(), loadCheckImageCallBack);
				try {
					checkImageLayots.set(checkIndex, checkLayout);
				} catch(Exception e) { }
			}
			
			myBaseAdapter.addBitmapImages(checkImageLayots);
			currCheckIndex = firstImageIndex;
			imgLeftArrow.bringToFront();
			imgRightArrow.bringToFront();
			imgTurnSide.bringToFront();
			imgCloseButton.bringToFront();
		}
	}

	/**
	 * Fetches one check's back image into the back image view and, while the pack chain runs,
	 * moves the chain to its next check. Offline, a stored blank back is used; online, one of two
	 * request paths is taken. A failed request hides the turn-side button, and the chain still
	 * moves on.
	 */
	private void getBackCheckImage(int checkIndex){		
		if(getUserSessionData().isRunInOfflineMode()){
			imgTurnSide.setVisibility(View.VISIBLE);
			setBackCheckImage(BitmapFactory.decodeResource(getResources(), R.drawable.check_back_clean));
			// From the opened check the chain wraps to 0, otherwise it steps by one;
			// InitCheckImage stops it once it passes the end.
			if (inProccessLoadingImage) {
				if (checkIndex == firstImageIndex) {
					currCheckImageIndex = 0;
				}
				else {
					currCheckImageIndex++;
				}
				InitCheckImage();
			}
		}
		else if (!UserSessionData.getInstance().isBusinessApp() && !isFromCheckWorld && !isReturnCheckFromCurrenWorld || isFromCurrent) {
			DefaultCallback<Bitmap> callback = new DefaultCallback<Bitmap>(this, errorHandlingManager) {
				@Override
				public void onPostSuccess(Bitmap result) {
					isBack = false;
					imgTurnSide.setVisibility(View.VISIBLE);
					setBackCheckImage(result);
					if (inProccessLoadingImage) {
						// The first back success of the chain wraps to 0 unless the opened check
						// is already 0; later ones step forward and stop at the last index. Opened
						// at 2 it sets 0; opened at 0 it sets 1.
						if ((!loadFirstImage && (firstImageIndex != 0))) {
							currCheckImageIndex = 0;
						}
						else if (currCheckImageIndex < checkItems.size() - 1) { 
							currCheckImageIndex = currCheckImageIndex + 1;
						}
						loadFirstImage = true;
						InitCheckImage();
					}
				}			
				@Override
				public void onFailure(BranotecException E) {
					isBack = false;
					imgTurnSide.setVisibility(View.INVISIBLE);
					if (inProccessLoadingImage) {
						// A failed back image still steps forward by one, but unlike success it
						// never wraps to 0.
						currCheckImageIndex = currCheckImageIndex + 1;
						InitCheckImage();
						loadFirstImage = true;
					}
				}
			};
			
			// Without a back URL the image is requested by ref num and mezahe value; with one, by
			// amount, mezahe value and check number, and the URL itself is only logged.
			if (TextUtils.isEmpty(checkItems.get(checkIndex).getUrlBack())) {
				invocationApi.getChecks().checkImage(callback, checkItems.get(checkIndex).getCheckRefNum(), checkItems.get(checkIndex).getMezaheImage(), "back");
			}
			else {
				LogUtils.d("CheckImageLayout","getBackCheckImage- checkIndex: "+checkIndex+ " urlBack: "+checkItems.get(checkIndex).getUrlBack());
				invocationApi.getChecks().checkImageWithAmount(callback, checkItems.get(checkIndex).getAmount(), checkItems.get(checkIndex).getMezaheImage(), checkItems.get(checkIndex).getMisparCheck(),  "back");
			}
		}
		else{
			retrofit.Callback<Response> callback = new retrofit.Callback<Response>() {

				@Override
				public void success(Response response, Response response2){
					try{
						BitmapFactory.decodeStream(response.getBody().in());
						// The body is read as a byte array; any exception here, including a body
						// of another type, goes to failure(null).
						Bitmap check = BitmapFactory.decodeByteArray(((TypedByteArray)response.getBody()).getBytes(), 0, ((TypedByteArray)response.getBody()).getBytes().length);
						
						isBack = false;
						imgTurnSide.setVisibility(View.VISIBLE);
						setBackCheckImage(check);
						
						if (inProccessLoadingImage) {
							if ((!loadFirstImage && (firstImageIndex != 0))) {
								currCheckImageIndex = 0;
							}
							else if (currCheckImageIndex < checkItems.size() - 1) { 
								currCheckImageIndex = currCheckImageIndex + 1;
							}
							loadFirstImage = true;
							InitCheckImage();
						}
					}
					catch(Exception e){
						failure(null);
					}
				}

				@Override
				public void failure(RetrofitError error) {
					isBack = false;
					imgTurnSide.setVisibility(View.INVISIBLE);	
					if (inProccessLoadingImage) {
						currCheckImageIndex = currCheckImageIndex + 1;
						InitCheckImage();
						loadFirstImage = true;
					}
				}
			};
				
			// A leading slash is dropped and the token joins after an ampersand, so "/img?id=7"
			// becomes "img?id=7&token=" followed by the session token.
			String url = checkItems.get(checkIndex).getUrlBack(); 
			if (url.startsWith("/")) {
				url = url.substring(1);
			} 
			invocationApi.getTransactionsRestInvocation().getCheckImages(String.format("%s&token=%s", url, UserSessionData.getInstance().getToken()), callback);
		}
	}

	/**
	 * A null image hides the turn-side button and leaves the previous back in place; otherwise the
	 * old image is cleared before the new bitmap is set.
	 */
	private void setBackCheckImage(Bitmap result) {
		if(result == null)
		{
			imgTurnSide.setVisibility(View.INVISIBLE);
		}
		else
		{
			imgCheckBack.setImageResource(0);
			imgCheckBack.setImageBitmap(result);
		}
	}
	
	/**
	 * Steps one page down: selected 3 becomes 2, which goes to setAutoState with false and 180, is
	 * selected and is passed to InitFileds; needToRefresh set to false stops InitFileds from
	 * selecting a second time.
	 */
	private void getNextCheckImage(){
		currCheckIndex = flipView.getSelectedItemPosition()-1;
		flipView.setAutoState(currCheckIndex, false, 180);
		needToRefresh = false;
		flipView.setSelection(currCheckIndex);
		InitFileds(currCheckIndex);			
	}
	
	/**
	 * Steps one page up: setAutoState and the selection use the current position with true and 0,
	 * while InitFileds gets the next index, so selected 2 gives InitFileds(3); needToRefresh set
	 * to false keeps InitFileds from selecting again.
	 */
	private void getPreviousCheckImage(){
		currCheckIndex = flipView.getSelectedItemPosition();
		flipView.setAutoState(currCheckIndex, true, 0);
		needToRefresh = false;
		flipView.setSelection(currCheckIndex);
		currCheckIndex = currCheckIndex + 1;
		InitFileds(currCheckIndex);
	}

	/**
	 * Asks for deposit info for one check by operation id, date and amount. Success shows the flip
	 * area and loads the front through updateChecksData; failure shows the not-exist image in the
	 * back view, replaces item 0 with an empty entry, hides the turn-side button and dismisses the
	 * loading dialog.
	 */
	private void getCheckInfoDeposit(String operationId, String checkDate, String amount){		
		
		DefaultCallback<CheckImageSummary> callback = new DefaultCallback<CheckImageSummary>(this, errorHandlingManager) {
			@Override
			public void onPostSuccess(CheckImageSummary result) {
				cFlipViewGroup.setVisibility(View.VISIBLE);
				LogUtils.d("singleCheck","checkInfoDeposit - Succeed!");							
				updateChecksData(result);
			}

			@Override
			public void onFailure(BranotecException E) {
				cFlipViewGroup.setVisibility(View.INVISIBLE);
				imgCheckBack.setImageResource(R.drawable.check_not_exist);
				imgCheckBack.setVisibility(View.VISIBLE);
				currCheckIndex = 0;
				checkItems.set(currCheckIndex, new SingleCheckData("", "false" , "", "", "", "",""));
				imgTurnSide.setVisibility(View.GONE);
				loadingDialog.dismiss();					
			}
		};
		invocationApi.getChecks().checkInfoDeposit(callback, operationId,checkDate, amount);
	}
	
	/**
	 * Asks for pack info for one check. On success, a page the user flipped to becomes the index
	 * the update works on, so its back image is fetched; otherwise the chain's current index gets
	 * its front. On failure during the chain, the index wraps to 0 on the first pass, then steps
	 * forward, and at the last index the chain stops.
	 */
	private void getCheckInfoMultipleDepositsExtended(String asmachta, String checkDate, String amount, String checkIndex){
		DefaultCallback<CheckImageSummary> callback = new DefaultCallback<CheckImageSummary>(this, errorHandlingManager) {
			@Override
			public void onPostSuccess(CheckImageSummary result) {
				logV("checkInfoMultipleDepositsExtended - Succeed!");
				if (isBack) {
					currCheckImageIndex = currCheckIndex;
				}
				updateChecksPackData(result);
			}

			@Override
			public void onFailure(BranotecException E) {
				logV("checkInfoMultipleDepositsExtended - onFailure");
				isBack = false;
				if (inProccessLoadingImage) {
					if (!loadFirstImage && firstImageIndex != 0) {
						currCheckImageIndex = 0;
					}
					else if (currCheckImageIndex < checkItems.size() - 1) {
						currCheckImageIndex = currCheckImageIndex + 1;
					}
					else {
						inProccessLoadingImage = false;
						return;
					}
					loadFirstImage = true;
					InitCheckImage();
				}
			}
		};

		invocationApi.getChecks().checkInfoMultipleDepositsExtended(callback, asmachta, checkDate, amount, checkIndex);
	}
	
	/**
	 * Fills the check at currCheckIndex from deposit info: its number becomes its operation id, it
	 * is marked not a pack, its mezahe value is emptied, and a non-empty ref num from the server
	 * replaces the old one. The front then loads into the page at currCheckImageIndex; when it
	 * ends, the explanation may show, the controls are raised and InitFileds runs for the opened
	 * check, which outside the pack case requests its back image.
	 */
	private void updateChecksData(CheckImageSummary result) {
		SingleCheckData singleCheckData = checkItems.get(currCheckIndex);
		singleCheckData.setMisparCheck(singleCheckData.getOperationId());
  		singleCheckData.setIsPack("false");
  		singleCheckData.setMezaheImage("");
  		if (result.getCheckRefNum() != null && !result.getCheckRefNum().equals(""))
  			singleCheckData.setCheckRefNum(result.getCheckRefNum());
  		checkItems.set(currCheckIndex, singleCheckData);
  		
		LoadCheckImageCallBack loadCheckImageCallBack = new LoadCheckImageCallBack() {
			@Override
			public void onLoadEnd() {
				showExplenation();
				
				imgLeftArrow.bringToFront();
				imgRightArrow.bringToFront();
				imgTurnSide.bringToFront();
				imgCloseButton.bringToFront();
				currCheckIndex = firstImageIndex;
				InitFileds(currCheckIndex);
			}
		};
  		
		((CheckImageLayout) myBaseAdapter.getItem(currCheckImageIndex)).initImage(isFromCurrent, invocationApi, cache, errorHandlingManager, singleCheckData.getUrlFront(), singleCheckData.getCheckRefNum(), singleCheckData.getMezaheImage(), 
				singleCheckData.getMisparCheck(), "front", singleCheckData.getAmount(), loadCheckImageCallBack);		
	}
	
	/**
	 * Same flow as the overload above, but stores the given item unchanged at currCheckIndex
	 * instead of filling it from server info.
	 */
	private void updateChecksData(SingleCheckData singleCheckData) {
		checkItems.set(currCheckIndex, singleCheckData);
  		
		LoadCheckImageCallBack loadCheckImageCallBack = new LoadCheckImageCallBack() {
			@Override
			public void onLoadEnd() {
				showExplenation();
				
				imgLeftArrow.bringToFront();
				imgRightArrow.bringToFront();
				imgTurnSide.bringToFront();
				imgCloseButton.bringToFront();
				currCheckIndex = firstImageIndex;
				InitFileds(currCheckIndex);
			}
		};
  		
		((CheckImageLayout) myBaseAdapter.getItem(currCheckImageIndex)).initImage(isFromCurrent, invocationApi, cache, errorHandlingManager, singleCheckData.getUrlFront(), singleCheckData.getCheckRefNum(), singleCheckData.getMezaheImage(), 
				singleCheckData.getMisparCheck(), "front", singleCheckData.getAmount(), loadCheckImageCallBack);		
	}
	
	/**
	 * Fills the check at currCheckImageIndex from pack info: a non-empty asmachta becomes its
	 * number, it is marked a pack, its mezahe value is emptied and a non-empty ref num is taken. A
	 * page the user flipped to gets its back image; otherwise the front loads, and the end of that
	 * load picks the chain's next step.
	 */
	private void updateChecksPackData(CheckImageSummary result) {
		LogUtils.d("singleCheck","updateChecksPackData - start");
		SingleCheckData singleCheckData = checkItems.get(currCheckImageIndex);
		if (result.getAsmachta() != null && !result.getAsmachta().equals("")) {
			singleCheckData.setMisparCheck(result.getAsmachta()); 
		}
  		singleCheckData.setIsPack("true");
   		singleCheckData.setMezaheImage("");
  		if (result.getCheckRefNum() != null && !result.getCheckRefNum().equals("")) {
  			singleCheckData.setCheckRefNum(result.getCheckRefNum());
  		}
  		checkItems.set(currCheckImageIndex, singleCheckData);
  		
  		if (isBack) {
			getBackCheckImage(currCheckImageIndex);
		}
		else {
			LoadCheckImageCallBack loadCheckImageCallBack = new LoadCheckImageCallBack() {
				@Override
				public void onLoadEnd() {
					showExplenation();
					
					imgLeftArrow.bringToFront();
					imgRightArrow.bringToFront();
					imgTurnSide.bringToFront();
					imgCloseButton.bringToFront();
  		
					LogUtils.d("singleCheck","updateChecksPackData - onLoadEnd: "+currCheckImageIndex);
					// Back at the opened check after wrapping to 0, the chain moves on to the
					// next check, or stops and reselects the opened page if it is the last one.
					// On the first pass, its back image is fetched instead, which starts the wrap.
					if (currCheckImageIndex == firstImageIndex && !(loadFirstImage && currCheckImageIndex < checkItems.size() - 1)) {
						if (loadFirstImage) {
							currCheckIndex = firstImageIndex;
							flipView.setSelection(firstImageIndex);
				  			inProccessLoadingImage = false;
						}
						else {
							getBackCheckImage(currCheckImageIndex);
							InitFileds(currCheckImageIndex);
						}
					}
					else if (currCheckImageIndex < checkItems.size() - 1) {
						currCheckImageIndex = currCheckImageIndex + 1;
						isBack = false;
						InitCheckImage();
					}
					else {
						currCheckIndex = firstImageIndex;
						flipView.setSelection(firstImageIndex);
						inProccessLoadingImage = false;
					}
				}
			};
			
			((CheckImageLayout) myBaseAdapter.getItem(currCheckImageIndex)).initImage(isFromCurrent, invocationApi, cache, errorHandlingManager, singleCheckData.getUrlFront(), singleCheckData.getCheckRefNum(), singleCheckData.getMezaheImage(), 
					singleCheckData.getMisparCheck(), "front", singleCheckData.getAmount(), loadCheckImageCallBack);		
		}
	}
	
	/**
	 * Leaves the screen when the session shows a finished login that is no longer logged in;
	 * otherwise the flip view resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (UserSessionData.getInstance().isAfterLogin() && !getUserSessionData().isLoggedIn()) {
			finish();
		}
		else {
			flipView.onResume();
			System.gc();
			Runtime.getRuntime().gc();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The flip view is paused along with the activity.
		flipView.onPause();
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Releases the sound player and recycles all page bitmaps; the null checks cover the close
	 * button and error alert paths, which may already have dropped the adapter.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.release();
			mp = null;
		}
		if(myBaseAdapter != null) {
			myBaseAdapter.recycleBitmapImage();
			myBaseAdapter = null;
		}
		System.gc();
		Runtime.getRuntime().gc();
		
		// The same session check as onResume closes the screen once the user is no longer logged
		// in.
		if (UserSessionData.getInstance().isAfterLogin() && !getUserSessionData().isLoggedIn()) {
			finish();
		}
	}
	
	/**
	 * Serves the page layouts themselves as the flip view's item views: getView returns the stored
	 * layout for the position and ignores convertView, so each check keeps its own view. After
	 * recycleBitmapImage the list is gone and getCount reports 0.
	 */
	private static class MyBaseAdapter extends BaseAdapter {
		private List<CheckImageLayout> IMG_BITMAPS = new ArrayList<CheckImageLayout>();
	
		private MyBaseAdapter(Context context) {
		}
		
		@Override
		public Object getItem(int position){
			return IMG_BITMAPS.get(position);
		}
	
		@Override
		public long getItemId(int position){
			return position;
		}
	
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	return IMG_BITMAPS.get(position);     
	    }
	
		@Override
		public int getCount(){
				return IMG_BITMAPS != null ? IMG_BITMAPS.size() : 0;
		}
	
		/**
		 * Keeps the given list object itself, so later sets on it change these pages.
		 */
		public void addBitmapImages(List<CheckImageLayout> list){
			IMG_BITMAPS = list;
		}
		
		public Bitmap getImage(int position){
			return IMG_BITMAPS.get(position).getImageBitmap();	
		}
		
		public void setImage(int position, CheckImageLayout imageLayout) {
			IMG_BITMAPS.set(position, imageLayout);	
		}
		
		/**
		 * Each page's bitmap is recycled, then the list is cleared; since this is the activity's
		 * own list, its checkImageLayots is emptied too.
		 */
		public void recycleBitmapImage(){
			if(IMG_BITMAPS != null) { 
				for(CheckImageLayout check : IMG_BITMAPS) {
					if(check != null) {
						check.recycleBitmap();
					}
				}
				IMG_BITMAPS.clear();
			} 
			IMG_BITMAPS = null;
		}	
	}

	/**
	 * Raised by the flip controller; the activity's instance shows an error and closes the screen.
	 */
	public interface FlipCheckExceptionCallBack {
		public void onException();
	}
	
	/**
	 * Called by a page when its image load ends; callers use it to raise the controls, show the
	 * explanation or drive the pack chain.
	 */
	public interface LoadCheckImageCallBack {
		public void onLoadEnd();
	}
	
	/**
	 * These callbacks return false, so single taps, scrolls and flings are not consumed here and
	 * the flip view handles them.
	 */
	@Override public boolean onDown(MotionEvent arg0) {	return false; }
	@Override	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,float arg3) {	return false; }
	@Override	public void onLongPress(MotionEvent arg0) { }
	@Override	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,	float arg3) { return false; }
	@Override	public void onShowPress(MotionEvent arg0) { }
	@Override	public boolean onSingleTapUp(MotionEvent arg0) {	return false; } 
	
	/**
	 * Every user interaction restarts the session timeout.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		Timeout.getInstance().restart(this);
	}
		
	/**
	 * A double tap opens the zoom screen; returning false leaves the event unconsumed.
	 */
	private class GestureListener  implements GestureDetector.OnDoubleTapListener { 
		  
	    @Override	    
	    public boolean onDoubleTap(MotionEvent arg0) {
	    	openZoomActivity();
	    	return false; 
	    }
	    
	    @Override
	    public boolean onDoubleTapEvent(MotionEvent arg0) {
	    	return false;
	    }
	    
	    @Override
	    public boolean onSingleTapConfirmed(MotionEvent arg0) {
	    	return false;
	    }
	}

	/**
	 * Shows the checks explanation dialog at most once: the stored flag under the explanation key
	 * is read through the worlds view pager and set to false before the dialog opens. Nothing
	 * happens while the screen is finishing or when there is no view pager.
	 */
	private void showExplenation() {
		if (!isFinishing() && WorldsLoader.getInstance().getViewPager() != null) {
			if (WorldsLoader.getInstance().getViewPager().loadPreferences(getString(R.string.explenation_checks))) {
				WorldsLoader.getInstance().getViewPager().savePreferences(getString(R.string.explenation_checks), false);
				explenationDialog = new ChecksExplenationDialog(this);
				explenationDialog.show();
			}
		}
	}
	
	/**
	 * Opens the zoom screen with whichever side shows, only when the current page has finished
	 * loading and holds an image. The front comes from the page and the back from the back image
	 * view's drawable; the bitmap is sent as a JPEG at quality 100 in the ImageToZoom extra.
	 */
	private void openZoomActivity() {
		if (!((CheckImageLayout) myBaseAdapter.getItem(currCheckIndex)).isLoading() && ((CheckImageLayout) myBaseAdapter.getItem(currCheckIndex)).isImageExist()) {
			Bitmap checkImageToZoom;
			if (isFirstImage) {
				checkImageToZoom = myBaseAdapter.getImage(currCheckIndex);
			}
			else {
				BitmapDrawable drawable = (BitmapDrawable) imgCheckBack.getDrawable();
				checkImageToZoom = drawable.getBitmap();
			}
			if (checkImageToZoom != null) {
				Intent i = new Intent(this, ImageZoomActivity.class);
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				checkImageToZoom.compress(Bitmap.CompressFormat.JPEG, 100, bs);
				i.putExtra("ImageToZoom", bs.toByteArray());
				startActivityForResult(i, ZOOM_REQUEST);
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Once the zoom screen returns, a later pinch may open it again.
		if (requestCode == ZOOM_REQUEST) {
			isZoomOpen = false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
