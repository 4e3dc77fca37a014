// Stand-in for the host workbench's API: the new-file dialog creates the empty file whose path the user typed.
package viptool.base.wizard;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import viptool.base.io.IFileInterpreter;
import viptool.project.FileSystem;
import viptool.project.IAbstractFile;

/**
 * Creates a new, empty file of one file type.
 */
public class NewFileWizard implements IWizard {

	private final String extension_;
	private IFileInterpreter createdFile_;

	/**
	 * @param extension the file type's extension, which a typed name without it gets
	 */
	public NewFileWizard(String extension) {
		extension_ = extension;
	}

	public void performFinish(String input) {
		createdFile_ = null;
		if (input == null || input.isEmpty()) {
			return;
		}
		String path = input.endsWith("." + extension_) ? input : input + "." + extension_;
		IAbstractFile file = FileSystem.getInstance().createAbstractFile(path);
		try {
			file.getFile().createNewFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		file.getProject().updateFiles(true);
		createdFile_ = () -> file;
	}

	/**
	 * @return the file the wizard created, or null if the user pressed Cancel
	 */
	public IFileInterpreter getCreatedFile() {
		return createdFile_;
	}
}
