/*
 * The callback pair a field uses to report its keyboard appearing and disappearing.
 */
package com.valvinia.mobile.ui.customlisteners;

public interface EditTextKeyboardListener {
    void onKeyboardShow();
    void onKeyboardHide();
}
