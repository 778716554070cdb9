package com.branotec.bl.features.auth.postlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.features.bottomTabFragments.ActivityContainer;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.singingForms.FormsSigningActivity;
import com.branotec.bl.features.singingForms.FormsSigningAdapter;
import com.branotec.bl.features.singingForms.views.PdfDialogOpenApp;
import com.branotec.bl.features.singingForms.welcome.WelcomeActivity;
import com.branotec.bl.features.worlds.base.SharedViewModel;
import com.branotec.bl.model.HomepageWrapper;
import com.branotec.bl.model.response.postLogin.OperationalNotificationsResponse;
import com.branotec.bl.model.World;
import com.branotec.utils.widgets.view.BottomBarView;
import com.branotec.utils.widgets.view.config.BottomButtonConfig;
import com.dravevex.LoansServer;
import com.renletix.hapoalim.features.auth.login.view.LoginIntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.BankServer;
import stubserver.OnBoardingFormsEndpoints;

/**
 * After the login: the post-login screen shows the legal terms on a first login, and once the user
 * accepts them loads the home's data from the bank server stand-in. dana01's account has a form to sign
 * (bank.json's onBoarding), so the forms open first; once it is signed the welcome page leads to the
 * logged-in home with that data, which shows its bottom tabs and the worlds of the account's securities and
 * mortgage.
 */
@RunWith(RobolectricTestRunner.class)
public class PostLoginActivityTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        BankServer.shared().reset();
        AppStatics.load();
        // No forms signed yet (bank.json's onBoarding).
        OnBoardingFormsEndpoints.register(BankServer.shared());
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void acceptingTheTermsLoadsTheHomeDataAndOpensTheHome() throws Exception {
        LoginIntroActivity login = Robolectric.buildActivity(LoginIntroActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name_edit)).setText("dana01");
        ((EditText) login.findViewById(R.id.login_password_edit)).setText("Dana1234");
        login.findViewById(R.id.login_view_continue).findViewById(R.id.proceedBtn).performClick();
        Intent toPostLogin = next(login);
        assertNotNull("the login opened nothing", toPostLogin);

        PostLoginActivity postLogin = Robolectric.buildActivity(PostLoginActivity.class, toPostLogin).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertNotNull("no legal terms on a first login", terms);
        assertEquals(BankServer.shared().getUrl() + "portalserver/mobile/AccountV3/htmls/legal_terms.html", shadowOf((WebView) terms.findViewById(R.id.view_explanation_dialog_webpage)).getLastLoadedUrl());
        terms.findViewById(R.id.leftTV).performClick();

        Intent toForms = next(postLogin);
        assertNotNull("the post-login screen opened nothing", toForms);
        assertEquals(FormsSigningActivity.class.getName(), toForms.getComponent().getClassName());
        FormsSigningActivity forms = Robolectric.buildActivity(FormsSigningActivity.class, toForms).setup().get();
        RecyclerView list = forms.findViewById(R.id.forms_singing_forms_recycler_view);
        for (int i = 0; i < WAIT_MS / 20 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        String form = ((TextView) row.itemView.findViewById(R.id.item_form_content_text_view)).getText().toString();
        assertTrue(form, form.contains("Account opening agreement"));
        // "Account terms", the first document to read, opens in the PDF dialog once the user allows the storage.
        RecyclerView docs = forms.findViewById(R.id.forms_reading_docs_recycler_view);
        RecyclerView.ViewHolder doc = docs.getAdapter().createViewHolder(docs, docs.getAdapter().getItemViewType(0));
        docs.getAdapter().bindViewHolder(doc, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        doc.itemView.findViewById(R.id.main_item_container).performClick();
        for (int i = 0; i < WAIT_MS / 20 && !(ShadowDialog.getLatestDialog() instanceof PdfDialogOpenApp); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no document dialog", ShadowDialog.getLatestDialog() instanceof PdfDialogOpenApp);
        ShadowDialog.getLatestDialog().dismiss();
        // A finger's touch on the form's text, as the screen lays it out, approves the form.
        RecyclerView.ViewHolder shown = null;
        for (int i = 0; i < WAIT_MS / 20 && (shown = list.findViewHolderForAdapterPosition(0)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        LoansServer.touch(shown.itemView.findViewById(R.id.item_form_content_text_view));
        assertTrue("a touch on the form's text left it unapproved", ((FormsSigningAdapter) adapter).formsValidityCheck());
        ((BottomBarView) forms.findViewById(R.id.forms_proceed_btn)).getMLeftClicked().invoke(BottomButtonConfig.BottomAction.NEXT.INSTANCE);
        Intent toWelcome = next(forms);
        assertNotNull("the signed forms opened nothing", toWelcome);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, toWelcome).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        welcome.findViewById(R.id.welcome_to_my_account).performClick();
        Intent toHome = next(welcome);
        assertNotNull("the welcome page opened nothing", toHome);
        assertEquals("com.branotec.bl.features.bottomTabFragments.ActivityContainer", toHome.getComponent().getClassName());
        HomepageWrapper data = toHome.getParcelableExtra("extra_post_login");
        assertNotNull(data);
        assertNotNull("no initiation data from the stand-in", data.getInitData());
        // The account's operational messages from the bank (bank.json) come with the home's data.
        List<String> messages = new ArrayList<>();
        for (OperationalNotificationsResponse message : data.getNotifications()) messages.add(message.getMessageSerialId());
        assertTrue(String.valueOf(messages), messages.containsAll(List.of("OM-5521", "OM-5530")));
        // dana01's securities and mortgage (bank.json) give the home its capital-market and mortgage worlds.
        assertEquals(Integer.valueOf(1), data.getInitData().getPortfolio().getPortfolioExistSwitch());
        assertEquals("610800.50", data.getInitData().getMortgage().getRevaluedBalance());

        // The home opens with the bottom tabs of the static menu bar.
        // The home registers process-wide observers: it is destroyed at the end so later tests start clean.
        ActivityController<ActivityContainer> homeController = Robolectric.buildActivity(ActivityContainer.class, toHome);
        try {
            Activity home = homeController.setup().get();
            next(home);
            ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mainBottomNav)).getChildAt(0);
            assertEquals(5, tabs.getChildCount());
            List<Integer> worlds = new ArrayList<>();
            for (World world : new SharedViewModel().createWorldsLabels(data.getInitData(), false, false)) worlds.add(world.getId());
            assertTrue(String.valueOf(worlds), worlds.contains(90));
        } finally {
            homeController.destroy();
        }
    }

    /** Runs the main looper, its clock moving with the wall clock, until the screen starts another. */
    private static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }
}
