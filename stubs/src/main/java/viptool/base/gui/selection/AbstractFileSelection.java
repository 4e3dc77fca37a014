// Stand-in for the host workbench's API: a fixed selection of files and folders.
package viptool.base.gui.selection;

import java.util.Iterator;
import java.util.List;

import viptool.project.IAbstractFile;
import viptool.project.IAbstractFolder;

/**
 * A selection of the given folders and files.
 */
public class AbstractFileSelection implements IAbstractFileSelection {

	private final IAbstractFolder[] folders_;
	private final List<IAbstractFile> files_;

	public AbstractFileSelection(IAbstractFolder[] folders, List<IAbstractFile> files) {
		folders_ = folders;
		files_ = files;
	}

	public IAbstractFolder[] getFolderElements() {
		return folders_;
	}

	public int size() {
		return files_.size();
	}

	public Iterator<IAbstractFile> iterator() {
		return files_.iterator();
	}
}
