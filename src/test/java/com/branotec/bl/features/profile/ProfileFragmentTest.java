package com.branotec.bl.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.common.BaseActivity;
import com.branotec.bl.features.flows.contactAfterLogin.ContactAfterLoginFragmentTest;
import com.branotec.bl.features.sideMenu.viewmodel.ServiceType;
import com.branotec.bl.model.response.profile.ProfileItem;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;
import com.branotec.utils.model.BottomLottieMenuBar;
import com.dravevex.LoansServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.function.Predicate;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.ProfileSettingsEndpoints;
import stubserver.WorldsMoreEndpoints;

/**
 * The profile tab: it asks the bank for the account's profile, the party's contact details and the services,
 * and once all three answered lists the logged-in user's phone number, masked but for its prefix and last three
 * digits, in its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        BankServer.shared().reset();
        WorldsMoreEndpoints.register(BankServer.shared());
        // The registrations' answer with the marketing approval and the mail subscriptions, in front of the registrations'
        // route, which a test of another screen may have registered again alone.
        ProfileSettingsEndpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
    }

    @After
    public void tearDown() {
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void listsTheUsersPhoneNumber() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProfileFragment fragment = new ProfileFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = findRecycler(fragment.requireView());
        boolean phone = false;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < WAIT_MS / 20 && !phone; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            List<ProfileItem> items = ((ProfileAdapter) list.getAdapter()).getMItems();
            phone = false;
            rows.setLength(0);
            for (ProfileItem item : items) {
                rows.append(item.getTitle()).append('|').append(item.getSubTitle()).append("; ");
                phone |= "050-****567".equals(item.getSubTitle());
            }
        }
        assertTrue("the user's phone number is listed: " + rows, phone);
    }

    /**
     * From the start as dana01, the Settings tab: the marketing approval registered before shows its switch on and
     * both mail services their switches, the personal customization switch says what it is, the confirmation of
     * ownership opens its PDF, the account number copies, the default account changes to the other account,
     * "How should we address you?" keeps the gender chosen, "Updates by email" turns on and then off through the bank's site, and
     * the IBAN and account number rows tell of the same account.
     */
    @Test
    public void theSettingsTabKeepsWhatTheUserChanges() throws Exception {
        approveMarketing();
        ActivityController<ActivityContainer> controller = Robolectric.buildActivity(ActivityContainer.class, ContactAfterLoginFragmentTest.home());
        try {
            ActivityContainer home = controller.setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            List<BottomLottieMenuBar> tabs = StaticDataManager.INSTANCE.getMutualStaticData().getBottomLottieMenuBar();
            int index = 0;
            while (!"settings".equals(tabs.get(index).getName())) index++;
            ((ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0)).getChildAt(index).performClick();
            View root = home.getWindow().getDecorView();
            waitFor(() -> position(root, item -> Integer.valueOf(ServiceType.DOAR_NET.getId()).equals(item.getServiceName())) >= 0
                    && position(root, item -> Integer.valueOf(10).equals(item.getDataType())) >= 0);
            RecyclerView list = profileList(root);
            ProfileAdapter adapter = (ProfileAdapter) list.getAdapter();

            ProfileItem marketing = adapter.getMItems().get(position(root, item -> Integer.valueOf(ServiceType.COMMERCIALS_APPROVAL.getId()).equals(item.getServiceName())));
            assertEquals("the marketing switch is on", Boolean.TRUE, marketing.getCheckState());
            for (ServiceType mail : new ServiceType[] {ServiceType.EMAIL_MAILING, ServiceType.DOAR_NET}) {
                ProfileItem row = adapter.getMItems().get(position(root, item -> Integer.valueOf(mail.getId()).equals(item.getServiceName())));
                assertFalse(mail + " shows its switch", row.getHasError());
                assertEquals(mail + " is off", Boolean.FALSE, row.getCheckState());
            }
            ProfileItem customization = adapter.getMItems().get(position(root, item -> Integer.valueOf(ServiceType.PERSONAL_CUSTOMIZATION.getId()).equals(item.getServiceName())));
            assertEquals("Personal customization", customization.getTitle());

            // The ownership confirmation in English.
            int confirmation = position(root, item -> "English confirmation".equals(item.getAction()));
            holder(list, confirmation, root).itemView.findViewById(R.id.profile_pdf_button).performClick();
            Field pdf = BaseActivity.class.getDeclaredField("mPdfData");
            pdf.setAccessible(true);
            waitFor(() -> {
                try {
                    return pdf.get(home) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            String document = new String(Base64.getDecoder().decode((String) pdf.get(home)), StandardCharsets.ISO_8859_1);
            assertTrue("the confirmation is a PDF: " + document, document.startsWith("%PDF") && document.contains("Ownership confirmation"));
            if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();

            // The account number's Copy.
            int account = position(root, item -> "copy".equals(item.getOperationType()) && item.getTitle() != null);
            holder(list, account, root).itemView.findViewById(R.id.profile_copy_button).performClick();
            ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(adapter.getMItems().get(account).getSubTitle(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // The default account: Change, the other account, Continue.
            int defaultRow = position(root, item -> Integer.valueOf(10).equals(item.getDataType()));
            assertEquals("600-123456", adapter.getMItems().get(defaultRow).getCurrentDefaultAccountNumber());
            holder(list, defaultRow, root).itemView.findViewById(R.id.profile_default_account_button).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.account_selection_recycler) != null);
            Dialog choose = ShadowDialog.getLatestDialog();
            RecyclerView accounts = choose.findViewById(R.id.account_selection_recycler);
            layOut(choose.getWindow().getDecorView());
            View other = null;
            for (int i = 0; i < accounts.getChildCount(); i++) {
                TextView number = accounts.getChildAt(i).findViewById(R.id.default_accounts_selection_num);
                if (number != null && number.getText().toString().contains("654321")) other = accounts.getChildAt(i);
            }
            assertNotNull("the other account is offered", other);
            other.performClick();
            choose.findViewById(R.id.leftTV).performClick();
            waitFor(() -> "12-600-654321".equals(SessionManager.getInstance().getFullDefaultAccount()));
            // The bank took it: the dialog shows the account chosen, and a touch on its Close updates the row.
            Dialog chosen = ShadowDialog.getLatestDialog();
            layOut(chosen.getWindow().getDecorView());
            TextView close = chosen.findViewById(R.id.default_account_details_close_button);
            assertEquals("the confirmation's bottom button shows its word", "Close", close.getText().toString());
            LoansServer.touch(close);
            waitFor(() -> "600-654321".equals(adapter.getMItems().get(defaultRow).getCurrentDefaultAccountNumber()));

            // dana01 is addressed as a woman; "Male", then Yes.
            int gender = position(root, item -> Integer.valueOf(8).equals(item.getDataType()));
            assertFalse("the user's gender is shown", adapter.getMItems().get(gender).isMale());
            holder(list, gender, root).itemView.findViewById(R.id.profile_gender_man_layout).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.error_left_positive_button) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.error_left_positive_button).performClick();
            waitFor(() -> StaticDataManager.INSTANCE.getStaticText(2563).equals(adapter.getMItems().get(gender).getSubTitle()));
            assertTrue(adapter.getMItems().get(gender).isMale());
            assertFalse(adapter.getMItems().get(gender).getHasError());
            assertTrue("the app addresses the user as chosen", StaticDataManager.INSTANCE.isMale());

            // Updates by email: its switch opens the bank site's settings page in the browser, where the customer signs in
            // and has the mail sent to an address; back in the app, the switch is on.
            int mail = position(root, item -> Integer.valueOf(ServiceType.EMAIL_MAILING.getId()).equals(item.getServiceName()));
            holder(list, mail, root).itemView.findViewById(R.id.small_switch_btn).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_blue_buttons_buttons) != null);
            ((BottomBarView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_blue_buttons_buttons)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            Intent browser = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            HttpURLConnection site = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
            site.setRequestMethod("POST");
            site.setDoOutput(true);
            site.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = site.getOutputStream()) {
                out.write("identifier=dana01&credentials=Dana1234&emailAddress=dana%40mail.example&mailPassword=Mail2026".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, site.getResponseCode());
            controller.pause().resume();
            waitFor(() -> Boolean.TRUE.equals(adapter.getMItems().get(position(root, item -> Integer.valueOf(ServiceType.EMAIL_MAILING.getId()).equals(item.getServiceName()))).getCheckState()));
            // Its switch again, and on the same page (it offers to stop now) the customer stops them; the switch is off.
            holder(list, position(root, item -> Integer.valueOf(ServiceType.EMAIL_MAILING.getId()).equals(item.getServiceName())), root)
                    .itemView.findViewById(R.id.small_switch_btn).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_blue_buttons_buttons) != null);
            ((BottomBarView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_with_lottie_blue_buttons_buttons)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
            HttpURLConnection stop = (HttpURLConnection) new URL(shadowOf(home).getNextStartedActivity().getDataString()).openConnection();
            stop.setRequestMethod("POST");
            stop.setDoOutput(true);
            stop.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = stop.getOutputStream()) {
                out.write("identifier=dana01&credentials=Dana1234&action=stop".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, stop.getResponseCode());
            controller.pause().resume();
            waitFor(() -> Boolean.FALSE.equals(adapter.getMItems().get(position(root, item -> Integer.valueOf(ServiceType.EMAIL_MAILING.getId()).equals(item.getServiceName()))).getCheckState()));

            // Opened again, the tab's IBAN and account number rows tell of the same account.
            ViewGroup bar = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0);
            bar.getChildAt(index == 0 ? 1 : 0).performClick();
            waitFor(() -> profileList(root) == null);
            bar.getChildAt(index).performClick();
            waitFor(() -> position(root, ProfileItem::isIban) >= 0 && position(root, item -> Integer.valueOf(8).equals(item.getDataType())) >= 0);
            String iban = ((ProfileAdapter) profileList(root).getAdapter()).getMItems().get(position(root, ProfileItem::isIban)).getSubTitle().replaceAll("[^0-9A-Z]", "");
            String[] number = ((ProfileAdapter) profileList(root).getAdapter()).getMItems().get(position(root, item -> "copy".equals(item.getOperationType()) && item.getTitle() != null)).getSubTitle().split("-");
            assertTrue(iban + " " + String.join("-", number), iban.endsWith(number[0] + String.format("%013d", Long.parseLong(number[1]))));
        } finally {
            controller.destroy();
            StaticDataManager.INSTANCE.setMale(true);
        }
    }

    /** dana01 approves marketing messages by SMS, as the marketing registration sends it. */
    private static void approveMarketing() throws Exception {
        String url = AppStatics.load();
        HttpURLConnection register = (HttpURLConnection) new URL(url + "ServerServices/general/parties/self/marketingMail/clientAdresses").openConnection();
        register.setRequestMethod("POST");
        register.setDoOutput(true);
        register.setRequestProperty("Content-Type", "application/json");
        register.setRequestProperty("Cookie", SessionManager.getInstance().getCaCookie().name() + "=" + SessionManager.getInstance().getCaCookie().value());
        try (OutputStream out = register.getOutputStream()) {
            out.write(("{\"partyCommercialsApprovalCode\":1,\"channelsList\":[{\"serviceChannelCode\":1,\"blockServiceForAccountSwitch\":1,"
                    + "\"phoneNumberPrefix\":\"050\",\"phoneNumber\":\"1234567\"}]}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, register.getResponseCode());
        SessionManager.getInstance().setCaCookie(null);
    }

    private static RecyclerView profileList(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof ProfileAdapter && root.isShown()) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = profileList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The position of the first Settings row that matches, or -1. */
    private static int position(View root, Predicate<ProfileItem> matches) {
        RecyclerView list = profileList(root);
        if (list == null) return -1;
        List<ProfileItem> items = ((ProfileAdapter) list.getAdapter()).getMItems();
        for (int i = 0; i < items.size(); i++) {
            if (matches.test(items.get(i))) return i;
        }
        return -1;
    }

    /** The row at position, scrolled into view of the screen laid out at a phone's size. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position, View root) throws InterruptedException {
        list.scrollToPosition(position);
        layOut(root);
        shadowOf(Looper.getMainLooper()).idle();
        layOut(root);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        return holder;
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView findRecycler(android.view.View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
