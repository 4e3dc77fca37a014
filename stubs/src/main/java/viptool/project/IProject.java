// Stand-in for the host workbench's API: only the members this project calls.
package viptool.project;

/**
 * A project: a folder of the file system and the files in it.
 */
public interface IProject {

	/**
	 * Rescans the project's folder, so files written since the last scan belong to the project.
	 * 
	 * @param notify whether the host's views are told of the change; the stand-in has none
	 */
	void updateFiles(boolean notify);
}
