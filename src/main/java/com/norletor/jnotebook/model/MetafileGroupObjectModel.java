package com.norletor.jnotebook.model;

import java.util.ArrayList;

/**
 * This class is the group object model  class for the notebook.
 */
public class MetafileGroupObjectModel extends GroupObjectModel
{

	/**
	 * True unless a constructor says otherwise.
	 */
	private boolean m_bContainsLineObjectModels = true;

	/**
	 * Constructs a Metfile GroupObjectModel object.
	 * Determines whether the group will contain any LineObjectModels
	 * @param bContainsLineObjectModels
	 */
	public MetafileGroupObjectModel(boolean bContainsLineObjectModels)
	{
		super();
		m_bContainsLineObjectModels = bContainsLineObjectModels;
	}

	/**
	 * Constructs a Metfile GroupObjectModel object.
	 */
	public MetafileGroupObjectModel()
	{
		super();
		m_bContainsLineObjectModels = true;
	}

	/**
	 * Returns whether this group contains LineObjectModels
	 * @return bContainsLineObjectModels
	 */
	public boolean containsLineObjectModels()
	{
		return m_bContainsLineObjectModels;
	}
	
	public String getXMLStringHeader()
	{
		// Opens the group element only; the closing tag is not written here.
		String strVal = new String();

		strVal += "<g class=\"metafile\"";

		// Add our comment if we have it.
		if (getComment() != null)
			strVal += " comment=\"" + escapeAttribute(getComment()) + "\"";

		strVal += ">\n";

		return strVal;
	}

	private static String escapeAttribute(String value)
	{
		StringBuffer buf = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&apos;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	protected boolean addNomToList(ArrayList list, NotebookObjectModel child)
	{
		// When line models are excluded, a line child is refused, false is returned, and the list
		// is left unchanged. Other children go to the superclass.
		if (child instanceof LineObjectModel && !m_bContainsLineObjectModels)
			return false;
		else
			return super.addNomToList(list, child);
	}

	/**
	 * Adds the NotebookObjectModel to this group, printing a warning first.
	 * @param objectModel the NotebookObjectModel to add
	 */
	public void addNotebookObjectModel(NotebookObjectModel objectModel)
	{
		// This should never be called.
		System.err.print("Warning: MetafileGroupObjectModel:addNotebookObjectModel() called.\n  ");
		// Warns and dumps the stack, but still adds the model.
		Thread.dumpStack();
		super.addNotebookObjectModel(objectModel);
	}

	/**
	 * @return The object as a string for debugging purposes.
	 */
	public String toString()
	{
		return "MetafileGroupObjectModel@" + hashCode();
	}

	/**
	 * Clones the object.
	 * @return the cloned object
	 */
	public Object clone()
	{
		// The flag is passed to the constructor because copyPropertiesInto may fill the children,
		// and addNomToList checks the flag.
		MetafileGroupObjectModel c = new MetafileGroupObjectModel(containsLineObjectModels());

		copyPropertiesInto(c);

		return c;
	}
}
