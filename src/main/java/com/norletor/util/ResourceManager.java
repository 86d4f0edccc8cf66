package com.norletor.util;

import java.awt.Cursor;
import java.awt.Image;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * ImageIcon and String resource manager for bundle.
 */
public class ResourceManager {

	private final static String DEFAULT_BASENAME = "com.norletor.jnotebook.resources.NotebookResourceBundle";
	private static ResourceManager m_instance = null;
	/**
	 * Static, so every ResourceManager ever returned reads the bundle built most recently.
	 */
	private static ResourceBundle m_resources = null;
	/**
	 * m_baseName and m_locale record the last request so the getInstance overloads can tell when
	 * to rebuild.
	 */
	private static String m_baseName = null;
	private static Locale m_locale = null;

	/**
	 * Default constructor
	 */
	private ResourceManager() {
		// getBundle throws MissingResourceException if no bundle matches the base name.
		m_resources = ResourceBundle.getBundle(DEFAULT_BASENAME);
	}

	/**
	 * Constructor
	 */
	private ResourceManager(String baseName) {
		m_resources = ResourceBundle.getBundle(baseName);
	}

	/**
	 * Constructor
	 */
	private ResourceManager(String baseName, Locale locale) {
		m_resources = ResourceBundle.getBundle(baseName, locale);
	}

	/**
	 * Returns the single ResourceManager instance.  If no instance exists yet, the local 
	 * baseName is assigned the default baseName, the local locale is assigned by calling 
	 * Locale.getDefault and the instance is created.
	 * @return The single ResourceManager instance.
	 */
	public static ResourceManager getInstance() {
		// Never rebuilds once an instance exists, so it returns whatever bundle an earlier
		// overload loaded, even a non-default one.
		if (m_instance == null) {
			m_baseName = DEFAULT_BASENAME;
			m_locale = Locale.getDefault();
			m_instance = new ResourceManager();
		}
		return m_instance;
	}

	/**
	 * Returns the single ResourceManager instance.  If no instance exists yet or the assigned 
	 * baseName differs from the given one, the local baseName is set with the baseName, the 
	 * local locale is assigned by calling Locale.getDefault and a new instance is created.
	 * @param baseName The base file name which will be used to find the corresponding properties file(s).
	 * @return The single ResourceManager instance.
	 */
	public static ResourceManager getInstance(String baseName) {
		// A different base name replaces the singleton and resets the locale to the JVM default.
		if (m_instance == null || !m_baseName.equals(baseName)) {
			m_baseName = baseName;
			m_locale = Locale.getDefault();
			m_instance = new ResourceManager(m_baseName);
		}
		return m_instance;
	}

	/**
	 * Returns the single ResourceManager instance.  If no instance exists yet, or the assigned 
	 * baseName or locale differs from the passed in one, the local baseName and locale are set 
	 * with the passed in values and a new ResourceManager with them is created.
	 * @param baseName The base file name which will be used to finding the properties file(s).
	 * @param locale The Locale object to use.
	 * @return The single ResourceManager instance.
	 */
	public static ResourceManager getInstance(String baseName, Locale locale) {
		// Rebuilds when either the base name or the locale differs from the last request.
		if (m_instance == null || !m_baseName.equals(baseName) || !m_locale.equals(locale)) {
			m_baseName = baseName;
			m_locale = locale;
			m_instance = new ResourceManager(m_baseName, m_locale);
		}
		return m_instance;
	}

	/**
	 * This method gets the resource given the search key.
	 * @param key String representing the search key in the resource bundle.
	 * @return Object representing the value of the search key in the resource bundle.
	 */
	public Object getObjectResource(String key) {
		// Throws MissingResourceException for an unknown key.
		return m_resources.getObject(key);
	}

	/**
	 * This method gets the string resource given the search key.
	 * @param key String representing the search key in the resource bundle.
	 * @return String representing the value of the search key in the resource bundle.
	 */
	public String getStringResource(String key) {
		// Throws MissingResourceException for an unknown key, and ClassCastException if the value
		// is not a String.
		return m_resources.getString(key);
	}

	/**
	 * This method gets the icon resource given the search key.
	 * @param key String representing the search key in the resource bundle.
	 * @return Icon representing the value of the search key in the resource bundle.
	 */
	public Icon getIconResource(String key) {
		Object object = getObjectResource(key);
		// A value of the wrong type gives null, but a missing key still throws from
		// getObjectResource.
		if (object instanceof Icon) {
			return (Icon)object;
		}
		return null;
	}

	/**
	 * This method gets the image resource given the search key.
	 * @param key String representing the search key in the resource bundle.
	 * @return Image representing the value of the search key in the resource bundle.
	 */
	public Image getImageResource(String key) {
		Object object = getObjectResource(key);
		if (object instanceof Image) {
			return (Image)object;
		}
		return null;
	}

	/**
	 * This method gets the cursor resource given the search key.
	 * @param key String representing the search key in the resource bundle.
	 * @return Cursor representing the value of the search key in the resource bundle.
	 */
	public Cursor getCursorResource(String key) {
		Object object = getObjectResource(key);
		if (object instanceof Cursor) {
			return (Cursor)object;
		}
		return null;
	}

	/**
	 * Returns the Locale for this bundle.
	 * @return The Locale of the properties file from which the bundle was loaded.
	 */
	public Locale getLocale() {
		// May differ from the requested locale when getBundle falls back to a more general or
		// default bundle.
		return m_resources.getLocale();
	}
}
