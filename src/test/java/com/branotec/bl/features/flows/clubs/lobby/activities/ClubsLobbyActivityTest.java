package com.branotec.bl.features.flows.clubs.lobby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.UserDataManager;
import com.branotec.bl.features.auth.postlogin.postlogindata.GeneralInitiationNetworkManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.flows.clubs.helpers.ClubsLogicHelper;
import com.branotec.bl.features.flows.clubs.lobby.adapters.ClubsLobbyAdapter;
import com.branotec.bl.features.flows.clubs.marriage.activities.MarriageClubsFlowActivity;
import com.branotec.bl.features.flows.clubs.marriage.activities.MarriageClubsIntroActivity;
import com.branotec.bl.model.response.postLogin.InitiationData;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.BankServer;
import stubserver.Ft8Endpoints;

/**
 * Joining the married-couples club from the clubs lobby, opened as the menu's clubs action (howToOpen 18) opens it
 * through ClubsLogicHelper. With the bank's android keys enabling the clubs and the user's birth date from the
 * initiation data (dana01, 41: of the married-couples club's ages, not of the student club's), the lobby offers
 * the married-couples club only; its intro leads to the flow (what applies, the agreement, the join), whose last
 * step shows the approval once the bank (stand-in) has recorded the membership.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the flow's first step has room for its list of what applies under the views above it.
@Config(qualifiers = "h1200dp")
public class ClubsLobbyActivityTest {

    private final java.util.List<ActivityController<?>> controllers = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        Ft8Endpoints.register(BankServer.shared());
        HttpURLConnection login = (HttpURLConnection) new URL(url + "authenticate/verify").openConnection();
        login.setRequestMethod("POST");
        login.setDoOutput(true);
        login.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = login.getOutputStream()) {
            out.write("identifier=dana01&credentials=Dana1234".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, login.getResponseCode());
        SessionManager.getInstance().setCaCookie(Cookie.parse(HttpUrl.get(url), login.getHeaderField("Set-Cookie")));
        // What the post-login screen keeps of the initiation data (PostLoginVM.getInitData).
        InitiationData init = GeneralInitiationNetworkManager.INSTANCE.getInitiationData().blockingGet();
        UserDataManager.INSTANCE.updateBirthDate(init.getPartyInfo().getBirthDate());
        UserDataManager.INSTANCE.setTodayDate(init.getValidityDate());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) controller.destroy();
        UserDataManager.INSTANCE.updateBirthDate(null);
        UserDataManager.INSTANCE.setTodayDate(null);
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void joiningTheMarriedCouplesClub() throws Exception {
        Intent lobbyIntent = ClubsLogicHelper.INSTANCE.returnIntentAccordingToDeepLink(0, RuntimeEnvironment.getApplication());
        ClubsLobbyActivity lobby = start(ClubsLobbyActivity.class, lobbyIntent);
        RecyclerView clubs = lobby.findViewById(R.id.clubs_lobby_activity_recycler_view);
        waitFor(() -> clubs.getChildCount() > 0);
        assertEquals("only the married-couples club is offered", 1, clubs.getAdapter().getItemCount());
        assertEquals(ClubsLogicHelper.ClubType.MARRIAGE, ((ClubsLobbyAdapter) clubs.getAdapter()).getMItems().get(0).getClubType());
        clubs.getChildAt(0).performClick();

        Intent introIntent = shadowOf(lobby).getNextStartedActivity();
        assertEquals(MarriageClubsIntroActivity.class.getName(), introIntent.getComponent().getClassName());
        MarriageClubsIntroActivity intro = start(MarriageClubsIntroActivity.class, introIntent);
        intro.findViewById(R.id.marriageClubBtn).performClick();
        Intent flowIntent = shadowOf(intro).getNextStartedActivity();
        assertEquals(MarriageClubsFlowActivity.class.getName(), flowIntent.getComponent().getClassName());
        MarriageClubsFlowActivity flow = start(MarriageClubsFlowActivity.class, flowIntent);
        ViewPager pager = flow.findViewById(R.id.activity_clubs_flow_pager);

        RecyclerView options = flow.findViewById(R.id.marriageClubRecyclerView);
        waitFor(() -> options.getChildCount() > 0);
        options.getChildAt(0).findViewById(R.id.small_switch_btn).performClick();
        this.<BottomBarView>view(flow, R.id.marriageClubBottomBarView).getMLeftClicked().invoke(null);
        waitFor(() -> pager.getCurrentItem() == 1);

        // The document shows only once the bank's agreement is loaded.
        View document = flow.findViewById(R.id.general_pdf_agreement);
        waitFor(() -> document.getVisibility() == View.VISIBLE);
        this.<BottomBarView>view(flow, R.id.general_pdf_bottom_bar_view).getMLeftClicked().invoke(null);

        // The approval's placeholder goes only once the bank has answered the join.
        View approvalShimmer = flow.findViewById(R.id.fragment_marriage_club_step_3_text_approved_shimmering);
        waitFor(() -> pager.getCurrentItem() == 2 && approvalShimmer.getVisibility() == View.GONE);
        assertTrue("the bank holds the membership", Ft8Endpoints.clubsOf("dana01").contains("married-club"));
    }

    private <A extends android.app.Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private <V> V view(android.app.Activity activity, int id) {
        return (V) activity.findViewById(id);
    }

    /** Runs the main looper, its clock moving with the real one, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
