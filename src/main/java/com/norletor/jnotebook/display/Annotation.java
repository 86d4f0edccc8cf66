package com.norletor.jnotebook.display;

import com.norletor.jnotebook.NotebookDefaults;

import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * A stroke drawn as a polyline: a GeneralPath plus paint, width and opacity. m_nPoints holds the
 * vertex count, and each path setter keeps it in step.
 */
public class Annotation implements Cloneable {
    private GeneralPath m_path = null;
    private int m_nPoints = 0;
    private float m_lineWidth = NotebookDefaults.DEFAULT_LINE_WIDTH;
    private float m_opacity = NotebookDefaults.DEFAULT_OPACITY;
    private Paint m_paint = NotebookDefaults.DEFAULT_COLOR;

    public Annotation() {
    }

    /**
     * Constructor for the Annotation object
     */
    public Annotation( Paint strokePaint,
                       float strokeWidth,
                       float strokeOpacity ) {

        setLineWidth(strokeWidth);
        setPaint(strokePaint);
        setOpacity(strokeOpacity);

    }


    public void add( Annotation annotation ) {

    }


    public void remove( Annotation annotation ) {

    }


    /**
     * Sets the paint attribute of the Annotation object
     *
     * @param paint The new paint value
     */
    public void setPaint( Paint paint ) {
        m_paint = paint;

    }


    /**
     * Gets the paint attribute of the Annotation object
     *
     * @return The paint value
     */
    public Paint getPaint() {
        return m_paint;

    }


    /**
     * Sets the lineWidth attribute of the Annotation object
     *
     * @param lineWidth The new lineWidth value
     */
    public void setLineWidth( float lineWidth ) {
        if( lineWidth != m_lineWidth ) {

            m_lineWidth = lineWidth;
        }
    }


    /**
     * Gets the lineWidth attribute of the Annotation object
     *
     * @return The lineWidth value
     */
    public float getLineWidth() {
        return m_lineWidth;
    }


    /**
     * Sets the opacity attribute of the Annotation object
     *
     * @param opacity The new opacity value
     */
    public void setOpacity( float opacity ) {
        if( opacity != m_opacity ) {
            m_opacity = opacity;
        }
    }


    public float getOpacity() {
        return m_opacity;
    }


    /**
     * Sets the first point of this path.
     *
     * @param x The x coordinate of the point
     * @param y The y coordinate of the point
     */
    public void startPoint( int x, int y ) {

        // Each start replaces the path object, so a GeneralPath taken earlier from getPath keeps
        // the old stroke.
        m_path = new GeneralPath();

        m_path.moveTo(x, y);
        m_nPoints = 1;
    }


    /**
     * Sets the first point of this path.
     *
     * @param x The x coordinate of the point
     * @param y The y coordinate of the point
     */
    public void startPoint( float x, float y ) {

        m_path = new GeneralPath();

        m_path.moveTo(x, y);
        m_nPoints = 1;
    }


    /**
     * Adds a point to the internal path.
     *
     * @param x The x coordinate of the point
     * @param y The y coordinate of the point
     */
    public void addPoint( int x, int y ) {

        // Requires startPoint or setPoints first; with no path yet this throws
        // NullPointerException.
        m_path.lineTo(x, y);
        m_nPoints += 1;
    }


    /**
     * Adds a point to the internal path.
     *
     * @param x The x coordinate of the point
     * @param y The y coordinate of the point
     */
    public void addPoint( float x, float y ) {

        m_path.lineTo(x, y);
        m_nPoints += 1;
    }


    /**
     * Sets the Points of this Annotation to the provided array.
     *
     * @param points The new points
     */
    public void setPoints( Point2D.Float [] points ) {

        // An existing path is reset in place, so a caller still holding it from getPath or setPath
        // sees it emptied.
        if( m_path == null )
            m_path = new GeneralPath();
        else
            m_path.reset();

        // An empty array leaves an empty path and a count of zero.
        if( points.length > 0 ) {

            m_path.moveTo(points[0].x, points[0].y);

            for( int i = 1; i < points.length; i++ )
                m_path.lineTo(points[i].x, points[i].y);

        }
        m_nPoints = points.length;

    }


    /**
     * Sets the Points of this Annotation to the points contained in the ArrayList.
     *
     * @param points The new points
     */
    public void setPoints( ArrayList points ) {

        if( m_path == null )
            m_path = new GeneralPath();
        else
            m_path.reset();

        if( points.size() > 0 ) {

            // Elements must be Point2D, or the cast throws ClassCastException. The first point is
            // taken here, so the loop runs size minus one times: 4 points give one moveTo and 3
            // lineTo.
            ListIterator i = points.listIterator(0);
            Point2D point = (Point2D) i.next();
            m_path.moveTo((float) point.getX(), (float) point.getY());

            for( int n = points.size() - 1;
                    n > 0;
                    n-- ) {
                point = (Point2D) i.next();
                m_path.lineTo((float) point.getX(), (float) point.getY());
            }
        }
        m_nPoints = points.size();
    }


    /**
     * Sets the Path of this Annotation to the GeneralPath.
     *
     * @param path The new path
     */
    public void setPath( GeneralPath path ) {
        m_path = path;
        // This counts path segments, not points. For a path built only from moveTo and lineTo the
        // two match, but a closePath or curve segment also counts as one.
        m_nPoints = 0;

        if( m_path != null ) {
            PathIterator i = m_path.getPathIterator(null);

            while( !i.isDone() ) {
                m_nPoints += 1;
                i.next();
            }
        }
    }


    /**
     * Gets the path of this Annotation.
     *
     * @return The path value
     */
    public GeneralPath getPath() {
        return m_path;

    }


    /**
     * Gets the pathBounds attibute of the Annotation object
     *
     * @return The pathBounds value
     */
    public Rectangle2D getPathBounds() {
        // Unlike getBounds there is no null check, so a path must be set before calling this.
        return m_path.getBounds2D();
    }


    /**
     * Gets the bounds attribute of the Annotation object
     *
     * @return The bounds value
     */
    public Rectangle2D.Float getBounds() {
        // With no path the result is an empty rectangle at the origin.
        if( m_path != null ) {
            Rectangle2D bounds2d = m_path.getBounds2D();
            // Half the stroke width is added on each side, so line width 3 turns path bounds (10,
            // 20, 100, 50) into (8.5, 18.5, 103, 53).
            float halfLineWidth = m_lineWidth / 2.0f;
            return new Rectangle2D.Float((float) (bounds2d.getX() - halfLineWidth),
                    (float) (bounds2d.getY() - halfLineWidth),
                    (float) (bounds2d.getWidth() + m_lineWidth),
                    (float) (bounds2d.getHeight() + m_lineWidth));
        } else
            return new Rectangle2D.Float(0.0f, 0.0f, 0.0f, 0.0f);
    }


    /**
     * Gets the numberOfPoints attribute of the Annotation object
     *
     * @return The numberOfPoints value
     */
    public int getNumberOfPoints() {
        return m_nPoints;
    }


    /**
     * Generates a clone of this Annotation
     *
     * @return The clone value
     */
    public Object clone() {

        // Built through setters rather than super.clone. The path is copied, but the Paint object
        // is shared, and setPath recounts the points from the copy.
        Annotation o = new Annotation();

        GeneralPath path = getPath();
        if( path != null )
            o.setPath((GeneralPath) path.clone());

        o.setPaint(getPaint());

        o.setLineWidth(getLineWidth());

        o.setOpacity(getOpacity());

        return o;
    }
}
