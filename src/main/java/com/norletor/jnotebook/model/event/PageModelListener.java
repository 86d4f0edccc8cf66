/*
 * Page property changes arrive through the inherited propertyChange, and object additions and
 * removals through the two methods here.
 */
package com.norletor.jnotebook.model.event;

import java.beans.PropertyChangeListener;

public interface PageModelListener extends PropertyChangeListener {
    
    public void objectAdded(PageModelEvent event);
    
    public void objectRemoved(PageModelEvent event);

}
