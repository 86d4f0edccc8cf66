package com.norletor.jnotebook.model;

import com.norletor.jnotebook.NotebookConstants;
import com.norletor.jnotebook.NotebookDefaults;
import com.norletor.util.ColorUtil;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.bitmanipulation.UnsignedWORD;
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
 * The object model for a scaleable line. This permits rotation of the line
 * and scales the desired line width appropriately.
 */
public class LineObjectModel extends ShapeObjectModel
{
	/**
	 * Start point property name.
	 */
	public static final String PROPERTY_START_POINT = "start point";

	/**
	 * End point property name.
	 */
	public static final String PROPERTY_END_POINT = "end point";

	/**
	 * start point
	 */
	private Point2D m_startPt = null;

	/**
	 * end point
	 */
	private Point2D m_endPt = null;

	/**
	 * Constructs a LineObjectModel.
	 */
	public LineObjectModel()
	{
		super();
	}

	/**
	 * Constructs a LineObjectModel from a line.
	 * @param x1 - start point's x-value
	 * @param y1 - start point's y-value
	 * @param x2 - end point's x-value
	 * @param y2 - end point's y-value
	 */
	public LineObjectModel(float x1, float y1, float x2, float y2)
	{
		super();
		setStartPoint(x1,y1);
		setEndPoint(x2,y2);
	}

	/**
	 * Constructs a LineObjectModel from two points.
	 * @param startPt - start point
	 * @param endPt - end point
	 */
	public LineObjectModel(Point2D startPt,Point2D endPt)
	{
		super();
		setStartPoint(startPt);
		setEndPoint(endPt);
	}

	/**
	 * Clones the object.
	 * @return the cloned object
	 */
	public Object clone()
	{
		LineObjectModel c = new LineObjectModel();
		copyPropertiesInto(c);
		return c;
	}

	/**
	 * Initializes all properties in the given object from this object.
	 * @param objectModel Object to initialize properties for.
	 */
	public void copyPropertiesInto(NotebookObjectModel objectModel)
	{
		super.copyPropertiesInto(objectModel);

		if (objectModel instanceof LineObjectModel)
		{
			LineObjectModel lineObjectModel = (LineObjectModel) objectModel;

			if (getStartPoint() != null)
			{
				// Clones it, as LineObjectModels should have all unique Point2Ds.
				lineObjectModel.setStartPoint((Point2D) getStartPoint().clone());
			}

			if (getEndPoint() != null)
			{
				// Clones it, as LineObjectModels should have all unique Point2Ds.
				lineObjectModel.setEndPoint((Point2D) getEndPoint().clone());
			}
		}
	}

	/**
	 * Sets the start point.
	 * @param x - the x-position
	 * @param y - the y-position
	 */
	public void setStartPoint(float x,float y)
	{
		// fire the property change
		Point2D old = m_startPt;
		// Always stores a fresh Point2D.Float, so the stored point is never shared with the
		// caller. The first assignment (old null) always fires; later ones fire only when the
		// value changes.
		m_startPt = new Point2D.Float(x,y);
		if (old != null)
		{
			if (!old.equals(m_startPt))
				firePropertyChange(PROPERTY_START_POINT,old,m_startPt);
		}
		else
		{
			firePropertyChange(PROPERTY_START_POINT,old,m_startPt);
		}
	}

	/**
	 * Sets the start point.
	 * @param startPt - the start point
	 */
	public void setStartPoint(Point2D startPt)
	{
		// fire the property change
		Point2D old = m_startPt;
		// Keeps the caller's object as is. Setting null over null fires nothing; setting null over
		// a point fires with a null new value, since equals(null) is false.
		m_startPt = startPt;
		if (old != null)
		{
			if (!old.equals(startPt))
				firePropertyChange(PROPERTY_START_POINT,old,startPt);
		}
		else if (startPt != null)
		{
			firePropertyChange(PROPERTY_START_POINT,old,startPt);
		}
	}

	/**
	 * Returns the start point.
	 * @return the start point
	 */
	public Point2D getStartPoint()
	{
		return m_startPt;
	}

	/**
	 * Sets the end point.
	 * @param x - the x-position
	 * @param y - the y-position
	 */
	public void setEndPoint(float x,float y)
	{
		// fire the property change
		Point2D old = m_endPt;
		m_endPt = new Point2D.Float(x,y);
		if (old != null)
		{
			if (!old.equals(m_endPt))
				firePropertyChange(PROPERTY_END_POINT,old,m_endPt);
		}
		else
		{
			firePropertyChange(PROPERTY_END_POINT,old,m_endPt);
		}
	}

	/**
	 * Sets the end point.
	 * @param endPt - the end point
	 */
	public void setEndPoint(Point2D endPt)
	{
		// fire the property change
		Point2D old = m_endPt;
		m_endPt = endPt;
		if (old != null)
		{
			if (!old.equals(endPt))
				firePropertyChange(PROPERTY_END_POINT,old,endPt);
		}
		else if (endPt != null)
		{
			firePropertyChange(PROPERTY_END_POINT,old,endPt);
		}
	}

	/**
	 * Returns the end point.
	 * @return the end point
	 */
	public Point2D getEndPoint()
	{
		return m_endPt;
	}

	/**
	 * Returns the property value for the given name.
	 * @param name the name
	 * @return the value
	 */
	public Object getPropertyValue(String name)
	{
		// A null name returns null without asking the superclass.
		if (name != null)
		{
			if (name.equals(PROPERTY_START_POINT))
				return getStartPoint();
			else if (name.equals(PROPERTY_END_POINT))
				return getEndPoint();
			else
				return super.getPropertyValue(name);
		}

		return null;
	}

	/**
	 * Changes the value of the property with the given name.
	 * @param name the name
	 * @param value the new value
	 */
	public void changePropertyValue(String name,Object value)
	{
		// The superclass sees every change first; then a non-Point2D value for a point property is
		// reported to stderr and the point is left unchanged.
		super.changePropertyValue(name,value);

		if (name != null)
		{
			if (name.equals(PROPERTY_START_POINT))
			{
				// set the new start point
				if (value instanceof Point2D)
					setStartPoint((Point2D) value);
				else if (value == null)
					setStartPoint(null);
				else
				{
					System.err.print("Expected Point2D for PROPERTY_START_POINT instead of " + value + "\n  ");
					Thread.dumpStack();
				}
			}
			else if (name.equals(PROPERTY_END_POINT))
			{
				// set the new end point
				if (value instanceof Point2D)
					setEndPoint((Point2D) value);
				else if (value == null)
					setEndPoint(null);
				else
				{
					System.err.print("Expected Point2D for PROPERTY_END_POINT instead of " + value + "\n  ");
					Thread.dumpStack();
				}
			}
			// else unknown property
		}
	}

	public void toXMLString(Writer out) throws IOException
	{
		// Writes the rotation transform by default.
		this.toXMLString(true,out);
	}

	public void toXMLString(boolean includeTransform, Writer out) throws IOException
	{
		out.write("<line");

		// Get the paint
		Paint paint = getPaint();
		String colorStr = null;
		float fLineWidth = getLineWidth();
		int nLineWidth = Math.round(fLineWidth);
		// Both points must be set; a null start or end point throws when lineRect is built below.
		Point2D startPt = getStartPoint();
		Point2D endPt = getEndPoint();
		Rectangle2D.Float bnds = getBounds();

		// Add our comment if we have it.
		if (getComment() != null)
			out.write(" comment=\"" + escapeAttribute(getComment()) + "\"");

		if (includeTransform)
		{
			// The parent's rotation wins over this object's own. Only one rotate() is ever
			// written.
			if (getParent() != null && getParent().getRotation() != 0.0f && getParent().getRotationPoint() != null)
			{
				float fAngle = getParent().getRotation();
				float halfWidth = bnds.width / 2;
				float halfHeight = bnds.height / 2;

				Point2D.Float centerPt = getParent().getRotationPoint();
				Point2D.Float boundsMidPt = new Point2D.Float(bnds.x + halfWidth, bnds.y + halfHeight);

				// Compute the transform needed to adjust for our x,y being top-left and not center.
				AffineTransform affTrans = new AffineTransform();

				// Rotates the bounds midpoint about the parent's rotation point, then re-centres
				// the bounds on it. The (int) casts drop any fraction from x and y.
				affTrans.translate(centerPt.getX(), centerPt.getY());
				affTrans.rotate(fAngle);
				affTrans.translate(-centerPt.getX(), -centerPt.getY());

				affTrans.transform(boundsMidPt, boundsMidPt);

				// Move the bounds to the rotated center.
				bnds.x = (int) (boundsMidPt.getX() - halfWidth);
				bnds.y = (int) (boundsMidPt.getY() - halfHeight);

				// Write out the rotation transform in degrees
				out.write(" transform=\"" + "rotate(" +
							Math.round((fAngle * 360.0f / (2 * (float) Math.PI))) + "," +
							Math.round(boundsMidPt.x) + "," +
							Math.round(boundsMidPt.y) + ")\"");
			}
			else if (getRotation() != 0.0f && getRotationPoint() != null)
			{
				float origAngle = getRotation() * 360.0f / (2 * (float) Math.PI);
				out.write(" transform=\"" + "rotate(" + Math.round(origAngle) + "," + Math.round(getRotationPoint().x) + "," + Math.round(getRotationPoint().y) + ")\"");
			}
		}

		if (paint instanceof Color)
			colorStr = ColorUtil.colorToWeb((Color) paint);

		//
		// We must adjust our scaled line to make up for the poor scaling abilities of SVG renderers.
		// They don't scale our line width for us, so the line ends everywhere if we don't adjust.
		// Our solution is to create a line (a rectangle, actually) where the corners are end points.
		// We then scale that down to our bounds, and then add half the line width (we use the
		// top-left as a reference point) and
		// translate the start and end points of the line.
		//

		// Line bounds are between end points.
		Rectangle2D.Float lineRect = new Rectangle2D.Float((float) startPt.getX(), (float) startPt.getY(), 0.0f, 0.0f);

		// lineRect spans only the two end points, with no line width yet.
		lineRect.add(endPt);

		// Both pairs are captured before lineRect is grown. Scaling uses the ungrown corner, and
		// the offset uses the grown one.
		float objRectXPos = bnds.x;
		float objRectYPos = bnds.y;
		float lineRectXPos = lineRect.x;
		float lineRectYPos = lineRect.y;

		// Grow the line rect by the line width
		lineRect.x -= fLineWidth / 2;
		lineRect.y -= fLineWidth / 2;
		lineRect.width += fLineWidth;
		lineRect.height += fLineWidth;

		float xOffset = objRectXPos - lineRect.x;
		float yOffset = objRectYPos - lineRect.y;

		// These are our new scale factors.
		float xScale, yScale;

		// A zero extent keeps scale 1 and avoids dividing by zero.
		if (lineRect.width != 0f)
			xScale = bnds.width / lineRect.width;
		else
			xScale = 1f;

		if (lineRect.height != 0f)
			yScale = bnds.height / lineRect.height;
		else
			yScale = 1f;

		//
		// Now scale the extremes of the line to those of the new scaled rect (bounding rect).
		//
		float startXPos = lineRectXPos + ((float) startPt.getX() - lineRectXPos) * xScale;
		float startYPos = lineRectYPos + ((float) startPt.getY() - lineRectYPos) * yScale;
		float endXPos = lineRectXPos + ((float)endPt.getX() - lineRectXPos) * xScale;
		float endYPos = lineRectYPos + ((float)endPt.getY() - lineRectYPos) * yScale;

		startXPos += xOffset;
		startYPos += yOffset;
		endXPos += xOffset;
		endYPos += yOffset;

		//
		// Finalize our new line.
		//
		out.write(" x1=\"" + startXPos + "\"" + " y1=\"" + startYPos + "\"" + " x2=\"" + endXPos + "\" y2=\"" + endYPos + "\"");

		// Only a Color paint has a web colour. Any other paint is written as a zero-width white
		// stroke.
		if (colorStr != null)
		{
			out.write(" stroke-width=\"" + nLineWidth + "\"");
			out.write(" stroke=\"" + "#" + colorStr + "\"");
		}
		else
		{
			out.write(" stroke-width=\"" + 0 + "\"");
			out.write(" stroke=\"" + "#ffffff" + "\"");
		}

		out.write(" stroke-linecap=\"round\"");

		// An opacity of 1 is left to the renderer's default.
		if (getOpacity() != 1.0f)
			out.write(" opacity=\"" + getOpacity() + "\"");

		out.write("/>\n");

		if (isLink())
		{
			// The anchor wraps only the link icon, not the line, which is already closed above. A
			// null link is written as the text "null".
			out.write("<a xlink:href=\"" + escapeAttribute(String.valueOf(getLink())) + "\">\n");

			if (bnds != null)
			{
				// A 16x16 inline icon sits at the bottom-left corner of the bounds.
				out.write("<image x=\"" + bnds.x + "\" y=\"" + (bnds.y + bnds.height - 16.0f) +
							"\" width=\"16\" " + "height=\"16\" xlink:href=\"" + "data:;base64," +
							NotebookConstants.LINK_IMAGE_BASE64_DATA +
							"\"/>\n");
			}
			else
			{
				out.write("<image x=\"" + 0 + "\" y=\"" + 0 + "\" width=\"16\" height=\"16\" " + "xlink:href=\"" + "data:;base64," + NotebookConstants.LINK_IMAGE_BASE64_DATA + "\"/>\n");
			}

			out.write("</a>\n");
		}
	}

	public String toXMLString()
	{
		return this.toXMLString(true);
	}

	/**
	 * Escapes the five XML special characters so the value cannot end the quoted attribute. A null
	 * value throws, so callers check for null first.
	 */
	private static String escapeAttribute(String value)
	{
		StringBuffer buf = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&apos;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	public String toXMLString(boolean includeTransform)
	{
		StringWriter writer = new StringWriter();

		try
		{
			// Any write failure is logged and turned into an empty string rather than thrown.
			toXMLString(includeTransform, writer);

			return writer.toString();
		}
		catch (Exception e)
		{
			System.err.print("Error writing " + this.toString() + " to XML. " + e.toString() + "\n  ");
			e.printStackTrace(System.err);

			return "";
		}
	}

	/**
	 * CalculatesRectangle that includes all of point (x1,y1), (x2,y2), and
	 * the line connecting them.
	 *
	 * @param x1 Point 1 X
	 * @param y1 Point 1 Y
	 * @param x2 Point 2 X
	 * @param y2 Point 2 Y
	 * @param lineWidth line width of line joing the points
	 *
	 * @return Rectangle that contains all of the points and line
	 */
	private Rectangle2D.Float calcRect(float x1, float y1, float x2, float y2,
										float lineWidth)
	{
		// Orders each axis, then widens every side by half the line width. (30,5)-(10,15) with
		// width 4 gives (8,3,24,14).
		float l = 0f;
		float r = 0f;
		float t = 0f;
		float b = 0f;

		if ( x1 <= x2 )
		{
			l = x1;
			r = x2;
		}
		else
		{
			l = x2;
			r = x1;
		}

		if ( y1 <= y2 )
		{
			t = y1;
			b = y2;

		}
		else
		{
			t = y2;
			b = y1;
		}

		float lineHalf = lineWidth / 2.0f;

		return new Rectangle2D.Float( (l - lineHalf), (t - lineHalf),
					(r - l + lineWidth), (b - t + lineWidth));
	}

	/**Initialized from a SVG line.
	 *
	 * @param node XML node to get attributes from
	 * @param sx X scale
	 * @param sy Y scale
	 * @param mirror if true mirror the direction of the X axis
	 *
	 * @return true if initialization is successful, false if the parse fails
	 */
	public boolean initFromXML(XMLNode node, float sx, float sy,
										boolean mirror)
	{
		// Uses the notebook default colour and a width of 3 when the node gives none.
		return initFromXML(node, NotebookDefaults.DEFAULT_COLOR, NotebookDefaults.DEFAULT_LINE_WIDTH, null, sx, sy, mirror);
	}

	public boolean initFromXML(XMLNode node, Paint defaultPaint,
										float defaultLineWidth, Paint paint,
										float sx, float sy,
										boolean mirror)
	{
		// The superclass runs first, and its result seeds success. Any later parse failure clears
		// it, but the line is still built.
		boolean success = super.initFromXML(node, sx, sy, mirror);
		float  mx = mirror ? -1.0f : 1.0f;
		float  lineWidth = NotebookDefaults.DEFAULT_LINE_WIDTH;
		String strokeStr = node.getAttribute("stroke");

		// A missing stroke attribute falls back to defaultPaint.
		if ( strokeStr != null )
			setPaint(ColorUtil.getColor(strokeStr));
		else
			setPaint(defaultPaint);

		strokeStr = node.getAttribute("stroke-width");

		if ( strokeStr != null )
		{
			// Strip a trailing px unit.
			if ( strokeStr.endsWith("px") )
				strokeStr = strokeStr.substring(0, strokeStr.length() - 2);

			try
			{
				Float f = new Float(strokeStr);

				lineWidth = f.floatValue() * sx;
			}
			catch (Exception e)
			{
				// An unparsable width falls back to the default, scaled by sx, and marks the parse
				// as failed.
				lineWidth = defaultLineWidth * sx;
				success = false;
			}
		}
		else
			lineWidth = defaultLineWidth * sx;

		// Positive widths under 1 are raised to 1, e.g. 0.5 becomes 1. Zero and negative widths
		// are kept.
		if (lineWidth > 0f)
			lineWidth = Math.max(lineWidth, 1f);

		setLineWidth(lineWidth);

		float x1 = 0f;
		float y1 = 0f;
		float x2 = 0f;
		float y2 = 0f;

		// Get x1 position
		strokeStr = node.getAttribute("x1");

		if ( strokeStr != null )
		{
			// Strip a trailing px unit.
			if (strokeStr.endsWith("px"))
			{
				strokeStr = strokeStr.substring(0, strokeStr.length() - 2);
			}

			try
			{
				Float f = new Float(strokeStr);

				// X values are scaled and then negated when mirroring. Y values are only scaled.
				x1 = f.floatValue() * sx * mx;
			}
			catch (Exception e)
			{
				success = false;
			}
		}
		else
			success = false;

		// Get y1 position
		strokeStr = node.getAttribute("y1");

		if ( strokeStr != null )
		{
			// Strip a trailing px unit.
			if (strokeStr.endsWith("px"))
			{
				strokeStr = strokeStr.substring(0, strokeStr.length() - 2);
			}

			try
			{
				Float f = new Float(strokeStr);

				y1 = f.floatValue() * sy;
			}
			catch (Exception e)
			{
				success = false;
			}
		}
		else
			success = false;

		// Get x2 position
		strokeStr = node.getAttribute("x2");

		if ( strokeStr != null )
		{
			// Strip a trailing px unit.
			if ( strokeStr.endsWith("px") )
				strokeStr = strokeStr.substring(0, strokeStr.length() - 2);

			try
			{
				Float f = new Float(strokeStr);

				x2 = f.floatValue() * sx * mx;
			}
			catch (Exception e)
			{
				success = false;
			}
		}
		else
			success = false;

		// Get y2 position
		strokeStr = node.getAttribute("y2");

		if ( strokeStr != null )
		{
			// Strip a trailing px unit.
			if ( strokeStr.endsWith("px") )
				strokeStr = strokeStr.substring(0, strokeStr.length() - 2);

			try
			{
				Float f = new Float(strokeStr);

				y2 = f.floatValue() * sy;
			}
			catch (Exception e)
			{
				success = false;
			}
		}
		else
			success = false;

		// The initial translation is added after scaling and mirroring, so it is neither scaled
		// nor mirrored.
		if (m_initialTranslation != null)
		{
			x1 += (float) m_initialTranslation.getX();
			x2 += (float) m_initialTranslation.getX();
			y1 += (float) m_initialTranslation.getY();
			y2 += (float) m_initialTranslation.getY();
		}

		// Bounds come from the final, translated points, so they match what setStartPoint and
		// setEndPoint receive.
		Rectangle2D.Float bnds = calcRect(x1, y1, x2, y2, lineWidth);

		setStartPoint(x1, y1);
		setEndPoint(x2, y2);
		setBounds(bnds);

		return success;
	}

	/**
	 * Initializes the model from a NBK file.
	 *
	 * @param in the input stream to read from
	 *
	 * @exception IOException if there is a problem reading the stream
	 */
	public boolean initFromNBK(CustomFileInputStream in) throws IOException
	{
		float lineWidth = NotebookDefaults.DEFAULT_LINE_WIDTH;
		Color paint = NotebookDefaults.DEFAULT_COLOR;
		float x1 = 0.0f;
		float y1 = 0.0f;
		float x2 = 0.0f;
		float y2 = 0.0f;

		// Set the common
		commonInitFromNBK(in);

		// get the paint
		paint = in.getColor();

		// get the line width
		UnsignedWORD word = new UnsignedWORD();

		in.readWORD(word);
		// Width and coordinates are read as unsigned words and used unscaled.
		lineWidth = (float) word.getValue();

		// get the start point
		UnsignedWORD value = new UnsignedWORD();

		in.readWORD(value);
		x1 = (float) value.getValue();
		in.readWORD(value);
		y1 = (float) value.getValue();

		// get the end point
		in.readWORD(value);
		x2 = (float) value.getValue();
		in.readWORD(value);
		y2 = (float) value.getValue();

		Rectangle2D.Float bnds = calcRect(x1, y1, x2, y2, lineWidth);

		setStartPoint(x1, y1);
		setEndPoint(x2, y2);
		setPaint(paint);
		setLineWidth(lineWidth);
		setBounds(bnds);

		// Read failures throw IOException. Otherwise the result is always true.
		return true;
	}

	/**
	 * Returns a string representation.
	 *
	 * @return a string representation
	 */
	public String toString()
	{
		return "LineObjectModel@" + hashCode();
	}
}
