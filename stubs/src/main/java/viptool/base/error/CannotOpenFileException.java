// Stand-in for the host workbench's API: only the members this project calls.
package viptool.base.error;

/**
 * Thrown when the workbench cannot open a file.
 */
public class CannotOpenFileException extends Exception {

	private static final long serialVersionUID = 1L;

	public CannotOpenFileException(String message) {
		super(message);
	}
}
