// Stand-in for the host workbench's API: only the members this project calls.
package viptool.project;

import java.util.Iterator;

/**
 * A folder of a project.
 */
public interface IAbstractFolder {

	/**
	 * @return the number of files in the folder
	 */
	int getSize();

	/**
	 * @return an iterator over the folder's files, each an {@link IAbstractFile}
	 */
	Iterator<IAbstractFile> getChildIterator();
}
