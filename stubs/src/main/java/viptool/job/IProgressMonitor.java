// Stand-in for the host workbench's API: the stand-in shows no progress, so a monitor has no members here.
package viptool.job;

/**
 * Receives the progress of a running job.
 */
public interface IProgressMonitor {
}
