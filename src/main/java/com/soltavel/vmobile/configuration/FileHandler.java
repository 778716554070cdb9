/*
 * Stores and restores one object with Java serialization in an app-private file named at
 * construction. Each transfer takes two calls: prepareLoad or prepareSave opens the streams, then
 * load or save uses them once and closes them. A prepare call is therefore needed before every
 * load or save.
 */
package com.soltavel.vmobile.configuration;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileHandler implements Persistable {
	private FileInputStream fileIn;
	private ObjectInputStream objectIn;
	private FileOutputStream fileOut;
	private ObjectOutputStream objectOut;
	private String filename;
	private Context context;
	private Object newObject;

	public FileHandler(Context context, String filename){
		this.context = context;
		this.filename = filename;
	}

	@Override
	public Persistable save(Object object) throws IOException {
		try {
			objectOut.writeObject(object);
			fileOut.getFD().sync();
		} finally {
			objectOut.close();
		}
		return this;
	}

	@Override
	public Persistable prepareSave() throws FileNotFoundException, IOException {
		// MODE_PRIVATE replaces any earlier file content.
		fileOut = context.openFileOutput(filename, Context.MODE_PRIVATE);
		try {
			objectOut = new ObjectOutputStream(fileOut);
		} catch (IOException e) {
			// If the object stream cannot be built, the opened file is closed before the error is
			// passed on.
			try { fileOut.close(); } catch (IOException ignored) { }
			throw e;
		}
		return this;
	}

	@Override
	public Object load() throws IOException, ClassNotFoundException {
		try {
			newObject = objectIn.readObject();
			// A stored null is reported as an IOException, which Configuration treats like missing
			// local settings.
			if(newObject == null) throw new IOException();
		} finally {
			objectIn.close();
		}
		return newObject;
	}

	@Override
	public Persistable prepareLoad() throws FileNotFoundException,
			IOException {
		fileIn = context.openFileInput(filename);
		try {
			objectIn = new ObjectInputStream(fileIn);
		} catch (IOException e) {
			try { fileIn.close(); } catch (IOException ignored) { }
			throw e;
		}
		return this;
	}

}
