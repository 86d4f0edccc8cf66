/*
 * Groups child notebook object models under one parent that tracks the union of their bounds (the
 * "true bounds") and, while internal scaling is on, maps its own location, size and bounds changes
 * proportionally onto every child. Children arrive through addNotebookObjectModel, setObjectModels
 * or the XML and NBK loaders, and the group registers itself as property-change listener on each
 * one, so child geometry changes recompute the union through updateTrueBounds. While the children
 * are being repositioned, union updates are suspended with setShouldUpdateTrueBounds(false) and
 * resumed afterwards, so one fixed reference rectangle drives the whole loop. Styling setters fan
 * out to the children, and XML output writes a header, the children, a footer and then an optional
 * link icon.
 */
package com.norletor.jnotebook.model;

import com.norletor.jnotebook.AnnotationType;
import com.norletor.jnotebook.NotebookConstants;
import com.norletor.util.XML.XMLNode;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Acts as the PropertyChangeListener of its own children, which is how child moves and resizes
 * flow back into m_trueBounds.
 */
public abstract class GroupObjectModel extends NotebookObjectModel implements PropertyChangeListener 
{
  public static final String PROPERTY_SCALE_INTERNAL = "scale internal";
  public static final String PROPERTY_OBJECT_MODEL_LIST = "object model list";
  
  // true if the position and size of child NOMs are changed when the parent NOM' position and size are changed
  private boolean m_scaleInternal;
  /**
   * Live child list, elements cast to NotebookObjectModel; setObjectModels installs the caller's
   * list as this field, and getObjectModels hands it back.
   */
  private ArrayList m_objectModels;
  /**
   * Union of all child bounds, null when there are no children; it is the reference rectangle that
   * scale factors and child offsets are measured against.
   */
  private Rectangle2D.Float m_trueBounds;
  /**
   * When false, updateTrueBounds leaves m_trueBounds as it is; the scaling setters clear it around
   * their child loops.
   */
  private boolean m_shouldUpdateTrueBounds;
  // scale values used to apply position and size change to child NOMS
  private float m_wscale;
  private float m_hscale;

  /**
   * Starts with no children, a null union, unit scale factors and internal scaling enabled.
   */
  public GroupObjectModel() 
  {
    super();
    m_objectModels = new ArrayList();
    m_trueBounds = null;
    m_shouldUpdateTrueBounds = true;
    m_wscale = m_hscale = 1.0f;
    m_scaleInternal = true;
  }
  
  /**
   * Pushes the flag to every child before setting it on the group itself.
   */
  public void setShouldForceUpdates(boolean shouldForceUpdates)
  {
    ListIterator li = m_objectModels.listIterator();
    while(li.hasNext()) {
      NotebookObjectModel om = (NotebookObjectModel)li.next();
      om.setShouldForceUpdates(shouldForceUpdates);
    }
    super.setShouldForceUpdates(shouldForceUpdates);
  }
  
  
  public void setScaleInternal(boolean scaleInternal) 
  {
    m_scaleInternal = scaleInternal;
  }
  
  public boolean isScalingInternal() 
  {
    return m_scaleInternal;
  }
  
  /**
   * With scaling on, each child keeps its relative position and size within the union, stretched
   * by size/union. Example: union (10,10,100,50), group size (200,50) gives wscale 2, hscale 1,
   * and a child at (30,20,20,10) moved to a new location (0,0) lands at (40,10,40,10). A union
   * width or height of 0 makes the float division yield Infinity or NaN rather than throwing.
   */
  public void setLocation(Point2D.Float location) 
  {
    if (isScalingInternal()) {
      Point2D.Float oldLocation = null;
      // The old location is cloned before super changes it, so the comparison below sees the
      // previous position rather than the new one.
      if (getLocation() != null) 
        oldLocation = (Point2D.Float)getLocation().clone();
      super.setLocation(location);
      
      if ((m_trueBounds != null) && (location != null)) {
        Point2D.Float size = getSize();
        m_wscale = size.x/m_trueBounds.width;
        m_hscale = size.y/m_trueBounds.height;

        ListIterator li = m_objectModels.listIterator();
        
        // Only a real change of position counts as moving; calling with the same point leaves the
        // children's forced updates off during the loop.
        boolean movingGroup = false;
        if ((oldLocation != null) && (location.x != oldLocation.x || location.y != oldLocation.y))
          movingGroup = true;

        // Each child setBounds fires an event back into propertyChange; suspending union updates
        // keeps m_trueBounds fixed so every child is scaled against the same reference, and
        // re-enabling at the end recomputes the union from the moved children.
        setShouldUpdateTrueBounds(false);
        while (li.hasNext()) {
          NotebookObjectModel child = (NotebookObjectModel)li.next();
          Rectangle2D.Float childBounds = child.getBounds();
          float cw = childBounds.width*m_wscale;
          float ch = childBounds.height*m_hscale;
          
          // keep track of the state of the child NOM's shouldForceUpdates
          // and set it to the movingGroup value while the child is moved
          boolean shouldForceUpdates = child.shouldForceUpdates();
          child.setShouldForceUpdates(movingGroup);
          child.setBounds(location.x + (childBounds.x-m_trueBounds.x)*m_wscale, location.y + (childBounds.y-m_trueBounds.y)*m_hscale, cw, ch);
          // Restores the child's own flag so the temporary movingGroup value does not outlive this
          // move.
          child.setShouldForceUpdates(shouldForceUpdates);
        }
        setShouldUpdateTrueBounds(true);
      }
    } else // regular model-based behavior
      super.setLocation(location);
  }

  /**
   * super.setSize runs in both modes; children are rescaled only when scaling is on and a union
   * exists, anchored at the current location. Unlike setLocation and setBounds, the children's
   * forced-update flags are not touched here.
   */
  public void setSize(Point2D.Float size) 
  {
    super.setSize(size);
    // correspondingly modify the size and location of 
    // each of our child NOMS
    if (isScalingInternal()) {
      if ((m_trueBounds != null) && (size != null)) {
        Point2D.Float location = getLocation();
        m_wscale = size.x/m_trueBounds.width;
        m_hscale = size.y/m_trueBounds.height;

        ListIterator li = m_objectModels.listIterator();
        
        setShouldUpdateTrueBounds(false);
        while (li.hasNext()) {
          NotebookObjectModel child = (NotebookObjectModel)li.next();
          Rectangle2D.Float childBounds = child.getBounds();
          float cw = childBounds.width*m_wscale;
          float ch = childBounds.height*m_hscale;
          child.setBounds(location.x + (childBounds.x-m_trueBounds.x)*m_wscale, location.y + (childBounds.y-m_trueBounds.y)*m_hscale, cw, ch);
        }
        setShouldUpdateTrueBounds(true);
      }
    }    
  }
  
  /**
   * Same scheme as setLocation, but both the anchor point and the scale factors come from
   * newBounds itself rather than from getSize. Example: union (0,0,50,50) and newBounds
   * (100,100,100,25) give wscale 2, hscale 0.5, so a child at (10,20,10,10) becomes
   * (120,110,20,5).
   */
  public void setBounds(Rectangle2D.Float newBounds)
  {
    if (isScalingInternal()) {
      Point2D.Float oldLocation = null;
      if (getLocation() != null)
        oldLocation = (Point2D.Float)getLocation().clone();
      
      super.setBounds(newBounds);
      
      if ((m_trueBounds != null) && (newBounds != null)) {
        m_wscale = newBounds.width/m_trueBounds.width;
        m_hscale = newBounds.height/m_trueBounds.height;
        
        ListIterator li = m_objectModels.listIterator();
        
        boolean movingGroup = false;
        if ((oldLocation != null) && (newBounds.x != oldLocation.x || newBounds.y != oldLocation.y))
          movingGroup = true;
        
        setShouldUpdateTrueBounds(false);
        while (li.hasNext()) {
          NotebookObjectModel child = (NotebookObjectModel)li.next();
          Rectangle2D.Float childBounds = child.getBounds();
          
          float cx = newBounds.x + (childBounds.x-m_trueBounds.x)*m_wscale;
          float cy = newBounds.y + (childBounds.y-m_trueBounds.y)*m_hscale;
          float cw = childBounds.width*m_wscale;
          float ch = childBounds.height*m_hscale;
          
          // keep track of the state of the child NOM's shouldForceUpdates
          // and set it to the movingGroup value while the child is moved
          boolean shouldForceUpdates = child.shouldForceUpdates();
          child.setShouldForceUpdates(movingGroup);
          
          
          child.setBounds(cx, cy, cw, ch);
          child.setShouldForceUpdates(shouldForceUpdates);
        }
        setShouldUpdateTrueBounds(true);
      }
    } else // regular model-based behavior
      super.setBounds(newBounds);
  }
  
  
  /**
   * Children are changed before the group's own visibility.
   */
  public void setVisible(boolean visible)
  {
    ListIterator li = m_objectModels.listIterator();
    while(li.hasNext()) {
      NotebookObjectModel object = (NotebookObjectModel)li.next();
      object.setVisible(visible);
    }
    super.setVisible(visible);
  };
  
  public void setPaint(Paint paint)
  {
    ListIterator li = m_objectModels.listIterator();
    while(li.hasNext()) {
      NotebookObjectModel object = (NotebookObjectModel)li.next();
      object.setPaint(paint);
    }
    super.setPaint(paint);
  }  

  /**
   * Only ShapeObjectModel children receive the fill; other children are skipped.
   */
  public void setFill(Paint paint)
  {
    ListIterator li = m_objectModels.listIterator();
    while(li.hasNext()) {
      NotebookObjectModel object = (NotebookObjectModel)li.next();
      if (object instanceof ShapeObjectModel)
        ((ShapeObjectModel)object).setFill(paint);
    }
  }

  /**
   * Like setFill, applies only to ShapeObjectModel children.
   */
  public void setFilled(boolean filled) 
  {
    ListIterator li = m_objectModels.listIterator();
    while(li.hasNext()) {
      NotebookObjectModel object = (NotebookObjectModel)li.next();
      if (object instanceof ShapeObjectModel)
        ((ShapeObjectModel)object).setFilled(filled);
    }    
  }

  public void setOpacity(float opacity)
  {
    ListIterator li = m_objectModels.listIterator();
    while(li.hasNext()) {
      NotebookObjectModel object = (NotebookObjectModel)li.next();
      object.setOpacity(opacity);
    }
    super.setOpacity(opacity);
  }
  
  /**
   * Stroke width can grow or shrink the children's bounds, so the union is recomputed and the
   * group's own bounds are shifted by the same deltas. Example: old union (10,10,100,50) and new
   * union (9,9,102,52) move the group bounds by (-1,-1) and enlarge them by (+2,+2).
   */
  public void setLineWidth(float lineWidth) {
    ListIterator li = m_objectModels.listIterator();
    boolean oneChange = false;
    Rectangle2D.Float oldBounds = null;    
    if (getTrueBounds() != null)
      oldBounds = (Rectangle2D.Float)getTrueBounds().clone();

    while (li.hasNext()) {
      NotebookObjectModel object = (NotebookObjectModel)li.next();
      if (object instanceof AnnotationObjectModel) {
        ((AnnotationObjectModel)object).setLineWidth(lineWidth);
        oneChange = true;
      } else if (object instanceof ShapeObjectModel) {
        ((ShapeObjectModel)object).setLineWidth(lineWidth);
        oneChange = true;
      }
    }
    if (oneChange)
      updateTrueBounds();
    
    Rectangle2D.Float newBounds = getTrueBounds();
    // If the group's bounds equalled the old union, the adjusted bounds equal the new union, so
    // the scaling setBounds below derives factors of 1 and leaves the children where the new
    // stroke put them.
    if (oneChange && oldBounds != null && newBounds != null && getBounds() != null && !oldBounds.equals(newBounds)) {
      Rectangle2D.Float bounds = (Rectangle2D.Float)getBounds().clone();
      float changex = newBounds.x - oldBounds.x;
      float changey = newBounds.y - oldBounds.y;
      float changew = newBounds.width - oldBounds.width;
      float changeh = newBounds.height - oldBounds.height;
      bounds.x += changex;
      bounds.y += changey;
      bounds.width += changew;
      bounds.height += changeh;      
      setBounds(bounds);
    }
  }
  
  /**
   * The list is cloned before the add so listeners get distinct old and new values. The union
   * grows incrementally with Rectangle2D.add; a child with null bounds throws NullPointerException
   * while building the first union. Nothing checks for duplicates, so adding the same model twice
   * lists it twice.
   */
  public void addNotebookObjectModel(NotebookObjectModel om)
  {
    ArrayList oldObjectModelList = (ArrayList)m_objectModels.clone();
    m_objectModels.add(om);
    om.setParent(this);
    om.addPropertyChangeListener(this);
    
    Rectangle2D.Float objectBounds = om.getBounds();
    if (m_trueBounds == null) {
      m_trueBounds = new Rectangle2D.Float(objectBounds.x, objectBounds.y, objectBounds.width, objectBounds.height);
    } else {
      m_trueBounds.add(om.getBounds());
    }
    
    firePropertyChange(PROPERTY_OBJECT_MODEL_LIST, oldObjectModelList, m_objectModels);
  }
  
  public void removeNotebookObjectModel(NotebookObjectModel om)
  {
    // Removing a model that is not a child does nothing and fires no event.
    if (m_objectModels.indexOf(om) != -1) {
      ArrayList oldObjectModelList = (ArrayList)m_objectModels.clone();
      m_objectModels.remove(om);
      om.setParent(null);
      om.removePropertyChangeListener(this);
    
      // Removing the last child leaves a null union, unless union updates are currently suspended.
      updateTrueBounds();
      
      firePropertyChange(PROPERTY_OBJECT_MODEL_LIST, oldObjectModelList, m_objectModels);
    }
  }
  
  public void clearObjectModelList() 
  {
    // An empty list yields no event.
    if (m_objectModels.size() > 0) {
      ArrayList oldObjectModelList = (ArrayList)m_objectModels.clone();
      ListIterator li = m_objectModels.listIterator();
      while (li.hasNext()) {
        NotebookObjectModel om = (NotebookObjectModel)li.next();
        om.setParent(null);
        om.removePropertyChangeListener(this);
      }
      m_objectModels.clear();
      m_trueBounds = null;
      
      firePropertyChange(PROPERTY_OBJECT_MODEL_LIST, oldObjectModelList, m_objectModels);
    }
  }
  
  /**
   * Detaches every old child, then adopts the given list as the live list and rebuilds the union
   * from scratch. The event fires even when the new list has the same contents; a null list throws
   * NullPointerException when it is iterated.
   */
  public void setObjectModels(ArrayList om)
  {
    // notify any listeners...
    ArrayList oldObjectModelList = (ArrayList)m_objectModels.clone();
    
    // release the current set
    ListIterator li = m_objectModels.listIterator();
    while (li.hasNext()) {
      NotebookObjectModel object = (NotebookObjectModel)li.next();
      object.setParent(null);
      object.removePropertyChangeListener(this);
    }
    
    m_objectModels = om;
    m_trueBounds = null;
    li = m_objectModels.listIterator();
    while (li.hasNext()) {
      NotebookObjectModel object = (NotebookObjectModel)li.next();
      object.setParent(this);
      object.addPropertyChangeListener(this);
      if (m_trueBounds == null) {
        Rectangle2D.Float objectBounds = object.getBounds();
        m_trueBounds = new Rectangle2D.Float(objectBounds.x, objectBounds.y, objectBounds.width, objectBounds.height);
      } else {
        m_trueBounds.add(object.getBounds());
      }
    }
    
    firePropertyChange(PROPERTY_OBJECT_MODEL_LIST, oldObjectModelList, m_objectModels);
  }
  
  /**
   * Returns the live list, so callers that mutate it bypass parenting, listener registration, the
   * union and the change event.
   */
  public ArrayList getObjectModels()
  {
    return m_objectModels;
  }
  
  public Rectangle2D.Float getTrueBounds() 
  {
    return m_trueBounds;
  }
  
  /**
   * toXMLString treats a non-null composite as marking a nested group.
   */
  public GroupObjectModel getComposite()
  {
    return this;
  }
  
  /**
   * The target receives the clone() result of each child, installed through setObjectModels so
   * each one is reparented to the target and listened to by it; the scaling mode is copied after
   * the list.
   */
  public void copyPropertiesInto(NotebookObjectModel nom)
  {
    super.copyPropertiesInto(nom);
    if (nom instanceof GroupObjectModel) {
      GroupObjectModel gnom = (GroupObjectModel)nom;
      ArrayList newList = new ArrayList();
      ListIterator li = m_objectModels.listIterator();
      while (li.hasNext()) {
        NotebookObjectModel obj = (NotebookObjectModel)li.next();
        NotebookObjectModel newObj = (NotebookObjectModel)obj.clone();
        newList.add(newObj);
      }
      gnom.setObjectModels(newList);
      gnom.setScaleInternal(isScalingInternal());
    }
  }
 
	/**
	 * Subclasses supply the opening tag; the default footer closes it with </g>.
	 */
	public abstract String getXMLStringHeader(); 

	public String getXMLStringFooter() { return "</g>\n"; }
  
  
	/**
	 * Writes the header, each child, the footer and then, for a linked group, an anchor wrapping a
	 * 16x16 icon placed at the bottom-left of the bounds. Example: bounds y 100 and height 50
	 * place the icon at y 134; without bounds it goes to (0,0).
	 */
	public void toXMLString( boolean asWhiteboard  ,  Writer w ) throws IOException
  {
    w.write( getXMLStringHeader());

    ArrayList children             = getObjectModels();

    if ( children.size() > 0 ) {
      ListIterator li = children.listIterator();

      while( li.hasNext()) {
        NotebookObjectModel nom = (NotebookObjectModel)li.next();
        // If this isn't a metafile and this NOM is a GroupNOM then...
        if ( (nom.getComposite() != null) && !(nom instanceof MetafileGroupObjectModel) ) {
            System.err.println("NotebookGroup within a group, this should never happen!");
            nom.getComposite().toXMLString( asWhiteboard, w );
        } else {
          nom.toXMLString( asWhiteboard, w );
        }
      }
    }

  	w.write( getXMLStringFooter());
    
    if ( isLink() ) {      
      w.write( "<a xlink:href=\""+ AnnotationObjectModel.escapeAttribute( getLink()) +"\">\n");
      if ( getBounds() != null ) {
        w.write( "<image x=\""+getBounds().x+"\" y=\""+(getBounds().y+getBounds().height - 16f) +"\" width=\"16\" height=\"16\" " +
                 "xlink:href=\"data:;base64,"+
                 NotebookConstants.LINK_IMAGE_BASE64_DATA + "\""+
			  "/>\n" );
      } else {
        w.write( "<image x=\"0\" y=\"0\" width=\"16\" height=\"16\" "+
                 "xlink:href=\"data:;base64,"+
                 NotebookConstants.LINK_IMAGE_BASE64_DATA + "\""+
  	      		  "/>\n" );
      }
      w.write("</a>\n");
	}
  }

	public void toXMLString( Writer w ) throws IOException
  {
      toXMLString( true, w );
  }

  public String toXMLString()
  {
      return this.toXMLString( true );
  }

	/**
	 * I/O errors are printed to stderr and reported as an empty string instead of being thrown.
	 */
	public String toXMLString(boolean asWhiteboard)
  {
    java.io.StringWriter sw = new java.io.StringWriter();

    try {
      toXMLString( asWhiteboard, sw );
      return sw.toString();
    }
    catch( Exception e ) {
      System.err.print("Error writing "+this.toString()+" to XML. "+e.toString()+"\n  ");
      e.printStackTrace(System.err);
      return "";
    }
  };


  // implement XML I/O
  public boolean initFromXML(com.norletor.util.XML.XMLNode groupElement, 
                             float scaleX, float scaleY, boolean mirror)
  {
    Color defaultStroke = com.norletor.jnotebook.NotebookDefaults.DEFAULT_COLOR;
    Color defaultFill = null;
    float defaultLineWidth = com.norletor.jnotebook.NotebookDefaults.DEFAULT_LINE_WIDTH;
    super.initFromXML(groupElement, scaleX, scaleY, mirror);
    Object attributeValue = null;
    
    attributeValue = groupElement.getAttribute("stroke");
    if (attributeValue != null) 
      defaultStroke = com.norletor.util.ColorUtil.getColor((String)attributeValue);
    if ((attributeValue = groupElement.getAttribute("stroke-width")) != null) {
      String temp = (String)attributeValue;
      if (temp.endsWith("px")) {
        temp = temp.substring(0, temp.length()-2);
      }
      try { defaultLineWidth = new Float(temp).floatValue(); } catch( Exception e ) {}
    }
    if ((attributeValue = groupElement.getAttribute("fill")) != null) {
      defaultFill = com.norletor.util.ColorUtil.getColor((String)attributeValue);
    } 

      NotebookObjectModel om = null;
      ArrayList objectModels = new ArrayList();
      ArrayList children = groupElement.getChildNodes();
      int size = children.size();
      for(int i = 0; i < size; i++) {
        XMLNode elem = (XMLNode)children.get(i);
        String elemType = elem.getType();

        // The previous child is remembered so that an "a" element following it can attach its link
        // to it. Because om is reset to null for each element, a second consecutive "a", or an "a"
        // after a skipped element, finds no previous child and is ignored.
        NotebookObjectModel previousOM = om;
        om = null;

        if (elemType.equalsIgnoreCase("polyline")) {
          om = new com.norletor.jnotebook.model.AnnotationObjectModel();
        } 
        else if (elemType.equalsIgnoreCase("rect")) {
          om = new com.norletor.jnotebook.model.RectangleObjectModel();
        } 
        else if (elemType.equalsIgnoreCase("ellipse")) {
          om = new com.norletor.jnotebook.model.EllipseObjectModel();
        } 
        else if (elemType.equalsIgnoreCase("line")) {
          om = new com.norletor.jnotebook.model.LineObjectModel();
        }
        else if (elemType.equalsIgnoreCase("image")) {
          om = new com.norletor.jnotebook.model.ImageObjectModel();
        } 
        else if (elemType.equalsIgnoreCase("text")) {
          om = new TextObjectModel();
        } 
        else if (elemType.equalsIgnoreCase("g")) {
          // Only "g" elements with class "metafile" are loaded; any other nested group is skipped.
          String groupType = elem.getAttribute("class");
          if ( groupType != null && groupType.compareTo("metafile") == 0 ) {
              om = new com.norletor.jnotebook.model.MetafileGroupObjectModel();
          } else {
            continue;
          }
        } 
        else if (elemType.equalsIgnoreCase("polygon")) {
          om = new PathObjectModel();
        }
        else if (elemType.equalsIgnoreCase("path")) {
          om = new PathObjectModel();
        }
        else if( elemType.equalsIgnoreCase("a") ) {
          if ( previousOM != null ) {
            String link = elem.getAttribute( "xlink:href" );
            if ( link != null )
              previousOM.setLink( link );
          }
          continue;
        }
        else {
          System.err.println("Unexpected NotebookObjectModel type in Group: "+ elemType );
          continue;
        }

        // Children whose own initialisation returns false are left out of the group.
        if (om != null) {
          boolean addOM = false;
          if (om instanceof ShapeObjectModel) {
            addOM = ((ShapeObjectModel)om).initFromXML(elem, defaultStroke, defaultLineWidth, defaultFill, scaleX, scaleY, mirror);
          } else {
            addOM = om.initFromXML(elem, scaleX, scaleY, mirror);
          }
        
          if (addOM) {
            addNomToList( objectModels, om );
          }          
        }
      }
      // The children are installed first so the union exists; the group's bounds are then fitted
      // to it. Because the union is also the scale reference, the factors are 1, and the children
      // move only by the initial translation, if one is set.
      setObjectModels(objectModels);
      // An initial translation offsets the loaded children's union, when there is one.
      if (m_initialTranslation != null && getTrueBounds() != null) {
        Rectangle2D.Float bounds = getTrueBounds();
        setBounds(m_initialTranslation.x + bounds.x, m_initialTranslation.y + bounds.y, bounds.width, bounds.height);
      } else {
        setBounds(getTrueBounds());
      }

    // The group's rotation here comes from addNomToList. Each child's bounds are rotated about the
    // child's own rotation point by its own angle, then rotated back about the group centre by the
    // group's angle, and the child gets the axis-aligned box of the result. The group is then
    // refitted to the new union.
    if (getRotation() != 0f) {
      Rectangle2D.Float groupBounds = getBounds();
      Point2D.Float pivot = new Point2D.Float((float)groupBounds.getCenterX(), (float)groupBounds.getCenterY());
      setRotationPoint(pivot);
      
      ListIterator li = objectModels.listIterator();
      AffineTransform at = new AffineTransform();
      while (li.hasNext()) {
        NotebookObjectModel child = (NotebookObjectModel)li.next();
        float theta = child.getRotation();
        Point2D rotationPoint = child.getRotationPoint();
        Rectangle2D.Float bounds = child.getBounds();
        // Freehand children without bounds fall back to the bounds of their annotation.
        if (bounds == null && child instanceof AnnotationObjectModel) {
          Rectangle2D.Float annoBounds = ((AnnotationObjectModel)child).getAnnotation().getBounds();
          bounds = new Rectangle2D.Float();
          bounds.x = annoBounds.x;
          bounds.y = annoBounds.y;
          bounds.width = annoBounds.width;
          bounds.height = annoBounds.height;
        }
        at.setToIdentity();
        if (rotationPoint != null)
          at.translate(rotationPoint.getX(), rotationPoint.getY());
        at.rotate(theta);
        if (rotationPoint != null)
          at.translate(-rotationPoint.getX(), -rotationPoint.getY());
        
        Shape s = at.createTransformedShape(bounds);
        at.setToIdentity();
        at.translate(pivot.getX(), pivot.getY());
        at.rotate(-getRotation());
        at.translate(-pivot.getX(), -pivot.getY());
        s = at.createTransformedShape(s);
        
        Rectangle2D s2DBounds = s.getBounds2D();
        child.setBounds((float)s2DBounds.getX(), (float)s2DBounds.getY(), (float)s2DBounds.getWidth(), (float)s2DBounds.getHeight());
      }

      setBounds(getTrueBounds());
    }
    
    return true;
  }

  /**
   * The group adopts the first child comment it sees while it has none, and takes any nonzero
   * child rotation that differs from its own, so the last such child wins. Example: child
   * rotations 0, 0.5 and 0.8 leave the group at 0.8. Always returns true.
   */
  protected boolean addNomToList(ArrayList objectModels, NotebookObjectModel nom)
  {
    String parentComment = super.getComment();
    String childComment = nom.getComment();
    if (parentComment == null && childComment != null)
      setComment(childComment);

    if (nom.getRotation() != 0f && nom.getRotation() != getRotation())
      setRotation(nom.getRotation());
    
    objectModels.add(nom);
    return true;
  }
  
  /**
   * Reads the shared header and the annotation count, then a type code and body for each entry. It
   * returns false when no child was produced, because the union is then null.
   */
  public boolean initFromNBK(com.norletor.util.file.legacynbk.CustomFileInputStream is ) throws IOException
  {
    NotebookObjectModel annotation = null;
    ArrayList objectModels = new ArrayList();
    commonInitFromNBK( is );
    int size = 
      is.getNumberAnnotations();

    for(int i = 0; i < size; i++) {
      int type = is.getAnnotationType();
      annotation = null;
      // legacy annotation type codes
      switch(type) {
        // Groups, code 5 and any unknown code produce no child.
        case AnnotationType.ANNTYPE_RECTANGLE:
          annotation = new com.norletor.jnotebook.model.RectangleObjectModel();
          break;
        case AnnotationType.ANNTYPE_ELLIPSE:
          annotation = new com.norletor.jnotebook.model.EllipseObjectModel();
          break;
        case AnnotationType.ANNTYPE_LINE:
          annotation = new com.norletor.jnotebook.model.LineObjectModel();
          break;
        case AnnotationType.ANNTYPE_FREEHAND:
          annotation = new com.norletor.jnotebook.model.AnnotationObjectModel();
          break;
        case AnnotationType.ANNTYPE_TEXT:
          annotation = new TextObjectModel();
          break;
        case AnnotationType.ANNTYPE_DIBOBJECT:
          annotation = new com.norletor.jnotebook.model.ImageObjectModel();
          break;
        case AnnotationType.ANNTYPE_GROUP:
          System.err.println("ERROR: Groups in groups not supported");
          break;
        default:
          System.err.println("ERROR: Unrecognized annotation type");
          break;
      }
      // Loose pieces are appended right after the stroke they came from, so they keep their
      // drawing order.
      if (annotation != null && annotation.initFromNBK(is)) {
        objectModels.add(annotation);
        // the other parts of a broken pen stroke
        if (annotation.getLoose() != null)
          objectModels.addAll(annotation.getLoose());
      }
    }
    setObjectModels(objectModels);
    Rectangle2D.Float bounds = getTrueBounds();
    if (bounds == null) 
      return false;

    setBounds(bounds);
    return true;
  }
  
  public String toString()
  {
    return "NotebookGroupObjectModel@"+hashCode();
  }
  
  /**
   * Acts only on a real transition; switching back on recomputes the union immediately, while
   * switching off, or repeating a value, changes nothing else.
   */
  protected void setShouldUpdateTrueBounds(boolean shouldUpdateTrueBounds)
  {
    if (m_shouldUpdateTrueBounds != shouldUpdateTrueBounds) {
      m_shouldUpdateTrueBounds = shouldUpdateTrueBounds;
      if (m_shouldUpdateTrueBounds) {
        updateTrueBounds();
      }
    }
  }
  
  protected boolean shouldUpdateTrueBounds()
  {
    return m_shouldUpdateTrueBounds;
  }
  
  /**
   * Rebuilds the union from scratch: an empty list gives null, a child with null bounds throws
   * NullPointerException, and while updates are suspended nothing is recomputed.
   */
  public void updateTrueBounds()
  {
    if (shouldUpdateTrueBounds()) {
      ListIterator li = m_objectModels.listIterator();
      m_trueBounds = null;
      while (li.hasNext()) {
        NotebookObjectModel object = (NotebookObjectModel)li.next();
        Rectangle2D.Float objectBounds = object.getBounds();
        if (m_trueBounds == null) {
          m_trueBounds = new Rectangle2D.Float(objectBounds.x, objectBounds.y, objectBounds.width, objectBounds.height);
        } else {
          m_trueBounds.add(objectBounds);
        }
      }
    }
  }
  
  /**
   * A null name returns null without consulting the superclass.
   */
  public Object getPropertyValue(String name)
  {
    if (name != null) {
      if (name.equals(PROPERTY_OBJECT_MODEL_LIST)) {
        return getObjectModels();
      } else if (name.equals(PROPERTY_SCALE_INTERNAL)) {
        return new Boolean(isScalingInternal());
      } else {
        return super.getPropertyValue(name);
      }
    }
    return null;
  }

  /**
   * The superclass handles the name first; the group then adds scaling and fill handling, where a
   * boolean fill maps to setFilled.
   */
  public void changePropertyValue(String name, boolean value)
  {
    super.changePropertyValue(name, value);
    if (name != null) {
      if (name.equals(PROPERTY_SCALE_INTERNAL)) {
        setScaleInternal(value);
      } else if (name.equals(ShapeObjectModel.PROPERTY_FILL)) {
        setFilled(value);
      }
    }
  } 
  
  public void changePropertyValue(String name, float value)
  {
    super.changePropertyValue(name, value);
    if (name != null) {
      if (name.equals(PROPERTY_LINE_WIDTH)) {
        setLineWidth(value);
      }
    }
  }  
  
  /**
   * A null object list becomes an empty list. For fill, a Paint sets the colour, a Boolean toggles
   * filling and null pushes a null fill to the shape children.
   */
  public void changePropertyValue(String name, Object value)
  {
    super.changePropertyValue(name, value);
    if (name != null) {
      if (name.equals(PROPERTY_OBJECT_MODEL_LIST)) {
        if (value instanceof ArrayList)
          setObjectModels((ArrayList)value);
        else if (value == null)
          setObjectModels(new ArrayList());
      } else if (name.equals(PROPERTY_SCALE_INTERNAL)) {
        if (value instanceof Boolean)
          setScaleInternal(((Boolean)value).booleanValue());
      } else if (name.equals(PROPERTY_LINE_WIDTH)) {
        if (value instanceof Float)
          setLineWidth(((Float)value).floatValue());
      } else if (name.equals(ShapeObjectModel.PROPERTY_FILL)) {
        if (value instanceof java.awt.Paint)
          setFill((java.awt.Paint)value);
        else if (value instanceof Boolean)
          setFilled(((Boolean)value).booleanValue());
        else if (value == null)
          setFill(null);
      }
    }
  }
  
  /**
   * Only geometry events from children trigger a union rebuild; any other property is ignored. A
   * PropertyChangeEvent with a null property name would throw NullPointerException here.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    String propertyName = evt.getPropertyName();
    if (propertyName.equals(PROPERTY_LOCATION) || propertyName.equals(PROPERTY_LOCATION_MODIFIER) || propertyName.equals(PROPERTY_SIZE) || propertyName.equals(PROPERTY_BOUNDS))
    {
      updateTrueBounds();
    }
  }
}
