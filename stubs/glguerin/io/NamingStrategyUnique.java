/*
 * Stand-in for a naming strategy of an outside MacBinary toolkit that no package
 * registry serves: when a file is already there, it chooses a new name beside it.
 */
package glguerin.io;

import java.io.File;

public class NamingStrategyUnique {

	/**
	 * @return the file itself when nothing is there yet, else the first free
	 * "name.1", "name.2", ... beside it
	 */
	public File uniqueFile(File file) {
		File candidate = file;
		for (int i = 1; candidate.exists(); i++) {
			candidate = new File(file.getPath() + "." + i);
		}
		return candidate;
	}
}
