package com.branotec.bl.features.common.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;

/** The month picker of the card and account worlds: the month the user taps is reported with its server date, and the picker closes. */
@RunWith(RobolectricTestRunner.class)
public class MonthPickerDialogTest {

    /** The screen's lifecycle, which the dialog follows. */
    private static final class Screen implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void theTappedMonthIsReportedWithItsServerDateAndThePickerCloses() {
        Screen screen = new Screen();
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Object[] picked = new Object[3];
        MonthPickerDialog dialog = new MonthPickerDialog(context, screen.getLifecycle(), (position, date, serverDate) -> {
            picked[0] = position;
            picked[1] = date;
            picked[2] = serverDate;
            return Unit.INSTANCE;
        });
        ArrayList<Pair<String, String>> months = new ArrayList<>();
        months.add(new Pair<>("June", "202406"));
        months.add(new Pair<>("May", "202405"));
        months.add(new Pair<>("April", "202404"));
        dialog.setListItems(months, 0);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.findViewById(R.id.month_picker_dialog_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        // The month chosen before is the one marked.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.month_check).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, picked[0]);
        assertEquals("May", picked[1]);
        assertEquals("202405", picked[2]);
        assertFalse(dialog.isShowing());
    }
}
