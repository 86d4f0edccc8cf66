package com.norletor.util.geom;

import java.util.ArrayList;

/** The PointSink interface defines the methods that
 *  an object should have in order to receive a list
 *  of points.
 */
public interface PointSinkIntf
{
/**
 * A stroke is fed as one startPoint(), any number of addPoint() calls, then one endPoint(), using
 * either all int or all float overloads.
 */
public void startPoint( int x, int y);
public void startPoint( float x, float y);
public void addPoint( int x, int y);
public void addPoint( float x, float y);
public void endPoint( int x, int y);
public void endPoint( float x, float y);

/** Prepare the object for processing an entirely new set of points.
 */
public void clear();

/** Get a reference to the processed list of points.
 *  Used together with clear() above, addPoint(), startPoint(),
 *  and endPoint() provides a useful reusable filtering object.
 */
public ArrayList getPoints();

}
