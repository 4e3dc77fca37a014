/*
 * Workbench job that folds the given LPO file URIs into the EPC file at output_, then refreshes
 * the project and opens the result in an editor.
 */
package de.ralvanex.viptool.algorithm.folding.epcoflpo.plugin;

import de.ralvanex.viptool.algorithm.folding.epcoflpo.run.FoldLposToEpc;

import viptool.base.error.CannotOpenFileException;
import viptool.job.IProgressMonitor;
import viptool.job.Job;
import viptool.job.error.JobRuntimeException;
import viptool.logger.ILogger;
import viptool.project.FileSystem;
import viptool.project.IProject;

public class EpcFoldingJob extends Job{

	private String[] input_;
	private String output_;
	private IProject project_;
	
	public EpcFoldingJob(IProject project, String[] input, String output){
	
		super("EPC Folding", "fold lpo nets to a epc net", 1, 1);
		input_ = input;
		output_ = output;
		project_ = project;
	}
	
	/**
	 * Empty, so a cancel request has no effect on a fold that is already running.
	 */
	public void cancel(){

	}

	public boolean needLoggerConsole(){
		return false;
	}

	public int run(ILogger logger, IProgressMonitor monitor) throws JobRuntimeException {
		FoldLposToEpc.foldLposToEpc(input_, output_);
		// The project is refreshed before openFile so the workbench knows the freshly written
		// file; a failed open is only logged, and run still returns 0.
		project_.updateFiles(true);
		
		try{
			EpcFoldingExtension.getInstance().getWorkbench().openFile(FileSystem.getInstance().createAbstractFile(output_));
		}
		catch(CannotOpenFileException ex){
			logger.error(ex.getMessage());
		}		
		
		return 0;
	}

}
