/*
 * Parses XML notebooks from strings and rebuilds their pages, then writes models back with
 * toXMLString and parses the result again. The round trip must keep names, links, comments, path
 * points, winding rules and groups. The builders xbk and page wrap object markup in a Whiteboard
 * and in an 800 by 600 svg with a foreground group. readPath and rewrite chain parsing and writing
 * for one element or one page.
 */
package com.norletor.jnotebook.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norletor.util.XML.Base64Util;
import com.norletor.util.XML.XMLFileParser;
import com.norletor.util.XML.XMLNode;

import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * Reading XML notebooks as NotebookFileReader does (XMLFileParser, then PageModel.initFromXML
 * for each svg), and writing them back with the models' own toXMLString.
 */
public class XmlNotebookTest {

	static XMLNode parse(String xml) {
		XMLFileParser parser = new XMLFileParser(xml);
		// Fails the test with the parser's error message when parse returns false.
		assertTrue(parser.getErrorMessage(), parser.parse());
		return parser.getTree();
	}

	static List<PageModel> readPages(String xbk) {
		List<PageModel> pages = new ArrayList<PageModel>();
		// The result of initFromXML is not checked here; every svg found gives a page.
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
		// The comment has no spaces around its text and sits between the pages; the second page
		// must still be read with its two rectangles.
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
		// The points before and after the arc are written with ".0" fractions.
		assertTrue(written, written.contains("d=\"M10.0 300.0 L60.0 300.0 A"));
		assertTrue(written, written.contains(" L250.0 350.0\""));

		String rewritten = readPath(written).toXMLString(false);
		// Writing the reread path gives exactly the same text, so a write and read pair is stable.
		assertEquals(written, rewritten);
	}

	@Test
	public void windingRuleSurvivesWriteAndReread() {
		// fill-rule="evenodd" gives WIND_EVEN_ODD and no fill-rule gives WIND_NON_ZERO; each must
		// be the same after writing and reading back.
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
		// The written attachment is wrapped in an xbk root so that it parses as a document.
		XMLNode att = (XMLNode) parse("<xbk>" + model.toXMLString() + "</xbk>").getChildNodesByType("att").get(0);
		assertEquals("Bob's notes", att.getAttribute("Name"));
	}

	/** Writes the page as NotebookModel does and reads it back. */
	static PageModel rewrite(PageModel page) throws Exception {
		// The page is written to a writer and wrapped as the only page of an xbk before parsing.
		StringWriter written = new StringWriter();
		page.toXMLString(written);
		return readPages(xbk(written.toString())).get(0);
	}

	@Test
	public void markupInNamesLinksAndCommentsSurvivesWriteAndReread() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		String image = "<image comment=\"say &quot;hi&quot; &amp; go\" x=\"10\" y=\"10\" width=\"2\" height=\"2\""
				+ " xlink:href=\"data:;base64," + Base64Util.encode(png.toByteArray()) + "\"/>";
		// Each a element follows an object and holds that object's link; the href mixes escaped
		// ampersands and quotes.
		String link = "<a xlink:href=\"http://x/?a=1&amp;b=&quot;2&quot;\"/>";
		String group = "<g class=\"group\"><rect x=\"10\" y=\"10\" width=\"50\" height=\"50\" stroke=\"#ff0000\"/></g>";
		PageModel page = readPages(xbk("<svg width=\"800\" height=\"600\"><title>Tom &amp; Jerry &lt;1&gt;</title>"
				+ "<g class=\"foreground\">" + image + link + group + link + "</g></svg>")).get(0);
		// The page holds two objects, the image and the group; the a elements add none.
		assertEquals(2, page.getNumObjectModels());

		PageModel reread = rewrite(page);
		assertEquals("Tom & Jerry <1>", reread.getName());
		assertEquals(2, reread.getNumObjectModels());
		for (int i = 0; i < 2; i++) {
			// Both links must come back decoded, with & and quotes as plain characters.
			assertEquals("http://x/?a=1&b=\"2\"", reread.getObjectModel(i).getLink());
		}
		assertEquals("say \"hi\" & go", reread.getObjectModel(0).getComment());
	}

	@Test
	public void groupsWithoutClassOrLoadableChildrenDoNotStopThePage() {
		String rect = "<rect x=\"10\" y=\"10\" width=\"50\" height=\"50\" stroke-width=\"3\" stroke=\"#ff0000\"/>";
		// The g without a class, together with its rect, gives no object, while a class group
		// whose only child is an empty group still loads; the count of 3 is the two rects plus
		// that group.
		PageModel page = readPages(xbk(page(rect + "<g>" + rect + "</g>"
				+ "<g class=\"group\" transform=\"translate(5,5)\"><g class=\"group\"/></g>" + rect))).get(0);
		assertEquals(3, page.getNumObjectModels());
		assertTrue(page.getObjectModel(1) instanceof NotebookGroupObjectModel);
		assertTrue(page.getObjectModel(2) instanceof RectangleObjectModel);
	}

	@Test
	public void straightPathAndPolygonWithARepeatedPointKeepTheirSegments() {
		String straight = readPath("<path d=\"M10 300 L100 300\" stroke-width=\"2\" stroke=\"#000000\"/>").toXMLString(false);
		assertTrue(straight, straight.contains(" d=\"M") && straight.contains(" L"));

		String polygon = readPath("<polygon points=\"10,10 10,10 100,10 100,100 10,100\" stroke-width=\"2\" stroke=\"#000000\"/>")
				.toXMLString(false);
		// Splitting on M or L gives one more piece than there are such letters, so length minus
		// one counts them: 4 for the five listed points, one of them repeated.
		assertEquals(polygon, 4, polygon.split("[ML]").length - 1);
	}

	@Test
	public void boundsClearedToNullCanBeSetAgain() {
		RectangleObjectModel rect = new RectangleObjectModel();
		// Clearing the bounds to null must not stop a later setBounds from taking effect.
		rect.setBounds(null);
		rect.setBounds(new Rectangle2D.Float(1, 2, 3, 4));
		assertEquals(new Rectangle2D.Float(1, 2, 3, 4), rect.getBounds());
	}
}
