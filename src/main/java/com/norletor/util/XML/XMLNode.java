package com.norletor.util.XML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
* Class to hold an XML element, its nested elements, attributes, and value.
*/
public class XMLNode
{
	/**
	 * The parent of this node.  Set to null if the node is the top-level node.
	 */
	private XMLNode m_parent = null;

	/**
	 * The element type.
	 */
	private String m_type = null;
	
	/**
	 * The hash map of element attributes.
	 */
	private HashMap m_attributes = new HashMap();
	
	/**
	 * The value associated with the element.
	 */
	private String m_value = null;
	
	/**
	 * The list of nested elements.
	 */
	private ArrayList m_childNodes = new ArrayList();
	
	/**
	 * Constructs a new instance.  Use this constructor for the top-level node; the type
	 * is left unset.
	 */
	public XMLNode()
	{
	}
	
	/**
	 * Constructs a new instance, setting the specified type.
	 *
	 * @param type the element type.
	 */
	public XMLNode(String type)
	{
		setType(type);
	}
	
	/**
	 * Sets the parent of this node.  If this node should be the top-level node, 
	 * set the value to null.
	 *
	 * @param parent the node that is the parent of this node, or <CODE>null</CODE> to set 
	 *			     this node as the top-level node.
	 */
	public void setParent(XMLNode parent)
	{
		m_parent = parent;
	}
	
	/**
	 * Returns the parent of this node.
	 *
	 * @return the parent of this node, or <CODE>null</CODE> if this node is at the top-level.
	 */
	public XMLNode getParent()
	{
		return m_parent;
	}
	
	/**
	 * Sets the type associated with this node.
	 *
	 * @param type the type associated with this node.
	 */
	public void setType(String type)
	{
		m_type = type;
	}
	
	/**
	* Returns the type associated with this node.
	* Returns null if no type has been set.
	*
	* @return the type associated with this node.
	*/
	public String getType()
	{
		return m_type;
	}	
	
	/**
	 * Sets the attribute with the specified name and value.
	 *
	 * @param name the name of the attribute to set.
	 *
	 * @param value the value of the attribute to set.
	 */
	public void setAttribute(String name, String value)
	{
		// A later value for the same name replaces the earlier one.
		m_attributes.put(name, value);
	}

	/**
	* Returns the value of the attribute with the specified name.
	* Returns null if the attribute does not exist.
	*
	* @return the value of the specified attribute.
	*/
	public String getAttribute(String type)
	{
		Object value = m_attributes.get(type);
		
		// Values put in through getAttributes() that are not Strings read as null.
		if (value instanceof String)
			return (String) value;	
	
		return null;
	}
	
	/**
	* Returns the list of attributes associated with this node.
	*
	* @return the hash map associated with this node.
	*/
	public HashMap getAttributes()
	{
		// This is the live map, not a copy, so changes show up in this node.
		return m_attributes;
	}	
	
	/**
	 * Sets the value associated with this node.
	 *
	 * @param value the value associated with this node.
	 */
	public void setValue(String value)
	{
		m_value = value;
	}
	
	/**
	* Returns the value associated with this node.
	* Returns null if value does not exist.
	*
	* @return the value associated with this node.
	*/
	public String getValue()
	{
		return m_value;
	}	
	
	/**
	 * Adds a child node.
	 *
	 * @param node the child node.
	 */
	public void addChild(XMLNode node)
	{
		// equals is not overridden here, so this is an identity check and adding the same node
		// twice is ignored. The node is not taken out of an earlier parent's list; getParent
		// reports the latest parent.
		if(!m_childNodes.contains(node))
		{
			m_childNodes.add(node);
			node.setParent(this);
		}
	}
	
	/**
	 * Removes the specified child node.
	 *
	 * @param node the child node.
	 */
	public void removeChild(XMLNode node)
	{
		// The parent is cleared only if the node was a child here.
		if(m_childNodes.contains(node))
		{
			m_childNodes.remove(node);
			node.setParent(null);
		}
	}

	/**
	* Returns all the child nodes.
	*
	* @return a list of child nodes.
	*/
	public ArrayList getChildNodes()
	{
		// This is the live list; adding through it skips setParent.
		return m_childNodes;
	}

	/**
	 * Returns a list of all child nodes, recursively, that match the specified type.
	 *
	 * @param type the type of node to find.
	 *
	 * @return a list of all child nodes, recursively, matching the specified type.
	 *         Returns an empty list if no such nodes exist.
	 */
	 public ArrayList getChildNodesByType(String type)
	 {
		// Depth-first, so a match comes before its own matching descendants. This node itself is
		// never included, and a null type matches nothing.
		ArrayList returnList = new ArrayList();
				 
		Iterator nodeIter = getChildNodes().iterator();
		while(nodeIter.hasNext())
		{
			XMLNode child = (XMLNode)nodeIter.next();
			
			String childType = child.getType();
			if(childType != null && childType.equals(type))
			{
				returnList.add(child);
			}
			returnList.addAll(child.getChildNodesByType(type));
		}
		
		return returnList;
	 }

	/**
	* Prints the contents of an XMLNode
	*/	
	public void print()
	{
		// Lists the direct children first, then recurses into each of them.
		System.out.println("Node " + this + ":");
		System.out.println("    Parent= " + getParent());
		System.out.println("    Type= " + getType());
		System.out.println("    Value= " + getValue());
		System.out.println("    Attributes=");
		for (Iterator it = getAttributes().entrySet().iterator(); it.hasNext();)
		{
			Map.Entry entry = (Map.Entry) it.next();
			System.out.println("        key: " + entry.getKey());
			System.out.println("        value: " + entry.getValue());
		}
		System.out.println("    Child nodes=");
		for (Iterator it = getChildNodes().iterator(); it.hasNext();)
		{
			XMLNode node = (XMLNode) it.next();
			System.out.println("        " + node);
		}

		for (Iterator it = getChildNodes().iterator(); it.hasNext();)
		{
			XMLNode node = (XMLNode) it.next();
			System.out.println();
			node.print();
		}
	}

	@Override
	public String toString()
	{
		// A short label lets print name parents and children without recursing into them.
		return "XMLNode@" + this.hashCode(); 
	}

}
