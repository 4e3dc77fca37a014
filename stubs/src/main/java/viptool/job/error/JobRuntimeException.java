// Stand-in for the host workbench's API: only the members this project calls.
package viptool.job.error;

/**
 * Thrown by a job that fails while it runs.
 */
public class JobRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
