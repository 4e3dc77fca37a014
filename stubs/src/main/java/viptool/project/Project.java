// Stand-in for the host workbench's API: a project is one folder of the file system, and its root folder lists that folder's files.
package viptool.project;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A project whose files are the files of one folder.
 */
public class Project implements IProject, IAbstractFolder {

	private final File folder_;
	private final List<IAbstractFile> files_ = new ArrayList<IAbstractFile>();

	public Project(File folder) {
		folder_ = folder;
		updateFiles(false);
	}

	public void updateFiles(boolean notify) {
		files_.clear();
		File[] files = folder_.listFiles(File::isFile);
		if (files != null) {
			for (File file : files) {
				files_.add(new AbstractFile(file, this));
			}
		}
	}

	public int getSize() {
		return files_.size();
	}

	public Iterator<IAbstractFile> getChildIterator() {
		return files_.iterator();
	}
}
