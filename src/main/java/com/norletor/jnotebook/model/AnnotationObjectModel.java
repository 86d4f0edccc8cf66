/*
 * Holds one freehand pen or highlighter stroke as an Annotation and keeps the object's paint, line
 * width, opacity and bounds in step with it, firing property changes as values move. Typed setters
 * and the generic getPropertyValue/changePropertyValue entry points both route into the wrapped
 * Annotation. The stroke is written out as an SVG polyline, optionally with a rotate transform and
 * a link icon. It is read back either from such an element's attributes or from a binary NBK
 * stream. On NBK import, a stroke with breaks is split, and every run after the first is kept as a
 * separate copy in the list that getLoose returns.
 */
package com.norletor.jnotebook.model;

import com.norletor.jnotebook.NotebookConstants;
import com.norletor.jnotebook.NotebookDefaults;
import com.norletor.jnotebook.display.Annotation;
import com.norletor.util.ColorUtil;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.bitmanipulation.UnsignedBYTE;
import com.norletor.util.bitmanipulation.UnsignedWORD;
import com.norletor.util.file.legacynbk.CustomFileInputStream;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class AnnotationObjectModel extends NotebookObjectModel
{

    /**
     * Property-change name fired by setAnnotation, and the key getPropertyValue and
     * changePropertyValue accept for the whole Annotation.
     */
    public static final String PROPERTY_ANNOTATION = "annotation";

    /**
     * Property-change name fired by setAnnotationPath, and the key for reading or replacing just
     * the stroke's GeneralPath.
     */
    public static final String PROPERTY_PATH = "path";

    /**
     * Style code read from the second word of an NBK stroke record; this value selects a normal
     * pen.
     */
    public static final int NBKPENTYPE_NORMAL = 13;

    /**
     * Style code read from the same NBK word; this value makes initFromNBK apply the highlight
     * opacity.
     */
    public static final int NBKPENTYPE_HIGHLIGHTER = 9;

    /**
     * Every stroke property delegates to this object; setAnnotation substitutes a fresh Annotation
     * for null, so after construction the typed getters and setters can dereference it directly.
     */
    protected Annotation m_annotation = null;

    // to handle one limit case of nbk import
    protected ArrayList m_looseAnnotations = null;

    public AnnotationObjectModel()
    {
        super();
        // Goes through setAnnotation rather than assigning the field, so listeners get the initial
        // annotation event.
        setAnnotation(new Annotation());
    }

    public AnnotationObjectModel(Annotation annotation)
    {
        super();
        setAnnotation(annotation);
    }

    /**
     * A null argument is replaced by a new empty Annotation instead of being stored. The change
     * event always passes null as the old value, so it fires even when the same annotation is set
     * again.
     */
    public void setAnnotation(Annotation newAnnotation)
    {
        if (null != newAnnotation)
        {
            m_annotation = newAnnotation;
        }
        else
        {
            m_annotation = new Annotation();
        }
        firePropertyChange(PROPERTY_ANNOTATION, null, m_annotation);
    }

    public Annotation getAnnotation()
    {
        return m_annotation;
    }

    public void setAnnotationPath(GeneralPath newPath)
    {
        // The old path is captured before the set so listeners receive both values.
        GeneralPath oldPath = m_annotation.getPath();

        m_annotation.setPath(newPath);

        firePropertyChange(PROPERTY_PATH, oldPath, newPath);
    }

    public GeneralPath getAnnotationPath()
    {
        return m_annotation.getPath();
    }

    /*
    * @see NotebookObjectModel#setPaint(Paint)
    */
    @Override
    public void setPaint(Paint newPaint)
    {
        // Read before the annotation changes; afterwards getPaint would already return the new
        // paint.
        final Paint oldPaint = getPaint();

        m_annotation.setPaint(newPaint);

        // Forced updates report a null old value so the event fires even when the paint is
        // unchanged. Otherwise the event fires only on a real change: old null and new null fires
        // nothing, and old null with new non-null fires.
        if (shouldForceUpdates())
        {
            firePropertyChange(PROPERTY_PAINT, null, newPaint);
        }
        else if (null != oldPaint)
        {
            if (!oldPaint.equals(newPaint))
            {
                firePropertyChange(PROPERTY_PAINT, oldPaint, newPaint);
            }
        }
        else if (null != newPaint)
        {
            firePropertyChange(PROPERTY_PAINT, oldPaint, newPaint);
        }
    }

    /*
    * @see NotebookObjectModel#getPaint()
    */
    @Override
    public Paint getPaint()
    {
        return m_annotation.getPaint();
    }

    public void setLineWidth(float newLineWidth)
    {
        final float oldLineWidth = getLineWidth();
        // The signed change in width drives both the bounds adjustment and whether an event fires.
        final float difference = newLineWidth - oldLineWidth;

        m_annotation.setLineWidth(newLineWidth);

        // If there is a difference, adjust our bounds so as not to alter our
        // position.
        if (difference != 0)
        {
            final Rectangle2D.Float bounds = getBounds();

            // Without bounds there is nothing to keep centred, so only the annotation's width
            // changes.
            if (null != bounds)
            {
                // Bounds grow by half the difference on every side, so the stroke's centre stays
                // put. Example: width 2 to 4 gives difference 2, so x and y each drop by 1 and
                // width and height each grow by 2. A smaller width shrinks the bounds the same
                // way.
                bounds.x -= difference / 2;
                bounds.y -= difference / 2;
                bounds.width += difference;
                bounds.height += difference;

                setBounds(bounds);
            }
        }

        // As in setPaint, a forced update sends null as the old value; otherwise an event fires
        // only when the width actually changed.
        if (shouldForceUpdates())
        {
            firePropertyChange(PROPERTY_LINE_WIDTH, null,
                new Float(newLineWidth));
        }
        else if (0 != difference)
        {
            firePropertyChange(PROPERTY_LINE_WIDTH, new Float(oldLineWidth),
                new Float(newLineWidth));
        }
    }

    public float getLineWidth()
    {
        return m_annotation.getLineWidth();
    }

    /*
    * @see NotebookObjectModel#setOpacity(float)
    */
    @Override
    public void setOpacity(float newOpacity)
    {
        final float oldOpacity = getOpacity();

        m_annotation.setOpacity(newOpacity);

        // Same event rule as setPaint and setLineWidth: forced updates always fire, and otherwise
        // only an exact float inequality fires.
        if (shouldForceUpdates())
        {
            firePropertyChange(PROPERTY_OPACITY, null, new Float(newOpacity));
        }
        else if (oldOpacity != newOpacity)
        {
            firePropertyChange(PROPERTY_OPACITY, new Float(oldOpacity),
                new Float(newOpacity));
        }
    }

    /*
    * @see NotebookObjectModel#getOpacity()
    */
    @Override
    public float getOpacity()
    {
        return m_annotation.getOpacity();
    }

    /*
    * @see Cloneable#clone()
    */
    @Override
    public Object clone()
    {
        // The clone starts with its own default annotation, which copyPropertiesInto then replaces
        // with a clone of this one.
        AnnotationObjectModel clone = new AnnotationObjectModel();
        copyPropertiesInto(clone);
        return clone;
    }

    /**
     * Unlike clone(), this copies only base-class properties and the line width; the annotation
     * itself is not copied.
     */
    public Object copy()
    {
        AnnotationObjectModel copy = new AnnotationObjectModel();
        super.copyPropertiesInto(copy);
        // setLineWidth measures the difference against the fresh annotation's width. If the copied
        // bounds are non-null, they are widened or narrowed by that difference.
        copy.setLineWidth(getLineWidth());
        return copy;
    }

    @Override
    public void copyPropertiesInto(NotebookObjectModel model)
    {
        // Base-class properties are copied first; the annotation is copied only when the target is
        // this type.
        super.copyPropertiesInto(model);
        if (model instanceof AnnotationObjectModel)
        {
            if (null != getAnnotation())
            {
                ((AnnotationObjectModel) model).setAnnotation(
                    (Annotation) getAnnotation().clone());
            }
        }
    }

    @Override
    public Object getPropertyValue(String propertyName)
    {
        // A null name returns null without consulting the base class. Names this class does not
        // handle fall through to the superclass.
        if (null != propertyName)
        {
            if (propertyName.equals(PROPERTY_ANNOTATION))
            {
                return getAnnotation();
            }
            else if (propertyName.equals(PROPERTY_PATH))
            {
                return getAnnotationPath();
            }
            else if (propertyName.equals(PROPERTY_LINE_WIDTH))
            {
                // The primitive width is boxed because the generic accessor returns Object.
                return new Float(getLineWidth());
            }
            else
            {
                return super.getPropertyValue(propertyName);
            }
        }
        return null;
    }

    @Override
    public void changePropertyValue(String propertyName, Object newValue)
    {
        // The superclass sees every name first, including the three handled below, before this
        // class applies its own.
        super.changePropertyValue(propertyName, newValue);
        if (null != propertyName)
        {
            if (propertyName.equals(PROPERTY_ANNOTATION))
            {
                // A value of the wrong type leaves the annotation unchanged, while an explicit
                // null resets it to a fresh empty Annotation via setAnnotation.
                if (newValue instanceof Annotation)
                {
                    setAnnotation((Annotation) newValue);
                }
                else if (null == newValue)
                {
                    setAnnotation(null);
                }
            }
            else if (propertyName.equals(PROPERTY_PATH))
            {
                if (newValue instanceof GeneralPath)
                {
                    setAnnotationPath((GeneralPath) newValue);
                }
            }
            else if (propertyName.equals(PROPERTY_LINE_WIDTH))
            {
                // Only a boxed Float is accepted; other numeric types such as Double are ignored.
                if (newValue instanceof Float)
                {
                    setLineWidth(((Float) newValue).floatValue());
                }
            }
        }
    }

    @Override
    public void toXMLString(Writer outWriter) throws IOException
    {
        // The no-flag form always applies rotation when a rotation is set.
        toXMLString(true, outWriter);
    }

    @Override
    public void toXMLString(boolean transform, Writer outWriter)
        throws IOException
    {
        Annotation annotation;
        int lineWidth;
        Paint paint;
        Rectangle2D.Float bounds;

        // With no annotation nothing at all is written.
        if (null != getAnnotation())
        {
            outWriter.write("<polyline");

            annotation = getAnnotation();

            //Reduce the line width to an integer.
            lineWidth = Math.round(annotation.getLineWidth());

            paint = annotation.getPaint();

            bounds = getBounds();

            if (null != getComment())
            {
                outWriter.write(" comment=\"" + escapeAttribute(getComment()) + "\"");
            }

            if (transform)
            {
                // A rotated parent takes precedence over this object's own rotation. The bounds
                // centre is turned about the parent's rotation point, and the element is then
                // rotated by the same angle about that moved centre.
                if ((null != getParent())
                    && (0 != getParent().getRotation())
                    && (null != getParent().getRotationPoint()))
                {

                    if (null == bounds)
                    {
                        // Falls back to the annotation's own bounds so there is a rectangle to
                        // find the centre of.
                        bounds = annotation.getBounds();
                    }

                    float angle = getParent().getRotation();
                    float halfWidth = bounds.width / 2;
                    float halfHeight = bounds.height / 2;
                    Point2D.Float rotateAbout = getParent().getRotationPoint();
                    Point2D.Float middle = new Point2D.Float(bounds.x + halfWidth,
                        bounds.y + halfHeight);

                    AffineTransform transformAffine = new AffineTransform();

                    //This AffineTransform is specificly to change the rotation point of the object.
                    transformAffine.translate(rotateAbout.getX(),
                        rotateAbout.getY());

                    transformAffine.rotate(angle);

                    transformAffine.translate(-rotateAbout.getX(),
                        -rotateAbout.getY());

                    transformAffine.transform(middle, middle);

                    // The bounds are moved so their centre sits on the rotated centre, which also
                    // shifts every point written below.
                    bounds.x = middle.x - halfWidth;
                    bounds.y = middle.y - halfHeight;

                    // Radians become whole degrees. Example: angle 0.5236 gives 30, centre (100.4,
                    // 50.6) gives rotate(30,100,51).
                    outWriter.write(" transform=\"rotate("
                        + (Math.round(angle * 360.0f / (2 * (float)Math.PI)))
                        + "," + Math.round(middle.x) + "," + Math.round(middle.y)
                        + ")\"");
                }
                else if ((0 != getRotation())
                    && (null != getRotationPoint()))
                {

                    // Without a rotated parent, this object's own rotation is written about its
                    // own rotation point, with no change to the bounds.
                    float rotationDegrees = getRotation() * 360.0f / (2 * (float)Math.PI);

                    outWriter.write(" transform=\"rotate("
                        + Math.round(rotationDegrees) + ","
                        + Math.round(getRotationPoint().x) + ","
                        + Math.round(getRotationPoint().y) + ")\"");

                }
            }

            outWriter.write(" fill=\"none\"");

            // Only a plain Color can be written as a web colour; any other Paint gets width 0 and
            // a white stroke.
            if (paint instanceof Color)
            {
                outWriter.write(" stroke-width=\"" + lineWidth + "\"");
                outWriter.write(" stroke=\"#"
                    + ColorUtil.colorToWeb((Color)paint) + "\"");
            }
            else
            {
                outWriter.write(" stroke-width=\"0\"");
                outWriter.write(" stroke=\"#ffffff\"");
            }

            // An empty annotation writes no points attribute at all.
            if (annotation.getNumberOfPoints() > 0)
            {
                outWriter.write(" points=\"");

                final GeneralPath path = annotation.getPath();
                final PathIterator iterator = path.getPathIterator(null);
                // Six floats is what PathIterator.currentSegment may fill; only the first pair,
                // the segment's end point, is written.
                final float[] coordinates = new float[6];

                if (null != bounds)
                {
                    //Write each point after scaling and translating it from the annotation's bounds to the object's bounds.
                    final Rectangle2D.Float bounds2 = annotation.getBounds();
                    final Rectangle2D path2d = path.getBounds2D();

                    // Points are scaled about the path's top-left corner, so that corner stays
                    // fixed while the rest stretches.
                    final float pathLeft = (float)path2d.getX();
                    final float pathTop = (float)path2d.getY();

                    // Then they are shifted by how far the object's bounds sit from the
                    // annotation's bounds.
                    final float translateX = bounds.x - bounds2.x;
                    final float translateY = bounds.y - bounds2.y;

                    // A zero-width or zero-height annotation bound makes this division produce an
                    // infinite or NaN factor.
                    final float scaleX = bounds.width / bounds2.width;
                    final float scaleY = bounds.height / bounds2.height;

                    while (!iterator.isDone())
                    {
                        iterator.currentSegment(coordinates);
                        // Example: pathLeft 10, scaleX 2, translateX 5 and x 15 give 10 + 5 * 2 =
                        // 20, then 25.
                        coordinates[0] = pathLeft + ((coordinates[0] - pathLeft) * scaleX);
                        coordinates[0] += translateX;
                        coordinates[1] = pathTop + ((coordinates[1] - pathTop) * scaleY);
                        coordinates[1] += translateY;

                        outWriter.write("" + coordinates[0] + "," + coordinates[1]);

                        iterator.next();

                        // A space goes between pairs but not after the last, giving "x,y x,y".
                        if (!iterator.isDone())
                        {
                            outWriter.write(" ");
                        }
                    }
                }
                else
                {
                    // Without object bounds, the raw path coordinates are written unchanged.
                    while (!iterator.isDone())
                    {
                        iterator.currentSegment(coordinates);
                        outWriter.write("" + coordinates[0] + "," + coordinates[1]);

                        iterator.next();

                        if (!iterator.isDone())
                        {
                            outWriter.write(" ");
                        }
                    }
                }

                outWriter.write("\"");
            }

            outWriter.write(" stroke-linecap=\"round\" stroke-linejoin=\"miter\"");

            // Full opacity is the SVG default, so the attribute is written only for other values.
            if (getOpacity() != 1.0f)
            {
                outWriter.write(" opacity=\"" + getOpacity() + "\"");
            }

            outWriter.write("/>\n");

            // A linked object gets a 16 by 16 icon wrapped in an anchor after the polyline, never
            // inside it.
            if (isLink())
            {
                outWriter.write("<a xlink:href=\"" + escapeAttribute(getLink()) + "\">\n");

                if (bounds != null)
                {
                    // The icon sits at the bottom-left of the bounds. Example: y 100 and height 40
                    // give an image y of 124. These bounds may already have been shifted by the
                    // parent rotation above.
                    outWriter.write("<image x=\"" + bounds.x + "\" y=\""
                            + (bounds.y + bounds.height - 16) + "\" width=\"16\" height=\"16\" "
                            + "xlink:href=\"data:;base64,"
                            + NotebookConstants.LINK_IMAGE_BASE64_DATA
                            + "\"/>\n");
                }
                else
                {
                    outWriter.write("<image x=\"0\" y=\"0" + "\" width=\"16\" "
                            + "height=\"16\" xlink:href=\"data:;base64,"
                            + NotebookConstants.LINK_IMAGE_BASE64_DATA
                            + "\"/>\n");
                }

                outWriter.write("</a>\n");
            }
        }
    }

    @Override
    public String toXMLString()
    {
        return toXMLString(true);
    }

    @Override
    public String toXMLString(boolean transform)
    {
        StringWriter output = new StringWriter();

        // Any write or runtime failure is reported to standard error and produces an empty string
        // rather than propagating.
        try
        {
            toXMLString(transform, output);
            return output.toString();
        }
        catch(Exception ex)
        {
            System.err.print("Error writing " + toString()
                + " to XML. " + ex.toString() + "\n  ");
            ex.printStackTrace(System.err);
            return "";
        }
    }

    /**
     * Same output as the writer form, but the points are scaled and shifted by traceSize instead
     * of by the bounds. The array is read as [0],[1] pivot, [2],[3] shift and [4],[5] scale, so it
     * needs at least six entries.
     */
    public String toXMLString(float[] traceSize)
    {
        String retVal;
        int lineWidth;
        Paint paint;
        float opacity;
        Rectangle2D.Float bounds;

        if (null != getAnnotation())
        {
            retVal = new String("<polyline");
            Annotation annotation = getAnnotation();

            //Reduce the line width to an integer.
            lineWidth = Math.round(annotation.getLineWidth());

            paint = annotation.getPaint();

            opacity = getOpacity();

            if (null != getComment())
            {
                retVal += " comment=\"" + escapeAttribute(getComment()) + "\"";
            }

            // Here the bounds are fetched only for the parent rotation; they are not shifted, and
            // points never read them.
            if ((null != getParent())
                && (0 != getParent().getRotation())
                && (null != getParent().getRotationPoint()))
            {

                bounds = getBounds();

                if (null == bounds)
                {
                    bounds = annotation.getBounds();
                }

                float angle = getParent().getRotation();
                float halfWidth = bounds.width / 2;
                float halfHeight = bounds.height / 2;
                Point2D.Float rotateAbout = getParent().getRotationPoint();
                Point2D.Float middle = new Point2D.Float(bounds.x + halfWidth,
                    bounds.y + halfHeight);

                AffineTransform transform = new AffineTransform();

                //This AffineTransform is specificly to change the rotation point of the object.
                transform.translate(rotateAbout.getX(), rotateAbout.getY());

                transform.rotate(angle);

                transform.translate(-rotateAbout.getX(), -rotateAbout.getY());

                transform.transform(middle, middle);

                // Matches the writer form, except the rotated centre is rounded as a double, and
                // the scale to whole degrees is the same.
                retVal += " transform=\"rotate("
                    + (Math.round(angle * 360.0f / (2 * (float)Math.PI)))
                    + "," + (int)Math.round(middle.getX()) + ","
                    + (int)Math.round(middle.getY()) + ")\"";
            }
            else if ((0 != getRotation())
                && (null != getRotationPoint()))
            {

                float rotationDegrees = getRotation() * 360.0f / (2 * (float)Math.PI);

                retVal += " transform=\"rotate(" + Math.round(rotationDegrees) + ","
                    + (int)Math.round(getRotationPoint().getX()) + ","
                    + (int)Math.round(getRotationPoint().getY()) + ")\"";

            }

            retVal += " fill=\"none\"";

            if (paint instanceof Color)
            {
                retVal += " stroke-width=\"" + lineWidth + "\"";
                retVal += " stroke=\"#" + ColorUtil.colorToWeb((Color)paint) + "\"";
            }
            else
            {
                // The non-Color fallback writes "0.0" here, where the writer form writes "0".
                retVal += " stroke-width=\"0.0\"";
                retVal += " stroke=\"#ffffff\"";
            }

            if (annotation.getNumberOfPoints() > 0)
            {
                retVal += " points=\"";

                final PathIterator iterator = annotation.getPath().getPathIterator(null);
                final float[] coordinates = new float[6];

                while (!iterator.isDone())
                {
                    iterator.currentSegment(coordinates);

                    // Example: pivot x 10, scale 2, shift 5 and x 15 give 10 + 5 * 2 + 5 = 25; y
                    // uses indices 1, 3 and 5 the same way.
                    coordinates[0] = traceSize[0] + ((coordinates[0] - traceSize[0]) * traceSize[4]);
                    coordinates[0] += traceSize[2];
                    coordinates[1] = traceSize[1] + ((coordinates[1] - traceSize[1]) * traceSize[5]);
                    coordinates[1] += traceSize[3];

                    retVal += "" + coordinates[0] + "," + coordinates[1];

                    iterator.next();

                    if (!iterator.isDone())
                    {
                        retVal += " ";
                    }
                }

                retVal += "\"";
            }

            retVal += " stroke-linecap=\"round\" stroke-linejoin=\"miter\"";

            if (opacity != 1.0f)
            {
                retVal += " opacity=\"" + opacity + "\"";
            }

            retVal += "/>\n";

            if (isLink())
            {
                // Without bounds of its own, the annotation's bounds place the icon.
                bounds = (null != getBounds()) ? getBounds() : annotation.getBounds();
                retVal += "<a xlink:href=\"" + escapeAttribute(getLink()) + "\">\n";
                retVal += "<image x=\"" + bounds.x + "\" y=\""
                    + (bounds.y + bounds.height - 16) + "\" width=\"16\" height=\"16\" "
                    + "xlink:href=\"data:;base64,"
                    + NotebookConstants.LINK_IMAGE_BASE64_DATA
                    + "\"/>\n";
                retVal += "</a>\n";
            }

            return retVal;
        }
        else
        {
            return "";
        }
    }

    @Override
    public boolean initFromXML(XMLNode inNode,
        float scale_x, float scale_y, boolean invert_x)
    {

        // Each missing or unreadable attribute below still gets a default value, but turns the
        // result false.
        boolean retVal = super.initFromXML(inNode, scale_x, scale_y, invert_x);
        Float tempFloat = null;

        String tempValue = inNode.getAttribute("stroke");

        if (null != tempValue)
        {
            // The stroke colour is set before the width, so a later bounds adjustment sees the
            // final paint.
            Color color = ColorUtil.getColor(tempValue);
            setPaint(color);
        }
        else
        {
            setPaint(NotebookDefaults.DEFAULT_COLOR);
            retVal = false;
        }

        tempValue = inNode.getAttribute("stroke-width");

        if (null != tempValue)
        {
            // A "px" suffix is stripped before parsing. Example: "3px" with scale_x 1.5 gives
            // width 4.5. Width is scaled only by the horizontal factor.
            if (tempValue.endsWith("px"))
            {
                tempValue = tempValue.substring(0, tempValue.length() - 2);
            }
            try
            {
                tempFloat = new Float(tempValue);
                setLineWidth(tempFloat.floatValue() * scale_x);
            }
            catch (Exception e)
            {
                setLineWidth(NotebookDefaults.DEFAULT_LINE_WIDTH * scale_x);
                retVal = false;
            }
        }
        else
        {
            setLineWidth(NotebookDefaults.DEFAULT_LINE_WIDTH * scale_x);
            retVal = false;
        }

        tempValue = inNode.getAttribute("hilighter");

        if (null != tempValue)
        {
            try
            {
                Integer tempInteger = new Integer(tempValue);
                // Only the value 1 applies highlight opacity; any other integer leaves opacity
                // unchanged, and a non-integer makes the result false.
                if (tempInteger.intValue() == 1) //highlight
                {
                    setOpacity(NotebookDefaults.DEFAULT_HIGHLIGHT_OPACITY);
                }
            }
            catch (Exception e)
            {
                retVal = false;
            }
        }

        tempValue = inNode.getAttribute("points");

        // stringToPath fills this path, stores it in the annotation and resets the bounds to the
        // path's bounds. That overrides any bounds change the setLineWidth call above made.
        GeneralPath path = new GeneralPath();
        if (null != tempValue)
        {
            if (!stringToPath(tempValue, path,
                m_initialTranslation, scale_x, scale_y, invert_x))
            {
                retVal = false;
            }
        }
        else
        {
            retVal = false;
        }

        return retVal;
    }

    @Override
    public boolean initFromNBK(CustomFileInputStream inStream)
        throws IOException
    {

        // The stream is strictly sequential, so the shared header must be consumed before the
        // stroke fields, and every field below must be read in this exact order.
        commonInitFromNBK(inStream);

        Color color = NotebookDefaults.DEFAULT_COLOR;
        float fLineWidth = NotebookDefaults.DEFAULT_LINE_WIDTH;
        int iTrace = 0;
        UnsignedWORD wVar = null;
        UnsignedBYTE bVar = null;

        wVar = new UnsignedWORD();
        inStream.readWORD(wVar);
        // The line width is stored as a whole number of units in an unsigned word.
        fLineWidth = wVar.getValue();

        wVar = new UnsignedWORD();
        inStream.readWORD(wVar);
        int iStyle = wVar.getValue();

        // Any style other than the two pen type codes is treated as a normal pen.
        if (NBKPENTYPE_NORMAL == iStyle)
        {
            iTrace = 0;
        }
        else if (NBKPENTYPE_HIGHLIGHTER == iStyle)
        {
            iTrace = 1;
        }

        // The colour is read in the middle of the header, between the style word and the skipped
        // fields.
        color = inStream.getColor();

        // skip four words and one byte that are not used here
        wVar = new UnsignedWORD();
        inStream.readWORD(wVar);

        wVar = new UnsignedWORD();
        inStream.readWORD(wVar);

        wVar = new UnsignedWORD();
        inStream.readWORD(wVar);

        wVar = new UnsignedWORD();
        inStream.readWORD(wVar);

        bVar = new UnsignedBYTE();
        inStream.readBYTE(bVar);

        wVar = new UnsignedWORD();
        inStream.readWORD(wVar);
        // The count covers every point of the stroke, including the parts later split off into
        // loose annotations.
        int iNumPoints = wVar.getValue();

        // Paint and width are applied before the points are read, so copies made at stroke breaks
        // inherit the width.
        setPaint(color);
        setLineWidth(fLineWidth);
        if (iTrace != 0)
        {
            setOpacity(NotebookDefaults.DEFAULT_HIGHLIGHT_OPACITY);
        }

        int iFinishPoint = 0;
        GeneralPath path = new GeneralPath();

        if (iNumPoints > 0)
        {
            // A complete read returns exactly iNumPoints; any other count makes the import fail.
            iFinishPoint = ProcessPoints(0, iNumPoints, path, inStream);
            if (iFinishPoint != iNumPoints)
            {
                System.err.println("iFinishPoint = " + iFinishPoint
                    + " and iNumPoints = " + iNumPoints
                    + " not same for AnnotationObjectModel.ProcessPoints");
                return false;
            }

            return true;
        }

        // A stroke with zero points reads no point data and reports failure.
        return false;
    }

    /**
     * Reads points from the stream into path until the count is reached or the stroke breaks. Each
     * point is two floats and a continue byte; it returns the running point count.
     */
    private int ProcessPoints(int iStartPoint, int iNumPoints,
        GeneralPath path, CustomFileInputStream inStream) throws IOException
    {
        // This replaces any list from an earlier import. The top-level model's list ends up
        // holding every part of the stroke after the first.
        m_looseAnnotations = new ArrayList();
        AnnotationObjectModel looseAnnotation = null;
        int iFinishPoint = iStartPoint;

        float fX = inStream.readFloat();
        float fY = inStream.readFloat();
        // The first point always starts a new subpath, whatever its continue byte says.
        path.moveTo(fX, fY);

        UnsignedBYTE bContinue = new UnsignedBYTE();
        inStream.readBYTE(bContinue);

        // The flag belongs to the point just read and decides whether the next point joins this
        // path.
        boolean bContinueFlag = bContinue.getBoolean();

        iFinishPoint++;

        while (iFinishPoint < iNumPoints)
        {
            if (true == bContinueFlag)
            {
                fX = inStream.readFloat();
                fY = inStream.readFloat();
                path.lineTo(fX, fY);

                bContinue = new UnsignedBYTE();
                inStream.readBYTE(bContinue);
                bContinueFlag = bContinue.getBoolean();
                iFinishPoint++;
            }
            else
            {
                // a break in the stroke: the remaining points go into a separate loose annotation
                path.lineTo(fX, fY);
                // The points after the break go to a copy of this model. copy() carries over the
                // base-class properties and the line width, so the copy starts with a fresh
                // Annotation, and its ProcessPoints call gives it its own path and bounds.
                looseAnnotation = (AnnotationObjectModel)this.copy();
                m_looseAnnotations.add(looseAnnotation);
                // The copy reads the rest of the stream itself, starting with a moveTo, and
                // returns the final count. Example: with 5 points and continue bytes 1,1,0, this
                // model keeps p0 to p2 and the copy reads p3 and p4, returning 5. The parts after
                // a further break, which the copy holds, are added to this list too.
                iFinishPoint = looseAnnotation.ProcessPoints(iFinishPoint, iNumPoints, new GeneralPath(), inStream);
                m_looseAnnotations.addAll(looseAnnotation.getLoose());
                break;
            }
        }

        // Stores the path and then takes the bounds from the annotation, so the object's bounds
        // match the points just read.
        setAnnotationPath(path);
        Rectangle2D.Float bounds = getAnnotation().getBounds();
        setBounds(bounds);
        return iFinishPoint;

    }

    /**
     * Builds the path from an SVG points list such as "10,20 30,40". Returns false when there
     * are no tokens at all or the first pair can't be read.
     */
    private boolean stringToPath(String thePointPath, GeneralPath thePath,
        Point2D.Float initialTranslation, float scale_x, float scale_y,
        boolean invert_x)
    {

        //Split on the attribute syntax so only the numbers remain
        StringTokenizer thePieces = new StringTokenizer(thePointPath, "=<>,\" \t\n");

        if (!thePieces.hasMoreTokens())
        {
            return false;
        }

        String aStr = "";
        float tranxOffset = 0.0f;
        float tranyOffset = 0.0f;
        float invertX = 1.0f;

        // Mirroring negates x before the offset is added. Example: x 10, scale_x 2, offset 5 and
        // invert_x give -20 + 5 = -15.
        if (invert_x) invertX = -1.0f;

        // A null translation leaves the offsets at zero.
        if (null != initialTranslation)
        {
            tranxOffset = (float)initialTranslation.getX();
            tranyOffset = (float)initialTranslation.getY();
        }

        try
        {
            // x
            aStr = thePieces.nextToken();

            Float Fx = new Float(aStr);

            // y
            aStr = thePieces.nextToken();
            Float Fy = new Float(aStr);
            // Each coordinate is scaled, mirrored if asked, then offset; y is never mirrored.
            thePath.moveTo(Fx.floatValue() * scale_x * invertX + tranxOffset, Fy.floatValue() * scale_y + tranyOffset);
        }
        catch (Exception e)
        {
            // Without a start point no later point can be joined to the path.
            return false;
        }

        while (thePieces.hasMoreTokens())
        {

            try
            {
                // x, and y, taken together so that a bad x does not shift the pairs after it
                String xStr = thePieces.nextToken();
                aStr = thePieces.nextToken();

                Float Fx = new Float(xStr);

                // y
                Float Fy = new Float(aStr);

                thePath.lineTo(Fx.floatValue() * scale_x
                    * invertX + tranxOffset, Fy.floatValue() * scale_y + tranyOffset);

            }
            catch (Exception e) {}

        }

        // The path is stored and the bounds reset from it only once every pair has been read.
        setAnnotationPath(thePath);

        Rectangle2D.Float bounds = getAnnotation().getBounds();

        setBounds(bounds);

        return true;
    }

    /**
     * Returns null until an NBK import has run ProcessPoints. After that it returns the list of
     * parts split off at stroke breaks, which may be empty.
     */
    @Override
    public ArrayList getLoose()
    {
        return m_looseAnnotations;
    }

    /**
     * Replaces the five XML special characters with entities so comments and links can sit inside
     * quoted attributes. Example: a"b<c becomes a&quot;b&lt;c. Null returns null.
     */
    static String escapeAttribute(String value)
    {
        if (null == value)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString()
    {
        // Identifies the instance by hash code only; the XML error message in toXMLString(boolean)
        // uses this text.
        return "AnnotationObjectModel@" + hashCode();
    }
}
