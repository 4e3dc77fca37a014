package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import viptool.base.IWorkbench;
import viptool.base.action.AbstractFileSelectionAction;
import viptool.base.gui.selection.IAbstractFileSelection;
import viptool.base.io.IFileInterpreter;
import viptool.base.wizard.IWizard;
import viptool.base.wizard.NewFileWizard;
import viptool.epc.io.EpcFileProvider;
import viptool.project.IAbstractFile;
import viptool.project.IAbstractFolder;
import viptool.project.IProject;
import viptool.util.GeneralUtils;

/**
 * Represents a file context menu action that folds the selected LPO files
 * into a newly created EPC file.
 */
public class EpcFoldingAction extends AbstractFileSelectionAction {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(ActionEvent event, IAbstractFileSelection selection) {

		// The base class handles the selection first; the selection is only read afterwards.
		super.actionPerformed(event, selection);

		int index = 0;
		IProject project = null;

		/**
		 * Check if all files should be used (e.g. the context menu item "execute
		 * all" has been clicked), or if the user has chosen some special files!
		 */
		String[] files = null;
		IAbstractFile[] abstractFiles = null;
		Iterator it = null;

		// Only the first selected folder is used. Its getSize() sizes both arrays, so its child
		// iterator must yield at most that many entries, each an IAbstractFile, or the fill loop
		// below runs past the arrays.
		IAbstractFolder[] folderSelection = selection.getFolderElements();
		if (folderSelection.length > 0) {
			/**
			 * Use all files of the currently selected folder (e.g. context menu
			 * item "execute all" has been clicked).
			 */
			files = new String[folderSelection[0].getSize()];
			abstractFiles = new IAbstractFile[folderSelection[0].getSize()];
			it = folderSelection[0].getChildIterator();
		} else {
			/**
			 * Use the selection array.
			 */
			files = new String[selection.size()];
			abstractFiles = new IAbstractFile[selection.size()];
			it = selection.iterator();
		}

		/**
		 * Retrieve all files.
		 */
		while (it.hasNext()) {

			IAbstractFile file = (IAbstractFile) it.next();

			abstractFiles[index] = file;
			// This is overwritten on every pass, so the job receives the project of the last file
			// iterated.
			project = file.getProject();
			// Paths are passed on as file URIs. FoldLposToEpc turns strings starting with "file:"
			// back into files.
			files[index++] = file.getFile().toURI().toString();
		}
		// An empty folder leaves nothing to fold.
		if (project == null) {
			return;
		}

		// check and prompt if the selected files have unsaved modifications
		if (!GeneralUtils.testForFileLocker(EpcFoldingExtension.getInstance().getWorkbench(), abstractFiles, "The file '{file}' has been modified. Click 'OK' to save the file first, or 'Cancel' to abort the algorithm.")) {
			return;
		}

		// Open the wizard "by hand" to track which file is created and to pass
		// this information to the job.
		IWorkbench workbench = EpcFoldingExtension.getInstance().getWorkbench();
		// The new file wizard comes from the EPC file provider, so the created file is an EPC
		// file. Its path becomes the job's output.
		IWizard wizard = workbench.getFileInterpreterManager().getFileInterpreterProvider(EpcFileProvider.class).getNewFileWizard();
		workbench.startWizard(wizard);
		// The created file is read as soon as startWizard returns. A null result means no file was
		// created, and nothing is scheduled. The cast requires this provider's wizard to be a
		// NewFileWizard.
		IFileInterpreter interpreter = ((NewFileWizard) wizard).getCreatedFile();
		if (interpreter == null) {
			// user cancelled
			return;
		}
		// Close all editors of the created file before running the job.
		EpcFoldingExtension.getInstance().getWorkbench().closeAllEditors(interpreter.getAbstractFile(), true);

		// create a new job with all selected .lpo files
		EpcFoldingExtension.getInstance().getWorkbench().getJobScheduler().addJob(new EpcFoldingJob(project, files, interpreter.getAbstractFile().getFullPath()));
	}
}
