package com.valvinia.mobile.commonwizards.cashback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branotec.bl.features.common.AppStatics;
import com.valvinia.mobile.commonwizards.cashback.newsletter.CashBackNewsletterSelectionActivity;
import com.valvinia.mobile.ui.OldScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The cash-back club's tabs and its newsletter selection, registered in the manifest, open under the app with the bank server stand-in's static data loaded and show their layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class CashBackScreensTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
    }

    @After
    public void tearDown() {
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
}
