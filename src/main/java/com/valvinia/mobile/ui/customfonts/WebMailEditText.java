/*
 * An edit field that reports keyboard events to one registered EditTextKeyboardListener. Any
 * change to its text is reported as the keyboard showing, and a Back key seen before the input
 * method handles it is reported as the keyboard hiding. Each constructor installs the text
 * watcher, so the listener can be set at any time afterwards.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.valvinia.mobile.ui.customlisteners.EditTextKeyboardListener;

public class WebMailEditText extends FontableEditText {

    /**
     * Only one listener is held. Setting another replaces it, and null stops both callbacks.
     */
    private EditTextKeyboardListener mListener;

    public WebMailEditText(Context context) {
        super(context);
        initWatcer();
    }

    public WebMailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWatcer();
    }

    public WebMailEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWatcer();
    }

    @Override
    public void setOnKeyboardListener(EditTextKeyboardListener eventListener){
        mListener=eventListener;
    }

    private void initWatcer(){
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, including programmatic setText calls, so onKeyboardShow
                // can arrive many times while the keyboard stays open.
                if(mListener!=null){
                    mListener.onKeyboardShow();
                }            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean res;
        // Back is seen here before the input method handles it. Returning false leaves the event
        // unhandled, so the keyboard still closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if(mListener!=null){
                mListener.onKeyboardHide();
            }
            res = false;
        }else{
            res = super.onKeyPreIme(keyCode, event);
        }
        return res;
    }





}
