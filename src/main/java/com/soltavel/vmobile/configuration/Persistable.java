/*
 * Two-step storage contract: prepareSave or prepareLoad opens storage and returns the handler,
 * then save or load does the transfer.
 */
package com.soltavel.vmobile.configuration;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface Persistable {
	public Persistable save(Object object) throws java.io.IOException;
	public Persistable prepareSave() throws FileNotFoundException, IOException;
	public Object load() throws java.io.IOException, ClassNotFoundException;
	public Persistable prepareLoad() throws FileNotFoundException, IOException;
}
