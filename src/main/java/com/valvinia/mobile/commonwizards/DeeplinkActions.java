/*
 * Maps numeric deep-link codes to Actions constants, each of which may carry an activity class as
 * its target. Lookups go through matchValue, which scans all constants. handleExternalAppAction
 * returns false for every input.
 */
package com.valvinia.mobile.commonwizards;

import android.app.Activity;

import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.invocation.InvocationApi;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.commonwizards.scan.ScanChecksCarification;
import com.valvinia.mobile.commonwizards.transfers.TransferToOthersActivity;
import com.valvinia.mobile.ui.navigation.Navigator;

public class DeeplinkActions {

    public DeepLinkMethods matchValue(int i,boolean skip)
    {
        // The lookup ignores the constant it is called on; TRANSFER_TO_CONTACT serves only as a
        // receiver.
        return Actions.TRANSFER_TO_CONTACT.matchValue(i,skip);
    }

    public boolean handleExternalAppAction(Activity context, int mode, ErrorHandlingManager errorManager, InvocationApi invoApi, CacheWithMetaData cache, Navigator nav) {
        return false;
    }


    public static enum Actions implements DeepLinkMethods<Actions> {
        /**
         * TRANSFER_TO_CONTACT has no target class, so getTarget returns null for it.
         */
        TRANSFER_TO_CONTACT(47,null),
        TRANSFER_TO_OTHERS_ACTIVITY(42,TransferToOthersActivity.class),
        SCAN_CHECKS_CARIFICATION(55,ScanChecksCarification.class);

        private int value;
        private Class cls;

        Actions(int value,Class<?> cls) {
            this.value = value;
            this.cls = cls;
        }

        @Override
        public int getValue() {
            return value;
        }

        @Override
        public Actions matchValue(int value,boolean skip) {
            Actions result = null;
            for(Actions act:values())
                if(act.getValue()==value) {
                    result = act;
                    if (!skip)
                        return act;
                }
            return result;
        }

        @Override
        public Class getTarget() {
            return cls;
        }
    }
    public interface  DeepLinkMethods<T>{
        T matchValue(int i,boolean skip);
        int getValue();
        Class<?> getTarget();
    }

}
