/*
 * Wizard step where the user picks a withdrawal amount with plus and minus buttons, moving it in
 * steps of 100 between a minimum and a maximum that initFieldsData parses from
 * MeshihaLeloKartisMyAccntStart. The amount is stored only as the text of the quantity view:
 * getQuantity parses that text, setQuantity writes it, and getTransferToSchum returns it. A tap
 * fires onClick for a single step, while holding a button starts a Handler loop that repeats the
 * step every 500 ms until release or a bound. Both touch listeners share the mHandler and
 * mRepeated fields.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntStart;

public class CashWithdrawalMyselfStep2 extends AbstractWizardStep implements DialogInterface.OnDismissListener{

	/**
	 * Amount added or subtracted by each tap and by each repeat tick.
	 */
	private final int INCREASE_AMOUNT = 100;
	/**
	 * Amount shown when the view is first inflated.
	 */
	private final int START_AMOUNT = 100;
	/**
	 * Bounds set by initFieldsData; until then both stay at Java's default of 0.
	 */
	private int minQuantity;
	private int maxQuantity;
	private ImageButton CWMS2_imgPlus, CWMS2_imgMinus;
	private FontableTextView CWMS2_txtQuantity;
	private Context context;
	private SoundPool upSound;
	private SoundPool downSound;
	private int upExposion, downExposion;
	private boolean isFirstTime;
	/**
	 * Non-null only while a hold is in progress; the repeat runnables do nothing once it is null.
	 */
	private Handler mHandler;
	/**
	 * True once at least one repeat tick has run during the current hold, so the release can be
	 * consumed instead of becoming a click.
	 */
	private boolean mRepeated;
	private ScrollView CWMS2_ScrollView;
	private View CWMS2_includePicker;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v;
		// With no container there is no view, so no widgets or listeners are bound and the
		// quantity methods cannot be used.
		if(container == null){
			v =  null;
		}else{
			v = inflater.inflate(R.layout.cash_withdrawal_myself_step_2, container, false);

			CWMS2_includePicker = v.findViewById(R.id.CWMS2_includePicker);

			CWMS2_imgPlus = (ImageButton) CWMS2_includePicker.findViewById(R.id.CPML_imgPlus);
			CWMS2_imgMinus = (ImageButton) CWMS2_includePicker.findViewById(R.id.CPML_imgMinus);
			CWMS2_txtQuantity = (FontableTextView) CWMS2_includePicker.findViewById(R.id.CPML_txtQuantity);
			// Minus starts disabled; both button states are recomputed only after the first step.
			CWMS2_imgMinus.setEnabled(false);
			setQuantity(START_AMOUNT);
			context = inflater.getContext();
			// Releasing the pools from an earlier inflate before replacing them frees their native
			// resources.
			if(upSound != null) upSound.release();
			if(downSound != null) downSound.release();
			upSound = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
			// load returns the sound's ID within its own pool, which a later play call needs.
			upExposion = upSound.load(context,R.raw.up,1);

			downSound = new SoundPool(10,AudioManager.STREAM_MUSIC,0);
			downExposion = downSound.load(context,R.raw.down,1);

			CWMS2_ScrollView = (ScrollView)v.findViewById(R.id.CWMS2_ScrollView);

			isFirstTime = true;
			
			CWMS2_imgMinus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					decreaseQuantity();
				}
			});

			CWMS2_imgPlus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IncreaseQuantity();
				}
			});
			
			CWMS2_imgMinus.setOnTouchListener(new View.OnTouchListener() {
			
				// Repeats the decrease every 500 ms while the button is held, until the minimum is reached
				Runnable mActionDecreaseQuantity = new Runnable() {
					@Override
					public void run() {
						log("run");
						if(mHandler != null){
							mRepeated = true;
							// Reposting before the step keeps a steady 500 ms cadence; the check
							// below cancels it at the bound, e.g. with min 100 and quantity 300,
							// ticks show 200, then 100, and stop.
							mHandler.postDelayed(this, 500);
							decreaseQuantity();
							if(getQuantity() == minQuantity){
								mHandler.removeCallbacks(mActionDecreaseQuantity);
								mHandler = null;
							}
						}
					}
				};

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					log("onTouch CWMS2_imgMinus");
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						log("ACTION_DOWN");
						mHandler = new Handler();
						mRepeated = false;
						// The first repeat waits 500 ms, so a shorter press ends as a plain tap.
						mHandler.postDelayed(mActionDecreaseQuantity, 500);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						log("ACTION_UP");
						// A null handler here means the repeat already stopped at the bound, so
						// the release is consumed and no extra onClick step fires.
						if(mHandler == null) return true;
						mHandler.removeCallbacks(mActionDecreaseQuantity);
						mHandler = null;
						// After a hold the release is consumed too, so no extra click step fires.
						if(mRepeated){
							v.setPressed(false);
							return true;
						}
						break;
					}
					// Returning false lets the button still handle the touch, so a tap fires
					// onClick and takes one step.
					return false;
				}
				
			});
			
			CWMS2_imgPlus.setOnTouchListener(new View.OnTouchListener() {
				
				// Repeats the increase every 500 ms while the button is held, until the maximum is reached
				Runnable mActionIncreaseQuantity = new Runnable() {
					@Override
					public void run() {
						log("run");
						if(mHandler != null){
							mRepeated = true;
							mHandler.postDelayed(this, 500);
							IncreaseQuantity();
							if(getQuantity() == maxQuantity){
								mHandler.removeCallbacks(mActionIncreaseQuantity);
								mHandler = null;
							}
						}
					}
				};

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					log("onTouch CWMS2_imgPlus");
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						log("ACTION_DOWN");
						mHandler = new Handler();
						mRepeated = false;
						mHandler.postDelayed(mActionIncreaseQuantity, 500);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						log("ACTION_UP");
						if(mHandler == null) return true;
						mHandler.removeCallbacks(mActionIncreaseQuantity);
						mHandler = null;
						if(mRepeated){
							v.setPressed(false);
							return true;
						}
						break;
					}
					return false;
				}
			});
		}
		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		log("onDismiss");
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}

	public void initFieldsData(MeshihaLeloKartisMyAccntStart data) {
		log("initFieldsData");
		// parseInt throws NumberFormatException if either value is not a plain integer string.
		maxQuantity = Integer.parseInt(data.getMax());
		minQuantity = Integer.parseInt(data.getMin());
	}

	private void IncreaseQuantity(){
		log("IncreaseQuantity");
		// The step happens only below the maximum, e.g. max 500 and quantity 400 gives 500, and
		// the check below then disables plus.
		if(getQuantity() < maxQuantity){
			log("INCREASE_AMOUNT");
			setQuantity(getQuantity() + INCREASE_AMOUNT);
		}


		// Button states are compared with the bounds by equality after every step, whether or not
		// the amount changed.
		if(getQuantity() == maxQuantity)
			CWMS2_imgPlus.setEnabled(false);

		else
			CWMS2_imgPlus.setEnabled(true);

		if(getQuantity() == minQuantity)
			CWMS2_imgMinus.setEnabled(false);
		else
			CWMS2_imgMinus.setEnabled(true);
	}

	private void decreaseQuantity(){
		if(getQuantity() > minQuantity){
			setQuantity(getQuantity() - INCREASE_AMOUNT);
		}
		if(getQuantity() == maxQuantity)
			CWMS2_imgPlus.setEnabled(false);
		else
			CWMS2_imgPlus.setEnabled(true);

		if(getQuantity() == minQuantity)
			CWMS2_imgMinus.setEnabled(false);
		else		
			CWMS2_imgMinus.setEnabled(true);
	}

	public Integer getQuantity(){
		// Throws NumberFormatException if the view's text is not an integer.
		return Integer.valueOf(CWMS2_txtQuantity.getText().toString());
	}
	public void setQuantity(String checkQuantity) {
		CWMS2_txtQuantity.setText(checkQuantity);
	}
	public void setQuantity(Integer checkQuantity) {
		CWMS2_txtQuantity.setText(checkQuantity.toString());
	}
	
	public String getTransferToSchum() {
		return getQuantity().toString();
	}
	
}
