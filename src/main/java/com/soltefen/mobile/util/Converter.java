/*
 * Maps a value of type S to type D in a single call.
 */
package com.soltefen.mobile.util;

public interface Converter<S, D> {
    D convert(S s);
}
