/*
 * Lets an object report and change its layer and its position inside that layer.
 */
package com.norletor.jnotebook.util;

public interface NotebookLayeredObjectIntf {
   
    public void setLayer(int layer);

    public int getLayer();

    public void setLayerPosition(int layerPosition);

    public int getLayerPosition();
    
}
