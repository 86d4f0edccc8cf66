/*
 * Stand-in for the FileForker of an outside MacBinary toolkit that no package registry
 * serves. NBKLoader only names the factory to use before decoding MacBinary.
 */
package glguerin.io;

public abstract class FileForker {

	/**
	 * Names the class that makes forkers. This stand-in has only the plain one, which
	 * reads and writes data forks, so there is nothing to choose.
	 */
	public static void SetFactory(String factoryName) {
	}
}
