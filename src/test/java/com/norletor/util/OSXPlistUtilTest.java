/*
 * Checks that OSXPlistUtil reads, sets and removes string properties in small plist files written
 * to a temporary folder.
 */
package com.norletor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OSXPlistUtilTest {

	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();

	/** A plist file whose dict holds the given entries. */
	private File plist(String entries) throws Exception {
		// Writes the given entries inside one dict, encoded as UTF-8.
		File plist = m_tmp.newFile();
		FileOutputStream out = new FileOutputStream(plist);
		out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
				+ entries + "</dict>\n</plist>\n").getBytes("UTF-8"));
		out.close();
		return plist;
	}

	@Test
	public void keyIsReadOnlyWhereItIsWrittenAsAKey() throws Exception {
		// SaveDir is also the end of LastSaveDir, so each key must be matched as a whole key
		// element; removing SaveDir must leave LastSaveDir and its value untouched.
		File plist = plist("\t<key>LastSaveDir</key>\n\t<string>/Users/u/old</string>\n"
				+ "\t<key>SaveDir</key>\n\t<string>/Users/u/new</string>\n");

		assertEquals("/Users/u/old", OSXPlistUtil.getStringPropertyValue(plist, "LastSaveDir"));
		assertEquals("/Users/u/new", OSXPlistUtil.getStringPropertyValue(plist, "SaveDir"));

		OSXPlistUtil.removeProperty(plist, "SaveDir");
		assertNull(OSXPlistUtil.getStringPropertyValue(plist, "SaveDir"));
		assertEquals("/Users/u/old", OSXPlistUtil.getStringPropertyValue(plist, "LastSaveDir"));
	}

	@Test
	public void keyHoldingAnotherTypeReadsAsNoStringAndTakesANewOne() throws Exception {
		// Count holds an integer, which reads as null when asked for a string; setting it stores a
		// string, and the non-ASCII value of Name must still read back unchanged.
		File plist = plist("\t<key>Name</key>\n\t<string>caf\u00e9</string>\n"
				+ "\t<key>Count</key>\n\t<integer>3</integer>\n");

		assertNull(OSXPlistUtil.getStringPropertyValue(plist, "Count"));
		OSXPlistUtil.setPropertyValue(plist, "Count", "three");
		assertEquals("three", OSXPlistUtil.getStringPropertyValue(plist, "Count"));
		assertEquals("caf\u00e9", OSXPlistUtil.getStringPropertyValue(plist, "Name"));
	}
}
