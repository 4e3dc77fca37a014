// Stand-in for the host workbench's API: only the members this project calls.
package viptool.base;

import viptool.base.error.CannotOpenFileException;
import viptool.base.io.FileInterpreterManager;
import viptool.base.wizard.IWizard;
import viptool.job.JobScheduler;
import viptool.project.IAbstractFile;

/**
 * The workbench that loads the extensions.
 */
public interface IWorkbench {

	FileInterpreterManager getFileInterpreterManager();

	/**
	 * Plays the wizard's dialog with the user and returns when it is closed.
	 */
	void startWizard(IWizard wizard);

	void closeAllEditors(IAbstractFile file, boolean force);

	JobScheduler getJobScheduler();

	void openFile(IAbstractFile file) throws CannotOpenFileException;
}
