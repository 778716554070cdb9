/*
 * Connects a quantity text field to plus and minus image buttons found inside a given view. A tap
 * changes the number by the click step. Holding a button starts a repeating Handler task that
 * changes it by the hold step once every hold interval until the button is released. Each change
 * rewrites the text, updates which buttons are enabled and sends the new value as an accessibility
 * announcement. In start-as-maximum mode the range runs from zero up to the start amount.
 */
package com.valvinia.mobile.ui.custom;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableEditText;

public class PlusMinusEditView implements View.OnClickListener, View.OnTouchListener {

    private FontableEditText txtQuantity;
    private ImageButton btnImgPlus;
    private ImageButton btnImgMinus;

	private static final int DEFAULT_START_AMOUNT = 0;
	private static final int DEFAULT_INCREASE_AMOUNT_CLICK = 100;
	private static final int DEFAULT_INCREASE_AMOUNT_HOLD = 500;

    private int minQuantity = DEFAULT_START_AMOUNT;
    private int maxQuantity = DEFAULT_START_AMOUNT;
    private int increaseAmountHold =  DEFAULT_INCREASE_AMOUNT_HOLD;
	private int increaseAmountClick = DEFAULT_INCREASE_AMOUNT_CLICK;
	private boolean isStartAmountMax = false;

    private Handler mHandler;

    /**
     * Reschedules itself first, then steps down by the hold amount without passing minQuantity.
     * With min 0 and hold 500, a value of 700 goes to 200 and then to 0. At that point the repeat
     * is cancelled and mHandler is cleared.
     */
    Runnable mActionDecreaseQuantity = new Runnable() {
        @Override
        public void run() {
            if(mHandler != null) {
                mHandler.postDelayed(this, increaseAmountHold);
                increaseQuantity(-Math.min(increaseAmountHold, getQuantity() - minQuantity));
                if (getQuantity() <= minQuantity) {
                    mHandler.removeCallbacks(mActionDecreaseQuantity);
                    mHandler = null;
                }
            }
        }
    };

    /**
     * Steps up by the hold amount on each tick. It stops by itself only in start-as-maximum mode,
     * once the quantity reaches maxQuantity.
     */
    Runnable mActionIncreaseQuantity = new Runnable() {
        @Override
        public void run() {
            if(mHandler != null)
            {
                mHandler.postDelayed(this, increaseAmountHold);
				increaseQuantity(increaseAmountHold);
				if(isStartAmountMax && getQuantity() >= maxQuantity){
					mHandler.removeCallbacks(mActionIncreaseQuantity);
					mHandler = null;
				}
			}
        }
    };

	public PlusMinusEditView(View v){
		this(v, DEFAULT_START_AMOUNT, DEFAULT_INCREASE_AMOUNT_CLICK, DEFAULT_INCREASE_AMOUNT_HOLD);
	}

	/**
	 * The delegated constructor has already put the start amount in the field. This constructor
	 * then turns that amount into the upper bound and resets the lower bound to zero, so minus
	 * starts enabled and plus starts disabled.
	 */
	public PlusMinusEditView(View v,int startAmount,boolean isStartAmountMax){
		this(v, startAmount, DEFAULT_INCREASE_AMOUNT_CLICK, DEFAULT_INCREASE_AMOUNT_HOLD);
		this.isStartAmountMax = isStartAmountMax;
		if(isStartAmountMax){
			minQuantity = DEFAULT_START_AMOUNT;
			maxQuantity = startAmount;
			btnImgMinus.setEnabled(true);
			btnImgPlus.setEnabled(false);
		}
	}

	public PlusMinusEditView(View v, int startAmount, int increaseAmountClick) {
		this(v, startAmount, increaseAmountClick, DEFAULT_INCREASE_AMOUNT_HOLD);
	}

	/**
	 * The start amount becomes minQuantity. The three views must exist under v with these ids,
	 * because initAmountPicker uses them at once.
	 */
	public PlusMinusEditView(View v, int startAmount, int increaseAmountClick, int increaseAmountHold) {
        this.minQuantity = startAmount;
		this.increaseAmountHold =  increaseAmountHold;
		this.increaseAmountClick = increaseAmountClick;
		
		btnImgPlus = (ImageButton)v.findViewById(R.id.CPML_imgPlus);
        btnImgMinus = (ImageButton)v.findViewById(R.id.CPML_imgMinus);
        txtQuantity =  (FontableEditText)v.findViewById(R.id.CPML_txtQuantity);
        initAmountPicker();
    }
    
    private void initAmountPicker(){
        // decrease button should be disable by default
        btnImgMinus.setEnabled(false);

        // The field starts at minQuantity, which is why minus begins disabled.
        setQuantity(minQuantity);

        btnImgMinus.setOnClickListener(this);
        btnImgPlus.setOnClickListener(this);

        btnImgMinus.setOnTouchListener(this);
        btnImgPlus.setOnTouchListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.CPML_imgPlus) {
			increaseQuantity(increaseAmountClick);
        } else if (id == R.id.CPML_imgMinus) {
			increaseQuantity(-increaseAmountClick);
        }
    }

    /**
     * Returning false lets the button's own touch handling, including its click listener, still
     * run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Runnable runnable;
        int eventInt = event.getAction();
        if(v.getId() == R.id.CPML_imgMinus){
            runnable = mActionDecreaseQuantity;
        }
        else{
            runnable = mActionIncreaseQuantity;
        }

        switch (eventInt){
            case MotionEvent.ACTION_DOWN: {
                // start repeating after the hold delay
                mHandler = new Handler();
                // The first hold step comes only after one full hold interval, so a quick tap gets
                // the click step alone.
                mHandler.postDelayed(runnable, increaseAmountHold);
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // long click is over - remove the callbacks
                if (mHandler == null) return true ;
                mHandler.removeCallbacks(runnable);
                mHandler = null;
                break;
            }
        }

        return false;
    }

    public String getAmount(){
    	return txtQuantity.getText().toString();
    }
    
    public int getMinAmount(){
    	return minQuantity;
    }

	/**
	 * Parses the field text; empty or non-numeric text makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public int getQuantity(){
		return Integer.valueOf(txtQuantity.getText().toString());
	}

	public void setQuantity(int checkQuantity){
		txtQuantity.setText(String.valueOf(checkQuantity));
	}

    /**
     * A negative amount decreases the value. Minus is enabled only above minQuantity. Plus is
     * re-evaluated only in start-as-maximum mode and otherwise keeps its state.
     */
    private void increaseQuantity(int amount) {
        setQuantity(getQuantity() + amount);
        btnImgMinus.setEnabled(getQuantity() > minQuantity );
		if(isStartAmountMax){
			btnImgPlus.setEnabled(getQuantity() < maxQuantity);
		}
        BankAccessabilityManager.getInstance().sendAnnouncement(txtQuantity.getContext(), getQuantity()+"");
    }

   public EditText getEditText(){
	   return txtQuantity;
   }
}
