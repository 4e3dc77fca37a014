// Stand-in for the host workbench's API: only the members this project calls.
package viptool.job;

import viptool.job.error.JobRuntimeException;
import viptool.logger.ILogger;

/**
 * A unit of work that the job scheduler runs.
 */
public abstract class Job {

	private final String name_;

	/**
	 * @param name the job's name
	 * @param description what the job does
	 * @param minimum the first step of the job's progress
	 * @param maximum the last step of the job's progress
	 */
	public Job(String name, String description, int minimum, int maximum) {
		name_ = name;
	}

	public String getName() {
		return name_;
	}

	public abstract int run(ILogger logger, IProgressMonitor monitor) throws JobRuntimeException;

	public abstract void cancel();

	public abstract boolean needLoggerConsole();
}
