/*
 * Hosts a multi-step wizard: subclasses supply the fragments, the header and the finish action,
 * and this activity stacks the fragments in a view flipper, shows one at a time and drives a
 * progress bar. At creation it builds one Step per fragment from @MicroStep field counts and hands
 * the steps to a StepsManager. The StepsManager reports covered weight back through the
 * IUiProgressManager callbacks. Fragments call next to advance once the current step is done,
 * which runs onStepDone; back moves the index and flipper down without touching progress. It also
 * shows and dismisses two kinds of loading dialog.
 */
package com.valvinia.mobile.ui.newwizard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.google.inject.Inject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import roboguice.activity.RoboFragmentActivity;

public abstract class WizardBaseActivity extends RoboFragmentActivity implements IUiProgressManager {

	public final String TAG = getClass().getSimpleName();

	@Inject
	private ErrorHandlingManager mErrorManager;
	@Inject
	private InvocationApi mInvocationApi;
	private RelativeLayout mMainLayoutContainer;
	private ViewFlipper mViewFlipper;
	private ImageButton mButtonClose;
	private FontableButton mButtonNext,mButtonPrevious;
	private ProgressBar mProgressBar;
	private FontableTextView mTextHeader;
	private String mHeaderTextString;
	private int mCurrentFragment;
	private int mLastFragment;
	private LoadingDialog mRedLoadingDialog;
	private Dialog mBlackLoadingDialog;
	public static enum  DialogType { RED, BLACK };
	
	protected  List<WizardBaseFragment> mFragmentsList;
	protected StepsManager mStepsManager;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: views must be found before listeners are set, the subclass fragments must
		// exist before init sizes the progress bar from them, and loadFragments adds them to the
		// flipper last.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wizard_base_layout);
		mHeaderTextString = getWizardHeader();
		initUIComponents();
		setButtonsActions();
		onWizardCreate(savedInstanceState);
		mFragmentsList = initWizradFragments();
		init();
		loadFragments();
	}
	
	
	/**
	 * update progress bar 
	 */
	@Override
	public void updateProgressBar(int threshhold, int delta) { 
		// Sets progress to the given value only; delta is not applied.
		mProgressBar.setProgress(threshhold);
	}
	
	@Override
	public void setProgressBar(int coveredSteps) { 
		// Receives the StepsManager's covered weight, on the same scale as the maximum set in
		// init.
		mProgressBar.setProgress(coveredSteps);
	}
	
	@Override
	public void onStepDone() {
		// The index moves first so that the header and the StepsManager both see the new step.
		mCurrentFragment++;
		//this is the last step
		if(mCurrentFragment > mLastFragment) {
			// Past the last fragment the bar is filled regardless of covered weight before the
			// subclass finishes.
			mProgressBar.setProgress(mProgressBar.getMax());
			onWizardFinish();
		}
			else {
				//this step isn't last and have more steps
				//moving the next step
				setWizardHeader();
				// Marks every step before the new index done and resets the bar to their summed
				// weight.
				mStepsManager.next(mCurrentFragment);
				mViewFlipper.showNext();
			}
	}
	
	public ErrorHandlingManager getErrorManager(){
		return mErrorManager;
	}
	
	public InvocationApi getInvocationApi() {
		return mInvocationApi;
	} 
	
	public final <T> void next(T data) {	
		// Advancing is refused from the last fragment and while the current step still has
		// unfinished micro steps, as decided by StepsManager.isDone.
		if(mCurrentFragment < mLastFragment) {
			if(mStepsManager.isDone(mCurrentFragment)) {
				onStepDone();
			} 
		}
	}
	
	public final void back() {
		// Going back leaves the progress bar and step state as they were.
		if(mCurrentFragment > 0) {
			mCurrentFragment--;
			mViewFlipper.showPrevious();
		}
	 }
	 
	public final void skip(int position) {
		// Only the displayed child changes; mCurrentFragment and progress are not updated.
		WizardBaseFragment wizardstep =	mFragmentsList.get(position);
		if(wizardstep != null) 
			mViewFlipper.setDisplayedChild(position);
    }
	
	public void closeWizard() {
			finish();
			// Called after finish so that the given animations replace the default exit
			// transition.
			overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);	
	}
	
	public void showLoadingDialog(DialogType type) {
		// Any type other than BLACK shows the red dialog.
		if(type.equals(DialogType.BLACK))
			showBlackLoadingDialog();
		else
			showRedLoadingDialog();
	}
	
	public void showLoadingDialog() {
		showLoadingDialog(DialogType.RED);
	}
	
	public void dismissLoadingDialog() {
		// Each dialog is created lazily, so either one may still be null here.
		if(mRedLoadingDialog!=null && mRedLoadingDialog.isShowing())
			mRedLoadingDialog.dismiss();
		if(mBlackLoadingDialog!=null && mBlackLoadingDialog.isShowing())
			mBlackLoadingDialog.dismiss();
	}
	
	/**
	 * A new Child Activity can override this init...
	 * for get the state of the saved instance
	 * @param savedInstanceState
	 */
	protected void onWizardCreate(Bundle savedInstanceState){};
	
	/**
	 * This method get the background resource for the wizard background
	 */
	protected int getBackroundResourceId() {
		return R.drawable.sky;
	}
	
	protected abstract String getWizardHeader();
	
	protected abstract void onWizardFinish();
	
	protected abstract List<WizardBaseFragment> initWizradFragments();
	
	/**
	 * init all UI components
	 */
	private final void initUIComponents () {
		mButtonClose = (ImageButton) findViewById(R.id.btnClose);
		mButtonNext = (FontableButton) findViewById(R.id.btnNext);
		mButtonPrevious = (FontableButton) findViewById(R.id.btnPrev);
		mTextHeader =(FontableTextView) findViewById(R.id.wizardHeader);
		mViewFlipper = (ViewFlipper) findViewById(R.id.wizardBody);
		mProgressBar =(ProgressBar) findViewById(R.id.wizardProgress);
		mMainLayoutContainer = (RelativeLayout) findViewById(R.id.mainContainer);
	}

	/*
	 * a Wrapper method for setting the buttons actions (click button)
	 */
	private final void setButtonsActions(){
		// The close button finishes the wizard with a slide-down exit animation.
		mButtonClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeWizard();
			}
		});
		
		mButtonNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		
		mButtonPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
    
	/*
	 * inits every resource and member that needed for the wizard runtime
	 */
	private final void init() {
		mCurrentFragment = 0;
		// With n fragments, valid indexes run from 0 to n-1.
		mLastFragment = mFragmentsList.size() - 1;
		mStepsManager = createStepsManager();
		// The maximum equals the StepsManager's total weight, so covered weights map directly onto
		// the bar.
		mProgressBar.setMax(mStepsManager.getTotalWeight());
		mMainLayoutContainer.setBackgroundResource(getBackroundResourceId());
	}
	
	/*
	 * builds a step per fragment; the number of micro steps is the
	 * count of the fragment's fields annotated with @MicroStep
	 */
	private StepsManager createStepsManager() {
		final List<Step> steps = new ArrayList<Step>();
		
		for(WizardBaseFragment fragment : mFragmentsList) {
			int counter = 0;
			final Class<?> clazz = fragment.getClass();
			// getDeclaredFields sees only fields declared on the fragment's own class, not
			// inherited ones.
			final Field[] fields = clazz.getDeclaredFields();
			
			for(final Field field : fields){
				field.setAccessible(true);
				final Annotation[] annotations = field.getDeclaredAnnotations();
					if(annotations.length > 0 )
						for(final Annotation annotation : annotations)
							if(annotation instanceof MicroStep)
								counter++;
			}
			
			// A count of 1 still builds Step(1), which has no micro steps and so never blocks
			// next; with zero marked fields the fragment's own createStep decides.
			if(counter!=0)
				fragment.setStep(new Step(counter));
				else
					fragment.setStep(fragment.createStep());
			
			final Step step = fragment.getStep();
			steps.add(step);
		}
		// The StepsManager constructor rescales each step's factor, so step totals are final only
		// after this call.
		return new StepsManager(steps, this);
	}
	
	private final void loadFragments () {
		if (mFragmentsList != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			for (WizardBaseFragment fragment : mFragmentsList)
				ft.add(mViewFlipper.getId(), fragment);
			ft.commit();
		}
	}
	
	 protected final void setWizardHeader() {
       final WizardBaseFragment fragment = mFragmentsList.get(mCurrentFragment);  
       final String stepHeader = fragment.getWizardHeader();
       
       // A null or empty fragment header falls back to the activity header read in onCreate.
       if(TextUtils.isEmpty(stepHeader))
    	   mTextHeader.setText(mHeaderTextString);
       else 
    	   mTextHeader.setText(stepHeader); 
	}
	
	
	private void showRedLoadingDialog(){
		// Created once and reused on later calls.
		if (mRedLoadingDialog == null){
			mRedLoadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
			mRedLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					// A dismissal caused by the back key closes the whole wizard.
					if(mRedLoadingDialog.isBackPressed()) {
						finish();
						overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
					}
				}
			});
		}
		if (!mRedLoadingDialog.isShowing()){
			mRedLoadingDialog.show();
		}		
	}
	private void showBlackLoadingDialog(){
		if (mBlackLoadingDialog == null){
			mBlackLoadingDialog = new Dialog(this,  R.style.full_screen_dialog);
			// Fills the screen with bottom gravity and is made non-cancelable, so the back key
			// cannot dismiss it.
			mBlackLoadingDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			mBlackLoadingDialog.getWindow().setGravity(Gravity.BOTTOM);
			mBlackLoadingDialog.setContentView(R.layout.loading_dialog_black_layout);
			mBlackLoadingDialog.setCancelable(false);
		}
		
		if (!mBlackLoadingDialog.isShowing()){
			mBlackLoadingDialog.show();
		}			
	}

}
