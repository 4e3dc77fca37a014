// Stand-in for the host workbench's API: files of the local file system, each in the project of its folder.
package viptool.project;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the workbench's view of files and folders.
 */
public class FileSystem {

	private static final FileSystem instance_ = new FileSystem();

	private final Map<File, Project> projects_ = new HashMap<File, Project>();

	public static FileSystem getInstance() {
		return instance_;
	}

	/**
	 * @return the project of the given folder, the same one for each call
	 */
	public synchronized Project getProject(File folder) {
		return projects_.computeIfAbsent(folder.getAbsoluteFile(), Project::new);
	}

	public IAbstractFile createAbstractFile(String path) {
		File file = new File(path).getAbsoluteFile();
		return new AbstractFile(file, getProject(file.getParentFile()));
	}
}
