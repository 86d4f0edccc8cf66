/*
 * Supplies the program's default user-interface resources as a ResourceBundle: display strings,
 * icons, images, custom cursors and a license text, each looked up by a string key. The
 * constructor fills one Hashtable in a single pass. It first copies every key/value pair from a
 * two-column string array. It then loads icons and images from an images/ folder through this
 * class's class loader, adds cursors when the platform supports custom ones, and finally reads the
 * license file line by line. Afterwards lookups only read that table: handleGetObject returns the
 * stored value or null, and getKeys enumerates the stored keys. Callers must cast each result to
 * the type stored under its key, which is String, ImageIcon, Image or Cursor.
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
 * Extends ResourceBundle directly and supplies its own table, implementing the two abstract lookup
 * methods over it. Loading through ResourceBundle.getBundle needs the public no-argument
 * constructor below. Every value is built inside that constructor, so all images, cursors and the
 * license are created the moment the bundle is instantiated, not when a key is first requested.
 */
public class NotebookResourceBundle extends ResourceBundle
{
	/**
	 * Prefix joined to each image file name to form a resource name for ClassLoader.getResource.
	 * That method resolves names from the classpath root and takes no leading slash, so "images/"
	 * plus "cut.gif" is found at images/cut.gif on the classpath, not under this class's package
	 * folder.
	 */
	private final static String IMAGE_DIR = "images/";

	/**
	 * Bare file names inside IMAGE_DIR. The table key for each one, and whether it becomes an
	 * ImageIcon, a plain Image or a Cursor, is decided only in constructResourceTable. Several of
	 * these constants name the same file as another constant.
	 */
	private final static String NEW_DOCUMENT_ICON_FILE     = "new_document.gif";
	private final static String OPEN_ICON_FILE             = "small_open.gif";
	private final static String SMALL_SAVE_ICON_FILE       = "small_save.gif";
	private final static String SMALL_PRINT_ICON_FILE      = "small_print.gif";
	private final static String CUT_ICON_FILE              = "cut.gif";
	private final static String COPY_ICON_FILE             = "copy.gif";
	private final static String PASTE_ICON_FILE            = "paste.gif";
	private final static String SMALL_UNDO_ICON_FILE       = "small_undo.gif";
	/**
	 * Loaded under "RedoActionIcon". Unlike undo, which has both "UndoActionIcon" and
	 * "SmallUndoActionIcon", redo has this one icon entry only.
	 */
	private final static String REDO_ICON_FILE             = "small_redo.gif";
	private final static String SMALL_PREVIOUS_PAGE_ICON_FILE = "small_previous_page.gif";
	private final static String SMALL_NEXT_PAGE_ICON_FILE = "small_next_page.gif";
	private final static String SMALL_DELETE_ICON_FILE     = "small_delete.gif";
	private final static String DELETE_PAGE_ICON_FILE      = "delete_page.gif";
	private final static String SMALL_DELETE_PAGE_ICON_FILE      = "small_delete_page.gif";
	private final static String GALLERY_ICON_FILE          = "gallery.gif";
	private final static String SMALL_NEW_PAGE_ICON_FILE   = "small_new_page.gif";
	private final static String FILE_OPEN_ICON_FILE        = "open.gif";
	private final static String NEW_PAGE_ICON_FILE         = "new_page.gif";
	private final static String INSERT_TEMPLATE_ICON_FILE  = "small_insert_template.gif";
	/**
	 * Names the same file as OPEN_ICON_FILE, so "SmallSelectTemplateIcon" is decoded from that
	 * same image resource.
	 */
	private final static String SELECT_TEMPLATE_ICON_FILE  = "small_open.gif";
	private final static String NEXT_PAGE_ICON_FILE        = "next_page.gif";
	private final static String PREV_PAGE_ICON_FILE        = "back_page.gif";
	private final static String PEN_TOOL_ICON_FILE         = "pen.gif";
	private final static String SMALL_PEN_TOOL_ICON_FILE   = "small_pen.gif";
	private final static String ERASER_TOOL_ICON_FILE      = "eraser.gif";
	private final static String SMALL_ERASER_TOOL_ICON_FILE      = "small_eraser.gif";
	private final static String SELECTION_TOOL_ICON_FILE   = "select.gif";
	private final static String SMALL_SELECTION_TOOL_ICON_FILE   = "small_select.gif";
	private final static String DELETE_ICON_FILE           = "delete.gif";
	private final static String SAVE_ICON_FILE             = "save.gif";
	private final static String PRINT_ICON_FILE            = "print.gif";
	private final static String UNDO_ICON_FILE             = "undo.gif";
	/**
	 * Stored under "SmallHighlighterToolIcon". The highlighter, rectangle, ellipse, line and text
	 * icons each get only a key with the Small prefix, even though their file names carry no
	 * small_ prefix.
	 */
	private final static String HIGHLIGHTER_ICON_FILE      = "highlighter.gif";
	private final static String RECTANGLE_ICON_FILE        = "rectangle.gif";
	private final static String ELLIPSE_ICON_FILE          = "ellipse.gif";
	private final static String LINE_ICON_FILE             = "line.gif";
	private final static String TEXT_ICON_FILE             = "text.gif";
	private final static String COLOR_ICON_FILE            = "colors.gif";
	private final static String LINE_WIDTH_ICON_FILE       = "line_width.gif";
	private final static String FILL_ICON_FILE             = "fill.gif";
	private final static String FONT_ICON_FILE             = "font.gif";
	private final static String ITALICS_ICON_FILE          = "italics.gif";
	private final static String BOLD_ICON_FILE             = "bold.gif";
	private final static String UNDERLINE_ICON_FILE        = "underline.gif";
	/**
	 * Each of the two application icon files is loaded twice: once as an ImageIcon and once as a
	 * plain Image, under different keys.
	 */
	private final static String APP_ICON_128_FILE          = "SMART_Notebook_Icon_128.gif";
	private final static String APP_ICON_64_FILE           = "SMART_Notebook_Icon_64.gif";
	/**
	 * The only JPEG among the images. It is stored as a plain Image under "SplashScreenImage".
	 */
	private final static String SPLASH_IMAGE_FILE          = "notebook_splash.jpg";
	private final static String HTML_NEXT_PAGE_IMAGE_FILE  = "html_next.gif";
	private final static String HTML_PREV_PAGE_IMAGE_FILE  = "html_back.gif";
	private final static String HTML_NORMAL_VIEW_IMAGE_FILE = "html_normal.gif";
	private final static String HTML_PAGE_SORTER_VIEW_IMAGE_FILE = "html_sorter.gif";
	/**
	 * Same file as SMALL_NEXT_PAGE_ICON_FILE, so "MiniNextPageIcon" and "SmallNextPageIcon" become
	 * two separate ImageIcon objects decoded from one resource. The previous-page pair on the next
	 * constant works the same way.
	 */
	private final static String MINI_NEXT_PAGE_ICON_FILE = "small_next_page.gif";
	private final static String MINI_PREV_PAGE_ICON_FILE = "small_previous_page.gif";
	private final static String MINI_NORMAL_VIEW_ICON_FILE = "to_small_screen.gif";
	private final static String SAVE_AS_IMAGES_IMAGE_FILE = "saveAsImages.gif";
	private final static String SAVE_AS_HTML_IMAGE_FILE = "standin.gif";
	/**
	 * Read twice: as a plain Image under "LinkImage" and as an ImageIcon under "LinkIcon".
	 */
	private final static String LINK_IMAGE_FILE = "alias.gif";
	private final static String TEXT_RECOGNITION_IMAGE_FILE = "abc.gif";
	private final static String WATERMARK_IMAGE_FILE = "watermar.gif";
	/**
	 * Becomes a plain Image under "DragCursorImage", not a Cursor. It is loaded outside the
	 * custom-cursor check, so it is present even where the platform reports no custom cursor
	 * support.
	 */
	private final static String DRAG_CURSOR_IMAGE_FILE = "movingCursorSmall.gif";

	/**
	 * Each cursor name serves as its table key and also as the name passed to
	 * Toolkit.createCustomCursor. Cursor.getName() on a looked-up cursor therefore equals the key
	 * it was fetched with.
	 */
	private final static String ROTATE_CURSOR_NAME = "RotateCursor";
	private final static String ROTATE_CURSOR_IMAGE_FILE = "rotateCursor.gif";

	private final static String PEN_CURSOR_NAME = "PenCursor";
	private final static String PEN_CURSOR_IMAGE_FILE = "penCursor.gif";

	private final static String HILITE_CURSOR_NAME = "HiliteCursor";
	private final static String HILITE_CURSOR_IMAGE_FILE = "hiliteCursor.gif";

	private final static String ERASER_CURSOR_NAME = "EraserCursor";
	private final static String ERASER_CURSOR_IMAGE_FILE = "eraserCursor.gif";

	private final static String RECTANGLE_CURSOR_NAME = "RectangleCursor";
	private final static String RECTANGLE_CURSOR_IMAGE_FILE = "rectangleCursor.gif";

	private final static String ELLIPSE_CURSOR_NAME = "EllipseCursor";
	private final static String ELLIPSE_CURSOR_IMAGE_FILE = "ellipseCursor.gif";

	private final static String LINE_CURSOR_NAME = "LineCursor";
	private final static String LINE_CURSOR_IMAGE_FILE = "lineCursor.gif";

	private final static String SHAPE_CURSOR_NAME = "ShapeCursor";
	private final static String SHAPE_CURSOR_IMAGE_FILE = "shapeCursor.gif";

	/**
	 * Stored as a plain Image under "CloseButtonImage"; like the drag image, it does not depend on
	 * the custom-cursor check.
	 */
	private final static String CLOSE_BUTTON_IMAGE_FILE = "closeButton.gif";
	private final static String SCREEN_SHADE_ICON_FILE = "windowShade.gif";
	private final static String FULLSCREEN_VIEW_ICON_FILE = "fullscreen.gif";
	/**
	 * Becomes an ImageIcon under the key "InkImage". INKION_IMAGE_FILE, the PNG that follows,
	 * becomes a plain Image under "InkOnImage".
	 */
	private final static String INK_ICON_FILE = "inkIcon.gif";
	private final static String INKION_IMAGE_FILE = "ink.png";

    /**
     * Full resource path from the classpath root, read through ClassLoader.getResourceAsStream as
     * the last loading step. Its text ends up under "LicenseText" only when that read succeeds.
     */
    public final static String LICENSE_FILE = "com/norletor/jnotebook/resources/License.txt";

	//
	// Default localization of strings
	//
	private final static String [][] LOCALIZED_STRINGS = {
		{ "DefaultDocumentName"				, "Untitled" },
		{ "AppName"					, "Notebook Software" },
		{ "VersionNumber"				, "1.3" },
		{ "BuildNumber"					, "6.0.0.20" },
		{ "RevisionInfo"				, ""},
		{ "CopyrightDate"				, "1995-2005" },
		{ "AppDescription"                              ,  "Notebook software allows you to save notes written on a SMART Board interactive whiteboard or at your  desktop computer on a series of pages. You can import graphics, text and clip art into your Notebook file. You can also export your Notebook file in HTML, PDF or image file formats.\n\n" +
                                                                   "Organize your ideas in Notebook software by dragging and dropping images and text, or by cutting and pasting information." },

		{ "IntellectualProperty"			, "Certain features of this software are the subject matter of U.S. Patent Nos. 5,448,263; 6,141,000; 6,326,954 and 6,337,681. Canadian Patent No. 2,058,219. Other U.S., Canadian and foreign patents pending.\n\n" +
							          "Portions of this software are copyrighted by Intel Corporation.\n\n" +
								  "iText Library Copyright \u00A9 1999-2004 by Alex Sample and Jordan Example.  All Rights Reserved.  Source code available at http://www.library-source.example/iText/\n\n" +
								  "If you have any questions about what constitutes legal use of this product, please consult the license agreement which came with your original software or contact SMART Technologies Inc." },
		{ "WatermarkMessage1"			, "Notebook software is licensed for use on products manufactured by SMART Technologies Inc." },
		{ "WatermarkMessage2"			, "Notebook software won't save this watermark with your file, nor will the watermark appear when you open your Notebook file on a computer connected to a SMART Board interactive whiteboard or Sympodium interactive lectern." },
		{ "SplashScreenStatus"			, "Loading..." },

		{ "SaveAsImagesDialogText"		, "Format:" },
		{ "ImageTypeBMP"                        , "Windows Bitmap (*.bmp)" },
		{ "ImageTypeJPEG"                      , "JPEG (*.jpg)" },
		{ "ImageTypeTIFF"                      , "TIFF (*.tif)" },
		{ "ImageTypePNG"                      , "Portable Network Graphics (*.png)" },
		{ "SaveAsImagesDialogTextTwo"		, "Destination folder:" },
		{ "SaveAsImagesDialogTextThree"         , "Enter a file name.  Notebook software saves each page with this file name followed by the Notebook page number." },
		{ "SaveAsImagesDialogTextFour"          , "Select an image resolution for each saved page.  Higher resolutions (larger images) provide more detail, but increase the file size." },
		{ "SaveAsImagesDialogLocationBorderTitle", "Location" },
		{ "SaveAsImagesDialogResolutionBorderTitle", "Size of page images" },
		{ "SaveAsImagesDialogFilenameLabel"     , "File names:" },
		{ "SaveAsImagesDialogPathLabel"       , "Path:" },
		{ "SaveAsImagesDialogSubdirLabel"       , "Subdirectory:" },
		{ "SaveAsImagesDialogResolutionPageSize" , "Actual Size"},
		{ "SaveAsImagesDialogResolutionScreenSize" , "Screen Size"},
		{ "SaveAsImagesDialogResolution1280x1024" , "1280 x 1024"},
		{ "SaveAsImagesDialogResolution1152x864" , "1152 x 864" },
		{ "SaveAsImagesDialogResolution1024x768" , "1024 x 768" },
		{ "SaveAsImagesDialogResolution800x600" , "800 x 600" },
		{ "SaveAsImagesDialogResolution640x480" , "640 x 480" },
		{ "SaveAsImagesDialogResolution400x300" , "400 x 300" },
		{ "SaveAsImagesDialogResolution200x150" , "200 x 150" },

		{ "SaveAsHTMLDialogText"		, "Saving this Notebook file as an HTML document will allow others to read the file contents with a Web browser.  You can also publish the converted Notebook file to the Internet by putting the HTML files on a Web server.\n\nSeveral files will be created for the contents of your Notebook file.  Please choose a local destination for the contents of the HTML document." },
		{ "SaveAsHTMLDialogTextTwo"		, "Specify a file name that will represent the main HTML page.  A subdirectory with the same name will be created to store the files for the HTML document." },
		{ "SaveAsHTMLDialogTextThree"           , "Choose a resolution size for the images of your Notebook pages from the list below.  A higher resolution results in larger images with more details but also increases file size." },
		{ "SaveAsHTMLDialogLocationBorderTitle" , "Location" },
		{ "SaveAsHTMLDialogResolutionBorderTitle" , "Size of page images" },
		{ "SaveAsHTMLDialogFilenameLabel"       , "File name:" },
		{ "SaveAsHTMLDialogPathLabel"         , "Path:" },
		{ "SaveAsHTMLDialogSubdirLabel"         , "Subdirectory:" },
		{ "SaveAsHTMLDialogResolutionPageSize" , "Page Size (Eliminates distortion)" },
		{ "SaveAsHTMLDialogResolutionScreenSize" , "Size of Screen" },
		{ "SaveAsHTMLDialogResolution1280x1024" , "1280 x 1024" },
		{ "SaveAsHTMLDialogResolution1152x864" , "1152 x 864" },
		{ "SaveAsHTMLDialogResolution1024x768" , "1024 x 768" },
		{ "SaveAsHTMLDialogResolution800x600" , "800 x 600" },
		{ "SaveAsHTMLDialogResolution640x480" , "640 x 480" },
		{ "SaveAsHTMLDialogResolution400x300" , "400 x 300" },
		{ "SaveAsHTMLDialogResolution200x150" , "200 x 150" },
		
		{ "en_US"              , "en_US" },
		
		{ "ColorChooserTitle"                   , "Select Color" },
		{ "NoFillColorButton"                   , "No Fill" },
		{ "MoreColorsButton"                    , "More Colors..." },

		{ "PageSorterTitle"                     , "Page Sorter" },
		{ "PageSorterStatus"                    , "Page {0,number,integer} of {1,number,integer}" },
		{ "TemplatePageSorterTitle"                     , "Templates" },

		{ "FontChooserTitle"                    , "Select Font" },
		{ "FontChooserNameLabel"                , "Font:" },
		{ "FontChooserStyleLabel"               , "Font style:" },
		{ "FontChooserSizeLabel"                , "Size:" },
		{ "FontChooserPreviewString"            , "AaBbYyZz" },
		{ "FontStyleRegular"                    , "Regular" },
		{ "FontStyleBold"                       , "Bold" },
		{ "FontStyleItalic"                     , "Italic" },
		{ "FontStyleBoldItalic"                 , "Bold Italic" },

		{ "ErrorDialog"                         , "Error" },

		{ "ImageError"				, "The image " },
		{ "ImageUnsup"				, " could not be inserted because it's not a supported format." },
		
		{ "ImageLoadDialogTitle"                , "Image Load" },
		{ "ImageLoadDialogText"                 , "        Loading image...        " },
		{ "WMFFileLoadDialogTitle"                , "WMF Load" },
		{ "WMFFileLoadDialogText"                 , "         Loading WMF...         " },
		{ "NotebookFileLoadDialogTitle"         , "Notebook File Load" },
		{ "NotebookFileLoadDialogText"          , "      Loading Notebook file...      " },
		{ "MarkerFileLoadDialogTitle"           , "Capture File Load" },
		{ "MarkerFileLoadDialogText"            , "      Loading screen capture...      " },
		{ "DragDropLoaderDialogTitle"           , "Drag and Drop Load" },
		{ "DragDropLoaderDialogText"            , "    Loading drag and drop data...    " },
		{ "FileSaveDialogTitle"                 , "File Save" },
		{ "FileSaveDialogText"                  , "Saving file..." },
		{ "SaveAsDialogTitle"                   , "Save As" },
		{ "SaveAsImagesDialogTitle"             , "Export as Images" },
		{ "SaveAsHTMLDialogTitle"               , "Export as HTML" },
		{ "ConfirmSaveDialogTitle"              , "Notebook Software" },
		{ "ConfirmSaveDialogText"               , "Save changes to " },
		{ "ConfirmSaveAsXBKDialogTitle"              , "Notebook Software" },
		{ "ConfirmSaveAsXBKDialogText"          , "You have chosen to export this Notebook file in a non-native format.\n\nSince Notebook software can only open files that were saved in XBK format,\n"
	                                                + "would you like to save this document in XBK format before you export it?" },
		{ "ConfirmFileOverwriteDialogTitle"     , "Save" },
		{ "ConfirmFileOverwriteDialogText"      , "already exists.\nDo you want to replace it?" },
		{ "SaveAsHTMLConfirmFileOverwriteDialogTitle"     , "Notebook Software" },
		{ "SaveAsHTMLConfirmFileOverwriteDialogText"      , "The specified file already exists.  Do you want to replace it?" },
		{ "SaveAsHTMLConfirmDirectoryOverwriteDialogTitle"     , "Notebook Software" },
		{ "SaveAsHTMLConfirmDirectoryOverwriteDialogText"      , "The specified folder already exists.  Do you want to overwrite the contents of "
	        						  + "the folder?" },
		{ "SaveAsHTMLFileOverwriteErrorDialogTitle"     , "Notebook Software" },
		{ "SaveAsHTMLFileOverwriteErrorDialogText"      , "A file already exists with the same name as the folder you are trying to create.  Please choose another name for your\nfolder." },
		
		{ "ReadOnlyFileDialogTitle"             , "Read-Only File" },
		{ "ReadOnlyFileDialogText"              , "is a read-only file.       \nSave as another file name or to another location." },
		{ "FileCreationSaveErrorDialogTitle"             , "File Save Error" },
		{ "FileCreationSaveErrorDialogTextA"              , "An error occurred while saving:\n" },
		{ "FileCreationSaveErrorDialogTextB"              , "\n\nMake sure you are saving it to a folder that you're allowed to write to,\nand that there's enough space available on the hard drive." },
		{ "FileOpenErrorDialogTitle"            , "File Open Error" },
		{ "FileOpenErrorDialogText"             , "Cannot open file: " },
		{ "FileOpenErrorUnsupportedDialogText"  , "Only Notebook files created on Macintosh can be opened.\nCannot open file: " },
		{ "PrintErrorDialogText"                , "ERROR:" },
		{ "PrintErrorDialogTitle"               , "Printing Error" },
		{ "LoadErrorDialogTitle"                , "Load Error" },
		{ "SaveErrorDialogTitle"                , "Save Error" },

		{ "InvalidImage"                        , "could not be opened. The image type is incompatible or the file is corrupt." },
		{ "InvalidFile"                         , "Notebook cannot open the specified file(s).\nNo supported file types were found." },
		{ "SVGLoadErrorDialogTitle"             , "Load SVG Error" },
		{ "LoadErrorCannotReadFileDialogText"   , "Can't read the file" },
		{ "MarkerImportErrorDialogTitle"        , "Import Screen Capture Error" },
		{ "MarkerImportErrorDialogText"         , "ERROR:" },
		{ "WMFImportErrorDialogTitle"           , "WMF Import Error" },
		{ "WMFImportErrorDialogText"            , "An error occurred while importing the WMF file." },
		{ "ScreenCaptureErrorDialogTitle"       , "Screen Capture Error" },
		{ "ScreenCaptureErrorDialogText"        , "An error occurred while loading the image from the screen capture." },
                
		{ "TextRecognitionCommandDescription"   , "Text Recognition" },
		{ "TextRecognitionNoSuggestionsItem"    , "(no suggestions)" },
		{ "TextRecognitionErrorDialogTitle"     , "Handwriting Recognition" },
		{ "TextRecognitionErrorDialogText1"     , "To use this feature, turn on Handwriting Recognition\n" +
                                                          "in the Ink Preferences as shown here.\n \n" },
		{ "TextRecognitionErrorDialogText2"     , " \nMake sure the \"Allow me to write anywhere\" option\n" +
		                                                  "is unchecked.  Would you like Notebook Software\n" +
								  "to open the Ink Preferences for you now?\n" },
		{ "DirectoryCreateErrorDialogTitle"     , "Notebook Software" },
		{ "DirectoryCreateErrorDialogText"      , "Notebook software could not create the folder.  Check to see that the spelling\n" +
		                                                  "is correct and the path is valid on the specified folder." },
		
		{ "InternalFileNotFoundErrorDialogTitle"     , "Notebook Software" },
		{ "InternalFileNotFoundErrorDialogText"      , "Notebook software could not find a file required to perform this function.\n" +
		                                                  "Please reinstall Notebook software and if the problem persists contact SMART Technical Support." },
		
		{ "FileReadErrorDialogTitle"     , "Notebook Software" },
		{ "FileReadErrorDialogText"      , "An error occurred while reading from a file.  Check to make sure that there\n" +
		                                                  "is enough memory available and that your hard drive or network drive is\n" +
								  "functioning properly." },
		
		{ "FileWriteErrorDialogTitle"     , "Notebook Software" },
		{ "FileWriteErrorDialogText"      , "An error occurred while writing to a file.  Check to make sure that a\n" +
		                                                  "folder with the same name as the file being created doesn't already\n" +
								  "exist and that you have enough hard drive space available." },
	
		{ "BrowseFolderDialogTitle"    , "Browse for Folder" },
		{ "CreateFolderDialogTitle"    , "Notebook Software" },
		{ "CreateFolderDialogText"     , "The specified folder does not exist.  Create a new folder?" },
		{ "UnsupportedFileFormatErrorMessage" , "Notebook software is unable to open this file because it is not in a supported file format." },
		{ "FileNotFoundErrorMessage" , "Notebook software was unable to find the file." },
		{ "InsertLinkDialogTitle"      , "Insert Link" },
		{ "InsertLinkDialogText"       , "Enter Web page address:" },
		{ "LinkWarningTitle"           , "Link Warning" },
		{ "TooManyObjectsForLinkText"  , "You can only add a link to one object at a time.\nReturn to "
	        						  + "Notebook software and select only one object." },
		{ "NotEnoughObjectsForLinkText", "Links must be associated with an object.\nReturn to your Notebook "
	        						  + "file and select an object." },
		{ "NoURLEnteredText", "You haven't entered a target for the link." },
		{ "InvalidURLText", "is not a valid URL.\n" },
		{ "NoSuchFileText", "does not exist.\nPlease enter another file name or use the Browse\nbutton to navigate to your file." },
		{ "BrokenLinkText", "does not exist.\nYou can edit this link from the Insert menu." },
		{ "LinkToTextField", "Link to: " },
		{ "LinkTypeTextField", "Link Type" },
		{ "ClipartStartingTitle", "SMART Clip Art" },
		{ "ClipartStartingText", "SMART Clip Art is loading." },
		
		{ "ChooseApplicationDialogTitle", "Choose an application to open the file: " },
 		{ "NoDefaultAppDialogTitle", "There is no default application specified to open the file:\n" },
                { "NoDefaultAppDialogText", "Cannot Open File" },
		
		{ "OKButton"                           , "  OK  " },
		{ "CancelButton"                       , "Cancel" },
		{ "QuitButton"                         , " Quit " },
		{ "YesButton"                          , " Yes " },
		{ "NoButton"                           , "  No  " },
		{ "ResetButton"                        , "Reset" },
		{ "NoSaveButton"                       , "Don't Save" },
		{ "SaveButton"                         , " Save " },
		{ "ReplaceButton"                      , "Replace" },
		{ "BrowseButton"                       , "Browse..." },
		{ "BackButton"                         , "< Back" },
		{ "NextButton"                         , "Next >" },
		{ "FinishButton"                       , "Finish" },
		{ "InsertButton"                       , "Insert" },
		{ "CloseButton"                        , "Close" },
		{ "ResetButton"                        , "Reset" },
		{ "RemoveLinkButton"                   , "Remove Link" },
		{ "LinkToButton"                   , "Link To" },
		{ "LinkToWebPageRadioButton"           , "Web Page" },
		{ "LinkToDocumentRadioButton"          , "Document" },
		{ "ChooseApplicationButton"            , "Choose Application..." },
		
		{ "FileMenuName"                       , "File" },
		{ "EditMenuName"                       , "Edit" },
		{ "ViewMenuName"                       , "View" },
		{ "InsertMenuName"                     , "Insert" },
		{ "FormatMenuName"                     , "Format" },
		{ "ToolsMenuName"                      , "Tools" },
		{ "DrawMenuName"                       , "Draw" },
		{ "HelpMenuName"                       , "Help" },

		{ "NewDocumentActionName"              , "New" },
		{ "FileOpenActionName"                 , "Open..." },
		{ "OpenRecentMenuItem"             , "Open Recent" },
		{ "FileSaveActionName"                 , "Save" },
		{ "SmallFileSaveActionName"            , "Save" },
		{ "FileSaveAsActionName"               , "Save As..." },
		{ "FileSaveAsImagesActionName"         , "Export As Images..." },
                { "FileSaveAsHTMLActionName"           , "Export As HTML..." },
		{ "FileSaveAsPDFActionName"            , "Export As PDF..." },
		{ "FileSaveAsTemplateActionName"       , "Save Page As Template..." },
		{ "PrintActionName"                    , "Print..." },
		{ "SmallPrintActionName"               , "Print" },
		{ "PrintPageActionName"                , "Print Page" },
		{ "ExitActionName"                     , "Exit" },
		{ "UndoActionName"                     , "Undo" },
		{ "SmallUndoActionName"                , "Undo" },
		{ "RedoActionName"                     , "Redo" },
		{ "CutActionName"                      , "Cut" },
		{ "CopyActionName"                     , "Copy" },
		{ "PasteActionName"                    , "Paste" },
                { "DeleteActionName"                   , "Delete" },
                { "SmallDeleteActionName"                   , "Delete" },
		{ "SelectAllActionName"                , "Select All" },
		{ "ClearPageActionName"                , "Clear Page" },
		{ "DeletePageActionName"               , "Delete Page" },
		{ "NormalViewActionName"               , "Whiteboard" },
		{ "PageSorterViewActionName"           , "Page Sorter" },
		{ "FullScreenViewActionName"           , "Full Screen" },
		{ "SimpleToolbarViewActionName"        , "Simple Toolbar " },
		{ "ScreenShadeViewActionName"          , "Screen Shade" },
		{ "NextPageActionName"                 , "Next Page" },
                { "SmallNextPageActionName"                 , "Next Page" },
		{ "PreviousPageActionName"             , "Previous Page" },
                { "SmallPreviousPageActionName"             , "Previous Page" },
                { "ViewMenu_ToolbarsMenuItem"          , "Toolbars" },
                { "ViewMenu_ZoomMenuItem"               , "Zoom" },
                { "NewPageActionName"                  , "Blank Page" },
                { "SmallNewPageActionName"                  , "Blank Page" },
                { "GalleryActionName"                  , "Gallery" },
		{ "InsertImageActionName"              , "Clip Art..." },
		{ "InsertMarkerFileActionName"             , "Import Screen Capture" },
                { "InsertTemplateActionName"            , "Current Template" },
                { "SelectTemplateActionName"            , "Select Template" },
                { "InsertLinkActionName"                  , "Link..." },
                { "TemplateMenuTriggerActionName"            , "Template..." },
		{ "FontSelectActionName"               , "Font..." },
		{ "FontBoldActionName"                 , "Bold" },
		{ "FontUnderlineActionName"            , "Underline" },
                { "FontItalicActionName"               , "Italic" },
		{ "FGColorSelectActionName"            , "Current Color..." },
		{ "ChangeLineWidthActionName"          , "Line Width..." },
		{ "FillColorSelectActionName"          , "Fill Color..." },
		{ "TransparencyMenuItem"             ,  "Transparency" },
		{ "BGColorSelectActionName"          , "Background Color..." },
		{ "NotTransparentActionName"          , "Not Transparent" },
		{ "25%TransparentActionName"          , "25% Transparent" },
		{ "50%TransparentActionName"          , "50% Transparent" },
		{ "75%TransparentActionName"          , "75% Transparent" },
		{ "90%TransparentActionName"          , "90% Transparent" },
                { "ToolsMenu_SMARTBoardMenuItem"       , "SMART Board" },
                { "ToolsMenu_OptionsMenuItem"          , "Options..." },
                { "GroupActionName"                    , "Group" },
                { "UngroupActionName"                  , "Ungroup" },
                { "OrderMenuItem"              , "Order" },
		{ "SelectionToolActionName"            , "Select" },
		{ "PenToolActionName"                  , "Pen" },
		{ "HighlighterToolActionName"          , "Highlighter" },
                { "EraserToolActionName"               , "Eraser" },
		{ "RectangleToolActionName"            , "Rectangle" },
		{ "EllipseToolActionName"              , "Ellipse" },
		{ "LineToolActionName"                 , "Line" },
		{ "TextToolActionName"                 , "Text" },
		{ "ImageToolActionName"                 , "Image" },
		{ "ShapeToolActionName"                 , "Shapes" },
		{ "ShapeMenuActionName"                 , "Shapes" },
		{ "NoToolActionName"                 , "None" },
		{ "BringToFrontActionName"             , "Bring To Front" },
		{ "SendToBackActionName"               , "Send To Back" },
                { "BringForwardActionName"             , "Bring Forward" },
                { "SendBackwardActionName"             , "Send Backward" },
		{ "MakeBackgroundActionName"           , "Make Background" },
		{ "RetrieveBackgroundActionName"       , "Retrieve Background" },
		{ "EditTextActionName"       , "Edit Text" },
                { "ContentsActionName"                 , "Contents..." },
                { "ContentsActionNameMac"                 , "Notebook Software Help" },
                { "AboutActionName"                    , "About Notebook Software..." },
                { "TutorialActionName"                    , "Notebook Software Tutorial" },

		//
		// Command and undo operation descriptions
		//
		{ "AddObjectCommandDescription"            , "Create" },
		{ "AddObjectsCommandDescription"           , "Create" },
		{ "RemoveObjectCommandDescription"         , "Deletion" },
		{ "ChangeObjectPropertyCommandDescription" , "Change Object Property" },
		{ "ChangeObjectSizeCommandDescription"     , "Resize" },
		{ "ChangeObjectLocationCommandDescription" , "Move" },
		{ "ChangeObjectRotationCommandDescription" , "Rotate" },
		{ "ChangePagePropertyCommandDescription" , "Change Page Property" },
		{ "ChangePageIndexCommandDescription" , "Page Reorder" },
		{ "ClearPageCommandDescription"            , "Clear Page" },
		{ "DeleteSelectedCommandDescription"            , "Delete Selected" },
                { "AddPageCommandDescription"              , "Insert Page" },
                { "RemovePageCommandDescription"           , "Delete Page" },
		{ "BringForwardCommandDescription"           , "Bring Forward" },
		{ "BringToFrontCommandDescription"           , "Bring To Front" },
		{ "SendBackwardCommandDescription"            , "Send Backward" },
		{ "SendToBackCommandDescription"           , "Send To Back" },
		{ "MakeBackgroundCommandDescription"               , "Make Background" },
		{ "RetrieveBackgroundCommandDescription"           , "Retrieve Background" },
		{ "ModifyClipboardCommandDescription"      , "Modify Clipboard" },
		{ "CutObjectsCommandDescription"           , "Cut" },
		{ "CopyObjectsCommandDescription"          , "Copy" },
		{ "PasteObjectsCommandDescription"         , "Paste Annotation(s)" },
		{ "EraseCommandDescription"                , "Erase" },
		{ "LoadSVGFileCommandDescription"          , "Load SVG File" },
		{ "LoadMarkerFileCommandDescription"       , "Import Screen Capture" },
		{ "ChangeStateCommandDescription"          , "Change State" },
		{ "EditTextCommandDescription"             , "Edit Text" },
		{ "GroupSelectedCommandDescription"      , "Group" },
		{ "UngroupSelectedCommandDescription"      , "Ungroup" },
                { "InsertTemplateCommandDescription"    , "Insert Template" },

		{ "DragAndDropMove"			, "Move Between Pages" },

		{ "PrintFooterText"                        , "Page" },
                { "AMTimeString"                        , "AM" },
                { "PMTimeString"                        , "PM" },
                { "NotebookFileFilterDescriptionSaving"        , "Notebook Software (.xbk)" },
		{ "NotebookFileFilterDescriptionOpening"        , "Notebook Software (.xbk; .nbk)" },
		{ "NotebookTemplateFileFilterDescription", "Template (.xbt)" },
		{ "PDFFileFilterDescriptionSaving"             , "Portable Document Format (PDF)" },
		{ "DirectoryFileFilterDescription"     , "Directories" },

                { "ToolbarWindowTitle"                 , "" },
                { "NewDocumentTooltip"                 , "New Document" },
                { "FileOpenTooltip"                    , "Open Document" },
                { "FileSaveTooltip"                    , "Save Document" },
		{ "PrintTooltip"                       , "Print" },
		{ "DeleteTooltip"                      , "Delete Selected" },
		{ "CutTooltip"                         , "Cut" },
		{ "CopyTooltip"                        , "Copy" },
		{ "PasteTooltip"                       , "Paste" },
		{ "UndoTooltip"                        , "Undo" },
		{ "RedoTooltip"                        , "Redo" },
		{ "PreviousPageTooltip"                , "Previous Page" },
		{ "NextPageTooltip"                    , "Next Page" },
		{ "DeletePageTooltip"                  , "Delete Page" },
		{ "NewPageTooltip"                     , "Insert Blank Page" },
		{ "InsertGalleryTooltip"               , "Show the Gallery" },
		{ "ScreenShadeTooltip"                 , "Show/Hide Screen Shade" } ,
		{ "SelectorTooltip"                    , "Select" },
		{ "PenTooltip"                         , "Pen" },
		{ "HighlighterTooltip"                 , "Highlighter" },
		{ "EraserTooltip"                      , "Eraser" },
		{ "RectangleTooltip"                   , "Rectangle" },
		{ "EllipseTooltip"                     , "Ellipse" },
		{ "LineTooltip"                        , "Line" },
		{ "ShapesTooltip"                      , "Shapes..." },
		{ "TextTooltip"                        , "Text" },
                { "ImageTooltip"                        , "Image" },
		{ "ToolColorTooltip"                   , "Set Tool Outline Color" },
		{ "LineWidthTooltip"                   , "Set Tool Width" },
		{ "FillTooltip"                        , "Set Fill Color" },
                { "FontTooltip"                        , "Font"},
                { "FontSizeTooltip"                        , "Font Size"},
                { "ItalicsTooltip"                        , "Italics"},
		{ "BoldTooltip"                        , "Bold"},
		{ "UnderlineTooltip"                   , "Underline"},
		{ "NormalViewTooltip"                  , "Whiteboard View" },
		{ "FullScreenViewTooltip"              , "Full Screen" },
		{ "InsertTemplateTooltip"                      , "Insert Template" },
		{ "SelectTemplateTooltip"              , "Select Template" },
		{ "TemplateMenuTriggerTooltip"              , "Template..." },

		{ "ReadOnlyTitle"                      , "(Read Only)" },
		{"ChooseBrowserDialogTitle"     , "Choose the Web Browser to Use" },
		{"ClipartTitle"     , "SMART Clip Art Gallery" },
		{"GroupRotateAlignDialogTitle"     , "Notebook Software" },
		{"GroupRotateAlignDialogText"      , "Objects rotated at different angles can't be grouped together.\n\n"
			+ "Would you like the annotations to be aligned so they can be grouped?" },
		{"GroupAndAlignButton", "Align and Group"},

		{"LoadFromXBKWarning"      , "Warning: Some portions of the XBK file may not have loaded properly." },
		{"TemplateSaveSuccessText"      , "Saved to: " },
		{"TemplateSaveSuccessTitle"      , "Template Successfully Saved" },

	        {"OutOfMemoryDialogTitle", "Out Of Memory Error"},
		{"ImageTooBig", "Sorry. Notebook software is unable to insert " +
                    "imagefiles " +
                    "that are larger than 1.5 megabytes."},
		{ "ImageLoadError_PageFull", "Unable to load the image file.\n\n" +
                    "You've reached the maximum amount of image data\n" +
                    "for this page.\n\n" +
                    "Please create a new page for your image or remove " +
                    "some\n" +
                    "images from the current page."} ,
		{ "ImageLoadError_FileFull", "Unable to load the image file.\n\n" +

                    "You've reached the maximum amount of image data\n" +
                    "for this document.\n\n" +
                    "Please create a new document for your image or remove " +
                    "some\n" +
                    "images from the current document."},

		{ "ImagePasteMemoryConfirm", "Unable to paste all clipboard items.\n\n" +
                    "There is image data on the clipboard which will\n" +
                    "cause the current page to exceed its maximum\n" +
                    "image data amount.\n\n" +
                    "Do you want to proceed with pasting the other\n" +
                    "clipboard items?" },
		{ "ImagePasteMemoryError", "Unable to paste the clipboard contents.\n\n" +
                    "There is image data on the clipboard which will\n" +
                    "cause the current page to exceed its maximum\n" +
                    "image data amount.\n\n" +
                    "Please create a new page for your image data or remove\n" +
                    "some images from the current page.", },
		{ "LoadingGalleryTitle", "Loading Gallery" },
		{ "LoadingGalleryText", "Notebook is loading the Gallery, please wait..." },
		{ "JavaUpdateTitle", "Upgrade Required" },
		{ "JavaUpdateText", "Notebook Software requires Java 1.4.2 or higher to be installed on your computer.  Please "
			                + "install all available Mac OS X and Java updates by clicking the Software Update button, and "
					+ "then clicking the Check Now button in the Software Update dialog that appears.  You may be " 
					+ "required to install Mac OS X updates before Java updates become available in Software Update.  " 
					+ "These updates are provided free of charge.\n\n"
					+ "Note that you will need to be connected to the Internet for this.  You will also need to "
					+ "restart Notebook Software afterwards."
 		},
		{ "UpdateNowButton", "Software Update..." }
	};

	/**
	 * Single store for every resource, keyed by String with values of mixed types. It is assigned
	 * and filled only during construction and afterwards only read. Hashtable refuses null keys
	 * and null values with a NullPointerException, so every put needs a non-null value.
	 */
	private Hashtable	m_resourceTable = null; 
	
	/**
	 * Does all loading eagerly: constructing the bundle touches the default Toolkit, resolves
	 * every image resource and reads the license file. Only the license step catches exceptions,
	 * so any exception from the earlier steps propagates out of this constructor.
	 */
	public NotebookResourceBundle()
	{
		// Must complete before any lookup. getKeys and handleGetObject dereference
		// m_resourceTable, which stays null until this call assigns it.
		constructResourceTable();
	}
	
	/**
	 * Fills m_resourceTable in five stages: the string pairs, the icons and images, the cursors if
	 * the platform allows them, the remaining images, then the license text. Because puts with an
	 * equal key replace earlier ones, a key defined in a later stage would override a string of
	 * the same name from the array.
	 */
	private void constructResourceTable()
	{
		// Resources resolve through the class loader of the runtime class, so the images and
		// license must be visible to that loader. getClass() means a subclass loaded by a
		// different loader would resolve through that loader instead.
		ClassLoader cl = this.getClass().getClassLoader();
		// The default Toolkit supplies the plain Image objects, the best cursor size and the
		// custom cursors below.
		Toolkit tk = Toolkit.getDefaultToolkit();

		// Creates a fresh table, so the string pairs copied next start from an empty map.
		m_resourceTable = new Hashtable();
		
		//
		// Put the localized strings in the resource table
		//
		for (int i = 0; i < LOCALIZED_STRINGS.length; i++) {
			// Column 0 is the key and column 1 the value; every row needs at least two elements,
			// or this throws ArrayIndexOutOfBoundsException. A key listed twice, such as
			// "ResetButton", keeps the value from its later row. Some values are fragments with
			// leading or trailing spaces so they read correctly when joined to other text.
			// "PageSorterStatus" is a java.text.MessageFormat pattern: formatting it with 3 and 12
			// yields "Page 3 of 12".
			m_resourceTable.put(LOCALIZED_STRINGS[i][0], LOCALIZED_STRINGS[i][1]);
		}
		
		//
		// Now stuff the icons, images, and cursors
		// Note: we don't do anything to handle failure to load the images 
		// right now. 
		//
		m_resourceTable.put("NewDocumentActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+NEW_DOCUMENT_ICON_FILE)));
		// ImageIcon(URL) waits for the image to finish loading before returning, so each of these
		// entries reads and decodes its file during construction. The URL comes from
		// ClassLoader.getResource, which returns null when the named resource does not exist.
		m_resourceTable.put("FileOpenActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+FILE_OPEN_ICON_FILE)));
		m_resourceTable.put("NewPageActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+NEW_PAGE_ICON_FILE)));
		m_resourceTable.put("SmallNewPageActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_NEW_PAGE_ICON_FILE)));
		m_resourceTable.put("DeleteActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+DELETE_ICON_FILE)));
		m_resourceTable.put("SmallDeleteActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_DELETE_ICON_FILE)));
		m_resourceTable.put("CutActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+CUT_ICON_FILE)));
		m_resourceTable.put("CopyActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+COPY_ICON_FILE)));
		m_resourceTable.put("PasteActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+PASTE_ICON_FILE)));
		// The only redo entry; there is no small variant key for it in this table.
		m_resourceTable.put("RedoActionIcon", new ImageIcon(cl.getResource(IMAGE_DIR+REDO_ICON_FILE)));
		m_resourceTable.put("DeletePageActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+DELETE_PAGE_ICON_FILE)));
		m_resourceTable.put("SmallDeletePageActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_DELETE_PAGE_ICON_FILE)));
		// Page navigation has a full-size and a Small-prefixed key, loaded from two different
		// files, just like the other command icons in this block.
		m_resourceTable.put("NextPageIcon",new ImageIcon(cl.getResource(IMAGE_DIR+NEXT_PAGE_ICON_FILE)));
		m_resourceTable.put("SmallNextPageIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_NEXT_PAGE_ICON_FILE)));
		m_resourceTable.put("PrevPageIcon",new ImageIcon(cl.getResource(IMAGE_DIR+PREV_PAGE_ICON_FILE)));
		m_resourceTable.put("SmallPrevPageIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_PREVIOUS_PAGE_ICON_FILE)));
		m_resourceTable.put("PenToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR+PEN_TOOL_ICON_FILE)));
		m_resourceTable.put("SmallPenToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_PEN_TOOL_ICON_FILE)));
		m_resourceTable.put("EraserToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR+ERASER_TOOL_ICON_FILE)));
		m_resourceTable.put("SmallEraserToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_ERASER_TOOL_ICON_FILE)));
		m_resourceTable.put("SelectionToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SELECTION_TOOL_ICON_FILE)));
		m_resourceTable.put("SmallSelectionToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_SELECTION_TOOL_ICON_FILE)));
		m_resourceTable.put("FileSaveActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SAVE_ICON_FILE)));
		m_resourceTable.put("SmallFileSaveActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_SAVE_ICON_FILE)));
		m_resourceTable.put("PrintActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+PRINT_ICON_FILE)));
		m_resourceTable.put("SmallPrintActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_PRINT_ICON_FILE)));
		m_resourceTable.put("UndoActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+UNDO_ICON_FILE)));
		m_resourceTable.put("SmallUndoActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+SMALL_UNDO_ICON_FILE)));
		// The Small prefix here is paired with HIGHLIGHTER_ICON_FILE and, below, with the
		// rectangle, ellipse, line and text files; none of these five tools gets a key without the
		// prefix.
		m_resourceTable.put("SmallHighlighterToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR+HIGHLIGHTER_ICON_FILE)));
		m_resourceTable.put("SmallRectangleToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR + RECTANGLE_ICON_FILE)));
		m_resourceTable.put("SmallEllipseToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR + ELLIPSE_ICON_FILE)));
		m_resourceTable.put("SmallLineToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR + LINE_ICON_FILE)));
		m_resourceTable.put("SmallTextToolIcon",new ImageIcon(cl.getResource(IMAGE_DIR + TEXT_ICON_FILE)));
		// Both template keys are Small-prefixed. SELECT_TEMPLATE_ICON_FILE names the same file as
		// OPEN_ICON_FILE.
		m_resourceTable.put("SmallInsertTemplateIcon",new ImageIcon(cl.getResource(IMAGE_DIR + INSERT_TEMPLATE_ICON_FILE)));
		m_resourceTable.put("SmallSelectTemplateIcon",new ImageIcon(cl.getResource(IMAGE_DIR + SELECT_TEMPLATE_ICON_FILE)));
		m_resourceTable.put("ColorActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+COLOR_ICON_FILE)));
		m_resourceTable.put("LineWidthActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+LINE_WIDTH_ICON_FILE)));
		m_resourceTable.put("FillActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+FILL_ICON_FILE)));
		m_resourceTable.put("FontActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+FONT_ICON_FILE)));
		m_resourceTable.put("ItalicActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+ITALICS_ICON_FILE)));
		m_resourceTable.put("BoldActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+BOLD_ICON_FILE)));
		m_resourceTable.put("UnderlineActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR+UNDERLINE_ICON_FILE)));
		// These two ImageIcons and the "MainApplicationIconImage128" and
		// "MainApplicationIconImage64" Images below come from the same two files but are
		// independent objects, so changing one does not affect the other.
		m_resourceTable.put("MainApplicationIcon128",new ImageIcon(cl.getResource(IMAGE_DIR + APP_ICON_128_FILE)));
		m_resourceTable.put("MainApplicationIcon64",new ImageIcon(cl.getResource(IMAGE_DIR + APP_ICON_64_FILE)));

		// Mini keys reuse the files of the Small page icons, so each Mini and Small pair holds two
		// ImageIcons decoded from one resource.
		m_resourceTable.put("MiniNextPageIcon",new ImageIcon(cl.getResource(IMAGE_DIR + MINI_NEXT_PAGE_ICON_FILE)));
		m_resourceTable.put("MiniPrevPageIcon",new ImageIcon(cl.getResource(IMAGE_DIR + MINI_PREV_PAGE_ICON_FILE)));
		m_resourceTable.put("MiniNormalViewIcon",new ImageIcon(cl.getResource(IMAGE_DIR+MINI_NORMAL_VIEW_ICON_FILE)));
		// Stored as an ImageIcon, the same type as the toolbar icons above, so callers cast it the
		// same way.
		m_resourceTable.put("SaveAsImagesImage", new ImageIcon(cl.getResource(IMAGE_DIR + SAVE_AS_IMAGES_IMAGE_FILE)));
		m_resourceTable.put("SaveAsHTMLImage", new ImageIcon(cl.getResource(IMAGE_DIR + SAVE_AS_HTML_IMAGE_FILE)));
		// The four HTML keys hold ImageIcons, not plain Images. Only the key name tells a caller
		// which type a lookup returns.
		m_resourceTable.put("HTMLNextPageImageIcon",new ImageIcon(cl.getResource(IMAGE_DIR + HTML_NEXT_PAGE_IMAGE_FILE)));
		m_resourceTable.put("HTMLPrevPageImageIcon",new ImageIcon(cl.getResource(IMAGE_DIR + HTML_PREV_PAGE_IMAGE_FILE)));
		m_resourceTable.put("HTMLNormalViewImageIcon",new ImageIcon(cl.getResource(IMAGE_DIR + HTML_NORMAL_VIEW_IMAGE_FILE)));		
		m_resourceTable.put("HTMLPageSorterViewImageIcon",new ImageIcon(cl.getResource(IMAGE_DIR + HTML_PAGE_SORTER_VIEW_IMAGE_FILE)));
		
		// Toolkit.getImage returns an Image without waiting for its pixels, which are loaded when
		// the image is first drawn or measured. The Toolkit may also hand back a cached image for
		// a URL it has already seen.
		m_resourceTable.put("MainApplicationIconImage128",tk.getImage(cl.getResource(IMAGE_DIR + APP_ICON_128_FILE)));
		m_resourceTable.put("MainApplicationIconImage64",tk.getImage(cl.getResource(IMAGE_DIR + APP_ICON_64_FILE)));
		// The splash image is stored as a plain Image, not an ImageIcon, so it is not decoded by
		// this constructor before use.
		m_resourceTable.put("SplashScreenImage",tk.getImage(cl.getResource(IMAGE_DIR + SPLASH_IMAGE_FILE)));
		
		// Same file as "LinkIcon" below; this entry is a plain Image and that one an ImageIcon.
		m_resourceTable.put("LinkImage",tk.getImage(cl.getResource(IMAGE_DIR + LINK_IMAGE_FILE)));
		m_resourceTable.put("TextRecognitionImage",tk.getImage(cl.getResource(IMAGE_DIR + TEXT_RECOGNITION_IMAGE_FILE)));
		// Unlike the Images around it, the gallery entry is an ImageIcon and is fully loaded here.
		m_resourceTable.put("GalleryIcon",new ImageIcon(cl.getResource(IMAGE_DIR + GALLERY_ICON_FILE)));
		// Stored as a plain Image like the link and text recognition images, so its pixels load on
		// first use.
		m_resourceTable.put("WatermarkImage",tk.getImage(cl.getResource(IMAGE_DIR + WATERMARK_IMAGE_FILE)));
		m_resourceTable.put("LinkIcon", new ImageIcon(cl.getResource(IMAGE_DIR + LINK_IMAGE_FILE)));
		//
		// Make cursor objects 
		//
		Dimension bestSize = tk.getBestCursorSize(16, 16);
		// a zero size means the platform has no custom cursors
		if (bestSize.width != 0 && bestSize.height != 0) {
			// Hot spots are pixel positions in the cursor image, derived from the platform's best
			// size. For a 32 by 32 size, the pen, highlighter and eraser use (1, 31), near the
			// lower-left corner, and the other five use the centre (16, 16). For 16 by 16 these
			// become (1, 15) and (8, 8). Toolkit.createCustomCursor rejects a hot spot outside the
			// cursor's bounds.
			Point pen_hot_point = new Point(1, bestSize.height - 1);			
			// Used only for the rotate cursor; the rectangle, ellipse, line and shape cursors have
			// their own points with the same centre value.
			Point default_hot_point = new Point(bestSize.width/2, bestSize.height/2);
			Point hilite_hot_point = new Point(1, bestSize.height - 1);
			Point eraser_hot_point = new Point(1, bestSize.height - 1);
			Point rect_hot_point = new Point(bestSize.width/2, bestSize.height/2);
			Point ellipse_hot_point = new Point(bestSize.width/2, bestSize.height/2);
			Point line_hot_point = new Point(bestSize.width/2, bestSize.height/2);
			Point shape_hot_point = new Point(bestSize.width/2, bestSize.height/2);

			// The eight cursor entries exist only inside this branch. On a platform reporting a
			// zero best size none of them is added, so handleGetObject returns null for these keys
			// and getKeys omits them.
			m_resourceTable.put(ROTATE_CURSOR_NAME, tk.createCustomCursor(tk.getImage(cl.getResource(IMAGE_DIR + ROTATE_CURSOR_IMAGE_FILE)), 
		                                                                  default_hot_point, ROTATE_CURSOR_NAME));
			// The pen cursor pairs the lower-left hot spot with its own image; the highlighter and
			// eraser cursors that follow use the same position.
			m_resourceTable.put(PEN_CURSOR_NAME, tk.createCustomCursor(tk.getImage(cl.getResource(IMAGE_DIR + PEN_CURSOR_IMAGE_FILE)), 
                                                                                   pen_hot_point, PEN_CURSOR_NAME));
			m_resourceTable.put(HILITE_CURSOR_NAME, tk.createCustomCursor(tk.getImage(cl.getResource(IMAGE_DIR + HILITE_CURSOR_IMAGE_FILE)), 
                                                                                      hilite_hot_point, HILITE_CURSOR_NAME));
			m_resourceTable.put(ERASER_CURSOR_NAME, tk.createCustomCursor(tk.getImage(cl.getResource(IMAGE_DIR + ERASER_CURSOR_IMAGE_FILE)), 
                                                                                      eraser_hot_point, ERASER_CURSOR_NAME));
			m_resourceTable.put(RECTANGLE_CURSOR_NAME, tk.createCustomCursor(tk.getImage(cl.getResource(IMAGE_DIR + RECTANGLE_CURSOR_IMAGE_FILE)), 
                                                                                         rect_hot_point, RECTANGLE_CURSOR_NAME));
			m_resourceTable.put(ELLIPSE_CURSOR_NAME, tk.createCustomCursor(tk.getImage(cl.getResource(IMAGE_DIR + ELLIPSE_CURSOR_IMAGE_FILE)), 
                                                                                       ellipse_hot_point, ELLIPSE_CURSOR_NAME));
			m_resourceTable.put(LINE_CURSOR_NAME, tk.createCustomCursor(tk.getImage(cl.getResource(IMAGE_DIR + LINE_CURSOR_IMAGE_FILE)), 
                                                                                    line_hot_point, LINE_CURSOR_NAME));
			m_resourceTable.put(SHAPE_CURSOR_NAME, tk.createCustomCursor(tk.getImage(cl.getResource(IMAGE_DIR + SHAPE_CURSOR_IMAGE_FILE)), 
                                                                                     shape_hot_point, SHAPE_CURSOR_NAME));
		}
		

		// Added after the cursor branch and independent of it, so this entry and those below exist
		// whether or not custom cursors were created.
		m_resourceTable.put("DragCursorImage",tk.getImage(cl.getResource(IMAGE_DIR + DRAG_CURSOR_IMAGE_FILE)));
		m_resourceTable.put("CloseButtonImage",tk.getImage(cl.getResource(IMAGE_DIR + CLOSE_BUTTON_IMAGE_FILE)));
		// ImageIcons for the screen shade and full-screen commands, loaded fully here like the
		// icons in the first block.
		m_resourceTable.put("ScreenShadeActionIcon",new ImageIcon(cl.getResource(IMAGE_DIR + SCREEN_SHADE_ICON_FILE)));
		m_resourceTable.put("FullScreenViewActionIcon", new ImageIcon(cl.getResource(IMAGE_DIR + FULLSCREEN_VIEW_ICON_FILE)));
		
		// "InkImage" holds an ImageIcon from INK_ICON_FILE, while "InkOnImage" holds a plain Image
		// from the separate PNG. They differ in both type and file despite the similar keys.
		m_resourceTable.put("InkImage", new ImageIcon(cl.getResource(IMAGE_DIR + INK_ICON_FILE)));
		m_resourceTable.put("InkOnImage",tk.getImage(cl.getResource(IMAGE_DIR + INKION_IMAGE_FILE)));

		//
		// The last thing we'll do is read in the license text file and
		// add it to the resource table
		//
		try {
			// getResourceAsStream returns null when the license resource is missing. The
			// InputStreamReader constructor then throws a NullPointerException, which the catch
			// below absorbs, leaving no "LicenseText" entry. Bytes are decoded with the platform's
			// default charset.
			BufferedReader br = new BufferedReader(new InputStreamReader(cl.getResourceAsStream(LICENSE_FILE)));

			// ready() only reports whether a read would not block at this moment. When it returns
			// false the whole license is skipped and no entry is added.
			if (br.ready()) {
				String tmpString = null, licenseString = new String();
				// readLine strips each line's terminator, whether \n, \r or \r\n, and the loop
				// appends \n in its place. A file holding "A\r\nB" therefore becomes "A\nB\n":
				// line endings are normalised, and the text ends with a newline whenever at least
				// one line was read.
				while ( (tmpString = br.readLine()) != null ) {
					licenseString += tmpString;
					licenseString += "\n";
				}
				// Stored only after the whole file has been read; an exception part-way through
				// skips this put, so no partial text is ever stored.
				m_resourceTable.put("LicenseText", licenseString);
			}
		} catch (Exception e) {
			// without a readable license file no "LicenseText" entry is added
		}
	}
	
	/**
	 * Returns only this table's own keys, not those of any parent bundle. The cursor keys are
	 * absent when custom cursors were skipped, and "LicenseText" is absent when the license could
	 * not be read.
	 */
	public Enumeration getKeys()
	{
		return(m_resourceTable.keys());
	}
	
	/**
	 * ResourceBundle.getObject calls this first. A null result makes it try the parent bundle and
	 * then throw MissingResourceException. getString casts the result to String, so calling it
	 * with an icon, image or cursor key throws ClassCastException.
	 */
	public Object handleGetObject(String key)
	{
		return(m_resourceTable.get(key));
	}
}
