package com.norletor.jnotebook.model;

/**
 * This class is the group object model  class for the notebook.
 */
public class NotebookGroupObjectModel extends GroupObjectModel
{
	/**
	 * Constructs a Notebook GroupObjectModel object.
	 */
	public NotebookGroupObjectModel()
	{
		super();
	}

	public String getXMLStringHeader()
	{
		// Opens the group element only; the closing tag is not written here.
		String strVal = new String();

		strVal += "<g class=\"group\"";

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

	/**
	 * Clones the object.
	 * @return the cloned object
	 */
	public Object clone()
	{
		NotebookGroupObjectModel c = new NotebookGroupObjectModel();
		copyPropertiesInto(c);
		return c;
	}

	/**
	 * @return The object as a string for debugging purposes.
	 */
	public String toString()
	{
		return "NotebookGroupObjectModel@" + hashCode();
	}

	/**
	 * this returns all of the image memory in the model
	 * counting each instance of an object in notebook
	 */
	public int getImageMemoryInModel()
	{
		// Counts only direct ImageObjectModel children. Images inside nested groups are not
		// included. No children gives 0.
		int totalSize = 0;

		for (int i = 0; i < getObjectModels().size(); i++)
		{
			NotebookObjectModel nom = (NotebookObjectModel) getObjectModels().get(i);

			if (nom instanceof ImageObjectModel)
				totalSize += ((ImageObjectModel) nom).getImageMemoryInModel();
		}

		return totalSize;
	}
	/**
	 * this returns the max image memory of any individual object
	 */
	public int getIndividualMaxImageMemory()
	{
		// Returns 0 when there are no image children. Only direct children are compared.
		int maxSize = 0;
		int currentObject = 0;

		for (int i = 0; i < getObjectModels().size(); i++)
		{
			NotebookObjectModel nom = (NotebookObjectModel) getObjectModels().get(i);

			if (nom instanceof ImageObjectModel)
			{
				currentObject = ((ImageObjectModel) nom).getImageMemoryInModel();

				if(maxSize<currentObject){
					maxSize = currentObject;
				}
			}
		}

		return maxSize;
	}
}
