package com.branotec.bl.features.applicationRating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.extensions.ApplicationRatingExtensionsKt;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.model.staticdata.android.AndroidStaticData;
import com.branotec.bl.model.staticdata.android.Keys;
import com.branotec.bl.model.staticdata.genders.ErrorPropertyMutual;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rating prompt as the flows' last steps open it (Activity.showApplicationRating): with app
 * rating on and a first showing, with no logins asked for before it (static text 4250), it opens the rating dialog
 * titled by static text 4253.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationRatingDialogTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void firstShowingOpensTheRatingDialog() {
        Keys keys = StaticDataManager.INSTANCE.getAndroidKeys() != null ? StaticDataManager.INSTANCE.getAndroidKeys() : new Keys();
        keys.setAppRatingEnabled(true);
        keys.setNativeAppRatingEnabled(false);
        StaticDataManager.INSTANCE.setMAndroidKeys(new AndroidStaticData(keys));
        SparseArray<ErrorPropertyMutual> texts = StaticDataManager.INSTANCE.getMTextDictionary();
        texts.put(4253, new ErrorPropertyMutual("4253", "Rate us", "Rate us"));
        texts.put(4250, new ErrorPropertyMutual("4250", "0", "0"));
        texts.put(4257, new ErrorPropertyMutual("4257", "3", "3"));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        ApplicationRatingExtensionsKt.showApplicationRating(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate us", ((TextView) dialog.findViewById(R.id.applicationRatingTitle)).getText().toString());
        dialog.dismiss();
        controller.destroy();
    }
}
