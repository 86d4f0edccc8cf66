/*
 * Tests SystemProperties on the JVM that runs it. The version checks must agree with the real JVM
 * version, and a preference written here must be visible to a second JVM that uses the same
 * preference store. The second test starts ReadPreference as a child process and compares what
 * that process prints with the value it wrote. ReadPreference exists only to be that child's entry
 * point.
 */
package com.norletor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;

/**
 * Preferences go through java.util.prefs, whose user root the build points at a folder under
 * target (java.util.prefs.userRoot).
 */
public class SystemPropertiesTest {

	/** Prints a preference's value, read in a JVM of its own. */
	public static class ReadPreference {
		public static void main(String[] args) {
			System.out.print(SystemProperties.getPreferenceValue("Notebook", args[0]));
		}
	}

	@Test
	public void jvmVersionChecksAnswerOnTheRunningJvm() {
		// Any JVM that can run this test reports 1.4 or later, so both checks must pass; the
		// version string is the failure message, so a failure shows what was parsed.
		assertTrue(SystemProperties.getJVMVersion(), SystemProperties.isJVMVersionGreaterThanOrEqualTo("1.4"));
		assertFalse(SystemProperties.getJVMVersion(), SystemProperties.isJVMVersionLessThan("1.4"));
		// The test expects exactly 1 here, not just a positive number, for a newer version that
		// carries a +9 suffix.
		assertEquals(1, new VersionNumber("11.0.2+9").compareTo(new VersionNumber("1.4")));
	}

	@Test
	public void preferenceSetIsReadInANewJvm() throws Exception {
		String userRoot = System.getProperty("java.util.prefs.userRoot");
		assertNotNull("the build sets java.util.prefs.userRoot", userRoot);
		// nanoTime makes the value new on each run, so a value left in the store by an earlier run
		// cannot pass the check.
		String value = "/home/u/notebooks/" + System.nanoTime();
		SystemProperties.setPreferenceValue("Notebook", "LastSaveDir", value);

		// The child gets the same java binary, class path and userRoot, so it reads the same
		// backing store; without the -D argument it would read the default user root and miss the
		// value.
		Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "-Djava.util.prefs.userRoot=" + userRoot, "-cp",
				System.getProperty("java.class.path"), ReadPreference.class.getName(), "LastSaveDir")
				.redirectErrorStream(true).start();
		// The output is drained before waitFor, because a child that fills its pipe would block
		// and waitFor would never return.
		InputStream in = process.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		assertEquals(0, process.waitFor());
		// ReadPreference uses print, not println, so the output must equal the value with no line
		// end; redirectErrorStream also sends any stderr text here, and that text would break the
		// match.
		assertEquals(value, out.toString());
	}
}
