// Stand-in for the host workbench's API: only the members this project calls.
package viptool.base.gui.selection;

import java.util.Iterator;

import viptool.project.IAbstractFile;
import viptool.project.IAbstractFolder;

/**
 * The files and folders that the user selected.
 */
public interface IAbstractFileSelection {

	IAbstractFolder[] getFolderElements();

	/**
	 * @return the number of selected files
	 */
	int size();

	/**
	 * @return an iterator over the selected files
	 */
	Iterator<IAbstractFile> iterator();
}
