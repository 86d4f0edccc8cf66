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

	@Test
	public void keyIsReadOnlyWhereItIsWrittenAsAKey() throws Exception {
		File plist = m_tmp.newFile("prefs.plist");
		FileOutputStream out = new FileOutputStream(plist);
		out.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n"
				+ "\t<key>LastSaveDir</key>\n\t<string>/Users/u/old</string>\n"
				+ "\t<key>SaveDir</key>\n\t<string>/Users/u/new</string>\n"
				+ "</dict>\n</plist>\n").getBytes("UTF-8"));
		out.close();

		assertEquals("/Users/u/old", OSXPlistUtil.getStringPropertyValue(plist, "LastSaveDir"));
		assertEquals("/Users/u/new", OSXPlistUtil.getStringPropertyValue(plist, "SaveDir"));

		OSXPlistUtil.removeProperty(plist, "SaveDir");
		assertNull(OSXPlistUtil.getStringPropertyValue(plist, "SaveDir"));
		assertEquals("/Users/u/old", OSXPlistUtil.getStringPropertyValue(plist, "LastSaveDir"));
	}
}
