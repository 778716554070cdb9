/*
 * Narrows GenericCache to String keys and Object values and adds nothing else.
 */
package com.valvinia.mobile.cache;

public interface Cache extends GenericCache <String, Object>{
}
