// Stand-in for the host workbench's API: a plain file of a project.
package viptool.project;

import java.io.File;

/**
 * A file of the file system, given by its absolute path, that belongs to the project of its folder.
 */
public class AbstractFile implements IAbstractFile {

	private final File file_;
	private final IProject project_;

	public AbstractFile(File file, IProject project) {
		file_ = file;
		project_ = project;
	}

	public IProject getProject() {
		return project_;
	}

	public File getFile() {
		return file_;
	}

	public String getFullPath() {
		return file_.getPath();
	}
}
