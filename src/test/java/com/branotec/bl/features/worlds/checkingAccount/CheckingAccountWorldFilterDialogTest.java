package com.branotec.bl.features.worlds.checkingAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import android.view.ContextThemeWrapper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.branotec.bl.R;
import com.branotec.bl.features.worlds.checkingAccount.dialog.CheckingAccountWorldFilterDialog;
import com.branotec.bl.model.response.checkingAccount.SortMethodResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The checking account world's transactions filter: the period and sort method the user picks reach the world. */
@RunWith(RobolectricTestRunner.class)
public class CheckingAccountWorldFilterDialogTest {

    /** The screen's lifecycle, which the dialog follows. */
    private static final class Screen implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    private CheckingAccountWorldFilterDialog dialog;
    private final List<SortMethodResponse> methods = new ArrayList<>();
    private CheckingAccountWorldFilterDialog.DateRange chosen;
    private Integer chosenPosition;

    @Before
    public void setUp() {
        Screen screen = new Screen();
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        dialog = new CheckingAccountWorldFilterDialog(context, screen.getLifecycle());
        methods.add(new SortMethodResponse("All", ""));
        methods.add(new SortMethodResponse("Credits", "2"));
        dialog.setMinDate("20240101");
        dialog.setSortedMethod(methods, 0,
                new CheckingAccountWorldFilterDialog.DateRange.Month(1, null, BigDecimal.ZERO, BigDecimal.ZERO, null));
        dialog.setDateRangeListener((range, position) -> {
            chosen = range;
            chosenPosition = position;
            return Unit.INSTANCE;
        });
    }

    @Test
    public void theYearAndTheSecondSortMethodReachTheListener() {
        dialog.findViewById(R.id.checking_filter_range_year).performClick();
        RadioGroup sortGroup = dialog.findViewById(R.id.checking_filter_sort_group);
        sortGroup.getChildAt(1).performClick();
        dialog.findViewById(R.id.okBtn).performClick();

        assertTrue(chosen instanceof CheckingAccountWorldFilterDialog.DateRange.Year);
        assertEquals(12, ((CheckingAccountWorldFilterDialog.DateRange.Year) chosen).getDays());
        assertEquals(methods.get(1), chosen.getSortMethod());
        assertEquals(Integer.valueOf(1), chosenPosition);
    }

    /** The methods handed in again (a second answer of the bank) tick the chosen one anew. */
    @Test
    public void sortMethodsSetAgainTickTheChosenMethod() {
        dialog.setSortedMethod(methods, 0,
                new CheckingAccountWorldFilterDialog.DateRange.Month(1, null, BigDecimal.ZERO, BigDecimal.ZERO, null));
        RadioGroup sortGroup = dialog.findViewById(R.id.checking_filter_sort_group);
        assertTrue(((RadioButton) sortGroup.getChildAt(0)).isChecked());
    }

    @Test
    public void typedDatesBeforeTheMinimumDateKeepTheDialogOpen() {
        dialog.findViewById(R.id.checking_filter_range_dates).performClick();
        ((EditText) dialog.findViewById(R.id.checking_filter_start_date)).setText("01.06.23");
        ((EditText) dialog.findViewById(R.id.checking_filter_end_date)).setText("01.07.23");
        dialog.findViewById(R.id.okBtn).performClick();

        assertNull(chosen);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.checking_filter_date_error).getVisibility());
        assertTrue(dialog.isShowing());
    }
}
