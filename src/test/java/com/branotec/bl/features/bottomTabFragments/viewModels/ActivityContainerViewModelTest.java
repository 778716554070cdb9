package com.branotec.bl.features.bottomTabFragments.viewModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branotec.bl.bottombar.FragmentWrapperBottomBar;
import com.branotec.bl.features.bottomTabFragments.WorldsHolderFragment;
import com.branotec.bl.features.common.AppStatics;

import java.util.List;

import kotlin.Pair;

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
        assertEquals("Menu", tabs.get(0).getSecond().getTitle());
        assertEquals("My account", tabs.get(4).getSecond().getTitle());
        assertEquals(4, (int) tabs.get(4).getFirst());
        assertTrue(tabs.get(4).getSecond().getFragment() instanceof WorldsHolderFragment);
    }
}
