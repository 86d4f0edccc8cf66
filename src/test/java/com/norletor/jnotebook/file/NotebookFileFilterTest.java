/*
 * Checks that ResourceManager gives the load error dialog title, and that a NotebookFileFilter
 * built with true lists only .xbk while one built with false lists .xbk and .nbk.
 */
package com.norletor.jnotebook.file;

import static org.junit.Assert.assertEquals;

import com.norletor.util.ResourceManager;

import org.junit.Test;

/** The resource bundles build (their images are on the class path) and give the strings. */
public class NotebookFileFilterTest {

	@Test
	public void resourceStringsReachTheirUsers() {
		assertEquals("Load Error", ResourceManager.getInstance().getStringResource("LoadErrorDialogTitle"));
		assertEquals("Notebook Software (.xbk)", new NotebookFileFilter(true).getDescription());
		assertEquals("Notebook Software (.xbk; .nbk)", new NotebookFileFilter(false).getDescription());
	}
}
