package com.norletor.jnotebook.model;

import com.norletor.jnotebook.NotebookConstants;
import com.norletor.jnotebook.NotebookDefaults;
import com.norletor.util.ColorUtil;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.bitmanipulation.UnsignedBYTE;
import com.norletor.util.file.legacynbk.CustomFileInputStream;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Model for an ellipse shape, written to and read from an SVG ellipse element
 * or read from a legacy NBK file.
 */
public class EllipseObjectModel
    extends ShapeObjectModel{

	/**
	 * Instantiates a new default ellipse graphic model.
	 */
	public EllipseObjectModel(){}

    /**
     * The copy is a fresh EllipseObjectModel so that clone keeps the subclass type. The shared
     * state is filled in by copyPropertiesInto.
     */
    public Object clone(){
        EllipseObjectModel clonedModel = new EllipseObjectModel();
        copyPropertiesInto(clonedModel);

        return clonedModel;
    }

    /**
     * Write model as a string of XML values.
     *
     * @return String containing model values as XML.
     */
    public String toXMLString(){
        return toXMLString(true);
    }

    /**
     * Write model as a string of XML values.
     *
     * @param respectRotation Specify true to honor any rotation that is part of the
     *                        graphic object's translation.
     *
     * @return String containing model values as XML, or an empty string on error.
     */
    public String toXMLString(boolean respectRotation){
        StringWriter stringWriter = new StringWriter();

        try{
            toXMLString(respectRotation, stringWriter);
            return stringWriter.toString();
        }
        catch(Exception e){
            // On failure the partly written output is discarded and an empty string is returned
            // instead of throwing.
            System.err.print("Error writing " + toString() + " to XML. " + e.toString() + "\n  ");
            e.printStackTrace(System.err);
        }

        return "";
    }

    /**
     * Write model as a string of XML values.
     *
     * @param writer  Object to write model values to.
     */
    public void toXMLString(Writer writer)
        throws IOException{
        toXMLString(true, writer);
    }

   /**
     * Write model as a string of XML values.
     *
     * @param respectRotation Specify true to honor any rotation that is part of the
     *                        graphic object's translation.
     * @param writer  Object to write model values to.
     */
    public void toXMLString(boolean respectRotation, Writer writer)
        throws IOException{
        // Attributes go out in a fixed order: comment, optional transform, then center, radii,
        // stroke, fill and opacity. The element is self-closed before any link markup.
        writer.write("<ellipse");

        Point2D.Float size = getSize();
        float rx = size.x / 2;
        float ry = size.y / 2;
        Paint strokePaint = getPaint();
        Paint fillPaint = getFill();
        String foreColorRGBA = null;
        String fillColorRGBA = null;
        int locationModifier = getLocationModifier();

        // The radii written below are inset by half the stroke width so the stroke
        // stays within the object's size.
        float strokeWidth = getLineWidth();

        // The location value will either be the center point or the upper left corner of the ellipse.
        Point2D.Float location = new Point2D.Float();
        location.x = getLocation().x;
        location.y = getLocation().y;

        // Write the model's comment, if any.
        if(getComment() != null){
            writer.write(" comment=\"" + escapeAttribute(getComment()) + "\"");
        }

        // If the parent is rotated, rotate this ellipse's location about the parent's rotation
        // point and record the parent's rotation; otherwise record this model's own rotation.
        if(respectRotation){
            if((getParent() != null) && (getParent().getRotation() != 0) && (getParent().getRotationPoint() != null)){
              float rotation = getParent().getRotation();
              Point2D.Float rotationPoint = getParent().getRotationPoint();
              Point2D.Float adjustedRotationPoint = null;
              Point2D.Float locationCopy;

              // A top-left locationModifier means location is the upper-left corner, so the center
              // is found first. The ellipse is rotated about its center, not its corner.
              if(locationModifier == LOCATION_CENTER_BASED){
                  locationCopy = new Point2D.Float((float)location.getX(), (float)location.getY());
              }
              else{
                  locationCopy = new Point2D.Float((float)location.getX() + rx, (float)location.getY() + ry);
              }

              // Calculate the adjusted rotation point.
              AffineTransform newAT = new AffineTransform();
              // Translate, rotate, translate back turns the point about the parent's rotation
              // point rather than the origin.
              newAT.translate(rotationPoint.getX(), rotationPoint.getY());
              newAT.rotate(rotation);
              newAT.translate(-rotationPoint.getX(), -rotationPoint.getY());
              newAT.transform(locationCopy, locationCopy);
              // The rotated center becomes the pivot of the written rotate(), so the angle is
              // written about the ellipse's own moved center.
              adjustedRotationPoint = locationCopy;

              if(locationModifier == LOCATION_CENTER_BASED){
                  location.setLocation(locationCopy.getX(), locationCopy.getY());
              }
              else{
                  // Shift back to the corner so the center computation below reproduces the
                  // rotated center.
                  location.setLocation((float)locationCopy.getX() - rx, (float)locationCopy.getY() - ry);
              }

              // Radians become whole degrees. For example, a rotation of PI/2 is written as 90,
              // and the pivot is rounded to integers.
              writer.write(" transform=\"rotate(" + Math.round(rotation*360/(2*(float)Math.PI)) + "," +
                           Math.round(adjustedRotationPoint.x) + "," +
                           Math.round(adjustedRotationPoint.y) + ")\"");
            }
            else if((getRotation() != 0) && (getRotationPoint() != null)){
                float rotation = getRotation()*360/(2*(float)Math.PI);  // Convert radians to degrees.
                writer.write(" transform=\"rotate(" + Math.round(rotation) + "," +
                             Math.round(getRotationPoint().x) + "," +
                             Math.round(getRotationPoint().y) + ")\"");
            }
        }

        // Only a plain Color gets a web color string. Any other Paint is treated like no color
        // here.
        if(strokePaint instanceof Color){
            foreColorRGBA = ColorUtil.colorToWeb((Color)strokePaint);
        }

        if(fillPaint instanceof Color)
            fillColorRGBA = ColorUtil.colorToWeb((Color)fillPaint);

        float xLocation = 0;
        float yLocation = 0;
        // A center-based locationModifier means location is already the center. Otherwise half the
        // size is added, so a corner at (10,20) with size 100x60 gives a center of (60,50).
        if(locationModifier == LOCATION_CENTER_BASED){

            xLocation = location.x;
            yLocation = location.y;
        }
        else{
            xLocation = location.x + size.x/2;
            yLocation = location.y + size.y/2;
        }

        // Write the center and the radii.
        writer.write(" cx=\"" + xLocation + "\" cy=\"" + yLocation + "\"" + " rx=\"" + ((size.x - strokeWidth)/2) + "\"" + " ry=\"" + ((size.y - strokeWidth)/2) + "\"");

        if(foreColorRGBA != null){
            writer.write(" stroke-width=\"" + Math.round(strokeWidth) + "\"");
            writer.write(" stroke=\"#" + foreColorRGBA + "\"");
        }
        else{
            // With no usable stroke color the stroke width is written as 0, but a stroke attribute
            // is still always written.
            writer.write(" stroke-width=\"" + 0 + "\"");

            // Without a stroke color, use the fill color (or white) as the stroke color.
            if(fillColorRGBA != null){
                writer.write(" stroke=\"#" + fillColorRGBA + "\"");
            }
            else{
                writer.write(" stroke=\"#" + "ffffff" + "\"");
            }
        }

        if(fillColorRGBA != null){
            writer.write(" fill=\"#" + fillColorRGBA + "\"");
        }

        // Opacity is written only when it differs from 1.
        if(getOpacity() != 1){
            writer.write(" opacity=\"" + getOpacity() + "\"");
        }

        writer.write("/>\n");

        // If the ellipse is linked, then export all the data we need.
        if(isLink() == true){
            // Use a small embedded icon to mark the link.
            writer.write("<a xlink:href=\"" + escapeAttribute(getLink()) + "\">\n");

            if((location != null) && (size != null)){
                // The 16x16 link icon's bottom edge sits at location.y + size.y.
                writer.write("<image x=\"" + location.x + "\" y=\"" + (location.y + size.y - 16) +

                             "\" width=\"16\" " + "height=\"16\" xlink:href=\"data:;base64," +
                             NotebookConstants.LINK_IMAGE_BASE64_DATA +
                             "\"/>\n");
            }
            else{
                writer.write("<image x=\"" + "0" + "\" y=\"" + "0" +

                             "\" width=\"16\" " + "height=\"16\" xlink:href=\"data:;base64," +
                             NotebookConstants.LINK_IMAGE_BASE64_DATA +
                             "\"/>\n");
            }

            writer.write("</a>\n");
        }
    }

    /***
     * Initializes the model from an XML ellipse element using default colors and line width.
     *
     * @param XMLData  XML node to read model values from.
     *
     * @return false if any value could not be parsed.
     */
    public boolean initFromXML(XMLNode XMLData, float scaleX, float scaleY, boolean isReflected){
        // Defaults are the notebook default color, a line width of 3 and no fill.
        return initFromXML(XMLData, NotebookDefaults.DEFAULT_COLOR, NotebookDefaults.DEFAULT_LINE_WIDTH, null, scaleX, scaleY, isReflected);
    }

    /***
     * Initializes the model from an XML ellipse element.
     *
     * @param XMLData  XML node to read model values from.
     *
     * @return false if any value could not be parsed.
     */
    public boolean initFromXML(XMLNode XMLData, Paint defaultPaint, float defaultLineWidth, Paint defaultFill, float scaleX, float scaleY, boolean isReflected){
        // The base class is read first, and its result seeds ok. Each later parse failure clears
        // ok, but reading continues with fallback values.
        boolean ok = super.initFromXML(XMLData, scaleX, scaleY, isReflected);

        float reflectionMultiplier = 1.0f;
        // The reflection flag negates only cx, after scaling.
        if(isReflected){
            reflectionMultiplier = -1.0f;
        }

        String colorString = null;
        String xString = null;
        String yString = null;
        String rxString = null;
        String ryString = null;

        float x = 0;
        float y = 0;
        float rx = 0;
        float ry = 0;

        colorString = XMLData.getAttribute("stroke");
        if(colorString != null){
            setPaint(ColorUtil.getColor(colorString));
        }
        else{
            setPaint(defaultPaint);
        }

        colorString = XMLData.getAttribute("stroke-width");
        if(colorString != null){
            // A trailing "px" is stripped. Any other unit suffix makes the number unparsable.
            if(colorString.endsWith("px") == true){
                colorString = colorString.substring(0, colorString.length() - 2);

            }

            try{
                setLineWidth(new Float(colorString).floatValue()*scaleX);
            }
            catch(Exception e){
                // An unparsable stroke width falls back to the scaled default and marks the result
                // as failed.
                setLineWidth(defaultLineWidth*scaleX);
                ok = false;
            }
        }
        else{
            setLineWidth(defaultLineWidth*scaleX);
        }

        colorString = XMLData.getAttribute("fill");
        if(colorString != null){
            setFill(ColorUtil.getColor(colorString));
        }
        else{
            setFill(defaultFill);
        }

        // A missing or unparsable cx, cy, rx or ry leaves that value at 0.
        xString = XMLData.getAttribute("cx");
        if(xString != null){
            if(xString.endsWith("px") == true){
                xString = xString.substring(0, xString.length() - 2);

            }

            try{
                x = new Float(xString).floatValue()*scaleX*reflectionMultiplier;
            }
            catch(Exception e){
                ok = false;
            }
        }

        yString = XMLData.getAttribute("cy");
        if(yString != null){
            if(yString.endsWith("px") == true){
                yString = yString.substring(0, yString.length() - 2);

            }

            try{
                y = new Float(yString).floatValue()*scaleY;
            }
            catch(Exception e){
                ok = false;
            }
        }

        rxString = XMLData.getAttribute("rx");
        if(rxString != null){
            if(rxString.endsWith("px") == true){
                rxString = rxString.substring(0, rxString.length() - 2);

            }

            try{
                rx = new Float(rxString).floatValue()*scaleX;
            }
            catch(Exception e){
                ok = false;
            }
        }

        ryString = XMLData.getAttribute("ry");
        if(ryString != null){
            if(ryString.endsWith("px") == true){
                ryString = ryString.substring(0, ryString.length() - 2);
            }

            try{
                ry = new Float(ryString).floatValue()*scaleY;
            }
            catch(Exception e){
                ok = false;
            }
        }

        // The initial translation is added after scaling and reflection.
        if(m_initialTranslation != null){
            x += m_initialTranslation.x;
            y += m_initialTranslation.y;
        }

        setLocation(Math.round(x), Math.round(y));
        // The location is stored as the rounded center, so the locationModifier is center-based.
        setLocationModifier(LOCATION_CENTER_BASED);
        // The stroke width is added back onto the diameter. For example, rx 48 with a 4 line width
        // gives a size of 100, which matches toXMLString's inset.
        setSize(Math.round(rx * 2 + getLineWidth()), Math.round(ry * 2 + getLineWidth()));

        return ok;
    }

    /**
     * Initializes this ellipse graphic model from an
     * NBK format file fragment.
     *
     * @param nbkReader NBK file to create this model from.
     */
    public boolean initFromNBK(CustomFileInputStream nbkReader)
        throws IOException{
        double cx = 0;
        double cy = 0;
        double rx = 0;
        double ry = 0;
        boolean ok = true;
        float strokeWidth = NotebookDefaults.DEFAULT_LINE_WIDTH;
        boolean fill = false;
        Color foreColor = NotebookDefaults.DEFAULT_COLOR;

        // The common fields are read first. Then come one byte for the fill flag, one byte for the
        // stroke width, and the color, in this stream order.
        commonInitFromNBK(nbkReader);

        // Read the fill flag, the stroke width and the stroke color.
        UnsignedBYTE tempByte = new UnsignedBYTE();
        nbkReader.readBYTE(tempByte);
        fill = tempByte.getBoolean();

        tempByte = new UnsignedBYTE();
        nbkReader.readBYTE(tempByte);
        // The stroke width comes from a single unsigned byte, so it ranges from 0 to 255.
        strokeWidth = (float)tempByte.getValue();

        foreColor = nbkReader.getColor();

        Rectangle2D.Float bounds = getBounds();
        cx = bounds.getX();
        cy = bounds.getY();
        rx = bounds.getWidth()/2;
        ry = bounds.getHeight()/2;

        // Convert from bounding box coordinates to normal ellipse coordinates.
        cx = cx + rx;
        cy = cy + ry;

        // The int casts truncate rather than round, so a center of 60.5 becomes 60.
        setLocation((int)cx, (int)cy);
        setLocationModifier(LOCATION_CENTER_BASED);
        setSize((int)(rx * 2), (int)(ry * 2));
        setPaint(foreColor);
        setLineWidth(strokeWidth);

        setFilled(fill);

        // No step here clears ok. Read errors surface only as an IOException.
        return ok;
    }


    /**
     * Returns a debugging string.
     */
    public String toString(){
        return "EllipseObjectModel@" + hashCode();
    }

    /**
     * Escapes the five XML special characters for use inside a double-quoted attribute. A null
     * value is returned as null.
     */
    private static String escapeAttribute(String value){
        if(value == null){
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for(int i = 0; i < value.length(); i++){
            char c = value.charAt(i);
            switch(c){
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
}
