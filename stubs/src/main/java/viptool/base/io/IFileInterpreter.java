// Stand-in for the host workbench's API: only the members this project calls.
package viptool.base.io;

import viptool.project.IAbstractFile;

/**
 * The workbench's reading of one file.
 */
public interface IFileInterpreter {

	IAbstractFile getAbstractFile();
}
