/*
 * Stand-in for the MacBinary receiver of an outside MacBinary toolkit that no package
 * registry serves: it says where MBFileDecoder writes the decoded data fork.
 */
package glguerin.macbinary;

import glguerin.io.NamingStrategyUnique;

import java.io.File;

public class MacBinaryReceiver {

	private final File m_dir;
	private final NamingStrategyUnique m_naming;
	private File m_file;

	/**
	 * @param dir folder for a file named after the MacBinary header, used when no file
	 *            is set; null for the current folder
	 * @param naming chooses a new name when the target is taken
	 * @param replace taken to mean that an existing target may be overwritten; the
	 *            caller passes false
	 */
	public MacBinaryReceiver(File dir, NamingStrategyUnique naming, boolean replace) {
		m_dir = dir;
		m_naming = replace ? null : naming;
	}

	/** Sets the file that the data fork is written to. */
	public void setFile(File file) {
		m_file = file;
	}

	/**
	 * @param headerName the file name held in the MacBinary header
	 * @return the file to write, renamed when the chosen one is taken
	 */
	File targetFor(String headerName) {
		File target = m_file != null ? m_file : new File(m_dir, headerName);
		return m_naming != null ? m_naming.uniqueFile(target) : target;
	}
}
