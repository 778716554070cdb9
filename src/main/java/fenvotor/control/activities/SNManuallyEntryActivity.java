/*
 * Collects a cheque's number line (cheque, bank, branch and account numbers) by hand, or shows the
 * scanned values for approval, and passes the result to a callback from
 * SNChequeManualEntryObserversManager. onCreate reads the intent extras first, or falls back to
 * the SNChequeData singleton. It then builds the views, prefills the four fields from the scanned
 * characters and records where the number-line image sits. On approve, the fields are checked in a
 * fixed order, the bank is checked by SNChequeOCRManager, and the values are written into
 * frontScanResult before the callback fires. Touching a field slides the number-line image up; the
 * Done key, the back key and onStop slide it back.
 */
package fenvotor.control.activities;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fenvotor.control.cheque.SNChequeFrontScanResult;
import fenvotor.control.cheque.manualentry.SNChequeManualEntryCallback;
import fenvotor.control.cheque.manualentry.SNChequeManualEntryObserversManager;
import fenvotor.control.fragments.SNChequeBackButtonViewFragment;
import fenvotor.control.models.uicustomization.SNChequePopupUICustomization;
import fenvotor.control.models.uicustomization.SNManualEntryUICustomization;
import fenvotor.control.views.dialogs.SNChequeScanFailSingleButtonPopup;
import fenvotor.control.views.edittexts.SNEditText;
import fenvotor.control.views.edittexts.SNEditTextKeyboardClickListener;
import fenvotor.ocr.cheque.SNCharacter;
import fenvotor.ocr.cheque.SNCharacterList;
import fenvotor.ocr.cheque.SNChequeData;
import fenvotor.ocr.cheque.SNChequeOCRManager;
import fenvotor.ocr.common.SNKeyboardVisibilityListener;
import fenvotor.ocr.common.SNLogger;
import fenvotor.ocr.common.SNUtils;
import fenvotor.scanovateimaging.R;

/**
 * Landscape is requested in onCreate, onResume and onPause, and only on API 27 (O_MR1) and above.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class SNManuallyEntryActivity extends AppCompatActivity
    implements View.OnTouchListener, View.OnFocusChangeListener {

  static final String TAG = SNManuallyEntryActivity.class.getName();
  /**
   * Set by the first onBackPressed so that onCancelClick and finish run at most once per instance.
   */
  private boolean onBackPressedCalled;
  SNChequeBackButtonViewFragment backArrowFragment;
  private TextView titleTv;
  private ConstraintLayout centralCl;
  Set<TextView> allUserInputTitlesTextViews;
  private SNEditText chequeNumberET;
  private SNEditText bankNumberET;
  private SNEditText branchNumberET;
  private SNEditText accountNumberET;
  Set<SNEditText> allEditTexts;

  /**
   * Taken from the observers manager in onCreate and unregistered there in onDestroy. The approve,
   * retry, cancel and license-error outcomes all go through it.
   */
  private SNChequeManualEntryCallback manualEntryCallback;
  private SNManualEntryUICustomization uiCustomization;
  private SNChequePopupUICustomization popupUICustomization;
  /**
   * When true, the fields are disabled and approve sends the prefilled values without validation.
   */
  private boolean showAsApproveView;
  private ConstraintLayout numberLineImageCL;
  /**
   * Resting translationY of the number-line container, used as the target when it slides back
   * down.
   */
  private float originalChequeNumberLineTranslationY;
  /**
   * Lets onFocusChange slide the image up only once, until moveNumberLineImageToOriginalPosition
   * allows it again.
   */
  private boolean isMovingUpNumberLineImageAllowed;
  /**
   * Target translationY while a field is being edited. It equals the resting translationY minus
   * the top margin, so a margin of 120 px and a translation of 0 give -120.
   */
  private float softKeyboardPositionAdjustmentChequeNumberLine;
  /**
   * Toggled by the global layout listener so that it acts on every other layout pass only.
   */
  boolean needToChange;

  /**
   * Supplied by the intent or rebuilt from SNChequeData. It feeds the prefilled fields and is also
   * the object filled and returned on approve.
   */
  private SNChequeFrontScanResult frontScanResult;

  private View.OnClickListener onBackClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          onBackPressed();
        }
      };

  /**
   * Returns false so the keyboard still handles Done in its usual way after the image is moved
   * back.
   */
  private TextView.OnEditorActionListener onSoftKeyboardDonePress =
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          if (actionId == EditorInfo.IME_ACTION_DONE) {
            moveNumberLineImageToOriginalPosition();
          }
          return false;
        }
      };

  /**
   * Puts the image back when the back key is released while the keyboard is up.
   */
  private SNEditTextKeyboardClickListener softKeyboardGeneralClickListener =
      new SNEditTextKeyboardClickListener() {
        @Override
        public void onKeyPressed(int keyCode, KeyEvent event) {
          if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            moveNumberLineImageToOriginalPosition();
          }
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.isMovingUpNumberLineImageAllowed = true;
    this.showAsApproveView = false;
    // Clears the shared go-to-manual-entry flag as soon as this screen opens.
    SNChequeData.getInstance().setGoToManuallyEntry(false);
    // Must run before setContents, which reads uiCustomization, popupUICustomization,
    // showAsApproveView and frontScanResult.
    inferExtraConfigs();
    this.getWindow()
        .setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    this.getWindow()
        .getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

    manualEntryCallback = SNChequeManualEntryObserversManager.getInstance().getObserver();
    setContents();

    // Read after setContents because numberLineImageCL is only found once the layout is inflated.
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) numberLineImageCL.getLayoutParams();
    int originalMargin = params.topMargin;
    this.originalChequeNumberLineTranslationY = numberLineImageCL.getTranslationY();
    this.softKeyboardPositionAdjustmentChequeNumberLine =
            this.originalChequeNumberLineTranslationY - originalMargin;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    // Runs a second time here after setContents, which already called it. It refills the fields
    // from the scan result.
    updateEditTexts();

    // The listener only logs keyboard changes; the title resizing is driven by the global layout
    // listener instead.
    SNUtils.setKeyboardVisibilityListener(this, new SNKeyboardVisibilityListener() {
      @Override
      public void onKeyboardVisibilityChanged(boolean keyboardVisible) {
        if (keyboardVisible) {
          SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Keyboard visible");
        } else {
          SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Keyboard hidden");
        }
      }
    });
  }

  /**
   * Reads the UI customizations, the scan result and the approve-view flag from the intent. A
   * missing manual-entry customization falls back to a default instance. A missing scan result is
   * rebuilt from the SNChequeData singleton: characters, number-line image, correlations, cropped
   * cheque and input image.
   */
  private void inferExtraConfigs() {
    this.popupUICustomization =
        getIntent().getParcelableExtra("KEY_MANUAL_ENTRY_FAILURE_DIALOG_UI_CUSTOMIZATION");
    this.uiCustomization =
        getIntent().getParcelableExtra("KEY_MANUAL_ENTRY_UI_CUSTOMIZATION");
    if (uiCustomization == null) {
      uiCustomization = new SNManualEntryUICustomization();
    }
    this.frontScanResult =
        getIntent().getParcelableExtra("SN_KEY_CHEQUE_FRONT_RESULT");
    if (frontScanResult == null) {
      frontScanResult = new SNChequeFrontScanResult();
      // The character array is copied only when present, so a fresh result keeps its own default
      // otherwise.
      if (SNChequeData.getInstance().getBlocksCharacterArray() != null) {
        frontScanResult.setChequeNumberLineCharactersArray(
            SNChequeData.getInstance().getBlocksCharacterArray());
      }
      frontScanResult.setChequeNumberLineImage(SNChequeData.getInstance().getChequeNumberLineImage());
      frontScanResult.setMinimumCorrelation(SNChequeData.getInstance().getMinimumCorrelation());
      frontScanResult.setAverageCorrelation(SNChequeData.getInstance().getAverageCorrelation());
      frontScanResult.setRequiredMinimumCorrelation(SNChequeData.getInstance().getRequiredMinimumCorrelation());
      frontScanResult.setChequeImage(SNChequeData.getInstance().getChequeFrontCroppedImage());
      frontScanResult.setInputImage(SNChequeData.getInstance().getInputImage());
    }
    this.showAsApproveView = getIntent().getBooleanExtra("KEY_IS_APPROVE_VIEW", false);
  }

  /**
   * Inflates the layout, then styles and wires every view. Each font and text step sits in its own
   * try block, so a RuntimeException there is logged and the view keeps its default font. Order
   * matters: the back-arrow fragment exists only after setContentView, and initEditTexts must
   * assign the four fields before updateEditTexts fills them.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void setContents() {
    setContentView(R.layout.sn_manually_entry_activity);

    setBackArrowFragment();

    this.centralCl = (ConstraintLayout) findViewById(R.id.snManualEntryCentralCl);
    this.titleTv = (TextView) this.findViewById(R.id.snManualEntryTitleTv);
    this.numberLineImageCL = findViewById(R.id.numberLineImageCL);
    this.centralCl.setBackgroundColor(
        SNUtils.getAbsoluteColorFromResource(
            this.getResources(), this.uiCustomization.getBackgroundColor()));
    this.findViewById(R.id.snManualEntryButtonsContainerView)
        .setBackgroundColor(
            SNUtils.getAbsoluteColorFromResource(
                this.getResources(), this.uiCustomization.getButtonsContainerBackgroundColor()));

    try {
      SNUtils.applyFontAndSizeForTextView(
          this, this.uiCustomization.getTitleFont(), "fonts/Assistant-Bold.ttf", this.titleTv);
      // The title and message texts each come from a pair of customization strings, one for the
      // approve view and one for manual entry.
      if (this.showAsApproveView) {
        this.titleTv.setText(uiCustomization.getApproveTitleText());
      } else {
        this.titleTv.setText(uiCustomization.getTitleText());
      }
      int titleColor = SNUtils.getAbsoluteColorFromResource(this.getResources(),
          this.uiCustomization.getTitleTextColor());
      this.titleTv.setTextColor(titleColor);
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-Bold.ttf leaving it with default font");
    }
    final TextView messageTv = (TextView) this.findViewById(R.id.snManualEntryMessageTv);
    try {
      SNUtils.applyFontAndSizeForTextView(
          this, this.uiCustomization.getMessageFont(), "fonts/Assistant-Regular.ttf", messageTv);
      if (this.showAsApproveView) {
        messageTv.setText(this.uiCustomization.getApproveMessageText());
      } else {
        messageTv.setText(this.uiCustomization.getMessageText());
      }
      messageTv.setTextColor(
          SNUtils.getAbsoluteColorFromResource(
              this.getResources(), this.uiCustomization.getMessageTextColor()));
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-Regular.ttf leaving it with default font");
    }

    initUserInputTitlesTextViews();
    initEditTexts();
    updateEditTexts();
    initGapingTextViews();
    initUnderlineViews();

    final ImageView numberLineImageIv =
        (ImageView) this.findViewById(R.id.snManualEntryChequeNumberLineIv);
    // With no number-line image the ImageView keeps its layout content. Otherwise it shows the
    // image inside a 2-pixel border in the customization color.
    if (frontScanResult.getChequeNumberLineImage() != null) {
      int imageBorderColor =
          SNUtils.getAbsoluteColorFromResource(
              this.getResources(), this.uiCustomization.getImageBorderColor());
      numberLineImageIv.setImageBitmap(
          addBorderToBitmap(frontScanResult.getChequeNumberLineImage(), 2, imageBorderColor));
    }
    final Button approveBtn =
        (Button) this.findViewById(R.id.snManualEntryApproveBtn);
    try {
      SNUtils.applyFontAndSizeForTextView(
          this,
          this.uiCustomization.getButtonFont(),
          "fonts/Assistant-Bold.ttf",
          approveBtn);

      approveBtn.setText(uiCustomization.getApproveAndScanBackButtonText());
      approveBtn.setTextColor(
          SNUtils.getAbsoluteColorFromResource(
              getResources(), uiCustomization.getApproveAndScanBackButtonUICustomization().getTextColor()));
      approveBtn.setBackground(
          SNUtils.newDrawableWithBackgroundAndRadius(
              getResources(), uiCustomization.getApproveAndScanBackButtonUICustomization()));
      SNUtils.applyFontAndSizeForTextView(
          this,
          uiCustomization.getButtonFont(),
          "fonts/Assistant-Bold.ttf",
              approveBtn);
    } catch (RuntimeException e) {
      e.printStackTrace();
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-Bold.ttf leaving it with default font");
    }
    approveBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The button stays unclickable while a click is handled. Every path that ends in a
            // popup reaches setClickable(true); the invalid-license path returns before that line.
            approveBtn.setClickable(false);
            if (SNManuallyEntryActivity.this.showAsApproveView) {
              sendApproveAndScanChequeBack();
            } else {
              // Checks run in a fixed order and only the first failure is shown. First, any
              // non-empty field containing a non-digit fails, in the order cheque, bank, branch,
              // account. Then the minimum lengths apply: 5, 2, 5 and 5. An empty field passes the
              // digit check and is caught by the length check.
              if (SNManuallyEntryActivity.this.chequeNumberET.getText().length() > 0
                  && !isNumeric(SNManuallyEntryActivity.this.chequeNumberET.getText().toString())) {
                showValidationError(uiCustomization.getInvalidCharacterInChequeNumberText());
              } else if (SNManuallyEntryActivity.this.bankNumberET.getText().length() > 0
                  && !isNumeric(SNManuallyEntryActivity.this.bankNumberET.getText().toString())) {
                showValidationError(uiCustomization.getInvalidCharacterInBankNumberText());
              } else if (SNManuallyEntryActivity.this.branchNumberET.getText().length() > 0
                  && !isNumeric(SNManuallyEntryActivity.this.branchNumberET.getText().toString())) {
                showValidationError(uiCustomization.getInvalidCharacterInBranchNumberText());
              } else if (SNManuallyEntryActivity.this.accountNumberET.getText().length() > 0
                  && !isNumeric(SNManuallyEntryActivity.this.accountNumberET.getText().toString())) {
                showValidationError(uiCustomization.getInvalidCharacterInAccountNumberText());
              } else if (SNManuallyEntryActivity.this.chequeNumberET.getText().length() < 5) {
                showValidationError(uiCustomization.getChequeNumberTooShortText());
              } else if (SNManuallyEntryActivity.this.bankNumberET.getText().length() < 2) {
                showValidationError(uiCustomization.getBankNumberTooShortText());
              } else if (SNManuallyEntryActivity.this.branchNumberET.getText().length() < 5) {
                showValidationError(uiCustomization.getBranchNumberTooShortText());
              } else if (SNManuallyEntryActivity.this.accountNumberET.getText().length() < 5) {
                showValidationError(uiCustomization.getAccountNumberTooShortText());
              } else {
                // Reached only when the bank field holds at least two digits. The returned string
                // is compared against fixed texts; any text other than the two below counts as
                // bank not supported.
                String bankNumber = inferBankIdValidation();
                if (bankNumber.equalsIgnoreCase("Could not load license")) {
                  SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
                      "Exiting session because cheque license could not be loaded");
                  manualEntryCallback.onErrorInvalidLicense();
                  return;
                }
                if (bankNumber.equalsIgnoreCase("Bank Supported")) {
                  sendApproveAndScanChequeBack();
                } else {
                  showValidationError(uiCustomization.getBankNotSupportedText());
                }
              }
            }
            approveBtn.setClickable(true);
          }
        });

    final Button retryBtn = (Button) this.findViewById(R.id.snManualEntryRetryButton);
    try {
      SNUtils.applyFontAndSizeForTextView(
          this,
          this.uiCustomization.getButtonFont(),
          "fonts/Assistant-Bold.ttf",
          retryBtn);

      retryBtn.setText(uiCustomization.getRetryButtonText());
      retryBtn.setTextColor(
          SNUtils.getAbsoluteColorFromResource(
              getResources(), uiCustomization.getRetryButtonUICustomization().getTextColor()));
      retryBtn.setBackground(
          SNUtils.newDrawableWithBackgroundAndRadius(
              getResources(), uiCustomization.getRetryButtonUICustomization()));
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-Bold.ttf leaving it with default font");
    }

    retryBtn.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            retryBtn.setClickable(false);
            // The callback is told first, then the screen closes; a retry never goes through
            // onBackPressed.
            manualEntryCallback.onRetryClick();
            SNManuallyEntryActivity.this.finish();
          }
        });

    this.needToChange = true;

    // Height in dp for the expanded title, converted to pixels by screen density. At density 2.0
    // this gives 88 px.
    final float dip1 = 44.0f;
    centralCl
        .getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              // Compares the root view height with the visible window frame. A gap over 100 pixels
              // animates the title to zero height over 300 ms; otherwise it animates to the 44 dp
              // height. The flag makes only every other callback act, and the skipped pass just
              // re-arms it.
              public void onGlobalLayout() {
                if (needToChange) {
                  needToChange = false;
                  Rect r = new Rect();
                  centralCl.getWindowVisibleDisplayFrame(r);
                  int screenHeight = centralCl.getRootView().getHeight();
                  int keypadHeight = screenHeight - (r.bottom - r.top);
                  if (keypadHeight > 100) {
                    collapse(titleTv, 300, 0);
                  } else {
                    final float scale = getResources().getDisplayMetrics().density;
                    int newHeight = (int) (dip1 * scale);
                    expand(titleTv, 300, newHeight);
                  }
                } else {
                  needToChange = true;
                }
              }
            });

    // Each field loses focus and its background tint, then the cheque field takes focus so editing
    // starts there.
    accountNumberET.clearFocus();
    accountNumberET.getBackground().clearColorFilter();
    bankNumberET.clearFocus();
    bankNumberET.getBackground().clearColorFilter();
    branchNumberET.clearFocus();
    branchNumberET.getBackground().clearColorFilter();
    chequeNumberET.clearFocus();
    chequeNumberET.getBackground().clearColorFilter();
    chequeNumberET.requestFocus();

    accountNumberET.addTextChangedListener(
        new TextWatcher() {
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() != 0) {
              int cursorPosition =
                  SNManuallyEntryActivity.this.accountNumberET.getSelectionEnd();
              SNManuallyEntryActivity.this.accountNumberET.removeTextChangedListener(this);
              List letters = new ArrayList();
              for (int j = 0; j < s.length(); j++) {
                letters.add(s.charAt(j));
              }
              SNManuallyEntryActivity.this.accountNumberET.setSelection(cursorPosition);
              SNManuallyEntryActivity.this.accountNumberET.addTextChangedListener(this);
            }
          }

          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          public void afterTextChanged(Editable s) {}
        });
    bankNumberET.addTextChangedListener(
        new TextWatcher() {
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() != 0) {
              int cursorPosition = SNManuallyEntryActivity.this.bankNumberET.getSelectionEnd();
              SNManuallyEntryActivity.this.bankNumberET.removeTextChangedListener(this);
              List letters = new ArrayList();
              for (int j = 0; j < s.length(); j++) {
                letters.add(s.charAt(j));
              }
              SNManuallyEntryActivity.this.bankNumberET.setSelection(cursorPosition);
              SNManuallyEntryActivity.this.bankNumberET.addTextChangedListener(this);
            }
          }

          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          public void afterTextChanged(Editable s) {}
        });
    branchNumberET.addTextChangedListener(
        new TextWatcher() {
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() != 0) {
              int cursorPosition = SNManuallyEntryActivity.this.branchNumberET.getSelectionEnd();
              SNManuallyEntryActivity.this.branchNumberET.removeTextChangedListener(this);
              List letters = new ArrayList();
              for (int j = 0; j < s.length(); j++) {
                letters.add(s.charAt(j));
              }
              SNManuallyEntryActivity.this.branchNumberET.setSelection(cursorPosition);
              SNManuallyEntryActivity.this.branchNumberET.addTextChangedListener(this);
            }
          }

          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          public void afterTextChanged(Editable s) {}
        });
    chequeNumberET.addTextChangedListener(
        new TextWatcher() {
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() != 0) {
              int cursorPosition = SNManuallyEntryActivity.this.chequeNumberET.getSelectionEnd();
              SNManuallyEntryActivity.this.chequeNumberET.removeTextChangedListener(this);
              List letters = new ArrayList();
              for (int j = 0; j < s.length(); j++) {
                letters.add(s.charAt(j));
              }
              SNManuallyEntryActivity.this.chequeNumberET.setSelection(cursorPosition);
              SNManuallyEntryActivity.this.chequeNumberET.addTextChangedListener(this);
            }
          }

          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          public void afterTextChanged(Editable s) {}
        });

    // In the approve view the prefilled values cannot be edited or focused. Approve then goes
    // straight to sendApproveAndScanChequeBack.
    if (this.showAsApproveView) {
      this.accountNumberET.setEnabled(false);
      this.accountNumberET.setFocusable(false);
      this.bankNumberET.setEnabled(false);
      this.bankNumberET.setFocusable(false);
      this.branchNumberET.setEnabled(false);
      this.branchNumberET.setFocusable(false);
      this.chequeNumberET.setEnabled(false);
      this.chequeNumberET.setFocusable(false);
    }
  }

  /**
   * Writes the four field values into frontScanResult, marks the result as manual entry, passes it
   * to the callback and closes the screen. The bank values "4" and "9" alone get a leading zero,
   * becoming "04" and "09". The number-line array is rebuilt with separators. For cheque 12345,
   * bank 04, branch 67890 and account 11111 it becomes "/12345", "|04/67890^" and "11111|".
   */
  private void sendApproveAndScanChequeBack() {
    String bankNumber = bankNumberET.getText().toString();
     if (bankNumber.equals("4") || bankNumber.equals("9")) {
       bankNumber = "0" + bankNumber;
     }
    // Tells the shared cheque state that the front side no longer needs a scan.
    SNChequeData.getInstance().setScanFrontRequired(false);
    if (frontScanResult.getChequeNumberLineArray() == null) {
      frontScanResult.setChequeNumberLineArray(new ArrayList<String>());
    }
    // Cleared so that earlier scanned lines never mix with the manual values.
    frontScanResult.getChequeNumberLineArray().clear();
    frontScanResult.getChequeNumberLineArray().add("/" + chequeNumberET.getText().toString());
    frontScanResult.getChequeNumberLineArray().add("|" + bankNumber
            + "/" + branchNumberET.getText().toString() + "^");
    frontScanResult.getChequeNumberLineArray().add(accountNumberET.getText().toString() + "|");
    frontScanResult.setChequeNumber(chequeNumberET.getText().toString());
    frontScanResult.setBankNumber(bankNumber);
    frontScanResult.setBranchNumber(branchNumberET.getText().toString());
    frontScanResult.setAccountNumber(accountNumberET.getText().toString());
    frontScanResult.setChequeResultsSource(SNChequeScanActivity.SNChequeResultsSource.MANUAL_ENTRY);
    manualEntryCallback.onApproveAndScanChequeBackClick(frontScanResult);
    finish();
  }

  /**
   * A HashSet is enough here because each underline gets the same color and order does not matter.
   */
  private void initUnderlineViews() {
    Set<View> allViews = new HashSet(Arrays.asList(new View[]{findViewById(R.id.snManualEntryViewAccountUnderline),
        findViewById(R.id.snManualEntryViewBranchUnderline), findViewById(R.id.snManualEntryViewChequeUnderline),
        findViewById(R.id.snManualEntryViewBankUnderline)}));

    int color = SNUtils.getAbsoluteColorFromResource(getResources(), uiCustomization.getUserInputUnderlineColor());
    for (View aView : allViews) {
      aView.setBackgroundColor(color);
    }
  }

  /**
   * Applies the input-title font to the three separator labels between the fields, each in its own
   * try block so one failure does not stop the others.
   */
  private void initGapingTextViews() {
    TextView snManualEntryHyphenRightTv =
        (TextView) this.findViewById(R.id.snManualEntryHyphenRightTv);
    try {
      SNUtils.applyFontAndSizeForTextView(
          this,
          uiCustomization.getUserInputTitlesFont(),
          "fonts/Assistant-Regular.ttf",
          snManualEntryHyphenRightTv);
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-Bold.ttf leaving it with default font");
    }
    TextView snManualEntrySlashTv = (TextView) this.findViewById(R.id.snManualEntrySlashTv);
    try {
      SNUtils.applyFontAndSizeForTextView(
          this,
          uiCustomization.getUserInputTitlesFont(),
          "fonts/Assistant-Regular.ttf",
          snManualEntrySlashTv);
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-Bold.ttf leaving it with default font");
    }
    TextView snManualEntryHyphenLeftTv =
        (TextView) this.findViewById(R.id.snManualEntryHyphenLeftTv);
    try {
      SNUtils.applyFontAndSizeForTextView(
          this,
          uiCustomization.getUserInputTitlesFont(),
          "fonts/Assistant-Regular.ttf",
          snManualEntryHyphenLeftTv);
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-Bold.ttf leaving it with default font");
    }
  }

  /**
   * Finds the four fields, attaches this activity as touch listener plus the back-key and Done
   * listeners, and applies text color and font. It ends by clearing all four fields, so
   * updateEditTexts must run afterwards to show scanned values.
   */
  @SuppressLint("ClickableViewAccessibility")
  private void initEditTexts() {
    chequeNumberET =
        (SNEditText) this.findViewById(R.id.snManualEntryChequeEditText);
    bankNumberET =
        (SNEditText) this.findViewById(R.id.snManualEntryBankEditText);
    branchNumberET =
        (SNEditText) this.findViewById(R.id.snManualEntryBranchEditText);
    accountNumberET =
        (SNEditText) this.findViewById(R.id.snManualEntryAccountEditText);

    allEditTexts = new HashSet<>(Arrays.asList(chequeNumberET, bankNumberET,
            branchNumberET, accountNumberET));
    int textColor = SNUtils.getAbsoluteColorFromResource(
            this.getResources(), uiCustomization.getUserInputTextColor());
    // The null check skips any field missing from the layout, but the font and setText calls below
    // still assume all four exist.
    for (SNEditText et : allEditTexts) {
      if (et != null) {
        et.setOnTouchListener(this);
        et.setTextColor(textColor);
        et.setEditTextKeyboardClickListener(softKeyboardGeneralClickListener);
        et.setOnEditorActionListener(onSoftKeyboardDonePress);
      }
    }
    try {
      SNUtils.applyFontAndSizeForTextView(
          this,
          uiCustomization.getUserInputTextFont(),
          "fonts/Assistant-SemiBold.ttf",
              chequeNumberET);
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-SemiBold.ttf leaving it with default font");
    }
    try {
      SNUtils.applyFontAndSizeForTextView(
          this,
          uiCustomization.getUserInputTextFont(),
          "fonts/Assistant-SemiBold.ttf",
              bankNumberET);
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-Bold.ttf leaving it with default font");
    }
    try {
      SNUtils.applyFontAndSizeForTextView(
          this,
          uiCustomization.getUserInputTextFont(),
          "fonts/Assistant-SemiBold.ttf",
              branchNumberET);
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-SemiBold.ttf leaving it with default font");
    }
    try {
      SNUtils.applyFontAndSizeForTextView(
          this,
          uiCustomization.getUserInputTextFont(),
          "fonts/Assistant-SemiBold.ttf",
              accountNumberET);
    } catch (RuntimeException e) {
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
      SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
          "Error assigning fontPath with path: fonts/Assistant-SemiBold.ttf leaving it with default font");
    }
    chequeNumberET.setText("");
    bankNumberET.setText("");
    branchNumberET.setText("");
    accountNumberET.setText("");
  }

  /**
   * Sets each field's title text from the customization, then applies the shared font and color. A
   * font failure on one title skips only that title's color.
   */
  private void initUserInputTitlesTextViews() {
    TextView accountUserInputTitleTv = (TextView) this.findViewById(
        R.id.snManualEntryAccountUserInputTitleTv);
    TextView branchUserInputTitleTv = (TextView) this.findViewById(
        R.id.snManualEntryBranchUserInputTitleTv);
    TextView bankUserInputTitleTv = (TextView) this.findViewById(
        R.id.snManualEntrybankNumberUserInputTitleTv);
    TextView chequeUserInputTitleTv = (TextView) this.findViewById(
        R.id.snManualEntryChequeNumberUserInputTitleTv);
    allUserInputTitlesTextViews =
        new HashSet<>(
            Arrays.asList(
                accountUserInputTitleTv,
                branchUserInputTitleTv,
                bankUserInputTitleTv,
                chequeUserInputTitleTv));
    accountUserInputTitleTv.setText(uiCustomization.getUserInputAccountNumberTitleText());
    branchUserInputTitleTv.setText(uiCustomization.getUserInputBranchNumberTitleText());
    bankUserInputTitleTv.setText(uiCustomization.getUserInputBankNumberTitleText());
    chequeUserInputTitleTv.setText(uiCustomization.getUserInputChequeNumberTitleText());
    int titleColor = SNUtils.getAbsoluteColorFromResource(
        this.getResources(), uiCustomization.getUserInputTitlesTextColor());
    for (TextView titleTv : allUserInputTitlesTextViews) {
      try {
        SNUtils.applyFontAndSizeForTextView(
            this,
            uiCustomization.getUserInputTitlesFont(),
            "fonts/Assistant-Regular.ttf",
            titleTv);
        titleTv.setTextColor(titleColor);
      } catch (RuntimeException e) {
        SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
        SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(),
            "Error assigning fontPath with path: fonts/Assistant-Regular.ttf leaving it with default font");
      }
    }
  }

  /**
   * The fragment is declared in the layout, so this must run after setContentView. Its back button
   * leads to onBackPressed.
   */
  private void setBackArrowFragment() {
    backArrowFragment =
        (SNChequeBackButtonViewFragment)
            this.getSupportFragmentManager()
                .findFragmentById(R.id.snChequeManualEntryBackArrowFragment);
    backArrowFragment.setBackgroundColor(uiCustomization.getTitleBackgroundColor());
    backArrowFragment.drawBackButtonView(uiCustomization.getBackButtonViewUICustomization());
    backArrowFragment.setOnBackBtnClickListener(onBackClickListener);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
  }

  @Override
  public void onBackPressed() {
    if (!onBackPressedCalled) {
      onBackPressedCalled = true;
      this.manualEntryCallback.onCancelClick();
      this.finish();
    }
  }

  /**
   * Parses the bank field as an int and asks a new SNChequeOCRManager whether that bank is
   * supported. The caller has already ensured the field is at least two digits.
   */
  private String inferBankIdValidation() {
    int bankId = Integer.parseInt(this.bankNumberET.getText().toString());
    SNChequeOCRManager snChequeOCRManager = new SNChequeOCRManager();
    return snChequeOCRManager.isBankSupported(this, bankId);
  }

  /**
   * Fills the fields from the scanned characters, but only when there are exactly three blocks;
   * otherwise the fields stay as they are. Block 0 goes to the cheque field and block 2 to the
   * account field. Block 1 is split at the first '/', the bank taking the part before it. The
   * branch takes the rest, minus the final character. Example: "12/345^" gives i = 2, bank "12"
   * and branch "/345", and the slash is dropped when the branch is shown.
   */
  private void updateEditTexts() {
    List<SNCharacterList> chequeBlock = frontScanResult.getChequeNumberLineCharactersArray();
    if (chequeBlock == null || chequeBlock.size() != 3) {
      return;
    }
    setBlockInEditText(chequeBlock.get(0), chequeNumberET);
    List<SNCharacter> bankAndBranch = chequeBlock.get(1);
    int i = 0;
    for (; i < bankAndBranch.size(); i++) {
      SNCharacter item = bankAndBranch.get(i);
      if (item.getCharacter() == '/'){
        break;
      }
    }
    // No separator found: the whole block (minus its last character) goes to the branch field
    if (i >= bankAndBranch.size()) {
      i = 0;
    }
    List<SNCharacter> bankPart = bankAndBranch.subList(0, i);
    List<SNCharacter> branchPart = bankAndBranch.subList(i, bankAndBranch.size() - 1);
    setBlockInEditText(bankPart, bankNumberET);
    setBlockInEditText(branchPart, branchNumberET);
    setBlockInEditText(chequeBlock.get(2), accountNumberET);
  }

  /**
   * Builds the shown text without the separators '|', '^' and '/' and colors red each character
   * whose correlation is below the required minimum. The index counts only kept characters so
   * spans line up with the text. Example: '1' (0.9), '|', '2' (0.4) with a required minimum of 0.5
   * gives "12" with index 1 in red.
   */
  private void setBlockInEditText(List<SNCharacter> data, EditText editText) {
    StringBuilder stringData = new StringBuilder("");
    Integer lettersLength = 0;
    List<Integer> wrongCorrelatedIndexes = new ArrayList<Integer>();
    for (SNCharacter item : data) {
      if (item.getCharacter() == '|' || item.getCharacter() == '^' || item.getCharacter() == '/') {
        continue;
      }
      stringData.append(item.getCharacter());
      if (item.getCorrelation() < frontScanResult.getRequiredMinimumCorrelation()) {
        wrongCorrelatedIndexes.add(lettersLength);
      }
      lettersLength += 1;
    }
    SpannableString spannedString = new SpannableString(stringData.toString());
    for (int i = 0; i < wrongCorrelatedIndexes.size(); i++) {
      spannedString.setSpan(new ForegroundColorSpan(Color.RED), wrongCorrelatedIndexes.get(i),
              wrongCorrelatedIndexes.get(i) + 1, 0);
    }
    editText.setText(spannedString, TextView.BufferType.SPANNABLE);
  }

  /**
   * The popup is built on the calling thread and shown through runOnUiThread with the validation
   * title, the given message and the button text.
   */
  private void showValidationError(final String message) {
    final SNChequeScanFailSingleButtonPopup alertDialog =
        new SNChequeScanFailSingleButtonPopup(this);
    runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            alertDialog.setUiCustomization(popupUICustomization);
            alertDialog.show(
                uiCustomization.getValidationFailPopupTitleText(),
                message,
                uiCustomization.getValidationFailPopupButtonText());
          }
        });
  }

  /**
   * A value counts as numeric when it consists only of the digits 0 to 9.
   */
  private static boolean isNumeric(String str) {
    return str.matches("[0-9]+");
  }

  /**
   * Animates the view's layout height from its current height to targetHeight, making it visible
   * first. For example, 0 to 88 px over 300 ms, slowing near the end. Each frame sets the layout
   * height and requests layout, which in turn triggers global layout callbacks.
   */
  public static void expand(final View v, int duration, int targetHeight) {

    int prevHeight = v.getHeight();
    v.setVisibility(View.VISIBLE);
    ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);

    final View finalV = v;

    valueAnimator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            finalV.getLayoutParams().height = (Integer) animation.getAnimatedValue();
            finalV.requestLayout();
          }
        });
    valueAnimator.setInterpolator(new DecelerateInterpolator());
    valueAnimator.setDuration(duration);
    valueAnimator.start();
  }

  /**
   * Same height animation as expand, without changing visibility. It is used with a target of 0 to
   * hide the title.
   */
  public static void collapse(final View v, int duration, int targetHeight) {
    ValueAnimator valueAnimator = ValueAnimator.ofInt(v.getHeight(), targetHeight);
    valueAnimator.setInterpolator(new DecelerateInterpolator());
    final View finalV = v;

    valueAnimator.addUpdateListener(
        new ValueAnimator.AnimatorUpdateListener() {
          public void onAnimationUpdate(ValueAnimator animation) {
            finalV.getLayoutParams().height = (int) animation.getAnimatedValue();
            finalV.requestLayout();
          }
        });
    valueAnimator.setInterpolator(new DecelerateInterpolator());
    valueAnimator.setDuration(duration);
    valueAnimator.start();
  }

  /**
   * Returns a new ARGB_8888 bitmap 2 × borderSize larger in each direction, with the input drawn
   * at offset borderSize. A 100×40 input with a border of 2 gives 104×44. A stroke is centered on
   * its rectangle edge, so the rectangle is inset by borderSize / 2 (integer division) to keep the
   * stroke inside the canvas.
   */
  protected Bitmap addBorderToBitmap(Bitmap bitmapIn, int borderSize, int color) {
    Bitmap bitmapOut = Bitmap.createBitmap(bitmapIn.getWidth() + (borderSize * 2), bitmapIn.getHeight() + (borderSize * 2), Bitmap.Config.ARGB_8888);

    Canvas canvas = new Canvas(bitmapOut);

    Paint paint = new Paint();
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(borderSize);

    paint.setAntiAlias(true);
    int inset = borderSize / 2;
    canvas.drawRect(new Rect(inset, inset, canvas.getWidth() - inset, canvas.getHeight() - inset), paint);
    canvas.drawBitmap(bitmapIn, borderSize, borderSize, null);

    return bitmapOut;
  }

  /**
   * Briefly registers this activity as the focus listener, fires it with hasFocus true and removes
   * it again. The slide-up therefore runs on each touch rather than on real focus changes.
   * Returning false lets the EditText handle the touch as usual.
   */
  @Override
  public boolean onTouch(View sender, MotionEvent event) {
    if (sender instanceof EditText) {
      EditText editText = (EditText) sender;
      editText.setOnFocusChangeListener(this);
      editText.getOnFocusChangeListener().onFocusChange(editText, true);
      editText.setOnFocusChangeListener(null);
    }
    return false;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    // Slides the number-line container to the raised position over 500 ms. The flag is cleared so
    // later touches do nothing until the image is moved back.
    if (hasFocus) {
      if (this.numberLineImageCL != null && this.isMovingUpNumberLineImageAllowed){
        this.isMovingUpNumberLineImageAllowed = false;
        this.numberLineImageCL
                .animate()
                .translationY(softKeyboardPositionAdjustmentChequeNumberLine)
                .setDuration(500)
                .start();
      }
    }
  }

  /**
   * Animates back to the recorded resting translationY over 500 ms and allows the next slide-up.
   * It is called from the Done key, the back key and onStop.
   */
  private void moveNumberLineImageToOriginalPosition() {
    if (this.numberLineImageCL != null) {
      this.numberLineImageCL
              .animate()
              .translationY(originalChequeNumberLineTranslationY)
              .setDuration(500)
              .start();
      this.isMovingUpNumberLineImageAllowed = true;
    }
  }

  @Override
  protected void onStop() {
    // Resets the image before stopping so that it is in its resting place when the screen returns.
    this.moveNumberLineImageToOriginalPosition();
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the observer obtained in onCreate once the screen is destroyed, whichever way it
    // closed.
    SNChequeManualEntryObserversManager.getInstance().unregister();
  }
}
