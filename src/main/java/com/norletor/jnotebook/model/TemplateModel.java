/*
 * Holds a notebook page template: a page size, a map of patterns keyed by id, and up to five
 * placement rectangles, one for each pattern location. initFromXML reads the template node's width
 * and height. It then walks the node's children: a "defs" child rebuilds the pattern map through
 * initPatternsFromXML, and each "rect" child fills one rectangle, chosen by its fill reference,
 * through initPatternRectangleFromXML. toXMLString writes the same shape back: a protected group
 * carrying the size, a defs block with the patterns in a fixed order, then one rect for each
 * non-null rectangle. Rectangle fields use two sentinels: INVALID for an empty attribute and a
 * negated value for a percentage.
 */
package com.norletor.jnotebook.model;

import com.norletor.util.XML.XMLNode;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

/**
 * A structure used to represent the template of a notebook page
 */
public class TemplateModel implements Cloneable
{
	/**
	 * Marks a rectangle field whose XML attribute was present but empty; toXMLString writes it
	 * back as an empty attribute. Being Integer.MIN_VALUE, it stays apart from the small negative
	 * numbers that encode percentages.
	 */
	public static final int INVALID = Integer.MIN_VALUE;
	
	// the page size of the original template
    private Dimension             m_size            = new Dimension (0, 0);
    
    // the template has several patterns laid out in a certain fashion
    private HashMap               m_patterns        = new HashMap();
	/**
	 * Placement rectangles, one per location; null means no rect element is written for that
	 * location. A negative width or height is a percentage, so -50 means "50%".
	 */
	private Rectangle		   	  m_topLeft 		= null;
	private Rectangle		   	  m_top 			= null;
	private Rectangle			  m_left 			= null;
	private Rectangle			  m_main 			= null;
	private Rectangle		   	  m_repeating 		= null;

    /**
     * Sets the size of the template.
     * @param size  The dimensions of the page to which the template is scaled.
     */
    public void setSize(Dimension size)
    {	
		// A null size is kept as null, and toXMLString then leaves out the width and height
		// attributes; clone relies on this to copy a missing size.
		if (size != null)
		{
			setSize(size.width, size.height);
		}
		else
		{
    		m_size = null;
		}
    }

    /**
     * Sets the size of the template.
     * @param width   The width of the page to which the template is scaled.
     * @param height  The height of the page to which the template is scaled.
     */
    public void setSize(int width, int height)
    {
        // A new Dimension is always built, so the object passed to setSize(Dimension) is not
        // retained.
        m_size = new Dimension(width, height);
    }
    
    public Dimension getSize()
    {
        // Returns the stored object itself, so a caller that changes it changes this template.
        return m_size;
    }
    
	public void setPatterns(HashMap patterns)
	{
		// The map is stored as given. If it is null, getPattern, initPatternsFromXML and
		// toXMLString dereference it and throw NullPointerException.
		m_patterns = patterns;
	}

    public HashMap getPatterns()
    {
        return m_patterns;
    }
    
    public TemplatePatternModel getPattern(String key)
    {
    	// The map is raw, so any value may be stored in it; a missing key and a value that is not
    	// a TemplatePatternModel both give null.
    	Object object = m_patterns.get(key);

		if (object instanceof TemplatePatternModel)
		{
		    return (TemplatePatternModel) object;
		}
		else
		{
		    return null;
		}
    }
	
	/**
	 * A location outside the five TemplatePatternModel constants matches no case and is ignored
	 * without error.
	 */
	public void setPatternRectangle(int location, Rectangle bounds)
	{
		switch (location)
		{
			case TemplatePatternModel.PATTERN_LOCATION_TOPLEFT:		 m_topLeft   = bounds; break;
			case TemplatePatternModel.PATTERN_LOCATION_TOP:			 m_top 	     = bounds; break;
			case TemplatePatternModel.PATTERN_LOCATION_LEFT:		 m_left      = bounds; break;
			case TemplatePatternModel.PATTERN_LOCATION_MAIN:		 m_main      = bounds; break;
			case TemplatePatternModel.PATTERN_LOCATION_REPEATING:	 m_repeating = bounds; break;
		}
	}
	
	/**
	 * Any location other than the five constants returns null, the same as an unset rectangle.
	 */
	public Rectangle getPatternRectangle(int location)
	{
		Rectangle bounds = null;
		
		switch (location)
		{
			case TemplatePatternModel.PATTERN_LOCATION_TOPLEFT:		 bounds = m_topLeft;   break;
			case TemplatePatternModel.PATTERN_LOCATION_TOP:			 bounds = m_top;	   break;
			case TemplatePatternModel.PATTERN_LOCATION_LEFT:		 bounds = m_left;      break;
			case TemplatePatternModel.PATTERN_LOCATION_MAIN:		 bounds = m_main;      break;
			case TemplatePatternModel.PATTERN_LOCATION_REPEATING:	 bounds = m_repeating; break;
		}
		
		return bounds;
	}
	
	/**
	 * Parses one rect element. An attribute that is absent leaves 0, an empty one gives INVALID,
	 * and one that fails to parse leaves 0 and makes the result false, though the rectangle is
	 * still stored. Numbers are read as floats and truncated toward zero, so "12.7" becomes 12 and
	 * "-3.9" becomes -3.
	 */
	public boolean initPatternRectangleFromXML(XMLNode xmlNode)
	{
		boolean success = true;
		
		String curString = null;
		int x     = 0;
		int y     = 0;
		int width = 0;
		int height = 0;
		
		curString = xmlNode.getAttribute("x");
		if (curString != null)
		{
			if (curString.length() > 0)
			{
				try
				{		
                    Float f = new Float(curString);
                    x = f.intValue();
				}
				catch (Exception e)
				{
					success = false;
				}
			}
			else
			{
				// The empty string is kept apart from a missing attribute, so the empty value can
				// be written back unchanged.
				x = INVALID;
			}
		}
		
		curString = xmlNode.getAttribute("y");
		if (curString != null)
		{
			if (curString.length() > 0)
			{
				try
				{		
                    Float f = new Float(curString);
                    y = f.intValue();
				}
				catch (Exception e)
				{
					success = false;
				}
			}
			else
			{
				y = INVALID;
			}
		}
		
		curString = xmlNode.getAttribute("width");
		if (curString != null)
		{
			if (curString.length() > 0)
			{
				// A percentage is stored negated: "25%" parses 25 from the text without the sign
				// and stores -25, which toXMLString turns back into "25%".
				if (curString.endsWith("%"))
				{
					try
					{
        				Float f = new Float(curString.substring(0, curString.length() - 1));
        				width = -f.intValue();
        			}
        			catch (Exception e)
        			{
        				success = false;
        			}							
				}
				else
				{
					try
					{		
        				Float f = new Float(curString);
        				width = f.intValue();
					}
					catch (Exception e)
					{
						success = false;
					}
				}
			}
			else
			{
				width = INVALID;
			}
		}
		
		curString = xmlNode.getAttribute("height");
		if (curString != null)
		{
			if (curString.length() > 0)
			{
				// Same percentage encoding as for width: "40%" is stored as -40.
				if (curString.endsWith("%"))
				{
					try
					{
        				Float f = new Float(curString.substring(0, curString.length() - 1));
        				height = -f.intValue();
        			}
        			catch (Exception e)
        			{
        				success = false;
        			}
				}
				else
				{
					try
					{		
        				Float f = new Float(curString);
        				height = f.intValue();
					}
					catch (Exception e)
					{
						success = false;
					}
				}
			}
			else
			{
				height = INVALID;
			}
		}
		
		// The fill reference decides which of the five fields receives the rectangle; a second
		// rect with the same fill replaces the first.
		curString = xmlNode.getAttribute("fill");
		if (curString != null)
		{
			if (curString.equals("url(#TopLeftPattern)"))
			{
				setPatternRectangle(TemplatePatternModel.PATTERN_LOCATION_TOPLEFT, new Rectangle(x, y, width, height));
			}
			else if (curString.equals("url(#TopPattern)"))
			{
				setPatternRectangle(TemplatePatternModel.PATTERN_LOCATION_TOP, new Rectangle(x, y, width, height));
			}
			else if (curString.equals("url(#LeftPattern)"))
			{
				setPatternRectangle(TemplatePatternModel.PATTERN_LOCATION_LEFT, new Rectangle(x, y, width, height));
			}
			else if (curString.equals("url(#MainPattern)"))
			{
				setPatternRectangle(TemplatePatternModel.PATTERN_LOCATION_MAIN, new Rectangle(x, y, width, height));
			}
			else if (curString.equals("url(#RepeatingPattern)"))
			{
				setPatternRectangle(TemplatePatternModel.PATTERN_LOCATION_REPEATING, new Rectangle(x, y, width, height));
			}
			else
			{
				// An unknown fill stores nothing, so the parsed numbers are lost, and the result
				// is false.
				success = false;
			}
		}
		else
		{
			// A rect without a fill cannot be placed, so it is dropped and the result is false.
			success = false;
		}
		
		return success;
	}

    /**
     * Inits the patterns that tile this templates.
     * @param  xmlNode   The '<defs>' node holding the patterns.
     */
    public boolean initPatternsFromXML(XMLNode xmlNode)
    {
        // The map is cleared before reading, so only "pattern" children of this defs node remain.
        // If a template has several defs nodes, only the last one's patterns survive.
        boolean      success  = true;
        ListIterator iterator = xmlNode.getChildNodesByType("pattern").listIterator();
        
        // remember that xmlNode is the '<defs>' node
		m_patterns.clear();

		// so, for each pattern inside it:
        while (iterator.hasNext())
        {
            XMLNode    curNode = (XMLNode)iterator.next();
            String key = curNode.getAttribute("id");
            // A pattern without an id is filed under "TopLeftPattern". Two patterns with the same
            // key leave only the later one in the map.
            if (key==null)
            {
	            // perhaps this is an old template, with no id? set to default
            	key = "TopLeftPattern";
            }
        	
            TemplatePatternModel pattern = new TemplatePatternModel();
            if(!pattern.initFromXML(curNode))
            {
                success = false;
            }
			// The pattern is stored even when its own parse failed, so partly read data is kept
			// while the method returns false.
			m_patterns.put(key, pattern);
        }
        
        return success;
    }
    
    /**
     * Init this object from XML.
     * @param  xmlNodeTemplate   The XML node containing the information
     */
    public boolean initFromXML(XMLNode xmlNodeTemplate)
    {
        boolean      success  = true;
        
        // Width and height start at 0. A missing attribute, an empty one, "0" and an unparsable
        // value all end as -1 after the checks below.
        int          width    = 0;
        int          height   = 0;
		String		 curString = null;
        
        // first get the template size (-1 when missing or empty)
		curString = xmlNodeTemplate.getAttribute("width");
		if (curString != null)
		{
			if (curString.length() > 0)
			{
				try
				{		
        			Float f = new Float(curString);
        			width = f.intValue();
				}
				catch (Exception e)
				{
					success = false;
				}
			}
			else
			{
				width = -1;
			}
		}
        
		curString = xmlNodeTemplate.getAttribute("height");
		if (curString != null)
		{
			if (curString.length() > 0)
			{
				try
				{		
        			Float f = new Float(curString);
        			height = f.intValue();
				}
				catch (Exception e)
				{
					success = false;
				}
			}
			else
			{
				height = -1;
			}
		}
        
        // Zero is turned into -1 so that toXMLString, which writes only non-negative sizes, leaves
        // the attribute out. For example, width="0" becomes -1 and no width is written back.
        if (width == 0)
        {
            width = -1;
        }
        if (height == 0)
        {
            height = -1;
        }
        // Only the size is reset here. The rectangle fields are not cleared, so a location with no
        // rect in this XML keeps whatever value it had before the call.
        setSize(width, height);
		
        // init patterns and pattern rectangles
        ListIterator iterator = xmlNodeTemplate.getChildNodes().listIterator();
        // Children are handled in document order. Failures from any defs or rect child make the
        // result false, but reading goes on through the rest of the children.
        while (iterator.hasNext())
        {
            XMLNode    curNode = (XMLNode)iterator.next();
            String     strType = curNode.getType();
            if (strType.equals("defs"))
            {
                if (!initPatternsFromXML(curNode))
                {
                    success = false;
                }
            }
            else if (strType.equals("rect"))
            {
                if (!initPatternRectangleFromXML(curNode))
                {
                    success = false;
                }
            }
        }
        
        return success;
    }
    
    public void toXMLString(Writer writer) throws IOException
    {
        // The size attributes are written only when they are non-negative, so the -1 set by
        // initFromXML for a missing size produces no attribute.
        writer.write("<g class=\"protected\"");
        {
            Dimension size = getSize();

            if(size!=null)
            {
                if (size.width >= 0)
                {
                    writer.write(" width=\"" + size.width + "\"");
                }
                if (size.height >= 0)
                {
                    writer.write(" height=\"" + size.height + "\"");
                }
            }
        }
        writer.write(">\n");
        writer.write("<defs>\n");
		{
			TemplatePatternModel pattern = null;
		
			// Only these five keys are written, in this order. A pattern stored under any other id
			// stays in the map but is not written out.
			pattern = getPattern("TopLeftPattern");
			if(pattern != null)
				pattern.toXMLString(writer);
			pattern = getPattern("TopPattern");
			if(pattern != null)
				pattern.toXMLString(writer);
			pattern = getPattern("LeftPattern");
			if(pattern != null)
				pattern.toXMLString(writer);
			pattern = getPattern("MainPattern");
			if(pattern != null)
				pattern.toXMLString(writer);
			pattern = getPattern("RepeatingPattern");
			if(pattern != null)
				pattern.toXMLString(writer);
		}
        writer.write("</defs>\n");
		// For each rectangle, INVALID becomes an empty attribute. A negative width or height
		// becomes a percentage: -50 is written as "50%". x and y have no percentage form, so a
		// negative x or y is written as a plain number.
		if (m_topLeft != null)
		{
			writer.write("<rect fill=\"url(#TopLeftPattern)\" stroke=\"none\"");
			writer.write(" x="); if (m_topLeft.x == INVALID) writer.write("\"\""); else writer.write("\"" + m_topLeft.x + "\"");
			writer.write(" y="); if (m_topLeft.y == INVALID) writer.write("\"\""); else writer.write("\"" + m_topLeft.y + "\"");

			writer.write(" width=");
			if (m_topLeft.width == INVALID)
			{
				writer.write("\"\"");
			}
			else if (m_topLeft.width < 0)
			{
				writer.write("\"" + (-m_topLeft.width) + "%\"");
			}
			else
			{
				writer.write("\"" + m_topLeft.width + "\"");
			}

			writer.write(" height=");
			if (m_topLeft.height == INVALID) 
			{
				writer.write("\"\"");
			}
			else if (m_topLeft.height < 0)
			{
				writer.write("\"" + (-m_topLeft.height) + "%\"");
			}
			else
			{
				writer.write("\"" + m_topLeft.height + "\"");
			}

			writer.write("/>\n");
		}
		
		// Same encoding as for the top-left rectangle, with the TopPattern fill reference.
		if (m_top != null)
		{
			writer.write("<rect fill=\"url(#TopPattern)\" stroke=\"none\"");
			writer.write(" x="); if (m_top.x == INVALID) writer.write("\"\""); else writer.write("\"" + m_top.x + "\"");
			writer.write(" y="); if (m_top.y == INVALID) writer.write("\"\""); else writer.write("\"" + m_top.y + "\"");

			writer.write(" width=");
			if (m_top.width == INVALID)
			{
				writer.write("\"\"");
			}
			else if (m_top.width < 0)
			{
				writer.write("\"" + (-m_top.width) + "%\"");
			}
			else
			{
				writer.write("\"" + m_top.width + "\"");
			}

			writer.write(" height=");
			if (m_top.height == INVALID) 
			{
				writer.write("\"\"");
			}
			else if (m_top.height < 0)
			{
				writer.write("\"" + (-m_top.height) + "%\"");
			}
			else
			{
				writer.write("\"" + m_top.height + "\"");
			}

			writer.write("/>\n");
		}

		// Same encoding, with the LeftPattern fill reference.
		if (m_left != null)
		{
			writer.write("<rect fill=\"url(#LeftPattern)\" stroke=\"none\"");
			writer.write(" x="); if (m_left.x == INVALID) writer.write("\"\""); else writer.write("\"" + m_left.x + "\"");
			writer.write(" y="); if (m_left.y == INVALID) writer.write("\"\""); else writer.write("\"" + m_left.y + "\"");

			writer.write(" width=");
			if (m_left.width == INVALID)
			{
				writer.write("\"\"");
			}
			else if (m_left.width < 0)
			{
				writer.write("\"" + (-m_left.width) + "%\"");
			}
			else
			{
				writer.write("\"" + m_left.width + "\"");
			}

			writer.write(" height=");
			if (m_left.height == INVALID) 
			{
				writer.write("\"\"");
			}
			else if (m_left.height < 0)
			{
				writer.write("\"" + (-m_left.height) + "%\"");
			}
			else
			{
				writer.write("\"" + m_left.height + "\"");
			}

			writer.write("/>\n");
		}
		
		// Same encoding, with the MainPattern fill reference.
		if (m_main != null)
		{
			writer.write("<rect fill=\"url(#MainPattern)\" stroke=\"none\"");
			writer.write(" x="); if (m_main.x == INVALID) writer.write("\"\""); else writer.write("\"" + m_main.x + "\"");
			writer.write(" y="); if (m_main.y == INVALID) writer.write("\"\""); else writer.write("\"" + m_main.y + "\"");

			writer.write(" width=");
			if (m_main.width == INVALID)
			{
				writer.write("\"\"");
			}
			else if (m_main.width < 0)
			{
				writer.write("\"" + (-m_main.width) + "%\"");
			}
			else
			{
				writer.write("\"" + m_main.width + "\"");
			}

			writer.write(" height=");
			if (m_main.height == INVALID) 
			{
				writer.write("\"\"");
			}
			else if (m_main.height < 0)
			{
				writer.write("\"" + (-m_main.height) + "%\"");
			}
			else
			{
				writer.write("\"" + m_main.height + "\"");
			}

			writer.write("/>\n");
		}

		// Same encoding, with the RepeatingPattern fill reference.
		if (m_repeating != null)
		{
			writer.write("<rect fill=\"url(#RepeatingPattern)\" stroke=\"none\"");
			writer.write(" x="); if (m_repeating.x == INVALID) writer.write("\"\""); else writer.write("\"" + m_repeating.x + "\"");
			writer.write(" y="); if (m_repeating.y == INVALID) writer.write("\"\""); else writer.write("\"" + m_repeating.y + "\"");

			writer.write(" width=");
			if (m_repeating.width == INVALID)
			{
				writer.write("\"\"");
			}
			else if (m_repeating.width < 0)
			{
				writer.write("\"" + (-m_repeating.width) + "%\"");
			}
			else
			{
				writer.write("\"" + m_repeating.width + "\"");
			}

			writer.write(" height=");
			if (m_repeating.height == INVALID) 
			{
				writer.write("\"\"");
			}
			else if (m_repeating.height < 0)
			{
				writer.write("\"" + (-m_repeating.height) + "%\"");
			}
			else
			{
				writer.write("\"" + m_repeating.height + "\"");
			}

			writer.write("/>\n");
		}
        // Closes the protected group opened at the start, after all five optional rect elements.
        writer.write("</g>\n");
    }
    
    /**
     * Any exception thrown while writing, including runtime ones from the patterns, is printed to
     * standard error and turned into an empty string.
     */
    public String toXMLString()
    {
        StringWriter writer = new StringWriter();
        
        try
        {
            toXMLString(writer);
            return writer.toString();
        }
        catch (Exception e)
        {
            System.err.print("Error writing " + toString() + " to XML. " + e.toString() + "\n  ");
            e.printStackTrace(System.err);
            return "";
        }
    }
    
    public Object clone()
    {
        TemplateModel obj = new TemplateModel();
        
        // setSize(Dimension) builds a new Dimension, so the copy does not share the size object; a
        // null size stays null.
        if (this.getSize() != null)
            obj.setSize(this.getSize());
        else
            obj.setSize(null);
			
		if (this.getPatterns() == null)
			obj.setPatterns(null);
		else
		{
	        HashMap pats = new HashMap();
			Iterator search = getPatterns().entrySet().iterator();
			while(search.hasNext())
			{
				Map.Entry entry = (Map.Entry)search.next();
				// Each value is cast to TemplatePatternModel and cloned. A value of any other type
				// in the raw map throws ClassCastException here.
				pats.put(new String((String)entry.getKey()),((TemplatePatternModel)entry.getValue()).clone());
			}
			obj.setPatterns(pats);	
		}
		// The loop covers locations 0 to 4, since the five constants are consecutive from TOPLEFT
		// to REPEATING. Each non-null rectangle is cloned, so changing it later does not affect
		// the copy.
		for(int loc=TemplatePatternModel.PATTERN_LOCATION_TOPLEFT; loc<=TemplatePatternModel.PATTERN_LOCATION_REPEATING; ++loc)
		{
			Rectangle bounds = getPatternRectangle(loc);
			if (bounds != null)
				obj.setPatternRectangle(loc, (Rectangle)bounds.clone());
			else
				obj.setPatternRectangle(loc, null);
		}
		
        return obj;
    }
}
