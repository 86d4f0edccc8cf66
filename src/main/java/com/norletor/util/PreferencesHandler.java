package com.norletor.util;

/**
 * Key/value string preference storage; each implementation decides where values are kept and when
 * they are written.
 */
public interface PreferencesHandler {

	/**
	 * Add a property to a file.
	 * @param key A string representing the property name.
	 * @param value A string representing the property value.
	 */
	public void put(String key, String value);
	
	/**
	 * Get the value of the property matching the specified key.
	 * @param key A string representing the property name.
	 * @return A string representing the property value which matches the key or null if the key does not exist.
	 */
	public String get(String key);

	/**
	 * Remove the property value associated with the property name from the file.
	 * @param key A string representing the property name.
	 */
	public void remove(String key);
}
