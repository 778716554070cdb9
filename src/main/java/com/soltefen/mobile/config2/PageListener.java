/*
 * Callbacks for an update carrying a ViewFinder, plus close and reset.
 */
package com.soltefen.mobile.config2;

import com.soltefen.mobile.view2.ViewFinder;

public interface PageListener {

    void onUpdate(ViewFinder facade);

    void onClose();

    void onReset();
}
