// Stand-in for the host workbench's API: jobs run at once, in the caller's thread.
package viptool.job;

/**
 * Runs the jobs that are added to it.
 */
public class JobScheduler {

	public void addJob(Job job) {
		int result = job.run(message -> System.err.println(job.getName() + ": " + message), new IProgressMonitor() {
		});
		System.out.println("Job '" + job.getName() + "' finished with " + result);
	}
}
