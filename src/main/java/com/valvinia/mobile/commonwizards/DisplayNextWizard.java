package com.valvinia.mobile.commonwizards;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * Starts the wizards swap once the preceding animation ends.
 */
public final class DisplayNextWizard implements Animation.AnimationListener {
    private boolean mCurrentView;
    private RelativeLayout firstLayout,firstSubLayout,secondLayout;
    private SwapWizards.SwapWizardCallBack swapWizardCallBack;
    
    /**
     * {@link DisplayNextWizard} CTOR.
     * 
     * @param currentView
     *            indicates which view should be first
     */
    public DisplayNextWizard(SwapWizards.SwapWizardCallBack swapWizardCallBack,boolean currentView, RelativeLayout firstLayout,RelativeLayout firstSubLayout,RelativeLayout secondLayout) {
        mCurrentView = currentView;
        this.firstLayout=firstLayout;
        this.firstSubLayout=firstSubLayout;
        this.secondLayout=secondLayout;
        this.swapWizardCallBack=swapWizardCallBack;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Post a new Runnable with the "swap cards" code to the Queue
         firstLayout.post(new SwapWizards(swapWizardCallBack,mCurrentView, firstLayout,firstSubLayout,secondLayout));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        
    }
}
