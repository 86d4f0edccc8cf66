/*
 * Receives NotebookModelEvent notifications through one method for each of that event's five type
 * codes: page added, removed or reordered, and attachment added or removed.
 */
package com.norletor.jnotebook.model.event;

import java.util.EventListener;

public interface NotebookModelListener extends EventListener {
    public void pageAdded(NotebookModelEvent event);
    
    public void pageRemoved(NotebookModelEvent event);

    public void pageOrderChanged(NotebookModelEvent event);
    
    public void fileAttachmentAdded(NotebookModelEvent event);
    
    public void fileAttachmentRemoved(NotebookModelEvent event);    
}
