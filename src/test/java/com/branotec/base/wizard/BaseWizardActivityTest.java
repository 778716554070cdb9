package com.branotec.base.wizard;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleRegistry;
import androidx.viewbinding.ViewBinding;

import com.branotec.base.wizard.base.ui.BaseWizardActivity;
import com.branotec.base.wizard.base.ui.BaseWizardFragment;
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModel;
import com.branotec.base.wizard.base.viewModel.BaseWizardViewModelShared;
import com.branotec.base.wizard.config.WizardButtonConfig;
import com.branotec.base.wizard.config.WizardButtonsViewConfig;
import com.branotec.base.wizard.config.WizardConfigFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-step wizard: it opens on its first step, wizardNext shows the second step in the steps
 * container, and wizardNext on the last step ends the wizard with ENDED_OK and finishes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseWizardActivityTest {

    /** Screens open under BankApp once the app is pointed at the bank server stand-in with its static data. */
    @org.junit.Before
    public void loadAppStatics() throws Exception {
        com.branotec.bl.features.common.AppStatics.load();
    }

    @org.junit.After
    public void clearAppStatics() {
        com.branotec.bl.features.common.AppStatics.clear();
    }

    public static class SharedVM extends BaseWizardViewModelShared {
    }

    public static class StepVM extends BaseWizardViewModel<String> {
        @Override
        public void stepFetchData() {
            stepSetData("loaded");
        }
    }

    public static class Step extends BaseWizardFragment<ViewBinding, String, StepVM, SharedVM> {
        final List<Wizard.Step.State> states = new ArrayList<>();
        String shown;
        WizardConfigFragment config = new WizardConfigFragment();

        public Step() {
            super(StepVM.class, SharedVM.class);
        }

        @Override
        protected WizardConfigFragment onStepConfigRequest() {
            return config;
        }

        @Override
        public ViewBinding onStepBindingRequest(LayoutInflater inflater, ViewGroup container) {
            FrameLayout root = new FrameLayout(container.getContext());
            return () -> root;
        }

        @Override
        public void onStepDoViewModelOperations() {
        }

        @Override
        public void onStepDisplayData(String obj) {
            shown = obj;
        }

        @Override
        protected void onStepViewCreated(View view, Bundle savedInstanceState) {
        }

        @Override
        public boolean onStepStateChanged(Wizard.Step.State state) {
            states.add(state);
            return false;
        }

        @Override
        public Wizard.Step.Type stepType() {
            return Wizard.Step.Type.STEP;
        }

        @Override
        public boolean onStepCanProceedNavigation() {
            return true;
        }
    }

    public static class TwoStepWizard extends BaseWizardActivity<SharedVM> {
        final Step first = new Step();
        final Step second = new Step();
        final List<Wizard.Result> results = new ArrayList<>();

        public TwoStepWizard() {
            super(SharedVM.class);
        }

        @Override
        protected ArrayList<BaseWizardFragment<?, ?, ?, ?>> onWizardGetSteps() {
            ArrayList<BaseWizardFragment<?, ?, ?, ?>> steps = new ArrayList<>();
            steps.add(first);
            steps.add(second);
            return steps;
        }

        @Override
        public boolean onWizardSateChanged(Wizard.Result result) {
            results.add(result);
            return false;
        }
    }

    @Test
    public void stepsThroughItsPagesAndEnds() {
        TwoStepWizard wizard = Robolectric.buildActivity(TwoStepWizard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(wizard.first, wizard.getSupportFragmentManager().findFragmentById(R.id.abwStepsContainer));
        assertEquals("loaded", wizard.first.shown);
        assertTrue(wizard.first.states.contains(Wizard.Step.State.LOAD_DATA));

        wizard.wizardNext();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(wizard.second, wizard.getSupportFragmentManager().findFragmentById(R.id.abwStepsContainer));
        assertTrue(wizard.first.states.contains(Wizard.Step.State.NEXT));
        assertTrue(wizard.wizardIsLastStep(null));
        assertEquals("loaded", wizard.second.shown);

        wizard.wizardNext();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(wizard.results.contains(Wizard.Result.ENDED_OK));
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void aStepLeftAgainAfterBackIsToldNext() {
        TwoStepWizard wizard = Robolectric.buildActivity(TwoStepWizard.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        wizard.wizardNext();
        shadowOf(Looper.getMainLooper()).idle();

        wizard.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(wizard.first, wizard.getSupportFragmentManager().findFragmentById(R.id.abwStepsContainer));
        wizard.first.states.clear();

        wizard.wizardNext();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(wizard.second, wizard.getSupportFragmentManager().findFragmentById(R.id.abwStepsContainer));
        assertTrue(wizard.first.states.contains(Wizard.Step.State.NEXT));
    }

    @Test
    public void comingBackToAStepWithButtonsDoesNotPileUpObserversOnTheStep() {
        ActivityController<TwoStepWizard> controller = Robolectric.buildActivity(TwoStepWizard.class);
        TwoStepWizard wizard = controller.get();
        WizardButtonConfig next = new WizardButtonConfig("Next", Wizard.Button.State.ENABLED,
                Wizard.Button.Size.BIG_200, Wizard.Button.Style.DEFAULT, Wizard.Button.Action.NEXT);
        wizard.first.config = new WizardConfigFragment("", true, Wizard.ReturnTo.NONE, Wizard.ReturnTo.LOBBY,
                new WizardButtonsViewConfig(next, null, Wizard.Button.Location.SCROLLABLE, false, true),
                false, null, null, Wizard.BubblesVisibility.SHOW_IN_STEP_ONLY);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idle();
        int observersWhenShown = ((LifecycleRegistry) wizard.first.getLifecycle()).getObserverCount();

        for (int i = 0; i < 3; i++) {
            wizard.wizardNext();
            shadowOf(Looper.getMainLooper()).idle();
            wizard.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertSame(wizard.first, wizard.getSupportFragmentManager().findFragmentById(R.id.abwStepsContainer));
        assertEquals(observersWhenShown, ((LifecycleRegistry) wizard.first.getLifecycle()).getObserverCount());
    }
}
