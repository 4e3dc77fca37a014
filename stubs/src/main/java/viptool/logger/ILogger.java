// Stand-in for the host workbench's API: only the members this project calls.
package viptool.logger;

/**
 * The log a job writes its messages to.
 */
public interface ILogger {

	void error(String message);
}
