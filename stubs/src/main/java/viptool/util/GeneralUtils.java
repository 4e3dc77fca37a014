// Stand-in for the host workbench's API: it has no editors, so no file has unsaved changes.
package viptool.util;

import viptool.base.IWorkbench;
import viptool.project.IAbstractFile;

/**
 * Helpers for the workbench's actions.
 */
public class GeneralUtils {

	/**
	 * Asks the user to save each of the files that has unsaved changes.
	 * 
	 * @return true when the action may go on: no file has unsaved changes
	 */
	public static boolean testForFileLocker(IWorkbench workbench, IAbstractFile[] files, String message) {
		return true;
	}
}
