package com.norletor.util.geom;

import java.util.ArrayList;

/*
 * Defines a base class for filters that filter
 * points. This class defines the internal ArrayList
 * of points used to store points and implements
 * clear() and getPoints() of the PointSinkIntf interface.
 */
public abstract class PointFilterBase implements PointSinkIntf
{
	/** ArrayList that stores the filtered points.
	 */
	protected ArrayList m_ptList;
    
public PointFilterBase()
{
	// Holds Point or Point2D.Float objects, depending on which overloads filled it.
	m_ptList = new ArrayList();
}

/** clear() removes all points from the internal point list.
 */
public void clear()
{
	m_ptList.clear();
}

/** Get the point list.
 */
public ArrayList getPoints()
{
	// Returns the live list rather than a copy, so later startPoint() or clear() calls change what
	// callers hold.
	return m_ptList;
}

}
