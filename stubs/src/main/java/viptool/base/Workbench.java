// Stand-in for the host workbench's API: a workbench without a window. Its main plays the host's part: it loads an extension and
// clicks each item of the extension's file context menu on the files given.
package viptool.base;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import viptool.base.action.AbstractFileSelectionAction;
import viptool.base.error.CannotOpenFileException;
import viptool.base.gui.selection.AbstractFileSelection;
import viptool.base.io.FileInterpreterManager;
import viptool.base.wizard.IWizard;
import viptool.epc.io.EpcFileProvider;
import viptool.extension.Extension;
import viptool.job.JobScheduler;
import viptool.project.FileSystem;
import viptool.project.IAbstractFile;
import viptool.project.IAbstractFolder;

/**
 * A workbench whose user answers each wizard with one given input.
 */
public class Workbench implements IWorkbench {

	/**
	 * Arguments: the extension's class name; the path of a new file as the user types it into the
	 * new-file wizard (empty: the user presses Cancel); then the selected files, or one folder.
	 */
	public static void main(String[] args) throws Exception {
		Workbench workbench = new Workbench(args[1]);
		Extension extension = (Extension) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		extension.initialize(workbench);

		IAbstractFolder[] folders = new IAbstractFolder[0];
		List<IAbstractFile> files = new ArrayList<IAbstractFile>();
		if (args.length == 3 && new File(args[2]).isDirectory()) {
			folders = new IAbstractFolder[] { FileSystem.getInstance().getProject(new File(args[2])) };
		} else {
			for (int i = 2; i < args.length; i++) {
				files.add(FileSystem.getInstance().createAbstractFile(args[i]));
			}
		}
		AbstractFileSelection selection = new AbstractFileSelection(folders, files);

		for (AbstractFileSelectionAction action : extension.getContextMenu()) {
			action.actionPerformed(new ActionEvent(workbench, ActionEvent.ACTION_PERFORMED, extension.getName()), selection);
		}
		extension.terminate();
	}

	private final String userInput_;
	private final FileInterpreterManager fileInterpreterManager_ = new FileInterpreterManager(new EpcFileProvider());
	private final JobScheduler jobScheduler_ = new JobScheduler();

	/**
	 * @param userInput what the user types into each wizard, or null or empty to press Cancel
	 */
	public Workbench(String userInput) {
		userInput_ = userInput;
	}

	public FileInterpreterManager getFileInterpreterManager() {
		return fileInterpreterManager_;
	}

	public void startWizard(IWizard wizard) {
		wizard.performFinish(userInput_);
	}

	public void closeAllEditors(IAbstractFile file, boolean force) {
		// The stand-in has no editors.
	}

	public JobScheduler getJobScheduler() {
		return jobScheduler_;
	}

	public void openFile(IAbstractFile file) throws CannotOpenFileException {
		if (!file.getFile().exists()) {
			throw new CannotOpenFileException("The file " + file.getFullPath() + " does not exist!");
		}
		System.out.println("Opened " + file.getFullPath() + " (" + file.getFile().length() + " bytes)");
	}
}
