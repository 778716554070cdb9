/*
 * Interface a drawer host implements to hear which drawer entry was picked, given by its position
 * and its item type.
 */
package com.valvinia.commonbankappservices.drawerMenus;

import com.valvinia.commonbankappservices.drawerMenus.adapter.DrawerItemTypeEnum;

public interface NavigationDrawerCallbacks {

    void onNavigationDrawerItemSelected(int position, DrawerItemTypeEnum drawerItemTypeEnum);
}
