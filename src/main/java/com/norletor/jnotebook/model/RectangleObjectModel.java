/*
 * Writes a rectangle as an SVG-style rect element and reads one back from XML attributes or from a
 * legacy binary stream. The stored bounds include the outline: writing insets them by half the
 * rounded stroke width, and XML reading widens the parsed rectangle by the full line width. When
 * the parent is rotated, the parent's rotation is applied; otherwise the shape's own rotation is
 * used. A linked shape also gets an anchor holding a 16x16 embedded image, written after the rect.
 */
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

public class RectangleObjectModel extends ShapeObjectModel
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		RectangleObjectModel clonedRectangle = new RectangleObjectModel();
		// The bounds are copied after the line width, so they overwrite the shift that
		// setLineWidth applies to the clone's bounds.
		copyPropertiesInto(clonedRectangle);
		return clonedRectangle;
	}

	public void toXMLString(Writer writer) throws IOException
	{
		// Callers without a flag get the rotated output.
		toXMLString(true, writer);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.norletor.jnotebook.model.StorableInXMLIntf#toXMLString(boolean)
	 */
	public void toXMLString(boolean applyTransform, Writer writer) throws IOException
	{

		writer.write("<rect");
		
		Rectangle2D.Float bounds = getBounds();
		Paint strokePaint = getPaint();
		Paint fillPaint = getFill();
		String strokeColor = null;
		String fillColor = null;
		float rotation = 0;
		
		if (getComment() != null)
		{
			writer.write(" comment=\"" + escapeXml(getComment()) + "\"");
		}
		if (applyTransform)
		{
			// A rotated parent takes precedence, so the shape's own rotation is not written in
			// that case.
			if (getParent() != null && getParent().getRotation() != 0 && getParent().getRotationPoint() != null)
			{
				// Move the bounds so that their center is rotated about the parent's rotation point.
			    rotation = getParent().getRotation();
			    float halfWidth = bounds.width/2;
			    float halfHeight = bounds.height/2;
			    Point2D.Float rotationPoint = getParent().getRotationPoint();
			    Point2D.Float center  = new Point2D.Float(bounds.x + halfWidth, bounds.y + halfHeight);

			    AffineTransform xform = new AffineTransform();
			    
			    // Rotate the center of the bounds about the rotation point
			    xform.translate(rotationPoint.getX(), rotationPoint.getY());
			    xform.rotate(rotation);
			    xform.translate(-rotationPoint.getX(), -rotationPoint.getY());
			    // Example: rotation point (0,0), rotation PI/2, bounds (10,0,4,2). The center
			    // (12,1) maps to (-1,12), so x becomes -3 and y becomes 11.
			    xform.transform(center, center);
			    
			    bounds.x = center.x - halfWidth;
			    bounds.y = center.y - halfHeight;
			    
				// The angle is converted from radians to whole degrees (PI/2 gives 90) and applied
				// about the moved center, so the rectangle also turns about its own middle.
				writer.write(" transform=\"rotate("+ Math.round(((rotation*360)/(2*(float)Math.PI))) +"," + Math.round(center.x) + "," + Math.round(center.y) + ")\"");
			}
			else if (getRotation() != 0 && getRotationPoint() != null)
			{
				// If there is no rotated parent, then just adjust for this element's rotation.
				rotation = getRotation();
				// Example: a rotation of PI/4 becomes 45 degrees about this shape's own rotation
				// point.
				rotation = (rotation*360)/(2*(float)Math.PI);
				writer.write(" transform=\"rotate(" + Math.round(rotation) + "," + Math.round(getRotationPoint().x) + "," + Math.round(getRotationPoint().y) + ")\"");
			}
		}
		
		// Only a plain Color becomes a web color; any other Paint leaves the color null.
		if (strokePaint instanceof Color)
		{
			strokeColor = ColorUtil.colorToWeb((Color) strokePaint);
		}
		if (fillPaint instanceof Color)
		{
			fillColor = ColorUtil.colorToWeb((Color) fillPaint);
		}
		
		// The stroke width is written rounded, so the inset uses the same rounded width that
		// initFromXML widens by.
		float lineWidth = Math.round(getLineWidth());
		float halfLineWidth = lineWidth / 2;
		
		// Use this rectangle to actually draw the rectangle
		Rectangle2D.Float drawRect = new Rectangle2D.Float();
		// Example: bounds (0,0,20,10) with line width 2.4 round to 2, giving a drawn rect of
		// (1,1,18,8).
		drawRect.x = bounds.x + halfLineWidth;
		drawRect.y = bounds.y + halfLineWidth;
		drawRect.width = bounds.width - lineWidth;
		drawRect.height = bounds.height - lineWidth;
		
		writer.write(" x=\"" + drawRect.x
				+ "\" y=\"" + drawRect.y
				+ "\" width=\"" + drawRect.width
				+ "\" height=\"" + drawRect.height + "\"");
		if (strokeColor != null)
		{
			// The stroke width is rounded, so 2.5 is written as 3.
			writer.write(" stroke-width=\"" + Math.round(lineWidth) + "\"");
			writer.write(" stroke=\"#" + strokeColor + "\"");
		}
		else
		{
			// With no stroke color the outline has zero width, and its color falls back to the
			// fill, or to white when there is no fill either.
			writer.write(" stroke-width=\"0\"");

			if (fillColor != null)
			{
				writer.write(" stroke=\"#" + fillColor + "\"");
			} else
			{
				writer.write(" stroke=\"#" + "ffffff" + "\"");
			}
		}

		// When the fill is not a Color, the fill attribute is omitted.
		if (fillColor != null)
		{
			writer.write(" fill=\"#" + fillColor + "\"");
		}

		// Opacity is written only when it differs from 1.
		if (getOpacity() != 1)
		{
			writer.write(" opacity=\"" + getOpacity() + "\"");
		}

		writer.write("/>\n");
		
		// The anchor is written as a sibling after the self-closed rect, not around it.
		if(isLink())
		{
			writer.write("<a xlink:href=\""+escapeXml(getLink())+"\">\n");
			boolean hasBounds = bounds != null;
			if(hasBounds)
			{
				float x = bounds.x; 
				// The icon sits at the bottom-left corner: for bounds y 100 and height 50, its y
				// is 134.
				float y = bounds.y + bounds.height - 16;
				int w = 16;
				int h = 16;
				String dataPNG =
					NotebookConstants.LINK_IMAGE_BASE64_DATA;
				writer.write("<image x=\"" + x + "\" y=\"" + y + "\" width=\""+w+"\" height=\""+h+"\" xlink:href=\"data:;base64,"+dataPNG+"\"/>\n");
			}
			else 
			{
				// Without bounds, the icon goes at the origin.
				int x = 0; 
				int y = 0;
				int w = 16;
				int h = 16;
				String dataPNG =
					NotebookConstants.LINK_IMAGE_BASE64_DATA;
				writer.write("<image x=\"" + x + "\" y=\"" + y + "\" width=\""+w+"\" height=\""+h+"\" xlink:href=\"data:;base64,"+dataPNG+"\"/>\n");				
			}
			writer.write("</a>\n");
		}
	}

	/**
	 * Escapes the characters that would break an XML attribute value.
	 */
	private static String escapeXml(String s)
	{
		// Null is returned unchanged. The ampersand must be replaced first, or "&lt;" produced by
		// a later step would turn into "&amp;lt;".
		if (s == null)
			return null;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norletor.jnotebook.model.StorableInXMLIntf#toXMLString()
	 */
	public String toXMLString()
	{
		return toXMLString(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.norletor.jnotebook.model.StorableInXMLIntf#toXMLString(boolean)
	 */
	public String toXMLString(boolean applyTransform)
	{
		StringWriter sw = new StringWriter();
		String ret = "";
		try
		{
			// Errors are printed to standard error and an empty string is returned, so partial
			// output is discarded.
			toXMLString(applyTransform, sw);
			ret = sw.toString();
		}
		catch (Exception e)
		{
			System.err.print("Error writing " + toString() + " to XML. " + e.toString() + "\n  ");
			e.printStackTrace(System.err);
		}
		return ret;
	}

	public boolean initFromXML(XMLNode node, float pageWidth, float pageHeight, boolean reflect)
	{
		// This path has no default stroke or fill; absent attributes leave them null.
		return initFromXML(node, null, NotebookDefaults.DEFAULT_LINE_WIDTH, null, pageWidth, pageHeight, reflect);
	}

	public boolean initFromXML(XMLNode node, Paint defaultColor, float defaultLineWidth, Paint defaultFill, float pageWidth, float pageHeight, boolean reflect)
	{
		// The base class parses its attributes first, and every parse failure below also clears
		// this flag.
		boolean success = super.initFromXML(node, pageWidth, pageHeight, reflect);
		
		float x;
		float y;
		float width;
		float height;
		// If the object is reversed, then the x coordinate needs to be negated.
		float multiplier = 1;
		// Reflection negates only x, not the width.
		if(reflect)
			multiplier = -1;
		
		Paint strokePaint;
		float lineWidth;
		Paint fillPaint;

		String attributeValue = null;

		strokePaint = null;
		attributeValue = node.getAttribute("stroke");
		if (attributeValue != null)
			strokePaint = ColorUtil.getColor(attributeValue);
		else
			strokePaint = defaultColor;
		setPaint(strokePaint);
		attributeValue = node.getAttribute("stroke-width");
		if (attributeValue != null)
		{
			// A trailing "px" is stripped. The value is scaled by the page width, so 0.01 on an
			// 800-wide page gives a line width of 8.
			if (attributeValue.endsWith("px"))
				attributeValue = attributeValue.substring(0, attributeValue.length() - 2);
			try
			{
				lineWidth = (new Float(attributeValue)).floatValue() * pageWidth;
			}
			catch (Exception e)
			{
				// Unparsable text falls back to the default width and marks the read as failed.
				lineWidth = defaultLineWidth * pageWidth;
				success = false;
			}
		}
		else
			lineWidth = defaultLineWidth * pageWidth;
		// This call shifts any current bounds, but setBounds at the end replaces them.
		setLineWidth(lineWidth);
		attributeValue = node.getAttribute("fill");
		if (attributeValue != null)
			fillPaint = ColorUtil.getColor(attributeValue);
		else
			fillPaint = defaultFill;
		setFill(fillPaint);

		Rectangle2D.Float originalBounds = new Rectangle2D.Float();

		attributeValue = node.getAttribute("x");
		if (attributeValue != null)
		{
			if (attributeValue.endsWith("px"))
				attributeValue = attributeValue.substring(0, attributeValue.length() - 2);
			try
			{
				// Example: "0.25" on an 800-wide page with reflection gives -200.
				x = (new Float(attributeValue)).floatValue() * pageWidth * multiplier;
			}
			catch (Exception e)
			{
				x = 0 * multiplier;
				success = false;
			}
		}
		else
			x = 0 * multiplier;
		originalBounds.x = x;

		attributeValue = node.getAttribute("y");
		if (attributeValue != null)
		{
			if (attributeValue.endsWith("px"))
				attributeValue = attributeValue.substring(0, attributeValue.length() - 2);
			try
			{
				y = (new Float(attributeValue)).floatValue() * pageHeight;
			}
			catch (Exception e)
			{
				y = 0;
				success = false;
			}
		}
		else
			y = 0;
		originalBounds.y = y;

		attributeValue = node.getAttribute("width");
		if (attributeValue != null)
		{
			if (attributeValue.endsWith("px"))
				attributeValue = attributeValue.substring(0, attributeValue.length() - 2);
			try
			{
				width = (new Float(attributeValue)).floatValue() * pageWidth;
			}
			catch (Exception e)
			{
				width = 10 * pageWidth;
				success = false;
			}
		}
		else
		{
			// An absent width is treated as an error, and the fallback is 10 page widths.
			width = 10 * pageWidth;
			success = false;
		}
		originalBounds.width = width;

		attributeValue = node.getAttribute("height");
		if (attributeValue != null)
		{
			if (attributeValue.endsWith("px"))
				attributeValue = attributeValue.substring(0, attributeValue.length() - 2);
			try
			{
				height = (new Float(attributeValue)).floatValue() * pageHeight;
			}
			catch (Exception e)
			{
				height = 10;
				success = false;
			}
		}
		else
		{
			// The height fallback is 10, not scaled by the page height.
			height = 10;
			success = false;
		}
		originalBounds.height = height;

		// The translation is added after scaling, so it is in page units.
		if (m_initialTranslation != null)
		{
			originalBounds.x += m_initialTranslation.x;
			originalBounds.y += m_initialTranslation.y;
		}

		float offset = getLineWidth();
		float offsetHalf = offset / 2;
		// Example: line width 8 widens (100,50,200,100) to (96,46,208,108), the inverse of the
		// inset done by toXMLString.
		originalBounds.x -= offsetHalf;
		originalBounds.y -= offsetHalf;
		originalBounds.width += offset;
		originalBounds.height += offset;

		setBounds(originalBounds.x, originalBounds.y, originalBounds.width, originalBounds.height);

		return success;
	}

	public boolean initFromNBK(CustomFileInputStream is) throws IOException
	{
		// MUST be set by NBK file
		float lineWidth = NotebookDefaults.DEFAULT_LINE_WIDTH;
		boolean filled = false;
		Color lineColor = NotebookDefaults.DEFAULT_COLOR;
		
		// The common header must be read first; the stream then holds a filled flag byte, a line
		// width byte and a color, in that order.
		commonInitFromNBK(is);

		UnsignedBYTE value = new UnsignedBYTE();

		is.readBYTE(value);
		filled = value.getBoolean();

		value = new UnsignedBYTE();
		is.readBYTE(value);

		// The width is an unsigned byte, so it ranges from 0 to 255.
		lineWidth = (float) (value.getValue());
		lineColor = is.getColor();

		// The paint must be set before setFilled, because filling copies the current paint as the
		// fill.
		setPaint(lineColor);
		setLineWidth(lineWidth);
		setFilled(filled);

		return true;
	}

	public String toString()
	{
		// The hash code distinguishes instances in error messages such as the one in toXMLString.
		return "RectangleObjectModel@" + hashCode();
	}
}
