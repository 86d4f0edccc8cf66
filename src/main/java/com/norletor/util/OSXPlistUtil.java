package com.norletor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * This class is used to read and write values in a Mac OS X plist file.
 */
public class OSXPlistUtil {


	/**
	 * The install plist directory for SMART apps
	 */
	public static final String INSTALL_PLIST_DIR = 
	 "/System/Library/SMART Technologies/";

	/**
	 * The location of the SMART Ideas install plist file.
	 */
	public static final String SMART_IDEAS_INSTALL_PLIST_LOCATION =
	 "/System/Library/SMART Technologies/SMARTIdeas.plist";
	
	/**
	 * The location of the SMART Board install plist file.
	 */
	 public static final String SMART_BOARD_INSTALL_PLIST_LOCATION = 
	 "/System/Library/SMART Technologies/SMARTBoard.plist";
	
	/**
	 * A constant used in some of the methods in this class: indicates integer property type.
	 */
	public static final int PLIST_PROPERTY_INTEGER_TYPE = 0;
	
	/**
	 * A constant used in some of the methods in this class: indicates string property type.
	 */
	public static final int PLIST_PROPERTY_STRING_TYPE = 1;
	
	/**
	 * A constant used in some of the methods in this class: indicates data property type (encoded binary data).
	 */
	public static final int PLIST_PROPERTY_DATA_TYPE = 2;
	
	/**
	 * A constant used in some of the methods in this class: indicates array property type.
	 */
	public static final int PLIST_PROPERTY_ARRAY_TYPE = 3;
	
	/**
	 * A constant used in some of the methods in this class: indicates dict property type.
	 */
	public static final int PLIST_PROPERTY_DICT_TYPE = 4;
	
	
	
	/**
	 * This class isn't designed to be instantantiated.
	 */
	private OSXPlistUtil() {	
	}

	
	/**
	 * Returns the SMART Board install directory.
	 */
	public static String getSMARTBoardInstallDir() {
		// Reads the "Path" string value. It is null when the plist is missing or unreadable, or
		// has no such string.
		return getStringPropertyValue(new File(SMART_BOARD_INSTALL_PLIST_LOCATION), "Path");
	}

	/**
	 * Returns the SMART Ideas install directory.
	 */
	public static String getSMARTIdeasInstallDir() {
		return getStringPropertyValue(new File(SMART_IDEAS_INSTALL_PLIST_LOCATION), "Path");
	}


	/**
	 * Returns the Integer value of the property at the specified key in the specified plist file.
	 */
	public static Integer getIntegerProperty(File filename, String key) {
	
		// Null both when the key is absent and when its text is not a plain integer.
		Object integer = getPropertyValue(filename, key, PLIST_PROPERTY_INTEGER_TYPE);
		
		if (integer instanceof Integer) {
			return (Integer)integer;
		}
		
		return null;
	}

	/**
	 * Returns the String value of the property at the specified key in the specified plist file.
	 */	
	public static String getStringPropertyValue(File plistFilename, String property) {
		
		Object value = getPropertyValue(plistFilename, property, PLIST_PROPERTY_STRING_TYPE);
		
		if (value instanceof String) {
			return (String)value;
		}
		
		return null;
	}

	/**
	 * Returns the binary data that the specified key maps to in the given file,
	 * as the text found between the data tags.
	 */
	public static String getDataPropertyValue(File plistFilename, String property) {
	
		// The text between the data tags is returned as it appears in the file; it is not decoded
		// to bytes.
		Object value = getPropertyValue(plistFilename, property, PLIST_PROPERTY_DATA_TYPE);
		
		if (value instanceof String) {
			return (String)value;
		}
		
		return null;
	}
				
	/**
	 * Returns the value of the given property in the plist file, parsed according to
	 * the given property type, or null if it can't be found or read.
	 */				
	public static Object getPropertyValue(File plistFilename, String property, int propType) {
		// Null is returned for a missing or unreadable file, for a key with no value of the
		// requested type before the next key, for an unparsable integer, and for the array and
		// dict types.
		Object propValue = null;
		
		if (plistFilename.exists() && plistFilename.canRead()) {
			try {
				FileInputStream inputStream = new FileInputStream(plistFilename);
				// The file is read in UTF-8, as every write in this class writes it.
				InputStreamReader ireader = new InputStreamReader(inputStream, "UTF-8");
				char[] buffer = new char[4096];
				StringBuffer fileContents = new StringBuffer();
				int charsRead = 0;
				
				while (charsRead != -1) {
					charsRead = ireader.read(buffer, 0, buffer.length);
					
					if (charsRead != -1) {
						fileContents.append(buffer, 0, charsRead);
					}
				}
				
				inputStream.close();
				
				String contents = fileContents.toString();

				// As in setPropertyValue, a key is matched only by its exact <key>property</key>
				// text.
				int foundProp = contents.indexOf("<key>" + property + "</key>");
				String startTag = null;
				String endTag = null;
				
				if (foundProp != -1) {
					
					//the value must lie before the next key
					int nextKeyProp = contents.indexOf("<key>", foundProp+5);
					
					// With no later key, the value may lie anywhere up to the end of the file.
					if (nextKeyProp == -1) {
						nextKeyProp = contents.length();
					}
					
					switch (propType) {
						case PLIST_PROPERTY_INTEGER_TYPE : startTag = "<integer>"; endTag = "</integer>"; break;
						case PLIST_PROPERTY_STRING_TYPE : startTag = "<string>"; endTag = "</string>"; break;
						case PLIST_PROPERTY_DATA_TYPE : startTag = "<data>"; endTag = "</data>"; break;
						case PLIST_PROPERTY_ARRAY_TYPE : startTag = "<array>"; endTag = "</array>"; break;
						case PLIST_PROPERTY_DICT_TYPE : startTag = "<dict>"; endTag = "</dict>"; break;
					}				
					
					int foundType = contents.indexOf(startTag, foundProp) + startTag.length();
					
					// A value of the requested type that starts at or after the next key belongs
					// to a later key, and one that isn't found at all (indexOf gave -1) to none, so
					// nothing is returned.
					if (foundType != startTag.length() - 1 && foundType < nextKeyProp) {
					
						foundProp = foundType;
						foundType = contents.indexOf(endTag, foundType);
						
						// This is the raw text between the tags, with no entity decoding or
						// trimming: <string>a &amp; b</string> gives "a &amp; b".
						String value = contents.substring(foundProp, foundType);
						
						switch (propType) {
							case PLIST_PROPERTY_INTEGER_TYPE :
								try {
									// <integer>42</integer> gives 42. Any space or non-numeric
									// text makes the result null rather than throwing.
									propValue = new Integer(value);
								}
								catch (NumberFormatException nfe) {
									propValue = null;
								}
								break;
							case PLIST_PROPERTY_STRING_TYPE :
								propValue = value;
								break;
							case PLIST_PROPERTY_DATA_TYPE :
								propValue = value;
								break;
							case PLIST_PROPERTY_ARRAY_TYPE :
								System.out.println("Array property type not supported");
								break;
							case PLIST_PROPERTY_DICT_TYPE :
								System.out.println("Dict property type not supported");
								break;
						}
					}
				}
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		
		return propValue;
	}
	
				
	/*
	 * This method is used to set the specified property to a given string value for the file
	 * specified.  The property doesn't need to exist already.
	 */
	public static void setPropertyValue(File filename, String property, String value) {
		setPropertyValue(filename, property, value, PLIST_PROPERTY_STRING_TYPE);
	}
				
	/*
	 * This method is used to set the specified property to a given value of the given type
	 * for the file specified.  The property doesn't need to exist already; if the file
	 * doesn't exist, a new plist file is created.
	 */				
	public static void setPropertyValue(File filename, String property, Object value, int propType) {
		// Every change reads the whole file, edits it as text and rewrites it in full. The value
		// goes in through toString() with no XML escaping.
		if (filename.exists()) {
		
			try {
				FileInputStream inputStream = new FileInputStream(filename);
				InputStreamReader ireader = new InputStreamReader(inputStream, "UTF-8");
				char[] buffer = new char[4096];
				StringBuffer fileContents = new StringBuffer();
				int charsRead = 0;
				
				while (charsRead != -1) {
					charsRead = ireader.read(buffer, 0, buffer.length);
					
					if (charsRead != -1) {
						fileContents.append(buffer, 0, charsRead);
					}
				}
				
				inputStream.close();
				
				String contents = fileContents.toString();

				// A key is matched only by its exact <key>property</key> text.
				int keyLoc = contents.indexOf("<key>" + property + "</key>");
				String startTag = null;
				String endTag = null;
				
				if (keyLoc != -1) {
					
					//the key entry already exists...modify the value
					//the value must lie before the next key or the end of the dict
					int nextKey = contents.indexOf("<key>", keyLoc+5);						
					
					// keyLoc+5 skips this key's own <key> tag. For the last key, the value must
					// lie before the first </dict> after it.
					if (nextKey == -1) {
						nextKey = contents.indexOf("</dict>", keyLoc+5);
					}
											
					switch (propType) {
						case PLIST_PROPERTY_INTEGER_TYPE : startTag = "<integer>"; endTag = "</integer>"; break;
						case PLIST_PROPERTY_STRING_TYPE : startTag = "<string>"; endTag = "</string>"; break;
						case PLIST_PROPERTY_DATA_TYPE : startTag = "<data>"; endTag = "</data>"; break;
						case PLIST_PROPERTY_ARRAY_TYPE : startTag = "<array>"; endTag = "</array>"; break;
						case PLIST_PROPERTY_DICT_TYPE : startTag = "<dict>"; endTag = "</dict>"; break;
					}				
					
					int valueLocation = contents.indexOf(startTag, keyLoc) + startTag.length();
					
					// A tag that isn't found at all (indexOf gave -1) is inserted as below.
					if (valueLocation != startTag.length() - 1 && valueLocation < nextKey) {					
						int valueEnd = contents.indexOf(endTag, valueLocation);
						
						// Only the text between the existing tags is replaced: with "new",
						// <string>old</string> becomes <string>new</string>.
						String newContents = contents.substring(0, valueLocation);
						newContents += value.toString();
						newContents += contents.substring(valueEnd);
							
						try {
							// The file is opened without append, so it is truncated and replaced
							// by newContents.
							FileOutputStream iostream = 
								new FileOutputStream(filename.getPath(), false);
							
							OutputStreamWriter writer = new OutputStreamWriter(iostream,
														"UTF-8");
							writer.write(newContents);
							writer.close();
							iostream.close();
						}
						catch (Exception e) {
							System.err.println("ERROR: Error occurred while writing to plist file");
							e.printStackTrace();
						}						
					}
					else {
					
						//no value of this type follows the key, insert one after the key
						valueLocation = contents.indexOf("</key>", keyLoc);
					
						if (valueLocation != -1) {
						
							// Everything from after </key> up to the next key or </dict> is
							// dropped and replaced by the new value, so a value of another type is
							// overwritten. Setting a string on a key that held
							// <integer>3</integer> leaves only the string. The +6 is the length of
							// "</key>".
							String newContents = contents.substring(0, valueLocation+6);
							newContents += "\n";
							
							boolean statementOK = true;
						
							switch (propType) {
								case PLIST_PROPERTY_INTEGER_TYPE : 
							
									newContents += "\t<integer>";
									newContents += value.toString();
									newContents += "</integer>\n";
								
									break;
									
								case PLIST_PROPERTY_STRING_TYPE : 
									newContents += "\t<string>";
									newContents += value.toString();
									newContents += "</string>\n";
								
									break;
									
								case PLIST_PROPERTY_DATA_TYPE : 
									newContents += "\t<data>";
									newContents += value.toString();
									newContents += "</data>\n";
								
									break;
									
								case PLIST_PROPERTY_ARRAY_TYPE : 
									statementOK = false;
									System.out.println("Array property type not supported");
								
									break;
									
								case PLIST_PROPERTY_DICT_TYPE :
									statementOK = false;
									System.out.println("Dict property type not supported");
								
									break;

								default :
									statementOK = false;
									break;
							}				
					
							if (statementOK) {
								// Array, dict and unknown types reach here with statementOK false,
								// so the file is left unchanged.
								newContents += contents.substring(nextKey);
							
								try {
									FileOutputStream iostream = 
										new FileOutputStream(filename.getPath(), false);
							
									OutputStreamWriter writer = new OutputStreamWriter(iostream,
																"UTF-8");
									writer.write(newContents);
									writer.close();
									iostream.close();
								}
								catch (Exception e) {
									System.err.println("ERROR: Error occurred while writing to plist file");
									e.printStackTrace();
								}				
							}
						}
					}
				}
				else {
					
					//the key property doesn't exist already
					int dictEnd = contents.lastIndexOf("</dict>");
					String newContents = null;
					
					// A new key goes just before the last </dict>, which closes the root
					// dictionary in a flat plist. With no </dict> at all, nothing is written.
					if (dictEnd != -1) {
						boolean statementOK = true;					
					
						newContents = contents.substring(0, dictEnd);
						
						newContents += "\t<key>" + property + "</key>\n";
					
						switch (propType) {
							case PLIST_PROPERTY_INTEGER_TYPE : 
						
								newContents += "\t<integer>";
								newContents += value.toString();
								newContents += "</integer>\n";
								
								break;
								
							case PLIST_PROPERTY_STRING_TYPE : 
								
								newContents += "\t<string>";
								newContents += value.toString();
								newContents += "</string>\n";
							
								break;
								
							case PLIST_PROPERTY_DATA_TYPE : 
								newContents += "\t<data>";
								newContents += value.toString();
								newContents += "</data>\n";
							
								break;
								
							case PLIST_PROPERTY_ARRAY_TYPE : 
								statementOK = false;
								System.out.println("Array property type not supported");
							
								break;
								
							case PLIST_PROPERTY_DICT_TYPE :
								statementOK = false;
								System.out.println("Dict property type not supported");
							
								break;

							default :
								statementOK = false;
								break;
						}				
				
						if (statementOK) {
							newContents += contents.substring(dictEnd);
							
							try {
								FileOutputStream iostream = 
									new FileOutputStream(filename.getPath(), false);
						
								OutputStreamWriter writer = new OutputStreamWriter(iostream,
															"UTF-8");
								writer.write(newContents);
								writer.close();
								iostream.close();
							}
							catch (Exception e) {
								System.err.println("ERROR: Error occurred while writing to plist file");
								e.printStackTrace();
							}				
						}
					}
				}
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
			}					
		}
		else {
		
			// A missing file is created from scratch holding a single key. For array, dict or
			// unknown types the new plist holds an empty dict.
			try {
				FileOutputStream fos = new FileOutputStream(filename);
				OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");
							
				//create a new plist file
				writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
				writer.write("<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n");
				writer.write("<plist version=\"1.0\">\n");
				writer.write("<dict>\n");
				
				switch (propType) {
					case PLIST_PROPERTY_INTEGER_TYPE : 
						writer.write("\t<key>" + property + "</key>\n");
						writer.write("\t<integer>");
						writer.write(value.toString());
						writer.write("</integer>\n");
						
						break;
							
					case PLIST_PROPERTY_STRING_TYPE : 
						writer.write("\t<key>" + property + "</key>\n");	
						writer.write("\t<string>");
						writer.write(value.toString());
						writer.write("</string>\n");
						
						break;
							
					case PLIST_PROPERTY_DATA_TYPE : 
						writer.write("\t<key>" + property + "</key>\n");
						writer.write("\t<data>");
						writer.write(value.toString());
						writer.write("</data>\n");
						
						break;
							
					case PLIST_PROPERTY_ARRAY_TYPE : 
						System.out.println("Array property type not supported");
						
						break;
							
					case PLIST_PROPERTY_DICT_TYPE :
						System.out.println("Dict property type not supported");
						
						break;
				}				
				
				writer.write("</dict>\n");
				writer.write("</plist>");				
				writer.close();
				fos.close();
			}
			catch (Exception e) {
				System.err.println("ERROR: Error occurred while writing to plist file");
				e.printStackTrace();			
			}
		}
				
	}
				
				
	/*
	 * This method is used to remove the specified property from the given file
	 */				
	public static void removeProperty(File filename, String property) {
		// A missing file or an absent key leaves everything untouched.
		if (filename.exists()) {
		
			try {
				FileInputStream inputStream = new FileInputStream(filename);
				InputStreamReader ireader = new InputStreamReader(inputStream, "UTF-8");
				char[] buffer = new char[4096];
				StringBuffer fileContents = new StringBuffer();
				int charsRead = 0;
				
				while (charsRead != -1) {
					charsRead = ireader.read(buffer, 0, buffer.length);
					
					if (charsRead != -1) {
						fileContents.append(buffer, 0, charsRead);
					}
				}
				
				inputStream.close();
				
				String contents = fileContents.toString();

				int keyLoc = contents.indexOf("<key>" + property + "</key>");
	
				if (keyLoc != -1) {
					
					//we've found the property, find where the next key (or the dict end) starts
					int nextKey = contents.indexOf("<key>", keyLoc+5);
					boolean lastProperty = false;
					
					if (nextKey == -1) {
						lastProperty = true;
						nextKey = contents.indexOf("</dict>", keyLoc+5);
					}
					
					// The key is removed together with its value, from <key> up to the next key or
					// </dict>.
					String newContents = contents.substring(0, keyLoc);
					
					// For the last key, trim() drops the whitespace before </dict> and one newline
					// is put back, so </dict> stays on its own line.
					if (lastProperty) {
						//get rid of the trailing white space before </dict>
						newContents = newContents.trim() + "\n";					
					}
					
					newContents += contents.substring(nextKey);
					
					try {
						FileOutputStream iostream = 
							new FileOutputStream(filename.getPath(), false);
						
						OutputStreamWriter writer = new OutputStreamWriter(iostream,
													"UTF-8");
						writer.write(newContents);
						writer.close();
						iostream.close();
					}
					catch (Exception e) {
						System.err.println("ERROR: Error occurred while writing to plist file");
						e.printStackTrace();
					}						
				}
			}
			catch (IOException ioe) {
				ioe.printStackTrace();
			}					
		}
	}
				
}
