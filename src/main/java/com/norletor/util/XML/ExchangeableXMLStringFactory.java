/*
 * Wraps an XML fragment in a foreground group element unless it already holds that group's opening
 * tag or an svg tag, so the returned string always contains one of the two.
 */
package com.norletor.util.XML;

public class ExchangeableXMLStringFactory
{
	public static String makeExchangeable(String xmlString)
	{
		if(!ExchangeableXMLStringFactory.isExchangeable(xmlString))
		{
			String result = "";
			result+="<g class=\"foreground\">\n";
			result+=xmlString;
			result+="</g>\n";
			return result;
		}
		else
		{
			return xmlString;
		}
	}

	public static boolean isExchangeable(String xmlString)
	{
		boolean result = false;
		
		// foreground groups and svg documents are valid exchange objects
		int foregroundIndex = xmlString.indexOf("<g class=\"foreground\">");
		int svgIndex = xmlString.indexOf("<svg");
		
		// A match anywhere in the string counts, not only at its start.
		result = foregroundIndex != -1 || svgIndex != -1;
		
		return result;
	}
	
}
