/*
 * Shows the front and back images of a scanned check, lets the user flip between them with a 3D
 * rotation, opens a zoom screen from a double tap or a two-finger touch, and can start a new
 * capture session. onCreate decodes the images from the intent extras, and Init wires up the
 * views; Init runs again after a successful rescan, using the new images. The activity registers
 * itself as the camera controller's listener and answers each flow message and error through the
 * manager listener. It counts errors down from a configured maximum. In onActivityResult, a
 * capture result is checked for a bank number and a valid MICR format before the new images are
 * stored and shown.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.scan.flip.DisplayNextView;
import com.valvinia.mobile.commonwizards.scan.flip.Flip3dAnimation;
import com.valvinia.mobile.commonwizards.scan.zoom.ImageZoomActivity;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.BankInfo;
import com.zenrivik.Common;
import com.zenrivik.controllers.imageanalyze.CameraController;
import com.zenrivik.controllers.imageanalyze.CameraManagerController;
import com.zenrivik.controllers.imageanalyze.CameraTypes;
import com.zenrivik.data.SessionResultParams;
import com.zenrivik.data.TISLicenseParameters;
import com.zenrivik.intent.CaptureIntent;
import com.zenrivik.util.FileUtils;
import com.zenrivik.util.OcrValidationUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * The activity is its own gesture listener for the detector built in Init and its own capture-flow
 * message listener. It is also the dismiss listener passed to several error dialogs, where a
 * dismissal closes the screen.
 */
public class CheckScanPreviewActivity extends BranotecActivity implements GestureDetector.OnGestureListener,
		CameraManagerController.TISMobiFlowMessages, DialogInterface.OnDismissListener {
	/**
	 * Decoded check sides. A successful rescan replaces them with its colour images, and
	 * openZoomActivity picks one according to isFirstImage.
	 */
	private Bitmap frontCheckImage;
	private Bitmap backCheckImage;
	private ImageView imgCheckFront;
	private ImageView imgCheckBack;
	private ImageButton imgCloseButton;
	private ImageButton imgTurnSide;
	private RelativeLayout showAgainBtn;

	private GestureDetector gestureDetector;
	protected static final long DOUBLE_CLICK_MAX_DELAY = 250;
	/**
	 * True while the front side is showing. The turn button flips it after starting each rotation,
	 * and it decides both which view is animated and which image is zoomed.
	 */
	private boolean isFirstImage = true;
	/**
	 * Read from the showScanAgain extra, which defaults to false when absent. A false value hides
	 * the scan-again button.
	 */
	private boolean showScanAgain = true;
	/**
	 * Stops one two-finger gesture from opening several zoom screens. It is cleared only when the
	 * zoom request returns.
	 */
	private boolean isZoomOpen = false;
	/**
	 * Set by the MICR-reading, contrast and MICR-length errors. Nothing in this class sets it back
	 * to false.
	 */
	private boolean errorMessageReceived = false;
	
	/**
	 * Re-fetched from CameraController at the start of every flow callback and used to send that
	 * callback's reply.
	 */
	private CaptureIntent.callbackReturnMessage returnMessage;
	private IqaSettings sessionInuptParams;
	
	/**
	 * Errors left before the session is cancelled. callScanCheck resets it from the configured
	 * maximum, and every error message decrements it.
	 */
	private int attemptsAcounter;

	/**
	 * Request code for the zoom screen. It is kept apart from CaptureIntent.MOBI_FLOW_REQUEST_CODE
	 * so onActivityResult can tell zoom returns from capture results.
	 */
	public static final int ZOOM_REQUEST = 96;
	boolean isDebug = false;

	/**
	 * Filled from the banksInfo extra through an unchecked cast, and may be null. onActivityResult
	 * looks banks up in it by the number parsed from the MICR line.
	 */
	HashMap<Integer, BankInfo> mBanksInfo = null;
	
	private boolean captureFrontOnRunTime = false;
	private boolean finishOnMaxTries = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		LogUtils.d(TAG, " CheckScanPreviewActivity");
		// The layout is chosen by application id: one id gets its own preview layout, and every
		// other build shares the default one.
		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
			setContentView(R.layout.check_scan_preview_beonline);
		} else {
			setContentView(R.layout.check_scan_preview);
		}
		// Registered before the images load so that flow callbacks reach this activity.
		// onActivityResult unregisters it on every result.
		CameraController.registerListener(this);
		getNavigator().addActivityToStack(this);
		final Intent intent = getIntent();
		// A missing image array gives a NullPointerException on its length. That failure, like any
		// other while reading the extras, is logged, and the activity finishes without showing
		// anything.
		try {
			final byte[] frontImage = intent.getByteArrayExtra("frontCheckImage");
			frontCheckImage = BitmapFactory.decodeByteArray(frontImage, 0, frontImage.length);
			final String backCheckImageStr = intent.getStringExtra("backCheckImage");
			LogUtils.d(TAG, " backCheckImageStr + " + backCheckImageStr);
			backCheckImage = FileUtils.getBitmap(this, backCheckImageStr);

			final byte[] backImage = intent.getByteArrayExtra("backCheckImage");
			backCheckImage = BitmapFactory.decodeByteArray(backImage, 0, backImage.length);

			mBanksInfo = (HashMap<Integer, BankInfo>) intent.getSerializableExtra("banksInfo");
			showScanAgain = intent.getBooleanExtra("showScanAgain", false);

			// Init must run after the bitmaps are assigned, because it attaches touch handling
			// only to views whose image is not null.
			Init();
		} catch (final Exception e) {
			LogUtils.d(TAG, e.getMessage());
			finish();
		}

	}

	/**
	 * Binds the views and listeners. Because it is called again after a rescan, every listener is
	 * set again and the new bitmaps replace the old ones on the same views.
	 */
	private void Init() {
		LogUtils.v(TAG, "Init");
		// The activity itself receives the basic gestures, and its handlers all return false. The
		// double-tap listener added next is the one that opens the zoom screen.
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(new GestureListener());
		imgCheckBack = (ImageView) findViewById(R.id.imgCheckBack);
		imgCheckFront = (ImageView) findViewById(R.id.imgCheckFront);

		showAgainBtn = (RelativeLayout) findViewById(R.id.scanAgainBtn);
		if (!showScanAgain) {
			showAgainBtn.setVisibility(View.INVISIBLE);
		} else {
			showAgainBtn.setVisibility(View.VISIBLE);
			// A confirmation dialog guards the rescan. OK logs the click, calls
			// ScanChecksActivity.clearImages and starts a new capture; Cancel only closes the
			// dialog.
			showAgainBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					final AlertDialog.Builder builder = new AlertDialog.Builder(CheckScanPreviewActivity.this);
					builder.setMessage(getErrorManager().getErrorMessage(154));
					builder.setPositiveButton(getResources().getString(R.string.sc_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							// This runs before the capture starts, so it has already run even if
							// the new session ends without a result.
							ScanChecksActivity.clearImages();
							ValidationUtils.callClientLog(
                                    CheckScanPreviewActivity.this,
                                    getCache(),
                                    getErrorManager(),
                                    getInvocationApi(), "Scan check again button clicked", "NONE",
                                    "CheckScanPreviewActivity", "1", "3007");
							callScanCheck();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(getResources().getString(R.string.sc_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
							dialog.dismiss();
						}
					});

					final AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		if (frontCheckImage != null) {
			LogUtils.d("onCreate", " frontCheckImage not null ");
			imgCheckFront.setImageBitmap(frontCheckImage);
			imgCheckFront.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					// Events with any pointer count other than two are consumed here without
					// reaching the detector. On this view, only a two-finger touch can open the
					// zoom screen.
					boolean onTouchEvent = true;
					if (event.getPointerCount() == 2) {
						// When the detector does not consume a two-finger event, the zoom opens
						// once, and isZoomOpen blocks repeats until the zoom result comes back.
						// The event is then passed to the detector a second time to get the return
						// value.
						if (!gestureDetector.onTouchEvent(event)) {
							if ((event.getPointerCount() == 2) && !isZoomOpen) {
								openZoomActivity();
								isZoomOpen = true;
							}
						}
						onTouchEvent = gestureDetector.onTouchEvent(event);
					}
					return onTouchEvent;
				}
			});
		}
		if (backCheckImage != null) {
			LogUtils.d("onCreate", " backCheckImage not null ");
			imgCheckBack.setImageBitmap(backCheckImage);
			imgCheckBack.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					// Here every event reaches the detector, so both a double tap and a two-finger
					// touch can open the zoom screen.
					if (!gestureDetector.onTouchEvent(event)) {
						if ((event.getPointerCount() == 2) && !isZoomOpen) {
							openZoomActivity();
							isZoomOpen = true;
						}
					}
					return gestureDetector.onTouchEvent(event);
				}
			});
		}

		imgCloseButton = (ImageButton) findViewById(R.id.scImgClose);

		imgCloseButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getClose());
		imgCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Calling overridePendingTransition right after finish replaces the default exit
				// animation with a fade.
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				System.gc();
				Runtime.getRuntime().gc();
			}
		});

		imgTurnSide = (ImageButton) findViewById(R.id.scImgTurnSide);

		imgTurnSide.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getSpin());
		imgTurnSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// With the front showing, the view turns from 0 to 90 degrees; with the back
				// showing, from 0 to -90. applyRotation reads isFirstImage before the toggle
				// below, so it animates the side that was showing.
				if (isFirstImage) {
					applyRotation(0, 90, null);
				} else {
					applyRotation(0, -90, null);
				}
				isFirstImage = !isFirstImage;
			}

		});

		// Raised in the layout's child order so both buttons draw above the check images.
		imgTurnSide.bringToFront();
		imgCloseButton.bringToFront();
	}

	/**
	 * Setup a new 3D rotation on the container view.
	 * 
	 * @param start
	 *            the start position of the rotation
	 * @param end
	 *            the end position of the rotation
	 */
	private void applyRotation(final float start, final float end, final DisplayNextView.FlipCheckCallBack ExceptionCB) {
		// Find the center of the container
		final float centerX = imgCheckFront.getWidth() / 2.0f;
		final float centerY = imgCheckBack.getHeight() / 2.0f;
		
		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Flip3dAnimation animRotation = new Flip3dAnimation(start, end, centerX, centerY);
		// The turn lasts 150 ms and speeds up as it goes, and fillAfter keeps the view at the end
		// angle once it finishes.
		animRotation.setDuration(150);
		animRotation.setFillAfter(true);
		animRotation.setInterpolator(new AccelerateInterpolator());
		animRotation.setAnimationListener(new DisplayNextView(isFirstImage, imgCheckFront, imgCheckBack, null, ExceptionCB));

		// Only the side that is currently showing is animated.
		if (isFirstImage)
			imgCheckFront.startAnimation(animRotation);
		else
			imgCheckBack.startAnimation(animRotation);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Explicit requests for garbage collection after the screen leaves the foreground; the VM
		// may ignore them.
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		Runtime.getRuntime().gc();
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		// Passed as the dismiss listener for the error dialogs with codes 155 and 391 in
		// onActivityResult, so closing either one ends this screen with a fade.
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}

	/**
	 * All basic gestures are declined here. Double-tap handling lives in GestureListener.
	 */
	@Override
	public boolean onDown(final MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(final MotionEvent e) {

	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(final MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		return false;
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Each user interaction restarts the Timeout with this activity.
		Timeout.getInstance().restart(this);
	}

	/** listens to taps */
	private class GestureListener implements GestureDetector.OnDoubleTapListener {

		@Override
		public boolean onSingleTapConfirmed(final MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(final MotionEvent e) {
			// A double tap opens the zoom screen without setting isZoomOpen, so only the
			// two-finger path is guarded against opening it more than once.
			openZoomActivity();
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(final MotionEvent e) {
			return false;
		}

	}
	
	/**
	 * Takes the image of the side that is showing, compresses it to JPEG at quality 50, and passes
	 * the bytes as the ImageToZoom extra. Nothing happens when that side has no bitmap.
	 */
	private void openZoomActivity() {
		Bitmap checkImageToZoom;
		if (isFirstImage)
			checkImageToZoom = frontCheckImage;
		else
			checkImageToZoom = backCheckImage;
		if (checkImageToZoom != null) {
			final Intent i = new Intent(CheckScanPreviewActivity.this, ImageZoomActivity.class);
			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			checkImageToZoom.compress(Bitmap.CompressFormat.JPEG, 50, stream);
			final byte[] byteArray = stream.toByteArray();
			i.putExtra("ImageToZoom", byteArray);

			// Started for a result so that onActivityResult can clear isZoomOpen when the zoom
			// screen returns.
			startActivityForResult(i, ZOOM_REQUEST);
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		}
		
	}

	/**
	 * Builds the check capture parameters and starts a capture session. Its callbacks come back
	 * through the flow message methods, and its result is handled in onActivityResult under
	 * CaptureIntent.MOBI_FLOW_REQUEST_CODE.
	 */
	private void callScanCheck() {
		LogUtils.v(TAG, "callScanCheck");
		final CaptureIntent captureIntent = new CaptureIntent(CheckScanPreviewActivity.this);
		final CaptureIntent.checkCaptureParams input = (CaptureIntent.checkCaptureParams) captureIntent.getCaptureParams(CaptureIntent.TISDocumentType.CHECK);

		input.debugMode = false;
		input.scanFrontOnly = false;
		input.ocrType = Common.OCRType.CMC7;

		// A MICR length between 22 and 55 is accepted, and the height-to-width ratio must be
		// between 0.4 and 0.6. For example, a check 1000 wide must be 400 to 600 high.
		input.minMICRLength = 22;
		input.maxMICRLength = 55;
		input.minHeightWidthAspectRatio = 0.4f;
		input.maxHeightWidthAspectRatio = 0.6f;

		input.binarizeBackSameAsFront = false;

		// Video Feed Capture
		input.showInfoScreen = false;
		input.infoScreenInterval = 10;
		input.videoFeedProcessing = true;
		// The frame limit comes from a configuration string. Integer.valueOf throws
		// NumberFormatException if that string is not numeric, and the capture never starts.
		input.maxVideoFramesToCapture = Integer.valueOf(ScanChecksCarification.getMaxVideoAttemptsAndroid());
		input.uxType = CaptureIntent.TISFlowUXType.STATIC;
		input.showGuidelinesIndicators = true;

		// SoftCapture
        input.enableSoftCapture = getUserSessionData().getPreLoginData().getTISisSoftCapture();
        // floatValue is called on the returned threshold, so a null threshold throws
        // NullPointerException here.
        input.softCaptureThreshold = getUserSessionData().getPreLoginData().getTISsoftCaptureThreshold().floatValue();

		// Specify Output Data Requirements
		input.outputColorImage = true;
		input.outputOriginalImage = false;
		input.outputGrayscaleImage = false;
		input.outputBinarizedImage = true;

		input.dynamicStrings = ScanChecksCarification.getHashMapStrings();

		// Image quality analysis
		input.enableIQA = true;
		input.IQASettings = IqaSettings.getIQASettingsDefault();

		// license parameters
		input.license = new TISLicenseParameters("Branotec", this.getString(R.string.sc_license_key), this.getString(R.string.sc_active_license));

		// Sets this session's error budget. The counter is decremented before the test, so with a
		// configured maximum of 3 the third error message cancels the session.
		attemptsAcounter = Integer.parseInt(ScanChecksCarification.getMaxTotalAttemptsAndroid());
		// Registered again because onActivityResult unregistered the listener after the previous
		// session.
		CameraController.registerListener(this);
		captureIntent.captureDocument(input);

	}

	@Override
	public void onMobiFlowGeneralMessageReceived(CameraTypes.TISFlowGeneralMessages messageId, Object[] objects, Context context) {
		returnMessage = CameraController.getManagerListener();
		// Every branch of this switch sends exactly one reply through the manager listener.
		switch (messageId) {
		case BACK_PRESSED:
			returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
			break;
		case CAPTURE_BACK:
			if (errorMessageReceived) {
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
			}
			else {
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
			}
			break;
		case PAN_CARD_OCR_RESULT:
			final String[] results = (String[]) objects;
			
			OcrValidationUtils.validationPanCard((String) objects[1]);
			final boolean panValidation = true;
			
			if (panValidation)
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_OK);
			else {
                returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_FAILED);
            }
			break;
		case CHECK_OCR_RESULT:
			// A check OCR result needs at least four fields, and field 3 is passed to
			// checkSuccessPercentage. A null array or fewer fields counts as a failure.
			if ((objects != null) && (objects.length > 3)) {
				final String[] results1 = (String[]) objects;

				if (ScanChecksCarification.checkSuccessPercentage(results1[3])) {
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_OK);
				} else {
					returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_FAILED);
				}
			} else {
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.OCR_RESULT_FAILED);
			}
			break;
		default:
			returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
			break;
		}
	}

	@Override
	public void onMobiFlowErrorMessageReceived(CameraTypes.TISFlowErrorMessage messageId, Object[] objects, Context context) {
		returnMessage = CameraController.getManagerListener();
		
		// Because the counter is decremented first, the error that brings it to zero cancels the
		// session, whatever its type.
		if (--attemptsAcounter <= 0) {
			returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CANCEL_SESSION);
		} else {
			// Below the limit, every error type gets CONTINUE_MOBI_FLOW. Only the MICR-reading,
			// contrast and MICR-length cases also set errorMessageReceived.
			switch (messageId) {
			case ERROR_MICR_READING_CHECK:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				errorMessageReceived = true;
				break;
			case ERROR_IMAGE_CONTRAST:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				errorMessageReceived = true;
				break;
			case ERROR_MICR_LENGHT:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				errorMessageReceived = true;
				break;
			case ERROR_NO_VALID_BOUNDING_BOX:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case ERROR_BLUR_DETECTED:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case ERROR_IQA_DARKNESS:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case ERROR_IQA_CORNER_DATA:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case ERROR_IQA_EDGE_DATA:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case ERROR_IQA_SKEW:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case ERROR_IQA_NUM_SPOTS:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case ERROR_MICR_INTERUPPTED:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case ERROR_MICR_ON_BACK:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case UNSUPPORTED_CAMERA:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case UNSPORTTED_CPU:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			case ERROR_OCR_READING:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			default:
				returnMessage.onMessageReturn(CameraTypes.TISFlowInputMessages.CONTINUE_MOBI_FLOW);
				break;
			}
		}

	}

	@Override
	public void onMobiFlowUIEventMessageReceived(CameraTypes.TISFlowUIMessages messageId, ViewGroup viewGroup) {
		// Only refreshes returnMessage; no UI event gets a reply.
		returnMessage = CameraController.getManagerListener();
		switch (messageId) {
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.d(TAG, "CheckScanPreviewActivity - onActivityResult");
		// Unregistered on every result, zoom returns included. onCreate and callScanCheck register
		// the listener.
		CameraController.unregisterListener();
		if (requestCode == ZOOM_REQUEST) {
			isZoomOpen = false;
		} else {
			// Only the capture request is parsed as a capture session result. Other codes only
			// reach the collection below.
			if (requestCode == CaptureIntent.MOBI_FLOW_REQUEST_CODE) {
				if (resultCode == RESULT_OK) {
					final SessionResultParams currentSessionResult = CaptureIntent.parseActivityResult(requestCode, resultCode, data);

					// OCR field 1 is split on dashes, and part 1 is read as the bank number. It
					// stays null when that part is missing or not numeric.
					String[] micrData = currentSessionResult.getOcrParams()[1].split("-");
					Integer misparBankCheck = null;
					if (micrData.length > 1) {
						try {
							misparBankCheck = Integer.parseInt(micrData[1]);
						} catch (NumberFormatException e) {
							misparBankCheck = null;
						}
					}
					
					// A missing bank number fails the MICR validation. Bank 12 always passes the
					// next two checks. Other banks need the foreign-banks key enabled and then an
					// entry in mBanksInfo. The MICR format is checked only against rules that
					// mBanksInfo holds for the bank.
					if (misparBankCheck == null) {
						CrittercismManager.leaveBreadcrumb("Check Deposit - micr validation failed");
						getErrorManager().openAlertDialog(this, 391, this);
					} else if ((misparBankCheck != 12) && (!getUserSessionData().getAndroidData().getKeys().isEnableForeignBanks())) {
						CrittercismManager.leaveBreadcrumb("Check Deposit - foreign banks key disabled");
						getErrorManager().openAlertDialog(this, 155, this);
					} else if ((misparBankCheck != 12) && ((mBanksInfo == null) 
					    		|| ((mBanksInfo != null) && (mBanksInfo.get(misparBankCheck) == null)))) {
					    	CrittercismManager.leaveBreadcrumb("Check Deposit - unrecognized bank");
					    	String errorMessage = String.format("%s %s",
					    			getErrorManager().getErrorMessage(368), getUserSessionData().getMutualData().getCheckScanData().getBanksList());
					    	getErrorManager().openAlertDialog(this, errorMessage);
					} else if ((mBanksInfo != null) && (mBanksInfo.get(misparBankCheck) != null)
							&& !ScanChecksCarification.isMicrValid(micrData, mBanksInfo.get(misparBankCheck))) {
					    	CrittercismManager.leaveBreadcrumb("Check Deposit - micr validation failed");
					    	getErrorManager().openAlertDialog(this, 391, this);
					} else {
					
						// The colour bytes are handed to ScanChecksActivity and then decoded for
						// this screen. Init then rebinds the views to the new bitmaps.
						ScanChecksActivity.setFrontImageColor(SessionResultParams.colorFront);
						ScanChecksActivity.setBackImageColor(SessionResultParams.colorBack);
						
						// These reads of the static fields must happen before those fields are set
						// to null after this branch.
						frontCheckImage = BitmapFactory.decodeByteArray(SessionResultParams.colorFront, 0, SessionResultParams.colorFront.length);
						backCheckImage = BitmapFactory.decodeByteArray(SessionResultParams.colorBack, 0, SessionResultParams.colorBack.length);
						
						Init();
		
						
						final String[] ocrParamsArrayString = currentSessionResult.getOcrParams();
						if (ocrParamsArrayString[1] != null) {
							ScanChecksActivity.setOcrParamsString(ocrParamsArrayString[1]);
						}
						
						// Success shows message 394, and dismissing it closes the preview with a
						// fade.
						getErrorManager().openAlertDialog(this, 394, new DialogInterface.OnDismissListener() {
		
							@Override
							public void onDismiss(DialogInterface dialog) {
								CheckScanPreviewActivity.this.finish();
								CheckScanPreviewActivity.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
								
							}
							
						});
					}
				}
				// Cleared for every capture result, OK or not, so the static fields stop holding
				// the image bytes once the result has been handled.
				SessionResultParams.colorFront = null;
				SessionResultParams.colorBack = null;
			}

			// Runs for every result that is not a zoom return, including codes other than the
			// capture request.
			System.gc();
			Runtime.getRuntime().gc();

		}
		
		// The superclass receives every result after the handling above.
		super.onActivityResult(requestCode, resultCode, data);

	}

	public interface FlipCheckExceptionCallBack {
		void onException();
	}

	public interface LoadCheckImageCallBack {
		void onLoadEnd();
	}

	@Override
	public void onFailed() {
		LogUtils.d("onFailed", "onFailed ");

	}
}
