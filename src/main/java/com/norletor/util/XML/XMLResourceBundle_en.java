/*
 * Supplies the English error messages, which ResourceBundle picks for English locales ahead of the
 * base bundle; the constructor copies its two key/message pairs into a table that both lookup
 * methods read.
 */
package com.norletor.util.XML;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class XMLResourceBundle_en extends ResourceBundle
{
	/**
	 * Each row is a key then its text, with the same keys as the base bundle.
	 */
	private static final String[][] LOCALIZED_STRINGS =
	{
		{"UnsupportedFileFormatErrorMessage", "Notebook software is unable to open this file because its format isn't supported."},
		{"FileNotFoundErrorMessage", "Notebook software was unable to find the file."}
	};
	
	private Hashtable m_resourceTable;

	public XMLResourceBundle_en()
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
	
	public Object handleGetObject(String name)
	{
		return m_resourceTable.get(name);
	}
}
