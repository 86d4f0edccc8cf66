package com.norletor.jnotebook.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norletor.util.XML.XMLFileParser;
import com.norletor.util.XML.XMLNode;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Reading XML notebooks as NotebookFileReader does (XMLFileParser, then PageModel.initFromXML
 * for each svg), and writing them back with the models' own toXMLString.
 */
public class XmlNotebookTest {

	static XMLNode parse(String xml) {
		XMLFileParser parser = new XMLFileParser(xml);
		assertTrue(parser.getErrorMessage(), parser.parse());
		return parser.getTree();
	}

	static List<PageModel> readPages(String xbk) {
		List<PageModel> pages = new ArrayList<PageModel>();
		for (Object svg : parse(xbk).getChildNodesByType("svg")) {
			PageModel page = new PageModel();
			page.initFromXML((XMLNode) svg);
			pages.add(page);
		}
		return pages;
	}

	static String xbk(String pages) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xbk><Whiteboard>" + pages + "</Whiteboard></xbk>";
	}

	static String page(String objects) {
		return "<svg width=\"800\" height=\"600\"><g class=\"foreground\">" + objects + "</g></svg>";
	}

	@Test
	public void commentWithoutSpacesEndsWhereItCloses() {
		String rect = "<rect x=\"10\" y=\"10\" width=\"50\" height=\"50\" stroke-width=\"3\" stroke=\"#ff0000\"/>";
		List<PageModel> pages = readPages(xbk(page(rect) + "<!--compact-->" + page(rect + rect)));
		assertEquals(2, pages.size());
		assertEquals(1, pages.get(0).getNumObjectModels());
		assertEquals(2, pages.get(1).getNumObjectModels());
	}

	/** Reads one path element back as the only object of a page. */
	static PathObjectModel readPath(String path) {
		PageModel page = readPages(xbk(page(path))).get(0);
		assertEquals(1, page.getNumObjectModels());
		return (PathObjectModel) page.getObjectModel(0);
	}

	@Test
	public void pathKeepsPointsAroundAnArcThroughWriteAndReread() {
		PathObjectModel path = readPath("<path d=\"M10 300 L60 300 A70,20 0 0,1 200,300 L250 350\""
				+ " stroke-width=\"2\" stroke=\"#000000\"/>");
		String written = path.toXMLString(false);
		assertTrue(written, written.contains("d=\"M10.0 300.0 L60.0 300.0 A"));
		assertTrue(written, written.contains(" L250.0 350.0\""));

		String rewritten = readPath(written).toXMLString(false);
		assertEquals(written, rewritten);
	}

	@Test
	public void windingRuleSurvivesWriteAndReread() {
		PathObjectModel evenOdd = readPath("<path fill-rule=\"evenodd\" d=\"M10 10 L100 10 L100 100\" stroke=\"#000000\"/>");
		assertEquals(GeneralPath.WIND_EVEN_ODD, evenOdd.getPath().getWindingRule());
		assertEquals(GeneralPath.WIND_EVEN_ODD, readPath(evenOdd.toXMLString(false)).getPath().getWindingRule());

		PathObjectModel nonZero = readPath("<path d=\"M10 10 L100 10 L100 100\" stroke=\"#000000\"/>");
		assertEquals(GeneralPath.WIND_NON_ZERO, nonZero.getPath().getWindingRule());
		assertEquals(GeneralPath.WIND_NON_ZERO, readPath(nonZero.toXMLString(false)).getPath().getWindingRule());
	}

	@Test
	public void apostropheInAttachmentNameSurvivesWriteAndReread() {
		NotebookModel model = new NotebookModel();
		model.addFileAttachment(new FileAttachment("Bob's notes"));
		XMLNode att = (XMLNode) parse("<xbk>" + model.toXMLString() + "</xbk>").getChildNodesByType("att").get(0);
		assertEquals("Bob's notes", att.getAttribute("Name"));
	}
}
