/*
 * Supplies the default error messages that XMLResourceManager loads by this class's base name; the
 * constructor copies each key/message pair into a table that both lookup methods read.
 */
package com.norletor.util.XML;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class XMLResourceBundle extends ResourceBundle
{
	private static final String[][] LOCALIZED_STRINGS =
	{
		{"UnsupportedFileFormatErrorMessage", "Notebook software is unable to open this file because its format isn't supported."},
		{"FileNotFoundErrorMessage", "Notebook software was unable to find the file."}
	};
	
	private Hashtable m_resourceTable;

	public XMLResourceBundle()
	{
		constructResourceTable();
	}
	
	private void constructResourceTable()
	{
		m_resourceTable = new Hashtable();

		for(int i = 0; i < LOCALIZED_STRINGS.length; i++)
		{
			m_resourceTable.put(LOCALIZED_STRINGS[i][0], LOCALIZED_STRINGS[i][1]);
		}
	}
	
	public Enumeration getKeys()
	{
		return m_resourceTable.keys();
	}
	
	/**
	 * An unknown key yields null, so ResourceBundle.getString then tries a parent bundle or throws
	 * MissingResourceException.
	 */
	public Object handleGetObject(String name)
	{
		return m_resourceTable.get(name);
	}
}
