/*
 * Lets the user pick a withdrawal amount in steps of 100 with plus and minus buttons, starting at
 * 100. onCreateViewInit inflates one of two layouts, wires the buttons and loads two sound pools;
 * initFieldsData then supplies the minimum and maximum from the start object. A tap changes the
 * amount once through the click listener, while holding a button runs a runnable every 500 ms
 * through a Handler that both touch listeners share through mHandler and mRepeated. The amount
 * lives only as text in the quantity view, which getQuantity parses and getTransferToSchum
 * returns.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.MeshihaLeloKartisStart;

/**
 * Cash withdrawal wizard step: choosing the amount.
 * 
 */
public class CashWithdrawalOtherStep2 extends AbstractWizardStep implements DialogInterface.OnDismissListener 
{	
		
		private ImageButton CWOS2_imgPlus;
		private ImageButton CWOS2_imgMinus;
		private FontableTextView CWOS2_txtQuantity;
		/**
		 * Upper bound for the amount, set only by initFieldsData; it stays 0 until that call, so
		 * the enable checks compare against 0 before then.
		 */
		private int maxQuantity;
		private int minQuantity;
		/**
		 * Step added or removed per tap or per repeat tick; START_AMOUNT is both the initial value
		 * and what getQuantity reports when the text is empty.
		 */
		private final int INCREASE_AMOUNT = 100;
		private final int START_AMOUNT = 100;
		/**
		 * Shared by both touch listeners: a non-null handler means a hold is in progress, and the
		 * repeat runnables stop as soon as it is nulled. mRepeated records whether any repeat tick
		 * ran during the current press.
		 */
		private Handler mHandler;
		private boolean mRepeated;
		private ScrollView CWOS2_ScrollView;
		private boolean isFirstTime;
		
		private Context context;
		private SoundPool upSound;
		private int downExposion;
		private SoundPool downSound;
		private int upExposion;
		private View CWOS2_includePicker;
		
		public CashWithdrawalOtherStep2()
		{

		}
		
		@Override
		public View onCreateViewInit(LayoutInflater inflater, ViewGroup container)
		{
			log("onCreateView");
			if (container == null) {
	            return null;
	        }
			
			View view = null;
			// Builds whose application id equals this string get an alternate layout; both layouts
			// need every id looked up below, or the casts and calls that follow fail.
			if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID) ){
				view = inflater.inflate(R.layout.cash_withdrawal_other_step_2_beonline,container, false);
			}else{
				view = inflater.inflate(R.layout.cash_withdrawal_other_step_2,container, false);
			}
			
			CWOS2_includePicker = view.findViewById(R.id.CWOS2_includePicker);
			CWOS2_imgPlus = (ImageButton)CWOS2_includePicker.findViewById(R.id.CPML_imgPlus);
			CWOS2_imgMinus = (ImageButton)CWOS2_includePicker.findViewById(R.id.CPML_imgMinus);
			CWOS2_txtQuantity = (FontableTextView) CWOS2_includePicker.findViewById(R.id.CPML_txtQuantity);
			
			View textView = view.findViewById(R.id.CWOS2_txtOther);
			ViewCompat.setLabelFor(textView, CWOS2_txtQuantity.getId());
			
			// The amount starts at START_AMOUNT, so the minus button starts disabled, while the
			// plus button starts enabled whatever maxQuantity is.
			CWOS2_imgMinus.setEnabled(false);
			setQuantity(START_AMOUNT);
			context = inflater.getContext();
			// If the view is created again, the previous sound pools are released before new ones
			// replace them.
			if (upSound != null) upSound.release();
			if (downSound != null) downSound.release();
			upSound = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
			upExposion = upSound.load(context, R.raw.up, 1);
			
			downSound = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
			downExposion = downSound.load(context, R.raw.down, 1);
			
			CWOS2_ScrollView = (ScrollView) view.findViewById(R.id.CWOS2_ScrollView);
			
			isFirstTime = true; 
			
			CWOS2_imgMinus.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					decreaseQuantity();
				}
			});
			
			// The minus button's spoken description joins two session accessibility strings with a
			// period; the plus button below is built the same way.
			String strMinus = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSubtract();
			strMinus = strMinus + "." + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHundred();
			CWOS2_imgMinus.setContentDescription(strMinus);
			
			CWOS2_imgPlus.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					IncreaseQuantity();
				}
			});
			
			String strPlus = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getAdd();
			strPlus = strPlus + "." + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHundred();
			CWOS2_imgPlus.setContentDescription(strPlus);
			
			// Holding the button keeps decreasing the amount until the minimum is reached
			CWOS2_imgMinus.setOnTouchListener(new View.OnTouchListener() 
			{
				
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					log("onTouch CWMS2_imgMinus");
					switch(event.getAction()) 
					{
				       // Returning false after scheduling lets the button's normal click handling
				       // continue, so a quick tap still changes the amount once through the click
				       // listener; the first repeat tick comes only after 500 ms.
				       case MotionEvent.ACTION_DOWN:
				    	log("ACTION_DOWN");
				    	mHandler = new Handler();
				    	mRepeated = false;
				    	mHandler.postDelayed(mActionDecreaseQuantity, 500);
				        break;
				        
				       case MotionEvent.ACTION_UP:
				       case MotionEvent.ACTION_CANCEL:
				    	log("ACTION_UP");
				        // A null handler means the repeat already stopped at the bound, so the
				        // release is consumed and no extra click step follows.
				        if (mHandler == null) return true;
				        mHandler.removeCallbacks(mActionDecreaseQuantity);
				        mHandler = null;
				        // After at least one repeat tick the release is consumed and the pressed
				        // state cleared by hand, so the click listener adds no further step.
				        // Example: held for 1.2 s, ticks at 500 and 1000 ms give two decrements
				        // and no click.
				        if (mRepeated)
				        {
				        	v.setPressed(false);
				        	return true;
				        }
				        break;
				        
				       default:
				    	   break;
				            
				    }
				    return false;
				}
				
				// Reschedules itself before changing the amount so ticks stay 500 ms apart; once
				// the amount equals minQuantity it cancels itself and clears mHandler.
				Runnable mActionDecreaseQuantity  = new Runnable() 
				{
				    @Override
				    public void run() 
				    {
				    	log("run");
				        if (mHandler != null) 
				        {
				        	mRepeated = true;
				        	mHandler.postDelayed(this, 500);
				            decreaseQuantity();
				            
				            // getQuantity() is unboxed here, so the comparison is by value.
				            if (getQuantity() == minQuantity) 
				            {
				            	mHandler.removeCallbacks(mActionDecreaseQuantity);
				                mHandler = null;
				            }
				            
				        }
				    }
				};
			       
			});
			
			// Holding the button keeps increasing the amount until the maximum is reached
			CWOS2_imgPlus.setOnTouchListener(new View.OnTouchListener() 
			{
				
				@Override
				public boolean onTouch(View v, MotionEvent event) 
				{
					log("onTouch CWMS2_imgPlus");
						
					switch(event.getAction()) 
					{
				       case MotionEvent.ACTION_DOWN:
				    	log("ACTION_DOWN");
				        // Same scheme as the minus button, sharing mHandler and mRepeated with it.
				        mHandler = new Handler();
				        mRepeated = false;
				        mHandler.postDelayed(mActionIncreaseQuantity, 500);
				       
				        break;
				        
				       case MotionEvent.ACTION_UP:
				       case MotionEvent.ACTION_CANCEL:
				    	log("ACTION_UP");
				        if (mHandler == null) return true;
				        mHandler.removeCallbacks(mActionIncreaseQuantity);
				        mHandler = null;
				        if (mRepeated)
				        {
				        	v.setPressed(false);
				        	return true;
				        }
				        break;
				        
				       default:
				    	   break;
				            
				    }
				    return false;
				}
				
				Runnable mActionIncreaseQuantity  = new Runnable() 
				{
				    @Override
				   public void run() 
				   {
				    	log("run");
				        if (mHandler != null) 
				        {
				        	mRepeated = true;
				        	mHandler.postDelayed(this, 500);
				            IncreaseQuantity();
				            
				           // Stops at maxQuantity the same way the minus repeat stops at
				           // minQuantity.
				           if (getQuantity() == maxQuantity) 
				           {
				            	mHandler.removeCallbacks(mActionIncreaseQuantity);
				                mHandler = null;
				            }
				            
				        }
				    }
				};
			       
			});
									
			return view;
		}
		
		
		public void onDismiss(DialogInterface dialog)
		{
			log("onDismiss");
		}

			
	    @Override
	    public void onReenterStep()
	    {
	    	log("onReenterStep");
	    }
	    
	    
	    @Override
	    public boolean onFinishStep() 
	    {
	    	log("onFinishStep");
	    	return true;
	    }	    
	    
	    
		public void initFieldsData(MeshihaLeloKartisStart meshihaLeloKartisStart)
	    {
	    	log("initFieldsData");
	    	
	    	// Both bounds arrive as strings; text that is not an integer makes parseInt throw
	    	// NumberFormatException. This has to run before the buttons are used, or both bounds
	    	// are 0.
	    	maxQuantity = Integer.parseInt(meshihaLeloKartisStart.getMax());
    		minQuantity = Integer.parseInt(meshihaLeloKartisStart.getMin());
	    }
	    
	    
	    private void IncreaseQuantity()
	    {
	    	// Adds one step to the displayed value, then sets each button's enabled state by
	    	// comparing the new value to its bound. Example with min 100 and max 300: 100 to 200
	    	// enables both buttons, 200 to 300 disables plus.
	    	setQuantity(getQuantity() + INCREASE_AMOUNT);
	    	
			if (getQuantity() == maxQuantity)
			{
				CWOS2_imgPlus.setEnabled(false);				
			}
			else 
			{
				CWOS2_imgPlus.setEnabled(true);
			}
			
			if (getQuantity() == minQuantity) 
			{
				CWOS2_imgMinus.setEnabled(false);
			}
			else 
			{
				CWOS2_imgMinus.setEnabled(true);
			}
			
			// The new amount is announced as plain digits through the accessibility manager.
			BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), getQuantity() + "");
	    }
	    
	    
	    private void decreaseQuantity()
	    {
	    	// Mirrors IncreaseQuantity: subtracts one step, then applies the same two bound
	    	// checks. Example with min 100: 200 to 100 disables minus and enables plus.
	    	setQuantity(getQuantity() - INCREASE_AMOUNT);
	    	
			if (getQuantity() == maxQuantity) 
			{
				CWOS2_imgPlus.setEnabled(false);
			}
			else 
			{
				CWOS2_imgPlus.setEnabled(true);
			}
			
			if (getQuantity() == minQuantity) 
			{
				CWOS2_imgMinus.setEnabled(false);
			}
			else 
			{
				CWOS2_imgMinus.setEnabled(true);
			}
			
			BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), getQuantity() + "");
			
	    }
	    
	    public Integer getQuantity()
	    {
	    	// The text view is the only store of the amount: empty text reads as START_AMOUNT, and
	    	// text that is not an integer makes Integer.valueOf throw NumberFormatException.
	    	if (CWOS2_txtQuantity.getText().toString().equals(""))
	    	{
	    		return START_AMOUNT;
	    	}
	    	else 
	    	{
	    		return Integer.valueOf(CWOS2_txtQuantity.getText().toString());
	    	}
	    }
	    
	    public void setQuantity(String checkQuantity)
	    {
    		// Writes the text as given, with no bound check and no button-state update.
    		CWOS2_txtQuantity.setText(checkQuantity);
	    }
	    
	    public void setQuantity(Integer quantity)
	    {
	    	CWOS2_txtQuantity.setText(quantity.toString());
	    }
	    
	    public String getTransferToSchum()
        {
        	// Returns the current amount as decimal digits, read back from the text view.
        	return getQuantity().toString();
        }
	    
	    
}
