/*
 * Describes a change to one page: an object added, an object removed, or a page property changed.
 * It is built as a PropertyChangeEvent so it can also reach plain property listeners.
 */
package com.norletor.jnotebook.model.event;

import com.norletor.jnotebook.model.NotebookObjectModel;
import com.norletor.jnotebook.model.PageModel;

import java.beans.PropertyChangeEvent;

public class PageModelEvent extends PropertyChangeEvent {

    public static final int OBJECT_MODEL_ADDED     = 0;
    public static final int OBJECT_MODEL_REMOVED   = 1;
    public static final int PAGE_PROPERTY_CHANGED  = 2;

    public PageModel         m_pageModel;
    public NotebookObjectModel m_objectModel;
    public int               m_type;

    /**
     * Used for object additions and removals. The property name and both values are null, so
     * receivers should tell the change apart by getType rather than by getPropertyName.
     */
    public PageModelEvent(PageModel pageModel,NotebookObjectModel objectModel,int type) {
        super(pageModel, null, null, null);
        this.m_pageModel = pageModel;
        this.m_objectModel = objectModel;
        this.m_type = type;
    }

    /**
     * Always tags the event PAGE_PROPERTY_CHANGED and leaves the object model null.
     */
    public PageModelEvent(PageModel pageModel, String propName,Object oldVal, Object newVal) {
        super(pageModel, propName, oldVal, newVal);
        this.m_pageModel = pageModel;
        this.m_type = PAGE_PROPERTY_CHANGED;
    }

    public PageModel getPageModel() {
        return this.m_pageModel;
    }

    public void setObjectModel(NotebookObjectModel objectModel) {
        this.m_objectModel = objectModel;
    }

    public NotebookObjectModel getObjectModel() {
        return this.m_objectModel;
    }

    public int getType() {
        return this.m_type;
    }

    public void setType(int type) {
        this.m_type = type;
    }
}
