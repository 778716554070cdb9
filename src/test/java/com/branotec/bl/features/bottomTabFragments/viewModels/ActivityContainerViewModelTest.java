package com.branotec.bl.features.bottomTabFragments.viewModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.branotec.bl.bottombar.FragmentWrapperBottomBar;
import com.branotec.bl.features.bottomTabFragments.WorldsHolderFragment;
import com.branotec.bl.data.StaticDataManager;
import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.model.staticdata.mutual.MutualStaticData;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.Reader;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The logged-in home's bottom tabs: one tab per entry of the static menu bar, in its order, with the
 * static titles, and the "my account" tab holding the worlds' pager.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityContainerViewModelTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.load();
        // The mutual static file as the static loader keeps it in storage for the next start (an online
        // load stores it; StaticManager reads the stored copy into StaticDataManager).
        try (Reader mutual = new FileReader("stubs/server/static/portalserver/mobile/AccountV3/mutual.json")) {
            StaticDataManager.INSTANCE.setMutualStaticData(new Gson().fromJson(mutual, MutualStaticData.class));
        }
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void buildsTheBottomTabsFromTheStaticMenuBar() {
        ActivityContainerViewModel vm = new ActivityContainerViewModel();
        vm.createBottomTabs();
        ActivityContainerState state = vm.getMLiveDataContainer().getValue();
        assertTrue(String.valueOf(state), state instanceof ActivityContainerState.LoadBottomNavigator);
        List<Pair<Integer, FragmentWrapperBottomBar>> tabs = ((ActivityContainerState.LoadBottomNavigator) state).getBottomList();
        assertEquals(5, tabs.size());
        assertEquals("Menu", tabs.get(0).second.getTitle());
        assertEquals("My account", tabs.get(4).second.getTitle());
        assertEquals(4, (int) tabs.get(4).first);
        assertTrue(tabs.get(4).second.getFragment() instanceof WorldsHolderFragment);
    }
}
