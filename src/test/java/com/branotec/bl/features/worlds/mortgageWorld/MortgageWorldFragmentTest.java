package com.branotec.bl.features.worlds.mortgageWorld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.branotec.bl.R;
import com.branotec.bl.data.WorldsManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.worlds.base.AllFeaturesSharedVM;
import com.branotec.bl.features.worlds.mortgageWorld.adapter.MessagesAdapter;
import com.branotec.bl.features.worlds.mortgageWorld.adapter.MortgagesAdapter;
import com.branotec.bl.features.writtencommunication.WrittenComCategoryActivity;
import com.branotec.bl.features.writtencommunication.WrittenComLobbyActivity;
import com.branotec.bl.model.response.mortgageWorld.Mortgages;
import com.branotec.bl.model.response.mortgageWorld.PaymentsAdapter;
import com.branotec.bl.model.writtencom.Child;
import com.branotec.networkmanager.SessionManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BankServer;
import stubserver.WorldTestsEndpoints;

/**
 * The mortgage world (60) as the home's pager builds it: opened as the current world, it asks the bank for the
 * account's mortgages and lists each with what it still owes, and the status of its mortgage request.
 */
@RunWith(RobolectricTestRunner.class)
public class MortgageWorldFragmentTest {

    /** The session's bank, branch and account before the test, put back after it. */
    private final String[] sessionAccount = {
            SessionManager.getInstance().getBankNumber(), SessionManager.getInstance().getBranchNumber(), SessionManager.getInstance().getAccountNumber()};

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        WorldTestsEndpoints.register(BankServer.shared());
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
        SessionManager.getInstance().setBankNumber(sessionAccount[0]);
        SessionManager.getInstance().setBranchNumber(sessionAccount[1]);
        SessionManager.getInstance().setAccountNumber(sessionAccount[2]);
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void listsTheAccountsMortgagesFromTheBank() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MortgageWorldFragment world = openWorld(activity);
        RecyclerView list = world.requireView().findViewById(R.id.mortgage_world_mortgages_list);
        Mortgages mortgage = ((MortgagesAdapter) list.getAdapter()).getMItems().get(0);
        // dana01's home mortgage still owes its two sub-loans' balances, 412,500.40 + 198,300.10.
        assertEquals("Home mortgage", mortgage.getProductLabel());
        assertEquals("610800.50", mortgage.getRevaluedBalance());
        assertEquals(2, mortgage.getSubLoanData().size());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The file is named by the holder's ID number; with the data loaded no error shows, and with no notice
        // (message 14) from the bank there is no help button.
        assertEquals("Mortgage file 123456782",
                ((TextView) world.requireView().findViewById(R.id.mortgage_world_info_upper_title)).getText().toString());
        assertEquals(View.GONE, world.requireView().findViewById(R.id.mortgage_world_mortgage_info_error).getVisibility());
        assertEquals(View.GONE, world.requireView().findViewById(R.id.mortgage_world_mortgages_error).getVisibility());
        assertEquals(View.GONE, world.requireView().findViewById(R.id.mortgage_world_info_help_button).getVisibility());

        // The status of dana01's mortgage request (bank.json's mortgageRequests) among the world's messages.
        RecyclerView messages = world.requireView().findViewById(R.id.mortgage_world_messages_list);
        idleUntil(() -> messages.getAdapter() != null && !((MessagesAdapter) messages.getAdapter()).getMItems().isEmpty());
        assertEquals("Your request to refinance the home mortgage is being reviewed",
                ((MessagesAdapter) messages.getAdapter()).getMItems().get(0).getRequestStatusDescription());
    }

    /** The card's Details (its button lies over it) opens the mortgage's details, and from them its previous payments. */
    @Test
    public void theCardsDetailsOpenWithThePreviousPayments() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MortgageWorldFragment world = openWorld(activity);
        View card = card(world);
        View details = card.findViewById(R.id.mortgage_card_more_details_btn);
        TextView link = card.findViewById(R.id.mortgage_card_details_link);
        assertEquals("Details", link.getText().toString());
        assertTrue("the details button lies over the Details link", details.getBottom() >= link.getBottom() && details.getTop() <= link.getTop());
        details.performClick();

        DialogFragment[] dialog = new DialogFragment[1];
        idleUntil(() -> {
            dialog[0] = (DialogFragment) world.getChildFragmentManager().findFragmentByTag("MortgageInfoDialog");
            return dialog[0] != null && dialog[0].getDialog() != null && texts(dialog[0].getDialog().getWindow().getDecorView()).contains("Dana Levi");
        });
        String shown = texts(dialog[0].getDialog().getWindow().getDecorView());
        // From the bank: the borrowers, the property, the paying account (bank 12's name) and the mortgage's dates.
        assertTrue(shown, shown.contains("Borrowers|Dana Levi"));
        assertTrue(shown, shown.contains("Property address|St. Dizengoff 50, Tel Aviv"));
        assertTrue(shown, shown.contains("Branch 600 Account 123456"));
        assertTrue(shown, shown.contains("Start date|01.06.19"));

        dialog[0].getDialog().findViewById(R.id.mortgage_operation_previous_charges_btn_layout).performClick();
        RecyclerView[] payments = new RecyclerView[1];
        idleUntil(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            payments[0] = latest == null ? null : latest.findViewById(R.id.mortgage_payments_recycler);
            return payments[0] != null && payments[0].getAdapter() != null;
        });
        // The last twelve monthly payments of 5,210.35, the newest first.
        PaymentsAdapter adapter = (PaymentsAdapter) payments[0].getAdapter();
        assertEquals(12, adapter.getItemCount());
        assertEquals("5210.35", adapter.getMItems().get(0).getAmount());
        assertTrue(adapter.getMItems().get(0).isYear());
    }

    /** A track's row opens its dialog with the balance breakdown that the bank sends. */
    @Test
    public void aTracksDialogShowsItsBreakdown() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MortgageWorldFragment world = openWorld(activity);
        RecyclerView routes = card(world).findViewById(R.id.mortgage_card_routes_list);
        routes.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Track 1 details"));
        assertTrue(shown, shown.contains("Base index|100|"));
        // The unlinked track owes its principal and the interest accrued since the last payment, with no linkage.
        assertTrue(shown, shown.contains("Principal|Amount|₪"));
        assertTrue(shown, shown.contains("|Interest|Amount|₪"));
        assertTrue(shown, shown.contains("Deferred interest|Amount|₪0|Linkage|₪0|Total|₪0|"));
        assertTrue(shown, shown.endsWith("|Total|Amount|₪412,500.4|Linkage|₪0|Total|₪412,500.4|Close|"));
    }

    /** Write to us opens the written request of the mortgage's type, with its request types to choose from. */
    @Test
    public void writeToUsOpensTheMortgagesWrittenRequest() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MortgageWorldFragment world = openWorld(activity);
        ViewGroup button = world.requireView().findViewById(R.id.mortgage_world_button);
        assertTrue(texts(button).contains("Write to us"));
        clickText(button);
        ShadowActivity.IntentForResult lobby = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WrittenComLobbyActivity.class.getName(), lobby.intent.getComponent().getClassName());

        ActivityController<WrittenComLobbyActivity> controller = Robolectric.buildActivity(WrittenComLobbyActivity.class, lobby.intent).setup();
        Intent[] category = new Intent[1];
        idleUntil(() -> {
            ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
            if (started != null && WrittenComCategoryActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                category[0] = started.intent;
            }
            return category[0] != null;
        });
        controller.destroy();
        Child child = category[0].getParcelableExtra("flrtc");
        assertEquals(Integer.valueOf(119), child.getSecondLevelCode());
        assertEquals("Mortgage balance confirmation", child.getThirdLevelList().get(0).getValueName());
    }

    /**
     * The world opened as the home's pager opens it, once its mortgages are listed, laid out at phone size; the
     * session's account is dana01's, as the login sets it.
     */
    private MortgageWorldFragment openWorld(FragmentActivity activity) throws Exception {
        SessionManager.getInstance().setBankNumber("12");
        SessionManager.getInstance().setBranchNumber("600");
        SessionManager.getInstance().setAccountNumber("123456");
        new ViewModelProvider(activity).get(AllFeaturesSharedVM.class).setCurrentWorldId(9);
        MortgageWorldFragment world = (MortgageWorldFragment) WorldsManager.INSTANCE.getFragmentInstanceById(60);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, world).commitNow();
        RecyclerView list = world.requireView().findViewById(R.id.mortgage_world_mortgages_list);
        idleUntil(() -> list.getAdapter() != null && !((MortgagesAdapter) list.getAdapter()).getMItems().isEmpty());
        View root = world.requireView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return world;
    }

    private static View card(MortgageWorldFragment world) {
        RecyclerView list = world.requireView().findViewById(R.id.mortgage_world_mortgages_list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60_000 / 20 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("waited in vain", done.call());
    }

    /** The texts a view shows (shown views only), in order, joined by |. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Taps the view inside that shows text (a button view's own text view). */
    private static boolean clickText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }
}
