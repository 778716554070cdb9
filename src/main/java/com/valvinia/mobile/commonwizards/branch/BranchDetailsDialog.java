/*
 * Shows a full-screen dialog with the details of one branch or ATM, loaded asynchronously.
 * onCreate only sizes the window and requests the details through invocationApi; the layout is
 * inflated later, when the success callback stores the result in data and calls initDialog, which
 * binds the views, wires the buttons and fills them through updateBranchDetails. A failed request
 * shows an alert and closes the dialog once that alert is dismissed. The navigate button builds a
 * geo URI from data and asks for confirmation before launching it. The map button hands data back
 * to the hosting BranchAtmLocateActivity.
 */
package com.valvinia.mobile.commonwizards.branch;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.BranchDetails;

public class BranchDetailsDialog extends Dialog implements AdapterView.OnItemClickListener{
	/**
	 * Tag used for the verbose log line in onCreate.
	 */
	private final String TAG = "BranchDetailsActivity";
	
	private InvocationApi invocationApi;
	private ErrorHandlingManager errorHandlingManager;
	private Navigator navigator;
	
	private Context context;
	
	private ListView BD_listview;
	
	//dialog view
	private ImageButton BD_imgClose;
	private FontableButton BD_btnNavigate;
	private FontableButton BD_btnMap;
	private FontableTextView BD_txtTitle;
	private AutoResizeTextView BD_BranchDesc;
	private FontableTextView BD_BranchNum;
	private AutoResizeTextView BD_phoneSuppDesc;
	private FontableTextView BD_phoneNum;
	private FontableTextView BD_DayDesc1;
	private FontableTextView BD_BranchManegerName;
	private RelativeLayout bdPhoneRl;
	private ImageView BD_shadow_2;
	private RelativeLayout bdRlBranch_Content;
	private FontableTextView BD_OpenHoursPolicy;

	/**
	 * Kept here instead of being registered with the Dialog, so it is called only by the map
	 * button, with a null dialog argument.
	 */
	private DialogInterface.OnDismissListener onDismissListener;
		
	// data from buisness
	private String type = "Branch";
	private String branchNum;
	private BranchDetails data;
	private boolean dataLoadedFlag = false;
	
	/**
	 * context must be an Activity, and the map button later casts it to BranchAtmLocateActivity.
	 * serviceTypeCode must be non-null because updateBranchDetails calls equals on it.
	 */
	public BranchDetailsDialog(Activity context, String serviceTypeCode, String branchNum,
			InvocationApi invocationApi, ErrorHandlingManager errorHandlingManager, Navigator navigator) {
		super(context, R.style.full_screen_dialog_with_animation);
		this.context = context;
		
		this.type = serviceTypeCode;
		this.branchNum = branchNum;
		this.invocationApi = invocationApi;
		this.errorHandlingManager = errorHandlingManager;
		this.navigator = navigator;
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtils.v(TAG, "onCreateView");
		// No content view is set here, so the dialog stays empty until the request succeeds and
		// initDialog inflates the layout.
		super.onCreate(savedInstanceState);
		
		// fill the whole screen
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		
		// load data
		getBranchDetails(branchNum);
	}
	
	/**
	 * Runs only after data has been assigned, which the navigate and map handlers depend on.
	 */
	private void initDialog(BranchDetails result) {
		setContentView(R.layout.branch_details_dialog_layout);
		
		BD_imgClose = (ImageButton) findViewById(R.id.BD_imgClose);
		BD_imgClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getClose());
		BD_btnNavigate = (FontableButton) findViewById(R.id.BD_btnNavigate);
		BD_btnMap = (FontableButton) findViewById(R.id.BD_btnMap);
		
		BD_txtTitle = (FontableTextView) findViewById(R.id.BD_txtTitle);
		BD_BranchDesc = (AutoResizeTextView) findViewById(R.id.BD_BranchDesc);
		BD_BranchNum = (FontableTextView) findViewById(R.id.BD_BranchNum);
		BD_phoneSuppDesc = (AutoResizeTextView) findViewById(R.id.BD_phoneSuppDesc);
		BD_phoneNum = (FontableTextView) findViewById(R.id.BD_phoneNum);
		BD_DayDesc1 = (FontableTextView) findViewById(R.id.BD_DayDesc1);
		BD_BranchManegerName = (FontableTextView) findViewById(R.id.BD_BranchManegerName);
		
		bdPhoneRl = (RelativeLayout) findViewById(R.id.bdPhoneRl);
		BD_shadow_2 = (ImageView) findViewById(R.id.BD_shadow_2);
		bdRlBranch_Content = (RelativeLayout) findViewById(R.id.bdRlBranch_Content);
		
		BD_OpenHoursPolicy = (FontableTextView) findViewById(R.id.app_activity_open_hours_policy);
		BD_listview = (ListView) findViewById(R.id.BD_listview);
	
		// The policy text is shown only when the static data, its mutual data and the
		// humans-and-digital section all exist; otherwise the view is hidden.
		if(BD_OpenHoursPolicy != null && UserSessionData.getInstance().getStaticDataObject() != null &&
				UserSessionData.getInstance().getStaticDataObject().getMutualData() != null &&
				UserSessionData.getInstance().getStaticDataObject().getMutualData().
				getHumansAndDigital() != null){
			BD_OpenHoursPolicy.setText(
				UserSessionData.getInstance().getMutualData().getHumansAndDigital().getBranchOpeningDetails());
		}else{
			BD_OpenHoursPolicy.setVisibility(View.GONE);
		}
		
		BD_imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
			
		BD_btnNavigate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openNavigation();
			}
		});
			
		BD_btnMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BranchAtmLocateActivity) context).setShowBranchItem(data);
				dismiss();
				if(onDismissListener != null)
					onDismissListener.onDismiss(null);
			}
		});
		
		updateBranchDetails(result);
	}
	
	/**
	 * Does not call super, so the Dialog itself never reports dismissal; closing with the close
	 * button or the navigate confirmation does not reach this listener.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener){
		this.onDismissListener = onDismissListener;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	/**
	 * The result arrives in the callback, not as a return value. On success it is stored in data
	 * before the views are built, so the button handlers can read it.
	 */
	protected void getBranchDetails(String branchNum) {		
		DefaultCallback<BranchDetails> callback = new DefaultCallback<BranchDetails>(context, errorHandlingManager) {

			@Override
			public void onPostSuccess(BranchDetails result) {
				data = result;
				initDialog(result);
			}

			@Override
			public void onFailure(BranotecException e) {
				// Shows the alert for message code 125 and dismisses this dialog when the alert
				// closes, so no empty dialog stays on screen.
				errorHandlingManager.openAlertDialog(context, 125, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						dismiss();
					}

				});
			}

			@Override
			public void onWarning(BranchDetails result, BranotecException e) {
				// A result that comes with a warning is still shown, exactly as on success.
				onPostSuccess(result);
			}
		};
		invocationApi.getBranchesSearchInvocation().branchDetails(callback, branchNum);
	}
	
	/**
	 * Address, telephone and opening hours come as HTML and are reduced to plain text with
	 * Html.fromHtml(...).toString(). Newlines are removed from the telephone text so it stays on
	 * one line, and getFax is written into BD_phoneNum.
	 */
	private void updateBranchDetails(BranchDetails result){
		if(type.equals("Branch")){
			BD_btnNavigate.setText(context.getString(R.string.branch_navigate_btn_desc));
			BD_txtTitle.setText(result.getShemSnif());
			BD_BranchDesc.setText(Html.fromHtml(result.getAddress()).toString());
			BD_BranchNum.setText(context.getString(R.string.branch_num_desc) + " " + result.getMisparSnif());
			BD_phoneSuppDesc.setText(Html.fromHtml(result.getTelephone()).toString().replace("\n", ""));
			BD_phoneNum.setText(result.getFax());
			BD_DayDesc1.setText(addNewLine(Html.fromHtml(result.getOpeningHours()).toString()));
			BD_BranchManegerName.setText(result.getSnifManager());
		}else{
			BD_btnNavigate.setText(context.getString(R.string.atm_navigate_btn_desc));
			BD_txtTitle.setText(result.getShemSnif());
			BD_BranchDesc.setText(Html.fromHtml(result.getAddress()).toString());
		
			// ATM results keep only the title and address; every branch-only row and its
			// containers are hidden.
			BD_BranchNum.setVisibility(View.GONE);
			BD_phoneSuppDesc.setVisibility(View.GONE);
			BD_phoneNum.setVisibility(View.GONE);
			BD_DayDesc1.setVisibility(View.GONE);
			BD_BranchManegerName.setVisibility(View.GONE);
			bdPhoneRl.setVisibility(View.GONE);
			BD_shadow_2.setVisibility(View.GONE);
			bdRlBranch_Content.setVisibility(View.GONE);
		}
		// Runs for both types. getSnifServices must be non-null, and each newline-separated entry
		// becomes one row, so "A\nB" gives two rows.
		String [] values = result.getSnifServices().split("\n");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
		        R.layout.service_details_row, R.id.SCMR_dotText1, values);
		// Sets a fixed list height equal to the height of all rows, so every service shows without
		// the list scrolling by itself.
		BD_listview.setAdapter(adapter);
		
		//adjust list view height
		setListViewHegihtBasedOnChildren(BD_listview);
	}
	
	/**
	 * Inflates each row through the adapter with no recycled view and measures it with an
	 * unspecified height. The row heights are added up, and the divider height is added once
	 * between each pair of rows.
	 */
	private void setListViewHegihtBasedOnChildren(ListView listview) {
	        // Get list view adapter
	        ListAdapter listAdapter = listview.getAdapter();
	        if(listAdapter != null) {
	            // Set initialize total height
	            int totalHeight = 0;
	            // Set initialize list view item height
	            int listItemHeight = 0;
	            // Set a measure spec
	            int measureSpecHeight = View.MeasureSpec.UNSPECIFIED;
	            for(int i = 0; i < listview.getCount(); i++) {
	                // Get all list view item
	                View listItem = listAdapter.getView(i, null, listview);
	                // Set measure for list item view
	                listItem.measure(0, measureSpecHeight);
	                listItemHeight = listItem.getMeasuredHeight();
	                // Add height to total height
	                totalHeight += listItemHeight;
	            }
	            // Set layout parameter for list view
	            ViewGroup.LayoutParams layoutParams = listview.getLayoutParams();
	            // Example: 3 rows of 40 px with a 2 px divider give 120 + 2 * 2 = 124 px.
	            layoutParams.height = totalHeight + (listview.getDividerHeight() * (listview.getCount() - 1));
	            // Set list view layout parameter
	            listview.setLayoutParams(layoutParams);
	        }
	    }
	
	/**
	 * Splits on newlines and rejoins them with a newline after every piece, so "Sun\nMon" becomes
	 * "Sun\nMon\n". Because split drops trailing empty strings, "a\n\n" becomes "a\n".
	 */
	private String addNewLine(String openingHours){
		String hoursStr = "";
		
		String[] hoursArray = openingHours.split("\n");
		for(int i=0; i<hoursArray.length; i++){
			hoursStr += hoursArray[i] + "\n";
		}
		
		return hoursStr;
	}
	
	/**
	 * With latitude 32.1 and longitude 34.8, this builds "geo: 32.1,34.8?q=32.1,34.8", which both
	 * centres on the point and searches for it.
	 */
	private void openNavigation(){
		String latLongText = this.data.getLatitude() + "," + this.data.getLongitude();
		
		final String uri = "geo: "+ latLongText + "?q=" + latLongText;
		
		// Shows the confirmation text for message code 119 before leaving for the external map
		// app.
		this.showLeavingAppDialog(uri, 119);
	}
	
	/**
	 * The positive button opens uri with ACTION_VIEW and then closes the details dialog. The
	 * negative button cancels only the alert and leaves the details open.
	 */
	private void showLeavingAppDialog(final String uri,int errMessage){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		
		alertDialog.setMessage(errorHandlingManager.getErrorMessage(errMessage));
		
		alertDialog.setPositiveButton(context.getResources().getString(R.string.cashBackGoApprove), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				context.startActivity(
						new Intent(android.content.Intent.ACTION_VIEW, 
								Uri.parse(uri)));
				dismiss();
			}
		});
  
		alertDialog.setNegativeButton(context.getResources().getString(R.string.cashBackCancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
	
		alertDialog.show();            
	}
}
