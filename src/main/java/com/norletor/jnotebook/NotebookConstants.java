package com.norletor.jnotebook;

import javax.swing.JOptionPane;

/**
 * Contains all global constants used in the notebook.
 */
public class NotebookConstants
{
    /**
     * Read together as revision 1.3.
     */
    public final static int MAJOR_REVISION = 1;
    public final static int MINOR_REVISION = 3; 

    /** Build number placeholder. */
    public final static String BUILD_NUMBER = "_BuildNumber";
    /** Build date placeholder. */
    public final static String BUILD_DATE = "_BuildDate";

    /**
     * These are all upper case, so a command set with different case would not equal them.
     */
    public final static String COMMAND_OK     = "OK";
    public final static String COMMAND_CANCEL = "CANCEL";
    public final static String COMMAND_RESET  = "RESET";

    /** Main notebook file extension. */
    public final static String FILE_EXTENSION = "xbk";
    /** Old main notebook file extension. */
    public final static String FILE_EXTENSION_OLD = "nbk";
    /** Template file extension. */
    public final static String TEMPLATE_FILE_EXTENSION = "xbt";
    /** Notebook collection file extension. */
    public final static String FILE_EXTENSION_COLLECTION = "xbc";

    public final static String LINK_IMAGE_BASE64_DATA = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAMAAAAoLQ9TAAADAFBMVEUAAACAAIAAAIAAgIAAgACAgACAAADAwMDA3MCmyvCAgID/AP8AAP8A//8A/wD//wD/AAD/////+/CgoKT/8NT/4rH/1I7/xmv/uEj/qiX/qgDckgC5egCWYgBzSgBQMgD/49T/x7H/q47/j2v/c0j/VyX/VQDcSQC5PQCWMQBzJQBQGQD/1NT/sbH/jo7/a2v/SEj/JSX/AADcAAC5AACWAABzAABQAAD/1OP/scf/jqv/a4//SHP/JVf/AFXcAEm5AD2WADFzACVQABn/1PD/seL/jtT/a8b/SLj/Jar/AKrcAJK5AHqWAGJzAEpQADL/1P//sf//jv//a///SP//Jf//AP/cANy5ALmWAJZzAHNQAFDw1P/isf/Ujv/Ga/+4SP+qJf+qAP+SANx6ALliAJZKAHMyAFDj1P/Hsf+rjv+Pa/9zSP9XJf9VAP9JANw9ALkxAJYlAHMZAFDU1P+xsf+Ojv9ra/9ISP8lJf8AAP8AANwAALkAAJYAAHMAAFDU4/+xx/+Oq/9rj/9Ic/8lV/8AVf8ASdwAPbkAMZYAJXMAGVDU8P+x4v+O1P9rxv9IuP8lqv8Aqv8AktwAerkAYpYASnMAMlDU//+x//+O//9r//9I//8l//8A//8A3NwAubkAlpYAc3MAUFDU//Cx/+KO/9Rr/8ZI/7gl/6oA/6oA3JIAuXoAlmIAc0oAUDLU/+Ox/8eO/6tr/49I/3Ml/1cA/1UA3EkAuT0AljEAcyUAUBnU/9Sx/7GO/45r/2tI/0gl/yUA/wAA3AAAuQAAlgAAcwAAUADj/9TH/7Gr/46P/2tz/0hX/yVV/wBJ3AA9uQAxlgAlcwAZUADw/9Ti/7HU/47G/2u4/0iq/yWq/wCS3AB6uQBilgBKcwAyUAD//9T//7H//47//2v//0j//yX//wDc3AC5uQCWlgBzcwBQUADy8vLm5uba2trOzs7CwsK2traqqqqenp6SkpKGhoZ6enpubm5iYmJWVlZKSko+Pj4yMjImJiYaGhoODg5bPHH3AAAASUlEQVR42n2NOw4AIAhDq9HNpfc/JAdw8U9Eo12gLy24BKuAaHz2uBJdMgYBr9vUqvAEV0IOUD25AelHqECmIT5v3yDYQgPZJgoFzAeVpPhJrAAAAABJRU5ErkJggg==";

    /** The supported notebook views. */
    public final static int NORMAL_VIEW = 0;
    /**
     * The views run from 0 to 2, with NORMAL_VIEW as 0.
     */
    public final static int PAGE_SORTER_VIEW = 1;
    public final static int FULL_SCREEN_VIEW = 2;

    /**
     * The notebook supported tools
     */
    public final static int TOOL_NONE = 0;
    public final static int TOOL_SELECTION = 1;
    public final static int TOOL_TEXT = 2;
    public final static int TOOL_PEN = 3;
    public final static int TOOL_HIGHLIGHTER = 4;
    public final static int TOOL_ERASER = 5;
    public final static int TOOL_ELLIPSE = 6;
    public final static int TOOL_RECTANGLE = 7;
    public final static int TOOL_LINE = 8;
    public final static int TOOL_IMAGE = 9;
    public final static int TOOL_SHAPE = 10;
    /**
     * TOOL_MIN and TOOL_MAX span 0 to 10, which is eleven codes. A tool added after TOOL_SHAPE
     * needs TOOL_MAX moved with it.
     */
    public final static int TOOL_MIN = TOOL_NONE;
    public final static int TOOL_MAX = TOOL_SHAPE;

    /**
     * The return values of the file save prompt.
     */
    public final static int FILE_SAVE_PROMPT_YES = JOptionPane.YES_OPTION;
    /**
     * These alias JOptionPane's option codes, so a JOptionPane result can be compared to them
     * directly.
     */
    public final static int FILE_SAVE_PROMPT_NO = JOptionPane.NO_OPTION;
    public final static int FILE_SAVE_PROMPT_CANCEL = JOptionPane.CANCEL_OPTION;

    /**
     * Filetypes that we know to be supported
     */
    public static final int FILE_TYPE_XBK = 0;
    /**
     * Nothing here ties these codes to the extension strings above, so the two must be kept in
     * step by hand.
     */
    public static final int FILE_TYPE_PDF = 1;
    public static final int FILE_TYPE_XBT = 2;
    public static final int FILE_TYPE_XBC = 3;

    /**
     * Defined as FILE_TYPE_XBK rather than 0, so the default stays valid if the codes are
     * renumbered.
     */
    public final static int DEFAULT_FILE_TYPE = FILE_TYPE_XBK;

    /**
     * Transparency settings
     */
    public final static int NOT_TRANSPARENT = 0;
    /**
     * These levels are ordinal codes, not percentages. FIFTY_TRANSPARENT is 2, not 50.
     */
    public final static int TWENTY_FIVE_TRANSPARENT = 1;
    public final static int FIFTY_TRANSPARENT = 2;
    public final static int SEVENTY_FIVE_TRANSPARENT = 3;
    public final static int NINETY_TRANSPARENT = 4;

    /**
     * Where the HTML based help can be found in the application that launched
     * Notebook.
     */
    public final static String WEB_HELP_PATH = "/Help/Notebook%20WebHelp/notebook.htm";

    /**
     * Where the Tutorial help can be found in the container application
     */
    public final static String WEB_TUTORIAL_PATH = "/Help/Tutorials/Notebook/Notebook-Tutorial.htm";

    /**
     * Factor applied to image memory estimates to adjust for the average
     * overhead, giving a more realistic (though still estimated) value.
     */
    public final static double IMAGE_OVERHEAD_CONSTANT = 1.18;

    /**
     * Used for overall memory management of an individual page.
     */
    public final static long MAX_MEMORY = 128 * 1024;

    /** Used for memory management of images on an individual page */
    public final static long MAX_MEMORY_FOR_IMAGES = 90 * 1024;

    /** Used for determining memory usage for shapes on a page */
    public final static long MAX_MEMORY_FOR_ONE_PAGE = 72 * 1024;
}
