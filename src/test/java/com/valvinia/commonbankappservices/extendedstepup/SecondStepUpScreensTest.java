package com.valvinia.commonbankappservices.extendedstepup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.ErrorMessagesSummary;
import com.branotec.entities.transaction.MessageItem;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The second step-up opens on its OTP step as the permission and minhali updates start it (openFirstPage).
 */
@RunWith(RobolectricTestRunner.class)
public class SecondStepUpScreensTest {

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
    public void secondStepUpActivityOpensOnItsOtpStep() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondStepUpActivity.class)
                .putExtra(SecondStepUpActivity.EXTRA_OPEN_FIRST_STEP, true);
        SecondStepUpActivity activity = Robolectric.buildActivity(SecondStepUpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
    }

    @Test
    public void smsCodeRequestWithoutTheServersAutoSmsTextsAsksForThePermission() throws Exception {
        // The stand-in's static data has no otpAutoSms block.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondStepUpActivity.class)
                .putExtra(SecondStepUpActivity.EXTRA_OPEN_FIRST_STEP, true);
        SecondStepUpActivity activity = Robolectric.buildActivity(SecondStepUpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onSmsRequested();
        assertArrayEquals(new String[]{Manifest.permission.RECEIVE_SMS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void nextOnTheOtpStepOfBothStepsChecksOnlyTheOtpStep() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondStepUpActivity.class)
                .putExtra(SecondStepUpActivity.EXTRA_OPEN_FIRST_STEP, true)
                .putExtra(SecondStepUpActivity.EXTRA_OPEN_SECOND_STEP, true);
        SecondStepUpActivity activity = Robolectric.buildActivity(SecondStepUpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<MessageItem> items = new ArrayList<>();
        for (String[] pair : new String[][]{{"350", "send the code first"}, {"266", "answer the questions"}}) {
            MessageItem item = new MessageItem();
            item.setKey(pair[0]);
            item.setMessage(pair[1]);
            items.add(item);
        }
        ErrorMessagesSummary messages = new ErrorMessagesSummary();
        messages.setMessageItems(items);
        activity.getErrorManager().initErrorMessages(messages);
        activity.getBtnNext().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            shown.append(message == null ? "" : message.getText()).append('|');
        }
        assertTrue(shown.toString(), shown.toString().contains("send the code first"));
        assertFalse(shown.toString(), shown.toString().contains("answer the questions"));
    }
}
