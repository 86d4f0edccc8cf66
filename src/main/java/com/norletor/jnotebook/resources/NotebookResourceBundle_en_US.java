/*
 * Supplies the US English resources for the notebook application as a ResourceBundle: user-visible
 * strings, Swing icons, AWT images, custom cursors and the license text. The constructor fills one
 * Hashtable eagerly. It first copies every key/value row of the string table, then loads each
 * image from the class path under images/, then creates cursors when the platform supports custom
 * cursors, and finally reads the license file. getKeys and handleGetObject only read that table
 * afterwards. A caller gets back a String, an ImageIcon, an Image or a Cursor depending on the
 * key, and must cast to the matching type.
 */
package com.norletor.jnotebook.resources;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * ResourceBundle.getBundle finds this class through the _en_US suffix on its base name and creates
 * it reflectively, which is why it stays public with a public no-argument constructor. Because it
 * subclasses ResourceBundle directly, it supplies only getKeys and handleGetObject.
 * ResourceBundle.getObject adds the parent-bundle fallback and throws MissingResourceException
 * when a key resolves to null everywhere.
 */
public class NotebookResourceBundle_en_US extends ResourceBundle {
    /**
     * Prefix joined to every image file name below. Resources are resolved through the class
     * loader, so the path starts at the class-path root, not at this class's package. The images
     * directory must therefore sit at the top level of the class path or jar.
     */
    private static final String IMAGE_DIR = "images/";
    /**
     * Each constant holds a bare file name that constructResourceTable prefixes with IMAGE_DIR.
     * The constant name, the file name and the table key for one image need not match one another,
     * so follow the put calls rather than the names when tracing which file backs a key.
     */
    private static final String NEW_DOCUMENT_ICON_FILE = "new_document.gif";
    private static final String OPEN_ICON_FILE = "small_open.gif";
    private static final String SMALL_SAVE_ICON_FILE = "small_save.gif";
    private static final String SMALL_PRINT_ICON_FILE = "small_print.gif";
    private static final String CUT_ICON_FILE = "cut.gif";
    private static final String COPY_ICON_FILE = "copy.gif";
    private static final String PASTE_ICON_FILE = "paste.gif";
    private static final String SMALL_UNDO_ICON_FILE = "small_undo.gif";
    /**
     * Although its name lacks the SMALL_ prefix, this constant names the small redo file.
     * constructResourceTable stores it under the RedoActionIcon key.
     */
    private static final String REDO_ICON_FILE = "small_redo.gif";
    private static final String SMALL_PREVIOUS_PAGE_ICON_FILE = "small_previous_page.gif";
    private static final String SMALL_NEXT_PAGE_ICON_FILE = "small_next_page.gif";
    private static final String SMALL_DELETE_ICON_FILE = "small_delete.gif";
    private static final String DELETE_PAGE_ICON_FILE = "delete_page.gif";
    private static final String SMALL_DELETE_PAGE_ICON_FILE = "small_delete_page.gif";
    private static final String GALLERY_ICON_FILE = "gallery.gif";
    private static final String SMALL_NEW_PAGE_ICON_FILE = "small_new_page.gif";
    private static final String FILE_OPEN_ICON_FILE = "open.gif";
    private static final String NEW_PAGE_ICON_FILE = "new_page.gif";
    private static final String INSERT_TEMPLATE_ICON_FILE = "small_insert_template.gif";
    /**
     * Points at the same file as OPEN_ICON_FILE. The SmallSelectTemplateIcon key therefore shows
     * the same picture as the small open image, decoded into its own ImageIcon.
     */
    private static final String SELECT_TEMPLATE_ICON_FILE = "small_open.gif";
    private static final String NEXT_PAGE_ICON_FILE = "next_page.gif";
    private static final String PREV_PAGE_ICON_FILE = "back_page.gif";
    private static final String PEN_TOOL_ICON_FILE = "pen.gif";
    private static final String SMALL_PEN_TOOL_ICON_FILE = "small_pen.gif";
    private static final String ERASER_TOOL_ICON_FILE = "eraser.gif";
    private static final String SMALL_ERASER_TOOL_ICON_FILE = "small_eraser.gif";
    private static final String SELECTION_TOOL_ICON_FILE = "select.gif";
    private static final String SMALL_SELECTION_TOOL_ICON_FILE = "small_select.gif";
    private static final String DELETE_ICON_FILE = "delete.gif";
    private static final String SAVE_ICON_FILE = "save.gif";
    private static final String PRINT_ICON_FILE = "print.gif";
    private static final String UNDO_ICON_FILE = "undo.gif";
    /**
     * The highlighter, rectangle, ellipse, line and text constants name the unprefixed files.
     * constructResourceTable nevertheless stores them under keys that start with Small, and no
     * other key uses these files.
     */
    private static final String HIGHLIGHTER_ICON_FILE = "highlighter.gif";
    private static final String RECTANGLE_ICON_FILE = "rectangle.gif";
    private static final String ELLIPSE_ICON_FILE = "ellipse.gif";
    private static final String LINE_ICON_FILE = "line.gif";
    private static final String TEXT_ICON_FILE = "text.gif";
    private static final String COLOR_ICON_FILE = "colors.gif";
    private static final String LINE_WIDTH_ICON_FILE = "line_width.gif";
    private static final String FILL_ICON_FILE = "fill.gif";
    private static final String FONT_ICON_FILE = "font.gif";
    private static final String ITALICS_ICON_FILE = "italics.gif";
    private static final String BOLD_ICON_FILE = "bold.gif";
    private static final String UNDERLINE_ICON_FILE = "underline.gif";
    /**
     * This file and the 64-pixel one below are each loaded twice. MainApplicationIcon128 holds an
     * ImageIcon, and MainApplicationIconImage128 holds a Toolkit Image of the same file; the 64
     * keys follow the same pattern. Callers must pick the key that matches the type they need.
     */
    private static final String APP_ICON_128_FILE = "SMART_Notebook_Icon_128.gif";
    private static final String APP_ICON_64_FILE = "SMART_Notebook_Icon_64.gif";
    /**
     * The splash picture is the only JPEG here, and it is loaded as a Toolkit Image under
     * SplashScreenImage. Toolkit.getImage returns at once and decodes later, so a caller that
     * needs its size right away must wait for the image to load.
     */
    private static final String SPLASH_IMAGE_FILE = "notebook_splash.jpg";
    private static final String HTML_NEXT_PAGE_IMAGE_FILE = "html_next.gif";
    private static final String HTML_PREV_PAGE_IMAGE_FILE = "html_back.gif";
    private static final String HTML_NORMAL_VIEW_IMAGE_FILE = "html_normal.gif";
    private static final String HTML_PAGE_SORTER_VIEW_IMAGE_FILE = "html_sorter.gif";
    /**
     * Both MINI_ constants reuse the files named by the SMALL_ next- and previous-page constants.
     * MiniNextPageIcon and SmallNextPageIcon therefore hold two separate ImageIcon objects decoded
     * from one file.
     */
    private static final String MINI_NEXT_PAGE_ICON_FILE = "small_next_page.gif";
    private static final String MINI_PREV_PAGE_ICON_FILE = "small_previous_page.gif";
    private static final String MINI_NORMAL_VIEW_ICON_FILE = "to_small_screen.gif";
    private static final String SAVE_AS_IMAGES_IMAGE_FILE = "saveAsImages.gif";
    private static final String SAVE_AS_HTML_IMAGE_FILE = "standin.gif";
    /**
     * This file is registered twice: as a Toolkit Image under LinkImage and as an ImageIcon under
     * LinkIcon.
     */
    private static final String LINK_IMAGE_FILE = "alias.gif";
    private static final String TEXT_RECOGNITION_IMAGE_FILE = "abc.gif";
    private static final String WATERMARK_IMAGE_FILE = "watermar.gif";
    /**
     * The drag image is stored as a plain Image under DragCursorImage rather than turned into a
     * Cursor. It is added whether or not the platform supports custom cursors.
     */
    private static final String DRAG_CURSOR_IMAGE_FILE = "movingCursorSmall.gif";
    /**
     * Each _CURSOR_NAME constant is used twice: as the Hashtable key and as the name passed to
     * Toolkit.createCustomCursor. A cursor is therefore found under the same string that its
     * Cursor.getName returns.
     */
    private static final String ROTATE_CURSOR_NAME = "RotateCursor";
    private static final String ROTATE_CURSOR_IMAGE_FILE = "rotateCursor.gif";
    /**
     * Pen, highlighter and eraser cursors get the near-bottom-left hotspot computed in
     * constructResourceTable. Rotate, rectangle, ellipse, line and shape cursors get the centre
     * hotspot.
     */
    private static final String PEN_CURSOR_NAME = "PenCursor";
    private static final String PEN_CURSOR_IMAGE_FILE = "penCursor.gif";
    private static final String HILITE_CURSOR_NAME = "HiliteCursor";
    private static final String HILITE_CURSOR_IMAGE_FILE = "hiliteCursor.gif";
    private static final String ERASER_CURSOR_NAME = "EraserCursor";
    private static final String ERASER_CURSOR_IMAGE_FILE = "eraserCursor.gif";
    private static final String RECTANGLE_CURSOR_NAME = "RectangleCursor";
    private static final String RECTANGLE_CURSOR_IMAGE_FILE = "rectangleCursor.gif";
    private static final String ELLIPSE_CURSOR_NAME = "EllipseCursor";
    private static final String ELLIPSE_CURSOR_IMAGE_FILE = "ellipseCursor.gif";
    private static final String LINE_CURSOR_NAME = "LineCursor";
    private static final String LINE_CURSOR_IMAGE_FILE = "lineCursor.gif";
    private static final String SHAPE_CURSOR_NAME = "ShapeCursor";
    private static final String SHAPE_CURSOR_IMAGE_FILE = "shapeCursor.gif";
    private static final String CLOSE_BUTTON_IMAGE_FILE = "closeButton.gif";
    private static final String SCREEN_SHADE_ICON_FILE = "windowShade.gif";
    private static final String FULLSCREEN_VIEW_ICON_FILE = "fullscreen.gif";
    /**
     * INK_ICON_FILE becomes an ImageIcon under InkImage, while INKION_IMAGE_FILE, a PNG, becomes a
     * Toolkit Image under InkOnImage. The two keys differ by one word, so check which type a
     * caller casts to.
     */
    private static final String INK_ICON_FILE = "inkIcon.gif";
    private static final String INKION_IMAGE_FILE = "ink.png";
    /**
     * Unlike the image names, this is a full class-path resource path used without IMAGE_DIR. It
     * is public, so other code can open the same resource directly instead of going through
     * LicenseText.
     */
    public static final String LICENSE_FILE = "com/norletor/jnotebook/resources/License.txt";
    /**
     * Each row is a two-element pair of key and value, copied in order into m_resourceTable. Some
     * values carry leading or trailing spaces or newlines, as ImageError and ImageUnsup do, and
     * read as one sentence once a file name sits between them; trimming them changes that joined
     * text. PageSorterStatus is a MessageFormat pattern whose two integer arguments fill the page
     * number and the page count, so formatting it with 3 and 12 gives Page 3 of 12.
     */
    private static final String[][] LOCALIZED_STRINGS = new String[][] {
		{"DefaultDocumentName",							"Untitled"},
		{"AppName",										"Notebook Software"},
		{"VersionNumber",								"1.3"},
		{"BuildNumber",									"6.0.0.20" },
		{"RevisionInfo",								""},
		{"CopyrightDate",								"1995-2005"},
		{"AppDescription", 								"Notebook software allows you to save notes " +
															"written on a SMART Board interactive whiteboard " +
															"or at your  desktop computer on a series of pages. " + 
															"You can import graphics, text and clip art into " +
															"your Notebook file. You can also export your " +
															"Notebook file in HTML, PDF or image file formats." +
															"\n\nOrganize your ideas in Notebook software by " +
															"dragging and dropping images and text, or by " +
															"cutting and pasting information."},
		{"IntellectualProperty",						"Certain features of this software are the subject " +
															"matter of U.S. Patent Nos. 5,448,263; 6,141,000; " +
															"6,326,954 and 6,337,681. Canadian Patent No. " +
															"2,058,219. Other U.S., Canadian and foreign " +
															"patents pending.\n\n" +
															"Portions of this software are copyrighted by Intel " +
															"Corporation.\n\n" +
															"iText Library Copyright \u00A9 1999-2004 by Bruno " +
															"Lowagie and Paulo Soares.  All Rights Reserved.  " +
															"Source code available at " +
															"http://www.lowagie.com/iText/\n\n" +
															"If you have any questions about what constitutes " +
															"legal use of this product, please consult the " +
															"license agreement which came with your original " +
															"software or contact SMART Technologies Inc."},
		{"WatermarkMessage1",							"Notebook software is licensed for use on products " +
															"manufactured by SMART Technologies Inc."},
		{"WatermarkMessage2",							"Notebook software won't save this watermark with " +
															"your file, nor will the watermark appear when " +
															"you open your Notebook file on a computer " +
															"connected to a SMART Board interactive whiteboard " +
															"or Sympodium interactive lectern."},
		{"SplashScreenStatus",							"Loading..."},
		{"SaveAsImagesDialogText",						"Format:"},
		{"ImageTypeBMP",								"Windows Bitmap (*.bmp)"},
		{"ImageTypeJPEG",								"JPEG (*.jpg)"},
		{"ImageTypeTIFF",								"TIFF (*.tif)"},
		{"ImageTypePNG",								"Portable Network Graphics (*.png)"},
		{"SaveAsImagesDialogTextTwo",					"Destination folder:"},
		{"SaveAsImagesDialogTextThree",					"Enter a file name.  Notebook software saves each page " +
															"with this file name followed by the Notebook page number."},
		{"SaveAsImagesDialogTextFour",					"Select an image resolution for each saved page.  Higher " +
															"resolutions (larger images) provide more detail, but " +
															"increase the file size."},
		{"SaveAsImagesDialogLocationBorderTitle",		"Location"},
		{"SaveAsImagesDialogResolutionBorderTitle",		"Size of page images"},
		{"SaveAsImagesDialogFilenameLabel",				"File names:"},
		{"SaveAsImagesDialogPathLabel", 				"Path:"},
		{"SaveAsImagesDialogSubdirLabel", 				"Subdirectory:"},
		{"SaveAsImagesDialogResolutionPageSize",		"Actual Size"},
		{"SaveAsImagesDialogResolutionScreenSize",		"Screen Size"},
		{"SaveAsImagesDialogResolution1280x1024",		"1280 x 1024"},
		{"SaveAsImagesDialogResolution1152x864",		"1152 x 864"},
		{"SaveAsImagesDialogResolution1024x768",		"1024 x 768"},
		{"SaveAsImagesDialogResolution800x600",			"800 x 600"},
		{"SaveAsImagesDialogResolution640x480",			"640 x 480"},
		{"SaveAsImagesDialogResolution400x300",			"400 x 300"},
		{"SaveAsImagesDialogResolution200x150",			"200 x 150"},
		{"SaveAsHTMLDialogText",						"Saving this Notebook file as an HTML document will " +
															"allow others to read the file contents with a Web " +
															"browser.  You can also publish the converted Notebook " +
															"file to the Internet by putting the HTML files on a " +
															"Web server.\n\nSeveral files will be created for the " +
															"contents of your Notebook file.  Please choose a local " +
															"destination for the contents of the HTML document."},
		{"SaveAsHTMLDialogTextTwo",						"Specify a file name that will represent the main " +
															"HTML page.  A subdirectory with the same name will be " +
															"created to store the files for the HTML document."},
		{"SaveAsHTMLDialogTextThree",					"Choose a resolution size for the images of your Notebook " +
															"pages from the list below.  A higher resolution results " +
															"in larger images with more details but also increases " +
															"file size."},
		{"SaveAsHTMLDialogLocationBorderTitle",			"Location"},
		{"SaveAsHTMLDialogResolutionBorderTitle",		"Size of page images"},
		{"SaveAsHTMLDialogFilenameLabel",				"File name:"},
		{"SaveAsHTMLDialogPathLabel", 					"Path:"},
		{"SaveAsHTMLDialogSubdirLabel", 				"Subdirectory:"},
		{"SaveAsHTMLDialogResolutionPageSize",			"Page Size (Eliminates distortion)"},
		{"SaveAsHTMLDialogResolutionScreenSize",		"Size of Screen"},
		{"SaveAsHTMLDialogResolution1280x1024",			"1280 x 1024"},
		{"SaveAsHTMLDialogResolution1152x864",			"1152 x 864"},
		{"SaveAsHTMLDialogResolution1024x768",			"1024 x 768"},
		{"SaveAsHTMLDialogResolution800x600",			"800 x 600"},
		{"SaveAsHTMLDialogResolution640x480",			"640 x 480"},
		{"SaveAsHTMLDialogResolution400x300",			"400 x 300"},
		{"SaveAsHTMLDialogResolution200x150",			"200 x 150"},
		{"en_US",										"en_US"},
		{"ColorChooserTitle",							"Select Color"},
		{"NoFillColorButton",							"No Fill"},
		{"MoreColorsButton",							"More Colors..."},
		{"PageSorterTitle",								"Page Sorter"},
		{"PageSorterStatus",							"Page {0,number,integer} of {1,number,integer}"},
		{"TemplatePageSorterTitle",						"Templates"},
		{"FontChooserTitle",							"Select Font"},
		{"FontChooserNameLabel",						"Font:"},
		{"FontChooserStyleLabel",						"Font style:"},
		{"FontChooserSizeLabel",						"Size:"},
		{"FontChooserPreviewString",					"AaBbYyZz"},
		{"FontStyleRegular",							"Regular"},
		{"FontStyleBold",								"Bold"},
		{"FontStyleItalic",								"Italic"},
		{"FontStyleBoldItalic",							"Bold Italic"},
		{"ErrorDialog",									"Error"},
		{"ImageError",									"The image "},
		{"ImageUnsup",									" could not be inserted because " +
															"it's not a supported format."},
		{"ImageLoadDialogTitle",						"Image Load"},
		{"ImageLoadDialogText",							"        Loading image...        "},
		{"WMFFileLoadDialogTitle",						"WMF Load"},
		{"WMFFileLoadDialogText",						"         Loading WMF...         "},
		{"NotebookFileLoadDialogTitle",					"Notebook File Load"},
		{"NotebookFileLoadDialogText",					"      Loading Notebook file...      "},
		{"MarkerFileLoadDialogTitle",					"Capture File Load"},
		{"MarkerFileLoadDialogText",					"      Loading screen capture...      "},
		{"DragDropLoaderDialogTitle",					"Drag and Drop Load"},
		{"DragDropLoaderDialogText",					"    Loading drag and drop data...    "},
		{"FileSaveDialogTitle",							"File Save"},
		{"FileSaveDialogText",							"Saving file..."},
		{"SaveAsDialogTitle",							"Save As"},
		{"SaveAsImagesDialogTitle",						"Export as Images"},
		{"SaveAsHTMLDialogTitle",						"Export as HTML"},
		{"ConfirmSaveDialogTitle",						"Notebook Software"},
		{"ConfirmSaveDialogText",						"Save changes to "},
		{"ConfirmSaveAsXBKDialogTitle",					"Notebook Software"},
		{"ConfirmSaveAsXBKDialogText",					"You have chosen to export this Notebook file in a " +
															"non-native format.\n\n" +
															"Since Notebook software can only open files that " +
															"were saved in XBK format,\n" +
															"would you like to save this document in XBK format " +
															"before you export it?"},
		{"ConfirmFileOverwriteDialogTitle",				"Save"},
		{"ConfirmFileOverwriteDialogText",				"already exists.\n" +
														"Do you want to replace it?"},
		{"SaveAsHTMLConfirmFileOverwriteDialogTitle",	"Notebook Software"},
		{"SaveAsHTMLConfirmFileOverwriteDialogText",	"The specified file already exists.  " +
															"Do you want to replace it?"},
		{"SaveAsHTMLConfirmDirectoryOverwriteDialogTitle",	"Notebook Software"},
		{"SaveAsHTMLConfirmDirectoryOverwriteDialogText",	"The specified folder already exists.  " +
															"Do you want to overwrite the contents " +
															"of the folder?"},
		{"SaveAsHTMLFileOverwriteErrorDialogTitle",		"Notebook Software"},
		{"SaveAsHTMLFileOverwriteErrorDialogText",		"A file already exists with the same name as the " +
															"folder you are trying to create.  Please choose " +
															"another name for your\nfolder."},
		{"ReadOnlyFileDialogTitle",						"Read-Only File"},
		{"ReadOnlyFileDialogText",						"is a read-only file.       \n" +
														"Save as another file name or to another location."},
		{"FileCreationSaveErrorDialogTitle",			"File Save Error"},
		{"FileCreationSaveErrorDialogTextA",			"An error occurred while saving:\n"},
		{"FileCreationSaveErrorDialogTextB",			"\n\nMake sure you are saving it to a folder that " +
														"you're allowed to write to,\n" +
														"and that there's enough space available on the hard drive."},
		{"FileOpenErrorDialogTitle",					"File Open Error"},
		{"FileOpenErrorDialogText",						"Cannot open file: "},
		{"FileOpenErrorUnsupportedDialogText",			"Only Notebook files created on Macintosh can be opened.\n" +
															"Cannot open file: "},
		{"PrintErrorDialogText",						"ERROR:"},
		{"PrintErrorDialogTitle",						"Printing Error"},
		{"LoadErrorDialogTitle",						"Load Error"},
		{"SaveErrorDialogTitle",						"Save Error"},
		{"InvalidImage",								"could not be opened. The image type is " +
															"incompatible or the file is corrupt."},
		{"InvalidFile",									"Notebook cannot open the specified file(s).\n" +
															"No supported file types were found."},
		{"SVGLoadErrorDialogTitle",						"Load SVG Error"},
		{"LoadErrorCannotReadFileDialogText",			"Can't read the file"},
		{"MarkerImportErrorDialogTitle",				"Import Screen Capture Error"},
		{"MarkerImportErrorDialogText",					"ERROR:"},
		{"WMFImportErrorDialogTitle",					"WMF Import Error"},
		{"WMFImportErrorDialogText",					"An error occurred while importing the " +
															"WMF file."},
		{"ScreenCaptureErrorDialogTitle",				"Screen Capture Error"},
		{"ScreenCaptureErrorDialogText",				"An error occurred while loading the image " +
															"from the screen capture."},
		{"TextRecognitionCommandDescription",			"Text Recognition"},
		{"TextRecognitionNoSuggestionsItem",			"(no suggestions)"},
		{"TextRecognitionErrorDialogTitle",				"Handwriting Recognition"},
		{"TextRecognitionErrorDialogText1",				"To use this feature, turn on " +
															"Handwriting Recognition\n" +
															"in the Ink Preferences as shown here.\n \n"},
		{"TextRecognitionErrorDialogText2",				" \nMake sure the \"Allow me to write anywhere\" " +
															"option\n" + 
															"is unchecked.  Would you like Notebook Software\n" +
															"to open the Ink Preferences for you now?\n"},
		{"DirectoryCreateErrorDialogTitle",				"Notebook Software"},
		{"DirectoryCreateErrorDialogText",				"Notebook software could not create " +
															"the folder.  Check to see that the spelling\n" +
															"is correct and the path is valid on the " +
															"specified folder."},
		{"InternalFileNotFoundErrorDialogTitle",		"Notebook Software"},
		{"InternalFileNotFoundErrorDialogText",			"Notebook software could not find a file " +
															"required to perform this function.\n" +
															"Please reinstall Notebook software and if the " +
															"problem persists contact SMART Technical Support."},
		{"FileReadErrorDialogTitle",					"Notebook Software"},
		{"FileReadErrorDialogText",						"An error occurred while reading from a file.  " + 
															"Check to make sure that there\n" +
															"is enough memory available and that your hard drive " +
															"or network drive is\n" + 
															"functioning properly."},
		{"FileWriteErrorDialogTitle",					"Notebook Software"},
		{"FileWriteErrorDialogText",					"An error occurred while writing to a file.  " +
															"Check to make sure that a\n" +
															"folder with the same name as the file being " +
															"created doesn't already\n" + 
															"exist and that you have enough hard drive " +
															"space available."},
		{"BrowseFolderDialogTitle",						"Browse for Folder"},
		{"CreateFolderDialogTitle",						"Notebook Software"},
		{"CreateFolderDialogText",						"The specified folder does not exist.  " +
															"Create a new folder?"},
		{"UnsupportedFileFormatErrorMessage",			"Notebook software is unable to open this file " +
															"because it is not in a supported file format."},
		{"FileNotFoundErrorMessage",					"Notebook software was unable to find the file."},
		{"InsertLinkDialogTitle",						"Insert Link"},
		{"InsertLinkDialogText",						"Enter Web page address:"},
		{"LinkWarningTitle",							"Link Warning"},
		{"TooManyObjectsForLinkText",					"You can only add a link to one object at a time.\n" +
															"Return to Notebook software and select only " +
															"one object."},
		{"NotEnoughObjectsForLinkText",					"Links must be associated with an object.\n" +
															"Return to your Notebook file and select an object."},
		{"NoURLEnteredText",							"You haven't entered a target for the link."},
		{"InvalidURLText",								"is not a valid URL.\n"},
		{"NoSuchFileText",								"does not exist.\n" +
															"Please enter another file name or use the Browse\n" +
															"button to navigate to your file."},
		{"BrokenLinkText",								"does not exist.\n" +
															"You can edit this link from the Insert menu."},
		{"LinkToTextField",								"Link to: "},
		{"LinkTypeTextField",							"Link Type"},
		{"ClipartStartingTitle",						"SMART Clip Art"},
		{"ClipartStartingText",							"SMART Clip Art is loading."},
		{"ChooseApplicationDialogTitle",				"Choose an application to open the file: "},
		{"NoDefaultAppDialogTitle",						"There is no default application specified to open the file:\n"},
		{"NoDefaultAppDialogText",						"Cannot Open File"},
		{"OKButton",									"  OK  "},
		{"CancelButton",								"Cancel"},
		{"QuitButton",									" Quit "},
		{"YesButton",									" Yes "},
		{"NoButton",									"  No  "},
		{"ResetButton",									"Reset"},
		{"NoSaveButton",								"Don't Save"},
		{"SaveButton",									" Save "},
		{"ReplaceButton",								"Replace"},
		{"BrowseButton",								"Browse..."},
		{"BackButton",									"< Back"},
		{"NextButton",									"Next >"},
		{"FinishButton",								"Finish"},
		{"InsertButton",								"Insert"},
		{"CloseButton",									"Close"},
		{"ResetButton",									"Reset"},
		{"RemoveLinkButton",							"Remove Link"},
		{"LinkToButton",								"Link To"},
		{"LinkToWebPageRadioButton",					"Web Page"},
		{"LinkToDocumentRadioButton",					"Document"},
		{"ChooseApplicationButton",						"Choose Application..."},
		{"FileMenuName",								"File"},
		{"EditMenuName",								"Edit"},
		{"ViewMenuName",								"View"},
		{"InsertMenuName",								"Insert"},
		{"FormatMenuName",								"Format"},
		{"ToolsMenuName",								"Tools"},
		{"DrawMenuName",								"Draw"},
		{"HelpMenuName",								"Help"},
		{"NewDocumentActionName",						"New"},
		{"FileOpenActionName",							"Open..."},
		{"OpenRecentMenuItem",							"Open Recent"},
		{"FileSaveActionName",							"Save"},
		{"SmallFileSaveActionName",						"Save"},
		{"FileSaveAsActionName",						"Save As..."},
		{"FileSaveAsImagesActionName",					"Export As Images..."},
		{"FileSaveAsHTMLActionName",					"Export As HTML..."},
		{"FileSaveAsPDFActionName",						"Export As PDF..."},
		{"FileSaveAsTemplateActionName",				"Save Page As Template..."},
		{"PrintActionName",								"Print..."},
		{"SmallPrintActionName",						"Print"},
		{"PrintPageActionName",							"Print Page"},
		{"ExitActionName",								"Exit"},
		{"UndoActionName",								"Undo"},
		{"SmallUndoActionName",							"Undo"}, 
		{"RedoActionName",								"Redo"},
		{"CutActionName",								"Cut"},
		{"CopyActionName",								"Copy"},
		{"PasteActionName",								"Paste"},
		{"DeleteActionName",							"Delete"},
		{"SmallDeleteActionName",						"Delete"},
		{"SelectAllActionName",							"Select All"},
		{"ClearPageActionName",							"Clear Page"},
		{"DeletePageActionName",						"Delete Page"},
		{"NormalViewActionName",						"Whiteboard"},
		{"PageSorterViewActionName",					"Page Sorter"},
		{"FullScreenViewActionName",					"Full Screen"},
		{"SimpleToolbarViewActionName",					"Simple Toolbar "},
		{"ScreenShadeViewActionName",					"Screen Shade"},
		{"NextPageActionName",							"Next Page"},
		{"SmallNextPageActionName",						"Next Page"},
		{"PreviousPageActionName",						"Previous Page"},
		{"SmallPreviousPageActionName",					"Previous Page"},
		{"ViewMenu_ToolbarsMenuItem",					"Toolbars"},
		{"ViewMenu_ZoomMenuItem",						"Zoom"},
		{"NewPageActionName",							"Blank Page"},
		{"SmallNewPageActionName",						"Blank Page"},
		{"GalleryActionName",							"Gallery"},
		{"InsertImageActionName",						"Clip Art..."},
		{"InsertMarkerFileActionName",					"Import Screen Capture"},
		{"InsertTemplateActionName",					"Current Template"},
		{"SelectTemplateActionName",					"Select Template"},
		{"InsertLinkActionName",						"Link..."},
		{"TemplateMenuTriggerActionName",				"Template..."},
		{"FontSelectActionName",						"Font..."},
		{"FontBoldActionName",							"Bold"},
		{"FontUnderlineActionName",						"Underline"},
		{"FontItalicActionName",						"Italic"},
		{"FGColorSelectActionName",						"Current Color..."},
		{"ChangeLineWidthActionName",					"Line Width..."},
		{"FillColorSelectActionName",					"Fill Color..."},
		{"TransparencyMenuItem",						"Transparency"},
		{"BGColorSelectActionName",						"Background Color..."},
		{"NotTransparentActionName",					"Not Transparent"},
		{"25%TransparentActionName",					"25% Transparent"},
		{"50%TransparentActionName",					"50% Transparent"},
		{"75%TransparentActionName",					"75% Transparent"},
		{"90%TransparentActionName",					"90% Transparent"},
		{"ToolsMenu_SMARTBoardMenuItem",				"SMART Board"},
		{"ToolsMenu_OptionsMenuItem",					"Options..."},
		{"GroupActionName",								"Group"},
		{"UngroupActionName",							"Ungroup"},
		{"OrderMenuItem",								"Order"},
		{"SelectionToolActionName",						"Select"},
		{"PenToolActionName",							"Pen"},
		{"HighlighterToolActionName",					"Highlighter"},
		{"EraserToolActionName",						"Eraser"},
		{"RectangleToolActionName",						"Rectangle"},
		{"EllipseToolActionName",						"Ellipse"},
		{"LineToolActionName",							"Line"},
		{"TextToolActionName",							"Text"},
		{"ImageToolActionName",							"Image"},
		{"ShapeToolActionName",							"Shapes"},
		{"ShapeMenuActionName",							"Shapes"},
		{"NoToolActionName",							"None"},
		{"BringToFrontActionName",						"Bring To Front"},
		{"SendToBackActionName",						"Send To Back"},
		{"BringForwardActionName",						"Bring Forward"},
		{"SendBackwardActionName",						"Send Backward"},
		{"MakeBackgroundActionName",					"Make Background"},
		{"RetrieveBackgroundActionName",				"Retrieve Background"},
		{"EditTextActionName",							"Edit Text"},
		{"ContentsActionName",							"Contents..."},
		{"ContentsActionNameMac",						"Notebook Software Help"},
		{"AboutActionName",								"About Notebook Software..."},
		{"TutorialActionName",							"Notebook Software Tutorial"},
		{"AddObjectCommandDescription",					"Create"},
		{"AddObjectsCommandDescription",				"Create"},
		{"RemoveObjectCommandDescription",				"Deletion"},
		{"ChangeObjectPropertyCommandDescription",		"Change Object Property"},
		{"ChangeObjectSizeCommandDescription",			"Resize"},
		{"ChangeObjectLocationCommandDescription",		"Move"},
		{"ChangeObjectRotationCommandDescription",		"Rotate"},
		{"ChangePagePropertyCommandDescription",		"Change Page Property"},
		{"ChangePageIndexCommandDescription",			"Page Reorder"},
		{"ClearPageCommandDescription",					"Clear Page"},
		{"DeleteSelectedCommandDescription",			"Delete Selected"},
		{"AddPageCommandDescription",					"Insert Page"},
		{"RemovePageCommandDescription",				"Delete Page"},
		{"BringForwardCommandDescription",				"Bring Forward"},
		{"BringToFrontCommandDescription",				"Bring To Front"},
		{"SendBackwardCommandDescription",				"Send Backward"},
		{"SendToBackCommandDescription",				"Send To Back"},
		{"MakeBackgroundCommandDescription",			"Make Background"},
		{"RetrieveBackgroundCommandDescription",		"Retrieve Background"},
		{"ModifyClipboardCommandDescription",			"Modify Clipboard"},
		{"CutObjectsCommandDescription",				"Cut"},
		{"CopyObjectsCommandDescription",				"Copy"},
		{"PasteObjectsCommandDescription",				"Paste Annotation(s)"},
		{"EraseCommandDescription",						"Erase"},
		{"LoadSVGFileCommandDescription",				"Load SVG File"},
		{"LoadMarkerFileCommandDescription",			"Import Screen Capture"},
		{"ChangeStateCommandDescription",				"Change State"},
		{"EditTextCommandDescription",					"Edit Text"},
		{"GroupSelectedCommandDescription",				"Group"},
		{"UngroupSelectedCommandDescription",			"Ungroup"},
		{"InsertTemplateCommandDescription",			"Insert Template"},
		{"DragAndDropMove",								"Move Between Pages"},
		{"PrintFooterText",								"Page"},
		{"AMTimeString",								"AM"},
		{"PMTimeString",								"PM"},
		{"NotebookFileFilterDescriptionSaving",			"Notebook Software (.xbk)"},
		{"NotebookFileFilterDescriptionOpening",		"Notebook Software (.xbk; .nbk)"},
		{"NotebookTemplateFileFilterDescription",		"Template (.xbt)"},
		{"PDFFileFilterDescriptionSaving",				"Portable Document Format (PDF)"},
		{"DirectoryFileFilterDescription",				"Directories"},
		{"ToolbarWindowTitle",							""},
		{"NewDocumentTooltip",							"New Document"},
		{"FileOpenTooltip",								"Open Document"},
		{"FileSaveTooltip",								"Save Document"},
		{"PrintTooltip",								"Print"},
		{"DeleteTooltip",								"Delete Selected"},
		{"CutTooltip",									"Cut"},
		{"CopyTooltip",									"Copy"},
		{"PasteTooltip",								"Paste"},
		{"UndoTooltip",									"Undo"},
		{"RedoTooltip",									"Redo"},
		{"PreviousPageTooltip",							"Previous Page"},
		{"NextPageTooltip",								"Next Page"},
		{"DeletePageTooltip",							"Delete Page"},
		{"NewPageTooltip",								"Insert Blank Page"},
		{"InsertGalleryTooltip",						"Show the Gallery"},
		{"ScreenShadeTooltip",							"Show/Hide Screen Shade"},
		{"SelectorTooltip",								"Select"},
		{"PenTooltip",									"Pen"},
		{"HighlighterTooltip",							"Highlighter"},
		{"EraserTooltip",								"Eraser"},
		{"RectangleTooltip",							"Rectangle"},
		{"EllipseTooltip",								"Ellipse"},
		{"LineTooltip",									"Line"},
		{"ShapesTooltip",								"Shapes..."},
		{"TextTooltip",									"Text"},
		{"ImageTooltip",								"Image"},
		{"ToolColorTooltip",							"Set Tool Outline Color"},
		{"LineWidthTooltip",							"Set Tool Width"},
		{"FillTooltip",									"Set Fill Color"},
		{"FontTooltip",									"Font"},
		{"FontSizeTooltip",								"Font Size"},
		{"ItalicsTooltip",								"Italics"},
		{"BoldTooltip",									"Bold"},
		{"UnderlineTooltip",							"Underline"},
		{"NormalViewTooltip",							"Whiteboard View"},
		{"FullScreenViewTooltip",						"Full Screen"},
		{"InsertTemplateTooltip",						"Insert Template"},
		{"SelectTemplateTooltip",						"Select Template"},
		{"TemplateMenuTriggerTooltip",					"Template..."},
		{"ReadOnlyTitle",								"(Read Only)"},
		{"ChooseBrowserDialogTitle",					"Choose the Web Browser to Use"},
		{"ClipartTitle",								"SMART Clip Art Gallery"},
		{"GroupRotateAlignDialogTitle",					"Notebook Software"},
		{"GroupRotateAlignDialogText",					"Objects rotated at different angles can't be " +
															"grouped together.\n\n" +
															"Would you like the annotations to be aligned so they " +
															"can be grouped?"},
		{"GroupAndAlignButton",							"Align and Group"},
		{"LoadFromXBKWarning",							"Warning: Some portions of the XBK file may not have loaded properly."},
		{"TemplateSaveSuccessText",						"Saved to: "},
		{"TemplateSaveSuccessTitle",					"Template Successfully Saved"},
		{"OutOfMemoryDialogTitle",						"Out Of Memory Error"},
		{"ImageTooBig",									"Sorry. Notebook software is unable to insert image " +
															"files that are larger than 1.5 megabytes."},
		{"ImageLoadError_PageFull",						"Unable to load the image file.\n\n" +
															"You've reached the maximum amount of image data\n" +
															"for this page.\n\n" +
															"Please create a new page for your image or remove some\n" +
															"images from the current page."},
		{"ImageLoadError_FileFull",						"Unable to load the image file.\n\n" +
															"You've reached the maximum amount of image data\n" +
															"for this document.\n\n" +
															"Please create a new document for your image or remove some\n" +
															"images from the current document."},
		{"ImagePasteMemoryConfirm",						"Unable to paste all clipboard items.\n\n" +
															"There is image data on the clipboard which will\n" +
															"cause the current page to exceed its maximum\n" +
															"image data amount.\n\n" +
															"Do you want to proceed with pasting the other\n" +
															"clipboard items?"},
		{"ImagePasteMemoryError",						"Unable to paste the clipboard contents.\n\n" +
															"There is image data on the clipboard which will\n" +
															"cause the current page to exceed its maximum\n" +
															"image data amount.\n\n" +
															"Please create a new page for your image data or remove\n" +
															"some images from the current page."},
		{"LoadingGalleryTitle",							"Loading Gallery"},
		{"LoadingGalleryText",							"Notebook is loading the Gallery, please wait..."},
		{"JavaUpdateTitle",								"Upgrade Required"},
		{"JavaUpdateText",								"Notebook Software requires Java 1.4.2 or higher to be installed on your computer.  " +
															"Please install all available Mac OS X and Java updates by clicking the Software Update " +
															"button, and then clicking the Check Now button in the Software Update dialog that appears.  " +
															"You may be required to install Mac OS X updates before Java updates become available in " +
															"Software Update.  These updates are provided free of charge.\n\n" +
															"Note that you will need to be connected to the Internet for this.  " +
															"You will also need to restart Notebook Software afterwards."},
		{"UpdateNowButton",								"Software Update"}
	};

	/**
	 * Single store behind the bundle, keyed by String, with values that are Strings, ImageIcons,
	 * Images or Cursors. Only constructResourceTable writes to it; afterwards getKeys and
	 * handleGetObject read it.
	 */
	private Hashtable m_resourceTable;

	/**
	 * Creating an instance loads every image and the license at once, before any lookup can
	 * happen. getBundle caches the bundle it creates, so repeated lookups through getBundle
	 * normally reuse one instance rather than reloading the files.
	 */
	public NotebookResourceBundle_en_US() {
		super();
		// Must run inside the constructor, because handleGetObject and getKeys dereference
		// m_resourceTable with no null check.
		constructResourceTable();
	}
	
	/**
	 * Builds the table in four stages: strings, then icons and images, then cursors if supported,
	 * then the license. A later put with a key already present replaces the earlier value, so the
	 * order of these stages decides which one survives a key clash. Toolkit.getBestCursorSize
	 * throws HeadlessException in a headless environment, so constructing the bundle requires a
	 * display-capable runtime.
	 */
	private void constructResourceTable() {		
		// Resource names given to this loader are resolved from the class-path root and carry no
		// leading slash. That is why both IMAGE_DIR and LICENSE_FILE are written as relative
		// paths.
		ClassLoader classLoader = getClass().getClassLoader();
		// One Toolkit serves three jobs: loading plain Images, asking for the best cursor size,
		// and building the custom cursors.
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		
		// create the hashtable.
		m_resourceTable = new Hashtable();
													
		// add the STRINGS to the table.
		for (int stringIndex = 0; stringIndex < LOCALIZED_STRINGS.length; stringIndex++) {
			// Column 0 is the key and column 1 the value. A key listed twice in the table, as
			// ResetButton is, ends up with the value from its last row, because Hashtable.put
			// replaces the earlier entry.
			m_resourceTable.put(LOCALIZED_STRINGS[stringIndex][0], LOCALIZED_STRINGS[stringIndex][1]);
		}
		
		// add all the ICONS to the table.
		m_resourceTable.put("NewDocumentActionIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + NEW_DOCUMENT_ICON_FILE)));
		// The ImageIcon URL constructor loads the whole image before returning. Each of these
		// lines therefore adds decoding time to construction, unlike the Toolkit.getImage calls
		// further down, which return immediately.
		m_resourceTable.put("FileOpenActionIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + FILE_OPEN_ICON_FILE)));
		m_resourceTable.put("NewPageActionIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + NEW_PAGE_ICON_FILE)));
		m_resourceTable.put("SmallNewPageActionIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_NEW_PAGE_ICON_FILE)));
		m_resourceTable.put("DeleteActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + DELETE_ICON_FILE)));
		m_resourceTable.put("SmallDeleteActionIcon", 		new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_DELETE_ICON_FILE)));
		m_resourceTable.put("CutActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + CUT_ICON_FILE)));
		m_resourceTable.put("CopyActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + COPY_ICON_FILE)));
		m_resourceTable.put("PasteActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + PASTE_ICON_FILE)));
		m_resourceTable.put("RedoActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + REDO_ICON_FILE)));
		m_resourceTable.put("DeletePageActionIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + DELETE_PAGE_ICON_FILE)));
		m_resourceTable.put("SmallDeletePageActionIcon",	new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_DELETE_PAGE_ICON_FILE)));
		m_resourceTable.put("NextPageIcon",					new ImageIcon(classLoader.getResource(IMAGE_DIR + NEXT_PAGE_ICON_FILE)));
		m_resourceTable.put("SmallNextPageIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_NEXT_PAGE_ICON_FILE)));
		m_resourceTable.put("PrevPageIcon",					new ImageIcon(classLoader.getResource(IMAGE_DIR + PREV_PAGE_ICON_FILE)));
		m_resourceTable.put("SmallPrevPageIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_PREVIOUS_PAGE_ICON_FILE)));
		m_resourceTable.put("PenToolIcon",					new ImageIcon(classLoader.getResource(IMAGE_DIR + PEN_TOOL_ICON_FILE)));
		m_resourceTable.put("SmallPenToolIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_PEN_TOOL_ICON_FILE)));
		m_resourceTable.put("EraserToolIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + ERASER_TOOL_ICON_FILE)));
		m_resourceTable.put("SmallEraserToolIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_ERASER_TOOL_ICON_FILE)));
		m_resourceTable.put("SelectionToolIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + SELECTION_TOOL_ICON_FILE)));
		m_resourceTable.put("SmallSelectionToolIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_SELECTION_TOOL_ICON_FILE)));
		// Save, print and undo are each registered as a pair: the large file under the plain key,
		// and the SMALL_ file under the key with the Small prefix.
		m_resourceTable.put("FileSaveActionIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + SAVE_ICON_FILE)));
		m_resourceTable.put("SmallFileSaveActionIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_SAVE_ICON_FILE)));
		m_resourceTable.put("PrintActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + PRINT_ICON_FILE)));
		m_resourceTable.put("SmallPrintActionIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_PRINT_ICON_FILE)));
		m_resourceTable.put("UndoActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + UNDO_ICON_FILE)));
		m_resourceTable.put("SmallUndoActionIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + SMALL_UNDO_ICON_FILE)));
		// The keys in this run begin with Small but use the unprefixed highlighter, rectangle,
		// ellipse, line and text files. No other size of these five icons is added to the table.
		m_resourceTable.put("SmallHighlighterToolIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + HIGHLIGHTER_ICON_FILE)));
		m_resourceTable.put("SmallRectangleToolIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + RECTANGLE_ICON_FILE)));
		m_resourceTable.put("SmallEllipseToolIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + ELLIPSE_ICON_FILE)));
		m_resourceTable.put("SmallLineToolIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + LINE_ICON_FILE)));
		m_resourceTable.put("SmallTextToolIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + TEXT_ICON_FILE)));
		// The insert-template and select-template icons come from two different constants. The
		// select-template one reuses the small open image, as its constant shows.
		m_resourceTable.put("SmallInsertTemplateIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + INSERT_TEMPLATE_ICON_FILE)));
		m_resourceTable.put("SmallSelectTemplateIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + SELECT_TEMPLATE_ICON_FILE)));
		m_resourceTable.put("ColorActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + COLOR_ICON_FILE)));
		m_resourceTable.put("LineWidthActionIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + LINE_WIDTH_ICON_FILE)));
		m_resourceTable.put("FillActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + FILL_ICON_FILE)));
		m_resourceTable.put("FontActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + FONT_ICON_FILE)));
		m_resourceTable.put("ItalicActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + ITALICS_ICON_FILE)));
		m_resourceTable.put("BoldActionIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + BOLD_ICON_FILE)));
		m_resourceTable.put("UnderlineActionIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + UNDERLINE_ICON_FILE)));
		// The ImageIcon half of the application-icon pair. The same two files are requested again
		// below as Toolkit Images under the keys that contain IconImage.
		m_resourceTable.put("MainApplicationIcon128",		new ImageIcon(classLoader.getResource(IMAGE_DIR + APP_ICON_128_FILE)));
		m_resourceTable.put("MainApplicationIcon64",		new ImageIcon(classLoader.getResource(IMAGE_DIR + APP_ICON_64_FILE)));
		// Separate ImageIcon objects built from the same files as SmallNextPageIcon and
		// SmallPrevPageIcon. Changing one of those files changes both keys.
		m_resourceTable.put("MiniNextPageIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + MINI_NEXT_PAGE_ICON_FILE)));
		m_resourceTable.put("MiniPrevPageIcon",				new ImageIcon(classLoader.getResource(IMAGE_DIR + MINI_PREV_PAGE_ICON_FILE)));
		m_resourceTable.put("MiniNormalViewIcon",			new ImageIcon(classLoader.getResource(IMAGE_DIR + MINI_NORMAL_VIEW_ICON_FILE)));
		m_resourceTable.put("SaveAsImagesImage",			new ImageIcon(classLoader.getResource(IMAGE_DIR + SAVE_AS_IMAGES_IMAGE_FILE)));
		m_resourceTable.put("SaveAsHTMLImage",				new ImageIcon(classLoader.getResource(IMAGE_DIR + SAVE_AS_HTML_IMAGE_FILE)));
		// The four HTML images are stored as ImageIcons. Any caller that needs them as files or
		// raw Images must obtain them some other way.
		m_resourceTable.put("HTMLNextPageImageIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + HTML_NEXT_PAGE_IMAGE_FILE)));
		m_resourceTable.put("HTMLPrevPageImageIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + HTML_PREV_PAGE_IMAGE_FILE)));
		m_resourceTable.put("HTMLNormalViewImageIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + HTML_NORMAL_VIEW_IMAGE_FILE)));
		m_resourceTable.put("HTMLPageSorterViewImageIcon",	new ImageIcon(classLoader.getResource(IMAGE_DIR + HTML_PAGE_SORTER_VIEW_IMAGE_FILE)));
		
		// add all IMAGES to the table.
		m_resourceTable.put("MainApplicationIconImage128",	toolkit.getImage(classLoader.getResource(IMAGE_DIR + APP_ICON_128_FILE)));
		// Toolkit.getImage returns without waiting for the pixels and may hand back a shared Image
		// for repeated requests of the same URL. Callers of these keys should be ready for an
		// image that is still loading.
		m_resourceTable.put("MainApplicationIconImage64",	toolkit.getImage(classLoader.getResource(IMAGE_DIR + APP_ICON_64_FILE)));
		m_resourceTable.put("SplashScreenImage",			toolkit.getImage(classLoader.getResource(IMAGE_DIR + SPLASH_IMAGE_FILE)));
		m_resourceTable.put("LinkImage",					toolkit.getImage(classLoader.getResource(IMAGE_DIR + LINK_IMAGE_FILE)));
		m_resourceTable.put("TextRecognitionImage",			toolkit.getImage(classLoader.getResource(IMAGE_DIR + TEXT_RECOGNITION_IMAGE_FILE)));
		// Although this line sits with the plain Images, GalleryIcon is an ImageIcon. LinkIcon,
		// two lines down, is an ImageIcon too, while LinkImage above holds a Toolkit Image of the
		// same file.
		m_resourceTable.put("GalleryIcon",					new ImageIcon(classLoader.getResource(IMAGE_DIR + GALLERY_ICON_FILE)));
		m_resourceTable.put("WatermarkImage",				toolkit.getImage(classLoader.getResource(IMAGE_DIR + WATERMARK_IMAGE_FILE)));
		m_resourceTable.put("LinkIcon",						new ImageIcon(classLoader.getResource(IMAGE_DIR + LINK_IMAGE_FILE)));

		// Toolkit.getBestCursorSize returns the supported size nearest to the preferred 16 by 16,
		// or 0 by 0 when the platform has no custom cursors. On a platform that answers 32 by 32,
		// every cursor below is built for a 32-pixel square.
		Dimension cursorSize = toolkit.getBestCursorSize(16, 16);
		// When either dimension is zero, the platform cannot show custom cursors. The whole cursor
		// block is then skipped, and none of the eight cursor keys exists. A lookup of one of
		// those keys through getObject then fails with MissingResourceException unless a parent
		// bundle supplies it.
		if (cursorSize.width != 0 && cursorSize.height != 0) {
			// Integer division picks the middle pixel. A 32 by 32 size gives (16, 16), and an odd
			// 33 by 33 gives (16, 16) as well.
			Point centerPoint = new Point(cursorSize.width / 2, cursorSize.height / 2);
			// Hotspot near the bottom-left corner, one pixel in from the left edge and on the last
			// row. For 32 by 32 this is (1, 31). Using height - 1 keeps y inside the cursor,
			// because createCustomCursor throws IndexOutOfBoundsException for a hotspot outside
			// the cursor bounds.
			Point penPoint = new Point(1, cursorSize.height - 1);

			// The rotate cursor acts at its centre. Each call hands createCustomCursor an Image
			// that may still be loading, and the name argument doubles as the table key.
			m_resourceTable.put(ROTATE_CURSOR_NAME,		toolkit.createCustomCursor(toolkit.getImage(classLoader.getResource(IMAGE_DIR + ROTATE_CURSOR_IMAGE_FILE)), centerPoint, ROTATE_CURSOR_NAME));
			// Pen, highlighter and eraser share penPoint, so their action point lies at the
			// lower-left of the cursor image rather than at its centre.
			m_resourceTable.put(PEN_CURSOR_NAME,		toolkit.createCustomCursor(toolkit.getImage(classLoader.getResource(IMAGE_DIR + PEN_CURSOR_IMAGE_FILE)), penPoint, PEN_CURSOR_NAME));
			m_resourceTable.put(HILITE_CURSOR_NAME,	    toolkit.createCustomCursor(toolkit.getImage(classLoader.getResource(IMAGE_DIR + HILITE_CURSOR_IMAGE_FILE)), penPoint, HILITE_CURSOR_NAME));
			m_resourceTable.put(ERASER_CURSOR_NAME,		toolkit.createCustomCursor(toolkit.getImage(classLoader.getResource(IMAGE_DIR + ERASER_CURSOR_IMAGE_FILE)), penPoint, ERASER_CURSOR_NAME));
			// Rectangle, ellipse, line and shape cursors, like the rotate cursor, use centerPoint
			// as their hotspot.
			m_resourceTable.put(RECTANGLE_CURSOR_NAME,	toolkit.createCustomCursor(toolkit.getImage(classLoader.getResource(IMAGE_DIR + RECTANGLE_CURSOR_IMAGE_FILE)), centerPoint, RECTANGLE_CURSOR_NAME));
			m_resourceTable.put(ELLIPSE_CURSOR_NAME,	toolkit.createCustomCursor(toolkit.getImage(classLoader.getResource(IMAGE_DIR + ELLIPSE_CURSOR_IMAGE_FILE)), centerPoint, ELLIPSE_CURSOR_NAME));
			m_resourceTable.put(LINE_CURSOR_NAME,		toolkit.createCustomCursor(toolkit.getImage(classLoader.getResource(IMAGE_DIR + LINE_CURSOR_IMAGE_FILE)), centerPoint, LINE_CURSOR_NAME));
			m_resourceTable.put(SHAPE_CURSOR_NAME,		toolkit.createCustomCursor(toolkit.getImage(classLoader.getResource(IMAGE_DIR + SHAPE_CURSOR_IMAGE_FILE)), centerPoint, SHAPE_CURSOR_NAME));
		}

		// Put outside the cursor block, so DragCursorImage exists even when custom cursors are
		// unsupported. It holds an Image, not a Cursor.
		m_resourceTable.put("DragCursorImage",				toolkit.getImage(classLoader.getResource(IMAGE_DIR + DRAG_CURSOR_IMAGE_FILE)));
		// Like DragCursorImage, the close-button picture is a Toolkit Image rather than an
		// ImageIcon. A caller that needs an Icon must wrap it.
		m_resourceTable.put("CloseButtonImage",             toolkit.getImage(classLoader.getResource(IMAGE_DIR + CLOSE_BUTTON_IMAGE_FILE)));
		
		// extra miscellanious icons...
		m_resourceTable.put("ScreenShadeActionIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + SCREEN_SHADE_ICON_FILE)));
		// The screen-shade and full-screen keys are ImageIcons. They follow the ActionIcon naming
		// that the earlier action icons use.
		m_resourceTable.put("FullScreenViewActionIcon",		new ImageIcon(classLoader.getResource(IMAGE_DIR + FULLSCREEN_VIEW_ICON_FILE)));
		
		// ink icons...
		m_resourceTable.put("InkImage",						new ImageIcon(classLoader.getResource(IMAGE_DIR + INK_ICON_FILE)));
		// InkOnImage is a Toolkit Image of the PNG file, while InkImage just above is an ImageIcon
		// of the separate GIF.
		m_resourceTable.put("InkOnImage",					toolkit.getImage(classLoader.getResource(IMAGE_DIR + INKION_IMAGE_FILE)));

		// load the license text...
		try {
			// getResourceAsStream returns null when the license resource is absent, and
			// InputStreamReader then throws NullPointerException. The catch below swallows that
			// exception, so LicenseText is simply never added. The reader decodes with the
			// platform default charset.
			BufferedReader licenseTextStream =  new BufferedReader(new InputStreamReader(classLoader.getResourceAsStream(LICENSE_FILE)));
			// The license is read only if ready reports buffered or available input right away.
			// When it reports false, the block is skipped with no error, and LicenseText stays
			// absent from the table.
			if (licenseTextStream.ready()) {
				// The null assignment is replaced on the next line by an empty string.
				// Concatenation therefore starts from empty text rather than from the word null.
				String licenseText = null;
				licenseText = new String();
				String nextLine;
				// readLine strips each line terminator, whether LF, CR or CRLF, and returns null
				// at end of stream, which ends the loop.
				while ((nextLine = licenseTextStream.readLine()) != null) {
					// Each line is re-terminated with a single newline, so Windows line endings
					// come out normalised. Lines A and B become "A\nB\n", trailing newline
					// included.
					licenseText = licenseText + nextLine;
					licenseText = licenseText + "\n";
				}
				// Added only after the whole file has been read. A failure partway through
				// therefore leaves no LicenseText entry at all rather than a partial one.
				m_resourceTable.put("LicenseText",	licenseText);
			}		
		}
		catch (Exception e) {
			// noop.
		}
		
		
	}
				
	/**
	 * Gets an enumeration of the keys.
	 */
	@Override
	public Enumeration getKeys() {
		// Returns just the keys in m_resourceTable, in Hashtable order rather than the order of
		// LOCALIZED_STRINGS. The cursor keys and LicenseText appear only when
		// constructResourceTable actually added them.
		return m_resourceTable.keys();
	}

	/**
	 * Gets the value of a key.
	 */
	@Override
	public Object handleGetObject(String key) {
		// Returns null for an unknown key. ResourceBundle.getObject turns that null into a
		// parent-bundle lookup and then a MissingResourceException. getString casts the result, so
		// asking getString for an icon, image or cursor key throws ClassCastException.
		return m_resourceTable.get(key);
	}

}
