package com.branotec.bl.features.sideMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branotec.bl.features.common.AppStatics;
import com.branotec.bl.helpers.ActionTypeEnum;
import com.branotec.bl.model.sidemenu.SideMenuAllActionsItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The side menu's all-actions screen lists the actions of the static side-menu data (mutual_menu_actions.json
 * of the bank server stand-in, as kept from the server by an earlier start): the section's title row, its flows with the static texts they name, then the
 * bottom buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuAllActionsActivityTest {

    @Before
    public void setUp() throws Exception {
        // A first start applies the static files shipped with the app and keeps the server's copies;
        // the next start applies those.
        AppStatics.load();
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mutual_menu_actions.json");
        for (int i = 0; i < 60_000 / 50 && !AppStatics.written(saved); i++) {
            Thread.sleep(50);
        }
        AppStatics.load();
    }

    @After
    public void tearDown() {
        AppStatics.clear();
    }

    @Test
    public void listsTheActionsOfTheStaticMenu() {
        SideMenuAllActionsActivity activity = Robolectric.buildActivity(SideMenuAllActionsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        List<ActionTypeEnum> flows = new ArrayList<>();
        for (Object row : activity.mAdapter.getMItems()) {
            SideMenuAllActionsItem item = (SideMenuAllActionsItem) row;
            titles.add(item.getCommonTitle());
            if (item.isActionItem() || item.isBottomActionItem()) flows.add(item.getFlowType());
        }
        assertTrue(titles.toString(), titles.containsAll(List.of("Transfers", "Cheques", "Credit cards")));
        assertTrue(flows.toString(), flows.containsAll(List.of(ActionTypeEnum.TRANSFER_TO_OTHER_ACCOUNT, ActionTypeEnum.CHECK_ORDER, ActionTypeEnum.CHANGE_PASSWORD)));
        assertEquals(flows.toString(), flows.size(), new java.util.HashSet<>(flows).size());
        assertTrue(titles.toString(), titles.contains("Transfer to another account"));
        assertTrue(titles.toString(), titles.contains("Order a chequebook"));
    }
}
