/*
 * Reports a pick with the dialog, an enum item id and the item.
 */
package com.valvinia.mobile.ui.dialogs;

import android.app.Dialog;

public interface OnDialogItemPicked{
    <T extends Enum> void onItemPicked(Dialog dialog, T itemId, Object item);
}
