/*
 * Persistable that stores nothing: the prepare calls return this so chains keep working, while
 * load returns null and save returns null instead of the handler.
 */
package com.soltavel.vmobile.configuration;

import java.io.FileNotFoundException;
import java.io.IOException;

public class NoPersistanceHandler implements Persistable {

	@Override
	public Persistable save(Object object) throws IOException {
		return null;
	}

	@Override
	public Persistable prepareSave() throws FileNotFoundException, IOException {
		return this;
	}

	@Override
	public Object load() throws IOException, ClassNotFoundException {
		return null;
	}

	@Override
	public Persistable prepareLoad() throws FileNotFoundException, IOException {
		return this;
	}

}
