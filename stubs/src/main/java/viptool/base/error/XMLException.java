// Stand-in for the host workbench's API: only the members this project calls.
package viptool.base.error;

/**
 * Thrown when an XML file cannot be read or parsed; the cause tells why.
 */
public class XMLException extends Exception {

	private static final long serialVersionUID = 1L;

	public XMLException(String message, Throwable cause) {
		super(message, cause);
	}
}
