/*
 * Declares three callbacks: an item checked, an item picked by integer id, and dismissing the
 * action menu.
 */
package com.valvinia.commonbankappservices.webmail.interfaces;

public interface ItemActionMenu {

    void onItemChecked();

    void dismissActionMenu();

    void onItemPicked(int id);
}
