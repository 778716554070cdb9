package com.valvinia.commonbankappservices.dailyrate;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.Deposit;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;

import java.util.ArrayList;

public class DailyRateDepositList extends AbstractWizardStep implements DialogInterface.OnDismissListener {
	/**
	 * Callbacks to the host; onNext receives the tapped row index and the string the adapter
	 * passed with it.
	 */
	public interface onDailyRateChangeStepListener{
		public void onNext( int lineNumber , String type );
		public void onPrev();
	}
	
	
	/**
	 * Set through setOnChangeStepListener; onClickAdapter calls it directly, so it must be set
	 * before any row can be tapped.
	 */
	private onDailyRateChangeStepListener mListener;
	private ArrayList<Deposit> groupDataList = new ArrayList<Deposit>();
	/**
	 * Array copy of groupDataList handed to the adapter; rebuilt on each initFieldsData call that
	 * reaches the views.
	 */
	private Deposit[] DepositWithdrawalDetailsArray;
	private DailyRateListStep1Adapter adapter;
	private DepositsMovilutSummary depositWithdrawalListSummary;

	private FontableTextView drwlDesc;
	private ListView drwl_pikdonotList;
	private View wzdf_fyiLayout;
	private Context context;

	/**
	 * True while FYI_expandingInsideBox is shown; reset to false whenever comments are loaded.
	 */
	private boolean isFYILayoutOpen = false;
	/**
	 * Read only when the adapter is built, so setDeposite must come before initFieldsData to
	 * change the rows.
	 */
	private boolean isDeposite=false;
	
	private RelativeLayout FYI_expandingInsideBox;

	private int lineNumber;

	/**
	 * Applied by setPageTitleVisibility at the start of each initFieldsData call.
	 */
	private boolean shouldTitleBeVisible = false;
	

	@Override
	public View onCreateViewInit( LayoutInflater inflater ,ViewGroup container ) {
		View view = null;
		log( "onCreateView" );
		// With no container there is nothing to inflate into, so no view is returned and
		// initFieldsData keeps only storing data.
		if(container==null){
			return null;
		}
		
		view = inflater.inflate( R.layout.wzd_daily_rate_deposite_list , container , false );

		/** Get instances from views */
		drwl_pikdonotList = (ListView) view.findViewById( R.id.drwl_pikdonotList );
		// Plain list look: cache colour hint 0, no fading edge, scrollbar or divider, and the list
		// itself does not take focus.
		drwl_pikdonotList.setCacheColorHint( 0 );
		drwl_pikdonotList.setVerticalFadingEdgeEnabled( false );
		drwl_pikdonotList.setVerticalScrollBarEnabled( false );
		drwl_pikdonotList.setDividerHeight( 0 );
		drwl_pikdonotList.setDivider( null );
		drwl_pikdonotList.setFocusable( false );
		
		context = inflater.getContext();
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		/** FYI */
		View footerLayout = layoutInflater.inflate( R.layout.pikadonot_withdrawl_group_footer , null, false );

		wzdf_fyiLayout = footerLayout.findViewById( R.id.wzdf_fyiLayout );
		FYI_expandingInsideBox = (RelativeLayout) wzdf_fyiLayout.findViewById( R.id.FYI_expandingInsideBox );
		drwlDesc = (FontableTextView) view.findViewById( R.id.drwlDesc );

		// Added here, before initFieldsData sets the adapter below.
		drwl_pikdonotList.addFooterView( footerLayout );

		/** Setting the fields data */
		if ( depositWithdrawalListSummary != null ) {
			initFieldsData( depositWithdrawalListSummary, 0 );
		}
		
		wzdf_fyiLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				log( "onClick View" );
				log( "isFYILayoutOpen=" + isFYILayoutOpen );
				if ( isFYILayoutOpen ) {
					/** Hide */
					FYI_expandingInsideBox.setVisibility( View.GONE );

					isFYILayoutOpen = false;

				} else {
					log( "else" );

					FYI_expandingInsideBox.setVisibility( View.VISIBLE );

					log( "onClick wzdf_fyiLayout" );
					/** Scroll to the end of the new view */
					onScrollToFYI();

					isFYILayoutOpen = true;
				}
			}
		} );

		return view;
	}

	@Override
	public void onViewCreated( View view , Bundle savedInstanceState ) {
		log( "onViewCreated" );
	}

	@Override
	public void onReenterStep() {
		log( "onReenterStep" );
	}

	@Override
	public boolean onFinishStep() {
		log( "onFinishStep" );
		return true;
	}
	
	
	
	public boolean isDeposite() {
		return isDeposite;
	}

	public void setDeposite(boolean isDeposite) {
		this.isDeposite = isDeposite;
	}
	
	
	/**
	 * Fills the deposit list and the FYI footer, then selects the given line.
	 *
	 * @param data
	 * @param lineNumber
	 */
	public void initFieldsData( DepositsMovilutSummary data , int lineNumber ) {
		log( "initFieldsData" );
		// Before the views exist getView() is null and this does nothing.
		setPageTitleVisibility();
		depositWithdrawalListSummary = data;
		// Only stores the data until onCreateViewInit has found both views; it fills them from it.
		if ( drwl_pikdonotList == null || drwlDesc == null ) {
			return;
		}

		/** Config the adapter */
		groupDataList = data.getSavingsEntries();
		if ( groupDataList != null ) {
			DepositWithdrawalDetailsArray = new Deposit[groupDataList.size()];
			for ( int i = 0; i < groupDataList.size(); i++ ) {
				DepositWithdrawalDetailsArray[i] = groupDataList.get( i );
			}
		}else {
			DepositWithdrawalDetailsArray = new Deposit[0];
		}

	
			
		// A new adapter on each call, so any selection kept by the previous adapter is lost.
		adapter = new DailyRateListStep1Adapter( context, this , DepositWithdrawalDetailsArray , isDeposite );
		drwl_pikdonotList.setAdapter( adapter );
		drwl_pikdonotList.setItemsCanFocus( true );

		
		/** Set the FYI content */
		if(data.getCommentsList()!=null && !data.getCommentsList().isEmpty()){
			// Each comment ends with a newline; comments "A" and "B" give "A\nB\n".
			String allComments="";
			for (Comment comment : data.getCommentsList() ) {
				allComments+=comment.getText().toString()+"\n";
			}
			
			/** Show FYI Layout if there are comments, collapsed */
			RelativeLayout FYI_Layout = (RelativeLayout) wzdf_fyiLayout.findViewById( R.id.FYI_Layout );
			FontableTextView FYI_txtFyiContent = (FontableTextView) wzdf_fyiLayout.findViewById( R.id.FYI_txtFyiContent );
			FYI_Layout.setVisibility( View.VISIBLE );
			isFYILayoutOpen=false;
			FYI_expandingInsideBox.setVisibility( View.GONE );
			FYI_txtFyiContent.setText(allComments);
		}
		// Scrolls the list so the given row index is shown.
		drwl_pikdonotList.setSelection(lineNumber);
	}
	
	public void setOnChangeStepListener( onDailyRateChangeStepListener eventListener ){
		mListener = eventListener;
	}

	
	public void onClickAdapter( int lineNumber , String pikadonNumber ){
		log( "onClickAdapter" );
		this.lineNumber = lineNumber;
		mListener.onNext( lineNumber , pikadonNumber );
	}
	
	/**
	 * Reads the adapter's selection, so initFieldsData must have built the adapter first.
	 */
	public int getSelectedLineNumber(){
		return adapter.getSelectedLineNumber();
	}
	

	public int getLineNumber() {
		return lineNumber;
	}

	public String getChosenDeposit() {
		return "";
	}

	
	public void onScrollToFYI() {
		log( "onScrollToFYI" );
		// Posted with a 100 ms delay so the scroll runs after the newly shown box has been laid
		// out.
		drwl_pikdonotList.postDelayed( new Runnable() {
			@Override
			public void run() {
				log( "run" );
				// getCount() includes the footer, so this targets the very end of the list, below
				// the FYI box.
				drwl_pikdonotList.setSelection( drwl_pikdonotList.getCount() );
				drwl_pikdonotList.smoothScrollToPosition(drwl_pikdonotList.getCount());
			}
		} , 100 );
	}
	
	
	private void setPageTitleVisibility() {
		// Any exception is printed and dropped; e.g. a layout without drwl_Title makes
		// findViewById return null and the call throws.
		try {
			int titleVisibility = shouldTitleBeVisible ? View.VISIBLE : View.GONE;
			if (getView() != null) {
				getView().findViewById( R.id.drwl_Title ).setVisibility(titleVisibility);
			}
		} catch (Exception ignored) {
			ignored.printStackTrace();
		}
	}

	public void setShouldTitleBeVisible(boolean val) {
		shouldTitleBeVisible = val;
	}
}
