package com.norletor.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Store and retrieve application preferences (store as properties).
 */
public class PreferencesHandlerProp implements PreferencesHandler {

	private String m_path = null;
	private Properties appProperties = null;

	/**
	 * Constructor which takes a filename for storing and retrieving preferences.
	 * @param path A string representing the filename; used to store and retrieve application preferences.
	 */
	public PreferencesHandlerProp(String path) {
		// A null path throws NullPointerException here.
		m_path = new String(path);
		/* create new properties manager */
		appProperties = new Properties();
		/* load the preferences */
		loadPreferences(m_path);
	}

	/**
	 * Loads preferences.
	 * @param path A string representing the filename to load; used to store and retrieve application preferences.
	 */
	protected void loadPreferences(String path) {
		// If the file is missing or unreadable, only a warning is printed and the handler starts
		// with no properties.
		try {
			FileInputStream inputStream = new FileInputStream(path);
			appProperties.load(inputStream);
			inputStream.close();
		} catch (Exception e) {
			System.out.println("Warning: Could not load properties.  Using defaults...");
		}
	}

	/**
	 * Save preferences.
	 * @param path A string representing the filename to save; used to store and retrieve application preferences.
	 */
	protected void savePreferences(String path) {
		try {
			FileOutputStream outputStream = new FileOutputStream(path);
			appProperties.store(outputStream, "--- " + path + " properties file ---");
			outputStream.close();
		} catch ( Exception e ) {
			System.out.println("Error saving to properties file: " + e);
		}
	}

	/**
	 * Each put or remove rewrites the whole file. A failed save is only printed, and the in-memory
	 * change stays.
	 */
	public void put(String key, String value) {
		// Properties rejects a null key or value with NullPointerException.
		appProperties.setProperty(key, value);
		savePreferences(m_path);
	}

	public String get(String key) {
		return appProperties.getProperty(key);
	}

	public void remove(String key) {
		appProperties.remove(key);
		savePreferences(m_path);
	}
}
