/*
 * Hands out AndroidX and SDK class objects through static methods that differ by parameter count.
 * It also unwraps a window callback that an AndroidX WindowCallbackWrapper has wrapped.
 */
package com.soltefen.mobile.util;

import android.annotation.SuppressLint;

import androidx.appcompat.view.WindowCallbackWrapper;
import androidx.core.view.ScrollingView;
import androidx.lifecycle.ReportFragment;

import com.soltefen.mobile.callback.handler.CallbackHandler;

public class ClassRefs {

    static {
        // Never true; it only keeps the methods below referenced.
        if (ClassRefs.class.equals(1)) {
            fragmentClass();
            scrollingViewClass(0);
            sdkInternalClass(1, 2);
            windowCallbackWrapperClass(0, 1, 2);
            unwrapWindowCallback(null,0, 1, 2);
        }
    }

    public static Class fragmentClass() {
        return ReportFragment.class;
    }

    public static Class scrollingViewClass(int mask) {
        return ScrollingView.class;
    }


    public static Class sdkInternalClass(int mask, int mask2) {
        return CallbackHandler.class;
    }

    public static Class windowCallbackWrapperClass(int mask, int mask2, int mask3) {
        return WindowCallbackWrapper.class;
    }

    @SuppressLint("RestrictedApi")
    public static Object unwrapWindowCallback(Object windowCallback, int mask, int mask2, int mask3) {
        try {
            if (windowCallback instanceof WindowCallbackWrapper) {
                return ((WindowCallbackWrapper) windowCallback).getWrapped();
            } else {
                return null;
            }
        } catch (NoSuchMethodError e) {
            return ((ReflectionUtils.getInstance()).getFieldByIndex(windowCallback, WindowCallbackWrapper.class.getName(), 0));
        } catch (Throwable t) {
            return null;
        }


    }
}
