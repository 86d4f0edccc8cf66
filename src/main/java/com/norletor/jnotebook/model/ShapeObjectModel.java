package com.norletor.jnotebook.model;

import com.norletor.jnotebook.NotebookDefaults;
import com.norletor.util.XML.XMLNode;

import java.awt.Paint;
import java.awt.geom.Rectangle2D;

/**
 * Base for outlined shapes whose bounds include the stroke. Changing the line width grows or
 * shrinks the bounds by half the change on each side.
 */
public abstract class ShapeObjectModel extends NotebookObjectModel
{

	/**
	 * The name of the bound property that is fired when the filled state is
	 * changed.
	 */
	public static final String PROPERTY_FILL = "fill";
	/**
	 * The fill paint for this shape
	 */
	private Paint m_fill;
	/**
	 * The line thickness of the shape's outline
	 */
	private float m_lineWidth;

	public ShapeObjectModel()
	{
		m_fill = null;
		m_lineWidth = NotebookDefaults.DEFAULT_LINE_WIDTH;
	}

	/**
	 * Sets the line width for the object. Fires a property change event for the
	 * <code>"line width"</code> property. The
	 * <code>ShapeObjectModel</code>'s bounds are adjusted by the change in
	 * width.
	 * 
	 * @param lineWidth the new line width
	 */
	public void setLineWidth(float lineWidth)
	{
		float oldLineWidth = m_lineWidth;
		float widthChange = lineWidth - oldLineWidth;
		m_lineWidth = lineWidth;
		// Forced updates send a null old value, so listeners are notified even when the width has
		// not changed.
		if (shouldForceUpdates())
		{
			firePropertyChange(PROPERTY_LINE_WIDTH, (Float) null, new Float(lineWidth));
		}
		else if (oldLineWidth != lineWidth)
		{
			firePropertyChange(PROPERTY_LINE_WIDTH, new Float(oldLineWidth), new Float(lineWidth));
		}

		// adjust the bounds by half the change in width in both the x and y
		// directions
		if (widthChange != 0)
		{
			Rectangle2D.Float bounds = getBounds();
			if (bounds != null)
			{
				bounds.x -= widthChange / 2;
				bounds.y -= widthChange / 2;
				bounds.width += widthChange;
				bounds.height += widthChange;
				setBounds(bounds);
			}
		}

	}

	/**
	 * @return the line width
	 */
	public float getLineWidth()
	{
		return m_lineWidth;
	}

	/**
	 * Sets the properties of the receiver in the given object model according
	 * to the properties of the receiver.
	 * 
	 * @param objectModel the <code>ShapeObjectModel</code> into which the
	 *        properties are placed.
	 */
	public void copyPropertiesInto(NotebookObjectModel objectModel)
	{
		super.copyPropertiesInto(objectModel);

		if (objectModel instanceof ShapeObjectModel)
		{
			ShapeObjectModel shapeModel = (ShapeObjectModel) objectModel;
			shapeModel.setFill(getFill());
			// setLineWidth grows the target's bounds, so the source bounds are set afterwards to
			// overwrite that growth.
			shapeModel.setLineWidth(getLineWidth());

			Rectangle2D.Float bounds = getBounds();
			if (bounds != null)
			{
				shapeModel.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
			}

		}
	}

	/**
	 * Sets the <code>Paint</code> used to fill this shape.
	 * <p>
	 * Fires a property change event with name <code>PROPERTY_FILL</code> and
	 * old and new values.
	 * 
	 * @param newFill the new <code>Paint</code> to be used to fill this shape.
	 */
	public void setFill(Paint newFill)
	{
		Paint oldFill = m_fill;
		m_fill = newFill;

		// An event fires only on a real change according to equals. Going from null to null fires
		// nothing.
		if (oldFill != null)
		{
			if (!oldFill.equals(newFill))
				firePropertyChange(PROPERTY_FILL, oldFill, newFill);
		}
		else if (newFill != null)
		{
			firePropertyChange(PROPERTY_FILL, oldFill, newFill);
		}
	}

	/**
	 * Answers the <code>Paint</code> used to fill the shape.
	 * 
	 * @return the <code>Paint</code> used to fill this shape.
	 */
	public Paint getFill()
	{
		return m_fill;
	}

	/**
	 * Sets the receivers filled state.
	 * 
	 * @param f true if the receiver is to be filled, false otherwise.
	 */
	public void setFilled(boolean f)
	{
		// The fill copies the current stroke paint, so the paint must be set first.
		if (f)
			setFill(getPaint());
		else
			setFill(null);
	}

	/**
	 * Answers whether or not the shape is filled.
	 * 
	 * @return true if the shape is filled, false otherwise.
	 */
	public boolean isFilled()
	{
		if (getFill() != null)
			return true;
		return false;
	}

	/**
	 * Answers the value of the named property.
	 * 
	 * @param name The name of a property
	 * @return the <code>Object</code> which is the value of the property, or
	 *         null if the name is null.
	 */
	public Object getPropertyValue(String name)
	{
		// fill and line width are handled here;
		// anything else is delegated down the hierarchy
		if (name != null)
		{
			// A null name returns null and is not delegated.
			if (name.equals(PROPERTY_FILL))
				return getFill();

			if (name.equals(PROPERTY_LINE_WIDTH))
				return new Float(getLineWidth());
			else
				return super.getPropertyValue(name);
		}
		return null;
	}

	public abstract boolean initFromXML(XMLNode node, Paint defaultStrokeColor, float defaultStrokeSize, Paint defaultFillColor, float pageWidth,
			float pageHeight, boolean reflection);
	

	/**
	 * Sets the value of the named property.
	 * 
	 * @param name Name of a property
	 * @param value New value to set
	 */
	public void changePropertyValue(String name, boolean value)
	{
		// The superclass sees every name first. Fill is handled here afterwards.
		super.changePropertyValue(name, value);
		if (name != null)
			if (name.equals(PROPERTY_FILL))
				setFilled(value);
	}

	/**
	 * Sets the value of the named property.
	 * 
	 * @param name Name of a property
	 * @param value New value to set
	 */
	public void changePropertyValue(String name, float value)
	{
		super.changePropertyValue(name, value);

		if (name != null)
			if (name.equals(PROPERTY_LINE_WIDTH))
				setLineWidth(value);
	}
	

	/**
	 * Sets the value of the named property.
	 * 
	 * @param name Name of a property
	 * @param value New Object value to set
	 */
	public void changePropertyValue(String name, Object value)
	{
		super.changePropertyValue(name, value);
		if (name != null)
		{
			if (name.equals(PROPERTY_FILL))
			{
				// Accepts a Paint, a Boolean or null. Any other value type is ignored.
				if (value instanceof Paint)
				{
					setFill((Paint) value);
				} else if (value instanceof Boolean)
				{
					setFilled(((Boolean)value).booleanValue());
				} else if (value == null)
				{
					setFill(null);
				}
			}
			else if (name.equals(PROPERTY_LINE_WIDTH))
			{
				// Only a Float is accepted. Other Number types are ignored.
				if (value instanceof Float)
					setLineWidth(((Float)value).floatValue());
			}
			
		}
	}

}
