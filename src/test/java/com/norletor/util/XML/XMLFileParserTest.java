/*
 * Tests XMLFileParser on small documents written to a temporary file. One test checks the text
 * that printTree writes for two nested elements. The other checks that attributes split over CRLF
 * lines are read and that a self-closing element gets no children. Each test builds the parser
 * through parserFor and calls parse before it reads getTree.
 */
package com.norletor.util.XML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLFileParserTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	private XMLFileParser parserFor(String xml) throws Exception {
		// The file name is fixed, so parserFor can be called only once per test, because
		// TemporaryFolder.newFile fails when the file already exists.
		File file = m_tmp.newFile("t.xml");
		FileOutputStream out = new FileOutputStream(file);
		out.write(xml.getBytes("UTF-8"));
		out.close();
		return new XMLFileParser(file);
	}

	/** The tree printer's job, as XMLFileParser.main runs it (main itself ends in System.exit). */
	@Test
	public void printsTreeOfNestedElements() throws Exception {
		XMLFileParser parser = parserFor("<?xml version=\"1.0\"?><outer a=\"1\"><inner b=\"x &amp; y\">some text</inner></outer>");
		assertTrue(parser.getErrorMessage(), parser.parse());

		PrintStream old = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// System.out is swapped so printTree's output can be captured; the finally restores it, so
		// a failure does not leave later tests writing into this buffer.
		System.setOut(new PrintStream(captured, true));
		try {
			parser.printTree();
		} finally {
			System.setOut(old);
		}
		// Carriage returns are dropped so that the expected blocks, written with \n, also match
		// when printTree uses Windows line ends.
		String tree = captured.toString().replace("\r", "");

		XMLNode outer = (XMLNode) parser.getTree().getChildNodesByType("outer").get(0);
		XMLNode inner = (XMLNode) outer.getChildNodesByType("inner").get(0);
		// Node and parent names come from each node's toString, so the expected text does not
		// depend on what toString prints; the &amp; in the input is expected back as a plain &.
		String outerBlock = "Node " + outer + ":\n    Parent= " + parser.getTree() + "\n    Type= outer\n"
				+ "    Value= null\n    Attributes=\n        key: a\n        value: 1\n"
				+ "    Child nodes=\n        " + inner + "\n";
		String innerBlock = "Node " + inner + ":\n    Parent= " + outer + "\n    Type= inner\n"
				+ "    Value= some text\n    Attributes=\n        key: b\n        value: x & y\n"
				+ "    Child nodes=\n";
		assertTrue(tree, tree.contains(outerBlock + "\n" + innerBlock));
		assertTrue(tree, tree.startsWith("Node " + parser.getTree() + ":\n    Parent= null\n"));
		assertEquals(2, parser.getTree().getChildNodes().size());
	}

	@Test
	public void readsAttributesOnCrLfLines() throws Exception {
		// \r\n appears both inside the tag and between tags, which is the case this test covers;
		// next follows the self-closing outer to show that parsing goes on after it.
		XMLFileParser parser = parserFor("<?xml version=\"1.0\"?>\r\n<outer a=\"1\"\r\n b=\"2\"\r\n/>\r\n<next></next>\r\n");
		assertTrue(parser.getErrorMessage(), parser.parse());
		XMLNode outer = (XMLNode) parser.getTree().getChildNodesByType("outer").get(0);
		assertEquals("2", outer.getAttribute("b"));
		assertEquals(0, outer.getChildNodes().size());
		assertEquals(1, parser.getTree().getChildNodesByType("next").size());
	}
}
