/*
 * Drives the nbkconvert command-line converter end to end. Each test builds legacy notebook bytes
 * with NbkBytes, and convert writes them to a temporary in.nbk and runs nbkconvert.main with
 * stdout captured. The test then checks the printed status and parses the written XML with DOM.
 * The helpers all and group pick elements out of the result, while assertSamplePages and
 * assertPixels hold the expectations for sampleNotebook. One test starts a separate JVM instead,
 * so that the platform charset is set before the converter runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norletor.jnotebook.model.PageModel;
import com.norletor.jnotebook.model.TextObjectModel;
import com.norletor.util.XML.Base64Util;
import com.norletor.util.XML.XMLFileParser;
import com.norletor.util.XML.XMLNode;
import com.norletor.util.file.legacynbk.NbkBytes;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The converter job: NBK bytes written here go through nbkconvert.main as a user runs it.
 */
public class NbkConvertTest {

	/**
	 * Colours go to NbkBytes as red, green, blue components from 0 to 255 and come out as hex fill
	 * or stroke values, so GREEN is written as #008000.
	 */
	static final int[] RED = { 255, 0, 0 };
	static final int[] BLUE = { 0, 0, 255 };
	static final int[] GREEN = { 0, 128, 0 };
	/** 4 pixels wide, so that the last bytes of the DIB are pixels and not row padding. */
	static final int[][][] PIXELS = { { { 255, 0, 0 }, { 0, 255, 0 }, { 0, 0, 255 }, { 10, 20, 30 } },
			{ { 255, 255, 255 }, { 0, 0, 0 }, { 128, 64, 32 }, { 40, 50, 60 } } };

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/**
	 * Everything the last convert call printed; tests look in it for "Ok." or "Conversion error".
	 */
	private String m_stdout;

	/** Runs nbkconvert on the bytes as in.nbk; returns the output file, which may not exist. */
	File convert(byte[] nbk) throws Exception {
		return convert(nbk, new File(m_tmp.getRoot(), "out.xbk"));
	}

	/**
	 * Same as above but with a chosen output path; FileOutputStream overwrites any earlier in.nbk,
	 * so each call stands alone.
	 */
	File convert(byte[] nbk, File out) throws Exception {
		File in = new File(m_tmp.getRoot(), "in.nbk");
		FileOutputStream fos = new FileOutputStream(in);
		fos.write(nbk);
		fos.close();
		// System.out is swapped for a buffer only during the call and restored in finally, so a
		// converter that throws does not leave later output captured.
		PrintStream old = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			nbkconvert.main(new String[] { in.getPath(), out.getPath() });
		} finally {
			System.setOut(old);
		}
		m_stdout = captured.toString();
		return out;
	}

	static Document parse(File xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
	}

	/** The elements of a tag under a node, in document order. */
	static List<Element> all(Node parent, String tag) {
		// getElementsByTagName is declared on Document and Element but not on Node, hence the
		// cast; it returns all descendants, not only direct children.
		NodeList list = parent instanceof Document ? ((Document) parent).getElementsByTagName(tag)
				: ((Element) parent).getElementsByTagName(tag);
		List<Element> result = new ArrayList<Element>();
		for (int i = 0; i < list.getLength(); i++) {
			result.add((Element) list.item(i));
		}
		return result;
	}

	/**
	 * Returns the first g element below svg, in document order, whose class attribute is exactly
	 * cls, and fails the test when none has it.
	 */
	static Element group(Element svg, String cls) {
		for (Element g : all(svg, "g")) {
			if (cls.equals(g.getAttribute("class"))) {
				return g;
			}
		}
		throw new AssertionError("no group " + cls);
	}

	static byte[] sampleNotebook() {
		// Two page calls follow, matching the two svg pages asserted later; the 3 is the version
		// that the converter accepts, while 2 is refused in unsupportedVersionIsAConversionError.
		NbkBytes nbk = NbkBytes.notebook(3, 2);
		// w(7) counts the seven annotations of the first list, the group counting once with its
		// own 2 members after it; w(1) then opens the second list, whose single grey rectangle
		// ends up in the background group.
		nbk.page(255, 255, 255, 800, 600).w(7)
				.rect(10, 20, 110, 70, 1, 3, RED)
				.ellipse(200, 200, 300, 260, 0, 3, BLUE)
				.line(5, 5, 400, 300, 2, GREEN)
				.pen(new float[][] { { 10.5f, 10, 1 }, { 20, 20, 1 }, { 30, 25, 1 } }, 4, 13, new int[] { 10, 20, 30 })
				.image(400, 400, PIXELS)
				.imageLzw(500, 400, PIXELS)
				.group(2).rect(600, 10, 650, 50, 0, 3, new int[] { 1, 2, 3 }).line(600, 60, 700, 90, 2, GREEN)
				.w(1).rect(0, 0, 800, 20, 1, 3, new int[] { 200, 200, 200 });
		// The second page has two empty lists, and its colour 255,255,204 is written as #ffffcc on
		// the page's colour rectangle.
		nbk.page(255, 255, 204, 1024, 768).w(0).w(0);
		return nbk.toByteArray();
	}

	/**
	 * Decodes the image's data URI as PNG and compares every pixel with PIXELS; alpha is masked
	 * off with 0xffffff, so only RGB must match.
	 */
	static void assertPixels(Element image) throws Exception {
		String href = image.getAttribute("xlink:href");
		assertTrue(href.startsWith("data:;base64,"));
		BufferedImage png = ImageIO.read(new ByteArrayInputStream(
				Base64Util.decode(href.substring("data:;base64,".length()))));
		assertEquals(4, png.getWidth());
		assertEquals(2, png.getHeight());
		for (int y = 0; y < 2; y++) {
			for (int x = 0; x < 4; x++) {
				int[] p = PIXELS[y][x];
				// For example pixel 3,0 is {10, 20, 30}, expected as 0x0a141e.
				assertEquals("pixel " + x + "," + y, (p[0] << 16) | (p[1] << 8) | p[2], png.getRGB(x, y) & 0xffffff);
			}
		}
	}

	/** Checks the pages that sampleNotebook() converts to. */
	static void assertSamplePages(Document doc) throws Exception {
		List<Element> pages = all(doc, "svg");
		assertEquals(2, pages.size());
		Element first = pages.get(0);
		// Sizes come out as floating-point text, so 800 reads back as "800.0".
		assertEquals("800.0", first.getAttribute("width"));
		assertEquals("600.0", first.getAttribute("height"));
		Element second = pages.get(1);
		assertEquals("1024.0", second.getAttribute("width"));
		assertEquals("768.0", second.getAttribute("height"));
		// a page that is not white is given a full-size rectangle of its colour
		Element pageColor = (Element) all(second, "rect").get(0);
		assertEquals("100%", pageColor.getAttribute("width"));
		assertEquals("#ffffcc", pageColor.getAttribute("fill"));

		// The second list of the page becomes the background group; its one rect is the
		// 200,200,200 one, written #c8c8c8.
		Element background = group(first, "background");
		List<Element> bgRects = all(background, "rect");
		assertEquals(1, bgRects.size());
		assertEquals("#c8c8c8", bgRects.get(0).getAttribute("fill"));

		Element foreground = group(first, "foreground");
		Element rect = all(foreground, "rect").get(0);
		// the stroke lies inside the NBK bounds (10,20)-(110,70)
		assertEquals("11.5", rect.getAttribute("x"));
		assertEquals("21.5", rect.getAttribute("y"));
		// With stroke width 3 the outline is pulled in by half the stroke on each side: x = 10 +
		// 1.5 = 11.5, y = 20 + 1.5 = 21.5, width = 100 - 3 = 97.
		assertEquals("97.0", rect.getAttribute("width"));
		assertEquals("#ff0000", rect.getAttribute("fill"));
		Element ellipse = all(foreground, "ellipse").get(0);
		// The centre is the middle of the NBK bounds: (200 + 300) / 2 = 250 and (200 + 260) / 2 =
		// 230.
		assertEquals("250.0", ellipse.getAttribute("cx"));
		assertEquals("230.0", ellipse.getAttribute("cy"));
		assertEquals("#0000ff", ellipse.getAttribute("stroke"));
		// The ellipse was given 0 where the rectangle was given 1 before the stroke width, and it
		// gets no fill attribute, which getAttribute reports as an empty string.
		assertEquals("", ellipse.getAttribute("fill"));
		Element line = all(foreground, "line").get(0);
		assertEquals("5.0 5.0 400.0 300.0", line.getAttribute("x1") + " " + line.getAttribute("y1") + " "
				+ line.getAttribute("x2") + " " + line.getAttribute("y2"));
		assertEquals("#008000", line.getAttribute("stroke"));
		Element pen = all(foreground, "polyline").get(0);
		// Points keep their fractions, so 10.5 stays 10.5 while whole numbers gain ".0".
		assertEquals("10.5,10.0 20.0,20.0 30.0,25.0", pen.getAttribute("points"));
		assertEquals("4", pen.getAttribute("stroke-width"));
		assertEquals("#0a141e", pen.getAttribute("stroke"));

		// The first image was written uncompressed and the second with LZW; both must decode to
		// the same PIXELS.
		List<Element> images = all(foreground, "image");
		assertEquals(2, images.size());
		assertEquals("400.0", images.get(0).getAttribute("x"));
		assertPixels(images.get(0));
		assertEquals("500.0", images.get(1).getAttribute("x"));
		assertPixels(images.get(1));

		Element grouped = group(foreground, "group");
		assertEquals(1, all(grouped, "rect").size());
		// Grouped shapes get the same stroke inset as top-level ones: 600 + 1.5 = 601.5.
		assertEquals("601.5", all(grouped, "rect").get(0).getAttribute("x"));
		assertEquals("600.0", all(grouped, "line").get(0).getAttribute("x1"));
	}

	@Test
	public void convertsNbkToXmlNotebook() throws Exception {
		File out = convert(sampleNotebook());
		assertTrue(m_stdout, m_stdout.contains("Ok."));
		assertSamplePages(parse(out));
	}

	@Test
	public void convertsNbkWrappedInMacBinary() throws Exception {
		// The same notebook behind a MacBinary header named sample.nbk must convert to the same
		// pages.
		File out = convert(NbkBytes.macBinary("sample.nbk", sampleNotebook()));
		assertTrue(m_stdout, m_stdout.contains("Ok."));
		assertSamplePages(parse(out));
	}

	@Test
	public void fileThatIsNeitherNbkNorMacBinaryIsAConversionError() throws Exception {
		File out = convert("this is plain text, long enough to be read as a header of some kind".getBytes());
		assertTrue(m_stdout, m_stdout.contains("Conversion error"));
		// A failed conversion leaves no partial output file.
		assertFalse(out.exists());
	}

	/** The text of a converted text element: its tspans' contents run together. */
	static String text(Element textElement) {
		// getTextContent joins the text of all tspans, and the line breaks between them are
		// removed so the whole string can be compared.
		return textElement.getTextContent().replace("\n", "");
	}

	@Test
	public void convertsTextAnnotationsAndReadsThemBack() throws Exception {
		NbkBytes nbk = NbkBytes.notebook(3, 1);
		// The two flags after the colour select bold and italic, as the tspan assertions show: 1,
		// 0 gives bold and 0, 1 gives italic; the ampersand and the less-than sign test escaping
		// in the written XML.
		nbk.page(255, 255, 255, 800, 600).w(2)
				.text(300, 40, 700, 80, new int[] { 0, 0, 0 }, 1, 0, "Serif", "Tom & Jerry", 24)
				.text(10, 100, 400, 140, RED, 0, 1, "SansSerif", "a<b", 12)
				.w(0);
		File out = convert(nbk.toByteArray());
		assertTrue(m_stdout, m_stdout.contains("Ok."));

		List<Element> texts = all(parse(out), "text");
		assertEquals(2, texts.size());
		assertEquals("Tom & Jerry", text(texts.get(0)));
		Element bold = all(texts.get(0), "tspan").get(0);
		assertEquals("Serif", bold.getAttribute("font-family"));
		// Font sizes come out at three quarters of the NBK value: 24 gives 18pt and 12 gives 9pt.
		assertEquals("18pt", bold.getAttribute("font-size"));
		assertEquals("bold", bold.getAttribute("font-weight"));
		assertEquals("", bold.getAttribute("font-style"));
		assertEquals("#000000", bold.getAttribute("fill"));
		assertEquals("a<b", text(texts.get(1)));
		Element italic = all(texts.get(1), "tspan").get(0);
		assertEquals("SansSerif", italic.getAttribute("font-family"));
		assertEquals("9pt", italic.getAttribute("font-size"));
		assertEquals("italic", italic.getAttribute("font-style"));
		assertEquals("", italic.getAttribute("font-weight"));
		assertEquals("#ff0000", italic.getAttribute("fill"));

		// the XML notebook reads back as NotebookFileReader reads it
		XMLFileParser parser = new XMLFileParser(out);
		assertTrue(parser.getErrorMessage(), parser.parse());
		// The parsed tree holds xbk, then Whiteboard, then one svg per page.
		XMLNode svg = (XMLNode) ((XMLNode) parser.getTree().getChildNodesByType("xbk").get(0))
				.getChildNodesByType("Whiteboard").get(0);
		PageModel page = new PageModel();
		assertTrue(page.initFromXML((XMLNode) svg.getChildNodesByType("svg").get(0)));
		assertEquals(2, page.getNumObjectModels());
		TextObjectModel first = (TextObjectModel) page.getObjectModel(0);
		assertEquals("Tom & Jerry", first.getDocument().getText(0, first.getDocument().getLength()));
		TextObjectModel second = (TextObjectModel) page.getObjectModel(1);
		assertEquals("a<b", second.getDocument().getText(0, second.getDocument().getLength()));
	}

	/** Asserts that the polylines hold all the points, with the stroke's width and colour. */
	static void assertStrokeParts(List<Element> polylines, int parts, float[][] points) {
		// Each part of a broken stroke is its own polyline with the stroke's width and colour;
		// points are only checked to appear somewhere, not in which part.
		assertEquals(parts, polylines.size());
		StringBuilder all = new StringBuilder();
		for (Element polyline : polylines) {
			assertEquals("6", polyline.getAttribute("stroke-width"));
			assertEquals("#0000ff", polyline.getAttribute("stroke"));
			// A space after each part's points lets the last point of a part match the "x,y "
			// pattern too.
			all.append(polyline.getAttribute("points")).append(' ');
		}
		for (float[] p : points) {
			// Float concatenation gives "20.0,20.0 " for {20, 20}, the same form the converter
			// writes.
			assertTrue(all.toString(), all.indexOf(p[0] + "," + p[1] + " ") >= 0);
		}
	}

	@Test
	public void brokenStrokesKeepEveryPartAndLinesTheirEndPoints() throws Exception {
		// The third value of a point is a flag, and each 0 breaks the stroke: the two zeros here
		// give three polylines and the one zero in grouped gives two.
		float[][] stroke = { { 10, 10, 1 }, { 20, 20, 0 }, { 30, 30, 1 }, { 40, 45, 0 }, { 50, 50, 1 }, { 60, 70, 1 } };
		float[][] grouped = { { 110, 10, 1 }, { 120, 20, 0 }, { 130, 30, 1 }, { 140, 45, 1 } };
		NbkBytes nbk = NbkBytes.notebook(3, 1);
		nbk.page(255, 255, 255, 800, 600).w(3)
				.pen(stroke, 6, 13, BLUE)
				.group(2).pen(grouped, 6, 13, BLUE).rect(300, 10, 350, 50, 0, 3, RED)
				.line(400, 10, 100, 250, 3, GREEN)
				.w(0);
		File out = convert(nbk.toByteArray());
		assertTrue(m_stdout, m_stdout.contains("Ok."));

		Element foreground = group(all(parse(out), "svg").get(0), "foreground");
		Element inGroup = group(foreground, "group");
		List<Element> topLevel = all(foreground, "polyline");
		// all returns descendants, so the group's polylines are removed to leave only the
		// top-level ones.
		topLevel.removeAll(all(inGroup, "polyline"));
		assertStrokeParts(topLevel, 3, stroke);
		assertStrokeParts(all(inGroup, "polyline"), 2, grouped);

		// The line runs from right to left, and its end points must come out in the given order
		// rather than as normalised bounds.
		Element line = all(foreground, "line").get(0);
		assertEquals("400.0 10.0 100.0 250.0", line.getAttribute("x1") + " " + line.getAttribute("y1") + " "
				+ line.getAttribute("x2") + " " + line.getAttribute("y2"));
	}

	@Test
	public void unsupportedVersionIsAConversionError() throws Exception {
		NbkBytes nbk = NbkBytes.notebook(2, 1);
		// Version 2 is refused: the output must say so, must not also say Ok., and no file may be
		// written.
		nbk.page(255, 255, 255, 800, 600).w(0).w(0);
		File out = convert(nbk.toByteArray());
		assertTrue(m_stdout, m_stdout.contains("Conversion error"));
		assertFalse(m_stdout, m_stdout.contains("Ok."));
		assertFalse(out.exists());
	}

	@Test
	public void unknownAnnotationTypeIsAConversionErrorAndAFailedAnnotationIsLeftOut() throws Exception {
		NbkBytes nbk = NbkBytes.notebook(3, 1);
		// b(5) puts an annotation type the reader does not know after the rectangle, and that
		// stops the whole conversion.
		nbk.page(255, 255, 255, 800, 600).w(2).rect(10, 20, 110, 70, 1, 3, RED).b(5).w(0);
		File out = convert(nbk.toByteArray());
		assertTrue(m_stdout, m_stdout.contains("Conversion error"));
		assertFalse(out.exists());

		// an image whose size can't be an array length: the read fails after the size field
		nbk = NbkBytes.notebook(3, 1);
		nbk.page(255, 255, 255, 800, 600).w(2).rect(10, 20, 110, 70, 1, 3, RED)
				.b(6).dw(0).w(200).w(200).w(203).w(202).b(0).dw(0x80000000L).w(0);
		out = convert(nbk.toByteArray());
		assertTrue(m_stdout, m_stdout.contains("Ok."));
		Element foreground = group(all(parse(out), "svg").get(0), "foreground");
		assertEquals(1, all(foreground, "rect").size());
		assertEquals(0, all(foreground, "image").size());
	}

	@Test
	public void outputThatCannotBeWrittenIsAConversionError() throws Exception {
		// The output's parent folder does not exist, so writing fails and must be reported.
		convert(sampleNotebook(), new File(m_tmp.getRoot(), "no-such-folder/out.xbk"));
		assertTrue(m_stdout, m_stdout.contains("Conversion error"));
		assertFalse(m_stdout, m_stdout.contains("Ok."));
	}

	@Test
	public void nonAsciiTextIsWrittenInUtf8WhateverThePlatformCharset() throws Exception {
		NbkBytes nbk = NbkBytes.notebook(3, 1);
		nbk.page(255, 255, 255, 800, 600).w(1)
				.text(300, 40, 700, 80, new int[] { 0, 0, 0 }, 0, 0, "Serif", "Caf\u00e9", 24).w(0);
		File in = new File(m_tmp.getRoot(), "in.nbk");
		Files.write(in.toPath(), nbk.toByteArray());
		File out = new File(m_tmp.getRoot(), "out.xbk");
		// a user whose platform charset is Latin-1 runs the converter
		Process run = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dfile.encoding=ISO-8859-1", "-cp", System.getProperty("java.class.path"), "nbkconvert",
				in.getPath(), out.getPath()).redirectErrorStream(true).start();
		// The output is drained fully before waitFor, so a full pipe cannot keep the child
		// blocked; it is decoded as Latin-1 to match the child's charset.
		String output = new String(readAll(run.getInputStream()), "ISO-8859-1");
		assertEquals(output, 0, run.waitFor());
		assertTrue(output, output.contains("Ok."));
		// The accented character must come back from the XML file even though the child's default
		// charset was Latin-1.
		assertEquals("Caf\u00e9", text(all(parse(out), "text").get(0)));
	}

	/**
	 * Reads the stream in 4096-byte chunks until read returns -1 and returns every byte read.
	 */
	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
