/*
 * Activity that holds the state of a screen with two security questions. It keeps view references
 * for the two question texts, the two answer fields and their included layouts, and two security
 * messages. It also keeps the balance and billing account values, the close, zoom and next
 * controls, and loading and date dialogs. Question text, current answer and answered flag are kept
 * in pairs, one per question, next to a question count and an input format string.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.LoadingDialog;

public class CashWithdrawalTransferQuestions extends BranotecActivity {

	private final String TAG = "CashWithdrawalTransferQuestions";
	private static final String DELIMITER = "&";

	private ImageButton CWTQ_imgClose;
	private RelativeLayout CWTQ_layoutQustion2;
	private ImageView CWTQ_imgZoom;
	private AutoResizeTextView CWTQ_txtCurrentBalanceValue;
	private FontableTextView CWTQ_txtQuestion1;
	private FontableTextView CWTQ_txtQuestion2;
	private AutoResizeEditText CWTQ_txtAnswer1;
	private AutoResizeEditText CWTQ_txtAnswer2;
	private AutoResizeTextView CWTQ_txtBillingAccountValue;
	private FontableButton CWTQ_btnNext;
	private LinearLayout CWTQ_layout;
	private View CWTQ_includeAnswer1;

	private FontableTextView CWTQ_txtSecurityMessage1;
	private FontableTextView CWTQ_txtSecurityMessage2;

	private View CWTQ_includeAnswer2;

	private LoadingDialog loadingDialog;

	private DateDialog dateDialog;

	/**
	 * Defaults to false until something sets it.
	 */
	private boolean isCalledByTransferMenu = false;

	private String question1;
	private String question2;
	private String currentTxtAnswer1;
	private String currentTxtAnswer2;

	private boolean isAnswer1;
	private boolean isAnswer2;
	/**
	 * The question count is stored as a String, so it must be parsed before it can be used as a
	 * number.
	 */
	private String numQuestions;

	private String inputFormat;

}
