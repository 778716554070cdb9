/*
 * Implemented by objects that release their resources when dispose is called.
 */
package com.valvinia.mobile.commonwizards.scan.zoom;

public interface IDisposable {
    public void dispose();
}
