/*
 * Holds a shape whose outline is a java.awt GeneralPath and moves it to and from SVG markup.
 * Loading reads an SVG "points" or "d" attribute, passes the coordinates through a
 * DotProductCollinearPointFilter, and builds the GeneralPath. It then sets the bounds to the
 * path's extent widened by the line width, and shifts the stored path so those bounds start at the
 * origin. Writing undoes that: the stored path is scaled to the current bounds, moved into place,
 * and serialised as M, L and A commands. The output goes into a path element with stroke, fill,
 * opacity, rotation and an optional link icon.
 */
package com.norletor.jnotebook.model;

import com.norletor.jnotebook.NotebookConstants;
import com.norletor.jnotebook.NotebookDefaults;
import com.norletor.util.ColorUtil;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.file.legacynbk.CustomFileInputStream;
import com.norletor.util.geom.DotProductCollinearPointFilter;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ListIterator;
import java.util.StringTokenizer;

public class PathObjectModel extends ShapeObjectModel {

    /**
     * Key used both by getPropertyValue and by the property change event fired from setPath.
     */
    public static final String PROPERTY_PATH = "path";

    /**
     * Stays null until setPath or a load runs; after any setPath call it is never null, because a
     * null argument is replaced by an empty path.
     */
    protected GeneralPath m_path = null;

    /**
     * @see NotebookObjectModel#clone()
     */
    public Object clone() {
        // instantiate a new object of this class to hold the clone.
        // all inheriting objects should redefine this method to 
        // instantiate an object of the correct type.
        PathObjectModel o = new PathObjectModel();
        // Copies the base shape properties and a cloned path, so the copy never shares a
        // GeneralPath with this object.
        copyPropertiesInto(o);
        // all inheriting objects should also call super.copyPropertiesInto
        // all inheriting objects should then copy over their specific 
        // properties
        return o;
    }

    /**
     * @see NotebookObjectModel#copyPropertiesInto(NotebookObjectModel)
     */
    public void copyPropertiesInto(NotebookObjectModel o) {
        // all inheriting objects must call super.copyPropertiesInto here
        // to make sure the base class properties are copied.
        super.copyPropertiesInto(o);

        // the path is only copied into an object of this class or a subclass of it
        if (o instanceof PathObjectModel) {
            PathObjectModel p = (PathObjectModel) o;
            // The path is cloned because later loads and writes transform GeneralPath objects in
            // place; a shared instance would move both shapes.
            p.setPath((GeneralPath) this.getPath().clone());
        }
    }

    /**
     * This method will set the path of the object.
     * @param path a path.
     */
    public void setPath(GeneralPath path) {
        GeneralPath oldPath = m_path;
        if (path != null) {
            // The caller's object is stored as is, so transforming it afterwards changes this
            // model's path too; initFromXML relies on this when it shifts the path after calling
            // setPath.
            m_path = path;
        } else {
            m_path = new GeneralPath();
        }
        // The event carries the argument as given, so listeners see null as the new value when an
        // empty path was substituted.
        firePropertyChange(PROPERTY_PATH, oldPath, path);
    }

    /**
     * This method will return the path of this object.
     * @return the path of the object.
     */
    public GeneralPath getPath() {
        return m_path;
    }

    /**
     * This method will retrieve the value of a property for the object.
     * This provides a generic mechanism for retrieving values from the object.
     * @param propertyName a String containing the value of the required property.
     * @return an Object containing the value of the property.
     */
    public Object getPropertyValue(String propertyName) {
        // A null name yields null rather than reaching the superclass lookup.
        if (propertyName != null) {
            if (propertyName.equals(PROPERTY_PATH)) {
                return getPath();
            } else {
                return super.getPropertyValue(propertyName);
            }
        }
        return null;
    }

    /**
     * @see NotebookObjectModel#toXMLString()
     */
    public void toXMLString(Writer writer) throws IOException {
        // Writes with the rotation transform included, the form used for a stand-alone shape.
        toXMLString(true, writer);
    }

    /**
     * @see NotebookObjectModel#toXMLString(boolean)
     */
    public void toXMLString(boolean writeTransform, Writer writer) throws IOException {
        writer.write("<path");
        Paint strokePaint = getPaint();
        Paint fillPaint = getFill();
        String strokeWebcolor = null;
        String fillWebcolor = null;
        // Kept separate from bds below because its x and y are moved when a parent group's
        // rotation is applied, and the link icon is placed from these moved values.
        Rectangle2D.Float bounds = getBounds();

        //An SVG entity that should always be persisted is our comment.
        String comment = this.getComment();
        if (comment != null) {
            writer.write(" comment=\"" + escapeAttribute(comment) + "\"");
        }

        //set the evenodd fill rule from the GeneralPath
        if (this.getPath().getWindingRule() == GeneralPath.WIND_EVEN_ODD) {
            // Carries the even-odd rule so that initFromXML can restore it; non-zero is the SVG
            // default and needs no attribute.
            writer.write(" fill-rule=\"evenodd\"");
        }
        //Also need to apply parent group rotation if there is one
        if (writeTransform) {
            // A parent group's rotation takes precedence over the object's own rotation; only one
            // transform attribute is ever written.
            if (this.getParent() != null && this.getParent().getRotation() != 0.0f && this.getParent().getRotationPoint() != null) {
                //rotate the center of the object around the group's rotation point
                float rotation = this.getParent().getRotation();
                float half_width = bounds.width / 2;
                float half_height = bounds.height / 2;
                Point2D.Float groupRP = this.getParent().getRotationPoint();
                Point2D.Float originalCenter = new Point2D.Float(bounds.x + half_width, bounds.y + half_height);
                AffineTransform transform = new AffineTransform();
                transform.translate(groupRP.getX(), groupRP.getY());
                transform.rotate(rotation);
                transform.translate(-groupRP.getX(), -groupRP.getY());
                // Rotates the bounds centre about the group point. For example, a rotation of pi/2
                // about (0,0) moves a centre at (10,0) to about (0,10), and the attribute becomes
                // rotate(90,0,10).
                transform.transform(originalCenter, originalCenter);
                // The bounds keep their size and are re-centred on the rotated centre, so the link
                // icon follows the rotated shape.
                bounds.x = originalCenter.x - half_width;
                bounds.y = originalCenter.y - half_height;
                //radians to degrees
                writer.write(" transform=\"rotate(" + Math.round((rotation * 360.0f) / (2 * (float) Math.PI)) + "," + Math.round(originalCenter.x) + "," + Math.round(originalCenter.y) + ")\"");
            } else if (this.getRotation() != 0.0f && this.getRotationPoint() != null) {
                //without a group just apply the rotation
                float rotation = (this.getRotation() * 360.0f) / (2 * (float) Math.PI);
                // Radians become whole degrees about the object's own rotation point; 0.7854
                // radians gives 45.
                writer.write(" transform=\"rotate(" + Math.round(rotation) + "," + Math.round(this.getRotationPoint().x) + "," + Math.round(this.getRotationPoint().y) + ")\"");
            }
        }

        // Only plain Color paints can be written as web colours; gradients and other Paint types
        // leave the value null and fall into the no-stroke or no-fill branches below.
        if (strokePaint instanceof Color) {
            strokeWebcolor = ColorUtil.colorToWeb((Color) strokePaint);
        }

        if (fillPaint instanceof Color) {
            fillWebcolor = ColorUtil.colorToWeb((Color) fillPaint);
        }
        //only persist a path when there is a valid currentPoint for the path
        //Line width is factored in when scaling so that the path together with 
        //its stroke fills the bounds of the object. The path is moved to the 
        //origin, scaled, and then moved to the bounds.

        if (getPath().getCurrentPoint() != null) {
            // An empty path has no current point, so no d attribute is written and the element
            // carries only style attributes.
            GeneralPath oldPath = getPath();
            Rectangle2D.Float bds = getBounds();
            Rectangle tempBounds = oldPath.getBounds();
            float lineWidth = getLineWidth();
            float x_correction = lineWidth / 2;
            float y_correction = lineWidth / 2;
            // This undoes the widening done in calculateBounds. A 50 wide path with line width 3
            // gets bounds width 54, so the scale is (54 - 1 - 3) / 50 = 1. If the bounds are
            // resized to 104, the scale is 2. tempBounds is an integer rectangle rounded outward,
            // so the scale can differ slightly from 1. A straight horizontal or vertical path has
            // no extent to scale in that direction, so it keeps scale 1 there.
            float x_scale = tempBounds.width == 0 ? 1 : (bds.width - 1 - lineWidth) / tempBounds.width;
            float y_scale = tempBounds.height == 0 ? 1 : (bds.height - 1 - lineWidth) / tempBounds.height;
            // A clone is transformed so that the stored path, kept near the origin, is not changed
            // by writing.
            GeneralPath path = (GeneralPath) oldPath.clone();
            AffineTransform transform = new AffineTransform();
            // Shifting by the integer bounds puts the path's top-left at roughly (0,0) before
            // scaling, so scaling does not also move it.
            transform.setToTranslation(-tempBounds.x, -tempBounds.y);
            path.transform(transform);
            transform.setToScale(x_scale, y_scale);
            path.transform(transform);
            // Adding half the line width puts the stroke's outer edge, not the centre line, at the
            // bounds edge, matching the offset calculateBounds subtracted.
            transform.setToTranslation(bds.x + x_correction, bds.y + y_correction);
            path.transform(transform);
            writer.write(" d=\"" + pathToString(path) + "\"");
        }

        // These fixed stroke attributes are written for every path whatever its paint.
        writer.write(" stroke-linecap=\"miter\" stroke-linejoin=\"miter\" stroke-miterlimit=\"10.0\"");
        if (strokeWebcolor != null) {
            // The width is rounded to a whole number, so a 1.4 line width is saved as 1.
            writer.write(" stroke-width=\"" + Math.round(this.getLineWidth()) + "\"");
            writer.write(" stroke=\"#" + strokeWebcolor + "\"");
        } else {
            //no stroke colour: write a zero width stroke
            writer.write(" stroke-width=\"0\"");
            // With no stroke colour, the zero-width stroke borrows the fill colour, or white when
            // there is no fill either.
            if (fillWebcolor != null) {
                writer.write(" stroke=\"#" + fillWebcolor + "\"");
            } else {
                writer.write(" stroke=\"#ffffff\"");
            }
        }
        if (fillWebcolor != null) {
            writer.write(" fill=\"#" + fillWebcolor + "\"");
        }
        // Full opacity is the SVG default and is omitted; any other value is written as a float.
        if (this.getOpacity() != 1.0f) {
            writer.write(" opacity=\"" + this.getOpacity() + "\"");
        }
        writer.write("/>\n");
        // create link if necessary
        if (isLink()) {
            // wrap the link
            writer.write("<a xlink:href=\"" + escapeAttribute(String.valueOf(getLink())) + "\">\n");
            // the actually thing that is linked
            if (bounds != null) {
                // Places the 16 by 16 icon at the bottom-left corner of the bounds; bounds with y
                // 100 and height 50 put the icon's top at 134.
                writer.write("<image x=\"" + (bounds.x) + "\" y=\"" + (bounds.y + bounds.height - 16) + "\" width=\"16\" height=\"16\" xlink:href=\"data:;base64," + NotebookConstants.LINK_IMAGE_BASE64_DATA + "\"/>\n");
            } else {
                writer.write("<image x=\"0\" y=\"0\" width=\"16\" height=\"16\" xlink:href=\"data:;base64," + NotebookConstants.LINK_IMAGE_BASE64_DATA + "\"/>\n");
            }
            writer.write("</a>\n");
        }
    }

    /**
     * Convenience form that builds the markup in memory with the rotation transform included.
     */
    public String toXMLString() {
        return toXMLString(true);
    }

    public String toXMLString(boolean writeTransform) {
        StringWriter writer = new StringWriter();
        try {
            // Any failure while writing is logged and turned into an empty string, so callers get
            // no exception and no partial markup.
            toXMLString(writeTransform, writer);
            return writer.toString();
        } catch (Exception e) {
            System.err.print("Error writing " + toString() + " to XML. " + e.toString() + "\n  ");
            e.printStackTrace(System.err);
            return "";
        }
    }

    public boolean initFromXML(XMLNode xn, float scaleX, float scaleY, boolean incGroup) {
        // Loads with the notebook's default stroke colour and line width and no fill.
        return initFromXML(xn, NotebookDefaults.DEFAULT_COLOR, NotebookDefaults.DEFAULT_LINE_WIDTH, null, scaleX, scaleY, incGroup);
    }

    public boolean initFromXML(XMLNode xn, Paint defaultStrokePaint, float defaultStrokeWidth, Paint defaultFillPaint, float scaleX, float scaleY, boolean incGroup) {
        // The superclass result seeds the validity flag; each later failure only clears it, so
        // loading carries on and fills in as much as it can.
        boolean valid = super.initFromXML(xn, scaleX, scaleY, incGroup);

        String scolor = xn.getAttribute("stroke");
        if (scolor != null) {
            setPaint(ColorUtil.getColor(scolor));
        } else {
            setPaint(defaultStrokePaint);
        }

        float lineWidth = NotebookDefaults.DEFAULT_LINE_WIDTH;
        String sstrokeWidth = xn.getAttribute("stroke-width");
        if (sstrokeWidth != null) {
            // A "px" suffix is cut off, so "2px" parses as 2; with scaleX 1.5 the stored line
            // width is 3.
            if (sstrokeWidth.endsWith("px")) {
                sstrokeWidth = sstrokeWidth.substring(0, sstrokeWidth.length() - 2);
            }
            try {
                //this has to be a number or we can not load the shape
                lineWidth = new Float(sstrokeWidth).floatValue();
                // The line width is scaled by scaleX alone, so a non-uniform load scale makes the
                // stroke follow the horizontal factor.
                setLineWidth(lineWidth * scaleX);
            } catch (Exception f) {
                // A non-numeric width falls back to the scaled default and marks the load invalid,
                // but the shape is still built.
                setLineWidth(defaultStrokeWidth * scaleX);
                valid = false;
            }
        } else {
            setLineWidth(defaultStrokeWidth * scaleX);
        }

        String sfillColor = xn.getAttribute("fill");
        if (sfillColor != null) {
            setFill(ColorUtil.getColor(sfillColor));
        } else {
            setFill(defaultFillPaint);
        }

        //Handle either svg path or polygon types.
        int polygon = 0;
        int windingRule = GeneralPath.WIND_NON_ZERO;
        // "points" takes precedence over "d". A polygon uses the default GeneralPath winding rule,
        // non-zero, so it is saved without an even-odd fill rule; so does a "d" path without a
        // fill-rule attribute.
        String pathString = xn.getAttribute("points");
        if (pathString != null) {
            polygon = 1;
        } else {
            pathString = xn.getAttribute("d");
            if (pathString != null) {
                final String rule = xn.getAttribute("fill-rule");
                // Both spellings are accepted case-insensitively; any other value, or none, keeps
                // the non-zero rule.
                if (rule != null && (rule.equalsIgnoreCase("evenodd") || rule.equalsIgnoreCase("even-odd"))) {
                    windingRule = GeneralPath.WIND_EVEN_ODD;
                }
            }
        }
        GeneralPath path = null;
        if (polygon == 1) {
            path = new GeneralPath();
        } else {
            path = new GeneralPath(windingRule);
        }

        if (pathString != null) {
            if (polygon == 1) {
                if (!polygonStringToPath(pathString, path, scaleX, scaleY, incGroup)) {
                    valid = false;
                }
            } else {
                if (!pathStringToPath(pathString, path, scaleX, scaleY, incGroup)) {
                    valid = false;
                }
            }
            // A path with no current point, such as one whose text held only invalid points, is
            // not stored and the load is reported invalid.
            if (path.getCurrentPoint() != null) {
                setPath(path);
                //the bounds include the stroke width of the path
                Rectangle2D.Float calculatedBounds = calculateBounds();
                // Bounds must be computed before the path is shifted, since they are read from the
                // path's current position.
                setBounds(calculatedBounds);
                //We need to translate this path back to zero.
                AffineTransform transform = new AffineTransform();
                transform.translate(-calculatedBounds.x, -calculatedBounds.y);
                // Because setPath stored this same object, the shift moves the model's own path.
                // Its top-left lands at half the line width from the origin; a path starting at x
                // 10 with width 3 has bounds x 8.5 and ends with its left edge at 1.5.
                path.transform(transform);
            } else {
                valid = false;
            }

        } else {
            valid = false;
        }
        return valid;
    }

    /**
     * @return the bounds of the path widened by the line width.
     */
    private Rectangle2D.Float calculateBounds() {
        if (getPath() != null) {
            // Widens the exact extent by half the line width on each side plus one; a path from x
            // 10 to 60 with line width 3 gives x 8.5 and width 54.
            Rectangle2D r = getPath().getBounds2D();
            float hLineWidth = getLineWidth() / 2;
            return new Rectangle2D.Float((float) r.getX() - hLineWidth, (float) r.getY() - hLineWidth, (float) r.getWidth() + getLineWidth() + 1, (float) r.getHeight() + getLineWidth() + 1);
        } else {
            // Only reached while the path field is still null, that is before any setPath.
            return new Rectangle2D.Float(0, 0, 0, 0);
        }
    }

    /**
     * Builds a closed polygon from SVG "points" text by sending the first pair to the filter as
     * its start point and the rest as added points. It then writes the filter's output as one
     * moveTo followed by lineTo segments.
     */
    private boolean polygonStringToPath(String polyPoints, GeneralPath poly, float scaleX, float scaleY, boolean incGroup) {
        //inside a group the x axis is mirrored
        float scaleGroup = 1;
        if (incGroup) {
            // A negative factor mirrors every x coordinate about the y axis while y is only
            // scaled.
            scaleGroup = -1;
        }
        boolean valid = true;
        // Commas, spaces and quote and markup characters all split tokens, so "10,20 30,40" yields
        // four numbers read as two x,y pairs.
        StringTokenizer st = new StringTokenizer(polyPoints, "=<>,\" \t\n");
        if (!st.hasMoreTokens()) {
            valid = false;
        } else {
            DotProductCollinearPointFilter pointFilter = new DotProductCollinearPointFilter();
            String xStr = "";
            String yStr = "";
            try {
                xStr = st.nextToken();
                // Java's Float parser would accept "NaN"; it is rejected here so a NaN coordinate
                // never reaches the path.
                if (xStr.equalsIgnoreCase("NaN")) {
                    valid = false;
                    return valid;
                } else {
                    Float xFloat = new Float(xStr);
                    yStr = st.nextToken();
                    if (yStr.equalsIgnoreCase("NaN")) {
                        valid = false;
                        return valid;
                    } else {
                        Float yFloat = new Float(yStr);
                        pointFilter.startPoint(xFloat.floatValue(), yFloat.floatValue());
                    }
                }
            } catch (Exception e) {
                // Without a start point the polygon can't be built.
                valid = false;
                // A missing or unparsable first pair stops the polygon before anything is added to
                // the path.
                return valid;
            }

            while (st.hasMoreTokens()) {
                try {
                    xStr = st.nextToken();
                    if (xStr.equalsIgnoreCase("NaN")) {
                        valid = false;
                        return valid;
                    } else {
                        Float xFloat = new Float(xStr);
                        yStr = st.nextToken();
                        if (yStr.equalsIgnoreCase("NaN")) {
                            valid = false;
                            return valid;
                        } else {
                            Float yFloat = new Float(yStr);
                            pointFilter.addPoint(xFloat.floatValue(), yFloat.floatValue());
                        }
                    }
                } catch (Exception e) {
                    // A bad later pair is logged and skipped rather than ending the load; if its y
                    // is missing, the tokenizer is empty and the loop ends.
                    System.err.print("Error occured reading path points. " + e.toString() + "\n  ");
                    Thread.dumpStack();
                }
            }
            // The filter is ended before its points are read, so the list below holds its final
            // result.
            pointFilter.end();

            ListIterator listIterator = pointFilter.getPoints().listIterator();
            //the first item is the "moveto" 
            if (listIterator.hasNext()) {
                Point2D.Float lp = (Point2D.Float) listIterator.next();
                // Coordinates are scaled, and mirrored inside a group, only when copied into the
                // path; the filter sees the raw values.
                poly.moveTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
            }
            //the rest are "lineto" items
            while (listIterator.hasNext()) {
                Point2D.Float lp = (Point2D.Float) listIterator.next();
                poly.lineTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
            }
            //close the path
            poly.closePath();
        }
        return valid;
    }

    /**
     * Parses SVG path data made of M, L and A commands, each letter alone or joined to its x
     * value. For example "M10 20 L30 40" gives a move to (10,20) and a line to (30,40). Straight
     * points gather in the filter and are flushed to the path at each new M, before each arc and
     * at the end. Arcs go straight into the path as cubic curves. Any other command, an L or A
     * before the first M, or a NaN coordinate makes it return false.
     */
    private boolean pathStringToPath(String polyPoints, GeneralPath poly, float scaleX, float scaleY, boolean incGroup) {
        //inside a group the x axis is mirrored
        float scaleGroup = 1;
        if (incGroup) {
            scaleGroup = -1;
        }
        boolean valid = true;
        StringTokenizer st = new StringTokenizer(polyPoints, "=<>,\" \t\n");
        if (!st.hasMoreTokens()) {
            valid = false;
        } else {
            DotProductCollinearPointFilter pointFilter = new DotProductCollinearPointFilter();
            float lastX = 0;
            float lastY = 0;
            boolean hasFirstPoint = false;
            boolean hasCurve = false;
            // Counts points given to the filter since the last flush; the start point re-seeded
            // after an arc is not counted.
            int numberOfFilteredPoints = 0;
            try {
                while (st.hasMoreTokens()) {
                    String curr = st.nextToken();
                    if (curr.startsWith("M")) {
                        // A second or later M flushes the points gathered so far before starting a
                        // new run.
                        if (hasFirstPoint) {
                            if (numberOfFilteredPoints > 0) {
                                pointFilter.end();
                                numberOfFilteredPoints = 0;
                                ListIterator listIterator = pointFilter.getPoints().listIterator();
                                //the first item is the "moveto" 
                                if (listIterator.hasNext()) {
                                    Point2D.Float lp = (Point2D.Float) listIterator.next();
                                    // After an arc the path already sits at the arc's end, so the
                                    // run continues with lineTo; otherwise the run opens a new
                                    // subpath with moveTo.
                                    if (hasCurve) {
                                        poly.lineTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
                                    } else {
                                        poly.moveTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
                                    }
                                }
                                //the rest are "lineto" items
                                while (listIterator.hasNext()) {
                                    Point2D.Float lp = (Point2D.Float) listIterator.next();
                                    poly.lineTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
                                }
                            }
                            hasCurve = false;
                        } else {
                            hasFirstPoint = true;
                        }
                        String xStr = curr;
                        // "M" alone means x is the next token; "M10" carries x in the same token.
                        if (curr.length() == 1) {
                            xStr = st.nextToken();
                        } else {
                            xStr = curr.substring(1);
                        }

                        if (xStr.equalsIgnoreCase("NaN")) {
                            return false;
                        } else {
                            lastX = Float.parseFloat(xStr);
                            String yStr = st.nextToken();
                            if (yStr.equalsIgnoreCase("NaN")) {
                                return false;
                            } else {
                                lastY = Float.parseFloat(yStr);
                                pointFilter.startPoint(lastX, lastY);
                                numberOfFilteredPoints++;
                            }
                        }
                    } else if (curr.startsWith("L")) {
                        if (hasFirstPoint) {
                            String xStr = curr;
                            if (curr.length() == 1) {
                                xStr = st.nextToken();
                            } else {
                                xStr = curr.substring(1);
                            }

                            if (xStr.equalsIgnoreCase("NaN")) {
                                return false;
                            } else {
                                lastX = Float.parseFloat(xStr);
                                String yStr = st.nextToken();
                                if (yStr.equalsIgnoreCase("NaN")) {
                                    return false;
                                } else {
                                    lastY = Float.parseFloat(yStr);
                                    pointFilter.addPoint(lastX, lastY);
                                    numberOfFilteredPoints++;
                                }
                            }
                        } else {
                            // An L before any M has no point to draw from, so the data is
                            // rejected.
                            return false;
                        }
                    } else if (curr.startsWith("A")) {
                        if (hasFirstPoint) {
                            if (numberOfFilteredPoints > 0) {
                                // A lone start point after an M has nothing to end; the start
                                // point after an arc is not counted.
                                if (numberOfFilteredPoints > 1 || hasCurve) {
                                    pointFilter.end();
                                }
                                ListIterator listIterator = pointFilter.getPoints().listIterator();
                                //the first item is the "moveto" 
                                if (listIterator.hasNext()) {
                                    Point2D.Float lp = (Point2D.Float) listIterator.next();
                                    if (hasCurve) {
                                        poly.lineTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
                                    } else {
                                        poly.moveTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
                                    }
                                }
                                //the rest are "lineto" items
                                while (listIterator.hasNext()) {
                                    Point2D.Float lp = (Point2D.Float) listIterator.next();
                                    poly.lineTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
                                }
                                // The filter is emptied so that points written before the arc are
                                // not written again at the next flush; the arc's end point starts it
                                // again below.
                                pointFilter.clear();
                                numberOfFilteredPoints = 0;
                            }

                            String xStr = curr;
                            if (curr.length() == 1) {
                                xStr = st.nextToken();
                            } else {
                                xStr = curr.substring(1);
                            }

                            if (xStr.equalsIgnoreCase("NaN")) {
                                return false;
                            } else {
                                // The first two numbers are the radii; the three tokens after them
                                // are stepped over, and the curve is built from the radii and end
                                // point only.
                                float rx = Float.parseFloat(xStr);
                                String yStr = st.nextToken();
                                if (yStr.equalsIgnoreCase("NaN")) {
                                    return false;
                                } else {
                                    float ry = Float.parseFloat(yStr);
                                    String xrotation = st.nextToken();
                                    String largeArc = st.nextToken();
                                    String sweep = st.nextToken();
                                    String destXStr = st.nextToken();
                                    if (destXStr.equalsIgnoreCase("NaN")) {
                                        return false;
                                    } else {
                                        float destX = Float.parseFloat(destXStr);
                                        String destYStr = st.nextToken();
                                        if (destYStr.equalsIgnoreCase("NaN")) {
                                            return false;
                                        } else {
                                            float destY = Float.parseFloat(destYStr);
                                            //the arc is approximated by a cubic curve, scaled like the points
                                            poly.curveTo(lastX * scaleX * scaleGroup, (lastY + (ry / 1.75f)) * scaleY,
                                                    (destX - (rx / 1.75f)) * scaleX * scaleGroup, destY * scaleY,
                                                    destX * scaleX * scaleGroup, destY * scaleY);
                                            lastX = destX;
                                            lastY = destY;
                                            hasCurve = true;
                                            // Re-seeding the filter at the arc's end lets
                                            // following L points continue from there; since the
                                            // count is not raised, data ending on an arc triggers
                                            // no final flush.
                                            pointFilter.startPoint(destX, destY);
                                        }
                                    }
                                }
                            }

                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                System.err.print("Error occured reading path points. " + e.toString() + "\n  ");
                Thread.dumpStack();
                // Any parse error, including a command whose numbers run out, aborts the load with
                // false.
                return false;
            }
            // Flushes the last run of straight points, using the same moveTo or lineTo choice as
            // the M branch.
            if (numberOfFilteredPoints > 0) {
                pointFilter.end();
                numberOfFilteredPoints = 0;
                ListIterator listIterator = pointFilter.getPoints().listIterator();
                //the first item is the "moveto" 
                if (listIterator.hasNext()) {
                    Point2D.Float lp = (Point2D.Float) listIterator.next();
                    if (hasCurve) {
                        poly.lineTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
                    } else {
                        poly.moveTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
                    }
                }
                //the rest are "lineto" items
                while (listIterator.hasNext()) {
                    Point2D.Float lp = (Point2D.Float) listIterator.next();
                    poly.lineTo(lp.x * scaleX * scaleGroup, lp.y * scaleY);
                }
                hasCurve = false;
            }
            // A path whose data ends on an arc is left open; one ending on straight points is
            // closed, which matches the saved output, since it writes no close command.
            if (!hasCurve) {
                //close the path
                poly.closePath();

            }
        }
        return valid;
    }

    /**
     * Writes a GeneralPath as SVG path data. Moves and lines become "M x y" and "L x y". Quadratic
     * and cubic curves both become an A command whose radii are the distance from the last point
     * to the curve's end. For example, a cubic from (0,0) to (100,50) becomes "A100.0,50.0 0 0,0
     * 100.0,50.0". Close segments write nothing.
     */
    private String pathToString(GeneralPath path) {
        if (path == null) {
            System.err.println("Null GeneralPath is invalid.");
            System.err.println("  GeneralPath: " + path.toString());
            System.err.print("  ");
            Thread.dumpStack();
            return null;
        }
        StringBuffer sb = new StringBuffer();
        PathIterator i = path.getPathIterator(null);
        float[] f = new float[6];
        float[] f2 = new float[6];
        // True only while f2 holds the end of a move or line; a curve after another curve, after a
        // close or after a NaN point has no start to measure from and is left out.
        boolean lastPointValid = false;
        while (!i.isDone()) {
            switch (i.currentSegment(f)) {
                case PathIterator.SEG_MOVETO:
                    if (Float.isNaN(f[0]) || Float.isNaN(f[1])) {
                        lastPointValid = false;
                    } else {
                        sb.append("M" + f[0] + " " + f[1]);
                        // f2 keeps the last written point, because f is overwritten by every
                        // currentSegment call.
                        f2[0] = f[0];
                        f2[1] = f[1];
                        lastPointValid = true;
                    }
                    break;

                case PathIterator.SEG_LINETO:
                    if (Float.isNaN(f[0]) || Float.isNaN(f[1])) {
                        lastPointValid = false;
                    } else {
                        sb.append("L" + f[0] + " " + f[1]);
                        f2[0] = f[0];
                        f2[1] = f[1];
                        lastPointValid = true;
                    }
                    break;

                case PathIterator.SEG_QUADTO:
                    // Only the end point of the quadratic is used; its control point does not
                    // reach the output.
                    if (!Float.isNaN(f[0]) && !Float.isNaN(f[1]) && !Float.isNaN(f[2]) && !Float.isNaN(f[3]) && lastPointValid) {
                        // A100,100 0 0,0 0,100 
                        sb.append("A" + (f[2] - f2[0]) + "," + (f[3] - f2[1]));
                        sb.append(" 0 0,0 " + f[2] + "," + f[3]);
                    }
                    lastPointValid = false;
                    break;

                case PathIterator.SEG_CUBICTO:
                    if (!Float.isNaN(f[0]) && !Float.isNaN(f[1]) && !Float.isNaN(f[2]) && !Float.isNaN(f[3]) && !Float.isNaN(f[4]) && !Float.isNaN(f[5]) && lastPointValid) {
                        System.out.println("f2[0]= " + f2[0]);
                        System.out.println("f2[1]= " + f2[1]);

                        System.out.println("f[0]= " + f[0]);
                        System.out.println("f[1]= " + f[1]);
                        System.out.println("f[2]= " + f[2]);
                        System.out.println("f[3]= " + f[3]);
                        System.out.println("f[4]= " + f[4]);
                        System.out.println("f[5]= " + f[5]);
                        // A100,100 0 0,0 0,100 
                        sb.append("A" + (f[4] - f2[0]) + "," + (f[5] - f2[1]));
                        sb.append(" 0 0,0 " + f[4] + "," + f[5]);
                    }
                    lastPointValid = false;
                    break;

                case PathIterator.SEG_CLOSE:
                    lastPointValid = false;
                    break;

                default:
                    System.err.println("Invalid path item found");
                    lastPointValid = false;
                    break;
            }
            i.next();
            // Peeking at the next segment puts a space only between written commands; nothing is
            // added before a close or after the last segment.
            if (!i.isDone() && i.currentSegment(f) != PathIterator.SEG_CLOSE) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Escapes the five XML special characters so text can sit inside a double-quoted attribute;
     * a"b becomes a&quot;b, and other characters pass through unchanged.
     */
    private static String escapeAttribute(String value) {
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    public boolean initFromNBK(CustomFileInputStream cfis) throws IOException {
        // Path shapes are loaded only from XML; this format always throws IllegalStateException.
        throw new IllegalStateException("Error: Trying to init Path from NBK.");
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Identity is given by the hash code, which the XML error message in toXMLString includes.
        return "PathObjectModel@" + hashCode();
    }

}
