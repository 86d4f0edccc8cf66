package com.norletor.jnotebook.model;

import com.norletor.jnotebook.display.LayerManager;
import com.norletor.jnotebook.util.NotebookLayeredObjectIntf;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.bitmanipulation.UnsignedDWORD;
import com.norletor.util.bitmanipulation.UnsignedWORD;
import com.norletor.util.file.legacynbk.CustomFileInputStream;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class is the model encapsulating the <strong>basic</strong>
 * properties of a Notebook object.
 */
public class NotebookObjectModel implements Cloneable, NotebookLayeredObjectIntf, StorableInXMLIntf
{
// Public class constants

   /**
    *  Constant that represents a center-based location modifier
    */
   public static final int LOCATION_CENTER_BASED = 0;

   /**
    *  Constant that represents a top-left-based location modifier
    */
   public static final int LOCATION_TOPLEFT_BASED = 1;

// Property names

   public static final String PROPERTY_LOCATION = "location";
   public static final String PROPERTY_LOCATION_MODIFIER = "location modifier";
   public static final String PROPERTY_SIZE = "size";
   public static final String PROPERTY_BOUNDS = "bounds";
   public static final String PROPERTY_PAINT = "paint";
   public static final String PROPERTY_LINE_WIDTH = "line width";
   public static final String PROPERTY_LAYER = "layer";
   public static final String PROPERTY_LAYER_POSITION = "layer_position";

   public static final String PROPERTY_START_GROUPING_UPDATES = "start group";
   public static final String PROPERTY_END_GROUPING_UPDATES = "end group";

   public static final String PROPERTY_OPACITY = "opacity";
   public static final String PROPERTY_VISIBLE = "visible";
   public static final String PROPERTY_LINK = "link";
   public static final String PROPERTY_ROTATION = "rotation";
   public static final String PROPERTY_ROTATION_POINT = "rotation point";

// private members

   /**
    *  the location of the object; meaning depends on
    *  m_locModifier setting
    */
   private Point2D.Float m_location = new Point2D.Float();

   /**
    *  specifies if the point in m_location is in the center of
    *  the object, or in the top-left corner of the object.
    */
   private int m_locModifier = LOCATION_TOPLEFT_BASED;

   /**
    *  the size of the object in object coordinates
    */
   private Point2D.Float m_size = new Point2D.Float();

   /**
    *  the fill paint for the object (colour or pattern)
    */
   private java.awt.Paint m_paint = null;

   /**
    *  the layer where the object lives
    */
   private int m_layer = LayerManager.DEFAULT_LAYER;

   /**
    *  the layer position where the object lives
    */
   private int m_layerPosition = LayerManager.DEFAULT_LAYER_POSITION;

   /**
    *  who listens to our property changes
    */
   private PropertyChangeSupport m_propChgSupport;

   /**
    *  whether or not property changes are fired to
    *  our PropertyChangeListeners
    */
   private boolean m_shouldFireUpdates = true;

   /**
    *  whether or not property changes from this object are
    *  forced.
    */
   private boolean m_shouldForceUpdates = false;

   /**
    *  whether or not we are currently in the state where the updates
    *  should be grouped and sent all at once.
    */
   private boolean m_isGroupingUpdates = false;

   /**
    *  whether or not we are visible
    */
   private boolean m_isVisible = true;

   /**
    *  Who contains us.
    */
   private GroupObjectModel m_parent = null;

   /**
    *  the link of the object
    */
   private String m_link = null;

   /**
    *  Initial translation, if any (if no transform attribute defined, then null).
    */
   protected Point2D.Float m_initialTranslation = null;

   /**
    * A comment attached to this object.
    */
   private String m_comment = null;

   /**
    *  the opacity of the object (0=no opac, 1=opaque)
    */
   private float m_opacity = 1;

   /**
    *  the rotation for the object, in radians
    */
   private float m_rotation = 0;

   /**
    *  the center of rotation for the object
    */
   private Point2D.Float m_rotationPoint = null;

   /**
    * The constructor.
    */

   public NotebookObjectModel()
   {
      m_propChgSupport = new PropertyChangeSupport( this );
   }


   /**
    * The constructor, with parent.
    */

   public NotebookObjectModel( GroupObjectModel parent )
   {
      m_propChgSupport = new PropertyChangeSupport( this );
      // The parent is only stored. It is not told about this child, and no event fires.
      setParent( parent );
   }

  /**
    * Set the parent.
    */

   public void setParent( GroupObjectModel parent )
   {
      m_parent = parent;
   }


   /**
    * Get the parent.
    */

   public GroupObjectModel getParent()
   {
      return m_parent;
   }


  /**
    * Set the shouldForceUpdates flag.  When set to true,
    * the setXXX() methods fire a property update even if there is no
    * property change.
    *
    * @param forceUpdates whether or not we should force updates.
    */

   public void setShouldForceUpdates( boolean forceUpdates )
   {
      m_shouldForceUpdates = forceUpdates;
   }


   /**
    * Check the shouldForceUpdates flag.
    *
    * @return copy of shouldForceUpdates flag.
    */

   public boolean shouldForceUpdates()
   {
      return m_shouldForceUpdates;
   }


  /**
    * Set the shouldFireUpdates flag, which allows property changes
    * to be fired iff the flag is true.
    * <p>
    * @param fireUpdates whether or not property changes should be fired.
    */

   public void setShouldFireUpdates( boolean fireUpdates )
   {
      m_shouldFireUpdates = fireUpdates;
   }


   /**
    * Check the shouldFireUpdates flag, which allows property
    * changes to be fired iff the flag is true.
    * <p>
    * @return copy of shouldFireUpdates flag.
    */

   public boolean shouldFireUpdates()
   {
      return m_shouldFireUpdates;
   }


  /**
    * Fire a property change notifying clients that we are starting
    * to send a group of updates.  Does nothing when already grouping
    * updates.
    */

   public void startGroupingUpdates()
   {
      if( !isGroupingUpdates() ) {
         // The flag is set before the event, so listeners already see isGroupingUpdates() as true.
         // Groups do not nest: a second start does nothing, and the first end closes the group.
         m_isGroupingUpdates = true;
         firePropertyChange( PROPERTY_START_GROUPING_UPDATES,
                        (Object)null, (Object)null );
      }
   }


   /**
    * Fire a property change notifying clients that we are finishing
    * a group of updates.  Does nothing when not grouping updates.
    */

   public void endGroupingUpdates()
   {
      if( isGroupingUpdates() ) {
         // The flag is cleared before the event, so listeners already see grouping as off. The
         // event's null old value means it is always delivered.
         m_isGroupingUpdates = false;
         firePropertyChange( PROPERTY_END_GROUPING_UPDATES,
                        (Object)null, (Object)null );
      }
   }


   /**
    * This is a custom endGroupingUpdates() interface.
    * Fire a property change notifying clients that we are finishing
    * a group of updates.  Does nothing when not grouping updates.
    * <p>
    * @param value The boolean value supplied to the event.
    */

   public void endGroupingUpdates( boolean value )
   {
      if( isGroupingUpdates() ) {
         m_isGroupingUpdates = false;
         // The boolean is the event's new value, so listeners can tell the two kinds of end apart.
         // The null old value means it is never dropped as unchanged.
         if( value ) {
            firePropertyChange( PROPERTY_END_GROUPING_UPDATES,
                           (Object)null, Boolean.TRUE );
         } else {
            firePropertyChange( PROPERTY_END_GROUPING_UPDATES,
                           (Object)null, Boolean.FALSE );
         }
      }
   }


   /**
    * Check if we are in grouping updates mode.
    * <p>
    * @return copy of flag that indicates whether or not
    * we are grouping the updates.
    */

   public boolean isGroupingUpdates()
   {
      return m_isGroupingUpdates;
   }



   /**
    * Set the location of the rotation point,  as well
    * as the rotation location, to the position indicated by the coordinates
    * <p>
    * @param x new x location
    * @param y new y location
    */

   public void setLocationAndRotationPoint( float x, float y )
   {
      setLocationAndRotationPoint( new Point2D.Float( x, y ) );
   }

   /**
    * Set the location as well as the rotation point to the position indicated by the
    * Point2D.Float.
    * <p>
    * @param location new location
    */

   public void setLocationAndRotationPoint( Point2D.Float location )
   {
      // The rotation point moves only for a rotated object that already has one. It goes to the
      // box centre, treating the new location as the top-left corner: location (10,20) with size
      // (40,30) gives (30,35). It is written in place and fires no rotation point event. The
      // current size is used, so set the size first when both change.
      if( (m_rotation != 0.0F) && (m_rotationPoint != null) ) {
         m_rotationPoint.x = location.x + m_size.x / 2f;
         m_rotationPoint.y = location.y + m_size.y / 2f;
      }
      setLocation( location );
   }


   /**
    * Set the location to the position indicated by the coordinates
    * <p>
    * @param x new x location
    * @param y new y location
    */

   public void setLocation( float x, float y )
   {
      // Set location to point given.
      setLocation( new Point2D.Float( x, y ) );
   }


   /**
    * Set the location to the position indicated by the Point2D.Float
    * <p>
    * @param newLocation new location of object
    */

   public void setLocation( Point2D.Float newLocation )
   {
      // First, save the old location and set the new location.
      Point2D.Float oldLocation = m_location;
      // The point is stored by reference, not copied. Later calls to setBounds and the rotation
      // point updates write into this same object.
      m_location = newLocation;

      // Fire location update to listeners.
      if( shouldForceUpdates() ) {
         // Forced updates send a null old value so that PropertyChangeSupport cannot drop the
         // event as unchanged; it drops events whose old and new values are equal and non-null.
         // With a parent and a null new location, nothing is fired.
         if( (getParent() == null) ) {
            // Fire update of absolute location
            firePropertyChange( PROPERTY_LOCATION, (Object)null, newLocation );
         } else if ( newLocation != null ) {
            // Fire update of location relative to parent
            Point2D.Float location = getParent().getLocation();
            // Only the event is relative; the stored location stays absolute. With the parent at
            // (100,50), a new location (130,70) is reported as (30,20).
            firePropertyChange( PROPERTY_LOCATION, (Object)null,
               new Point2D.Float( newLocation.x - location.x,
                                  newLocation.y - location.y ) );
         }
      } else if( oldLocation != null ) {
         // Point2D equality compares coordinates, so a different object at the same position fires
         // nothing.
         if( !oldLocation.equals( newLocation ) ) {
            if( (getParent() == null) ) {
               // Fire update of absolute location
               firePropertyChange( PROPERTY_LOCATION, oldLocation, newLocation );
            } else {
               Point2D.Float location = getParent().getLocation();

               // Fire update of location relative to parent
               if( newLocation != null ) {
                  firePropertyChange( PROPERTY_LOCATION,
                     new Point2D.Float( oldLocation.x - location.x,
                                        oldLocation.y - location.y ),
                     new Point2D.Float( newLocation.x - location.x,
                                        newLocation.y - location.y ) );
               } else {
                  firePropertyChange( PROPERTY_LOCATION,
                     new Point2D.Float( oldLocation.x - location.x,
                                        oldLocation.y - location.y ),
                     null );
               }
            }
         }
      } else {
         if( newLocation != null ) {
            if( (getParent() == null) ) {
               // Fire update of absolute location
               firePropertyChange( PROPERTY_LOCATION, oldLocation, newLocation );
            } else {
               Point2D.Float location = getParent().getLocation();

               // Fire update of location relative to parent
               firePropertyChange( PROPERTY_LOCATION, (Object)null,
                  new Point2D.Float( newLocation.x - location.x,
                                        newLocation.y - location.y ) );
            }
         }
      }
   }


   /**
    *  Get the x-y location of the object.
    *  @return this object's location.
    */
   public Point2D.Float getLocation()
   {
      return m_location;
   }


   /**
    *  Set the bounds of the object.
    *  @param x new x location.
    *  @param y new y location.
    *  @param width new width of the object.
    *  @param height new height of the object.
    */
   public void setBounds( float x, float y, float width, float height )
   {
      // Set new bounds.
      setBounds( new Rectangle2D.Float( x, y, width, height ) );
   }


   /**
    *  Set the bounds of the object.
    *  @param newBounds new bounds of the object.
    */
   public void setBounds( Rectangle2D.Float newBounds )
   {
      // First, save old bounds.
      Rectangle2D.Float bounds = getBounds();
      // Bounds cleared to null earlier get their points back before new bounds are written.
      if( newBounds != null && m_location == null ) m_location = new Point2D.Float();
      if( newBounds != null && m_size == null ) m_size = new Point2D.Float();

      // Set new bounds.
      if( shouldForceUpdates() ) {
         // The old bounds were captured before any field changes, because getBounds builds a fresh
         // rectangle from location and size. That rectangle is the old value in the event. Forced
         // updates skip the comparison and fire with a null old value.
         if( newBounds != null ) {
            // Set location to center or top left point.
            if( getLocationModifier() == LOCATION_CENTER_BASED ) {
               // The existing location and size points are written in place, not replaced. So a
               // point passed to setLocation or setSize, or returned by getLocation or getSize,
               // sees the new values. With a center-based modifier, bounds (40,35,20,10) store
               // location (50,40).
               m_location.x = (float)newBounds.getCenterX();
               m_location.y = (float)newBounds.getCenterY();
            } else {
               m_location.x = newBounds.x;
               m_location.y = newBounds.y;
            }

            // Set new size.
            m_size.x = newBounds.width;
            m_size.y = newBounds.height;
         } else {
            // Null bounds clear both location and size, after which getBounds returns null.
            m_location = null;
            m_size = null;
         }

         if( getParent() == null ) {
            // Fire update of absolute bounds
            firePropertyChange( PROPERTY_BOUNDS, null, newBounds );
         } else {
            // Get relative offset and fire new bounds to property listeners.
            Point2D.Float location = getParent().getLocation();
            // A child's listeners get bounds relative to the parent's location. With the parent at
            // (100,100), bounds at x=120, y=130 are reported as (20,30). The stored bounds stay
            // absolute.
            firePropertyChange( PROPERTY_BOUNDS,
                null,
                newBounds == null ? null :
                new Rectangle2D.Float( newBounds.x - location.x,
                                       newBounds.y - location.y,
                                       newBounds.width,
                                       newBounds.height ) );
         }
      } else if( bounds != null ) {
         // Rectangle equality compares x, y, width and height, so setting identical bounds fires
         // nothing.
         if( !bounds.equals( newBounds ) ) {
            if( newBounds != null ) {
               // Set location to center or top left point.
               if( getLocationModifier() == LOCATION_CENTER_BASED ) {
                  m_location.x = (float)newBounds.getCenterX();
                  m_location.y = (float)newBounds.getCenterY();
               } else {
                  m_location.x = newBounds.x;
                  m_location.y = newBounds.y;
               }

               // Set new size;
               m_size.x = newBounds.width;
               m_size.y = newBounds.height;
            } else {
               m_location = null;
               m_size = null;
            }

            if( getParent() == null ) {
               // Fire update of absolute bounds
               firePropertyChange( PROPERTY_BOUNDS, bounds, newBounds );
            } else {
               Point2D.Float location = getParent().getLocation();

               // In this branch a parent with no location is treated as the origin.
               if( location == null ) {
                   location = new Point2D.Float( 0f, 0f );
               }

               // Fire update of bounds relative to parent
               if( newBounds != null ) {
                  firePropertyChange( PROPERTY_BOUNDS,
                     new Rectangle2D.Float( bounds.x - location.x,
                                            bounds.y - location.y,
                                            bounds.width, bounds.height ),
                     new Rectangle2D.Float( newBounds.x - location.x,
                                            newBounds.y - location.y,
                                            newBounds.width, newBounds.height ) );
               } else {
                  firePropertyChange( PROPERTY_BOUNDS,
                     new Rectangle2D.Float( bounds.x - location.x,
                                            bounds.y - location.y,
                                            bounds.width, bounds.height ),
                     null );
               }
            }
         }
      } else {
         // This branch is reached only when location or size is null. Null bounds here change
         // nothing and fire nothing.
         if( newBounds != null ) {
            // Set location to center or top left point.
            if( getLocationModifier() == LOCATION_CENTER_BASED ) {
               m_location.x = (float)newBounds.getCenterX();
               m_location.y = (float)newBounds.getCenterY();
            } else {
               m_location.x = newBounds.x;
               m_location.y = newBounds.y;
            }

            // Set new size.
            m_size.x = newBounds.width;
            m_size.y = newBounds.height;

            if( getParent() == null ) {
               // Fire update of absolute bounds
               firePropertyChange( PROPERTY_BOUNDS, bounds, newBounds );
            } else {
               Point2D.Float location = getParent().getLocation();

               // Fire update of bounds relative to parent
               firePropertyChange( PROPERTY_BOUNDS,
                  (Object)null,
                  new Rectangle2D.Float( newBounds.x - location.x,
                                         newBounds.y - location.y,
                                         newBounds.width, newBounds.height ) );
            }
         }
      }
   }


   /**
    *  Get the bounds of the object.
    *  @return copy of this object's bounds.
    */
   public Rectangle2D.Float getBounds()
   {
      Point2D.Float location = getLocation();
      Point2D.Float size = getSize();

      // A new rectangle is built on each call, so changing it does not move the object. The result
      // is null when either location or size is missing. A center-based location (50,40) with size
      // (20,10) gives x=40, y=35.
      if( (size != null) && (location != null) ) {
         Rectangle2D.Float rect = new Rectangle2D.Float();
         rect.width = size.x;
         rect.height = size.y;

         switch( getLocationModifier() ) {
         case LOCATION_CENTER_BASED:
            rect.x = location.x - size.x / 2f;
            rect.y = location.y - size.y / 2f;
            break;
         case LOCATION_TOPLEFT_BASED:
            rect.x = location.x;
            rect.y = location.y;
            break;
         // An unknown modifier keeps the size but leaves x and y at 0.
         default:
            break;
         }

         return rect;
      }

      return null;
   }


   /**
    *  Set the flag to indicate where the offset location
    *  comes from:  the center of the object, or the top left corner
    *  of the object.
    *  @param locModifier new location modifier, one of
    *         LOCATION_TOPLEFT_BASED or LOCATION_CENTER_BASED.
    */
   public void setLocationModifier( int locModifier )
   {
      // First, get current location modifier.
      int oldLocModifier = m_locModifier;

      // Then, set the new location modifier.
      m_locModifier = locModifier;

      // Fire location modifier update to listeners.
      if( shouldForceUpdates() ) {
         // Changing the modifier does not move the stored point; it reinterprets it, so the bounds
         // shift. Location (50,40) with size (20,10) gives bounds x=50 when top-left based and
         // x=40 when center-based. No bounds event is fired.
         firePropertyChange( PROPERTY_LOCATION_MODIFIER,
            (Object)null, new Integer( locModifier ) );
      } else if( oldLocModifier != locModifier ) {
         firePropertyChange( PROPERTY_LOCATION_MODIFIER,
            oldLocModifier, locModifier );
      }
   }


   /**
    *  Get the flag used to indicate where the x-y location
    *  offset comes from:  the center of the object, or the top-left
    *  corner of the object.
    */
   public int getLocationModifier()
   {
      return m_locModifier;
   }


   /**
    *  Set the size of the object.
    *  @param x new width of object
    *  @param y new height of object
    */
   public void setSize( float x, float y )
   {
      // Set size from point.
      setSize( new Point2D.Float( x, y ) );
   }


   /**
    *  Set the size of the object.
    *  @param newSize new size of the object
    */
   public void setSize( Point2D.Float newSize )
   {
      // First, get current size.
      Point2D.Float oldSize = m_size;

      // Then, set current size to new size;
      m_size = newSize;

      // Fire the change to listeners.
      if( shouldForceUpdates() ) {
         firePropertyChange( PROPERTY_SIZE, (Object)null, newSize );
      } else if( oldSize != null ) {
         if( !oldSize.equals( newSize ) ) {
            firePropertyChange( PROPERTY_SIZE, oldSize, newSize );
         }
      } else {
         if( newSize != null ) {
            firePropertyChange( PROPERTY_SIZE, oldSize, newSize );
         }
      }
   }


   /**
    *  Get the size of the object.
    *  @return this object's size.
    */
   public Point2D.Float getSize()
   {
      return m_size;
   }


   /**
    * Set the size, as well as the rotation center,  of the object.
    * <p>
    * @param x new width of object
    * @param y new height of object
    */

   public void setSizeAndRotationPoint( float x, float y )
   {
      // Size and rotation from point.
      setSizeAndRotationPoint( new Point2D.Float( x, y ) );
   }
   /**
    * Set the size, as well as the rotation center,  of the object.
    * <p>
    * @param size new size of the object
    */

   public void setSizeAndRotationPoint( Point2D.Float size )
   {
      // Same rule, using the current location and the new size. Location (10,20) with new size
      // (40,30) gives (30,35).
      if( (m_rotation != 0.0F) && (m_rotationPoint != null) ) {
         m_rotationPoint.x = m_location.x + size.x / 2f;
         m_rotationPoint.y = m_location.y + size.y / 2f;
      }
      setSize( size );
   }

  /**
    *  Set the rotation at which to draw the object
    *  @param rotation new rotation at which to draw the object
    */
   public void setRotation( float rotation )
   {
      float oldRotation = m_rotation;

      m_rotation = rotation;

      // Fire the change to listeners.
      if( shouldForceUpdates() ) {
         firePropertyChange( PROPERTY_ROTATION, (Object)null, new Float( rotation ) );
      } else if( oldRotation != rotation ) {
         // Floats are compared exactly, so even the smallest difference fires an event.
         firePropertyChange( PROPERTY_ROTATION, new Float(oldRotation), new Float(rotation) );
      }
   }


   /**
    *  Get the rotation at which this object's is drawn.
    *  @return copy of this object's rotation.
    */
   public float getRotation()
   {
      return m_rotation;
   }


   /**
    *  Set the center of the rotation
    *  @param x x location at which this object should be centered.
    *  @param y y location at which this object should be centered.
    */

   public void setRotationPoint( float x, float y )
   {
      setRotationPoint( new Point2D.Float( x, y ) );
   }


   /**
    *  Set the point from which the rotation is centered.
    *  @param rotationPoint new rotation point
    */

   public void setRotationPoint( Point2D.Float rotationPoint )
   {
      Point2D.Float oldRotationPoint = m_rotationPoint;

      m_rotationPoint = rotationPoint;

      // Fire the change to listeners.
      if( shouldForceUpdates() ) {
         firePropertyChange( PROPERTY_ROTATION_POINT, (Object)null, rotationPoint );
      } else if( oldRotationPoint != null ) {
         if( !oldRotationPoint.equals( rotationPoint ) ) {
            firePropertyChange( PROPERTY_ROTATION_POINT, oldRotationPoint, rotationPoint );
         }
      } else {
         if( rotationPoint != null ) {
            firePropertyChange( PROPERTY_ROTATION_POINT, oldRotationPoint, rotationPoint );
         }
      }
   }


   /**
    *  Get the point from which this object is rotated.
    *  @return this object's rotation point.
    */

   public Point2D.Float getRotationPoint()
   {
      return m_rotationPoint;
   }


   /**
    *  Set the paint with which to draw the object
    *  @param paint new paint with which to draw the object
    */
   public void setPaint(Paint paint)
   {
      // First, save the old current paint.
      Paint oldPaint = m_paint;

      // Then, set to the new paint.
      m_paint = paint;

      // Fire the change to listeners.
      if( shouldForceUpdates() ) {
         firePropertyChange( PROPERTY_PAINT,
            (Object)null, paint );
      } else if( oldPaint != null ) {
         if( !oldPaint.equals( paint ) ) {
            firePropertyChange( PROPERTY_PAINT, oldPaint, paint );
         }
      } else {
         if( paint != null ) {
            firePropertyChange( PROPERTY_PAINT, oldPaint, paint );
         }
      }
   }


   /**
    *  Get the paint with which this object's is drawn.
    *  @return this object's paint.
    */
   public Paint getPaint()
   {
      return m_paint;
   }


   /**
    *  Set the background flag; true puts this object on layer 1
    *  (the master layer), false puts it on layer 2.
    *  @param background whether or not this object is a background object
    */
   public void setBackground(boolean background)
   {
      // Only layers 1 and 2 are used here. false moves an object on any other layer, such as 0 or
      // 5, to layer 2.
      if (background)
      {
         if( shouldForceUpdates() ) {
            m_layer = LayerManager.BACKGROUND_LAYER;
            firePropertyChange(PROPERTY_LAYER, (Object)null, new Integer(m_layer));
         }
         else {
            if (m_layer != LayerManager.BACKGROUND_LAYER) {
               int oldLayer = m_layer;
               m_layer = LayerManager.BACKGROUND_LAYER;
               firePropertyChange(PROPERTY_LAYER, oldLayer, m_layer);
            }
         }
      }
      else
      {
         if( shouldForceUpdates() ) {
            m_layer = LayerManager.FOREGROUND_LAYER;
            firePropertyChange(PROPERTY_LAYER, (Object)null, new Integer(m_layer));
         }
         else {
            if (m_layer != LayerManager.FOREGROUND_LAYER) {
               int oldLayer = m_layer;
               m_layer = LayerManager.FOREGROUND_LAYER;
               firePropertyChange(PROPERTY_LAYER, oldLayer, m_layer);
            }
         }
      }
   }


   /**
    *  Get the background flag, which returns true if this object
    *  lives on layer 1 (the master layer).
    *  @return whether or not this object is a background object
    */
   public boolean isBackground()
   {
      // Only layer 1 counts as background; objects on any other layer, including 0, are not.
      if (m_layer == LayerManager.BACKGROUND_LAYER)
      {
         return true;
      }
      else
      {
         return false;
      }
   }


   /**
    * Set the layer that the object lives in.  0 is the lowest layer.
    * Values outside 0..7 are ignored.
    * <p>
    * @param layer number of the layer.
    */

   @Override
   public void setLayer(int layer)
   {
      // 0..7 is acceptable...
      if (layer<=LayerManager.TOP_LAYER && layer>=LayerManager.BOTTOM_LAYER)
      {
         // Values outside 0..7 are dropped silently, with no event, even when updates are forced.
         if( shouldForceUpdates() ) {
            m_layer = layer;
            firePropertyChange( PROPERTY_LAYER, (Object)null, new Integer(m_layer) );
         }
         else {
            // Fire the layer change to listeners.
            if (m_layer != layer) {
               int oldLayer = m_layer;
               m_layer = layer;
               firePropertyChange( PROPERTY_LAYER, oldLayer, m_layer );
            }
         }
      }
   }


   /**
    * Get the layer that the object lives in.  0 is the lowest layer.
    * <p>
    * @return layer in which this object lives.
    */

   @Override
   public int getLayer()
   {
      return m_layer;
   }


   /**
    * Change the layer position.  0 is the lowest.
    *
    * @param layerPosition position within the layer.
    */

   @Override
   public void setLayerPosition( int layerPosition )
   {
      // 0..n
      if( shouldForceUpdates() ) {
         // There is no range check, so negative positions are stored as given.
         m_layerPosition = layerPosition;
         firePropertyChange( PROPERTY_LAYER_POSITION,
            (Object)null, new Integer(m_layerPosition) );
      }
      else {
         // Fire the layer change to listeners.
         if( m_layerPosition != layerPosition ) {
            int oldLayerPosition = m_layerPosition;
            m_layerPosition = layerPosition;
            firePropertyChange( PROPERTY_LAYER_POSITION, oldLayerPosition, m_layerPosition );
         }
      }
   }


   /**
    * Get the layer position.  0 is the lowest.
    *
    * @return layer position in which this object lives.
    */

   @Override
   public int getLayerPosition()
   {
      return m_layerPosition;
   }


   /**
    *  Set the opacity for the object.
    *  @param opacity new opacity of the object.
    */
   public void setOpacity(float opacity)
   {
      // First, get current opacity.
      float oldOpacity = getOpacity();

      // Then, set to the new opacity.
      m_opacity = opacity;

      // Fire the change to listeners.
      if( shouldForceUpdates() ) {
         // The value is stored and fired as given; nothing here limits it to 0..1.
         firePropertyChange( PROPERTY_OPACITY, (Object)null, new Float(opacity) );
      } else if( oldOpacity != opacity ) {
         firePropertyChange( PROPERTY_OPACITY, new Float(oldOpacity), new Float(opacity) );
      }
   }


   /**
    *  Get the opacity with which this object's is drawn.
    *  @return copy of this object's opacity.
    */
   public float getOpacity()
   {
      return m_opacity;
   }


   /**
    *  @param visible New visibility state.
    */
   public void setVisible( boolean visible )
   {
      boolean oldVisible = m_isVisible;
      m_isVisible = visible;
      if( shouldForceUpdates() ) {
         firePropertyChange( PROPERTY_VISIBLE, (Object)null, new Boolean(visible) );
      } else if( oldVisible != visible ) {
         firePropertyChange( PROPERTY_VISIBLE, new Boolean(oldVisible), new Boolean(visible) );
      }
   }


   /**
    *  @return The current visibility state.
    */
   public boolean isVisible()
   {
      return m_isVisible;
   }


   /**
    *  Get the link associated with this object.
    *  @return copy of the link, or null if none.
    */

   public String getLink()
   {
      return m_link;
   }


   /**
    *  Set the link associated with this object.
    *  @param link new link associated with this object.
    */

   public void setLink( String link )
   {
      String oldLink = getLink();

      m_link = link;

      // Fire the update to listeners.
      if( shouldForceUpdates() ) {
         firePropertyChange( PROPERTY_LINK, (Object)null, link );
      } else if( oldLink != null ) {
         if( !oldLink.equals( link ) ) {
            firePropertyChange( PROPERTY_LINK, oldLink, link );
         }
      } else {
         if( link != null ) {
            firePropertyChange( PROPERTY_LINK, oldLink, link );
         }
      }
   }


   /**
    *  Check if this is a link (if the link is not null, it is a link).
    *  @return whether or not this object is a link.
    */

   public boolean isLink()
   {
      return (m_link != null);
   }


   /**
    *  Set the comment associated with this object.
    *  @param comment The comment associated with this object.
    */

   public void setComment( String comment )
   {
      // Comment changes fire no event and have no property name, so getPropertyValue cannot read
      // the comment.
      m_comment = comment;
   }


   /**
    *  Get the comment associated with this object.
    *  @return copy of the comment string, or null if none.
    */

   public String getComment()
   {
      return m_comment;
   }


   /**
    *  Returns a copy of the object's properties in a new instance.
    *  @return new object.
    */
   @Override
   public Object clone()
   {
      // This always creates a plain NotebookObjectModel, so a subclass that does not override
      // clone gets a base instance. Parent, listeners and update flags are not copied.
      NotebookObjectModel model = new NotebookObjectModel();

      copyPropertiesInto( model );

      return model;
   }


   /**
    *  Add this object's properties into a copy of the object passed.
    *  @param model object into which properties should be copied.
    */
   public void copyPropertiesInto( NotebookObjectModel model )
   {
      // The modifier is copied first because setBounds turns the rectangle into a location using
      // the target's modifier. Copying it later would shift the copy.
      model.setLocationModifier( getLocationModifier() );

      Rectangle2D.Float bounds = getBounds();

      // Bounds may possible not be set.
      if( bounds != null )
      {
         // The target's own update flags apply, so the copy may fire events on the target as each
         // property is set.
         model.setBounds( bounds.x, bounds.y, bounds.width, bounds.height );
      }

      if (getPaint() != null) {
         Paint paint = getPaint();

         // Colors are duplicated, including alpha. Any other Paint object is shared with the copy.
         if( paint instanceof Color ) {
            Color color = (Color)paint;

            model.setPaint( new Color( color.getRed(),
                                       color.getGreen(),
                                       color.getBlue(),
                                       color.getAlpha() ) );
         } else {
            model.setPaint( paint );
         }
      }

      if( getLink() != null ) {
         model.setLink( new String( getLink() ) );
      }

      if( getComment() != null ) {
         model.setComment( new String( getComment() ) );
      }

      // Rotation is copied only together with a rotation point. Without one, the target keeps its
      // current rotation.
      if( getRotationPoint() != null ) {
         model.setRotation( getRotation() );
         // The rotation point is cloned, so moving one object's point leaves the other's alone.
         model.setRotationPoint( (Point2D.Float)getRotationPoint().clone() );
      }

      model.setOpacity( getOpacity() );
      model.setLayer( getLayer() );
      model.setLayerPosition( getLayerPosition() );
      model.setVisible( isVisible() );
   }


   /**
    *  Get the value of the property passed.
    *
    *  @param  name  a string representing the name of the property
    *                whose value should be returned.
    *  @return  object reference of the property value
    */
   public Object getPropertyValue ( String name )
   {
      if( name != null ) {
         if( name.equals( PROPERTY_LOCATION ) ) {
            // Location, size and rotation point are returned by reference. Changing them alters
            // this object without firing events. Primitive values are boxed fresh, and unknown or
            // null names give null.
            return getLocation();
         } else if( name.equals( PROPERTY_LOCATION_MODIFIER ) ) {
            return new Integer( getLocationModifier() );
         } else if( name.equals( PROPERTY_SIZE ) ) {
            return getSize();
         } else if( name.equals( PROPERTY_BOUNDS ) ) {
            return getBounds();
         } else if( name.equals( PROPERTY_PAINT ) ) {
            return getPaint();
         } else if( name.equals( PROPERTY_OPACITY ) ) {
            return new Float ( getOpacity() );
         } else if( name.equals( PROPERTY_VISIBLE ) ) {
            return new Boolean( isVisible() );
         } else if( name.equals( PROPERTY_LAYER ) ) {
            return new Integer( getLayer() );
         } else if( name.equals( PROPERTY_LAYER_POSITION ) ) {
            return new Integer( getLayerPosition() );
         } else if( name.equals( PROPERTY_LINK ) ) {
            return getLink();
         } else if( name.equals( PROPERTY_ROTATION ) ) {
            return new Float ( getRotation() );
         } else if( name.equals( PROPERTY_ROTATION_POINT ) ) {
            return getRotationPoint();
         }
      }
      return null;
   }


   /**
    * Primitive data type version.
    *
    *  @param name a string representing the name of the property
    *                whose value is to be set.
    *  @param value the int value of the property.
    */

   public void changePropertyValue ( String name, int value )
   {
      if( name != null ) {
         // Names this overload does not handle, and null names, are ignored.
         if( name.equals ( PROPERTY_LOCATION_MODIFIER ) ) {
            setLocationModifier( value );
         } else if( name.equals ( PROPERTY_LAYER ) ) {
            setLayer( value );
         } else if( name.equals ( PROPERTY_LAYER_POSITION ) ) {
            setLayerPosition( value );
         }
      }
   }


   /**
    *  Primitive data type version.
    *  @param name a string representing the name of the property
    *                whose value is to be set.
    *  @param value the float value of the property.
    */
   public void changePropertyValue ( String name, float value )
   {
      if( name != null ) {
         if( name.equals( PROPERTY_OPACITY ) ) {
            setOpacity( value );
         } else if( name.equals( PROPERTY_ROTATION ) ) {
            setRotation( value );
         }
      }
   }


   /**
    *  Primitive data type version.
    *  @param name a string representing the name of the property
    *                whose value is to be set.
    *  @param value the boolean value of the property.
    */
   public void changePropertyValue ( String name, boolean value )
   {
      if( name != null ) {
         if( name.equals( PROPERTY_VISIBLE ) ) {
            setVisible( value );
         }
      }
   }


   /**
    *  Set the value of the property passed.  Values of an unexpected
    *  type for location, size, bounds or rotation point are reported
    *  on standard error and ignored.
    *
    *  @param  name  a string representing the name of the property
    *                whose value is to be set.
    *  @param  value  reference of the value of the property.
    */

   public void changePropertyValue( String name, Object value )
   {
      // Ignore null names.
      if( name != null ) {
         // Change the correct property.
         if( name.equals ( PROPERTY_LOCATION ) ) {
            // Location
            if( value instanceof Point2D.Float ) {
               Point2D.Float point = (Point2D.Float)value;

               // The rotation point follows the centre of the new location, read as top-left. It
               // is updated before setLocation, so the location event's listeners see it already
               // moved. No rotation point event is fired.
               if( (m_rotation != 0.0F) &&
                   (m_rotationPoint != null) ) {
                  float rotPointX = point.x + getSize().x / 2f;
                  float rotPointY = point.y + getSize().y / 2f;

                  m_rotationPoint.x = rotPointX;
                  m_rotationPoint.y = rotPointY;
               }

               setLocation( point );
            } else if( value == null ) {
               setLocation( null );
            } else {
               System.err.print(
                  "Expected Point2D.Float for PROPERTY_LOCATION instead of "
                  + value.getClass() + "\n  " );

               Thread.dumpStack();
            }
         } else if( name.equals ( PROPERTY_LOCATION_MODIFIER ) ) {
            // Location Modifier
            if( value instanceof Integer ) {
               setLocationModifier( ((Integer)value).intValue() );
            }
         } else if( name.equals ( PROPERTY_SIZE ) ) {
            // Size
            if( value instanceof Point2D.Float ) {
               Point2D.Float point = (Point2D.Float)value;
               if( (m_rotation != 0.0F) &&
                   (m_rotationPoint != null) ) {
                  // The centre comes from the new size and the current location. Size (40,30) at
                  // (10,20) gives (30,35).
                  float rotPointX = point.x / 2f + getLocation().x;
                  float rotPointY = point.y / 2f + getLocation().y;

                  m_rotationPoint.x = rotPointX;
                  m_rotationPoint.y = rotPointY;
               }

               setSize( (Point2D.Float)value );
            } else if( value == null ) {
               setSize( null );
            } else {
               System.err.print(
                  "Expected Point2D.Float for PROPERTY_SIZE instead of "
                  + value.getClass() + "\n  " );

               Thread.dumpStack();
            }
         } else if( name.equals ( PROPERTY_BOUNDS ) ) {
            // Bounds; an all-zero rectangle is ignored
            if( value instanceof Rectangle2D.Float ) {
               Rectangle2D.Float rect = (Rectangle2D.Float)value;
               // An all-zero rectangle is ignored with no event, unlike null, which clears the
               // bounds.
               if( (rect.x == 0.0F) &&
                   (rect.y == 0.0F) &&
                   (rect.width == 0F) &&
                   (rect.height == 0F) ) {
                  return;
               }
               setBounds( (Rectangle2D.Float)value );
            } else if( value == null ) {
               setBounds( null );
            } else {
               System.err.print(
                  "Expected Rectangle2D.Float for PROPERTY_BOUNDS instead of "
                  + value.getClass() + "\n  " );

               Thread.dumpStack();
            }
         } else if( name.equals ( PROPERTY_PAINT ) ) {
            // Paint
            if( value instanceof Paint ) {
               setPaint( (Paint)value );
            } else if( value == null ) {
               setPaint( null );
            }
         } else if( name.equals ( PROPERTY_LAYER ) ) {
            // Layer
            if( value instanceof Integer ) {
               setLayer( ((Integer)value).intValue() );
            } else if( value == null ) {
               // Null restores the default foreground layer 2.
               setLayer( LayerManager.DEFAULT_LAYER );
            }
         } else if( name.equals ( PROPERTY_LAYER_POSITION ) ) {
            //  Layer position
            if( value instanceof Integer ) {
               setLayerPosition( ((Integer)value).intValue() );
            } else if( value == null ) {
               // Null resets the position to 0.
               setLayerPosition( LayerManager.DEFAULT_LAYER_POSITION );
            }
         } else if( name.equals( PROPERTY_OPACITY ) ) {
            // Opacity
            if( value instanceof Float ) {
               // Opacity, visibility, rotation and location modifier ignore null and values of
               // other types without any message.
               setOpacity( ((Float)value).floatValue() );
            }
         } else if( name.equals( PROPERTY_VISIBLE ) ) {
            // Visibility
            if( value instanceof Boolean ) {
                setVisible( ((Boolean)value).booleanValue() );
            }
         } else if( name.equals( PROPERTY_LINK ) ) {
            // Link
            if( value instanceof String ) {
               setLink( (String)value );
            } else if( value == null ) {
               setLink( null );
            }
         } else if( name.equals( PROPERTY_ROTATION ) ) {
            // Current rotation
            if( value instanceof Float ) {
               setRotation( ((Float)value).floatValue() );
            }
         // Rotation point
         } else if( name.equals( PROPERTY_ROTATION_POINT ) ) {
            if( value instanceof Point2D.Float ) {
               setRotationPoint( (Point2D.Float)value );
            } else if( value == null ) {
               setRotationPoint( null );
            } else {
               // This message prints the value itself, not its class.
               System.err.print(
                  "Expected Point2D.Float for PROPERTY_ROTATION_POINT instead of "
                  + value + "\n  " );

               Thread.dumpStack();
            }
         }
      }
   }


   /**
    *  Fire a PropertyChangeEvent to notify all listeners of
    *  an updated property value. The property value given should
    *  be a boolean value.
    *  <p>
    *  @param propertyName name of property that has changed.
    *  @param oldValue old value of the property.
    *  @param newValue new value of the property.
    */
   protected void firePropertyChange( String propertyName,
                                      boolean oldValue, boolean newValue )
   {
      // When firing is off, the caller's state change still happens and only the notification is
      // dropped. PropertyChangeSupport also skips this overload when old and new values are equal.
      if( shouldFireUpdates() ) {
         m_propChgSupport.firePropertyChange( propertyName, oldValue, newValue );
      }
   }


   /**
    *  Fire a PropertyChangeEvent to notify all listeners of
    *  an updated property value. The property value given should
    *  be a primitive integer value.
    *  <p>
    *  @param propertyName name of property that has changed.
    *  @param oldValue old value of the property.
    *  @param newValue new value of the property.
    */
   protected void firePropertyChange( String propertyName, int oldValue, int newValue )
   {
      if( shouldFireUpdates() ) {
         // PropertyChangeSupport skips the event when old and new ints are equal.
         m_propChgSupport.firePropertyChange( propertyName, oldValue, newValue );
      }
   }


   /**
    *  Fire a PropertyChangeEvent to notify all listeners of
    *  an updated property value. The property value given should
    *  be a defined primitive type or a reference to an object
    *  that is not a defined primitive type.
    *  <p>
    *  @param propertyName name of property that has changed.
    *  @param oldValue old value of the property.
    *  @param newValue new value of the property.
    */
   protected void firePropertyChange( String propertyName, Object oldValue,
                                      Object newValue )
   {
      if( shouldFireUpdates() ) {
         m_propChgSupport.firePropertyChange( propertyName, oldValue, newValue);
      }
   }


   /**
    * Register a listener for all properties; it is removed first
    * so that it is never registered twice.
    */

   public void addPropertyChangeListener( PropertyChangeListener listener )
   {
      // Removing a listener that is not registered does nothing, so this is harmless on first
      // registration.
      m_propChgSupport.removePropertyChangeListener( listener );
      m_propChgSupport.addPropertyChangeListener( listener );
   }


   /**
    * Register a listener for the named property; it is removed first
    * so that it is never registered twice.
    */

   public void addPropertyChangeListener( String name, PropertyChangeListener listener )
   {
      m_propChgSupport.removePropertyChangeListener( name, listener );
      m_propChgSupport.addPropertyChangeListener( name, listener );
   }


   /**
    * Unregister a listener for all properties.
    */

   public void removePropertyChangeListener( PropertyChangeListener listener )
   {
      m_propChgSupport.removePropertyChangeListener( listener );
   }


   /**
    * Unregister a listener for the named property.
    */

   public void removePropertyChangeListener( String name, PropertyChangeListener listener )
   {
      m_propChgSupport.removePropertyChangeListener( name, listener );
   }


   // StorableInXMLIntf methods


   /**
    * Get this object saved in an XML String
    *
    * @return XML representation of this object.
    */

   @Override
   public String toXMLString()
   {
      // The base model contributes no XML; the Writer variants write nothing.
      return( "" );
   }


   /**
    * Get this object saved in an XML String
    *
    * @param useAbsoluteCoords Asks the object to save itself in
    *        absolute coordinates if true; in relative coordinates
    *        if false.
    * @return XML representation of this object.
    */

   @Override
   public String toXMLString( boolean useAbsoluteCoords )
   {
      return( "" );
   }


   /**
    * Save this object in an XML String
    *
    * @throws IOException if problems writing.
    */

   public void toXMLString( Writer writer ) throws IOException
   {
   }


   /**
    * Save this object in an XML String
    *
    * @param useAbsoluteCoords Asks the object to save itself in
    *        absolute coordinates if true; in relative coordinates
    *        if false.
    * @throws IOException if problems writing.
    */

   public void toXMLString( boolean useAbsoluteCoords, Writer writer )
      throws IOException
   {
   }


   /**
    * Intialize this object with the XMLNode given.
    *
    * @param xmlNode Objects XMLNode representation.
    * @return true if initialization succesful; false if failed.
    */

   @Override
   public boolean initFromXML( XMLNode xmlNode )
   {
      return initFromXML( xmlNode, 1f, 1f, false );
   }


   /**
    * Initialize this object from the XMLNode given.
    *
    * @param xmlNode Objects XMLNode representation.
    * @param scaleX x scale factor (not used here).
    * @param scaleY y scale factor (not used here).
    * @param useStoredBounds not used here.
    * @return true if successful activity; false if otherwise.
    */

   public boolean initFromXML( XMLNode xmlNode, float scaleX, float scaleY,
      boolean useStoredBounds )
   {
      // The result can only go from true to false. A failure is recorded, but parsing carries on
      // with the remaining attributes and tokens.
      boolean result = true;

      String value = xmlNode.getAttribute( "comment" );

      if( value != null ) {
         setComment( value );
      }

      value = xmlNode.getAttribute( "link" );

      // A link spelled "null" in any letter case counts as no link. An absent or "null" link
      // leaves any existing link untouched.
      if( (value != null) && !value.equalsIgnoreCase( "null" ) ) {
         setLink( value );
      }

      value = xmlNode.getAttribute( "opacity" );

      // stroke-opacity is read only when opacity is absent. An opacity that is present but
      // unparsable fails without falling back to it.
      if( value != null ) {
         try {
            setOpacity( new Float( value ).floatValue() );
         } catch( Exception e ) {
            result = false;
         }
      } else if( (value = xmlNode.getAttribute( "stroke-opacity" )) != null ) {
         // Check for stroke opacity.
         try {
            setOpacity( new Float( value ).floatValue() );
         } catch( Exception e ) {
            result = false;
         }
      }

      value = xmlNode.getAttribute( "transform" );

      float tx = 0F;
      float ty = 0F;
      float rotation = 0F;
      float rotX = 0f;
      float rotY = 0f;

      if( value != null ) {
         // The tokenizer splits on spaces, parentheses and commas, so "translate(10px,20)
         // rotate(90 5 5)" gives translate, 10px, 20, rotate, 90, 5, 5. Any other keyword and each
         // of its numbers is read as a type and skipped one token at a time, so only translate and
         // rotate take effect.
         StringTokenizer tok = new StringTokenizer( value, " (),");

         while( tok.hasMoreTokens() ) {
            String type = tok.nextToken();

            if( type.equals( "translate" ) ) {
               if( tok.hasMoreTokens() ) {
                  String coord = tok.nextToken();

                  if( coord.endsWith( "px" ) ) {
                     coord = coord.substring( 0, coord.length() - 2 );
                  }

                  try {
                     // Several translate entries add up, and a "px" suffix is dropped before
                     // parsing. "translate(5px,0) translate(3,2)" gives tx=8, ty=2.
                     tx = tx + new Float( coord ).floatValue();
                  } catch( Exception e ) {
                     result = false;
                  }

                  if( tok.hasMoreTokens() ) {
                     coord = tok.nextToken();

                     if( coord.endsWith( "px" ) ) {
                        coord = coord.substring( 0, coord.length() - 2 );
                     }

                     try {
                        ty = ty + new Float( coord ).floatValue();
                     }
                     catch( Exception e ) {
                        result = false;
                     }
                  } else {
                     result = false;
                  }
               } else {
                  result = false;
               }
            } else if( type.equals( "rotate" ) ) {
               // Start new rotation definition.
               if( tok.hasMoreTokens() ) {
                  String coord = tok.nextToken();

                  if( coord.endsWith( "px" ) ) {
                     coord = coord.substring( 0, coord.length() - 2 );
                  }

                  try {
                     rotation = rotation + new Float( coord ).floatValue();
                  } catch( Exception e ) {
                     result = false;
                  }

                  if( tok.hasMoreTokens() ) {
                     coord = tok.nextToken();

                     if( coord.endsWith( "px" ) ) {
                        coord = coord.substring( 0, coord.length() - 2 );
                     }

                     try {
                        // The rotation centre is shifted by the translation summed so far. In the
                        // example above tx=10 and ty=20, so centre (5,5) becomes (15,25). A
                        // translate that comes after the rotate does not move it.
                        rotX = new Float( coord ).floatValue() + tx;
                     } catch( Exception e ) {
                        result = false;
                     }

                     if( tok.hasMoreTokens() ) {
                        coord = tok.nextToken();
                        if( coord.endsWith( "px" ) ) {
                           coord = coord.substring( 0, coord.length() - 2 );
                        }

                        try {
                           rotY = new Float( coord ).floatValue() + ty;
                        } catch( Exception e ) {
                           result = false;
                        }
                     }
                  } else {
                     result = false;
                  }
               } else {
                  result = false;
               }
            }
         }

         // Any parse failure drops both the rotation and the translation. Comment, link and
         // opacity set above stay applied, and the method still returns false.
         if( result ) {
            // Check if there was a rotation to be applied.
            if( rotation != 0.0F ) {
               float rads;

               // Degrees to radians.
               rads = rotation * (float)Math.PI * 2F / 360.0F;

               setRotation( rads );
               setRotationPoint( rotX, rotY );
            }

            if( (tx != 0F) || (ty != 0F) ) {
               // The translation is only recorded; this class does not apply it to the location.
               // Every call resets it, so an object read without a transform attribute ends with
               // null.
               m_initialTranslation = new Point2D.Float( tx, ty );
            } else {
               m_initialTranslation = null;
            }
         } else {
            m_initialTranslation = null;
         }
      } else {
         m_initialTranslation = null;
      }

      return result;
   }

  /**
   * Intialize this object from an NBK input stream.
   */

   public boolean initFromNBK( CustomFileInputStream nbkStream )
      throws IOException
   {
      // Always returns true. Read errors surface only as IOException.
      commonInitFromNBK( nbkStream );
      return true;
   }


   /**
    *  Initialization that is common to all subclasses of
    *  NotebookObjectModel is placed here.
    *
    *  @param nbkStream the NBK file input stream to use
    *                   to read from.
    */

   public void commonInitFromNBK( CustomFileInputStream nbkStream )
      throws IOException
   {
      // First, read a leading DWORD, which is not used.
      UnsignedDWORD type = new UnsignedDWORD();

      // The leading DWORD has to be consumed so the four coordinate WORDs are read from the right
      // place. Its value is discarded.
      nbkStream.readDWORD( type );

      // Read the bounding box information.
      UnsignedWORD value = new UnsignedWORD();

      // Next, we read the left,top,right,bottom coords.
      nbkStream.readWORD( value );
      int left = value.getValue();
      nbkStream.readWORD( value );
      int top = value.getValue();
      nbkStream.readWORD( value );
      int right = value.getValue();
      nbkStream.readWORD( value );
      int bottom = value.getValue();

      // Notice the order, here: x, y, width, height.
      setBounds( left, top, right-left, bottom-top );
   }


   /**
    * Get the elements in the object, if it is loose.
    * <br>
    * @return list of elements in the object, or null otherwise
    */

   public ArrayList getLoose()
   {
      return( null );
   }


   /**
    * Get the elements in the object, if it is a group.
    * <br>
    * @return list of elements in the object, or null otherwise
    */

   public GroupObjectModel getComposite()
   {
      return( null );
   }


   /**
    * Get a string representing this object.
    * <br>
    * @return String representation of this object.
    */

   @Override
   public String toString()
   {
       return( "NotebookObjectModel@" + hashCode() );
   }


   // NotebookLayeredObjectIntf methods


  /**
    * Set the text/comment for this object.
    * <p>
    * @param text the text string/comment for this object.
    */

   @Override
   public void setText( String text )
   {
       // Text and comment are the same field, so this replaces any comment read from XML.
       setComment( text );
   }


   /**
    * Get the text/comment for this object.
    * <p>
    * @return copy of the text/comment string.
    */

   @Override
   public String getText()
   {
      return( getComment() );
   }

} // End class NotebookObjectModel
