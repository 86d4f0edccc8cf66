package com.norletor.jnotebook.model;

import com.norletor.jnotebook.display.LayerManager;
import com.norletor.util.XML.XMLNode;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * This class represents a template pattern
 */
public class TemplatePatternModel implements Cloneable
{
	// there are 5 different kinds of patterns
	public static final int PATTERN_LOCATION_TOPLEFT	= 0;
	public static final int PATTERN_LOCATION_TOP 		= 1;
	public static final int PATTERN_LOCATION_LEFT 		= 2;
	public static final int PATTERN_LOCATION_MAIN 		= 3;
	/**
	 * TemplateModel.clone loops from TOPLEFT to REPEATING, so these values must stay consecutive.
	 */
	public static final int PATTERN_LOCATION_REPEATING 	= 4;

    // each pattern is made of a vector of graphic objects
    private Rectangle         	 m_bounds      = new Rectangle(0, 0, 0, 0);
	/**
	 * The default 0 is TOPLEFT. A pattern keeps it when its id is missing or unknown, and is then
	 * written back as TopLeftPattern.
	 */
	private	int 				 m_location	   = PATTERN_LOCATION_TOPLEFT;
	/**
	 * When units is null, toXMLString still writes this default, so output always carries
	 * patternUnits.
	 */
	private String				 m_units	   = "userSpaceOnUse";
    private ArrayList            m_annotations = new ArrayList();
    
    /**
     * Add an annotation.
     * @param  annotation   The annotation to add.
     */
    public void addAnnotation(NotebookObjectModel annotation)
    {
        m_annotations.add(annotation);
    }
    
    /**
     * Remove an annotation.
     * @param  annotation   The annotation to remove.
     */
    public void removeAnnotation(NotebookObjectModel annotation)
    {
        m_annotations.remove(annotation);
    }

    /**
     * Get the list of annotations.
     * @return The list of annotations.
     */
    public ArrayList getAnnotations()
    {
        // Returns the live list, so changes through it alter this pattern.
        return m_annotations;
    }
    
    /**
     * Sets the bounding rectangle for this pattern.
     * @param bounds  The rectangle to set
     */
    public void setBounds(Rectangle bounds)
    {
    	// The Rectangle overload copies the fields, so later changes to the argument do not reach
    	// this pattern. A null is kept and written out as four empty attributes.
    	if (bounds!=null)
    	{
    		setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    	}
    	else
    	{
    		m_bounds = null;
    	}
    }
    
    /**
     * Sets the bounding rectangle for this pattern.
     * @param x       The pattern's left location
     * @param y       The pattern's top location
     * @param width   The pattern's width
     * @param height  The pattern's height
     */
    public void setBounds(int x, int y, int width, int height)
    {
        m_bounds = new Rectangle(x, y, width, height);
    }

    /**
     * Get the bounding rectangle for this pattern.
     * @return The rectangle that defines the bounds of this pattern.
     */
    public Rectangle getBounds()
    {
        return m_bounds;
    }

	/**
	 * Set the location of this pattern
	 */	
	public void setLocation(int location)
	{
		m_location = location;
	}
	
	/**
	 * Get the location of this pattern
	 */	
	public int getLocation()
	{
		return m_location;
	}
		
    /**
     * Set the units for this pattern.
     * @param units   the name of the units.
     */
    public void setUnits(String units)
    {
        m_units = units;
    }

    /**
     * Get the units for this pattern.
     * @return The name of the units.
     */
    public String getUnits()
    {
        return m_units;
    }
    
    /**
     * Init the annotations for this template.
     * @param  xmlNode   The xml node to read.
     * @return True if successful, False otherwise.
     */
    public boolean initAnnotationsFromXML(XMLNode xmlNode)
    {
        // Appends to the existing list without clearing it, so reading twice duplicates
        // annotations.
        boolean      success  = true;
        ListIterator iterator = xmlNode.getChildNodes().listIterator();
		long		 index	  = 1;
		
		// xmlNode is either the pattern's '<g>' or the '<pattern>' itself
        while (iterator.hasNext())
        {
            XMLNode            curNode   = (XMLNode)iterator.next();
            String             strType   = curNode.getType();
            NotebookObjectModel annotation = null;

            // Element names match without regard to case. polygon and path both become a
            // PathObjectModel.
            if (strType.equalsIgnoreCase("rect"))
            {
                annotation = new RectangleObjectModel();
            }
            else if (strType.equalsIgnoreCase("ellipse"))
            {
                annotation = new EllipseObjectModel();
            }
            else if (strType.equalsIgnoreCase("line"))
            {
                annotation = new LineObjectModel();
            }
            else if (strType.equalsIgnoreCase("image"))
            {
                annotation = new ImageObjectModel();
            }
            else if (strType.equalsIgnoreCase("text"))
            {
                annotation = new TextObjectModel();
            }
            else if (strType.equalsIgnoreCase("polyline"))
            {
                annotation = new AnnotationObjectModel();
            }
            else if (strType.equalsIgnoreCase("g"))
            {
				// A g whose class is neither group nor metafile leaves annotation null. It is
				// skipped silently, with no message and no change to the result.
				String strClassName = curNode.getAttribute("class");
				
				if("group".equals(strClassName))
				{
                	annotation = new NotebookGroupObjectModel();
                }
                else if("metafile".equals(strClassName))
                {
                	annotation = new MetafileGroupObjectModel();
                }
            }
            else if (strType.equalsIgnoreCase("polygon"))
            {
                annotation = new PathObjectModel();
            }
            else if (strType.equalsIgnoreCase("path"))
            {
                annotation = new PathObjectModel();
            }
            else
            {
                // Unknown elements are logged and skipped; they do not make the result false.
                System.err.print("Unexpected NotebookObjectModel type:" + strType + "\n  ");
				continue;
			}

			if (annotation!=null)
			{
				// Only annotations that parse are added, each on the protected layer. A failed one is dropped
				// and makes the result false.
				if (annotation.initFromXML(curNode))
				{
					annotation.setLayer(LayerManager.PROTECTED_LAYER);
					addAnnotation(annotation);
					++index;
				}
				else
				{
					success = false;
				}
			}
        }
        
        return success;
    }
    
    /**
     * Init this object from XML.
     * @param  xmlNode   The XML node containing the information
     * @return True if successful, False otherwise.
     */
    public boolean initFromXML(XMLNode xmlNode)
    {
        boolean      success  	= true;
		String		 curString	= null;
        
		// we need to figure out what type of pattern this is
		curString = xmlNode.getAttribute("id");
		// An id outside the five known names leaves the location unchanged.
		if (curString != null)
		{
			if (curString.equals("TopLeftPattern"))
			{
				setLocation(PATTERN_LOCATION_TOPLEFT);
			}
			else if (curString.equals("TopPattern"))
			{
				setLocation(PATTERN_LOCATION_TOP);
			}
			else if (curString.equals("LeftPattern"))
			{
				setLocation(PATTERN_LOCATION_LEFT);
			}
			else if (curString.equals("MainPattern"))
			{
				setLocation(PATTERN_LOCATION_MAIN);
			}
			else if (curString.equals("RepeatingPattern"))
			{
				setLocation(PATTERN_LOCATION_REPEATING);
			}
		}
		
		curString = xmlNode.getAttribute("patternUnits");
		if (curString != null)
		{
			setUnits(curString);
		}

        // define the bounds of this pattern
        {
        	// Each bound defaults to 0. A missing or empty attribute gives 0, and an unparsable
        	// one gives 0 and false. Values are truncated, e.g. "10.9" becomes 10. An empty
        	// attribute reads back as 0, not -1.
        	int x 	  = 0;
        	int y 	  = 0;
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
			}
		
			curString = xmlNode.getAttribute("width");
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
			}
		
			curString = xmlNode.getAttribute("height");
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
			}
			
			setBounds(x, y, width, height);
        }
        
        // create all the annotations of this pattern
        ListIterator iterator = xmlNode.getChildNodes().listIterator();
		long		 index	  = 1;

		// if the first child is a '<g>', the annotations are inside it;
		// otherwise they are direct children of the pattern
		if (iterator.hasNext()) 
		{
	        XMLNode  curNode = (XMLNode)iterator.next();
		    String   strType = curNode.getType();

			if(strType!=null)
			{
				if (strType.equals("g"))
				{
					if (!initAnnotationsFromXML(curNode))
					{
						success = false;
					}
				}
				else
				{
			        if (!initAnnotationsFromXML(xmlNode))
					{
						success = false;
					}
				}
			}
		}
        
        return success;
    }

    /**
     * Generate the XML code representing this template.
     * @param  writer       The stream where to write the information
     */
    public void toXMLString(Writer writer) throws IOException
    {
		int location = getLocation();
		String units = getUnits();
		Rectangle bounds = getBounds();
		ArrayList annotations = getAnnotations();
        
        // write the pattern header, then its annotations
        writer.write("<pattern");
		// An unknown location writes no id.
		switch (location)
		{
			case PATTERN_LOCATION_TOPLEFT: writer.write(" id=\"TopLeftPattern\""); break;
			case PATTERN_LOCATION_TOP: writer.write(" id=\"TopPattern\""); break;
			case PATTERN_LOCATION_LEFT: writer.write(" id=\"LeftPattern\""); break;
			case PATTERN_LOCATION_MAIN: writer.write(" id=\"MainPattern\""); break;
			case PATTERN_LOCATION_REPEATING: writer.write(" id=\"RepeatingPattern\""); break;
		}
		if (units != null)
		{
			writer.write(" patternUnits=\"" + units + "\"");
		}
		else
		{
			writer.write(" patternUnits=\"userSpaceOnUse\"");
		}
		if (bounds != null)
		{
			// A value of -1 is written as an empty string, which initFromXML reads back as 0.
			writer.write(" x="); if (bounds.x == -1) writer.write("\"\""); else writer.write("\"" + bounds.x + "\"");
			writer.write(" y="); if (bounds.y == -1) writer.write("\"\""); else writer.write("\"" + bounds.y + "\"");
			writer.write(" width="); if (bounds.width == -1) writer.write("\"\""); else writer.write("\"" + bounds.width + "\"");
			writer.write(" height="); if (bounds.height == -1) writer.write("\"\""); else writer.write("\"" + bounds.height + "\"");
		}
		else
		{
			writer.write(" x=\"\" y=\"\" width=\"\" height=\"\"");
		}
        writer.write(">\n");

        {
	        // Annotations always go inside one group wrapper, so on reading back initFromXML takes
	        // its first-child g path.
	        writer.write("<g class=\"group\">\n");
			ListIterator iterator = annotations.listIterator();

	        while (iterator.hasNext())
	        {
	            NotebookObjectModel annotation = (NotebookObjectModel)iterator.next();
	            annotation.toXMLString(writer);
	        } 
        	writer.write("</g>\n");
		}

        writer.write("</pattern>\n");
    }
    
    /**
     * Returns an empty string instead of throwing when writing fails, after printing the error to
     * standard error.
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
    
    /**
     * Bounds and units are copied and each annotation is cloned, so the copy has its own list.
     */
    public Object clone()
    {
        TemplatePatternModel obj = new TemplatePatternModel();

		if(getBounds() != null)
	        obj.setBounds(getBounds());
	    else
	        obj.setBounds(null);
		obj.setLocation(getLocation());
		obj.setUnits(getUnits()!=null?new String(getUnits()):null);
		
		ListIterator next = getAnnotations().listIterator();
	
		while(next.hasNext())
		{
			obj.addAnnotation((NotebookObjectModel)((NotebookObjectModel)next.next()).clone());
		}
		
		return obj;
    }
}
