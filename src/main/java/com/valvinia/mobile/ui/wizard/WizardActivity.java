package com.valvinia.mobile.ui.wizard;

import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.valvinia.mobile.ui.BranotecActivity;

/**
 * Wizard in which each ViewFlipper child is a step. The next and prev buttons are fetched once in
 * onCreate, right after BranotecActivity.onCreate; a button not available then gets no listener.
 */
public abstract class WizardActivity extends BranotecActivity {
    /**
     * Index displayed before the most recent changeFlipper, and 0 until the first change.
     */
    private int previous;

    /**
     * abstract method that should return the next button
     * 
     * @return next button
     */
    protected abstract View getNextClickable();

    /**
     * template method: return the previous button
     */
    protected View getPrevClickable() {
        return null;
    }

    /**
     * template method: return the cancel button
     */
    protected View getCancelClickable() {
        return null;
    }

    /**
     * template method: return the close button
     */
    protected View getCloseClickable() {
        return null;
    }

    /**
     * Template method: This is invoked before showing the next view.
     * 
     * @return true if can show the next view
     */
    protected boolean beforeShowNext() {
        return true;
    }

    /**
     * Abstract method that should be implemented by the wizard and must return
     * the ViewFlipper object of the wizard window
     * 
     * @return the ViewFlipper the holds the Next/Prev Views
     */
    protected abstract ViewFlipper getViewFlipper();

    /**
     * Template method of the wizard. Can be implemented by the wizard window.
     * This method will be called when next/prev buttons are clicked.
     */
    protected void onStepChanged() {
    }

    /**
     * Abstract method. Should be implemented by the wizard. Should supply the
     * current index of the wizard framework
     * 
     * @return the current index of the wizard framework
     */
    protected abstract int getCurrentStepIndex();

    /**
     * Implementation of a template method. called when prev button is clicked.
     */
    public void prev() {
        // On the first step calculatePrev returns the current index, so prev does nothing there.
        // Going back is never vetoed by beforeShowNext.
        int prevCount = calculatePrev();
        if (prevCount != getCurrentStepIndex()) {
            changeFlipper(prevCount);
            updateClickables();
            this.onStepChanged();
        }
    }

    /**
     * Calculate the next index using the ViewFlipper: the displayed child + 1,
     * or the displayed child itself if it is the last one
     * 
     * @return the next index
     */
    protected int calculateNext() {
        ViewFlipper viewFlipper = getViewFlipper();
        int current = viewFlipper.getDisplayedChild();
        // On the last child the current index comes back, so next() stays put but still refreshes
        // the buttons and calls onStepChanged.
        if (current != (viewFlipper.getChildCount() - 1))
            return current + 1;
        return current;
    }

    /**
     * Template method. Changes the current flipped view with the given index
     * 
     * @param newCurrent
     *            index of the next view to display
     */
    protected void changeFlipper(int newCurrent) {
        ViewFlipper viewFlipper = getViewFlipper();
        int current = viewFlipper.getDisplayedChild();
        // Records the index being left before switching. A newCurrent equal to current falls
        // through to setDisplayedChild with the same index.
        previous = current;
        if (current == newCurrent - 1)
            viewFlipper.showNext();
        else if (current == newCurrent + 1)
            viewFlipper.showPrevious();
        else
            viewFlipper.setDisplayedChild(newCurrent);
    }

    /**
     * Calculate the previous index using the ViewFlipper: the displayed child - 1,
     * or 0 if the first child is displayed
     * 
     * @return the previous index
     */
    protected int calculatePrev() {
        int current = getViewFlipper().getDisplayedChild();
        if (current != 0)
            return current - 1;
        return current;
    }

    /**
     * Template method. Called to updated the state of the prev and next buttons
     * according to the current flipper index. Disables buttons that cant be
     * clicked
     */
    protected void updateClickables() {
        ViewFlipper viewFlipper = getViewFlipper();
        View nextClickable = getNextClickable();
        View prevClickable = getPrevClickable();
        if (nextClickable != null) {
            // Next is disabled on the last child and prev on the first, so with a single child
            // both are disabled.
            if (viewFlipper.getDisplayedChild() == (viewFlipper.getChildCount() - 1))
                nextClickable.setEnabled(false);
            else
                nextClickable.setEnabled(true);
        }
        if (prevClickable != null) {
            if (viewFlipper.getDisplayedChild() == 0)
                prevClickable.setEnabled(false);
            else
                prevClickable.setEnabled(true);
        }
    }

    /**
     * Implementation of a template method. called when next button is clicked.
     */
    protected void next() {
        // A false result leaves the step, the buttons and onStepChanged untouched.
        boolean canShowNext = beforeShowNext();
        if (canShowNext) {
            int newCurrent = this.calculateNext();
            this.changeFlipper(newCurrent);
            // after state change ==> update clickables
            updateClickables();
            // on state change event
            this.onStepChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View nextClickable = getNextClickable();
        final View prevClickable = getPrevClickable();
        if (nextClickable != null)
            nextClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    next();
                }
            });
        if (prevClickable != null)
            prevClickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    prev();
                }
            });
        // Run once here. The child count at this moment decides the button states until the first
        // step change.
        updateClickables();
    }
    
    public int getPrevious() {
        return previous;
    }
}
