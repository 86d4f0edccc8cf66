package com.norletor.jnotebook.model;

import com.norletor.util.XML.XMLFileParser;
import com.norletor.util.XML.XMLNode;

import java.util.ArrayList;

/**
 * Builds NotebookObjectModel instances from parsed XML nodes. All methods are static.
 */
public class NotebookObjectModelFactory
{     
	/** Method nomListFromExchangeableXMLString.
	 *
	 * constructs and initializes a list of NotebookObjects given an exchangeable XML string.
	 * The string is expected to contain a single base g node whose class attribute is
	 * "background" or "foreground"; its child nodes are turned into NotebookObjectModel's.
	 *
	 * @param XML_string
	 * @return ArrayList list contains NotebookObjectModel's, or null if the string could
	 * not be parsed or did not contain a background or foreground group
	 */
	static public ArrayList nomListFromExchangeableXMLString( String XML_string )
	{ 
		XMLFileParser xfp = new XMLFileParser( XML_string  ); 
  	  	ArrayList aList, retArrayList = null;
		XMLNode xnod;

	  	// A string that fails to parse yields null, not an empty list.
	  	if( xfp.parse() == false ) {  return(null); }

		aList = xfp.getTree().getChildNodes();

		// Any other number of root children is rejected with null.
		if( aList.size() == 1 )  //will always be only one base g node.
		{ 
			xnod = (XMLNode)aList.get( 0 );

			if( xnod.getType().equalsIgnoreCase("g") )
			{ 	
				String gRootClass = xnod.getAttribute( "class" );
				// A root that is not g, or a root g without a class attribute, leaves the result
				// null.
				if( gRootClass != null )
				{ 

					aList = xnod.getChildNodes();
				if( gRootClass.equalsIgnoreCase("background") )
					{ 
					retArrayList = initListOfAnnotationsFromXML( aList, new Integer(0), true );
					}
				else if( gRootClass.equalsIgnoreCase("foreground") )
					{ 
						retArrayList = initListOfAnnotationsFromXML( aList, new Integer(0), false );
					}
				else if( gRootClass.equalsIgnoreCase("protected") )
					{ 
						return(null);
					}
				else
					{ 
					return(null);
					}
				}
			}
		}
		else
		{
			System.err.println("NOMFactory: Error did not find only a single base node as expected");
			return(null);
		}

		return(retArrayList);
	}//end nomListFromExchangeableXMLString

	/**
	 * No previous object is passed, so a link node handled through this overload sets nothing and
	 * yields null.
	 */
	static public NotebookObjectModel createAndInitNOMFromXML( XMLNode xmlNode, boolean is_background )
	{ return createAndInitNOMFromXML(xmlNode, is_background, null);
	}

	/**
	 * method createAndInitNOMFromXML.
	 *  Returns appropriate NBOM specialization of NotebookObject given {@link com.norletor.util.XML.XMLNode} 
	 *  A link node ("a") creates no object; its href is set on the previous object instead.
	 *
	 * @param xmlNode the {@link com.norletor.util.XML.XMLNode XMLNode} describing the type of NOM that is desired.
	 * @param is_background whether the created NOM belongs to the background
	 * @param previousNOM the NOM created from the preceding node, may be null
	 * @return NotebookObjectModel or null if none was created
	 */
	static public NotebookObjectModel createAndInitNOMFromXML( XMLNode xmlNode, boolean is_background, NotebookObjectModel previousNOM )
	{ NotebookObjectModel nof = null;
	String type;

	type = xmlNode.getType();

	// Element type names match case-insensitively, while the group class names below must match
	// exactly.
	if( type.equalsIgnoreCase( "rect" ) ) 
	{ 
		nof = new RectangleObjectModel(); 
	}
	else if( type.equalsIgnoreCase( "ellipse") ) 	
	{
		nof = new EllipseObjectModel();
	}
	else if( type.equalsIgnoreCase( "line") ) 	
	{
		nof = new LineObjectModel();
	}
	else if( type.equalsIgnoreCase( "image") ) 	
	{
		nof = new ImageObjectModel();
	}
	else if( type.equalsIgnoreCase( "text") ) 	
	{
		nof = new TextObjectModel();
	}
	else if( type.equalsIgnoreCase( "g") ) 	
	{
		String gClass = xmlNode.getAttribute( "class" );
		if( "group".equals( gClass ) )
		{
			nof = new NotebookGroupObjectModel();
		}
		else if( "metafile".equals( gClass ) )
		{
			nof = new MetafileGroupObjectModel();
		}
		else
		{ System.err.print("Unexpected NotebookObjectModel group class: "+gClass+"\n");
		return(null);
		}
	} 
	else if( type.equalsIgnoreCase( "polyline") ) 	
	{
		nof = new AnnotationObjectModel();
	} 
	else if( type.equalsIgnoreCase( "polygon") ) 	
	{
		// Polygon and path elements both produce a PathObjectModel.
		nof = new PathObjectModel();
	} 
	else if( type.equalsIgnoreCase( "path") ) 	
	{ 
		nof = new PathObjectModel();
	} 
	else if( type.equalsIgnoreCase( "a") ) 	
	{
		// A link node only decorates the object built from the node just before it. With no such
		// object the link is dropped.
		if( previousNOM != null )
		{
			String link = xmlNode.getAttribute( "xlink:href" );
			if( link != null )
			{
				previousNOM.setLink(link);
			}
		}

		return(null); //links are applied to the previous object, no object is created
	} 
	else 
	{ System.err.print("Unexpected NotebookObjectModel type: "+type+"\n");
	return(null);
	}
	// The background flag is set only after initFromXML succeeds. A failed init returns null, and
	// the object is dropped.
	if( nof != null && nof.initFromXML( xmlNode ) ==  true ) //next, initialize and return it
	{
		nof.setBackground( is_background );
		return ( nof );
	}

	return ( null );
	} //end createAndInitNOMFromXML

	 /**
	  * Converts each node in document order and keeps only the non-null results, so links and
	  * failed nodes leave no entry.
	  */
	 static public ArrayList initListOfAnnotationsFromXML(ArrayList aList, Integer cntFailed, boolean is_background)
	 { ArrayList rslt = new ArrayList();
	 // aList is of XMLNode
	 int j, i = aList.size();
	 XMLNode xn;
	 NotebookObjectModel nom;
	 NotebookObjectModel previousNOM = null;
	 for(j=0;j<i;j++)
	 {
		 xn = (XMLNode)aList.get(j); 
		 nom = createAndInitNOMFromXML(xn,is_background, previousNOM);
		 if( nom != null )
			 rslt.add(nom);
		  else
			  cntFailed = new Integer(cntFailed.intValue()+1);

		  // previousNOM becomes null after a link or a failed node. A link therefore applies only
		  // to an object built directly before it, and in a run of two links only the first takes
		  // effect.
		  previousNOM = nom;
	 }
	 return(rslt);
	 }

}
