/*
 * Resume and pause callbacks, each receiving only a source object.
 */
package com.soltefen.mobile.config2;

public interface ObjectResumePauseListener {

    void onResume(Object source);

    void onPause(Object source);
}
