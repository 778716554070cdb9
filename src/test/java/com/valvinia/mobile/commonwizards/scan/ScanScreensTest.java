package com.valvinia.mobile.commonwizards.scan;

import com.branotec.entities.transaction.movilut.ChecksDepositStart;
import com.branotec.entities.transaction.movilut.ChecksDepositWelcome;
import java.util.Arrays;
import java.lang.reflect.Field;
import android.view.ViewGroup;
import android.view.View;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertEquals;
import com.valvinia.mobile.commonwizards.scan.zoom.ImageZoomActivity;
import java.util.HashMap;
import com.branotec.entities.transaction.movilut.BankInfo;
import java.io.ByteArrayOutputStream;
import org.robolectric.RuntimeEnvironment;
import android.graphics.Bitmap;
import android.content.Intent;
import com.branotec.bl.features.common.AppStatics;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cheque deposit navigator, the scan clarification and the cheque scan wizard open under the app, with the bank server stand-in's static data loaded and its user dana01 logged in
 * as the older login does (OldSession), and show their layouts (a wizard its frame with its first step).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        OldSession.login();
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        AppStatics.clear();
    }

    @Test
    public void checksDepositNavigatorOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ChecksDepositNavigator.class);
    }

    @Test
    public void scanChecksCarificationOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ScanChecksCarification.class);
    }

    @Test
    public void scanChecksActivityOpensShowingItsLayout() throws Exception {
        OldScreens.startShowing(ScanChecksActivity.class);
    }

    @Test
    public void scanChecksStep1FillsThePhoneWhenTheDepositHasNoAreaCodes() throws Exception {
        ScanChecksActivity scan = OldScreens.startShowing(ScanChecksActivity.class);
        ScanChecksCarification.setImportantToKnowContent("Sign the check");
        ChecksDepositStart start = new ChecksDepositStart();
        start.setMaxDeposit(50000);
        start.setPhoneNumbers(Arrays.asList("050-1234567"));
        scan.step1.initFieldsData(start, null, null);
        assertEquals("1234567", scan.step1.getSCS1_txtCellNumberValue());
    }

    private static byte[] image() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 50, out);
        return out.toByteArray();
    }

    @Test
    public void problemAccordShowsTheReasonsAndAsksForOtherText() throws Exception {
        // The deposit welcome that the scan clarification keeps from its server answer.
        ChecksDepositWelcome welcome = new ChecksDepositWelcome();
        welcome.setUserFeedbackTitle("What went wrong?");
        welcome.setUserFeedbackContent(Arrays.asList("Blurry picture", "Other"));
        Field kept = ScanChecksCarification.class.getDeclaredField("checksDepositWelcome");
        kept.setAccessible(true);
        kept.set(null, welcome);
        ProblemAccord problem = OldScreens.startShowing(ProblemAccord.class);
        assertTrue(OldScreens.shows(problem, "What went wrong?"));
        assertTrue(OldScreens.shows(problem, "Blurry picture"));
        View other = problem.findViewById(R.id.paOther);
        ViewGroup reasons = problem.findViewById(R.id.paList);
        reasons.getChildAt(0).performClick();
        assertEquals(View.GONE, other.getVisibility());
        reasons.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, other.getVisibility());
    }

    @Test
    public void imageZoomActivityOpensShowingItsLayout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageZoomActivity.class);
        intent.putExtra("ImageToZoom", image());
        OldScreens.startShowing(ImageZoomActivity.class, intent);
    }

    @Test
    public void checkScanPreviewActivityOpensShowingItsLayout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckScanPreviewActivity.class);
        intent.putExtra("frontCheckImage", image());
        intent.putExtra("backCheckImage", image());
        intent.putExtra("banksInfo", new HashMap<Integer, BankInfo>());
        intent.putExtra("showScanAgain", true);
        OldScreens.startShowing(CheckScanPreviewActivity.class, intent);
    }
}
