// Stand-in for the host workbench's API: only the members this project calls.
package viptool.project;

import java.io.File;

/**
 * A file of a project.
 */
public interface IAbstractFile {

	IProject getProject();

	File getFile();

	/**
	 * @return the absolute path of the file in the file system
	 */
	String getFullPath();
}
