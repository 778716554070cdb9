/*
 * Shows the security-question step of a transfer to others: the selected account and balance, one
 * or two questions split from a single "&"-joined string, and answer fields whose keyboard, length
 * limit and tap behaviour follow the last letter of the input format. onCreateViewInit binds the
 * views and must run before initFieldsData, which fills them; getAnswer1 and getAnswer2 read the
 * answers back. For date formats a tap opens a DateDialog, and onDismiss writes the chosen date
 * into the field flagged by isAnswer1 or isAnswer2 after cutting the year to two digits.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.LettersInputFilter;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.TransferQuestions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class TransferToOthersStep2 extends AbstractWizardStep implements OnDismissListener {

	private ScrollView T3PS2_scrollView;
	private AutoResizeTextView T3PS2_txtBillingAccountValue;
	private AutoResizeTextView T3PS2_txtCurrentBalanceValue;
	private FontableTextView T3PS2_txtQuestion1;
	private FontableTextView T3PS2_txtQuestion2;
	private AutoResizeEditText T3PS2_txtAnswer1;
	private AutoResizeEditText T3PS2_txtAnswer2;
	private ImageView T3PS2_imgZoom;
	private RelativeLayout T3PS2_layoutQustion2;
	private FontableTextView T3PS2_txtSecurityMessage1;
	private FontableTextView T3PS2_txtSecurityMessage2;
	private boolean isFirstTime;
	private String question1;
	private String question2;
	/**
	 * Question count as text, set by initFieldsData: "1" hides the second question and makes the
	 * action key on answer 1 close the keyboard, any other value moves focus to answer 2, so the
	 * editor listeners rely on initFieldsData having run.
	 */
	private String numQuestions;
	private View T3PS2_includeAnswer1;
	private View T3PS2_includeAnswer2;
	private Context context;
	private DateDialog dateDialog;
	/**
	 * Tells the open methods and onDismiss which answer field the current date dialog belongs to;
	 * set by the click listeners.
	 */
	private boolean isAnswer1;
	private boolean isAnswer2;
	/**
	 * Raw date strings as the dialog returned them, before the year is shortened, so reopening the
	 * picker can preselect the full date; initFieldsData resets both to empty.
	 */
	private String currentTxtAnswer1;
	private String currentTxtAnswer2;
	/**
	 * Only the last letter is checked; getAnswer1 and getAnswer2 test for "M" to split one
	 * month/year field.
	 */
	private String inputFormat;
	/**
	 * Separator inside getQuestionContentItems, e.g. "Q1&Q2" yields "Q1" and "Q2".
	 */
	private static final String DELIMITER = "&";

	@Override
	public void onReenterStep() {
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");

		View v = null;
		// With no container nothing is inflated and every view field stays null, so initFieldsData
		// must not follow for that step.
		if (container == null) {
			v = null;
		} else {
			// The application id picks the layout variant; both variants must define every id
			// looked up below.
			if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
				v = inflater.inflate(R.layout.transfer_to_others_step2_beonline, container, false);
			} else {
				v = inflater.inflate(R.layout.transfer_to_others_step2, container, false);
			}

			T3PS2_scrollView = (ScrollView) v.findViewById(R.id.T3PS2_scrollView);
			T3PS2_txtBillingAccountValue = (AutoResizeTextView) v.findViewById(R.id.T3PS2_txtBillingAccountValue);
			T3PS2_txtCurrentBalanceValue = (AutoResizeTextView) v.findViewById(R.id.T3PS2_txtCurrentBalanceValue);
			T3PS2_txtQuestion1 = (FontableTextView) v.findViewById(R.id.T3PS2_txtQuestion1);
			T3PS2_txtQuestion2 = (FontableTextView) v.findViewById(R.id.T3PS2_txtQuestion2);
			T3PS2_txtSecurityMessage1 = (FontableTextView) v.findViewById(R.id.T3PS2_txtSecurityMessage1);
			T3PS2_txtSecurityMessage2 = (FontableTextView) v.findViewById(R.id.T3PS2_txtSecurityMessage2);
			T3PS2_imgZoom = (ImageView) v.findViewById(R.id.T3PS2_imgZoom);
			T3PS2_layoutQustion2 = (RelativeLayout) v.findViewById(R.id.T3PS2_layoutQustion2);
			T3PS2_includeAnswer1 = v.findViewById(R.id.T3PS2_includeAnswer1);
			// Both answers start as numeric fields; initFieldsData later replaces their input
			// type, filters and click handlers per format.
			T3PS2_txtAnswer1 = setCustemEditText(T3PS2_includeAnswer1, "", InputType.TYPE_CLASS_NUMBER, 11);
			T3PS2_includeAnswer2 = v.findViewById(R.id.T3PS2_includeAnswer2);
			T3PS2_txtAnswer2 = setCustemEditText(T3PS2_includeAnswer2, "", InputType.TYPE_CLASS_NUMBER, 11);
			context = inflater.getContext();

			isFirstTime = true;
			T3PS2_imgZoom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Full-screen dialog pinned to the bottom; the close image is its only dismiss
					// handler set here.
					final Dialog dialog = new Dialog(getActivity(), R.style.animated_check_zoom_dialog);
					dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					dialog.getWindow().setGravity(Gravity.BOTTOM);
					dialog.setContentView(R.layout.order_check_details_dialog);
					ImageView oc_imgClose = (ImageView) dialog.findViewById(R.id.oc_imgClose);

					oc_imgClose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});

					dialog.show();
				}
			});

			T3PS2_txtAnswer1.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {

					log("T3PS1_txtCommentValue onEditorAction");
					// Two questions move focus to the second answer, otherwise the soft keyboard
					// is hidden; returning true consumes the action so default handling does not
					// run.
					if (numQuestions.equals("2")) {
						T3PS2_txtAnswer2.requestFocus();
					} else {
						InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
								Activity.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(T3PS2_txtAnswer1.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}

					return true;
				}
			});

			T3PS2_txtAnswer2.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {

					log("T3PS1_txtCommentValue onEditorAction");
					// Last field, so the action key only hides the keyboard.
					InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(
							Activity.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(T3PS2_txtAnswer2.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);

					return true;
				}
			});

		}
		return v;
	}

	@Override
	public boolean onFinishStep() {

		return true;
	}

	public void initFieldsData(TransferQuestions data) {
		log("initFieldsata");

		T3PS2_txtBillingAccountValue.setText(getUserSessionData().getSelectedAccountNumber());
		T3PS2_txtCurrentBalanceValue.setText((data.getBalanceToday()));
		numQuestions = data.getNumInputs();
		log("numQuestions=" + numQuestions);

		// Splits the joined questions; if numQuestions is not "1" but only one token exists,
		// nextToken throws NoSuchElementException, and with no tokens at all question1 and
		// question2 keep their earlier values.
		StringTokenizer tokens = new StringTokenizer(data.getQuestionContentItems(), DELIMITER);
		if (tokens.hasMoreTokens()) {
			question1 = tokens.nextToken();
			log("question1:" + question1);
			if (!numQuestions.equals("1")) {
				question2 = tokens.nextToken();
				log("question2:" + question2);
				T3PS2_layoutQustion2.setVisibility(View.VISIBLE);
			} else {
				T3PS2_layoutQustion2.setVisibility(View.GONE);
			}
		}
		T3PS2_txtQuestion1.setText(question1);
		T3PS2_txtQuestion2.setText(question2);

		// Warning and content header each appear only when non-empty; otherwise their views are
		// set GONE and take no space.
		if (!TextUtils.isEmpty(data.getWarning())) {
			log("getWarning=" + data.getWarning());
			T3PS2_txtSecurityMessage1.setText(data.getWarning());
			T3PS2_txtSecurityMessage1.setVisibility(View.VISIBLE);
		} else {
			T3PS2_txtSecurityMessage1.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(data.getContentHeader())) {
			log("getContentHeader=" + data.getContentHeader());
			T3PS2_txtSecurityMessage2.setText(data.getContentHeader());
			T3PS2_txtSecurityMessage2.setVisibility(View.VISIBLE);
		} else {
			T3PS2_txtSecurityMessage2.setVisibility(View.GONE);
		}

		// Clears answers and cached dates so a reused step does not carry over an earlier entry.
		T3PS2_txtAnswer1.setText("");
		T3PS2_txtAnswer2.setText("");
		currentTxtAnswer1 = "";
		currentTxtAnswer2 = "";
		InputFilter[] fArray = null;
		inputFormat = "";
		log("getInputFormat:" + data.getInputFormat());
		log("getInputSize:" + data.getInputSize());

		inputFormat = data.getInputFormat();
		// The format's last letter picks the mode: N numeric, A letters, D full date, M
		// month/year; D and M block typing with TYPE_NULL and fill the field from the date picker.
		// A format ending in none of these leaves fArray null and keeps the previous input type
		// and click handlers.
		if (data.getInputFormat().endsWith("N")) {
			fArray = new InputFilter[1];
			T3PS2_txtAnswer1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			T3PS2_txtAnswer2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

			// The input size must be a decimal integer string, otherwise parseInt throws
			// NumberFormatException.
			fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(data.getInputSize()));

			// Empty click handlers replace any date-picker handler left on these views by an
			// earlier call with a date format.
			T3PS2_txtAnswer1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});

			T3PS2_txtAnswer2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});

		} else if (data.getInputFormat().endsWith("A")) {
			fArray = new InputFilter[2];
			T3PS2_txtAnswer1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			T3PS2_txtAnswer2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(data.getInputSize()));
			fArray[1] = new LettersInputFilter(0);
			T3PS2_txtAnswer1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});

			T3PS2_txtAnswer2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

				}
			});
		} else if (data.getInputFormat().endsWith("D")) {
			fArray = new InputFilter[1];
			T3PS2_txtAnswer1.setInputType(InputType.TYPE_NULL);
			T3PS2_txtAnswer2.setInputType(InputType.TYPE_NULL);
			// Eight characters fit the shortened date from convertYYYY, e.g. "15/03/24".
			fArray[0] = new InputFilter.LengthFilter(8);

			T3PS2_txtAnswer1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The flags are set before the dialog opens, so both the preselected date and
					// onDismiss see which field was tapped.
					isAnswer1 = true;
					isAnswer2 = false;
					openDialogDateDDMMYY();

				}
			});

			T3PS2_txtAnswer2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					isAnswer1 = false;
					isAnswer2 = true;
					openDialogDateDDMMYY();

				}
			});

		} else if (data.getInputFormat().endsWith("M")) {
			fArray = new InputFilter[1];
			T3PS2_txtAnswer1.setInputType(InputType.TYPE_NULL);
			T3PS2_txtAnswer2.setInputType(InputType.TYPE_NULL);
			// Five characters fit the month/year text from convertYY, e.g. "03/24".
			fArray[0] = new InputFilter.LengthFilter(5);

			T3PS2_txtAnswer1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openDialogDateMMYY();
					isAnswer1 = true;
					isAnswer2 = false;
				}
			});

			// This listener also flags answer 1, so in month/year mode the picked date always
			// lands in the first field, from which getAnswer1 and getAnswer2 take month and year.
			T3PS2_txtAnswer2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openDialogDateMMYY();
					isAnswer2 = false;
					isAnswer1 = true;
				}
			});
		}

		// One filter array is shared by both answer fields.
		T3PS2_txtAnswer1.setFilters(fArray);
		T3PS2_txtAnswer2.setFilters(fArray);
		T3PS2_txtAnswer1.requestFocus();
		// Scrolls to the top once after the next layout pass: the listener removes itself on its
		// first call and posts the scroll so it runs after layout. Each initFieldsData call
		// registers a new listener.
		ViewTreeObserver viewTreeObserver = T3PS2_scrollView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				log("onGlobalLayout");
				// make sure at the top
				if (T3PS2_scrollView != null) {
					T3PS2_scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					T3PS2_scrollView.post(new Runnable() {
						@Override
						public void run() {
							T3PS2_scrollView.fullScroll(View.FOCUS_UP);
						}
					});
				}
			}
		});

	}

	public String getAnswer1() {
		log("getAnswer1:" + T3PS2_txtAnswer1.getText().toString());
		String s;
		// In month/year mode the field holds "MM/YY", e.g. "03/24", so the month is characters 0-1
		// ("03"); text shorter than two characters makes substring throw.
		if (inputFormat.endsWith("M")) {
			String answer = T3PS2_txtAnswer1.getText().toString();
			log("answer.substring(0,2):" + answer.substring(0, 2));
			s = answer.substring(0, 2);
		} else {
			s = T3PS2_txtAnswer1.getText().toString();
		}
		return s;
	}

	public String getAnswer2() {
		log("getAnswer2:" + T3PS2_txtAnswer2.getText().toString());
		String s;
		// Month/year mode keeps both parts in answer 1, so the year is read from it: "03/24" gives
		// "24" from characters 3-4; at least five characters are needed.
		if (inputFormat.endsWith("M")) {
			String answer = T3PS2_txtAnswer1.getText().toString();
			log("answer.substring(3,5):" + answer.substring(3, 5));
			s = answer.substring(3, 5);
		} else {
			s = T3PS2_txtAnswer2.getText().toString();
		}
		return s;
	}

	private void openDialogDateDDMMYY() {
		log("openDialogDateDDMMYY");

		// Allowed range runs from 01/01/1900 to today in dd/MM/yyyy; the preselection is today
		// unless the flagged field already has text, in which case its cached raw date is used.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date currentTime = new Date();
		String currentDate = sdf.format(currentTime);
		String fromLimitDate;
		String toLimitDate;
		String selectedDateValue = currentDate;

		fromLimitDate = "01/01/1900";
		toLimitDate = currentDate;

		if (isAnswer1) {
			log("isAnswer1");
			if (T3PS2_txtAnswer1 != null && T3PS2_txtAnswer1.getText().toString().length() > 0) {
				selectedDateValue = currentTxtAnswer1;
			}
		} else if (isAnswer2) {
			log("isAnswer2");
			if (T3PS2_txtAnswer2 != null && T3PS2_txtAnswer2.getText().toString().length() > 0) {
				selectedDateValue = currentTxtAnswer2;
			}
		}

		// A new dialog is built only when none is showing, so repeated taps do not stack pickers;
		// this step receives its dismissal.
		if (dateDialog == null || !dateDialog.isShowing()) {
			dateDialog = new DateDialog(context, fromLimitDate, toLimitDate, selectedDateValue, "DD/MM/YY");
			dateDialog.setOnDismissListener(this);
			dateDialog.setTitle(getResources().getString(R.string.select_date));
			dateDialog.show();
		}
	}

	private void openDialogDateMMYY() {
		log("openDialogDateMMYY");

		SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
		Date currentTime = new Date();
		String currentDate = sdf.format(currentTime);
		String fromLimitDate;
		String toLimitDate;
		String selectedDateValue = currentDate;

		fromLimitDate = "01/01/2013";
		// Bounds are 01/01/2013 and today, both in dd/MM/yyyy, while the preselection stays in
		// MM/yyyy until prefixed below.
		toLimitDate = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);

		if (isAnswer1) {
			log("isAnswer1");
			if (T3PS2_txtAnswer1 != null && T3PS2_txtAnswer1.getText().toString().length() > 0) {
				// The cached value is already "MM/yyyy", e.g. "03/2024".
				selectedDateValue = currentTxtAnswer1;
				log("currentDate=" + selectedDateValue);
			}
		} else if (isAnswer2) {
			log("isAnswer2");
			if (T3PS2_txtAnswer2 != null && T3PS2_txtAnswer2.getText().toString().length() > 0) {
				selectedDateValue = currentTxtAnswer2;
			}
		}

		if (dateDialog == null || !dateDialog.isShowing()) {
			// Prefixing "01/" turns the MM/yyyy preselection into a full date, e.g. "03/2024"
			// becomes "01/03/2024".
			dateDialog = new DateDialog(context, fromLimitDate, toLimitDate, "01/" + selectedDateValue, "MM/YY");
			dateDialog.setOnDismissListener(this);
			dateDialog.setTitle(getResources().getString(R.string.select_date));
			dateDialog.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		log("onDismiss");
		// A null date from the dialog leaves the fields and the cache unchanged.
		if (((DateDialog) dialog).getFromDate() != null) {
			String strDate = ((DateDialog) dialog).getFromDate();
			final String dateFormat = ((DateDialog) dialog).getFormat();

			log("strDate=" + strDate);
			log("dateFormat=" + dateFormat);

			if (isAnswer1) {
				log("isAnswer1");
				// The raw value is cached before shortening; "MM/YY" goes through convertYY,
				// "DD/MM/YY" through convertYYYY, and any other format is shown as returned.
				currentTxtAnswer1 = strDate;
				if (dateFormat.equals("MM/YY")) {
					log("strDate=" + strDate);
					String newSTR = convertYY(strDate);
					log("newSTR=" + newSTR);
					strDate = newSTR;

				} else if (dateFormat.equals("DD/MM/YY")) {
					String newSTR = convertYYYY(strDate);
					log("newSTR=" + newSTR);
					strDate = newSTR;
				}
				T3PS2_txtAnswer1.setText(strDate);
			} else if (isAnswer2) {
				log("isAnswer2");
				currentTxtAnswer2 = strDate;
				if (dateFormat.equals("MM/YY")) {
					String newSTR = convertYY(strDate);
					log("newSTR=" + newSTR);
					strDate = newSTR;
				} else if (dateFormat.equals("DD/MM/YY")) {
					String newSTR = convertYYYY(strDate);
					log("newSTR=" + newSTR);
					strDate = newSTR;
				}
				T3PS2_txtAnswer2.setText(strDate);
			}

		}
	}

	/**
	 * Keeps the first six characters and the last two year digits: "15/03/2024" becomes "15/03/" +
	 * "24" = "15/03/24"; fewer than ten characters makes substring throw.
	 */
	private String convertYYYY(String strDate) {
		log("convertYYYY");
		String newSTR = null;
		String startDate = null;
		String endDate = null;
		startDate = strDate.substring(0, 6);
		endDate = strDate.substring(8, 10);
		log("startDate+endDate=" + startDate + endDate);
		newSTR = startDate + endDate;
		return newSTR;
	}

	/**
	 * Keeps "MM/" and the last two year digits: "03/2024" becomes "03/" + "24" = "03/24"; fewer
	 * than seven characters makes substring throw.
	 */
	private String convertYY(String strDate) {
		log("convertYY");
		String newSTR = null;
		String startDate = null;
		String endDate = null;
		startDate = strDate.substring(0, 3);
		endDate = strDate.substring(5, 7);
		log("startDate+endDate=" + startDate + endDate);
		newSTR = startDate + endDate;
		return newSTR;
	}

}
