package com.branotec.bl.features.settings.quickRecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.BankApp;
import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.model.staticdata.genders.ErrorPropertyMutual;
import com.branotec.bl.model.staticdata.genders.GenderMutualError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The quick-recognition screen (from the profile and the all-actions list): it lists the ways
 * to enter the app with the stored way marked, and choosing the two-identifiers way keeps it and
 * reports OK to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickRecognitionIntroActivityTest {

    /** Screens open under BankApp once the app is pointed at the bank server stand-in with its static data. */
    @org.junit.Before
    public void loadAppStatics() throws Exception {
        com.branotec.bl.features.common.AppStatics.load();
    }

    @org.junit.After
    public void clearAppStatics() {
        com.branotec.bl.features.common.AppStatics.clear();
    }

    private SparseArray<ErrorPropertyMutual> savedTexts;

    @Before
    public void setUp() throws Exception {
        // The app's static texts fall back to its resources through BankApp; the screen runs
        // here on a plain Application (the splash and deep-link screens that BankApp looks up on
        // every screen are not in the build), so BankApp stands on the same context.
        BankApp app = new BankApp();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());

        savedTexts = StaticDataManager.INSTANCE.getMTextDictionary();
        List<ErrorPropertyMutual> texts = new ArrayList<>();
        texts.add(new ErrorPropertyMutual("1455", "Two identifiers", "Two identifiers"));
        texts.add(new ErrorPropertyMutual("1458", "One identifier", "One identifier"));
        texts.add(new ErrorPropertyMutual("1457", "Fingerprint", "Fingerprint"));
        texts.add(new ErrorPropertyMutual("1459", "Your way in", "Your way in"));
        StaticDataManager.INSTANCE.setTextDictionary(new GenderMutualError(texts));
    }

    @After
    public void tearDown() {
        if (savedTexts == null) {
            StaticDataManager.INSTANCE.clearAll();
        } else {
            List<ErrorPropertyMutual> texts = new ArrayList<>();
            for (int i = 0; i < savedTexts.size(); i++) {
                texts.add(savedTexts.valueAt(i));
            }
            StaticDataManager.INSTANCE.setTextDictionary(new GenderMutualError(texts));
        }
    }

    @Test
    public void theWaysAreListedWithTheStoredOneMarkedAndChoosingItReportsOk() {
        QuickRecognitionIntroActivity activity =
                Robolectric.buildActivity(QuickRecognitionIntroActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.quick_recognition_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Two identifiers", title(list, 0));
        assertEquals("One identifier", title(list, 1));
        assertEquals("Fingerprint", title(list, 2));
        // Nothing stored yet: the two-identifiers way is the one marked.
        TextView marked = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.quick_recognition_sub_title);
        assertEquals(View.VISIBLE, marked.getVisibility());
        assertEquals("Your way in", marked.getText().toString());

        // A finger's touch at the middle of the row's title: the row's container holds it and takes the tap.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.quick_recognition_title);
        int[] at = new int[2];
        title.getLocationInWindow(at);
        float x = at[0] + title.getWidth() / 2f, y = at[1] + title.getHeight() / 2f;
        assertTrue("the row's title has room on the screen at " + x + "," + y, title.getHeight() > 0 && y < 1920);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    private static String title(RecyclerView list, int position) {
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.quick_recognition_title);
        return title.getText().toString();
    }
}
