/*
 * Orders layered notebook objects by their layer position, ascending unless it is set to
 * descending.
 */
package com.norletor.jnotebook.util;

import java.util.Comparator;

public class LayerPositionComparator implements Comparator {
    public static final int SORT_TYPE_ASCENDING  = 0;
    public static final int SORT_TYPE_DESCENDING = 1;

    private int m_sortType = SORT_TYPE_ASCENDING;

    public LayerPositionComparator() {
    }

    public LayerPositionComparator(int sortType) {
        setSortType(sortType);
    }

    /**
     * Any value other than the two constants is ignored and the previous order is kept, so an
     * invalid value leaves the default ascending order in place.
     */
    public void setSortType(int sortType) {
        if (sortType == SORT_TYPE_ASCENDING || sortType == SORT_TYPE_DESCENDING) {
            this.m_sortType = sortType;
        }
    }

    public int getSortType() {
        return this.m_sortType;
    }

    /* Compare based on layer position. */
    public int compare(Object arg0, Object arg1) throws ClassCastException {
        // If either argument is not a NotebookLayeredObjectIntf, both positions stay -1 and the
        // pair compares equal. Example: positions 2 and 5 give -1 when ascending and 1 when
        // descending. Comparing with < and > avoids the overflow that subtracting the positions
        // could cause.
        int pos0 = -1;
        int pos1 = -1;
        if ((arg0 instanceof NotebookLayeredObjectIntf) && (arg1 instanceof NotebookLayeredObjectIntf)) {
            pos0 = ((NotebookLayeredObjectIntf) arg0).getLayerPosition();
            pos1 = ((NotebookLayeredObjectIntf) arg1).getLayerPosition();
        }
        if (m_sortType == SORT_TYPE_DESCENDING) {
            if (pos0 < pos1)
                return 1;
            else if (pos0 > pos1)
                return -1;
        } else {
            if (pos0 < pos1)
                return -1;
            else if (pos0 > pos1)
                return 1;
        }
        return 0;
    }
}
