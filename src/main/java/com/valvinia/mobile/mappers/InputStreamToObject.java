/*
 * Contract for turning a response stream into an object, with getExpectedClass naming the target
 * type.
 */
package com.valvinia.mobile.mappers;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamToObject{
	public Object read(InputStream is) throws IOException;
	public Class<?> getExpectedClass();
}
