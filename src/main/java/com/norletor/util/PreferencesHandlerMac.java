package com.norletor.util;

import java.io.File;

public class PreferencesHandlerMac implements PreferencesHandler {

	private String m_nodeName = null;

	/**
	 * Null nodeName throws NullPointerException. Leading slashes are dropped and the rest become
	 * dots, e.g. "/com/norletor/app" gives "com.norletor.app".
	 */
	public PreferencesHandlerMac(String nodeName) {
		m_nodeName = nodeName;
		while (m_nodeName.startsWith("/")) {
			m_nodeName = m_nodeName.substring(1);
		}
		m_nodeName = m_nodeName.replace('/', '.');
	}

	/** 
	 * Add a property to the user's preferences plist file.
	 * @param key A string representing the property name.
	 * @param value A string representing the property value.
	 */
	public void put(String key, String value) {
		String fileSeparator = System.getProperty("file.separator");
		// Resolves to ~/Library/Preferences/<node>.plist. No state is cached, so every call goes
		// to the file.
		String filepath = System.getProperty("user.home") + fileSeparator + "Library" + fileSeparator + "Preferences" + fileSeparator
		+ m_nodeName + ".plist";
		OSXPlistUtil.setPropertyValue(new File(filepath), key, value);
	}

	/**
	 * Returns the value of the given key from the user's preferences plist file.
	 * @param key A string representing the property name.
	 * @return A string containing the value of the property matching the given key.
	 */
	public String get(String key) {
		String fileSeparator = System.getProperty("file.separator");
		String filepath = System.getProperty("user.home") + fileSeparator + "Library" + fileSeparator + "Preferences" + fileSeparator
		+ m_nodeName + ".plist";
		return OSXPlistUtil.getStringPropertyValue(new File(filepath), key);
	}

	/**
	 * Removes the specified key and the value from the user's preferences plist file.
	 * @param key A string representing the property name.
	 */
	public void remove(String key) {
		String fileSeparator = System.getProperty("file.separator");
		String filepath = System.getProperty("user.home") + fileSeparator + "Library" + fileSeparator + "Preferences" + fileSeparator
		+ m_nodeName + ".plist";
		OSXPlistUtil.removeProperty(new File(filepath), key);
	}
}
