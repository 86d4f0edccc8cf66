/*
 * Supplies the English resources of the notebook application as a ResourceBundle whose lookups all
 * go through one Hashtable, filled once by the constructor. Construction first copies every
 * key/value row of the string table into that map. It then adds icons and images read from the
 * classpath under the images folder, the custom cursors when the platform reports a usable cursor
 * size, and the license text when it can be read. After that, no method here writes the map:
 * handleGetObject answers single lookups and getKeys enumerates the keys. The stored values mix
 * String, ImageIcon, Image and Cursor, so a caller must cast what getObject returns to the type
 * stored under its key.
 */
package com.norletor.jnotebook.resources;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * The _en suffix follows the class naming that ResourceBundle.getBundle uses to pick a bundle for
 * the English language. Because the class extends ResourceBundle directly rather than
 * ListResourceBundle, it must answer handleGetObject and getKeys itself, and does so from
 * m_resourceTable.
 */
public class NotebookResourceBundle_en extends ResourceBundle
{
    /**
     * Folder prefix joined to every image file name below. Class-loader resource paths are
     * relative to the classpath root and take no leading slash, so IMAGE_DIR plus CUT_ICON_FILE
     * resolves to the resource images/cut.gif.
     */
    private static final String IMAGE_DIR = "images/"; //NOI18N

    /**
     * Each of these constants is only a bare file name. It becomes a resource path once
     * constructResourceTable prepends IMAGE_DIR, so renaming an image file means changing just its
     * constant here.
     */
    private static final String NEW_DOCUMENT_ICON_FILE = "new_document.gif"; //NOI18N
    private static final String OPEN_ICON_FILE = "small_open.gif"; //NOI18N
    private static final String SMALL_SAVE_ICON_FILE = "small_save.gif"; //NOI18N
    private static final String SMALL_PRINT_ICON_FILE = "small_print.gif"; //NOI18N
    private static final String CUT_ICON_FILE = "cut.gif"; //NOI18N
    private static final String COPY_ICON_FILE = "copy.gif"; //NOI18N
    private static final String PASTE_ICON_FILE = "paste.gif"; //NOI18N
    private static final String SMALL_UNDO_ICON_FILE = "small_undo.gif"; //NOI18N
    /**
     * This constant names the small variant of the redo image, while UNDO_ICON_FILE names the
     * full-size undo image. The RedoActionIcon key therefore gets the small file, and there is no
     * separate small redo key.
     */
    private static final String REDO_ICON_FILE = "small_redo.gif"; //NOI18N
    /**
     * This file name and the next one are also used by MINI_PREV_PAGE_ICON_FILE and
     * MINI_NEXT_PAGE_ICON_FILE. The Small and Mini page icons therefore read the same file into
     * separate ImageIcon objects.
     */
    private static final String SMALL_PREVIOUS_PAGE_ICON_FILE = "small_previous_page.gif"; //NOI18N
    private static final String SMALL_NEXT_PAGE_ICON_FILE = "small_next_page.gif"; //NOI18N
    private static final String SMALL_DELETE_ICON_FILE = "small_delete.gif"; //NOI18N
    private static final String DELETE_PAGE_ICON_FILE = "delete_page.gif"; //NOI18N
    private static final String SMALL_DELETE_PAGE_ICON_FILE = "small_delete_page.gif"; //NOI18N
    private static final String GALLERY_ICON_FILE = "gallery.gif"; //NOI18N
    private static final String SMALL_NEW_PAGE_ICON_FILE = "small_new_page.gif"; //NOI18N
    private static final String FILE_OPEN_ICON_FILE = "open.gif"; //NOI18N
    private static final String NEW_PAGE_ICON_FILE = "new_page.gif"; //NOI18N
    private static final String INSERT_TEMPLATE_ICON_FILE = "small_insert_template.gif"; //NOI18N
    /**
     * Names the same image file as OPEN_ICON_FILE. The two constants are independent, so either
     * one can be pointed at a different file without touching the other.
     */
    private static final String SELECT_TEMPLATE_ICON_FILE = "small_open.gif"; //NOI18N
    private static final String NEXT_PAGE_ICON_FILE = "next_page.gif"; //NOI18N
    private static final String PREV_PAGE_ICON_FILE = "back_page.gif"; //NOI18N
    /**
     * Pen, eraser and selection tools each have a full-size file and a small file, stored under
     * paired keys such as PenToolIcon and SmallPenToolIcon.
     */
    private static final String PEN_TOOL_ICON_FILE = "pen.gif"; //NOI18N
    private static final String SMALL_PEN_TOOL_ICON_FILE = "small_pen.gif"; //NOI18N
    private static final String ERASER_TOOL_ICON_FILE = "eraser.gif"; //NOI18N
    private static final String SMALL_ERASER_TOOL_ICON_FILE = "small_eraser.gif"; //NOI18N
    private static final String SELECTION_TOOL_ICON_FILE = "select.gif"; //NOI18N
    private static final String SMALL_SELECTION_TOOL_ICON_FILE = "small_select.gif"; //NOI18N
    private static final String DELETE_ICON_FILE = "delete.gif"; //NOI18N
    private static final String SAVE_ICON_FILE = "save.gif"; //NOI18N
    private static final String PRINT_ICON_FILE = "print.gif"; //NOI18N
    private static final String UNDO_ICON_FILE = "undo.gif";  //NOI18N
    /**
     * The highlighter, rectangle, ellipse, line and text tools each have a single file, and
     * constructResourceTable stores it only under the Small...ToolIcon keys. Looking up a
     * non-Small key for these tools finds nothing in this table.
     */
    private static final String HIGHLIGHTER_ICON_FILE = "highlighter.gif"; //NOI18N
    private static final String RECTANGLE_ICON_FILE = "rectangle.gif"; //NOI18N
    private static final String ELLIPSE_ICON_FILE = "ellipse.gif"; //NOI18N
    private static final String LINE_ICON_FILE = "line.gif"; //NOI18N
    private static final String TEXT_ICON_FILE = "text.gif"; //NOI18N
    /**
     * The formatting icons from here to UNDERLINE_ICON_FILE are each loaded once, as an ImageIcon
     * under an ...ActionIcon key.
     */
    private static final String COLOR_ICON_FILE = "colors.gif"; //NOI18N
    private static final String LINE_WIDTH_ICON_FILE = "line_width.gif"; //NOI18N
    private static final String FILL_ICON_FILE = "fill.gif"; //NOI18N
    private static final String FONT_ICON_FILE = "font.gif"; //NOI18N
    private static final String ITALICS_ICON_FILE = "italics.gif"; //NOI18N
    private static final String BOLD_ICON_FILE = "bold.gif"; //NOI18N
    private static final String UNDERLINE_ICON_FILE = "underline.gif"; //NOI18N

    /**
     * Each application icon file is loaded twice: once as an ImageIcon under
     * MainApplicationIcon128 or MainApplicationIcon64, and once as a plain Image under
     * MainApplicationIconImage128 or MainApplicationIconImage64. A caller must use the key that
     * matches the type it casts to.
     */
    private static final String APP_ICON_128_FILE = "SMART_Notebook_Icon_128.gif"; //NOI18N
    private static final String APP_ICON_64_FILE = "SMART_Notebook_Icon_64.gif"; //NOI18N

    /**
     * The splash image is a JPEG loaded through Toolkit.getImage, so the SplashScreenImage key
     * holds an Image, not an ImageIcon.
     */
    private static final String SPLASH_IMAGE_FILE = "notebook_splash.jpg"; //NOI18N

    /**
     * Page-navigation and view images for HTML export. All four are stored as ImageIcons under
     * keys ending in ImageIcon.
     */
    private static final String HTML_NEXT_PAGE_IMAGE_FILE = "html_next.gif"; //NOI18N
    private static final String HTML_PREV_PAGE_IMAGE_FILE = "html_back.gif"; //NOI18N
    private static final String HTML_NORMAL_VIEW_IMAGE_FILE = "html_normal.gif"; //NOI18N
    private static final String HTML_PAGE_SORTER_VIEW_IMAGE_FILE = "html_sorter.gif"; //NOI18N

    /**
     * These reuse the small page-navigation file names. MINI_NORMAL_VIEW_ICON_FILE has its own
     * file and is the only Mini entry with no Small counterpart.
     */
    private static final String MINI_NEXT_PAGE_ICON_FILE = "small_next_page.gif"; //NOI18N
    private static final String MINI_PREV_PAGE_ICON_FILE = "small_previous_page.gif"; //NOI18N
    private static final String MINI_NORMAL_VIEW_ICON_FILE = "to_small_screen.gif"; //NOI18N

    /**
     * Illustration for the export-as-images dialog, stored as an ImageIcon under
     * SaveAsImagesImage.
     */
    private static final String SAVE_AS_IMAGES_IMAGE_FILE = "saveAsImages.gif"; //NOI18N
    private static final String SAVE_AS_HTML_IMAGE_FILE = "standin.gif"; //NOI18N
    /**
     * The link image is loaded twice: as a Toolkit Image under LinkImage and as an ImageIcon under
     * LinkIcon. The two objects are independent.
     */
    private static final String LINK_IMAGE_FILE = "alias.gif"; //NOI18N
    /**
     * Stored as a Toolkit Image under TextRecognitionImage.
     */
    private static final String TEXT_RECOGNITION_IMAGE_FILE = "abc.gif"; //NOI18N
    /**
     * Stored as a Toolkit Image under WatermarkImage, not as an ImageIcon.
     */
    private static final String WATERMARK_IMAGE_FILE = "watermar.gif"; //NOI18N
    /**
     * The drag image is stored as a raw Image under DragCursorImage and is never made into a
     * Cursor here. It is loaded outside the cursor-size check, so that key exists even when custom
     * cursors are unavailable.
     */
    private static final String DRAG_CURSOR_IMAGE_FILE = "movingCursorSmall.gif"; //NOI18N
    /**
     * Each ..._CURSOR_NAME constant is used twice: as the table key that holds the Cursor, and as
     * the name passed to createCustomCursor. A lookup by this constant and the cursor's own name
     * therefore agree.
     */
    private static final String ROTATE_CURSOR_NAME = "RotateCursor"; //NOI18N
    private static final String ROTATE_CURSOR_IMAGE_FILE = "rotateCursor.gif"; //NOI18N
    /**
     * Pen, highlighter and eraser cursors get the bottom-left hotspot computed in
     * constructResourceTable. The point acting on the page is then near the image's lower-left
     * corner rather than its centre.
     */
    private static final String PEN_CURSOR_NAME = "PenCursor"; //NOI18N
    private static final String PEN_CURSOR_IMAGE_FILE = "penCursor.gif"; //NOI18N
    private static final String HILITE_CURSOR_NAME = "HiliteCursor"; //NOI18N
    private static final String HILITE_CURSOR_IMAGE_FILE = "hiliteCursor.gif"; //NOI18N
    private static final String ERASER_CURSOR_NAME = "EraserCursor"; //NOI18N
    private static final String ERASER_CURSOR_IMAGE_FILE = "eraserCursor.gif"; //NOI18N
    /**
     * Rectangle, ellipse, line, shape and rotate cursors get the centre hotspot, so the pointer
     * position is the middle of the cursor image.
     */
    private static final String RECTANGLE_CURSOR_NAME = "RectangleCursor"; //NOI18N
    private static final String RECTANGLE_CURSOR_IMAGE_FILE = "rectangleCursor.gif"; //NOI18N
    private static final String ELLIPSE_CURSOR_NAME = "EllipseCursor"; //NOI18N
    private static final String ELLIPSE_CURSOR_IMAGE_FILE = "ellipseCursor.gif"; //NOI18N
    private static final String LINE_CURSOR_NAME = "LineCursor"; //NOI18N
    private static final String LINE_CURSOR_IMAGE_FILE = "lineCursor.gif"; //NOI18N
    private static final String SHAPE_CURSOR_NAME = "ShapeCursor"; //NOI18N
    private static final String SHAPE_CURSOR_IMAGE_FILE = "shapeCursor.gif"; //NOI18N

    /**
     * Stored as a Toolkit Image under CloseButtonImage. Like the drag image, it is loaded even
     * when custom cursors are unsupported.
     */
    private static final String CLOSE_BUTTON_IMAGE_FILE = "closeButton.gif"; //NOI18N

    /**
     * Both view icons are stored as ImageIcons, under ScreenShadeActionIcon and
     * FullScreenViewActionIcon.
     */
    private static final String SCREEN_SHADE_ICON_FILE  = "windowShade.gif"; //NOI18N
    private static final String FULLSCREEN_VIEW_ICON_FILE = "fullscreen.gif"; //NOI18N

    /**
     * Stored as an ImageIcon, although its key is InkImage. Callers must cast the value to
     * ImageIcon, not Image.
     */
    private static final String INK_ICON_FILE = "inkIcon.gif"; //NOI18N

    /**
     * A PNG loaded through Toolkit.getImage and stored as a plain Image under InkOnImage.
     */
    private static final String INKION_IMAGE_FILE = "ink.png"; //NOI18N

    /**
     * A full class-loader path, not prefixed with IMAGE_DIR. The file is read as text at
     * construction, and LicenseText is added only if the read succeeds. The constant is public, so
     * other code can open the same resource directly.
     */
    public static final String LICENSE_FILE       = "com/norletor/jnotebook/resources/License.txt"; //NOI18N
    
    /**
     * Each row is a key/value pair, and constructResourceTable reads only column 0 (key) and
     * column 1 (value). Rows are copied in order with Hashtable.put, so a key that appears twice,
     * as ResetButton does, keeps the value of its last row. A value such as PageSorterStatus is a
     * MessageFormat pattern whose {0} and {1} placeholders callers fill in. Values that start or
     * end with spaces, such as some button labels, keep those spaces exactly.
     */
    private static final String[][] LOCALIZED_STRINGS = {
        {"DefaultDocumentName", "Untitled"}, //NOI18N


        {"AppName",                                     "Notebook Software"}, //NOI18N
        {"VersionNumber",                               "1.3"}, //NOI18N
        {"BuildNumber",                                 "6.0.0.20"}, //NOI18N
        {"RevisionInfo",                                ""}, //NOI18N
        {"CopyrightDate",                               "1995-2005"}, //NOI18N
        {"AppDescription",                              "Notebook software allows you to save notes written on a SMART Board interactive whiteboard "
                                                        + "or at your  desktop computer on a series of pages. You can import graphics, text and " 
                                                        + "clip art into your Notebook file. You can also export your Notebook file in HTML, PDF "
                                                        + "or image file formats.\n\nOrganize your ideas in Notebook software by dragging and "
                                                        + "dropping images and text, or by cutting and pasting information."}, //NOI18N
        { "IntellectualProperty",                       "Certain features of this software are the subject matter of U.S. Patent Nos. 5,448,263; "
                                                        + "6,141,000; 6,326,954 and 6,337,681. Canadian Patent No. 2,058,219. Other U.S., Canadian"
                                                        + " and foreign patents pending.\n\nPortions of this software are copyrighted by Intel Corporation.\n\niText Library Copyright \u00a9 1999-2004 by Alex Sample and Jordan Example.  All Rights Reserved.  Source code available at http://www.itext-home.example/iText/\n\nIf you have any questions about what constitutes legal use of this product, please consult the license agreement which came with your original software or contact SMART Technologies Inc."}, //NOI18N
        {"WatermarkMessage1",                           "Notebook software is licensed for use on products manufactured by SMART Technologies Inc."}, //NOI18N
        {"WatermarkMessage2",                           "Notebook software won't save this watermark with your file, nor " //NOI18N
                                                        + "will the watermark appear when you open your Notebook file " //NOI18N
                                                        + "on a computer connected to a SMART Board interactive whiteboard " //NOI18N
                                                        + "or Sympodium interactive lectern."}, //NOI18N


        {"SplashScreenStatus",                          "Loading..."}, //NOI18N
        {"SaveAsImagesDialogText",                      "Format:"}, //NOI18N
        {"ImageTypeBMP",                                "Windows Bitmap (*.bmp)"}, //NOI18N
        {"ImageTypeJPEG",                               "JPEG (*.jpg)"}, //NOI18N
        {"ImageTypeTIFF",                               "TIFF (*.tif)"}, //NOI18N
        {"ImageTypePNG",                                "Portable Network Graphics (*.png)"}, //NOI18N
        {"SaveAsImagesDialogTextTwo",                   "Destination folder:"}, //NOI18N
        {"SaveAsImagesDialogTextThree",                 "Enter a file name.  Notebook software saves each page with this file name followed by the Notebook page number."}, //NOI18N
        {"SaveAsImagesDialogTextFour",                  "Select an image resolution for each saved page.  Higher resolutions (larger images) provide more detail, but increase the file size."}, //NOI18N

        {"SaveAsImagesDialogLocationBorderTitle",       "Location"}, //NOI18N
        {"SaveAsImagesDialogResolutionBorderTitle",     "Size of page images"}, //NOI18N

        {"SaveAsImagesDialogFilenameLabel",             "File names:"}, //NOI18N
        {"SaveAsImagesDialogPathLabel",                 "Path:"}, //NOI18N
        {"SaveAsImagesDialogSubdirLabel",               "Subdirectory:"}, //NOI18N

        {"SaveAsImagesDialogResolutionPageSize",        "Actual Size"}, //NOI18N
        {"SaveAsImagesDialogResolutionScreenSize",      "Screen Size"}, //NOI18N

        {"SaveAsImagesDialogResolution1280x1024",       "1280 x 1024"}, //NOI18N
        {"SaveAsImagesDialogResolution1152x864",        "1152 x 864"}, //NOI18N
        {"SaveAsImagesDialogResolution1024x768",        "1024 x 768"}, //NOI18N
        {"SaveAsImagesDialogResolution800x600",         "800 x 600"}, //NOI18N
        {"SaveAsImagesDialogResolution640x480",         "640 x 480"}, //NOI18N
        {"SaveAsImagesDialogResolution400x300",         "400 x 300"}, //NOI18N
        {"SaveAsImagesDialogResolution200x150",         "200 x 150"}, //NOI18N
        

        {"SaveAsHTMLDialogText",                        "Saving this Notebook file as an HTML document will allow others " //NOI18N
                                                        + "to read the file contents with a Web browser.  You can also " //NOI18N
                                                        + "publish the converted Notebook file to the Internet by putting " //NOI18N
                                                        + "the HTML files on a Web server.\n\nSeveral files will be " //NOI18N
                                                        + "created for the contents of your Notebook file.  Please " //NOI18N
                                                        + "choose a local destination for the contents of the HTML " //NOI18N
                                                        + "document."}, //NOI18N
        {"SaveAsHTMLDialogTextTwo",                     "Specify a file name that will represent the main HTML page.  A " //NOI18N
                                                        + "subdirectory with the same name will be created to store the " //NOI18N
                                                        + "files for the HTML document."}, //NOI18N
        {"SaveAsHTMLDialogTextThree",                   "Choose a resolution size for the images of your Notebook pages " //NOI18N
                                                        + "from the list below.  A higher resolution results in larger " //NOI18N
                                                        + "images with more details but also increases file size."}, //NOI18N

        {"SaveAsHTMLDialogLocationBorderTitle",         "Location"}, //NOI18N
        {"SaveAsHTMLDialogResolutionBorderTitle",       "Size of page images"}, //NOI18N

        {"SaveAsHTMLDialogFilenameLabel",               "File name:"}, //NOI18N
        {"SaveAsHTMLDialogPathLabel",                   "Path:"}, //NOI18N
        {"SaveAsHTMLDialogSubdirLabel",                 "Subdirectory:"}, //NOI18N

        {"SaveAsHTMLDialogResolutionPageSize",          "Page Size (Eliminates distortion)"}, //NOI18N
        {"SaveAsHTMLDialogResolutionScreenSize",        "Size of Screen"}, //NOI18N

        {"SaveAsHTMLDialogResolution1280x1024",         "1280 x 1024"}, //NOI18N
        {"SaveAsHTMLDialogResolution1152x864",          "1152 x 864"}, //NOI18N
        {"SaveAsHTMLDialogResolution1024x768",          "1024 x 768"}, //NOI18N
        {"SaveAsHTMLDialogResolution800x600",           "800 x 600"}, //NOI18N
        {"SaveAsHTMLDialogResolution640x480",           "640 x 480"}, //NOI18N
        {"SaveAsHTMLDialogResolution400x300",           "400 x 300"}, //NOI18N
        {"SaveAsHTMLDialogResolution200x150",           "200 x 150"}, //NOI18N
        
        {"en_US",                                       "en_US"}, //NOI18N

        {"ColorChooserTitle",                           "Select Color"}, //NOI18N
        {"NoFillColorButton",                           "No Fill"}, //NOI18N
        {"MoreColorsButton",                            "More Colors..."}, //NOI18N

        {"PageSorterTitle",                             "Page Sorter"}, //NOI18N
        {"PageSorterStatus",                            "Page {0,number,integer} of {1,number,integer}"}, //NOI18N
        {"TemplatePageSorterTitle",                     "Templates"}, //NOI18N


        {"FontChooserTitle",                            "Select Font"}, //NOI18N
        {"FontChooserNameLabel",                        "Font:"}, //NOI18N
        {"FontChooserStyleLabel",                       "Font style:"}, //NOI18N
        {"FontChooserSizeLabel",                        "Size:"}, //NOI18N
        {"FontChooserPreviewString",                    "AaBbYyZz"}, //NOI18N


        {"FontStyleRegular",                            "Regular"}, //NOI18N
        {"FontStyleBold",                               "Bold"}, //NOI18N
        {"FontStyleItalic",                             "Italic"}, //NOI18N
        {"FontStyleBoldItalic",                         "Bold Italic"}, //NOI18N


        {"ErrorDialog",                                 "Error"}, //NOI18N


        {"ImageError",                                  "The image "}, //NOI18N
        {"ImageUnsup",                                  " could not be inserted because it's not a supported format."}, //NOI18N


        {"ImageLoadDialogTitle",                        "Image Load"}, //NOI18N
        {"ImageLoadDialogText",                         "        Loading image...        "}, //NOI18N

        {"WMFFileLoadDialogTitle",                      "WMF Load"}, //NOI18N
        {"WMFFileLoadDialogText",                       "         Loading WMF...         "}, //NOI18N

        {"NotebookFileLoadDialogTitle",                 "Notebook File Load"}, //NOI18N
        {"NotebookFileLoadDialogText",                  "      Loading Notebook file...      "}, //NOI18N

        {"MarkerFileLoadDialogTitle",                   "Capture File Load"}, //NOI18N
        {"MarkerFileLoadDialogText",                    "      Loading screen capture...      "}, //NOI18N
        
        {"DragDropLoaderDialogTitle",                   "Drag and Drop Load"}, //NOI18N
        {"DragDropLoaderDialogText",                    "    Loading drag and drop data...    "}, //NOI18N

        {"FileSaveDialogTitle",                         "File Save"}, //NOI18N
        {"FileSaveDialogText",                          "Saving file..."}, //NOI18N

        {"SaveAsDialogTitle",                           "Save As"}, //NOI18N
        {"SaveAsImagesDialogTitle",                     "Export as Images"}, //NOI18N
        {"SaveAsHTMLDialogTitle",                       "Export as HTML"}, //NOI18N

        {"ConfirmSaveDialogTitle",                      "Notebook Software"}, //NOI18N
        {"ConfirmSaveDialogText",                       "Save changes to "}, //NOI18N

        {"ConfirmSaveAsXBKDialogTitle",                 "Notebook Software"}, //NOI18N
        {"ConfirmSaveAsXBKDialogText",                  "You have chosen to export this Notebook file in a non-native " //NOI18N
                                                        + "format.\n\nSince Notebook software can only open files that " //NOI18N
                                                        + "were saved in XBK format,\nwould you like to save this " //NOI18N
                                                        + "document in XBK format before you export it?"}, //NOI18N

        {"ConfirmFileOverwriteDialogTitle",             "Save"}, //NOI18N
        {"ConfirmFileOverwriteDialogText",              "already exists.\nDo you want to replace it?"}, //NOI18N

        {"SaveAsHTMLConfirmFileOverwriteDialogTitle",   "Notebook Software"}, //NOI18N
        {"SaveAsHTMLConfirmFileOverwriteDialogText",    "The specified file already exists.  Do you want to replace it?"}, //NOI18N

        {"SaveAsHTMLConfirmDirectoryOverwriteDialogTitle","Notebook Software"}, //NOI18N
        {"SaveAsHTMLConfirmDirectoryOverwriteDialogText", "The specified folder already exists.  Do you want to overwrite the " //NOI18N
                                                          + "contents of the folder?"}, //NOI18N

        {"SaveAsHTMLFileOverwriteErrorDialogTitle",     "Notebook Software"}, //NOI18N
        {"SaveAsHTMLFileOverwriteErrorDialogText",      "A file already exists with the same name as the folder you are " //NOI18N
                                                        + "trying to create.  Please choose another name for your\nfolder."}, //NOI18N

        {"ReadOnlyFileDialogTitle",                     "Read-Only File"}, //NOI18N
        {"ReadOnlyFileDialogText",                      "is a read-only file.       \nSave as another file name or to another location."}, //NOI18N

        {"FileCreationSaveErrorDialogTitle",            "File Save Error"}, //NOI18N
        {"FileCreationSaveErrorDialogTextA",            "An error occurred while saving:\n"}, //NOI18N
        {"FileCreationSaveErrorDialogTextB",            "\n\nMake sure you are saving it to a folder that you're allowed " //NOI18N
                                                        + "to write to,\nand that there's enough space available on the " //NOI18N
                                                        + "hard drive."}, //NOI18N

        {"FileOpenErrorDialogTitle",                    "File Open Error"}, //NOI18N
        {"FileOpenErrorDialogText",                     "Cannot open file: "}, //NOI18N
        {"FileOpenErrorUnsupportedDialogText",          "Only Notebook files created on Macintosh can be opened.\n" //NOI18N
                                                        + "Cannot open file: "}, //NOI18N

        {"PrintErrorDialogText",                        "ERROR:"}, //NOI18N
        {"PrintErrorDialogTitle",                       "Printing Error"}, //NOI18N

        {"LoadErrorDialogTitle",                        "Load Error"}, //NOI18N
        {"SaveErrorDialogTitle",                        "Save Error"}, //NOI18N
        {"InvalidImage",                                "could not be opened. The image type is incompatible or the file is corrupt."}, //NOI18N
        {"InvalidFile",                                 "Notebook cannot open the specified file(s).\nNo supported file types were found."}, //NOI18N
        {"SVGLoadErrorDialogTitle",                     "Load SVG Error"}, //NOI18N
        

        {"LoadErrorCannotReadFileDialogText",           "Can't read the file"}, //NOI18N


        {"MarkerImportErrorDialogTitle",                "Import Screen Capture Error"}, //NOI18N
        {"MarkerImportErrorDialogText",                 "ERROR:"}, //NOI18N
        {"WMFImportErrorDialogTitle",                   "WMF Import Error"}, //NOI18N
        {"WMFImportErrorDialogText",                    "An error occurred while importing the WMF file."}, //NOI18N
        {"ScreenCaptureErrorDialogTitle",               "Screen Capture Error"}, //NOI18N
        {"ScreenCaptureErrorDialogText",                "An error occurred while loading the image from the screen capture."}, //NOI18N

        {"TextRecognitionCommandDescription",           "Text Recognition"}, //NOI18N
        {"TextRecognitionNoSuggestionsItem",            "(no suggestions)"}, //NOI18N
        {"TextRecognitionErrorDialogTitle",             "Handwriting Recognition"}, //NOI18N
        {"TextRecognitionErrorDialogText1",             "To use this feature, turn on Handwriting Recognition\n"  //NOI18N
                                                        + "in the Ink Preferences as shown here.\n \n"}, //NOI18N
        {"TextRecognitionErrorDialogText2",             " \nMake sure the \"Allow me to write anywhere\" option\n" //NOI18N
                                                        + "is unchecked.  Would you like Notebook Software\n" //NOI18N
                                                        + "to open the Ink Preferences for you now?\n"}, //NOI18N

        {"DirectoryCreateErrorDialogTitle",             "Notebook Software"}, //NOI18N
        {"DirectoryCreateErrorDialogText",              "Notebook software could not create the folder.  Check to see that the spelling\n" //NOI18N
                                                        + "is correct and the path is valid on the specified folder."}, //NOI18N

        {"InternalFileNotFoundErrorDialogTitle",        "Notebook Software"}, //NOI18N
        {"InternalFileNotFoundErrorDialogText",         "Notebook software could not find a file required to perform this function.\n" //NOI18N
                                                        + "Please reinstall Notebook software and if the problem persists contact SMART Technical Support."}, //NOI18N

        {"FileReadErrorDialogTitle",                    "Notebook Software"}, //NOI18N
        {"FileReadErrorDialogText",                     "An error occurred while reading from a file.  Check to make sure that there\n" //NOI18N
                                                        + "is enough memory available and that your hard drive or network drive is\n" //NOI18N
                                                        + "functioning properly."}, //NOI18N

        {"FileWriteErrorDialogTitle",                   "Notebook Software"}, //NOI18N
        {"FileWriteErrorDialogText",                    "An error occurred while writing to a file.  Check to make sure that a\n" //NOI18N
                                                        + "folder with the same name as the file being created doesn't already\n" //NOI18N
                                                        + "exist and that you have enough hard drive space available."}, //NOI18N


        {"BrowseFolderDialogTitle",                     "Browse for Folder"}, //NOI18N
        {"CreateFolderDialogTitle",                     "Notebook Software"}, //NOI18N
        {"CreateFolderDialogText",                      "The specified folder does not exist.  Create a new folder?"}, //NOI18N

        {"UnsupportedFileFormatErrorMessage",           "Notebook software is unable to open this file because it is not " //NOI18N
                                                        + "in a supported file format."}, //NOI18N

        {"FileNotFoundErrorMessage",                    "Notebook software was unable to find the file."}, //NOI18N


        {"InsertLinkDialogTitle",                       "Insert Link"}, //NOI18N
        {"InsertLinkDialogText",                        "Enter Web page address:"}, //NOI18N
        {"LinkWarningTitle",                            "Link Warning"}, //NOI18N
        {"TooManyObjectsForLinkText",                   "You can only add a link to one object at a time.\n" //NOI18N
                                                        + "Return to Notebook software and select only one object."}, //NOI18N
        {"NotEnoughObjectsForLinkText",                 "Links must be associated with an object.\n" //NOI18N
                                                        + "Return to your Notebook file and select an object."}, //NOI18N
        {"NoURLEnteredText",                            "You haven't entered a target for the link."}, //NOI18N
        {"InvalidURLText",                              "is not a valid URL.\n"}, //NOI18N
        {"NoSuchFileText",                              "does not exist.\nPlease enter another file name or use the Browse\n" //NOI18N
                                                        + "button to navigate to your file."}, //NOI18N
        {"BrokenLinkText",                              "does not exist.\nYou can edit this link from the Insert menu."}, //NOI18N
        {"LinkToTextField",                             "Link to: "}, //NOI18N
        {"LinkTypeTextField",                           "Link Type"}, //NOI18N


        {"ClipartStartingTitle",                        "SMART Clip Art"}, //NOI18N
        {"ClipartStartingText",                         "SMART Clip Art is loading."}, //NOI18N

        {"ChooseApplicationDialogTitle",                "Choose an application to open the file: "}, //NOI18N
        {"NoDefaultAppDialogTitle",                     "There is no default application specified to open the file:\n"}, //NOI18N
        {"NoDefaultAppDialogText",                      "Cannot Open File"}, //NOI18N


        {"OKButton",                                    "  OK  "}, //NOI18N
        {"CancelButton",                                "Cancel"}, //NOI18N
        {"QuitButton",                                  " Quit "}, //NOI18N
        {"YesButton",                                   " Yes "}, //NOI18N
        {"NoButton",                                    "  No  "}, //NOI18N
        {"ResetButton",                                 "Reset"}, //NOI18N
        {"NoSaveButton",                                "Don't Save"}, //NOI18N
        {"SaveButton",                                  " Save "}, //NOI18N
        {"ReplaceButton",                               "Replace"}, //NOI18N
        {"BrowseButton",                                "Browse..."}, //NOI18N
        {"BackButton",                                  "< Back"}, //NOI18N
        {"NextButton",                                  "Next >"}, //NOI18N
        {"FinishButton",                                "Finish"}, //NOI18N
        {"InsertButton",                                "Insert"}, //NOI18N
        {"CloseButton",                                 "Close"}, //NOI18N
        {"ResetButton",                                 "Reset"}, //NOI18N
        {"RemoveLinkButton",                            "Remove Link"}, //NOI18N
        {"LinkToButton",                                "Link To"}, //NOI18N
        {"LinkToWebPageRadioButton",                    "Web Page"}, //NOI18N
        {"LinkToDocumentRadioButton",                   "Document"}, //NOI18N
        {"ChooseApplicationButton",                     "Choose Application..."}, //NOI18N


        {"FileMenuName",                                "File"}, //NOI18N
        {"EditMenuName",                                "Edit"}, //NOI18N
        {"ViewMenuName",                                "View"}, //NOI18N
        {"InsertMenuName",                              "Insert"}, //NOI18N
        {"FormatMenuName",                              "Format"}, //NOI18N
        {"ToolsMenuName",                               "Tools"}, //NOI18N
        {"DrawMenuName",                                "Draw"}, //NOI18N
        {"HelpMenuName",                                "Help"}, //NOI18N

        {"NewDocumentActionName",                       "New"}, //NOI18N
        {"FileOpenActionName",                          "Open..."}, //NOI18N
        {"OpenRecentMenuItem",                          "Open Recent"}, //NOI18N
        {"FileSaveActionName",                          "Save"}, //NOI18N
        {"SmallFileSaveActionName",                     "Save"}, //NOI18N
        {"FileSaveAsActionName",                        "Save As..."}, //NOI18N
        {"FileSaveAsImagesActionName",                  "Export As Images..."}, //NOI18N
        {"FileSaveAsHTMLActionName",                    "Export As HTML..."}, //NOI18N
        {"FileSaveAsPDFActionName",                     "Export As PDF..."}, //NOI18N
        {"FileSaveAsTemplateActionName",                "Save Page As Template..."}, //NOI18N
        {"PrintActionName",                             "Print..."}, //NOI18N
        {"SmallPrintActionName",                        "Print"}, //NOI18N
        {"PrintPageActionName",                         "Print Page"}, //NOI18N
        {"ExitActionName",                              "Exit"}, //NOI18N

        {"UndoActionName",                              "Undo"}, //NOI18N
        {"SmallUndoActionName",                         "Undo"}, //NOI18N
        {"RedoActionName",                              "Redo"}, //NOI18N
        {"CutActionName",                               "Cut"}, //NOI18N
        {"CopyActionName",                              "Copy"}, //NOI18N
        {"PasteActionName",                             "Paste"}, //NOI18N
        {"DeleteActionName",                            "Delete"}, //NOI18N
        {"SmallDeleteActionName",                       "Delete"}, //NOI18N
        {"SelectAllActionName",                         "Select All"}, //NOI18N
        {"ClearPageActionName",                         "Clear Page"}, //NOI18N
        {"DeletePageActionName",                        "Delete Page"}, //NOI18N
        {"NormalViewActionName",                        "Whiteboard"}, //NOI18N
        {"PageSorterViewActionName",                    "Page Sorter"}, //NOI18N
        {"FullScreenViewActionName",                    "Full Screen"}, //NOI18N
        {"SimpleToolbarViewActionName",                 "Simple Toolbar "}, //NOI18N
        {"ScreenShadeViewActionName",                   "Screen Shade"}, //NOI18N
        {"NextPageActionName",                          "Next Page"}, //NOI18N
        {"SmallNextPageActionName",                     "Next Page"}, //NOI18N
        {"PreviousPageActionName",                      "Previous Page"}, //NOI18N
        {"SmallPreviousPageActionName",                 "Previous Page"}, //NOI18N

        {"ViewMenu_ToolbarsMenuItem",                   "Toolbars"}, //NOI18N
        {"ViewMenu_ZoomMenuItem",                       "Zoom"}, //NOI18N




        {"NewPageActionName",                           "Blank Page"}, //NOI18N
        {"SmallNewPageActionName",                      "Blank Page"}, //NOI18N


        {"GalleryActionName",                           "Gallery"}, //NOI18N
        {"InsertImageActionName",                       "Clip Art..."}, //NOI18N
        {"InsertMarkerFileActionName",                  "Import Screen Capture"}, //NOI18N
        {"InsertTemplateActionName",                    "Current Template"}, //NOI18N
        {"SelectTemplateActionName",                    "Select Template"}, //NOI18N
        {"InsertLinkActionName",                        "Link..."}, //NOI18N
        {"TemplateMenuTriggerActionName",               "Template..."}, //NOI18N


        {"FontSelectActionName",                        "Font..."}, //NOI18N
        {"FontBoldActionName",                          "Bold"}, //NOI18N
        {"FontUnderlineActionName",                     "Underline"}, //NOI18N
        {"FontItalicActionName",                        "Italic"}, //NOI18N
        {"FGColorSelectActionName",                     "Current Color..."}, //NOI18N
        {"ChangeLineWidthActionName",                   "Line Width..."}, //NOI18N
        {"FillColorSelectActionName",                   "Fill Color..."}, //NOI18N
        {"TransparencyMenuItem",                        "Transparency"}, //NOI18N
        {"BGColorSelectActionName",                     "Background Color..."}, //NOI18N
        {"NotTransparentActionName",                    "Not Transparent"}, //NOI18N
        {"25%TransparentActionName",                    "25% Transparent"}, //NOI18N
        {"50%TransparentActionName",                    "50% Transparent"}, //NOI18N
        {"75%TransparentActionName",                    "75% Transparent"}, //NOI18N
        {"90%TransparentActionName",                    "90% Transparent"}, //NOI18N


        {"ToolsMenu_SMARTBoardMenuItem",                "SMART Board"}, //NOI18N
        {"ToolsMenu_OptionsMenuItem",                   "Options..."}, //NOI18N
        {"GroupActionName",                             "Group"}, //NOI18N
        {"UngroupActionName",                           "Ungroup"}, //NOI18N
        {"OrderMenuItem",                               "Order"}, //NOI18N
        {"SelectionToolActionName",                     "Select"}, //NOI18N
        {"PenToolActionName",                           "Pen"}, //NOI18N
        {"HighlighterToolActionName",                   "Highlighter"}, //NOI18N
        {"EraserToolActionName",                        "Eraser"}, //NOI18N
        {"RectangleToolActionName",                     "Rectangle"}, //NOI18N
        {"EllipseToolActionName",                       "Ellipse"}, //NOI18N
        {"LineToolActionName",                          "Line"}, //NOI18N
        {"TextToolActionName",                          "Text"}, //NOI18N
        {"ImageToolActionName",                         "Image"}, //NOI18N
        {"ShapeToolActionName",                         "Shapes"}, //NOI18N
        {"ShapeMenuActionName",                         "Shapes"}, //NOI18N
        {"NoToolActionName",                            "None"}, //NOI18N
        {"BringToFrontActionName",                      "Bring To Front"}, //NOI18N
        {"SendToBackActionName",                        "Send To Back"}, //NOI18N
        {"BringForwardActionName",                      "Bring Forward"}, //NOI18N
        {"SendBackwardActionName",                      "Send Backward"}, //NOI18N
        {"MakeBackgroundActionName",                    "Make Background"}, //NOI18N
        {"RetrieveBackgroundActionName",                "Retrieve Background"}, //NOI18N
        {"EditTextActionName",                          "Edit Text"}, //NOI18N

        {"ContentsActionName",                          "Contents..."}, //NOI18N
        {"ContentsActionNameMac",                       "Notebook Software Help"}, //NOI18N
        {"AboutActionName",                             "About Notebook Software..."}, //NOI18N
        {"TutorialActionName",                          "Notebook Software Tutorial"}, //NOI18N

        {"AddObjectCommandDescription",                 "Create"}, //NOI18N
        {"AddObjectsCommandDescription",                "Create"}, //NOI18N
        {"RemoveObjectCommandDescription",              "Deletion"}, //NOI18N
        {"ChangeObjectPropertyCommandDescription",      "Change Object Property"}, //NOI18N
        {"ChangeObjectSizeCommandDescription",          "Resize"}, //NOI18N
        {"ChangeObjectLocationCommandDescription",      "Move"}, //NOI18N
        {"ChangeObjectRotationCommandDescription",      "Rotate"}, //NOI18N
        {"ChangePagePropertyCommandDescription",        "Change Page Property"}, //NOI18N
        {"ChangePageIndexCommandDescription",           "Page Reorder"}, //NOI18N
        {"ClearPageCommandDescription",                 "Clear Page"}, //NOI18N
        {"DeleteSelectedCommandDescription",            "Delete Selected"}, //NOI18N
        {"AddPageCommandDescription",                   "Insert Page"}, //NOI18N
        {"RemovePageCommandDescription",                "Delete Page"}, //NOI18N
        {"BringForwardCommandDescription",              "Bring Forward"}, //NOI18N
        {"BringToFrontCommandDescription",              "Bring To Front"}, //NOI18N
        {"SendBackwardCommandDescription",              "Send Backward"}, //NOI18N
        {"SendToBackCommandDescription",                "Send To Back"}, //NOI18N
        {"MakeBackgroundCommandDescription",            "Make Background"}, //NOI18N
        {"RetrieveBackgroundCommandDescription",        "Retrieve Background"}, //NOI18N
        {"ModifyClipboardCommandDescription",           "Modify Clipboard"}, //NOI18N
        {"CutObjectsCommandDescription",                "Cut"}, //NOI18N
        {"CopyObjectsCommandDescription",               "Copy"}, //NOI18N
        {"PasteObjectsCommandDescription",              "Paste Annotation(s)"}, //NOI18N
        {"EraseCommandDescription",                     "Erase"}, //NOI18N
        {"LoadSVGFileCommandDescription",               "Load SVG File"}, //NOI18N
        {"LoadMarkerFileCommandDescription",            "Import Screen Capture"}, //NOI18N
        {"ChangeStateCommandDescription",               "Change State"}, //NOI18N
        {"EditTextCommandDescription",                  "Edit Text"}, //NOI18N
        {"GroupSelectedCommandDescription",             "Group"}, //NOI18N
        {"UngroupSelectedCommandDescription",           "Ungroup"}, //NOI18N

        {"InsertTemplateCommandDescription",            "Insert Template"}, //NOI18N

        {"DragAndDropMove",                             "Move Between Pages"}, //NOI18N

        {"PrintFooterText",                             "Page"}, //NOI18N
        {"AMTimeString",                                "AM"}, //NOI18N
        {"PMTimeString",                                "PM"}, //NOI18N


        {"NotebookFileFilterDescriptionSaving",         "Notebook Software (.xbk)"}, //NOI18N
        {"NotebookFileFilterDescriptionOpening",        "Notebook Software (.xbk; .nbk)"}, //NOI18N
        {"NotebookTemplateFileFilterDescription",       "Template (.xbt)"}, //NOI18N
        {"PDFFileFilterDescriptionSaving",              "Portable Document Format (PDF)"}, //NOI18N
        {"DirectoryFileFilterDescription",              "Directories"}, //NOI18N

        {"ToolbarWindowTitle",                          ""}, //NOI18N

        {"NewDocumentTooltip",                          "New Document"}, //NOI18N
        {"FileOpenTooltip",                             "Open Document"}, //NOI18N
        {"FileSaveTooltip",                             "Save Document"}, //NOI18N
        {"PrintTooltip",                                "Print"}, //NOI18N


        {"DeleteTooltip",                               "Delete Selected"}, //NOI18N


        {"CutTooltip",                                  "Cut"}, //NOI18N
        {"CopyTooltip",                                 "Copy"}, //NOI18N
        {"PasteTooltip",                                "Paste"}, //NOI18N
        {"UndoTooltip",                                 "Undo"}, //NOI18N
        {"RedoTooltip",                                 "Redo"}, //NOI18N

        {"PreviousPageTooltip",                         "Previous Page"}, //NOI18N
        {"NextPageTooltip",                             "Next Page"}, //NOI18N
        {"DeletePageTooltip",                           "Delete Page"}, //NOI18N
        {"NewPageTooltip",                              "Insert Blank Page"}, //NOI18N
        {"InsertGalleryTooltip",                        "Show the Gallery"}, //NOI18N
        {"ScreenShadeTooltip",                          "Show/Hide Screen Shade"}, //NOI18N

        {"SelectorTooltip",                             "Select"}, //NOI18N
        {"PenTooltip",                                  "Pen"}, //NOI18N
        {"HighlighterTooltip",                          "Highlighter"}, //NOI18N
        {"EraserTooltip",                               "Eraser"}, //NOI18N

        {"RectangleTooltip",                            "Rectangle"}, //NOI18N
        {"EllipseTooltip",                              "Ellipse"}, //NOI18N
        {"LineTooltip",                                 "Line"}, //NOI18N
        {"ShapesTooltip",                               "Shapes..."}, //NOI18N
        {"TextTooltip",                                 "Text"}, //NOI18N
        {"ImageTooltip",                                "Image"}, //NOI18N


        {"ToolColorTooltip",                            "Set Tool Outline Color"}, //NOI18N
        {"LineWidthTooltip",                            "Set Tool Width"}, //NOI18N
        {"FillTooltip",                                 "Set Fill Color"}, //NOI18N
        {"FontTooltip",                                 "Font"}, //NOI18N
        {"FontSizeTooltip",                             "Font Size"}, //NOI18N
        {"ItalicsTooltip",                              "Italics"}, //NOI18N
        {"BoldTooltip",                                 "Bold"}, //NOI18N
        {"UnderlineTooltip",                            "Underline"}, //NOI18N


        {"NormalViewTooltip",                           "Whiteboard View"}, //NOI18N
        {"FullScreenViewTooltip",                       "Full Screen"}, //NOI18N
        {"InsertTemplateTooltip",                       "Insert Template"}, //NOI18N
        {"SelectTemplateTooltip",                       "Select Template"}, //NOI18N
        {"TemplateMenuTriggerTooltip",                  "Template..."}, //NOI18N


        {"ReadOnlyTitle",                               "(Read Only)"}, //NOI18N

        {"ChooseBrowserDialogTitle",                    "Choose the Web Browser to Use"}, //NOI18N

        {"ClipartTitle",                                "SMART Clip Art Gallery"}, //NOI18N

        {"GroupRotateAlignDialogTitle",                 "Notebook Software"}, //NOI18N
        {"GroupRotateAlignDialogText",                  "Objects rotated at different angles can't be grouped together.\n\n" //NOI18N
                                                        + "Would you like the annotations to be aligned so they can be grouped?"}, //NOI18N
        {"GroupAndAlignButton",                         "Align and Group"}, //NOI18N


        {"LoadFromXBKWarning",                          "Warning: Some portions of the XBK file may not have loaded properly."}, //NOI18N

        {"TemplateSaveSuccessText",                     "Saved to: "}, //NOI18N
        {"TemplateSaveSuccessTitle",                    "Template Successfully Saved"}, //NOI18N

        {"OutOfMemoryDialogTitle",                      "Out Of Memory Error"}, //NOI18N
        {"ImageTooBig",                                 "Sorry. Notebook software is unable to insert imagefiles that are larger than 1.5 megabytes."}, //NOI18N
        {"ImageLoadError_PageFull",                     "Unable to load the image file.\n\nYou've reached the maximum amount of image data\n" //NOI18N
                                                        + "for this page.\n\nPlease create a new page for your image or remove some\nimages " //NOI18N
                                                        + "from the current page."}, //NOI18N
        {"ImageLoadError_FileFull",                     "Unable to load the image file.\n\nYou've reached the maximum amount of image data\n" //NOI18N
                                                        + "for this document.\n\nPlease create a new document for your image or remove some\nimages " //NOI18N
                                                        + "from the current document."}, //NOI18N
        {"ImagePasteMemoryConfirm",                     "Unable to paste all clipboard items.\n\nThere is image data on the clipboard which will\n" //NOI18N
                                                        + "cause the current page to exceed its maximum\nimage data amount.\n\nDo you want to proceed with pasting the other\nclipboard items?"}, //NOI18N
        {"ImagePasteMemoryError",                       "Unable to paste the clipboard contents.\n\nThere is image data on the clipboard which will\n" //NOI18N
                                                        + "cause the current page to exceed its maximum\nimage data amount.\n\n" //NOI18N
                                                        + "Please create a new page for your image data or remove\nsome images from the current page."}, //NOI18N

        {"LoadingGalleryTitle",                         "Loading Gallery"}, //NOI18N
        {"LoadingGalleryText",                          "Notebook is loading the Gallery, please wait..."}, //NOI18N

        {"JavaUpdateTitle",                             "Upgrade Required"}, //NOI18N
        {"JavaUpdateText",                              "Notebook Software requires Java 1.4.2 or higher to be installed on your computer.  " //NOI18N
                                                        + "Please install all available Mac OS X and Java updates by clicking the Software " //NOI18N
                                                        + "Update button, and then clicking the Check Now button in the Software Update dialog " //NOI18N
                                                        + "that appears.  You may be required to install Mac OS X updates before Java updates " //NOI18N
                                                        + "become available in Software Update.  These updates are provided free of charge.\n\n" //NOI18N
                                                        + "Note that you will need to be connected to the Internet for this.  " //NOI18N
                                                        + "You will also need to restart Notebook Software afterwards."}, //NOI18N
        {"UpdateNowButton",                             "Software Update"}, //NOI18N

    };

    //hashtable for methods to do the lookups
    private Hashtable m_resourceTable;

    /**
     * A public no-argument constructor, which ResourceBundle.getBundle needs to create a bundle
     * class by reflection. All loading happens here, so every image, cursor and the license file
     * are read when the instance is created. getBundle caches the instance, which avoids repeating
     * that work on later lookups.
     */
    public NotebookResourceBundle_en()
    {
        // ResourceBundle's constructor leaves the parent unset. getBundle may attach a parent
        // afterwards, and ResourceBundle.getObject searches that parent when handleGetObject
        // returns null.
        super();
        // Must run before the object is used. Both getKeys and handleGetObject dereference
        // m_resourceTable, which is null until this call assigns it.
        constructResourceTable();
    }

    /**
     * Fills the table in a fixed order: strings, then ImageIcons and Images, then cursors (only
     * when the platform gives a non-zero cursor size), then image entries loaded outside that
     * check, then the license text. Hashtable.put replaces an existing value, so a later put under
     * a key already used by a string row would overwrite that string. Hashtable also rejects null
     * keys and values with NullPointerException, so each put here needs a non-null value or
     * construction fails.
     */
    private void constructResourceTable()
    {
        // Resources are looked up through this class's own loader, so the images folder and the
        // license path resolve against the classpath that loaded this bundle.
        ClassLoader classLoader = getClass().getClassLoader();
        // One Toolkit serves all the image loading, the cursor-size query and the cursor creation
        // below. Each Toolkit.getImage call returns without waiting for the pixels to load.
        Toolkit defaultToolkit = Toolkit.getDefaultToolkit();

        // A new table is created on every call, replacing any previous one. Hashtable methods are
        // synchronized, so lookups from several threads each lock the table.
        m_resourceTable = new Hashtable();

        // Row count of the string table. Each row produces one put, so the string part of the map
        // has this many keys minus one for each repeated key.
        int strLen = LOCALIZED_STRINGS.length;
        for ( int i=0; i < strLen; i++ ) {
            // Column 0 becomes the key and column 1 the value. A row with fewer than two elements
            // would throw ArrayIndexOutOfBoundsException and stop construction, and any extra
            // column would be ignored.
            m_resourceTable.put( LOCALIZED_STRINGS[i][0], LOCALIZED_STRINGS[i][1] );
        }
        
        // load up the icons
        m_resourceTable.put ( "NewDocumentActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + NEW_DOCUMENT_ICON_FILE ) ) );
        // The ImageIcon constructor waits, through a MediaTracker, until the image data is loaded
        // or fails. Each line like this therefore blocks construction while its file is read.
        m_resourceTable.put ( "FileOpenActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + FILE_OPEN_ICON_FILE ) ) );
        // The page-insert icon has a full-size key here and a small key on the next line, each
        // backed by its own file.
        m_resourceTable.put ( "NewPageActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + NEW_PAGE_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallNewPageActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_NEW_PAGE_ICON_FILE ) ) );


        // Delete and SmallDelete use two different files, unlike the page-navigation icons, where
        // Small and Mini share a file.
        m_resourceTable.put ( "DeleteActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + DELETE_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallDeleteActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_DELETE_ICON_FILE ) ) );


        // Cut, copy and paste have only full-size keys. There are no Small variants of them in
        // this table.
        m_resourceTable.put ( "CutActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + CUT_ICON_FILE ) ) );
        m_resourceTable.put ( "CopyActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + COPY_ICON_FILE ) ) );
        m_resourceTable.put ( "PasteActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + PASTE_ICON_FILE ) ) );
        // This key gets the small redo file because REDO_ICON_FILE names the small image.
        m_resourceTable.put ( "RedoActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + REDO_ICON_FILE ) ) );
        // Delete-page icons come in a full-size key and a small key, each with its own file.
        m_resourceTable.put ( "DeletePageActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + DELETE_PAGE_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallDeletePageActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_DELETE_PAGE_ICON_FILE ) ) );
        // The next four lines store page navigation. The two Small keys load the same files that
        // MiniNextPageIcon and MiniPrevPageIcon load further down, giving two ImageIcon objects
        // per file.
        m_resourceTable.put ( "NextPageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + NEXT_PAGE_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallNextPageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_NEXT_PAGE_ICON_FILE ) ) );
        m_resourceTable.put ( "PrevPageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + PREV_PAGE_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallPrevPageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_PREVIOUS_PAGE_ICON_FILE ) ) );

        // Each tool icon has a full-size key and a Small key, backed by separate files.
        m_resourceTable.put ( "PenToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + PEN_TOOL_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallPenToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_PEN_TOOL_ICON_FILE ) ) );
        m_resourceTable.put ( "EraserToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + ERASER_TOOL_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallEraserToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_ERASER_TOOL_ICON_FILE ) ) );
        m_resourceTable.put ( "SelectionToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SELECTION_TOOL_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallSelectionToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_SELECTION_TOOL_ICON_FILE ) ) );

        // Save, print and undo each get a full-size key and a Small key, with one file per key.
        m_resourceTable.put ( "FileSaveActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SAVE_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallFileSaveActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_SAVE_ICON_FILE ) ) );
        m_resourceTable.put ( "PrintActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + PRINT_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallPrintActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_PRINT_ICON_FILE ) ) );
        m_resourceTable.put ( "UndoActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + UNDO_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallUndoActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SMALL_UNDO_ICON_FILE ) ) );
        // These five Small...ToolIcon keys hold the tools' only icon files. The files carry no
        // small prefix in their names, but they are filed under the Small keys.
        m_resourceTable.put ( "SmallHighlighterToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + HIGHLIGHTER_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallRectangleToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + RECTANGLE_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallEllipseToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + ELLIPSE_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallLineToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + LINE_ICON_FILE ) ) );
        m_resourceTable.put ( "SmallTextToolIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + TEXT_ICON_FILE ) ) );

        // Both template icons exist only as Small keys.
        m_resourceTable.put ( "SmallInsertTemplateIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + INSERT_TEMPLATE_ICON_FILE ) ) );
        // SELECT_TEMPLATE_ICON_FILE names the same file as OPEN_ICON_FILE, so this icon shows that
        // file's image.
        m_resourceTable.put ( "SmallSelectTemplateIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SELECT_TEMPLATE_ICON_FILE ) ) );

        // Formatting icons are each stored once, under an ...ActionIcon key, with no Small
        // variants.
        m_resourceTable.put ( "ColorActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + COLOR_ICON_FILE ) ) );
        m_resourceTable.put ( "LineWidthActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + LINE_WIDTH_ICON_FILE ) ) );
        m_resourceTable.put ( "FillActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + FILL_ICON_FILE ) ) );
        m_resourceTable.put ( "FontActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + FONT_ICON_FILE ) ) );
        m_resourceTable.put ( "ItalicActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + ITALICS_ICON_FILE ) ) );
        m_resourceTable.put ( "BoldActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + BOLD_ICON_FILE ) ) );
        m_resourceTable.put ( "UnderlineActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + UNDERLINE_ICON_FILE ) ) );
        // The ImageIcon form of the application icons. The Image form of the same files is added
        // under separate keys a few lines below.
        m_resourceTable.put ( "MainApplicationIcon128", new ImageIcon( classLoader.getResource( IMAGE_DIR + APP_ICON_128_FILE ) ) );
        m_resourceTable.put ( "MainApplicationIcon64", new ImageIcon( classLoader.getResource( IMAGE_DIR + APP_ICON_64_FILE ) ) );
        
        // The Mini keys load files that were already loaded for the Small page keys, as separate
        // ImageIcon instances. Changing one Mini icon file name does not affect the Small key.
        m_resourceTable.put ( "MiniNextPageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + MINI_NEXT_PAGE_ICON_FILE ) ) );
        m_resourceTable.put ( "MiniPrevPageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + MINI_PREV_PAGE_ICON_FILE ) ) );
        // The only Mini icon backed by a file of its own.
        m_resourceTable.put ( "MiniNormalViewIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + MINI_NORMAL_VIEW_ICON_FILE ) ) );
        
        // Dialog illustrations for the two export dialogs, stored as ImageIcons.
        m_resourceTable.put ( "SaveAsImagesImage", new ImageIcon( classLoader.getResource( IMAGE_DIR + SAVE_AS_IMAGES_IMAGE_FILE ) ) );
        m_resourceTable.put ( "SaveAsHTMLImage", new ImageIcon( classLoader.getResource( IMAGE_DIR + SAVE_AS_HTML_IMAGE_FILE ) ) );

        // HTML export navigation and view images, all stored as ImageIcons under keys ending in
        // ImageIcon.
        m_resourceTable.put ( "HTMLNextPageImageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + HTML_NEXT_PAGE_IMAGE_FILE ) ) );
        m_resourceTable.put ( "HTMLPrevPageImageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + HTML_PREV_PAGE_IMAGE_FILE ) ) );
        m_resourceTable.put ( "HTMLNormalViewImageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + HTML_NORMAL_VIEW_IMAGE_FILE ) ) );
        m_resourceTable.put ( "HTMLPageSorterViewImageIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + HTML_PAGE_SORTER_VIEW_IMAGE_FILE ) ) );

        // application icon images
        m_resourceTable.put ( "MainApplicationIconImage128", defaultToolkit.getImage( classLoader.getResource( IMAGE_DIR + APP_ICON_128_FILE ) ) );
        // Unlike the ImageIcon entries, Toolkit.getImage returns at once and loads pixels on
        // demand. It may also hand back a cached Image shared with other getImage calls for the
        // same URL. This entry and the 128 form above read the same files as the ImageIcon icon
        // keys.
        m_resourceTable.put ( "MainApplicationIconImage64", defaultToolkit.getImage( classLoader.getResource( IMAGE_DIR + APP_ICON_64_FILE ) ) );

        // loading image for splash screen
        m_resourceTable.put ( "SplashScreenImage", defaultToolkit.getImage( classLoader.getResource( IMAGE_DIR + SPLASH_IMAGE_FILE ) ) );

        // The same link file is loaded again further down as an ImageIcon under LinkIcon. The two
        // keys hold different types.
        m_resourceTable.put ( "LinkImage", defaultToolkit.getImage( classLoader.getResource( IMAGE_DIR + LINK_IMAGE_FILE ) ) );
        // Stored as a plain Image, so callers cast this value to Image.
        m_resourceTable.put ( "TextRecognitionImage", defaultToolkit.getImage( classLoader.getResource( IMAGE_DIR + TEXT_RECOGNITION_IMAGE_FILE ) ) );

        // The gallery icon is stored as an ImageIcon under GalleryIcon.
        m_resourceTable.put ( "GalleryIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + GALLERY_ICON_FILE ) ) );
        
        // watermark image
        m_resourceTable.put ( "WatermarkImage", defaultToolkit.getImage( classLoader.getResource( IMAGE_DIR + WATERMARK_IMAGE_FILE ) ) );

        // setting up link icon
        m_resourceTable.put ( "LinkIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + LINK_IMAGE_FILE ) ) );

        // setting up various graphics for the custom cursors - we use small cursor sizes (ideally 16x16)
        Image hotspotImage;
        // Asks the platform for the cursor size closest to 16x16. The answer can be larger, for
        // example 32x32, or 0x0 when custom cursors are unsupported. In a headless environment
        // this call throws HeadlessException, which is not caught, so construction fails.
        Dimension bestSize = defaultToolkit.getBestCursorSize( 16, 16 );
        // Both dimensions must be non-zero. On 0x0 the whole block is skipped and none of the
        // eight cursor keys is added, so handleGetObject returns null for them.
        // ResourceBundle.getObject then throws MissingResourceException unless a parent bundle has
        // the key.
        if ( bestSize.width != 0 && bestSize.height != 0 ) {
            // The centre hotspot uses integer division: 16x16 gives (8,8), 32x32 gives (16,16),
            // and an odd width of 15 gives 7.
            Point hotspotForMiddle = new Point( bestSize.width / 2, bestSize.height / 2 );
            // A bottom-left hotspot one pixel in from the left and bottom edges: 16x16 gives
            // (1,15), and 32x32 gives (1,31). Basing it on bestSize rather than a fixed 16 keeps
            // the point inside the cursor bounds, since createCustomCursor throws
            // IndexOutOfBoundsException for a hotspot outside them.
            Point hotspotForBottom = new Point( 1, bestSize.height - 1 );
            
            // The image is loaded lazily by getImage and passed straight to createCustomCursor.
            // The resulting Cursor, not the Image, is what this key stores.
            m_resourceTable.put ( ROTATE_CURSOR_NAME, defaultToolkit.createCustomCursor( defaultToolkit.getImage ( classLoader.getResource( IMAGE_DIR + ROTATE_CURSOR_IMAGE_FILE ) ), hotspotForMiddle, ROTATE_CURSOR_NAME ) );

            // Pen, highlighter and eraser use the bottom-left hotspot, so the acting point is at
            // the lower-left of the cursor image.
            m_resourceTable.put ( PEN_CURSOR_NAME, defaultToolkit.createCustomCursor( defaultToolkit.getImage ( classLoader.getResource( IMAGE_DIR + PEN_CURSOR_IMAGE_FILE ) ), hotspotForBottom, PEN_CURSOR_NAME ) );
            m_resourceTable.put ( HILITE_CURSOR_NAME, defaultToolkit.createCustomCursor( defaultToolkit.getImage ( classLoader.getResource( IMAGE_DIR + HILITE_CURSOR_IMAGE_FILE ) ), hotspotForBottom, HILITE_CURSOR_NAME ) );
            m_resourceTable.put ( ERASER_CURSOR_NAME, defaultToolkit.createCustomCursor( defaultToolkit.getImage ( classLoader.getResource( IMAGE_DIR + ERASER_CURSOR_IMAGE_FILE ) ), hotspotForBottom, ERASER_CURSOR_NAME ) );
            // Rectangle, ellipse, line and shape use the centre hotspot, like the rotate cursor.
            m_resourceTable.put ( RECTANGLE_CURSOR_NAME, defaultToolkit.createCustomCursor( defaultToolkit.getImage ( classLoader.getResource( IMAGE_DIR + RECTANGLE_CURSOR_IMAGE_FILE ) ), hotspotForMiddle, RECTANGLE_CURSOR_NAME ) );
            m_resourceTable.put ( ELLIPSE_CURSOR_NAME, defaultToolkit.createCustomCursor( defaultToolkit.getImage ( classLoader.getResource( IMAGE_DIR + ELLIPSE_CURSOR_IMAGE_FILE ) ), hotspotForMiddle, ELLIPSE_CURSOR_NAME ) );
            m_resourceTable.put ( LINE_CURSOR_NAME, defaultToolkit.createCustomCursor( defaultToolkit.getImage ( classLoader.getResource( IMAGE_DIR + LINE_CURSOR_IMAGE_FILE ) ), hotspotForMiddle, LINE_CURSOR_NAME ) );
            m_resourceTable.put ( SHAPE_CURSOR_NAME, defaultToolkit.createCustomCursor( defaultToolkit.getImage ( classLoader.getResource( IMAGE_DIR + SHAPE_CURSOR_IMAGE_FILE ) ), hotspotForMiddle, SHAPE_CURSOR_NAME ) );
        }


        // loading the drag cursor image from the jar
        hotspotImage = defaultToolkit.getImage( classLoader.getResource( IMAGE_DIR + DRAG_CURSOR_IMAGE_FILE ) );
        // This key is added whether or not the cursor block ran, because it stores an Image rather
        // than a Cursor. The hotspotImage variable only carries the Image into put and is reused
        // on the next load.
        m_resourceTable.put( "DragCursorImage", hotspotImage );

        // loading a close button image from the jar
        hotspotImage = defaultToolkit.getImage( classLoader.getResource( IMAGE_DIR + CLOSE_BUTTON_IMAGE_FILE ) );
        // The close button image is stored as a plain Image, loaded lazily by the Toolkit.
        m_resourceTable.put( "CloseButtonImage", hotspotImage );

        // Both view icons are ImageIcons, loaded synchronously like the other icon entries.
        m_resourceTable.put ( "ScreenShadeActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + SCREEN_SHADE_ICON_FILE ) ) );
        m_resourceTable.put ( "FullScreenViewActionIcon", new ImageIcon( classLoader.getResource( IMAGE_DIR + FULLSCREEN_VIEW_ICON_FILE ) ) );
        
        
        // Stored as an ImageIcon, while the next line stores a Toolkit Image, so the two ink keys
        // need different casts.
        m_resourceTable.put ( "InkImage", new ImageIcon( classLoader.getResource( IMAGE_DIR + INK_ICON_FILE ) ) );
        // A PNG loaded as a plain Image under InkOnImage.
        m_resourceTable.put ( "InkOnImage", defaultToolkit.getImage( classLoader.getResource( IMAGE_DIR + INKION_IMAGE_FILE ) ) );
        
        
        // loading the license text resource from the jar
        try {
            // getResourceAsStream returns null when the license file is absent. InputStreamReader
            // then throws NullPointerException, which the catch below swallows, leaving
            // LicenseText unset. The reader decodes with the platform default charset, so
            // non-ASCII characters in the file depend on the host's default.
            BufferedReader in = new BufferedReader ( new InputStreamReader ( classLoader.getResourceAsStream( LICENSE_FILE ) ) );
            // ready() is false when the stream reports nothing readable without blocking, as with
            // an empty file. In that case LicenseText is never added, rather than being mapped to
            // an empty string.
            if ( in.ready() ) {
                String inLine = null;
                // Starts the accumulated text empty. Each loop pass rebuilds it as the old text
                // plus the new line plus a newline.
                String stringResult = new String();

                // readLine strips the line terminator, whether it is a line feed, a carriage
                // return or both, and returns null at end of stream, which ends the loop.
                while( (inLine = in.readLine() ) != null) {
                    // The previous text goes in front of the new line. For lines A then B, the
                    // second pass builds A followed by a newline and then B.
                    inLine = stringResult + inLine;
                    // Every line, including the last, gets a trailing newline, so lines A and B
                    // end up as A, newline, B, newline. CRLF files are normalized to plain
                    // newlines.
                    inLine = inLine + "\n";
                    // Carries the grown text into the next pass. When readLine returns null,
                    // stringResult holds the whole file.
                    stringResult = inLine;
                }

                // Runs only after every line is read. An IOException partway through jumps to the
                // catch and skips this put, so LicenseText is either complete or absent.
                m_resourceTable.put ( "LicenseText", stringResult );
            }
        }
        catch ( Exception excep ) {
             // do nothing
        }
        
    }

    /**
     * Enumerates only the keys of this bundle's own table, not those of any parent bundle.
     * Hashtable gives no defined key order, so callers must not rely on the order of the string
     * table.
     */
    public Enumeration getKeys() 
    {
        // Returns a live enumeration over the Hashtable's keys. Since no method writes the table
        // after construction, the key set does not change while it is enumerated.
        return ( m_resourceTable.keys() );
    }

    /**
     * Returns the stored object, or null for an unknown key. ResourceBundle.getObject treats null
     * as not found here and tries the parent bundle before throwing MissingResourceException.
     * getString casts the result to String, so calling it on an icon, image or cursor key throws
     * ClassCastException.
     */
    public Object handleGetObject(String key) 
    {
        // A plain Hashtable lookup by exact, case-sensitive key, such as OKButton. A null key is
        // rejected with NullPointerException by ResourceBundle.getObject before this method is
        // reached.
        return ( m_resourceTable.get( key ) );
    }

}
