package com.norletor.jnotebook.model;

import com.norletor.util.XML.XMLNode;

/**
 * Objects that write themselves as XML and initialize from an XMLNode. Passing false to
 * toXMLString(boolean) requests output without the transform applied.
 */
public interface StorableInXMLIntf 
{
	/**
	 * Returns an XML representation of the object
	 * 	
	 * @return Returns the String representation of the XML for the object
	 */
	public String toXMLString();
	
	/**
	 * Returns an XML representation of the object
	 * 	
	 * @return Returns the String representation of the XML for the object
	 * @param applyTransform Flag indicating if a transform should be applied to the object
	 */
	public String toXMLString(boolean applyTransform);
	
	/**
	 *  Initializes the object from the given XMLNode
	 *  
	 * @param node XMLNode containing the data describing the object
	 */	
	public boolean initFromXML(XMLNode node);
	public void setText(String text);
	public String getText();

}
