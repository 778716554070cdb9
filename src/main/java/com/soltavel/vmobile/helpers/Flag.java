/*
 * Tells a connector whether to enable a request body.
 */
package com.soltavel.vmobile.helpers;

public enum Flag {

	DO_OUTPUT, NO_OUTPUT
}
