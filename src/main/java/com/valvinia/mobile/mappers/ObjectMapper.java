/*
 * Two-way conversion between a type T and a plain Object form, which can also be read from a
 * Reader.
 */
package com.valvinia.mobile.mappers;

import java.io.Reader;

public interface ObjectMapper<T> {
	public T fromObject(Object o) ;
	public Object toObject(T inObject);
	public Object toObject(Reader reader);
}
