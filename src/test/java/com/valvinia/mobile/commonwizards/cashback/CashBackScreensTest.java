package com.valvinia.mobile.commonwizards.cashback;

import com.valvinia.mobile.commonwizards.cashback.newsletter.CashBackNewsletterActivity;
import org.robolectric.RuntimeEnvironment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.entities.transaction.enums.ServerRequestMode;
import com.valvinia.commonbankappservices.OldSession;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.cashback.fragments.tabs.CategoriesListTabFragment;
import com.valvinia.mobile.commonwizards.cashback.newsletter.CashBackNewsletterSelectionActivity;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * The cash-back club's tabs and its newsletter selection, registered in the manifest, open under the app, in a logged-in session, with the bank server stand-in's static data loaded and show their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class CashBackScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        UserSessionData.getInstance().setLoggedIn(true);
    }

    @After
    public void tearDown() {
        UserSessionData.getInstance().setLoggedIn(false);
        UserSessionData.getInstance().setServerRequestMode(null);
        AppStatics.clear();
    }

    @Test
    public void tabsViewPagerFragmentActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(TabsViewPagerFragmentActivity.class);
    }

    @Test
    public void cashBackNewsletterSelectionActivityShowsItsLayout() throws Exception {
        OldScreens.startShowing(CashBackNewsletterSelectionActivity.class);
    }

    @Test
    public void aStarredCompanyIsKeptInThePreferencesUntilItIsStarredAgain() throws Exception {
        TabsViewPagerFragmentActivity tabs = OldScreens.startShowing(TabsViewPagerFragmentActivity.class);
        CashBackFavoritesHandler favorites = new CashBackFavoritesHandler(tabs);

        assertTrue(favorites.favoritesButtonClick(12));
        assertTrue(favorites.favoritesButtonClick(7));
        assertEquals(1, favorites.getCompanIdInFavoritesArr(7));
        assertEquals(Arrays.asList(12, 7), tabs.loadFavoritesFromPreferences());

        assertTrue(favorites.favoritesButtonClick(12));
        assertEquals(-1, favorites.getCompanIdInFavoritesArr(12));
        assertEquals(Arrays.asList(7), tabs.loadFavoritesFromPreferences());
        for (int id = 100; id < 114; id++) {
            favorites.favoritesButtonClick(id);
        }
        assertFalse("a sixteenth favourite is refused", favorites.favoritesButtonClick(200));
        assertEquals(15, tabs.loadFavoritesFromPreferences().size());
    }

    @Test
    public void cashBackNewsletterActivityOpensToJoin() throws Exception {
        OldSession.load();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashBackNewsletterActivity.class);
        intent.putExtra("newsletterOperation", CashBackNewsletterActivity.NEWSLETTER_OPERATION_JOIN);
        OldScreens.startShowing(CashBackNewsletterActivity.class, intent);
    }

    @Test
    public void aCategoryListRecreatedByTheSystemShowsTheChosenCategory() throws Exception {
        OldSession.load();
        UserSessionData.getInstance().setServerRequestMode(ServerRequestMode.REQUEST_ON_DEMAND);
        ActivityController<TabsViewPagerFragmentActivity> tabs = Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup();
        Bundle category = new Bundle();
        category.putInt("categoryID", 5);
        category.putString("categoryName", "Food");
        tabs.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CategoriesListTabFragment(null, category), "list").commitNow();

        tabs.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = tabs.get().getSupportFragmentManager().findFragmentByTag("list").getView().findViewById(R.id.categoryTitleTxt);
        assertEquals("Food", title.getText().toString());
    }
}
