package com.norletor.util.XML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

/**
 * This class reads an XML file and constructs a tree of XMLNode objects, with this
 * class's root as the root node of the tree.
 */
public class XMLFileParser
{
	/**
	 * Character encoding types, in the order they are tried.
	 */
	private static final String[] ENCODINGS =
	{
		"UTF-8", "UTF-16", "MacRoman", "Cp1252", "US-ASCII", "ISO-8859-1"
	};
	
	/**
	 * The localized message in case of errors.
	 */
	private String m_errorMessage = null;
	
	/**
	 * The XML file.
	 */
	private File m_file = null;

	/**
	 * Alternatively, the XML to process as a string.
	 */
	private String m_fileString = null;
	
	/**
	 * The last encoding type used when reading a file.
	 */
	private String m_lastEncoding = null;

	/**
	 * The XML string tokenizer.
	 */
	private StringTokenizer m_stringTokenizer = null;
	
	/**
	 * The tree of XMLNodes.
	 */
	private XMLNode m_tree = null;

	/**
	 * Constructs a new instance, ready to read the specified XML file.
	 *
	 * @param file the XML file.
	 */
	public XMLFileParser(File file)
	{
		m_file = file;
	}

	/**
	 * Constructs a new instance, ready to parse the specified XML string.
	 *
	 * @param xmlString the XML string.
	 */
	public XMLFileParser(String xmlString)
	{
		// A string given here is parsed as is, and parse() then reads no file.
		m_fileString = xmlString;
	}
	
	/**
	 * Returns an <CODE>InputStreamReader</CODE> using the required encoding and the specified
	 * <CODE>FileInputStream</CODE>.
	 *
	 * @param fis the <CODE>FileInputStream</CODE> from which to read the XML file.
	 *
	 * @param encodingIndex the index of the first encoding to use.
	 *
	 * @return the <CODE>InputStreamReader</CODE> instance, or <CODE>null</CODE> if an appropriate
	 * one could not be constructed.
	 */
	private InputStreamReader createInputStreamReader(FileInputStream fis, int encodingIndex)
	{
		boolean classConstructed = false;
		InputStreamReader isr = null;

		// Starts at encodingIndex and returns the first reader whose charset name the platform
		// accepts. Returns null when no name from encodingIndex on is supported.
		for(int i = encodingIndex; classConstructed == false && i < ENCODINGS.length; i++)
		{
			try
			{
				isr = new InputStreamReader(fis, ENCODINGS[i]);
				classConstructed = true;
			}
			catch(UnsupportedEncodingException e)
			{
				isr = null;
			}
		}

		return isr;
	}

	/**
	 * Returns an <CODE>InputStreamReader</CODE> using the required encoding and the specified
	 * <CODE>FileInputStream</CODE>.
	 *
	 * @param fis the <CODE>FileInputStream</CODE> from which to read the XML file.
	 *
	 * @return the <CODE>InputStreamReader</CODE> instance, or <CODE>null</CODE> if an appropriate
	 * one could not be constructed.
	 */
	private InputStreamReader createInputStreamReader(FileInputStream fis)
	{
		return createInputStreamReader(fis, 0);
	}

	/**
	 * Attempts to determine the encoding from the supplied information, and returns this
	 * information to the calling method.
	 *
	 * @param xmlString the XML string.
	 *
	 * @return the determined encoding, or <CODE>null</CODE> if the encoding could not be
	 * determined.
	 */
	public String determineEncoding(String xmlString)
	{
		String encoding = null;
		int index;

		// Both searches run from the start of the string, so "encoding=" is found anywhere, even
		// outside the declaration.
		if((index = xmlString.indexOf("<?xml")) >= 0)
		{
			int stringLength = xmlString.length();
			boolean foundOpeningQuote = false;

			// Find the "encoding" attribute
			if((index = xmlString.indexOf("encoding=")) >= 0)
			{
				// Move to the position immediately after the equal sign.
				index += 9;

				// Skip the opening quotation mark and collect characters until
				// a closing quotation mark or space or newline character
				// is discovered, then return what was collected.
				for(int i = index; i < stringLength; i++)
				{
					// For encoding="UTF-8"?> this collects UTF-8 and stops at the second quote.
					char c = xmlString.charAt(i);

					if(c == '"')
					{
						if(foundOpeningQuote == false)
						{
							foundOpeningQuote = true;
						}
						else
						{
							break;
						}
					}
					else if(c == ' ' || c == '\t' || c == '\n')
					{
						break;
					}
					else
					{
						if(encoding == null)
						{
							encoding = new String();
						}

						encoding += c;
					}
				}
			}
		}

		return encoding;
	}

	/**
	 * Attempts to determine the encoding from supplied information from the specified
	 * InputStreamReader, and returns this information to the calling method.
	 *
	 * @param isr the InputStreamReader from which to read the XML information.
	 *
	 * @return the determined encoding, or <CODE>null</CODE> if the encoding could not be
	 * determined.
	 */
	public String determineEncoding(InputStreamReader isr)
	{
		StringBuffer bytesAsCharacters = new StringBuffer();
		String encoding = null;
		char[] buffer = new char[4096];
		int numberOfBytesRead = 0;

		try
		{
			// Only one read of up to 4096 characters is examined, so the declaration must arrive
			// in that first chunk. An IOException yields null.
			if((numberOfBytesRead = isr.read(buffer, 0, 4096)) != -1)
			{
				bytesAsCharacters.append(buffer, 0, numberOfBytesRead);
				encoding = determineEncoding(bytesAsCharacters.toString());
			}
		}
		catch(IOException e)
		{
			// Do nothing
		}

		return encoding;
	}

	/**
	 * Attempts to determine the encoding from the specified XML file, and
	 * returns this information to the calling method.
	 *
	 * @param xmlFile the XML file.
	 *
	 * @return the determined encoding, or <CODE>null</CODE> if the encoding could not be
	 * determined.
	 *
	 * @exception FileNotFoundException if the specified file could not be found.
	 */
	public String determineEncoding(File xmlFile) throws FileNotFoundException
	{
		FileInputStream fis = new FileInputStream(xmlFile);
		InputStreamReader isr = createInputStreamReader(fis);
		String encoding = null;

		// This should never fail since Java must support UTF-8.
		if(isr != null)
		{
			String enc = isr.getEncoding();
			int encIndex = -1;

			if(enc != null)
			{
				// Map Java's historical encoding names to the names used in ENCODINGS.
				if(enc.equals("UTF8"))
				{
					enc = "UTF-8";
				}
				else if(enc.equals("UTF16"))
				{
					enc = "UTF-16";
				}
			
				// Find the index of this particular encoding
				for(int i = 0; i < ENCODINGS.length; i++)
				{
					if(ENCODINGS[i].equalsIgnoreCase(enc))
					{
						encIndex = i;
						break;
					}
				}
			
				// determineEncoding(isr) consumes the reader's first chunk, so each retry reopens
				// the file with the next encoding instead of reusing the stream. The loop ends
				// when a declaration is found or the list runs out.
				while(encoding == null)
				{
					encoding = determineEncoding(isr);
					
					if(encoding == null && encIndex+1 < ENCODINGS.length)
					{
						try
						{
							fis.close();
							isr.close();
						}
						catch(IOException e)
						{
							// Do nothing
						}
	
						fis = new FileInputStream(xmlFile);
						isr = createInputStreamReader(fis, encIndex+1);
						encIndex++;
					}
					else
					{
						break;
					}
				}
			}
	
			try
			{
				fis.close();
				isr.close();
			}
			catch(IOException e)
			{
				// Do nothing
			}
		}

		return encoding;
	}

	/**
	 * Reads the specified file and returns the file contents as a string.
	 *
	 * @param xmlFile the XML file.
	 *
	 * @param encoding the encoding type to use, or <CODE>null</CODE> to use system default.
	 *
	 * @return the file contents as a string.
	 *
	 * @exception FileNotFoundException if the specified file could not be found.
	 *
	 * @exception UnsupportedEncodingException if the specified encoding method is not supported.
	 *
	 * @exception IOException if an error occurred reading from the specified file.
	 */
	public String readFile(File xmlFile, String encoding)
		throws FileNotFoundException, UnsupportedEncodingException, IOException
	{
		StringBuffer bytesAsCharacters = new StringBuffer();
		FileInputStream fis = new FileInputStream(xmlFile);
		// A null encoding uses the platform default charset.
		InputStreamReader isr = (encoding != null) ? new InputStreamReader(fis, encoding) :
			new InputStreamReader(fis);

		// Save the last encoding used
		m_lastEncoding = isr.getEncoding();

		char[] buffer = new char[4096];
		int numberOfBytesRead = 0;
		
		// Reads to end of stream, so the whole file is held in memory.
		while(numberOfBytesRead != -1)
		{
			if((numberOfBytesRead = isr.read(buffer, 0, 4096)) != -1)
			{
				bytesAsCharacters.append(buffer, 0, numberOfBytesRead);
			}
		}

		isr.close();
		
		return bytesAsCharacters.toString();
	}

	/**
	 * Obtains the XML string value.  Returns <CODE>true</CODE> if the string was successfully
	 * obtained.
	 *
	 * @return <CODE>true</CODE> if the string was successfully obtained; otherwise
	 *         <CODE>false</CODE> is returned.
	 */
	private boolean obtainFileString()
	{
		String encoding = null;
		
		try
		{
			// Order: detect a declared encoding, read with it or with the default, then let a
			// FileSource tag override the charset.
			encoding = determineEncoding(m_file);
			
			if(encoding != null)
			{
				try
				{
					m_fileString = readFile(m_file, encoding);
				}
				catch(Exception e)
				{
					m_errorMessage = XMLResourceManager.getInstance().getStringResource("UnsupportedFileFormatErrorMessage");
					return false;
				}
			}
			else
			{
				try
				{
					m_fileString = readFile(m_file, null);
					// Keeps the default charset's name so the FileSource checks below have a value
					// to compare with.
					encoding = m_lastEncoding;
				}
				catch(Exception e)
				{
					m_errorMessage = XMLResourceManager.getInstance().getStringResource("UnsupportedFileFormatErrorMessage");
					return false;
				}
			}
		}
		catch(FileNotFoundException e)
		{
			m_errorMessage = XMLResourceManager.getInstance().getStringResource("FileNotFoundErrorMessage");
			return false;
		}

		int endOfFileSource = -1;
		int index;
		// A file with <FileSource> needs its closing tag; a file without it needs an XML
		// declaration. 12 is the length of "<FileSource>".
		if((index = m_fileString.indexOf("<FileSource>")) != -1)
		{
			if((endOfFileSource = m_fileString.indexOf("</FileSource>")) != -1)
			{
				String fileSource = m_fileString.substring(index + 12, endOfFileSource);
				// The value is compared whole and case-insensitively. The first known source is
				// re-read as Cp1252, the second as MacRoman. If that re-read fails, the first read
				// stays.
				if(fileSource.equalsIgnoreCase("SMART Notebook"))
				{
					if(!encoding.equalsIgnoreCase("Cp1252"))
					{
						try
						{
							m_fileString = readFile(m_file, "Cp1252");
						}
						catch(Exception e)
						{
							// Keep the contents read with the detected encoding
						}
					}
				}
				else if(fileSource.equalsIgnoreCase("SMART Notebook 1.0"))
				{
					if(!encoding.equalsIgnoreCase("MacRoman"))
					{
						try
						{
							m_fileString = readFile(m_file, "MacRoman");
						}
						catch(Exception e)
						{
							// Keep the contents read with the detected encoding
						}
					}
				}
			}
			else
			{
				m_errorMessage =
					XMLResourceManager.getInstance().getStringResource("UnsupportedFileFormatErrorMessage");
				return false;
			}
		}
		else if(m_fileString.indexOf("<?xml") == -1)
		{
			m_errorMessage = XMLResourceManager.getInstance().getStringResource("UnsupportedFileFormatErrorMessage");
			return false;
		}

		return true;
	}
	
	/**
	 * Returns the string value.  The string value is defined as the sequence of characters
	 * between a structured token's header and footer.  The string value must be contained by
	 * double quotes or an escape character.  If this method parses the string beginning
	 * with a valid complex tag, it will return null.
	 *
	 * @return the string value, or <CODE>null</CODE> if no string value exists.
	 */
	private String getStringValue(boolean ignoreForwardSlash)
	{				
		// Collects tokens until a value ends, then returns it through deXMLifyString, or null when
		// it is empty or the tokens run out. With ignoreForwardSlash true, quotes and whitespace
		// are kept as text and only '<' or '>' ends the value. With false, a closing quote,
		// unquoted whitespace or an unquoted '<' or '>' ends it. A token ending in a backslash
		// makes the next delimiter literal. The terminating token is consumed.
		String token = null;
		String stringValue = new String();
		boolean backwardSlashFound = false;
		boolean startingQuoteFound = false;
		
		while(m_stringTokenizer.hasMoreTokens())
		{
			token = m_stringTokenizer.nextToken();
			
			if(token.equals(">") || token.equals("<"))
			{
				if(backwardSlashFound == true || startingQuoteFound == true)
				{
					stringValue += token;
					backwardSlashFound = false;
					continue;
				}				
								
				if(stringValue.length() > 0)
				{
					stringValue = XMLStringCodec.deXMLifyString(stringValue);
				}
				else
				{
					stringValue = null;
				}
				
				return stringValue;
			}
			else if(token.equals("\""))
			{
				if(backwardSlashFound == true || ignoreForwardSlash == true)
				{
					stringValue += token;
					backwardSlashFound = false;
					continue;
				}				
				
				if(startingQuoteFound == false)
				{
					startingQuoteFound = true;
				}
				else
				{
					if(stringValue.length() > 0)
					{
						stringValue = XMLStringCodec.deXMLifyString(stringValue);
					}
					else
					{
						stringValue = null;
					}
						
					return stringValue;
				}
			}
			else if(token.equals(" ") || token.equals("\t") || token.equals("\n"))
			{
				if(backwardSlashFound == true || startingQuoteFound == true || ignoreForwardSlash == true)
				{
					stringValue += token;
					backwardSlashFound = false;
					continue;
				}				
				
				if(stringValue.length() > 0)
				{
					stringValue = XMLStringCodec.deXMLifyString(stringValue);
				}
				else
				{
					// Whitespace before any text is skipped.
					continue;
				}
					
				return stringValue;
			}
			else
			{
				if(token.endsWith("\\"))
				{
					stringValue += token;
					backwardSlashFound = true;
				}
				else
				{
					stringValue += token;
					backwardSlashFound = false;
				}						
			}
		}
		
		// Text collected before the input ran out is dropped.
		return null;
	}

	/**
	 * Parses the node attributes, adding the attributes to the specified node.  Returns
	 * <CODE>true</CODE> if the node is a terminal node.
	 *
	 * @param node the node to which the attributes are to be added.
	 *
	 * @return <CODE>true</CODE> if the node is a terminal node; otherwise <CODE>false</CODE> is
	 *         returned.
	 */
	private boolean parseAttributes(XMLNode node)
	{
		// Reads name=value pairs up to the tag's '>'. Whitespace outside quotes is dropped, so a =
		// "b" gives the pair a/b. Returns true only when the text just before '>' is exactly "/",
		// as in <a x="1" />.
		String token = null;
		String attributeName = new String();
		String attributeValue = null;
		boolean backwardSlashFound = false;
		boolean startingQuoteFound = false;
		
		while(m_stringTokenizer.hasMoreTokens())
		{
			token = m_stringTokenizer.nextToken();
			
			if(token.equals(">"))
			{
				if(backwardSlashFound == true || startingQuoteFound == true)
				{
					attributeName += token;
					backwardSlashFound = false;
					continue;
				}				
								
				if(attributeName.equals("/"))
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			else if(token.equals("\""))
			{
				if(backwardSlashFound == true)
				{
					attributeName += token;
					backwardSlashFound = false;
					continue;
				}				
				
				if(startingQuoteFound == false)
				{
					startingQuoteFound = true;
				}
				else
				{
					startingQuoteFound = false;
				}
			}
			else if(token.equals(" ") || token.equals("\t") || token.equals("\n") || token.equals("\r"))
			{
				if(backwardSlashFound == true || startingQuoteFound == true)
				{
					attributeName += token;
					backwardSlashFound = false;
					continue;
				}
			}
			else if(token.equals("="))
			{
				if(attributeName.length() > 0)
				{
					attributeValue = getStringValue(false);
					
					if(attributeValue != null)
					{
						node.setAttribute(attributeName, attributeValue);
					}
					
					// The name is reset even when the value is null, so an empty value drops the
					// attribute.
					attributeName = new String();
				}
			}
			else
			{
				if(token.endsWith("\\"))
				{
					attributeName += token;
					backwardSlashFound = true;
				}
				else
				{
					attributeName += token;
					backwardSlashFound = false;
				}						
			}
		}
		
		// Running out of tokens counts as non-terminal.
		return false;
	}

	/**
	 * Parses the XML header.  Returns the XML Node representing the header.
	 *
	 * @return the XML node representing the header.
	 */
	private XMLNode parseXMLHeader()
	{
		// For <?xml version="1.0"?> the trailing '?' collects as a name and is discarded at '>'.
		XMLNode xmlHeaderNode = new XMLNode("?xml");
		
		// The header has no nested elements, so only its attributes are parsed.
		parseAttributes(xmlHeaderNode);
		
		return xmlHeaderNode;
	}

	/**
	 * Parses the DOCTYPE header.  Returns the XML Node representing the header.
	 *
	 * @return the XML node representing the header.
	 */
	private XMLNode parseDoctypeHeader()
	{
		XMLNode xmlDoctypeHeaderNode = new XMLNode("!DOCTYPE");
		
		// The header has no nested elements, so only its attributes are parsed.
		parseAttributes(xmlDoctypeHeaderNode);
		
		return xmlDoctypeHeaderNode;
	}
	
	/**
	 * Parses a generic token - and any nested generic tokens.  Returns the node representing
	 * the generic token.
	 *
	 * @param token the token to parse.
	 *
	 * @return the XML node representing the token.
	 */
	private XMLNode parseGenericToken(String token)
	{
		// Returns null for whitespace, lone delimiters and comments, so callers can drop stray
		// tokens.
		XMLNode tokenNode = null;
		String trimmedToken = token.trim();

		int stringLength = trimmedToken.length();
			
		if(stringLength == 0)
		{
			return null;
		}
		else if(stringLength == 1)
		{
			if(trimmedToken.equals("<") || trimmedToken.equals(">") || trimmedToken.equals("=") ||
				trimmedToken.equals("\""))
			{
				return null;
			}
		}
		
		if(trimmedToken.startsWith("!--"))
		{
			// Skip the comment up to its closing "--", unless its first token already ends it
			// ("!--compact--" for <!--compact-->)
			if(stringLength < 5 || !trimmedToken.endsWith("--"))
				while(m_stringTokenizer.hasMoreTokens() && !m_stringTokenizer.nextToken().endsWith("--"));

			// For <!-- a --> the tokens are "!--", " ", "a", " ", "--". The remaining '>' is
			// dropped later as a lone delimiter.
			return null;
		}

		tokenNode = new XMLNode(trimmedToken);

		// If the node is a terminal node, then return
		if(parseAttributes(tokenNode))
		{
			return tokenNode;
		}
		
		// Since this is a generic node, call getStringValue to retrieve any string
		// that may exist
		String stringValue = getStringValue(true);
		
		// The value call consumed the '<' that ends it, so the next token is a child's name or the
		// closing "/name".
		if(stringValue != null)
		{
			// There was an associated value for the token
			tokenNode.setValue(stringValue);
		}

		// Parse the nested tokens.  Return when the closing token has been found.
		while(m_stringTokenizer.hasMoreTokens())
		{
			token = m_stringTokenizer.nextToken();

			// The closing tag's '>' is left for the caller, which drops it as a lone delimiter.
			if(token.equals("/" + trimmedToken) || token.equals("/"))
			{
				break;
			}
			else if(token.endsWith("/"))
			{
				// The string has a slash appended to the token name - this means that this
				// token is a leaf node
				XMLNode leafNode = new XMLNode(token.substring(0, token.length() - 1));
				// A child written <c/> arrives as the single token "c/" and gets no attributes or
				// value.
				tokenNode.addChild(leafNode);
			}
			else
			{
				XMLNode nestedNode = parseGenericToken(token);

				if(nestedNode != null)
				{
					tokenNode.addChild(nestedNode);
				}
			}
		}

		return tokenNode;
	}
	
	/**
	 * Parses the specified start token - and any nested tokens.  Returns the node
	 * representing the token.
	 *
	 * @param startToken the token to parse.
	 *
	 * @return the XML node representing the token.
	 */
	private XMLNode parseBaseToken(String startToken)
	{
		XMLNode xmlNode = null;
	
		// Determine what type of node this is
		if(startToken.equals("?xml"))
		{
			xmlNode = parseXMLHeader();			
		}
		else if(startToken.equals("!DOCTYPE"))
		{
			// This is technically part of the header, but it is stored as a
			// base-level element.
			xmlNode = parseDoctypeHeader();
		}
		else
		{
			xmlNode = parseGenericToken(startToken);
		}

		return xmlNode;
	}
	
	/**
	 * Parses the XML file.  Returns <CODE>true</CODE> if the file was successfully parsed.
	 *
	 * @return <CODE>true</CODE> if the file was successfully parsed; otherwise <CODE>false</CODE>
	 *         is returned.
	 */	
	public boolean parse()
	{		
		boolean parseOK = true;
		
		// A string from the constructor takes precedence over the file. With neither, parsing
		// fails without an error message.
		if(m_fileString == null)
		{
			if(m_file != null)
			{
				if(obtainFileString() == false)
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		
		m_tree = new XMLNode();
		// Delimiters come back as one-character tokens, which the parse methods match on.
		m_stringTokenizer = new StringTokenizer(m_fileString, "<>= \"\t\r\n", true);
		
		// Each top-level element becomes a child of an untyped root. Stray whitespace and
		// delimiters give null and are skipped.
		while(m_stringTokenizer.hasMoreTokens())
		{
			XMLNode node = parseBaseToken(m_stringTokenizer.nextToken());
			
			if(node != null)
			{
				m_tree.addChild(node);
			}
		}
		
		// Once tokenizing starts the result is always true.
		return parseOK;
	}
	
	/**
	 * Reports the error encountered when reading or parsing the file.  Returns
	 * null if no error message was received.
	 *
	 * @return the error encountered when reading or parsing the file.
	 */
	public String getErrorMessage()
	{
		return m_errorMessage;
	}
	
	/**
	 * Returns the tree of XML Nodes.  Returns <CODE>null</CODE> if the file has not
	 * been properly read or parsed.
	 *
	 * @return the tree of XML Nodes.
	 */
	public XMLNode getTree()
	{
		return m_tree;
	}

	/**
	 * Prints the tree of XML Nodes.
	 */
	public void printTree()
	{
		if(m_tree != null)
		{
			m_tree.print();
		}
	}
	
	/**
	 * Test program for this class.  Requires a single argument - the name of the XML
	 * file to read.
	 *
	 * @param args the parameters sent to this method.  Requires a single argument - the
	 *             name of the XML file to read.
	 */
	public static void main(String args[])
	{
		if(args.length < 1)
		{
			System.out.println("Usage: XMLFileParser <filename>");
			// Both usage and read errors exit with -1.
			System.exit(-1);
		}

		String filename = args[0];

		XMLFileParser parser = new XMLFileParser(new File(filename));
		if(!parser.parse())
		{
			System.out.println("Error reading " + filename + ":\n" + parser.getErrorMessage());
			System.exit(-1);
		}

		parser.printTree();
		System.exit(0);
	}
}
