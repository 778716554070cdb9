/*
 * Runs one step of a transfer wizard that asks the user one or two security questions and collects
 * the answers. onCreateViewInit inflates the layout and links the keyboard actions of the two
 * answer fields. initFieldsData must run after it: it fills the account details, splits the
 * question text, and sets each answer field's input type, length filter and tap behaviour from the
 * last letter of the input format. For the date formats a tap opens a DateDialog, and onDismiss
 * writes the chosen date, cut to a two-digit year, into the field that the isAnswer flags mark.
 * getAnswer1 and getAnswer2 read the results back.
 */
package com.valvinia.mobile.commonwizards.transfer;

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

public class TransferTo3rdPartyStep2 extends AbstractWizardStep implements OnDismissListener{
	
	private AutoResizeTextView T3PS2_txtBillingAccountValue, T3PS2_txtCurrentBalanceValue;
	private FontableTextView T3PS2_txtQuestion1,T3PS2_txtQuestion2, T3PS2_txtSecurityMessage1, T3PS2_txtSecurityMessage2;
	private ImageView T3PS2_imgZoom;
	
	private RelativeLayout T3PS2_layoutQustion2;

	private View T3PS2_includeAnswer1 , T3PS2_includeAnswer2;
	private AutoResizeEditText T3PS2_txtAnswer1, T3PS2_txtAnswer2;
	
	private ScrollView T3PS2_scrollView;

	
	private DateDialog dateDialog;
	
	private boolean isFirstTime;
	/**
	 * numQuestions holds the question count as a string and is compared with "1" and "2". It stays
	 * null until initFieldsData sets it, and the first answer's editor action reads it, so that
	 * method must run first.
	 */
	private String numQuestions, question1, question2;

	/**
	 * inputFormat's last letter (N, A, D or M) picks how the answers are entered in initFieldsData
	 * and how getAnswer1 and getAnswer2 read them.
	 */
	private String inputFormat;
	/**
	 * These keep each chosen date exactly as the dialog returned it, with a four-digit year, while
	 * the field shows the shortened form. The next dialog for that field opens on this date.
	 */
	private String currentTxtAnswer1, currentTxtAnswer2;

	private Context context;
	/**
	 * isAnswer1 and isAnswer2 tell onDismiss which field the open date dialog belongs to.
	 * isAnswer1 is checked first, so it wins if both are true.
	 */
	private boolean isAnswer1, isAnswer2;
	/**
	 * Separates the questions in getQuestionContentItems; for example "Q1&Q2" gives the two tokens
	 * "Q1" and "Q2".
	 */
	private static final String DELIMITER = "&";
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		
		log ("onCreateView");
		
		View view = null;
		
		// With no container nothing is inflated and every view field stays null, so initFieldsData
		// cannot run on this instance.
		if (container == null) {
			return null;	
		}
		
		view = inflater.inflate(R.layout.transfer_2_3rd_party_step2, container,false);
		
		T3PS2_scrollView  					= 	(ScrollView)	view.findViewById(R.id.T3PS2_scrollView);

		T3PS2_txtBillingAccountValue  			= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS2_txtBillingAccountValue);
		T3PS2_txtCurrentBalanceValue  			= 	(AutoResizeTextView)	view.findViewById(R.id.T3PS2_txtCurrentBalanceValue);
		
		T3PS2_txtQuestion1  					= 	(FontableTextView)	view.findViewById(R.id.T3PS2_txtQuestion1);
		T3PS2_txtQuestion2  					= 	(FontableTextView)	view.findViewById(R.id.T3PS2_txtQuestion2);
		T3PS2_txtSecurityMessage1 				= 	(FontableTextView)	view.findViewById(R.id.T3PS2_txtSecurityMessage1);
		T3PS2_txtSecurityMessage2 				= 	(FontableTextView)	view.findViewById(R.id.T3PS2_txtSecurityMessage2);
		
		T3PS2_imgZoom  							= 	(ImageView)	view.findViewById(R.id.T3PS2_imgZoom);
		
		T3PS2_layoutQustion2 					= 	(RelativeLayout)	view.findViewById(R.id.T3PS2_layoutQustion2);
		
		T3PS2_includeAnswer1 					= 	view.findViewById(R.id.T3PS2_includeAnswer1);
		// Both answers start as number fields limited to 11; initFieldsData later replaces their
		// input type, filters and click listeners.
		T3PS2_txtAnswer1     					= 	setCustemEditText(T3PS2_includeAnswer1, "", InputType.TYPE_CLASS_NUMBER, 11);

		T3PS2_includeAnswer2 					= 	view.findViewById(R.id.T3PS2_includeAnswer2);
		T3PS2_txtAnswer2     					= 	setCustemEditText(T3PS2_includeAnswer2, "", InputType.TYPE_CLASS_NUMBER, 11);

		context 								= 	inflater.getContext();
		isFirstTime								=	true;
		
		T3PS2_imgZoom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The zoom icon opens a full-screen dialog, anchored at the bottom, with the
				// check-details layout; its close icon dismisses it.
				final Dialog dialog = new Dialog(getActivity(), R.style.animated_check_zoom_dialog);
				dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
				
				dialog.setContentView(R.layout.order_check_details_dialog);
				ImageView oc_imgClose = (ImageView) dialog.findViewById(R.id.oc_imgClose);
				
				oc_imgClose.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}
		});
		
		T3PS2_txtAnswer1.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				log("T3PS1_txtCommentValue onEditorAction");
				
				// With two questions the action key moves focus to the second answer; otherwise it
				// hides the keyboard. Returning true consumes the action, so the default editor
				// handling does not also run.
				if(numQuestions.equals("2")){
					T3PS2_txtAnswer2.requestFocus();
				} else {
					InputMethodManager inm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					inm.hideSoftInputFromWindow(T3PS2_txtAnswer1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
	    		return true;
			}
		});
		
		T3PS2_txtAnswer2.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				log("T3PS1_txtCommentValue onEditorAction");
				
				// The second answer is the last input, so its action key always hides the
				// keyboard.
				InputMethodManager inm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inm.hideSoftInputFromWindow(T3PS2_txtAnswer2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
	    		return true;
			}
		});
			
		return view;
	}



	@Override
	public boolean onFinishStep() {
		// The step has no checks of its own, so leaving it always succeeds.
		return true;
	}

	
	public void initFieldsData(TransferQuestions data){
		
		 log ("initFieldsata");
		 
		 T3PS2_txtBillingAccountValue.setText(getUserSessionData().getSelectedAccountNumber());  
		 T3PS2_txtCurrentBalanceValue.setText(data.getBalanceToday());
		 
		 numQuestions = data.getNumInputs();
		 
		 log("numQuestions="+numQuestions);
		 
		 // StringTokenizer skips empty tokens, so "Q1&&Q2" still yields two questions. If the
		 // string has no tokens, both question fields keep their previous values. If the count is
		 // not "1" but only one token exists, nextToken throws NoSuchElementException.
		 StringTokenizer tokens = new StringTokenizer(data.getQuestionContentItems(), DELIMITER);
		 
		 if (tokens.hasMoreTokens()) {
			 
			 question1 = tokens.nextToken();
			 log("question1:"+question1);
			 // Any count other than "1" is handled as two questions and shows the second row.
			 if(numQuestions.equals("1")){
				 T3PS2_layoutQustion2.setVisibility(View.GONE);
			 } else {
				 question2 = tokens.nextToken();
				 log("question2:"+question2);
				 T3PS2_layoutQustion2.setVisibility(View.VISIBLE);
			 }
		 }
		 
		 
		 
		 T3PS2_txtQuestion1.setText(question1); 
		 // When there is one question, question2 can be null or left over from an earlier call,
		 // but its row is hidden.
		 T3PS2_txtQuestion2.setText(question2);
	
		 
		 
		 // The warning and the content header are each shown only when non-empty. Otherwise the
		 // view is set to GONE, so no blank row takes up space.
		 if (!TextUtils.isEmpty(data.getWarning())){
			 log("getWarning="+data.getWarning());
			 T3PS2_txtSecurityMessage1.setText(data.getWarning());
			 T3PS2_txtSecurityMessage1.setVisibility(View.VISIBLE);
	  	} else {
	  		T3PS2_txtSecurityMessage1.setVisibility(View.GONE);
	  	}
		 
		 if (!TextUtils.isEmpty(data.getContentHeader())){
			 log("getContentHeader="+data.getContentHeader());
			 T3PS2_txtSecurityMessage2.setText(data.getContentHeader());
			 T3PS2_txtSecurityMessage2.setVisibility(View.VISIBLE);
	  	} else {
	  		T3PS2_txtSecurityMessage2.setVisibility(View.GONE);
	  	}
		 
		 // Old answers and cached dates are cleared so that each call starts with empty fields.
		 T3PS2_txtAnswer1.setText("");
		 T3PS2_txtAnswer2.setText("");
		 
		 currentTxtAnswer1= "";
		 currentTxtAnswer2 = "";
		 
		 
		 inputFormat = "";
		 
		log("getInputFormat:" + data.getInputFormat());
		log("getInputSize:" + data.getInputSize());
		
		inputFormat = data.getInputFormat();
		
			InputFilter[] FilterArray = null;
			
				// The format suffix sets both fields. N takes digits with a decimal flag and the
				// server length, for example size "4" allows 4 characters. A takes letters without
				// suggestions, with the same length plus LettersInputFilter. D and M turn off the
				// keyboard with TYPE_NULL and open a date picker on tap. The empty click listeners
				// in N and A replace any date-picker listener left from an earlier call.
				// Integer.parseInt throws NumberFormatException if the size is not numeric.
				if(data.getInputFormat().endsWith("N")){
					
					FilterArray = new InputFilter[1]; 
					T3PS2_txtAnswer1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					T3PS2_txtAnswer2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(data.getInputSize()));
					
					T3PS2_txtAnswer1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					
					T3PS2_txtAnswer2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					
				} else if(data.getInputFormat().endsWith("A")){
					
					FilterArray = new InputFilter[2]; 
					T3PS2_txtAnswer1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
					T3PS2_txtAnswer2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
					FilterArray[0] = new InputFilter.LengthFilter(Integer.parseInt(data.getInputSize()));
					FilterArray[1] = new LettersInputFilter(0);
					
					T3PS2_txtAnswer1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					
					T3PS2_txtAnswer2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					
				} else if(data.getInputFormat().endsWith("D")){
					
					FilterArray = new InputFilter[1]; 
					T3PS2_txtAnswer1.setInputType(InputType.TYPE_NULL);
					T3PS2_txtAnswer2.setInputType(InputType.TYPE_NULL);
					// 8 characters fit the shortened date onDismiss writes, for example
					// "25/12/24".
					FilterArray[0] = new InputFilter.LengthFilter(8);
					
					T3PS2_txtAnswer1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The flags are set before the dialog opens, so both the preselected
							// date and onDismiss see which field was tapped.
							isAnswer1 = true;
							isAnswer2 = false;
							openDialogDateDDMMYY();
						}
					});
					
					T3PS2_txtAnswer2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							isAnswer1 = false;
							isAnswer2 = true;
							openDialogDateDDMMYY();
						}
					});
					
				} else if(data.getInputFormat().endsWith("M")){
					
					FilterArray = new InputFilter[1]; 
					T3PS2_txtAnswer1.setInputType(InputType.TYPE_NULL);
					T3PS2_txtAnswer2.setInputType(InputType.TYPE_NULL);
					// 5 characters fit the shortened month and year, for example "03/24".
					FilterArray[0] = new InputFilter.LengthFilter(5);
					
					T3PS2_txtAnswer1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openDialogDateMMYY();
							isAnswer1 = true;
							isAnswer2 = false;
						}
					});
					
					T3PS2_txtAnswer2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openDialogDateMMYY();
							isAnswer2 = false;
							isAnswer1 = true;
						}
					});
					
				}
				
				// Both fields get the same filter array, so they always share the same limits.
				T3PS2_txtAnswer1.setFilters(FilterArray); 
				T3PS2_txtAnswer2.setFilters(FilterArray);
				
				T3PS2_txtAnswer1.requestFocus();
				
				 // The listener removes itself on the first layout pass, so later layouts leave the
				 // scroll alone. post() runs fullScroll after the current layout finishes.
				 ViewTreeObserver viewTreeObserver = T3PS2_scrollView.getViewTreeObserver();
				  viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
				    @Override
				    public void onGlobalLayout() {
				      log ("onGlobalLayout");
				      if (T3PS2_scrollView != null){
				        T3PS2_scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				        T3PS2_scrollView.post(new Runnable() {
				          public void run() {
				            T3PS2_scrollView.fullScroll(View.FOCUS_UP);
				          }
				        });
				      }
				    }
				  });			
	}



	@Override
	public void onReenterStep() {
		
	}
	
	/**
	 * For format M this returns only the month, the first two characters of the field, for example
	 * "03" from "03/24"; substring throws if the field holds fewer than two characters. Every
	 * other format returns the field text unchanged.
	 */
	public String getAnswer1(){
		
		log("getAnswer1:" + T3PS2_txtAnswer1.getText().toString());
		String answer = "";
		if (inputFormat.endsWith("M")){
			String tmp = T3PS2_txtAnswer1.getText().toString();
			//1-2 - month
			//4-5 - year
			log("answer.substring(0,2):"+tmp.substring(0, 2));
			answer = tmp.substring(0, 2); 
			
		} else {
			answer = T3PS2_txtAnswer1.getText().toString();
		}
		
		return answer;
	}
	
	
	public String getAnswer2(){
		
		log("getAnswer2:" + T3PS2_txtAnswer2.getText().toString());
		String answer = "";
		if (inputFormat.endsWith("M")){
			String tmp = T3PS2_txtAnswer1.getText().toString();
			//1-2 - month
			//4-5 - year
			log("answer.substring(3,5):"+tmp.substring(3, 5));
			answer = tmp.substring(3, 5); 
			
		} else {
			// For formats other than M this returns the second field's text as typed or as written
			// by onDismiss.
			answer = T3PS2_txtAnswer2.getText().toString();
		}
		
		return answer;
	}
	
	/**
	 * These Methods are for Date Picker
	 */

	private void openDialogDateDDMMYY() {
		
		// The dialog allows dates from 01/01/1900 to today. It opens on today unless the tapped
		// field already has text; then it opens on that field's cached full date. A new dialog is
		// made only when none is showing, so a second tap cannot stack dialogs.
		log("openDialogDateDDMMYY");
		String currentDate, fromLimitDate, toLimitDate;

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		currentDate = sdf.format(new Date());
		
		fromLimitDate = "01/01/1900";
		toLimitDate = currentDate;
		
		if(isAnswer1){
			log("isAnswer1");
			if (T3PS2_txtAnswer1!=null && T3PS2_txtAnswer1.getText().toString().length()>0){
				// The cached value keeps its four-digit year, matching the dd/MM/yyyy format of
				// the limits, unlike the shortened text in the field.
				currentDate = currentTxtAnswer1;
			}
		} else if(isAnswer2){
			log("isAnswer2");
			if (T3PS2_txtAnswer2!=null && T3PS2_txtAnswer2.getText().toString().length()>0){
				currentDate = currentTxtAnswer2;
			} 
		}
		
		if (dateDialog == null || !dateDialog.isShowing()){
			dateDialog = new DateDialog(context, fromLimitDate, toLimitDate, currentDate,"DD/MM/YY");
			// Registering this step as the dismiss listener sends the chosen date to onDismiss.
			dateDialog.setOnDismissListener(this);
			dateDialog.setTitle(getResources().getString(R.string.select_date));
			dateDialog.show();	
		}
	}
	
	private void openDialogDateMMYY() {
		
		// Month-only variant: the limits run from 01/01/2013 to today in dd/MM/yyyy form, and the
		// starting value is a month and year.
		log("openDialogDateMMYY");
		
		String currentDate, fromLimitDate, toLimitDate;

		SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
		currentDate = sdf.format(new Date());
		
		fromLimitDate = "01/01/2013";
		toLimitDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		
		if(isAnswer1){
			log("isAnswer1");
			if(T3PS2_txtAnswer1 != null && T3PS2_txtAnswer1.getText().toString().length()>0){
				// The cached pick is already "MM/yyyy", e.g. "03/2024".
				currentDate = currentTxtAnswer1;
				log("currentDate="+currentDate);
			}
		} else if(isAnswer2){
			log("isAnswer2");
			if (T3PS2_txtAnswer2!=null && T3PS2_txtAnswer2.getText().toString().length()>0){
				currentDate = currentTxtAnswer2;
			} 
		}
		
		if (dateDialog == null || !dateDialog.isShowing()){
			// The day "01/" is put in front to make a full date, for example "03/2024" becomes
			// "01/03/2024".
			dateDialog = new DateDialog(context, fromLimitDate, toLimitDate, "01/"+currentDate,"MM/YY");
			dateDialog.setOnDismissListener(this);
			dateDialog.setTitle(getResources().getString(R.string.select_date));
			dateDialog.show();	
		}
	}
	
	@Override	
	public void onDismiss(DialogInterface dialog) {
		
		log("onDismiss");
	
		
		
		// A null from-date leaves both fields and both caches unchanged. Otherwise the dialog's
		// format string decides which shortening is applied before the field is set.
		if(((DateDialog)dialog).getFromDate() != null ){

			String strDate = ((DateDialog)dialog).getFromDate();
			String dateFormat = ((DateDialog)dialog).getFormat();
			log("strDate="+strDate);
			log("dateFormat="+dateFormat);
			if(isAnswer1){
				log("isAnswer1");
				// The cache gets the unshortened date before conversion, so reopening the dialog
				// can parse it against four-digit-year limits.
				currentTxtAnswer1 = strDate;
				if(dateFormat.equals("MM/YY")){
					log("strDate="+strDate);
					String newSTR = convertYY(strDate);
					log("newSTR="+newSTR);
					strDate = newSTR;		
				} else if(dateFormat.equals("DD/MM/YY")){
					
					String newSTR = convertYYYY(strDate);
					log("newSTR="+newSTR);
					strDate = newSTR;	
				}
				
				T3PS2_txtAnswer1.setText(strDate);
			} else if(isAnswer2){
				log("isAnswer2");
				currentTxtAnswer2 = strDate;
				if(dateFormat.equals("MM/YY")){

					String newSTR = convertYY(strDate);
					log("newSTR="+newSTR);
					strDate = newSTR;			
				} else if(dateFormat.equals("DD/MM/YY")){
					
					String newSTR = convertYYYY(strDate);
					log("newSTR="+newSTR);
					strDate = newSTR;	
				}
				
				T3PS2_txtAnswer2.setText(strDate);
			}
			
		}
	}
	
	/**
	 * Drops the century from a dd/MM/yyyy string by keeping characters 0–5 and 8–9, for example
	 * "25/12/2024" gives "25/12/" + "24" = "25/12/24". Input shorter than 10 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String convertYYYY(String strDate){
		
		log("convertYYYY");

		String startDate = strDate.substring(0,6);

		String endDate= strDate.substring(8,10);

		log ("startDate+endDate="+startDate+endDate);
		return startDate + endDate; 
		
	}
	
	/**
	 * Drops the century from an MM/yyyy string by keeping characters 0–2 and 5–6, for example
	 * "03/2024" gives "03/" + "24" = "03/24". Input shorter than 7 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private String convertYY(String strDate){
		log("convertYY");

		String startDate = strDate.substring(0,3);

		String endDate= strDate.substring(5,7);

		log ("startDate+endDate="+startDate+endDate);
		return startDate + endDate; 
	}
}
