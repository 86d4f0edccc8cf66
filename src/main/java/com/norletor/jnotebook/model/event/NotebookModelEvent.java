/*
 * Carries one change to a notebook: the notebook is the event source, and either a page or a file
 * attachment is paired with an integer type saying which of five changes happened. Pages and
 * attachments have separate constructors, so whichever one is not used stays null. The old and new
 * indices start at 0 and change only through their setters after construction.
 */
package com.norletor.jnotebook.model.event;

import com.norletor.jnotebook.model.FileAttachment;
import com.norletor.jnotebook.model.NotebookModel;
import com.norletor.jnotebook.model.PageModel;

import java.util.EventObject;

public class NotebookModelEvent extends EventObject {
    /**
     * Type codes stored in m_type: 0 to 2 concern pages and 3 to 4 concern attachments. No code
     * here checks that a type matches the constructor that was used.
     */
    public static final int PAGE_MODEL_ADDED         = 0;
    public static final int PAGE_MODEL_REMOVED       = 1;
    public static final int PAGE_ORDER_CHANGED       = 2;

    public static final int FILE_ATTACHMENT_ADDED    = 3;
    public static final int FILE_ATTACHMENT_REMOVED  = 4;
    

    // the page model that has changed
    private PageModel m_pageModel;
    
    // the file attachment that has changed
    private FileAttachment m_fileAttachment;

    // the event type (one of the above ints)
    private int        m_type;
    
    // the page's index before and after the change
    private int        m_oldIndex;
    
    private int        m_newIndex;
    
    
    /**
     * Both constructors take a model, an object and an int, so a call that passes a bare null as
     * the second argument is ambiguous and will not compile; cast it to PageModel or
     * FileAttachment.
     */
    public NotebookModelEvent(NotebookModel model, PageModel pageModel, int type) {
        super(model);
        
        m_pageModel = pageModel;
        m_type = type;
    }
    
    public NotebookModelEvent(NotebookModel model, FileAttachment attachment, int type) {
        super(model);
        
        m_fileAttachment = attachment;
        m_type = type;
    }


    public PageModel getPageModel() {
        return m_pageModel;
    }

    public void setPageModel(PageModel pageModel) {
        this.m_pageModel = pageModel;
    }
    
    public FileAttachment getFileAttachment() {
        return m_fileAttachment;
    }
    
    public void setFileAttachment(FileAttachment fileAttachment) {
        m_fileAttachment = fileAttachment;
    }

    public int getType() {
        return m_type;
    }

    public void setType(int type) {
        this.m_type = type;
    }

    public int getOldIndex() {
        return m_oldIndex;
    }

    public void setOldIndex(int oldIndex) {
        this.m_oldIndex = oldIndex;
    }

    public int getNewIndex() {
        return m_newIndex;
    }

    public void setNewIndex(int newIndex) {
        this.m_newIndex = newIndex;
    }
}
