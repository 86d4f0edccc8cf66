package com.norletor.jnotebook;

import com.norletor.util.OSXPlistUtil;
import com.norletor.util.SystemProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Contains all global default values used in the notebook.
 */
public class NotebookDefaults
{
    /**
     * Not final because the static block picks its value. Unlike the other fields, it can be
     * reassigned at run time.
     */
    public static Font DEFAULT_FONT;
    static
    {
        // Times New Roman is used on Mac and Windows only. Elsewhere the logical Serif font lets
        // Java pick an installed face. The size is 32 either way.
        if (SystemProperties.isMac() || SystemProperties.isWindows())
            DEFAULT_FONT = new Font("Times New Roman", Font.PLAIN, 32);
        else
            DEFAULT_FONT = new Font("Serif", Font.PLAIN, 32);
    }
    public final static Font DEFAULT_DIALOG_FONT = new Font("SansSerif", Font.PLAIN, 11);

    public final static Color DEFAULT_COLOR = Color.black;
    /**
     * This is null, so any code reading the default fill must cope with having no colour.
     */
    public final static Color DEFAULT_FILL_COLOR = null;
    public final static Color DEFAULT_PAGE_BGCOLOR = Color.white;
    public final static float DEFAULT_LINE_WIDTH = 3.0f;

    public final static float DEFAULT_HIGHLIGHT_OPACITY = .50f;
    public final static float DEFAULT_OPACITY = 1.0f;
    public final static Color DEFAULT_HIGHLIGHT_COLOR = new Color(255, 255, 0);
    public final static float DEFAULT_HIGHLIGHT_WIDTH = 8.0f;

    /**
     * Dimension is mutable and these instances are shared. Changing width or height on one alters
     * that default for every user.
     */
    public final static Dimension DEFAULT_ERASER_SIZE = new Dimension(50, 50);
    public final static boolean IS_CIRCULAR_ERASER_DEFAULT = true;

    public final static Dimension DEFAULT_WINDOW_SIZE = new Dimension(640, 480);
    
    /** Smallest allowed window size. */
    public final static Dimension MINIMUM_WINDOW_SIZE = new Dimension(200, 200);
    
    /** Default width and height for NotebookObject (as if it was created in AWT space). */
    public final static Dimension DEFAULT_NOTEBOOK_OBJECT_SIZE = new Dimension(50, 50);
    public final static Dimension DEFAULT_PAGE_SIZE = new Dimension(800, 600);
    /**
     * This is the same Dimension instance as DEFAULT_PAGE_SIZE. The minimum page is the default
     * 800 x 600, and a change to one shows in the other.
     */
    public final static Dimension MINIMUM_PAGE_SIZE = DEFAULT_PAGE_SIZE;
    /**
     * 120 x 90 keeps the 4:3 shape of the 800 x 600 page, with each side 0.15 of the page.
     */
    public final static Dimension DEFAULT_SLIDE_SIZE = new Dimension(120, 90);
    public final static Dimension DEFAULT_EDITTOOLBAR_SIZE = new Dimension(50, 27);
    public final static Dimension DEFAULT_DRAWTOOLBAR_SIZE = new Dimension(50, 27);
    public final static Dimension DEFAULT_EDIT_PANEL_SIZE = new Dimension(50, 27);
    public final static Dimension DEFAULT_BOTH_PANEL_SIZE = new Dimension(50, 53);
    public final static Dimension DEFAULT_DRAWTOOLBAR_BUTTON_SIZE = new Dimension(23, 23);
    public final static Dimension SHAPES_DRAWTOOLBAR_BUTTON_SIZE = new Dimension(64, 23);
    public final static Dimension SHAPES_MENU_ITEM_ICON_SIZE = new Dimension(20, 20);
    
    public final static Font DEFAULT_PAGE_FOOTER_FONT = new Font("SansSerif", Font.PLAIN, 16);

    /**
     * How close the cursor has to be to a PageObject's border to be
     * considered a hit.
     */
    public final static float SELECTION_HIT_FACTOR = 10.0f;

    /**
     * So something that needs a default x, y, w, h can use one consistently.
     * These are in PageObject space, so they don't really represent pixels (as
     * it appears in AWT space).
     */
    public final static int DEFAULT_X = 0;
    public final static int DEFAULT_Y = 0;
    /**
     * Matches MINIMUM_WRAPPER_WIDTH and MINIMUM_WRAPPER_HEIGHT of 10, so an object of default size
     * just meets the wrapper minimum.
     */
    public final static int DEFAULT_WIDTH = 10;
    public final static int DEFAULT_HEIGHT = 10;

    /**
     * Scroll bar "fudge factor" to compensate for differences under different look and feels
     */
    public final static int DEFAULT_SCROLLBAR_FUDGE_FACTOR = 4;
    public final static int MAC_OS_X_SCROLLBAR_FUDGE_FACTOR = 10;
    

    /**
     * The minimum width/height of a wrapper (in PageObject space).
     */
    public final static int MINIMUM_WRAPPER_WIDTH = 10;
    public final static int MINIMUM_WRAPPER_HEIGHT = 10;
    public final static int DEFAULT_WRAPPER_HANDLE_WIDTH = 9;
    public final static int DEFAULT_WRAPPER_HANDLE_HEIGHT = 9;
    public final static int DEFAULT_LINK_BUTTON_WIDTH = 16;
    public final static int DEFAULT_LINK_BUTTON_HEIGHT = 16;
    public final static int DEFAULT_TEXT_RECOGNITION_WRAPPER_HANDLE_WIDTH = 20;
    public final static int DEFAULT_TEXT_RECOGNITION_WRAPPER_HANDLE_HEIGHT = 20;

    /** The preferred size for the Templates dialog */
    public final static Dimension DEFAULT_TEMPLATE_DIALOG_SIZE = new Dimension(500, 400);

    /**
     * The default template directories.
     */
    public static final String DEFAULT_TEMPLATE_DIR_UNIX = "/usr/share/SMART Board Software/Templates/";
    public static final String DEFAULT_TEMPLATE_DIR_WINDOWS = "/Program Files/SMART Board Software/Templates/";

    /**
     * Evaluated once when the class loads, on every platform and not only on Mac. The three Mac
     * paths share this install directory.
     */
    public static final String DEFAULT_TEMPLATE_DIR_MAC = OSXPlistUtil.getSMARTBoardInstallDir()
                                                        + "/Templates/";

    public static final String DEFAULT_COLLECTION_DIR_MAC = OSXPlistUtil.getSMARTBoardInstallDir()
                                                          + "/Collections/";

    public static final String DEFAULT_CLIPART_DIR_MAC = OSXPlistUtil.getSMARTBoardInstallDir()
                                                       + "/Clipart/";

    /** Default name of new template exported from notebook */
    public static final String DEFAULT_SAVE_AS_TEMPLATE_FILENAME = "Template1.xbt";

    /**
     * Threshold of difference in rotation angles (in radians) of selected
     * objects in a group.
     */
    public static final float GROUP_ROTATION_DIFFERENCE_THRESHOLD = 0.001f;
}
