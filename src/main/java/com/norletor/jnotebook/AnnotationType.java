/*
 * Wraps an integer annotation kind code and rejects unsupported codes when the object is built, so
 * each query method only has to compare the stored code against one constant.
 */
package com.norletor.jnotebook;

public class AnnotationType
{
    public final static int ANNTYPE_RECTANGLE = 0;
    public final static int ANNTYPE_ELLIPSE   = 1;
    public final static int ANNTYPE_LINE      = 2;
    public final static int ANNTYPE_FREEHAND  = 3;
    public final static int ANNTYPE_TEXT      = 4;
    /**
     * Code 5 has no constant, and the constructor rejects it even though it lies inside the 0 to 7
     * range.
     */
    public final static int ANNTYPE_DIBOBJECT = 6;
    public final static int ANNTYPE_GROUP     = 7;
    
    /**
     * Assigned only in the constructor, so every is-method gives the same answer for the object's
     * whole lifetime.
     */
    private int m_iType;
    
    public AnnotationType(int iType)
    throws
        Exception
    {
        // Accepts 0 through 7 except 5. For example, 6 is stored, while 5 or 8 throws a checked
        // Exception that callers must handle.
        if(iType < ANNTYPE_RECTANGLE || iType > ANNTYPE_GROUP || iType == 5)
        {
            throw new Exception("invalid annotation type specified, should be between 0 and 7, except 5");
        }
        m_iType = iType;
    }
    
    public boolean isRectangle()
    {
        if(m_iType == ANNTYPE_RECTANGLE)
        {
            return true;
        }
        return false;        
    }

    public boolean isEllipse()
    {
        if(m_iType == ANNTYPE_ELLIPSE)
        {
            return true;
        }
        return false;        
    }

    public boolean isLine()
    {
        if(m_iType == ANNTYPE_LINE)
        {
            return true;
        }
        return false;        
    }

    public boolean isFreehand()
    {
        if(m_iType == ANNTYPE_FREEHAND)
        {
            return true;
        }
        return false;        
    }

    public boolean isText()
    {
        if(m_iType == ANNTYPE_TEXT)
        {
            return true;
        }
        return false;        
    }

    public boolean isDIBObject()
    {
        if(m_iType == ANNTYPE_DIBOBJECT)
        {
            return true;
        }
        return false;        
    }

    public boolean isGroup()
    {
        if(m_iType == ANNTYPE_GROUP)
        {
            return true;
        }
        return false;        
    }
}
