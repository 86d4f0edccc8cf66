package com.norletor.util.geom;

import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Streaming filter that drops each interior point where the path carries on in nearly the same
 * direction. The first and last points of a stroke are always kept. Int and float strokes keep
 * separate state.
 */
public class DotProductCollinearPointFilter extends PointFilterBase
{
	/**
	 * Used by the two-argument startPoint() overloads.
	 */
	public static float DEFAULT_THRESHOLD = -0.99f;

/** Value between -1.0 and 0.0 that determines whether a point
 *  should be filtered out for being collinear.
 *  When the normalized dot product of the two vectors formed by the current
 *  and next points and the previous and current points is at or below this value,
 *  the current point is omitted from the filter results.
 *
 *  A value of 0 excludes points at a 90 degree angle (relative to the previous point).
 *  A value of -1 excludes only points that are precisely collinear.
 *  A value of -0.99 excludes collinear points and points where the angle
 *  between three points is less than 8 degrees.
 */
private float	m_fFilterThreshold;

private int	m_iAx;
private int	m_iAy;
private int	m_iBx;
private int	m_iBy;

/* Floating point versions */
private float m_fAx;
private float m_fAy;
private float m_fBx;
private float m_fBy;

private int	m_iBAx;
private int	m_iBAy;
private float	m_fBAx;
private float	m_fBAy;
private float	m_fLengthBA;

/**
 * Only 0, 1 and more than 1 matter: no stroke, start only, and B defined.
 */
private long	m_ulNumIPoints = 0;	//< integer points
private long	m_ulNumFPoints = 0; //< floating point points

public DotProductCollinearPointFilter() {}

public void startPoint( int x, int y)
{
	startPoint( x, y, DEFAULT_THRESHOLD);
}

/** Provides an additional filter threshold parameter.
 */
public void startPoint( int x, int y, float fFilterThreshold)
{
	m_iAx				= x;
	m_iAy				= y;
	m_fFilterThreshold	= fFilterThreshold;
	// This empties the same list that getPoints() returned, so a list taken from the previous
	// stroke is emptied too.
	m_ptList.clear();
	m_ptList.add( new Point( m_iAx, m_iAy));
	m_ulNumIPoints		= 1;
}

public void startPoint( float x, float y)
{
	startPoint( x, y, DEFAULT_THRESHOLD);
}

/** Provides an additional filter threshold parameter.
 */
public void startPoint( float x, float y, float fFilterThreshold)
{
	m_fAx				= x;
	m_fAy				= y;
	m_fFilterThreshold	= fFilterThreshold;
	m_ptList.clear();
	m_ptList.add( new Point2D.Float( m_fAx, m_fAy));
	m_ulNumFPoints		= 1;
}

public void addPoint( int x, int y)
{
	if( m_ulNumIPoints == 1)
	{
		m_iBx		= x;
		m_iBy		= y;
		// BA points from B back to A, so a straight run gives a cosine near -1. For example,
		// A=(0,0), B=(1,0), C=(2,0) gives BA=(-1,0), CB=(1,0) and cos=-1, so B is dropped.
		m_iBAx		= m_iAx - m_iBx;
		m_iBAy		= m_iAy - m_iBy;
		m_fLengthBA	= (float)Math.sqrt( m_iBAx*m_iBAx + m_iBAy*m_iBAy);
		m_ulNumIPoints++;
	}
	else if( m_ulNumIPoints > 1)
	{
		/* By the time the following code executes,
		 * we assume that enough points have been added
		 * so that B, A, and BA are all defined */

		int   Cx = x;
		int   Cy = y;
		int   CBx = Cx - m_iBx;
		int   CBy = Cy - m_iBy;
		float fLengthCB = (float)Math.sqrt( CBx*CBx + CBy*CBy);

		// The dot product is done in int and only becomes float at the division.
		float fCosBAC = (CBx*m_iBAx + CBy*m_iBAy) / (m_fLengthBA * fLengthCB);

		// A repeated point makes a length zero, so the cosine is NaN. NaN passes the negated test,
		// so the isNaN check is what sends it to the drop branch.
		if( !(fCosBAC <= m_fFilterThreshold) && !Float.isNaN( fCosBAC) )
		{
			/* The B point needs to be added,
			 * and the C point becomes the new B point */

			m_ptList.add( new Point( m_iBx, m_iBy));
			m_iAx	= m_iBx;
			m_iAy	= m_iBy;
			m_iBx	= Cx;
			m_iBy	= Cy;
			// The new BA is B - C, the negated CB, and its length is already known.
			m_iBAx	= -CBx;
			m_iBAy	= -CBy;
			m_fLengthBA	= fLengthCB;
		}
		else
		{
			/* The B point is a collinear point
			 * and is replaced by the C point */

			m_iBx	= Cx;	//< the C point
			m_iBy	= Cy;
			// A B that repeated A gave BA no direction; A to C gives it one.
			if( m_fLengthBA == 0)
			{
				m_iBAx	= -CBx;
				m_iBAy	= -CBy;
				m_fLengthBA	= fLengthCB;
			}
		}
		m_ulNumIPoints++;
	}
	else
		throw new IndexOutOfBoundsException( "Call startPoint() before addPoint().");
}

public void addPoint( float x, float y)
{
	if( m_ulNumFPoints == 1)
	{
		m_fBx		= x;
		m_fBy		= y;
		m_fBAx		= m_fAx - m_fBx;
		m_fBAy		= m_fAy - m_fBy;
		m_fLengthBA	= (float)Math.sqrt( m_fBAx*m_fBAx + m_fBAy*m_fBAy);
		m_ulNumFPoints++;
	}
	else if( m_ulNumFPoints > 1)
	{
		/* By the time the following code executes,
		 * we assume that enough points have been added
		 * so that B, A, and BA are all defined */

		float   Cx = x;
		float   Cy = y;
		float   CBx = Cx - m_fBx;
		float   CBy = Cy - m_fBy;
		float fLengthCB = (float)Math.sqrt( CBx*CBx + CBy*CBy);

		float fCosBAC = (CBx*m_fBAx + CBy*m_fBAy) / (m_fLengthBA * fLengthCB);

		if( !(fCosBAC <= m_fFilterThreshold) && !Float.isNaN( fCosBAC) )
		{
			/* The B point needs to be added,
			 * and the C point becomes the new B point */

			m_ptList.add( new Point2D.Float( m_fBx, m_fBy));
			m_fAx	= m_fBx;
			m_fAy	= m_fBy;
			m_fBx	= Cx;
			m_fBy	= Cy;
			m_fBAx	= -CBx;
			m_fBAy	= -CBy;
			m_fLengthBA	= fLengthCB;
		}
		else
		{
			/* The B point is a collinear point
			 * and is replaced by the C point */

			m_fBx	= Cx;	//< the C point
			m_fBy	= Cy;
			// A B that repeated A gave BA no direction; A to C gives it one.
			if( m_fLengthBA == 0)
			{
				m_fBAx	= -CBx;
				m_fBAy	= -CBy;
				m_fLengthBA	= fLengthCB;
			}
		}
		m_ulNumFPoints++;
	}
	else
		throw new IndexOutOfBoundsException( "Call startPoint() before addPoint().");
}

public void endPoint( int x, int y)
{
	if( m_ulNumIPoints > 0)
	{
		// A start followed directly by an end takes the count-1 branch here, so both points are
		// kept.
		addPoint( x, y);
		end();
	}
	else
		throw new IndexOutOfBoundsException( "Call startPoint() before endPoint().");
}

public void	endPoint( float x, float y)
{
	if( m_ulNumFPoints > 0)
	{
		addPoint( x, y);
		end();
	}
	else
		throw new IndexOutOfBoundsException( "Call startPoint() before endPoint().");
}

/**
 * B is only written to the list here or when a later point shows it is a corner. Zeroing the
 * counters makes addPoint() throw until the next startPoint(). An int stroke wins if both counters
 * are set.
 */
public void end()
{
	if( m_ulNumIPoints > 0)
		m_ptList.add( new Point( m_iBx, m_iBy));
	else if( m_ulNumFPoints > 0)
		m_ptList.add( new Point2D.Float( m_fBx, m_fBy));
	else
		throw new IndexOutOfBoundsException( "Call startPoint() before end().");

	m_ulNumIPoints = 0;
	m_ulNumFPoints = 0;
}

/** clear() removes all points from the internal point list
 *  and resets the point counters.
 */
public void clear()
{
	super.clear();
	m_ulNumIPoints = 0;
	m_ulNumFPoints = 0;
}

}
