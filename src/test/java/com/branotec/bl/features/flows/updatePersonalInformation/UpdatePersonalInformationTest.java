package com.branotec.bl.features.flows.updatePersonalInformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branotec.bl.R;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.features.otp.OtpSixNumbersValidationFragment;
import com.branotec.bl.features.flows.updatePersonalInformation.adapters.UpdateInfoIntroAdapter;
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.viewModel.UpdatePersonalInformationAddressStep1VM;
import com.branotec.bl.features.flows.updatePersonalInformation.changeAddress.viewModel.UpdatePersonalInformationAddressStep2VM;
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.UpdateInfoIntroActivity;
import com.branotec.bl.features.flows.updatePersonalInformation.lobby.viewModel.UpdateInfoIntroStep1VM;
import com.branotec.bl.features.flows.updatePersonalInformation.updateEmail.viewModel.UpdatePersonalInformationEmailStep2VM;
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.UpdatePersonalInformationPhoneFlowActivity;
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.steps.UpdatePersonalInformationPhoneStep1;
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.steps.UpdatePersonalInformationPhoneStep2;
import com.branotec.bl.features.flows.updatePersonalInformation.updatePhone.viewModel.UpdatePersonalInformationState;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.model.pullpullatur.UpdatePersonalInformationPopulate;
import com.branotec.bl.model.response.updatePersonalInformation.CityData;
import com.branotec.bl.model.response.updatePersonalInformation.StreetData;
import com.branotec.bl.model.response.updatePersonalInformation.UpdateInfoItem;
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInfoLobbyRespone;
import com.branotec.bl.model.response.updatePersonalInformation.UpdatePersonalInformationData;
import com.branotec.networkmanager.SessionManager;
import com.branotec.utils.widgets.PhoneEditText;
import com.branotec.utils.widgets.SwitchBtnView;
import com.branotec.utils.widgets.view.BottomBarView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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

import stubserver.BankServer;
import stubserver.PersonalDetailsEndpoints;
import stubserver.ForeignCashOrderEndpoints;

/**
 * The personal details jobs on the bank server stand-in (PersonalDetailsEndpoints): the lobby opens from its action and
 * shows the bank's details; an e-mail added in the e-mail flow and an address picked through the city and street
 * searches of the address flow are sent by the flows' last steps, and the lobby reads them back. A mobile phone added
 * as the main one in the phone flow (opened from its action) is confirmed by the code the bank sends to it, sent by
 * the flow's last step, and the lobby reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePersonalInformationTest {
    private static final int WAIT_MS = 60_000; // the waits' bound: a busy machine can take most of a minute

    @Before
    public void setUp() throws Exception {
        String url = AppStatics.load();
        BankServer.shared().reset();
        PersonalDetailsEndpoints.register(BankServer.shared());
        ForeignCashOrderEndpoints.register(BankServer.shared());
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
    public void tearDown() throws Exception {
        BankServer.shared().reset();
        SessionManager.getInstance().setCaCookie(null);
        AppStatics.clear();
    }

    @Test
    public void theLobbyOpensFromItsActionAndShowsTheEmailTheBankHolds() throws Exception {
        Intent intent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.UPDATE_PERSONAL_INFORMATION_LOBBY.getId(),
                RuntimeEnvironment.getApplication());
        assertNotNull(intent);
        ActivityController<UpdateInfoIntroActivity> controller =
                Robolectric.buildActivity(UpdateInfoIntroActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.updateInfoIntroRecycler);
        boolean shown = false;
        for (int i = 0; i < WAIT_MS / 20 && !shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            if (list != null && list.getAdapter() instanceof UpdateInfoIntroAdapter) {
                for (UpdateInfoItem item : ((UpdateInfoIntroAdapter) list.getAdapter()).getMItems()) {
                    if ("dana.levi@example.com".equals(item.getValue())) shown = true;
                }
            }
        }
        controller.pause().stop().destroy();
        assertTrue("the lobby lists the e-mail of the stand-in", shown);
    }

    @Test
    public void anEmailAddedInTheEmailFlowIsTheOneTheLobbyShows() throws Exception {
        UpdatePersonalInformationData current = new UpdatePersonalInformationData();
        current.setEmailAddress("dana.levi@example.com");
        current.setActionCode(0);
        UpdatePersonalInformationData added = new UpdatePersonalInformationData();
        added.setEmailAddress("dana@levi.example.org");
        added.setActionCode(2);
        UpdatePersonalInformationPopulate populate = new UpdatePersonalInformationPopulate();
        List<UpdatePersonalInformationData> emails = new ArrayList<>();
        emails.add(current);
        emails.add(added);
        populate.setEmails(emails);
        populate.setAllAccountButtonSelectedSwitch(1);

        UpdatePersonalInformationEmailStep2VM send = new UpdatePersonalInformationEmailStep2VM();
        send.load(new MutableLiveData<>(populate));
        UpdatePersonalInformationState sent = await(send.getMLiveData());
        assertTrue(String.valueOf(sent), sent instanceof UpdatePersonalInformationState.SuccessStep2);

        assertEquals("dana@levi.example.org", lobby().getEmailData().getEmailAddress());
    }

    @Test
    public void anAddressPickedThroughTheSearchesIsTheOneTheLobbyShows() throws Exception {
        UpdatePersonalInformationAddressStep1VM search = new UpdatePersonalInformationAddressStep1VM();
        search.getCites("Jer");
        UpdatePersonalInformationState cities = await(search.getMLiveData());
        assertTrue(String.valueOf(cities), cities instanceof UpdatePersonalInformationState.ChangeAddressCities);
        CityData city = ((UpdatePersonalInformationState.ChangeAddressCities) cities).getData().getCities().get(0);
        assertEquals("Jerusalem", city.getCityName());

        search.getMLiveData().setValue(null);
        search.getAddress(String.valueOf(city.getCityCode()), "Ja", city.getCityName());
        UpdatePersonalInformationState streets = await(search.getMLiveData());
        assertTrue(String.valueOf(streets), streets instanceof UpdatePersonalInformationState.ChangeAddressStreet);
        StreetData street = ((UpdatePersonalInformationState.ChangeAddressStreet) streets).getData().getStreets().get(0);

        UpdatePersonalInformationData address = new UpdatePersonalInformationData();
        address.setActionCode(2);
        address.setDetailsTypeCode(12);
        address.setCityCode(city.getCityCode());
        address.setCityName(city.getCityName());
        address.setStreetCode(street.getStreetCode());
        address.setStreetName(street.getStreetName());
        address.setBuildingNumber(12);
        UpdatePersonalInformationPopulate populate = new UpdatePersonalInformationPopulate();
        populate.setAddresses(Collections.singletonList(address));
        populate.setAllAccountButtonSelectedSwitch(1);

        UpdatePersonalInformationAddressStep2VM send = new UpdatePersonalInformationAddressStep2VM();
        send.load(new MutableLiveData<>(populate));
        UpdatePersonalInformationState sent = await(send.getMLiveData());
        // After the update the step reads the details again (Step2GetData).
        assertTrue(String.valueOf(sent), sent instanceof UpdatePersonalInformationState.SuccessStep2
                || sent instanceof UpdatePersonalInformationState.Step2GetData);

        assertEquals("Jaffa 12, Jerusalem", lobby().getAddressData().getAccountAddress());
    }

    @Test
    public void aMobilePhoneAddedWithItsCodeIsTheOneTheLobbyShows() throws Exception {
        Intent intent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.UPDATE_PHONE_NUMBER.getId(), RuntimeEnvironment.getApplication());
        ActivityController<UpdatePersonalInformationPhoneFlowActivity> controller =
                Robolectric.buildActivity(UpdatePersonalInformationPhoneFlowActivity.class, intent).setup();
        try {
            UpdatePersonalInformationPhoneFlowActivity activity = controller.get();
            UpdatePersonalInformationPhoneStep1 phones = find(activity.getSupportFragmentManager(), UpdatePersonalInformationPhoneStep1.class);
            waitFor(() -> phones.getMViewModel().getMLiveData().getValue() instanceof UpdatePersonalInformationState.SuccessInit, () -> "no phones");

            // a new mobile phone, as the main one
            activity.findViewById(R.id.updatePhoneNumberNewPhoneButtonStep1).findViewById(R.id.branotec_btn).performClick();
            // the switch opens on the mobile side, which the step's hint and prefixes are set for
            shadowOf(Looper.getMainLooper()).idle();
            SwitchBtnView mobile = activity.findViewById(R.id.updatePhoneNumberSwitchButtonStep1);
            assertTrue("the switch opens on Landline", mobile.getCurrentState());
            ((PhoneEditText) activity.findViewById(R.id.updatePhoneNumberPhoneEditTextStep1)).setText("0541234567");
            ((BottomBarView) activity.findViewById(R.id.updatePhoneNumberBottomBarViewStep1)).getMLeftClicked().invoke(null);

            // the code the bank sent to it, typed into the code's boxes
            waitFor(() -> ForeignCashOrderEndpoints.phoneCodeSentTo("dana01") != null && code(activity, R.id.otpSixNumbersPinEed1).isEnabled(),
                    () -> "no code sent");
            String sent = ForeignCashOrderEndpoints.phoneCodeSentTo("dana01");
            int[] boxes = {R.id.otpSixNumbersPinEed1, R.id.otpSixNumbersPinEed2, R.id.otpSixNumbersPinEed3,
                    R.id.otpSixNumbersPinEed4, R.id.otpSixNumbersPinEed5, R.id.otpSixNumbersPinEed6};
            // a wrong code first: the step says so under the boxes and takes the code again
            for (int i = 0; i < boxes.length; i++) code(activity, boxes[i]).setText(String.valueOf((sent.charAt(i) - '0' + 1) % 10));
            TextView warning = code(activity, R.id.warningText);
            waitFor(() -> "The code is wrong. Please check it and try again".contentEquals(warning.getText()) && warning.isShown()
                    && code(activity, R.id.otpSixNumbersPinEed1).isEnabled(), () -> "the wrong code: " + warning.getText());
            for (int i = 0; i < boxes.length; i++) code(activity, boxes[i]).setText(String.valueOf(sent.charAt(i)));

            ViewPager pager = activity.findViewById(R.id.personalInfoPager);
            UpdatePersonalInformationPhoneStep2 done = find(activity.getSupportFragmentManager(), UpdatePersonalInformationPhoneStep2.class);
            waitFor(() -> pager.getCurrentItem() == 1 && done.getMViewModel().getMLiveData().getValue() instanceof UpdatePersonalInformationState.Step2GetData,
                    () -> "step " + pager.getCurrentItem() + " " + done.getMViewModel().getMLiveData().getValue());
            assertEquals("054-1234567", lobby().getPhoneData().getFullPhoneNumber());
            assertEquals("the new phone and the one it replaced as main", Integer.valueOf(2), lobby().getSavedPhonesNumber());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** A landline typed without its area code is refused: the area codes of the landline side are all it takes. */
    @Test
    public void aLandlineWithoutItsAreaCodeIsRefused() throws Exception {
        Intent intent = ActionTypeEnum.Companion.getIntentById(ActionTypeEnum.UPDATE_PHONE_NUMBER.getId(), RuntimeEnvironment.getApplication());
        ActivityController<UpdatePersonalInformationPhoneFlowActivity> controller =
                Robolectric.buildActivity(UpdatePersonalInformationPhoneFlowActivity.class, intent).setup();
        try {
            UpdatePersonalInformationPhoneFlowActivity activity = controller.get();
            UpdatePersonalInformationPhoneStep1 phones = find(activity.getSupportFragmentManager(), UpdatePersonalInformationPhoneStep1.class);
            waitFor(() -> phones.getMViewModel().getMLiveData().getValue() instanceof UpdatePersonalInformationState.SuccessInit, () -> "no phones");
            activity.findViewById(R.id.updatePhoneNumberNewPhoneButtonStep1).findViewById(R.id.branotec_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            SwitchBtnView side = activity.findViewById(R.id.updatePhoneNumberSwitchButtonStep1);
            side.performClick();
            waitFor(() -> !side.getCurrentState(), () -> "the switch stays on the mobile side");
            PhoneEditText number = activity.findViewById(R.id.updatePhoneNumberPhoneEditTextStep1);
            number.setText("1234567");
            ((BottomBarView) activity.findViewById(R.id.updatePhoneNumberBottomBarViewStep1)).getMLeftClicked().invoke(null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(StaticDataManager.INSTANCE.getStaticText(65), number.getError());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** A box of the code dialog that the phone step opened. */
    private static <V extends TextView> V code(UpdatePersonalInformationPhoneFlowActivity activity, int id) {
        return find(activity.getSupportFragmentManager(), OtpSixNumbersValidationFragment.class).getView().findViewById(id);
    }

    /** The fragment of that class under the fragment manager, at any depth. */
    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            F inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition, Supplier<String> state) throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 20 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(state.get(), condition.getAsBoolean());
    }

    private static UpdatePersonalInfoLobbyRespone lobby() throws InterruptedException {
        UpdateInfoIntroStep1VM lobby = new UpdateInfoIntroStep1VM();
        lobby.load(new MutableLiveData<>(new UpdatePersonalInformationPopulate()));
        UpdatePersonalInformationState state = await(lobby.getMLiveData());
        assertTrue(String.valueOf(state), state instanceof UpdatePersonalInformationState.SuccessInitLobby);
        return ((UpdatePersonalInformationState.SuccessInitLobby) state).getData();
    }

    private static UpdatePersonalInformationState await(MutableLiveData<UpdatePersonalInformationState> live)
            throws InterruptedException {
        for (int i = 0; i < WAIT_MS / 50 && live.getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return live.getValue();
    }
}
