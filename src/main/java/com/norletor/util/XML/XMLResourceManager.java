package com.norletor.util.XML;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is responsible for providing the resources that are used by the XML
 * utilities.
 */
public class XMLResourceManager
{
	/**
	 * The XMLResourceManager singleton object.
	 */
	private static XMLResourceManager m_instance = null;

	/**
	 * The resources.
	 */
	private static ResourceBundle m_resources = null;
	
	/**
	 * Constructs a new instance.  Since this class uses a singleton pattern, this constructor
	 * has been made private to prevent instantiation.
	 */
	private XMLResourceManager()
	{
		// The bundle is chosen once, for the default locale at first use, so later locale changes
		// are not picked up.
		m_resources = ResourceBundle.getBundle("com.norletor.util.XML.XMLResourceBundle",
			Locale.getDefault());
	}
	
	/**
	 * Returns the singleton XMLResourceManager object.
	 *
	 * @return the singleton XMLResourceManager object.
	 */
	public static XMLResourceManager getInstance()
	{
		// Created lazily on the first call.
		if(m_instance == null)
		{
			m_instance = new XMLResourceManager();
		}
		
		return m_instance;
	}
	
	/**
	 * Returns the object resource associated with the specified key.
	 *
	 * @param id the resource's key.
	 *
	 * @return the resource referenced by <i>id</i>.
	 */
	public Object getObjectResource(String id)
	{
		return m_resources.getObject(id);
	}

	/**
	 * Returns the String resource associated with the specified key.
	 *
	 * @param id the resource's key.
	 *
	 * @return the String resource referenced by <i>id</i>.
	 */
	public String getStringResource(String id)
	{
		// getString throws MissingResourceException for an unknown key and ClassCastException for
		// a value that is not a String.
		return m_resources.getString(id);
	}
	
	/**
	 * Returns the active locale.
	 *
	 * @return the active locale.
	 */
	public Locale getLocale()
	{
		return m_resources.getLocale();
	}	
}
